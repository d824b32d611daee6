/*
 * Buys through Google Play billing, with IInAppBillingService holding static state: the owned
 * purchases and a consumeFails switch. Because that state outlives each test, @Before clears it
 * before the game logs in through the fixture. purchase() starts the buy, runs the SDK screens,
 * then waits up to 20 seconds for the callback. The tests cover a paid purchase that is consumed
 * and granted, a payload the SDK did not issue, and a failed consume that is finished by the
 * restore after the next login.
 */
package com.ixrorio.hsp.payment.googleplay.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.android.vending.billing.IInAppBillingService;
import com.ixrorio.hsp.GameServerFixture;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.payment.HSPPayment;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Purchases in Google Play, the store the configuration asset names, after the game's login. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayPurchaseTest {
  private static final String PRODUCT = "shuriken10";

  @Rule public final GameServerFixture servers = new GameServerFixture();

  private Activity game;
  private long memberNo;

  @Before
  public void login() throws Exception {
    // Static, so a previous test's owned purchases or failing consume would leak in without this
    // reset.
    IInAppBillingService.owned.clear();
    IInAppBillingService.consumeFails = false;
    game = Robolectric.buildActivity(Activity.class).setup().get();
    memberNo = servers.login(game);
  }

  /** Buys the product; the purchase screen runs in the SDK screens' activity. */
  private HSPResult purchase() throws Exception {
    // Array and latch carry the callback's result out of the lambda.
    HSPResult[] result = new HSPResult[1];
    CountDownLatch done = new CountDownLatch(1);
    assertTrue(HSPPayment.purchase(game, PRODUCT, (r, context) -> {
      result[0] = r;
      done.countDown();
    }));
    // Runs after purchase returns true, so the activity that purchase started exists.
    GameServerFixture.screens();
    assertTrue(GameServerFixture.await(done, 20000));
    return result[0];
  }

  @Test
  public void paidPurchaseIsConsumedAndGivesTheItemAndUnpaidOneNothing() throws Exception {
    // Sets up the store's answer for the product, with null as the payload argument.
    IInAppBillingService.setPurchase(PRODUCT, null);
    HSPResult paid = purchase();
    assertTrue(paid.toString(), paid.isSuccess());
    assertEquals(List.of(PRODUCT), servers.server.items.get(memberNo));
    // An empty owned set shows the purchase was consumed after the item was given.
    assertTrue(IInAppBillingService.owned.isEmpty());

    // No purchase is set this time, so the asserted code comes back and the item list still holds
    // one entry.
    assertEquals(524296, purchase().getCode());
    assertEquals(List.of(PRODUCT), servers.server.items.get(memberNo));
  }

  @Test
  public void purchaseWithAnotherDeveloperPayloadIsRefusedAndKeptUnconsumed() throws Exception {
    // A payload naming orderSeq 7001 and this member is refused: no item is given and the purchase
    // stays owned.
    IInAppBillingService.setPurchase(PRODUCT, "{\"orderSeq\":7001,\"memberNo\":" + memberNo + "}");
    assertFalse(purchase().isSuccess());
    assertNull(servers.server.items.get(memberNo));
    assertEquals(1, IInAppBillingService.owned.size());
  }

  @Test
  public void purchaseLeftUnconsumedIsFinishedByTheRestoreAfterTheNextLogin() throws Exception {
    IInAppBillingService.setPurchase(PRODUCT, null);
    // Paid but the consume fails, so the purchase reports failure and no item is given yet.
    IInAppBillingService.consumeFails = true;
    assertFalse(purchase().isSuccess());
    assertNull(servers.server.items.get(memberNo));

    IInAppBillingService.consumeFails = false;
    // Logging in again runs the restore; until waits for both the consume and the grant.
    servers.login(game);
    GameServerFixture.until(() -> IInAppBillingService.owned.isEmpty() && servers.server.items.containsKey(memberNo));
    // The restore also retries the add-item stored with the purchase and logs both: wait until the server hears
    // nothing more, so that none of it reaches the next test's server.
    int[] heard = {0};
    // since resets each time the count of received requests changes, and the wait ends after 500
    // ms with no change. For example, if the count stays at 5 from t=1000, the wait ends after
    // t=1500; if it starts at 0 and never changes, since is 0 and the wait ends at once.
    long[] since = {0};
    GameServerFixture.until(() -> {
      if (heard[0] != servers.server.received.size()) {
        heard[0] = servers.server.received.size();
        since[0] = System.currentTimeMillis();
      }
      return System.currentTimeMillis() - since[0] > 500;
    });
    // The restore granted the item once, not again for the retried add-item.
    assertEquals(List.of(PRODUCT), servers.server.items.get(memberNo));
  }
}
