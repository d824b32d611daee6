/*
 * Drives the SDK login under Robolectric against the stub servers of the GameServerFixture rule,
 * tapping the screens activity the SDK starts and its alert dialogs. Each test calls login(),
 * whose callback stores the result in the shared slot heard and releases the latch done; result()
 * then waits on that latch, so login() must come before result(). Tests then compare the core's
 * state, member number and ticket with the stub server's maps. They cover LINE login and a
 * punished member's refusal, guest play mapped to a LINE account with suspend and resume, and
 * refusals from the launching server.
 */
package com.ixrorio.hsp.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.ixrorio.hsp.GameServerFixture;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPState;
import com.ixrorio.hsp.auth.login.line.LineLoginService;
import com.ixrorio.hsp.ui.HSPUiActivity;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoUpdateLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetOffline;
import java.util.concurrent.CountDownLatch;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  /**
   * Gives each test its stub game server and launching server; tests read and change their state
   * through this field.
   */
  @Rule public final GameServerFixture servers = new GameServerFixture();

  private Activity game;
  /**
   * Holds the latest callback result; every callback overwrites slot 0, so a check must read it
   * before the next request.
   */
  private final HSPResult[] heard = new HSPResult[1];
  /**
   * Replaced by each login(), so result() waits on the latch of the most recent login only.
   */
  private CountDownLatch done;

  @Before
  public void game() {
    // A plain activity driven through its lifecycle, passed to login as the game's activity.
    game = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /** Logs in as the game's HSPUtil.loginHSP does. */
  private void login() {
    done = new CountDownLatch(1);
    // The callback checks that the second flag agrees with the result's success before storing the
    // result and releasing the latch.
    HSPCore.getInstance().login(game, true, (result, baseLoginSuccess) -> {
      heard[0] = result;
      assertEquals(result.isSuccess(), baseLoginSuccess);
      done.countDown();
    });
  }

  private HSPResult result() throws InterruptedException {
    // Fails the test if no callback arrives within 10 seconds.
    assertTrue(GameServerFixture.await(done, 10000));
    return heard[0];
  }

  /** Runs the screens activity the SDK started. */
  private static View screens() throws InterruptedException {
    Intent intent;
    long end = System.currentTimeMillis() + 10000;
    // Polls every 10 ms for up to 10 seconds; waiting on a new latch that nothing releases serves
    // as the pause.
    while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
      assertTrue(System.currentTimeMillis() < end);
      GameServerFixture.await(new CountDownLatch(1), 10);
    }
    // Builds the UI activity from the started intent and returns its content view so buttons can
    // be found by tag.
    return Robolectric.buildActivity(HSPUiActivity.class, intent).setup().get().findViewById(android.R.id.content);
  }

  private static void tap(View screens, String tag) {
    // Idling before the click lets pending UI work add the tagged view; idling after runs whatever
    // the click posted.
    shadowOf(Looper.getMainLooper()).idle();
    screens.findViewWithTag(tag).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void tap(int button) {
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void lineLoginOnTheWelcomeScreensGoesOnlineAndAPunishedMemberIsRefused() throws Exception {
    login();
    View screens = screens();
    tap(screens, "hsp.auth.line.welcome.line.connect.button");
    tap(screens, "hsp.auth.line.game.terms.button.allow");
    HSPResult result = result();

    assertTrue(result.toString(), result.isSuccess());
    HSPCore core = HSPCore.getInstance();
    assertEquals(HSPState.HSP_STATE_ONLINE, core.getState());
    GameServer server = servers.server;
    // The server must map the new ticket, and the account key "line:" plus the member ID, to the
    // same member number.
    assertEquals(Long.valueOf(core.getMemberNo()), server.tickets.get(core.getTicket()));
    assertEquals(Long.valueOf(core.getMemberNo()), server.accounts.get("line:" + core.getMemberID()));
    assertTrue(LineLoginService.isAccountAuthorized());
    assertNotNull(ShadowToast.getLatestToast());

    // Once the server marks the member punished, a fresh login must end with the PUNISHED code,
    // show the punished alert text and leave the core not online.
    server.punished.add(core.getMemberNo());
    login();
    assertEquals(GameServer.PUNISHED, result().getCode());
    assertEquals(ResourceUtil.getString("hsp.auth.punished.member.alert"),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    assertFalse(core.getState() == HSPState.HSP_STATE_ONLINE);
  }

  @Test
  public void guestMapsToTheLineAccountAndSuspendsAndResumes() throws Exception {
    login();
    View screens = screens();
    tap(screens, "hsp.auth.line.welcome.guest.play.button.text");
    tap(DialogInterface.BUTTON_NEGATIVE);
    tap(DialogInterface.BUTTON_POSITIVE);
    // Cancelling the terms returns to the welcome screen, and the check below shows the guest
    // button raises its dialog again.
    tap(screens, "hsp.auth.line.game.terms.button.cancel");
    tap(screens, "hsp.auth.line.welcome.guest.play.button.text");
    assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    tap(DialogInterface.BUTTON_NEGATIVE);
    tap(DialogInterface.BUTTON_POSITIVE);
    tap(screens, "hsp.auth.line.game.terms.button.allow");
    assertTrue(result().isSuccess());
    long guest = HSPCore.getInstance().getMemberNo();
    // A guest login leaves no LINE account authorized.
    assertFalse(LineLoginService.isAccountAuthorized());

    CountDownLatch mapped = new CountDownLatch(1);
    HSPCore.getInstance().requestMappingToAccount(result -> {
      heard[0] = result;
      mapped.countDown();
    });
    tap(screens(), "hsp.auth.line.mapping.line.connect.button");
    assertTrue(GameServerFixture.await(mapped, 10000));
    assertTrue(heard[0].isSuccess());
    // Mapping keeps the guest's member number and binds the LINE account key to it on the server.
    assertEquals(guest, HSPCore.getInstance().getMemberNo());
    assertEquals(Long.valueOf(guest), servers.server.accounts.get("line:" + HSPCore.getInstance().getMemberID()));

    CountDownLatch suspended = new CountDownLatch(1);
    HSPCore.getInstance().suspend(result -> {
      heard[0] = result;
      suspended.countDown();
    });
    assertTrue(GameServerFixture.await(suspended, 10000));
    assertTrue(heard[0].isSuccess());
    // Suspending must send ReqSetOffline, drop the member from the server's online set and leave
    // the core offline.
    assertTrue(servers.server.received.stream().anyMatch(q -> q instanceof ReqSetOffline));
    assertFalse(servers.server.online.contains(guest));
    assertEquals(HSPState.HSP_STATE_OFFLINE, HSPCore.getInstance().getState());

    // This login taps no screens and must send ReqNeoUpdateLoginStatus, putting the same member
    // back online.
    login();
    assertTrue(result().isSuccess());
    assertTrue(servers.server.received.stream().anyMatch(q -> q instanceof ReqNeoUpdateLoginStatus));
    assertTrue(servers.server.online.contains(guest));
  }

  @Test
  public void aLaunchingServerThatRefusesEndsTheLoginWithItsCode() throws Exception {
    // With launching state 5 the login is expected to end with code 0x2005.
    servers.launching.launchingState = 5;
    login();
    assertEquals(0x2005, result().getCode());

    // An HTTP 503 from the launching server is expected to give code 4097 and leave the core
    // unavailable.
    servers.launching.errorStatus = 503;
    login();
    assertEquals(4097, result().getCode());
    assertEquals(HSPState.HSP_STATE_UNAVAILABLE, HSPCore.getInstance().getState());
  }
}
