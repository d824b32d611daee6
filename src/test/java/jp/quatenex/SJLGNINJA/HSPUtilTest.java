/*
 * Calls HSPUtil's static methods as the engine would, on a NinjaFlight activity built before each
 * test. It checks the callbacks EngineShadow records, the requests and state the game server
 * fixture keeps, and the Android side effects Robolectric captures. A notice server is started and
 * its URL set as linenotice.host before the activity is built, and both are undone after each
 * test. screens, tap and login drive the SDK's HSPUiActivity through view tags and dialog buttons,
 * and received polls the requests the game server got. The tests cover guest login with a later
 * LINE mapping, coins, ranking, profiles, friends, messages, timeline, the terms web page, native
 * dialogs, store links, local notifications and small utilities.
 */
package jp.quatenex.SJLGNINJA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.flurry.android.FlurryAgent;
import com.ixrorio.hsp.GameServerFixture;
import com.ixrorio.hsp.HSPState;
import com.ixrorio.hsp.auth.lnc.HSPLaunchingService;
import com.ixrorio.hsp.ui.HSPUiActivity;
import com.ixrorio.hsp.xdr.hsp13.request.ReqRegisterLineTimelineActivity;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendLineAppLinkMessageByMemberNo;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendLineAppLinkMessageByMid;
import java.time.Instant;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import jp.quatenex.SJLGNINJA.vo.FriendInfo;
import jp.quatenex.SJLGNINJA.vo.RankingInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.server.SocialServices;
import stubs.server.notice.NoticeServer;

