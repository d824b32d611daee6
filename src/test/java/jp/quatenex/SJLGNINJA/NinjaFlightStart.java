package jp.quatenex.SJLGNINJA;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import java.time.Instant;
import java.util.Arrays;
import java.util.stream.Collectors;
import jp.quatenex.common.android.notice.LineNoticeTest;
import jp.quatenex.common.android.notice.notification.NoticeNotificationActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import stubs.server.GameServer;
import stubs.server.LaunchingServer;
import stubs.server.MrsRelay;
import stubs.server.notice.NoticeServer;

/**
 * The program's start in its host (README): the server stand-ins come up, NinjaFlight runs through onCreate, onStart
 * and onResume and shows the notice waiting on the notice server, then the engine's script does what it does first,
 * HSPUtil.loginHSP(); the player logs in with LINE on the welcome screens, and each native callback the engine receives
 * is printed, then the clock and a text width as the engine reads them. Run by name; `mvn test` leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
public class NinjaFlightStart {
  @Test
  public void start() throws Exception {
    GameServer server = new GameServer();
    LaunchingServer launching = new LaunchingServer();
    // The relay carries the game server, and the launching server hands out the relay's address
    // and its game-server address.
    launching.servers.put("MFS", new MrsRelay(server).address());
    launching.servers.put("NOMAD", MrsRelay.GAME_SERVER);
    // Started before the activity, which asks it for server addresses.
    launching.start();
    NoticeServer notices = new NoticeServer("YOUR_LINE_NOTICE_APP_ID");
    // One notice waits on the server, so the game shows it at start.
    notices.addNotice(LineNoticeTest.notice(1, "system", "Maintenance tonight"));
    System.setProperty("linenotice.host", notices.url());
    SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli()); // the host's clock shows the wall clock's time
    try {
      Robolectric.buildActivity(NinjaFlight.class).setup();
      System.out.println("NinjaFlight: onCreate, onStart, onResume");
      Intent shown;
      // The notice shows as a started activity. The loop runs the looper and sleeps a real 10 ms
      // each turn, up to 10 seconds.
      for (int waited = 0; (shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null;
          waited += 10) {
        assertTrue("no notice shown", waited < 10000);
        ShadowLooper.idleMainLooper();
        Thread.sleep(10);
      }
      // The notice's intent runs in NoticeNotificationActivity, whose dialog then becomes the
      // latest.
      Robolectric.buildActivity(NoticeNotificationActivity.class, shown).setup();
      AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
      System.out.println("notice shown: " + shadowOf(notice).getTitle() + " / " + shadowOf(notice).getMessage());
      // Dismissed before login so that the next started activity screens() finds is the welcome
      // screen.
      notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      System.out.println("engine: HSPUtil.loginHSP()");
      HSPUtil.loginHSP();
      System.out.println("player: taps \"Log in with LINE\" on the welcome screen, then \"Agree\" on the game's terms");
      HSPUtilTest.tap(HSPUtilTest.screens(), HSPUtilTest.LINE);
      Object[] call;
      // Every callback heard is printed until callbackLogin; callbacks arriving before it do not
      // fail the run.
      do {
        call = EngineShadow.next(10000);
        assertNotNull("the engine heard nothing", call);
        System.out.println("engine receives: " + call[0] + Arrays.stream(call).skip(1).map(String::valueOf)
            .collect(Collectors.joining(", ", "(", ")")));
      } while (!call[0].equals("callbackLogin"));
      System.out.println("member " + HSPUtil.getMemberNo() + ", LINE account authorized: " + HSPUtil.isAccountAuthorized());
      System.out.println("engine: HSPUtil.getNow() = " + HSPUtil.getNow() + " (" + Instant.ofEpochSecond(HSPUtil.getNow()) + ")");
      System.out.println("engine: StringUtil.getStringWidth(\"Ninja\", 20 / 40) = " + StringUtil.getStringWidth("Ninja", 20)
          + " / " + StringUtil.getStringWidth("Ninja", 40));
    } finally {
      // Stops the servers even when an assertion fails.
      launching.stop();
      notices.stop();
    }
  }
}
