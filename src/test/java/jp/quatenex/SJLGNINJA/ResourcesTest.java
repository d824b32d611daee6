/*
 * Checks that the shipped resources resolve under Robolectric: an SDK string looked up by its
 * dotted name, the LINE welcome layout whose views are found by tag, and the launcher activity.
 */
package jp.quatenex.SJLGNINJA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

  @Test
  public void stringsLayoutsAndLauncherComeFromTheShippedResources() {
    Context app = RuntimeEnvironment.getApplication();
    Resources res = app.getResources();
    String pkg = app.getPackageName();

    // Looked up by the dotted name the SDK asks with, at the id the committed R.java gives it.
    int ok = res.getIdentifier("hsp.common.alert.positive.button", "string", pkg);
    // The id is fixed, so adding or reordering string resources so that R.java changes will fail
    // this check.
    assertEquals(0x7f060017, ok);
    assertEquals("OK", res.getString(ok));

    // Views are found by tag rather than by id, because those tags are the names the layout's
    // views are looked up by.
    View welcome = LayoutInflater.from(app).inflate(res.getIdentifier("hsp_auth_line_welcome_land", "layout", pkg), null);
    assertTrue(welcome.findViewWithTag("hsp.auth.line.welcome.background") instanceof ImageView);
    assertTrue(welcome.findViewWithTag("hsp.auth.line.welcome.line.connect.button") != null);
    assertEquals("Log in with LINE",
        ((TextView) welcome.findViewWithTag("hsp.auth.line.welcome.line.connect.button.text")).getText().toString());
    assertTrue(welcome.findViewWithTag("hsp.auth.line.welcome.guest.play.button.text") instanceof TextView);

    // The manifest's launcher entry must resolve to the NinjaFlight activity in this package.
    assertEquals(pkg + ".NinjaFlight",
        app.getPackageManager().getLaunchIntentForPackage(pkg).getComponent().getClassName());
  }
}
