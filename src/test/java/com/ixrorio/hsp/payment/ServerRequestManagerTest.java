/*
 * Calls ServerRequestManager directly against the fixture's game server with one fixed
 * PaymentHeader for member 4242, store "TEST" and the product. Each test runs its requests on a
 * worker thread through offMainThread while the test thread waits on a latch, and any throwable
 * from that thread is rethrown here. payOnce uses the header as shared state: prepare's
 * transaction id is written into it, and every later request and the final log carry that id.
 */
package com.ixrorio.hsp.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrorio.hsp.GameServerFixture;
import com.ixrorio.hsp.auth.lnc.HSPLaunchingService;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.util.SecurityUtil;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestManagerTest {
  /**
   * Written into the header and also hashed into the receipt, so both must use the same number.
   */
  private static final long MEMBER_NO = 4242L;

  @Rule public final GameServerFixture servers = new GameServerFixture();

  private final PaymentHeader header = new PaymentHeader();

  @Before
  public void header() {
    header.setMemberNo(MEMBER_NO);
    header.setStoreId("TEST");
    header.setProductId("shuriken10");
  }

  /** Runs the requests on a worker thread, as the purchase commands do, while the main looper runs. */
  private void offMainThread(Runnable requests) throws Exception {
    // The mashup service is initialized before the requests, and its success is asserted.
    assertTrue(HSPMashupService.initialize(RuntimeEnvironment.getApplication()).isSuccess());
    CountDownLatch done = new CountDownLatch(1);
    AtomicReference<Throwable> failure = new AtomicReference<>();
    // A failed assertion on this thread would not fail the test, so the throwable is kept and
    // rethrown as an AssertionError after the latch opens.
    new Thread(() -> {
      try {
        requests.run();
      } catch (Throwable e) {
        failure.set(e);
      }
      done.countDown();
    }).start();
    // Waits up to 30 seconds for the worker thread to finish.
    assertTrue(GameServerFixture.await(done, 30000));
    if (failure.get() != null) {
      throw new AssertionError(failure.get());
    }
  }

  @Test
  public void transactionIsOpenedItsItemGivenOnceForTheHashedReceiptAndItsLogKept() throws Exception {
    offMainThread(this::payOnce);
    // The log can reach the server after writeLog returns, so the list is polled for up to 3
    // seconds; if it stays empty, get(0) throws and the test fails.
    long end = System.currentTimeMillis() + 3000;
    while (servers.server.paymentLogs.isEmpty() && System.currentTimeMillis() < end) {
      Thread.sleep(10);
    }
    assertEquals(header.getTxId(), servers.server.paymentLogs.get(0).txId);
    assertEquals("CL500", servers.server.paymentLogs.get(0).paymentStatus);
  }

  private void payOnce() {
    // Prepare opens the transaction with code 0 and returns its id, which every later request
    // reads from the header.
    HSPPaymentResult prepared = ServerRequestManager.requestPrepare(header, "");
    assertEquals(0, prepared.getCode());
    header.setTxId(prepared.getTxId());
    // The receipt is the MD5 of the member number, the key string and the transaction id joined as
    // text, for example "4242", then the key, then the id.
    String receipt = SecurityUtil.makeMD5(MEMBER_NO + "YOUR_TEST_STORE_KEY" + prepared.getTxId());

    // A receipt that does not match the hash is refused, and the transaction stays in state "P".
    assertEquals(GameServer.PAYMENT_REFUSED, ServerRequestManager.requestAddItem(header, "forged", "").getCode());
    assertEquals("P", ServerRequestManager.checkTx(header).getPaymentStatus());
    // The matching receipt gives the item and moves the transaction to "G".
    HSPPaymentResult added = ServerRequestManager.requestAddItem(header, receipt, "");
    assertEquals(0, added.getCode());
    assertEquals("G", added.getPaymentStatus());
    // The same receipt sent a second time is refused, so the member still holds exactly one item.
    assertEquals(GameServer.PAYMENT_REFUSED, ServerRequestManager.requestAddItem(header, receipt, "").getCode());
    assertEquals("G", ServerRequestManager.checkTx(header).getPaymentStatus());
    assertEquals(Collections.singletonList("shuriken10"), servers.server.items.get(MEMBER_NO));

    // The status set here is the one the server's payment log must show.
    header.setStatus("CL500");
    ServerRequestManager.writeLog(new ClientStatusData(header, "addItem success", "", receipt, 0));
  }

  @Test
  public void requestWithoutAnswerKeepsTheNoAnswerCode() throws Exception {
    // With the NOMAD entry changed to this value and the launching info reloaded, prepare gets no
    // answer, and the test asserts NO_ANSWER as its code.
    servers.launching.servers.put("NOMAD", "A:0:1");
    HSPLaunchingService.getLaunchingInfoMap(false);
    offMainThread(() -> assertEquals(HSPPaymentResult.NO_ANSWER,
        ServerRequestManager.requestPrepare(header, "").getCode()));
  }
}
