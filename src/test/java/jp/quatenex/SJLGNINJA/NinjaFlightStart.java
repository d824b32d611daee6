package jp.quatenex.SJLGNINJA;

import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.server.GameServer;
import stubs.server.LaunchingServer;
import stubs.server.MrsRelay;
import stubs.server.notice.NoticeServer;

/**
 * The program's start in its host (README): the server stand-ins come up, NinjaFlight runs through onCreate, onStart
 * and onResume, then the engine's script does what it does first, HSPUtil.loginHSP(); the player logs in with LINE on
 * the welcome screens, and each native callback the engine receives is printed. Run by name; `mvn test` leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
public class NinjaFlightStart {
  @Test
  public void start() throws Exception {
    GameServer server = new GameServer();
    LaunchingServer launching = new LaunchingServer();
    launching.servers.put("MFS", new MrsRelay(server).address());
    launching.servers.put("NOMAD", MrsRelay.GAME_SERVER);
    launching.start();
    NoticeServer notices = new NoticeServer("YOUR_LINE_NOTICE_APP_ID");
    System.setProperty("linenotice.host", notices.url());
    try {
      Robolectric.buildActivity(NinjaFlight.class).setup();
      System.out.println("NinjaFlight: onCreate, onStart, onResume");
      System.out.println("engine: HSPUtil.loginHSP()");
      HSPUtil.loginHSP();
      System.out.println("player: taps \"Log in with LINE\" on the welcome screen, then \"Agree\" on the game's terms");
      HSPUtilTest.tap(HSPUtilTest.screens(), HSPUtilTest.LINE);
      Object[] call;
      do {
        call = EngineShadow.next(10000);
        assertNotNull("the engine heard nothing", call);
        System.out.println("engine receives: " + call[0] + Arrays.stream(call).skip(1).map(String::valueOf)
            .collect(Collectors.joining(", ", "(", ")")));
      } while (!call[0].equals("callbackLogin"));
      System.out.println("member " + HSPUtil.getMemberNo() + ", LINE account authorized: " + HSPUtil.isAccountAuthorized());
    } finally {
      launching.stop();
      notices.stop();
    }
  }
}
