/*
 * Runs the notice library against a NoticeServer stub. setUp sets the linenotice.host property to
 * the stub server and gives LineNoticeConfig the application and app id, and tearDown undoes both.
 * The tests cover popup and banner display after LANSDKUtil.init, the board's count of new
 * documents, and how errors and logs are reported. Requests run on AsyncTask threads, so each
 * result is awaited by pumping the main looper.
 */
package jp.quatenex.common.android.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import jp.quatenex.SJLGNINJA.LANSDKUtil;
import jp.quatenex.common.android.notice.log.LoggingAsynTask;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.model.NoticeException;
import jp.quatenex.common.android.notice.model.NoticeOption;
import jp.quatenex.common.android.notice.notification.NoticeNotificationActivity;
import jp.quatenex.common.android.notice.notification.NotificationManager;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.notice.NoticeServer;

@RunWith(RobolectricTestRunner.class)
public class LineNoticeTest {

  /**
   * The only app id the stub server serves; another id gets an unknown app error, as the error
   * test shows.
   */
  private static final String APP = "YOUR_LINE_NOTICE_APP_ID";
  private static final long HOUR = 60 * 60 * 1000L;

  private Application app;
  private NoticeServer server;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    server = new NoticeServer(APP);
    System.setProperty("linenotice.host", server.url());
    // Assigned directly because the library reads its context from this static field.
    LineNoticeConfig.context = app;
    LineNoticeConfig.setAppId(APP);
  }

  @After
  public void tearDown() {
    server.stop();
    System.clearProperty("linenotice.host");
  }

  /** A notice open for the hour around now. */
  public static JSONObject notice(long id, String type, String title) throws Exception {
    // Open from an hour before now to an hour after, so the notice is live while the test runs;
    // the body is the title plus !, which the popup test checks as the dialog message.
    long now = System.currentTimeMillis();
    return new JSONObject().put("id", id).put("revision", id).put("status", "OPENED").put("type", type)
        .put("title", title).put("body", title + "!").put("format", 1).put("immediately", true)
        .put("open", now - HOUR).put("close", now + HOUR);
  }

  /** Runs the main looper until done holds: the requests run on AsyncTask threads. */
  private static void await(Callable<Boolean> done) throws Exception {
    // At most 500 rounds of 10 ms, about 5 s; the final assertion fails the test if the condition
    // never held.
    for (int i = 0; i < 500 && !done.call(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    assertTrue(done.call());
  }

  private static NoticeCallbackResult<UnifiedNotices> fetch(boolean display) throws Exception {
    // The callback may run on another thread, so the result is passed back through an
    // AtomicReference.
    AtomicReference<NoticeCallbackResult<UnifiedNotices>> got = new AtomicReference<>();
    // The callback's isSuccess flag must agree with the result's own flag on every call.
    NotificationManager.executeNotices(display, true, new NoticeOption(), (isSuccess, result) -> {
      assertEquals(result.isSuccess(), isSuccess);
      got.set(result);
    });
    await(() -> got.get() != null);
    return got.get();
  }

  @Test
  public void initShowsPopupThenHandsBannerToListenerAndReadNoticesAreNotShownAgain() throws Exception {
    server.addNotice(notice(1, "system", "Maintenance tonight"));
    server.addNotice(notice(2, "banner", "Spring event"));
    List<NotificationData> banners = new ArrayList<>();
    LineNoticeConfig.setAppId(""); // the game's start: its app id is not set before LANSDKUtil.init
    LANSDKUtil.init(app);
    LineNotice.setNoticeListener(new LineNoticeListener() {
      @Override
      public void onReceiveAppLink(String appLink) {}

      @Override
      public void onShowBanner(NotificationData notificationData) {
        banners.add(notificationData);
      }
    });

    // Waits until the library has queued an activity start; by then both notices are stored, one
    // row each.
    await(() -> shadowOf(app).peekNextStartedActivity() != null);
    assertEquals(2, new NotificationPrefDBHelper(app).selectAll().size());
    // Robolectric only records started intents, so the test builds the notice activity from the
    // queued intent itself.
    ActivityController<NoticeNotificationActivity> shown =
        Robolectric.buildActivity(NoticeNotificationActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Maintenance tonight", shadowOf(popup).getTitle().toString());
    assertEquals("Maintenance tonight!", shadowOf(popup).getMessage().toString());
    // While the popup is showing, no banner has been handed to the listener yet.
    assertTrue(banners.isEmpty());

    popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Idling delivers the banner that the popup's dismissal queued: notice 2 goes to the listener
    // and the activity finishes.
    ShadowLooper.idleMainLooper();
    assertEquals(1, banners.size());
    assertEquals(2, banners.get(0).getId());
    assertTrue(shown.get().isFinishing());
    shown.pause().stop().destroy();

    // Once the popup is acknowledged the stored rows are gone, and a second display fetch returns
    // nothing and starts no activity, so read notices are not shown again.
    assertTrue(new NotificationPrefDBHelper(app).selectAll().isEmpty());
    assertTrue(fetch(true).getData().notifications.getNotifications().isEmpty());
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void boardNewCountIsReadAndShowingTheBoardClearsIt() throws Exception {
    long now = System.currentTimeMillis();
    server.addDocument("notice", new JSONObject().put("id", "1").put("title", "old").put("date", now - 10 * 24 * HOUR));
    server.addDocument("notice", new JSONObject().put("id", "2").put("title", "new").put("date", now - HOUR));
    // Only the document from an hour ago counts as new; the one ten days old does not.
    assertEquals(1, fetch(false).getData().newCount.getCount());

    LineNotice.showBoard("notice");
    Intent board = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, board.getAction());
    assertEquals(server.url() + "/web/v1/" + APP + "/android/document/notice", board.getData().toString().split("\\?")[0]);
    assertEquals("3", board.getData().getQueryParameter("newTerm"));
    // Opening the board resets the new count to zero on the next fetch.
    assertEquals(0, fetch(false).getData().newCount.getCount());
  }

  @Test
  public void serverErrorReachesTheCallbackAndErrorLogsArePosted() throws Exception {
    // An id the server does not know turns into a SERVER_ERROR result that carries the server's
    // message.
    LineNoticeConfig.setAppId("OTHER");
    NoticeCallbackResult<UnifiedNotices> result = fetch(true);
    assertFalse(result.isSuccess());
    assertEquals(NoticeException.Type.SERVER_ERROR, result.getError().getType());
    assertEquals("unknown app: OTHER", result.getError().getMessage());

    new LoggingAsynTask("invalid userAgent : LAN/").execute();
    await(() -> !server.logs().isEmpty());
    // The posted log carries the app id configured at the time, here OTHER, along with the log
    // text.
    assertEquals("OTHER", server.logs().get(0).getString("appId"));
    assertEquals("invalid userAgent : LAN/", server.logs().get(0).getString("log"));
  }
}
