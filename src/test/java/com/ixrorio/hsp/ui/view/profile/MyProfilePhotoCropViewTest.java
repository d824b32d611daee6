/*
 * Drives the profile photo pick and crop screens under Robolectric, against a local photo HTTP
 * server and the game server fixture. Setup starts the photo server and registers its URL under
 * "PHOTO" in the launching servers. It then loads launching info, initializes the mashup service
 * and sets member 7 and its ticket by reflection, so the screens act as if a login had finished.
 * The first test saves a crop of a 200x100 PNG, checks the uploaded image and checks that the
 * activity closes. The second points the crop screen at a file that does not exist and checks that
 * only the error alert is left, with no progress dialog showing. untilAlert runs the main looper
 * until the expected alert appears.
 */
package com.ixrorio.hsp.ui.view.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import com.ixrorio.hsp.GameServerFixture;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.lnc.HSPLaunchingService;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.ui.HSPUiActivity;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import stubs.server.HspHttpServer;

@RunWith(RobolectricTestRunner.class)
public class MyProfilePhotoCropViewTest {

  @Rule public final GameServerFixture servers = new GameServerFixture();
  @Rule public final TemporaryFolder folder = new TemporaryFolder();
  private final HspHttpServer photos = new HspHttpServer();

  @Before
  public void start() throws Exception {
    photos.start();
    // Registered before the launching info is fetched just below, so that info lists this server
    // under "PHOTO".
    servers.launching.servers.put("PHOTO", photos.url());
    assertTrue(HSPLaunchingService.getLaunchingInfoMap(false));
    assertTrue(HSPMashupService.initialize(RuntimeEnvironment.getApplication()).isSuccess());
    // what the login leaves: the member, known to the game server, and its ticket
    ReflectionHelpers.setField(HSPCore.getInstance(), "mMemberNo", 7L);
    ReflectionHelpers.setField(HSPCore.getInstance(), "mTicket", "ticket+7");
    servers.server.known.add(7L);
    // Robolectric reports external storage as mounted for the rest of the test.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  @After
  public void stop() {
    // Each test starts its own photo server in start, so it is stopped here whatever the outcome.
    photos.stop();
  }

  @Test
  public void savingTheCroppedImageUploadsItAsTheProfilePhoto() throws Exception {
    // The TemporaryFolder rule deletes the file after the test.
    File image = folder.newFile("photo.png");
    try (FileOutputStream out = new FileOutputStream(image)) {
      // A 200x100 bitmap; PNG is lossless, so the quality argument of 100 does not change the
      // pixels.
      Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    HSPUiLauncher.getInstance().launch(HSPUiFactory.getUiUri("profile.myprofile.photopick"));
    // The launcher only starts an intent; building HSPUiActivity from that intent is what shows
    // the pick screen, and getNextStartedActivity consumes the intent.
    HSPUiActivity screens = Robolectric.buildActivity(HSPUiActivity.class,
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    // Waiting for this alert makes sure the pick screen is up before the crop screen is launched
    // on top of it.
    untilAlert("There are no images.");
    // what a tap on a picture of the pick screen does
    HSPUiUri crop = HSPUiFactory.getUiUri("profile.myprofile.photocrop");
    crop.setParameter(MyProfilePhotoCropView.UriParameterImagePath, image.getPath());
    // No second activity is built: the crop screen is expected inside the same HSPUiActivity once
    // the main looper runs.
    HSPUiLauncher.getInstance().launch(crop);
    shadowOf(Looper.getMainLooper()).idle();

    screens.findViewById(android.R.id.content).findViewWithTag("hsp.profile.myprofile.photocrop.button.save")
        .performClick();
    AlertDialog saved = untilAlert("Your profile image has been saved.");
    // the square of 4/5 of the picture's shorter side
    BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(photos.files.get("/hsp1_1/profiles/7/slots/1/photo")));
    assertEquals(80, uploaded.getWidth());
    assertEquals(80, uploaded.getHeight());

    // the pick screen leaves the history: both close, back to the game
    saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // isFinishing shows that the activity itself was finished, not just the crop screen closed.
    assertTrue(screens.isFinishing());
  }

  @Test
  public void anImageThatCannotBeLoadedLeavesNoProgressDialog() throws Exception {
    HSPUiUri crop = HSPUiFactory.getUiUri("profile.myprofile.photocrop");
    // The file is never created, so loading it must fail.
    crop.setParameter(MyProfilePhotoCropView.UriParameterImagePath, new File(folder.getRoot(), "gone.png").getPath());
    HSPUiLauncher.getInstance().launch(crop);
    // Here the activity is built right after the launch, because no pick screen comes before the
    // crop screen.
    HSPUiActivity screens = Robolectric.buildActivity(HSPUiActivity.class,
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    AlertDialog alert = untilAlert("The image could not be loaded.");
    // Every dialog shown so far is checked; a progress dialog passes only if it is no longer
    // showing.
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
    }
    alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(screens.isFinishing());
  }

  /** Runs the main looper until the latest alert says the message, at most 5 seconds. */
  private static AlertDialog untilAlert(String message) throws InterruptedException {
    // Times out on the wall clock after 5 seconds, sleeping 10 ms between rounds.
    for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
      shadowOf(Looper.getMainLooper()).idle();
      AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
      // Only the most recent alert is compared, so an older alert with this message no longer
      // counts once another alert has replaced it; String.valueOf copes with a null message.
      if (alert != null && message.equals(String.valueOf(shadowOf(alert).getMessage()))) {
        return alert;
      }
    }
    throw new AssertionError("no alert: " + message);
  }
}
