/*
 * Checks item delivery for a member who has logged in: a request lists the member's items on the
 * server, and finishing with some keys takes those items away. The member gets two items; the
 * first request lists them under keys 1 and 2. Finishing with key 2 leaves one item, and the
 * second request lists that item again under key 1.
 */
package com.ixrorio.hsp.itemdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.ixrorio.hsp.GameServerFixture;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.itemdelivery.core.ItemDeliveryService;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemDeliveryServiceTest {
  @Rule public final GameServerFixture servers = new GameServerFixture();

  private HSPResult result;
  private long tid;
  private Map<Long, String> items;

  private void requestItemDelivery() throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    // requestItemDelivery must accept the request; the result, transaction ID and items are kept
    // in fields for the test to read.
    assertTrue(ItemDeliveryService.getInstance().requestItemDelivery((result, tid, items) -> {
      this.result = result;
      this.tid = tid;
      this.items = items;
      done.countDown();
    }));
    assertTrue(GameServerFixture.await(done, 10000));
  }

  @Test
  public void deliveryListsTheMembersItemsAndFinishingTakesThoseGiven() throws Exception {
    long memberNo = servers.login(Robolectric.buildActivity(Activity.class).setup().get());
    // A mutable, thread-safe list, since finishing removes items from it while the test polls its
    // size.
    servers.server.items.put(memberNo, new CopyOnWriteArrayList<>(List.of("shuriken10", "scroll")));

    requestItemDelivery();
    assertTrue(result.toString(), result.isSuccess());
    assertEquals(Map.of(1L, "shuriken10", 2L, "scroll"), items);
    assertTrue(ItemDeliveryService.getInstance().finishItemDelivery(tid, List.of(2L)));
    // finishItemDelivery returns before the server has removed anything, so the test polls until
    // one item is left.
    GameServerFixture.until(() -> servers.server.items.get(memberNo).size() == 1);

    requestItemDelivery();
    // After "scroll" with key 2 was taken, "shuriken10" is still listed under key 1.
    assertEquals(Map.of(1L, "shuriken10"), items);
    assertTrue(ItemDeliveryService.getInstance().finishItemDelivery(tid, List.of(1L)));
    GameServerFixture.until(() -> servers.server.items.get(memberNo).isEmpty());
  }
}
