/*
 * Exercises the image, notice and game-redirection HTTP services against one stub HTTP server,
 * whose URL a stub launching server hands out under several server names. Setup creates the core
 * and loads launching info from that stub before any request. Every request takes an Answer, which
 * records the callback's arguments and thread; await() polls while idling the main looper until a
 * result arrives. Tests check successful round trips and that an HTTP error or an unreachable
 * server comes back as a failed result.
 */
package com.ixrorio.hsp.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.lnc.HSPLaunchingService;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.util.AppUtil;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import stubs.server.HspHttpServer;
import stubs.server.LaunchingServer;

@RunWith(RobolectricTestRunner.class)
public class HSPHttpServicesTest {

  /**
   * Both stubs are started before and stopped after every test.
   */
  private final LaunchingServer launching = new LaunchingServer();
  private final HspHttpServer http = new HspHttpServer();

  @Before
  public void start() throws Exception {
    http.start();
    // All names point at the one stub; only IMAGE_RESIZE adds the /resize path, so resize requests
    // can be told apart.
    launching.servers.put("PHOTO", http.url());
    launching.servers.put("IMAGE", http.url());
    launching.servers.put("IMAGE_RESIZE", http.url() + "/resize");
    launching.servers.put("NOTICE", http.url());
    launching.start();
    // Game number 10212 is the one the notice count filters on and the redirection sends as
    // requesterGameNo.
    assertTrue(HSPCore.createInstance(RuntimeEnvironment.getApplication(), 10212, "SJLGNINJA", "1.6.2"));
    // Launching info must load first so the services can look up the server URLs registered above.
    assertTrue(HSPLaunchingService.getLaunchingInfoMap(false));
    // what the login leaves: the member and its ticket
    ReflectionHelpers.setField(HSPCore.getInstance(), "mMemberNo", 7L);
    ReflectionHelpers.setField(HSPCore.getInstance(), "mTicket", "ticket+7");
  }

  @After
  public void stop() {
    launching.stop();
    http.stop();
  }

  @Test
  public void uploadedPhotoDownloadsBackAndIsDeleted() throws Exception {
    // A 3x2 bitmap with one red pixel at (1, 1) lets the round trip be compared pixel by pixel.
    Bitmap photo = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
    photo.setPixel(1, 1, 0xffff0000);
    Answer uploaded = new Answer();
    HSPImageService.uploadUserPhoto(0, 0, photo, uploaded);
    assertTrue(uploaded.await().result.isSuccess());
    // The handler ran on the test thread, the one whose main looper await() idles.
    assertSame(Thread.currentThread(), uploaded.thread);

    Answer downloaded = new Answer();
    HSPImageService.downloadUserPhoto(7, 1, false, 0, downloaded);
    assertTrue(downloaded.await().result.isSuccess());
    // Downloaded bytes must equal what the stub stored for member 7, slot 1, and decode to the
    // uploaded bitmap.
    assertArrayEquals(http.files.get("/hsp1_1/profiles/7/slots/1/photo"), downloaded.data);
    assertTrue(photo.sameAs((Bitmap) downloaded.client));

    Answer deleted = new Answer();
    HSPImageService.deleteUserPhoto(0, 1, deleted);
    assertTrue(deleted.await().result.isSuccess());
    Answer gone = new Answer();
    HSPImageService.downloadUserPhoto(7, 1, false, 0, gone);
    // After deletion the stub answers 404, which arrives as the result's detail code.
    assertEquals(404, gone.await().result.getDetailCode());
  }

  @Test
  public void imagesDownloadAndResize() throws Exception {
    Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    image.eraseColor(0xff0000ff);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A 4x4 solid blue PNG, stored on the stub under the path the icon request uses.
    image.compress(Bitmap.CompressFormat.PNG, 100, png);
    http.files.put("/icons/ninja.png", png.toByteArray());

    Answer icon = new Answer();
    HSPImageService.downloadIcon("/icons/ninja.png", icon);
    assertTrue(image.sameAs((Bitmap) icon.await().client));
    Answer resized = new Answer();
    // Asking for 2x1 from the 4x4 image must yield a 2x1 bitmap whose pixel (1, 0) is still
    // 0xff0000ff.
    HSPImageService.downloadResizeImageMessage(http.url() + "/icons/ninja.png", 2, 1, resized);
    Bitmap small = (Bitmap) resized.await().client;
    assertEquals(Arrays.asList(2, 1, 0xff0000ff), Arrays.asList(small.getWidth(), small.getHeight(), small.getPixel(1, 0)));
  }

  @Test
  public void noticeCountAndRedirectionReachTheirServers() throws Exception {
    // Two of the three notices carry game 10212, so the count arrives as the string "2" in the
    // client argument.
    http.notices.addAll(Arrays.asList("10212:100", "10212:200", "20001:300"));
    Answer count = new Answer();
    HSPNoticeService.requestNewNoticeCount(count);
    assertEquals("2", count.await().client);

    Answer redirection = new Answer();
    HSPGameRedirectionService.requestGameRedirectionInfo(20001, "sjlgninja://ranking", redirection);
    assertTrue(redirection.await().result.isSuccess());
    // The launching stub records the redirection query string, split here on "&" so parameter
    // order does not matter.
    List<String> params = Arrays.asList(launching.redirections.get(0).split("&"));
    assertTrue(params.containsAll(Arrays.asList("gameNo=20001", "requesterGameNo=10212",
        "requesterUri=sjlgninja://ranking", "market=GG")));

    ResolveInfo game = new ResolveInfo();
    game.activityInfo = new ActivityInfo();
    game.activityInfo.packageName = "com.example.ninjagame";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ninjagame://")), game);
    assertTrue(AppUtil.launchApp(20001, "ninjagame://", "com.example.ninjagame", "sjlgninja://ranking"));
    Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // The started intent must carry the ticket set in setup.
    assertEquals("ticket+7", launched.getStringExtra("ticket"));
    assertEquals("com.example.ninjagame", launched.getPackage());
  }

  @Test
  public void failedRequestsReachTheHandlerAsFailedResults() throws Exception {
    http.errorStatus = 503;
    Answer refused = new Answer();
    HSPNoticeService.requestNewNoticeCount(refused);
    HSPResult result = refused.await().result;
    assertFalse(result.isSuccess());
    // A 503 reply becomes a failed result whose detail code is the HTTP status.
    assertEquals(503, result.getDetailCode());

    http.stop();
    Answer unreachable = new Answer();
    HSPImageService.downloadUserPhoto(7, 1, true, 12, unreachable);
    assertFalse(unreachable.await().result.isSuccess());
    // Restarted so the stop in teardown finds a running server.
    http.start();
  }

  /**
   * Implements both handler interfaces so one object can serve service calls of either kind.
   */
  private static final class Answer implements HSPHttpResHandler, HSPUiResHandler {
    Object client;
    HSPResult result;
    byte[] data;
    Thread thread;

    @Override
    public void onReceive(Object client, HSPResult result, byte[] data) {
      this.client = client;
      this.result = result;
      this.data = data;
      this.thread = Thread.currentThread();
    }

    Answer await() throws InterruptedException {
      // Waits up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each round so
      // handlers posted there can run.
      for (int i = 0; i < 500 && result == null; i++) {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
      }
      assertNotNull(result);
      return this;
    }
  }
}
