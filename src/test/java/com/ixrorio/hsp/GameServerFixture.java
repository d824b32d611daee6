package com.ixrorio.hsp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.ixrorio.hsp.auth.lnc.HSPLaunchingService;
import com.ixrorio.hsp.auth.login.line.LineLoginService;
import com.ixrorio.hsp.mashup.ConnectionManager;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.ui.HSPUiActivity;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubs.server.GameServer;
import stubs.server.LaunchingServer;
import stubs.server.LighthouseServer;
import stubs.server.MrsRelay;

/**
 * The servers an SDK test talks to, as a rule: the launching server and a new game server for each test, behind an
 * MRS relay and a lighthouse endpoint started once and kept. Before each test HSPCore is created and the launching
 * info names the relay (MFS, NOMAD); {@link #useLighthouse()} names the WebSocket endpoint too. The SDK keeps its
 * connection, its payment service and the LINE credentials of its last sign-in for the life of the program, so after
 * each test they are dropped, as when the program starts anew.
 */
public final class GameServerFixture extends ExternalResource {
  /**
   * Static, so the relay and lighthouse are started once and kept across tests. Only their target
   * server changes.
   */
  private static MrsRelay relay;
  private static LighthouseServer lighthouse;

  public final LaunchingServer launching = new LaunchingServer();
  public final GameServer server = new GameServer();

  @Override
  protected void before() throws Exception {
    // Created only on the first test. Later tests reuse the same listening endpoints.
    if (relay == null) {
      relay = new MrsRelay(server);
      lighthouse = new LighthouseServer(server);
    }
    // Points the kept relay and lighthouse at this test's new GameServer, so no state carries over
    // from the previous one.
    relay.server = server;
    lighthouse.server = server;
    // MFS goes through the relay. NOMAD names the game server address the relay exposes.
    launching.servers.put("MFS", relay.address());
    launching.servers.put("NOMAD", MrsRelay.GAME_SERVER);
    launching.start();
    // HSPCore must exist before the launching info is fetched.
    HSPCore.createInstance(RuntimeEnvironment.getApplication(), 10212, "SJLGNINJA", "1.6.2");
    // Fetches the launching info now, so the SDK knows the server names put above.
    HSPLaunchingService.getLaunchingInfoMap(false);
  }

  /** Makes the launching info name the lighthouse endpoint: HSPMashupService then connects over WebSocket. */
  public void useLighthouse() {
    // Must be put before the re-fetch below, or the SDK would not see the WebSocket endpoint.
    launching.servers.put("LIGHTHOUSE", lighthouse.url());
    HSPLaunchingService.getLaunchingInfoMap(false);
  }

  @Override
  protected void after() {
    launching.stop();
    // The payment service, heartbeat, connection and LINE credentials live in statics. They would
    // carry into the next test unless cleared here.
    PaymentService.unregisterPaymentService();
    HSPMashupService.stopHeartBeatTask();
    try {
      // The connection manager has no public reset, so it is disconnected and nulled through
      // reflection.
      Field field = HSPMashupService.class.getDeclaredField("sConnectionManager");
      field.setAccessible(true);
      ConnectionManager manager = (ConnectionManager) field.get(null);
      if (manager != null) {
        manager.disconnect();
      }
      field.set(null, null);
      field = LineLoginService.class.getDeclaredField("sOAuthData");
      field.setAccessible(true);
      field.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Waits at most the given milliseconds for the latch, running the main looper's work meanwhile. */
  public static boolean await(CountDownLatch latch, long timeout) throws InterruptedException {
    // The looper is idled between 10 ms waits, because callbacks posted to the main looper run
    // only when it is idled. The deadline is checked after each wait, so the timeout can be
    // overrun by one wait plus idle work.
    long end = System.currentTimeMillis() + timeout;
    while (!latch.await(10, TimeUnit.MILLISECONDS)) {
      shadowOf(Looper.getMainLooper()).idle();
      if (System.currentTimeMillis() > end) {
        return false;
      }
    }
    return true;
  }

  /** Waits at most 20 seconds for the condition, running the main looper's work meanwhile. */
  public static void until(BooleanSupplier condition) throws InterruptedException {
    // Fails the test through assertTrue once 20 seconds pass without the condition holding.
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      assertTrue(System.currentTimeMillis() < end);
      // A latch that is never counted down, used as a 10 ms pause that still idles the looper.
      await(new CountDownLatch(1), 10);
    }
  }

  /** Runs the SDK screens' activity the SDK has started, as Android would; returns its content. */
  public static View screens() throws InterruptedException {
    Intent[] intent = new Intent[1];
    // A one-element array, because the lambda cannot assign a local variable.
    until(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
    return Robolectric.buildActivity(HSPUiActivity.class, intent[0]).setup().get().findViewById(android.R.id.content);
  }

  /** Logs in as the game does: the first time on the LINE welcome and terms screens, then by itself. */
  public long login(Activity game) throws Exception {
    CountDownLatch done = new CountDownLatch(1);
    HSPCore.getInstance().login(game, true, (result, baseLoginSuccess) -> done.countDown());
    // No ticket yet means a first login, which shows the welcome and terms screens. Otherwise
    // login completes by itself.
    if (HSPCore.getInstance().getTicket() == null) {
      View screens = screens();
      for (String button : new String[] {"hsp.auth.line.welcome.line.connect.button",
          "hsp.auth.line.game.terms.button.allow"}) {
        // The looper is idled before each click, so the screen holding that tag is in place.
        shadowOf(Looper.getMainLooper()).idle();
        screens.findViewWithTag(button).performClick();
      }
    }
    // Gives login 10 seconds to call back.
    assertTrue(await(done, 10000));
    return HSPCore.getInstance().getMemberNo();
  }
}
