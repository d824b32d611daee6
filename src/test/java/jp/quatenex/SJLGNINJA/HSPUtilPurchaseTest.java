/*
 * Buys an item through HSPUtil.purchase twice with the test store, once confirming the store's
 * dialog and once cancelling it. Each round waits for a new alert, taps one of its buttons and
 * expects callbackPurchase. At the end the test checks which items the game server recorded for
 * the member.
 */
package jp.quatenex.SJLGNINJA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import com.ixrorio.hsp.GameServerFixture;
import com.ixrorio.hsp.payment.HSPPaymentTest;
import java.time.Instant;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** HSPUtil.purchase as the engine calls it, with the test store configured (as HSPPaymentTest configures it). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
public class HSPUtilPurchaseTest {
  @Rule public final GameServerFixture servers = new GameServerFixture();

  @Test
  public void confirmedPurchaseGivesTheItemAndACancelledOneNothing() throws Exception {
    new HSPPaymentTest().startWithTheTestStore();
    EngineShadow.heard.clear();
    SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli()); // the host's clock shows the wall clock's time
    Robolectric.buildActivity(NinjaFlight.class).setup();
    // Purchases need a logged-in member; 0 is the result of a successful login.
    assertEquals(0, HSPUtilTest.login(HSPUtilTest.LINE));
    long memberNo = HSPUtil.getMemberNo();

    Dialog last = null;
    // The first round confirms and the second cancels.
    for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
      HSPUtil.purchase("shuriken10");
      // ProgressDialog is itself an AlertDialog, so it is excluded explicitly; comparing with last
      // skips the previous round's dialog, which may still be the latest. The loop gives up after
      // 20000 in steps of 10.
      for (int waited = 0; !(ShadowDialog.getLatestDialog() instanceof AlertDialog)
          || ShadowDialog.getLatestDialog() instanceof ProgressDialog || ShadowDialog.getLatestDialog() == last; waited += 10) {
        assertTrue(waited < 20000);
        // The latch is local and never counted down, so this call only lets time pass.
        GameServerFixture.await(new CountDownLatch(1), 10);
      }
      last = ShadowDialog.getLatestDialog();
      ((AlertDialog) last).getButton(button).performClick();
      // Confirming yields 0 and cancelling yields -1.
      assertArrayEquals(new Object[] {"callbackPurchase", button == DialogInterface.BUTTON_POSITIVE ? 0L : -1L},
          EngineShadow.next("callbackPurchase"));
    }
    // Exactly one item is recorded for the member, because the cancelled purchase recorded
    // nothing.
    assertEquals(Collections.singletonList("shuriken10"), servers.server.items.get(memberNo));
  }
}
