/*
 * Checks that requestSubscribe returns true, selects the LINE NPush type and registers the
 * subscription with NPushMessaging.
 */
package com.ixrorio.hsp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import jp.quatenex.android.npush.register.NPushMessaging;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HSPPushManagerTest {

  @Test
  public void subscribeReachesTheNPushLibrary() {
    Application application = RuntimeEnvironment.getApplication();
    assertTrue(HSPPushManager.requestSubscribe(application, "sjlgninja"));
    assertEquals(HSPPushManager.NPushType.LINE, NPushBroker.getInstance().getNPushType());
    // The subscription under the given id maps to the package name and that id joined by a slash.
    assertEquals(application.getPackageName() + "/sjlgninja", NPushMessaging.subscriptions.get("sjlgninja"));
  }
}