/** HSPUtil's jobs as the engine calls them, on NinjaFlight started in its host with the HSP servers' stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
public class HSPUtilTest {
  /** The player's taps on the welcome screens: a tag taps that view, a number that button of the dialog showing. */
  static final Object[] LINE = {"hsp.auth.line.welcome.line.connect.button", "hsp.auth.line.game.terms.button.allow"};
  /**
   * Taps the guest button, then the negative and then the positive button of the dialogs that
   * follow, then the terms allow button.
   */
  static final Object[] GUEST = {"hsp.auth.line.welcome.guest.play.button.text", DialogInterface.BUTTON_NEGATIVE,
      DialogInterface.BUTTON_POSITIVE, "hsp.auth.line.game.terms.button.allow"};
  /** A member of another device, the LINE friend "ubob". */
  private static final long BOB = 20001;

  @Rule public final GameServerFixture servers = new GameServerFixture();
  /**
   * Created fresh for each test and stopped in stop.
   */
  private NoticeServer notices;
  private NinjaFlight game;

  @Before
  public void start() throws Exception {
    notices = new NoticeServer("YOUR_LINE_NOTICE_APP_ID");
    // Set before the activity is built and cleared in stop, so later tests see no leftover host.
    System.setProperty("linenotice.host", notices.url());
    // The queue is static, so callbacks left over from an earlier test are dropped here.
    EngineShadow.heard.clear();
    SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli()); // the host's clock shows the wall clock's time
    // Kept for its game-foreground flag, its package manager and the activities it starts.
    game = Robolectric.buildActivity(NinjaFlight.class).setup().get();
  }

  @After
  public void stop() {
    notices.stop();
    System.clearProperty("linenotice.host");
  }

  /** The SDK's screens, run from the next activity started. */
  static View screens() throws InterruptedException {
    Intent intent;
    // Polls for up to 10000 in steps of 10; getNextStartedActivity consumes each intent, so every
    // call takes a different one.
    for (int waited = 0; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null;
        waited += 10) {
      assertTrue(waited < 10000);
      GameServerFixture.await(new CountDownLatch(1), 10);
    }
    // Returns the content view so that taps can find the screens' views by tag.
    return Robolectric.buildActivity(HSPUiActivity.class, intent).setup().get().findViewById(android.R.id.content);
  }

  static void tap(View screens, Object... taps) {
    for (Object tap : taps) {
      // Running the looper before each tap lets the view or dialog opened by the previous tap
      // appear.
      shadowOf(Looper.getMainLooper()).idle();
      // A String is a view tag looked up under screens; anything else is an Integer button of the
      // latest dialog, so screens may be null when only dialog buttons are tapped.
      if (tap instanceof String) {
        screens.findViewWithTag(tap).performClick();
      } else {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton((Integer) tap).performClick();
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Logs in as the engine's script does first, the player tapping through the welcome screens; the result heard. */
  static Object login(Object... taps) throws InterruptedException {
    HSPUtil.loginHSP();
    // With no taps, no SDK screen is awaited or built.
    if (taps.length > 0) {
      tap(screens(), taps);
    }
    // Element 0 is the callback's name and element 1 is its result.
    return EngineShadow.next("callbackLogin")[1];
  }

  @Test
  public void guestLoginStatusMappingToLineOnceAndARefusedLogin() throws Exception {
    assertEquals(0, login(GUEST));
    long guest = HSPUtil.getMemberNo();
    // The server maps the access token the game holds to the guest's member number.
    assertEquals(Long.valueOf(guest), servers.server.tickets.get(HSPUtil.getAccessToken()));
    assertEquals(HSPState.HSP_STATE_ONLINE.getValue(), HSPUtil.getHspStatus());
    assertEquals(0, HSPUtil.getHspLaunchingState());
    // The analytics user id is the member number as text.
    assertEquals(String.valueOf(guest), FlurryAgent.userId);
    assertFalse(HSPUtil.isAccountAuthorized());

    HSPUtil.requestMappingToAccount();
    HSPUtil.requestMappingToAccount(); // ignored while the first runs: one mapping screen, one login after it
    tap(screens(), "hsp.auth.line.mapping.line.connect.button");
    // Mapping ends in a second callbackLogin, with result 0.
    assertEquals(0, EngineShadow.next("callbackLogin")[1]);
    // The member number stays the guest's: the account is mapped, not replaced.
    assertEquals(guest, HSPUtil.getMemberNo());
    assertTrue(HSPUtil.isAccountAuthorized());
    // No second callback and no second screen show that the repeated request did nothing.
    assertNull(EngineShadow.next(500));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

    servers.server.punished.add(guest);
    // A punished member's login, with no screens tapped, reports 2.
    assertEquals(2, login());
  }

  @Test
  public void coinsRankingScoreProfilesLineFriendsMessagesAndTimeline() throws Exception {
    assertEquals(0, login(LINE));
    long alice = HSPUtil.getMemberNo();
    SocialServices social = servers.server.social;
    social.profile(alice).nickname = "Alice";
    social.profile(BOB).nickname = "Bob";
    social.addLineFriend(alice, "ubob", "Bob", "http://line/bob", BOB);
    social.scores.add(new SocialServices.Score(BOB, 10212, 1, 700, null, Instant.now().toEpochMilli()));
    // The two amounts, 70 and 30, come back as one balance of 100.
    social.coins.put(alice, new HashMap<>(Map.of("H5", new long[] {70, 30})));

    HSPUtil.getBalance(1);
    // The callback number passed in, 1, is handed back unchanged.
    assertArrayEquals(new Object[] {"callbackGetBalance", 100L, 1}, EngineShadow.next("callbackGetBalance"));
    HSPUtil.reportRankingScore(500, 2);
    assertArrayEquals(new Object[] {"callbackReportRankingScore", true, 2}, EngineShadow.next("callbackReportRankingScore"));

    // At this point the ranking holds BOB's 700 and the score of 500 reported just before.
    HSPUtil.loadRanking(1, 10, true, false, 3);
    Object[] ranking = EngineShadow.next("callbackLoadRanking");
    RankingInfo info = (RankingInfo) ranking[1];
    assertEquals(3, ranking[2]);
    assertEquals(alice, info.myScore.memberNo);
    // 700 outranks 500, so alice's grade is 2.
    assertEquals(2, info.myScore.grade);
    assertEquals("Alice", info.myScore.nickname);
    assertEquals(2, info.ranking.length);
    assertEquals("Bob", info.ranking[0].nickname);
    assertEquals(700, info.ranking[0].score, 0);
    assertEquals(500, info.ranking[1].score, 0);
    // resetTime is in epoch seconds and lies after now.
    assertTrue(info.resetTime > Instant.now().getEpochSecond());

    // Profiles come back in the order of the member numbers asked for.
    HSPUtil.loadProfiles(new long[] {BOB, alice}, 4);
    Object[] profiles = EngineShadow.next("callbackLoadProfiles");
    assertEquals(4, profiles[2]);
    assertEquals("Bob", ((FriendInfo[]) profiles[1])[0].displayName);
    assertEquals(alice, ((FriendInfo[]) profiles[1])[1].memberNo);

    HSPUtil.requestLineFriends(0, 10, 5);
    Object[] friends = EngineShadow.next("callbackRequestLineFriends");
    FriendInfo bob = ((FriendInfo[]) friends[1])[0];
    // Checks mid, display name and member number in one comparison.
    assertEquals("ubob Bob " + BOB, bob.mid + " " + bob.displayName + " " + bob.memberNo);

    // The three sends are not awaited here; received polls the server for each one.
    HSPUtil.sendAppLinkMessageWithSno(BOB, "Beat my score!", "Play", " (NinjaFlight)");
    HSPUtil.sendAppLinkMessageWithMid("ubob", "Come back!", "Play", " (NinjaFlight)");
    HSPUtil.registerTimeline(7000044L, 1200, "1200 points", "Stage 3");
    ReqSendLineAppLinkMessageByMemberNo bySno = received(ReqSendLineAppLinkMessageByMemberNo.class);
    // The alternative text is the message with the suffix argument appended.
    assertEquals("Beat my score! (NinjaFlight)", bySno.altText);
    assertEquals(BOB, (long) bySno.receiverMemberNoList.get(0));
    assertEquals("ubob", received(ReqSendLineAppLinkMessageByMid.class).receiverMidList.get(0));
    ReqRegisterLineTimelineActivity timeline = received(ReqRegisterLineTimelineActivity.class);
    assertEquals(7000044L, timeline.templateId);
    assertEquals("1200", timeline.dynamicObj.get("object"));
  }

  /** The request of that type the game server has received. */
  private <T> T received(Class<T> type) throws InterruptedException {
    // Polls for up to 10000 in steps of 10 and returns the first request of that type in the
    // server's list.
    for (int waited = 0; waited < 10000; waited += 10) {
      for (Object request : servers.server.received) {
        if (type.isInstance(request)) {
          return type.cast(request);
        }
      }
      GameServerFixture.await(new CountDownLatch(1), 10);
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  @Test
  public void termsPageInTheWebViewWhileTheGameStepsBack() throws Exception {
    servers.launching.webUrls.put("TERMS_URL", "http://127.0.0.1/terms");
    // The launching info is fetched again so the terms URL just set takes effect; its result is
    // not checked.
    HSPLaunchingService.getLaunchingInfoMap(false);
    HSPUtil.showTerms();
    View screens = screens();
    // While the SDK screen is up, the game is flagged to ignore its foreground change.
    assertTrue(game.isIgnoreSetGameForeground);
    // The web view is the first child of the view tagged hsp.main.content.
    WebView web = (WebView) ((ViewGroup) screens.findViewWithTag("hsp.main.content")).getChildAt(0);
    assertEquals("http://127.0.0.1/terms", shadowOf(web).getLastLoadedUrl());
    // Tapping the top bar button closes the screen and clears the flag.
    tap(screens, "hsp.topbar.button");
    assertFalse(game.isIgnoreSetGameForeground);
  }

  @Test
  public void nativeDialogHandsTheEngineTheButtonTapped() throws Exception {
    // The button at index select must come back as userSelect, so positive is 0, neutral is 1 and
    // negative is 2.
    int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
    for (int select = 0; select < 3; select++) {
      HSPUtil.showNativeDialog("Retry?", "Cancel", "OK", "Later", 7, 8);
      // Only dialog buttons are tapped, so no screens view is needed.
      tap(null, buttons[select]);
      assertArrayEquals(new Object[] {"callbackShowNativeDialog", 7, 8, select}, EngineShadow.next("callbackShowNativeDialog"));
    }
    // The form that takes only two callback numbers sets its own labels: Cancel on the positive
    // button, OK on the negative one, and no neutral button.
    HSPUtil.showNativeDialog("Quit?", 9, 10);
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    assertFalse(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
  }

  @Test
  public void storeLinksOtherAppsLocalNotificationsAndSmallUtilities() throws Exception {
    HSPUtil.showReviewPage();
    // The review page is the store entry for the game's own package.
    assertEquals("market://details?id=jp.quatenex.SJLGNINJA", shadowOf(game).getNextStartedActivity().getDataString());
    String rocket = "jp.quatenex.SJLGROCKET.RocketActivity";
    // The package whose store page opens is the class name passed, minus its last dotted part, as
    // the next assertion shows.
    HSPUtil.showStore(rocket);
    assertEquals("market://details?id=jp.quatenex.SJLGROCKET", shadowOf(game).getNextStartedActivity().getDataString());
    // The app counts as not installed until the shadow package manager holds that package.
    assertFalse(HSPUtil.isAppInstalled(rocket));
    PackageInfo installed = new PackageInfo();
    installed.packageName = "jp.quatenex.SJLGROCKET";
    shadowOf(game.getPackageManager()).installPackage(installed);
    assertTrue(HSPUtil.isAppInstalled(rocket));
    // runApp starts the named class as an activity component.
    HSPUtil.runApp(rocket);
    assertEquals(rocket, shadowOf(game).getNextStartedActivity().getComponent().getClassName());

    AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
    HSPUtil.showLocalNotification("Your energy is full", 600, 3);
    HSPUtil.showLocalNotification("Your daily bonus is ready", 900, 4);
    // The next scheduled alarm is the earliest one, 600 seconds out.
    ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
    // getNow is in epoch seconds; a 2-second delta absorbs the test's own run time.
    assertEquals(Instant.now().getEpochSecond(), HSPUtil.getNow(), 2);
    assertEquals(Instant.now().getEpochSecond() + 600, alarm.getTriggerAtMs() / 1000, 2);
    // Firing the alarm's pending intent and running the looper posts notification 3 with the text
    // given.
    alarm.operation.send();
    shadowOf(Looper.getMainLooper()).idle();
    NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification shown = shadowOf(notifications).getNotification(3);
    assertEquals("Your energy is full", shown.extras.getString(Notification.EXTRA_TEXT));
    // Cancelling 3 removes its alarm, so the 900-second one is next.
    HSPUtil.cancelLocalNotification(3);
    alarm = shadowOf(alarms).getNextScheduledAlarm();
    assertEquals(Instant.now().getEpochSecond() + 900, alarm.getTriggerAtMs() / 1000, 2);
    HSPUtil.cancelLocalNotification(4);
    // With both notifications cancelled, no alarm is left.
    assertNull(shadowOf(alarms).getNextScheduledAlarm());

    // getToday is the day of the month.
    assertEquals(Calendar.getInstance().get(Calendar.DATE), HSPUtil.getToday());
    // hash(42) equals the String hash of "42".
    assertEquals("42".hashCode(), HSPUtil.hash(42));
    assertEquals("1.6.2", HSPUtil.getGameVersion());
    assertTrue(HSPUtil.isLineInstalled());
  }
}
