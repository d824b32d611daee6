/*
 * Sends single requests through HSPMashupService, over the MRS relay or over WebSocket to the
 * lighthouse endpoint, and checks the answer, the requests the server received and the time taken.
 * request() initializes the service and sends through MashupMessageUtil.request. It then waits for
 * the handler, keeping the result, the raw answer bytes and the elapsed milliseconds. Tests cover
 * an answered request followed by suspend, a WebSocket request that first sends ReqNeoSetOnline, a
 * silent server that ends in the timeout, and an undeliverable game server address that fails
 * sooner.
 */
package com.ixrorio.hsp.mashup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import XDR.IMessage;
import com.ixrorio.hsp.GameServerFixture;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPState;
import com.ixrorio.hsp.auth.lnc.HSPLaunchingService;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoSetOnline;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetOffline;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetOnline2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetOffline;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetOnline2;
import java.util.concurrent.CountDownLatch;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HSPMashupServiceTest {
  private static final long MEMBER_NO = 4242L;

  @Rule public final GameServerFixture servers = new GameServerFixture();

  private long timeout;

  @Before
  public void timeout() {
    // The configured TCP timeout is in seconds: with the 5 that HSPCoreTest expects, the timeout
    // here is 5000 ms.
    timeout = HSPCore.getInstance().getConfiguration().getTimeoutTCP() * 1000L;
  }

  /**
   * Filled in by the handler when the answer or failure arrives.
   */
  private static final class Answer {
    HSPResult result;
    byte[] data;
    long millis;
  }

  /** Sends the request as the SDK's services do and waits for the handler, at most the timeout and 3 seconds. */
  private Answer request(IMessage request) throws Exception {
    // The service is initialized before every request, and that must succeed.
    assertTrue(HSPMashupService.initialize(RuntimeEnvironment.getApplication()).isSuccess());
    final Answer answer = new Answer();
    final CountDownLatch done = new CountDownLatch(1);
    final long start = System.currentTimeMillis();
    MashupMessageUtil.request(request, new HSPUiResHandler() {
      @Override
      public void onReceive(Object client, HSPResult result, byte[] resData) {
        answer.result = result;
        answer.data = resData;
        answer.millis = System.currentTimeMillis() - start;
        done.countDown();
      }
    });
    // Waits the timeout plus 3 seconds, so that a result produced by the timeout itself still
    // arrives in time.
    assertTrue(GameServerFixture.await(done, timeout + 3000));
    return answer;
  }

  private static ReqSetOnline2 online() {
    ReqSetOnline2 req = new ReqSetOnline2();
    // makeHeader fills the header, including its transaction ID; the member number is set after
    // it.
    MashupMessageUtil.makeHeader(req.header);
    req.header.memberNo = MEMBER_NO;
    return req;
  }

  @Test
  public void requestOverMrsIsAnsweredAndSuspendSendsTheOfflineRequest() throws Exception {
    ReqSetOnline2 req = online();
    Answer answer = request(req);

    assertTrue(answer.result.isSuccess());
    AnsSetOnline2 ans = new AnsSetOnline2();
    MashupMessageUtil.load(ans, answer.data);
    // The answer loaded from the raw bytes carries the same transaction ID as the request.
    assertEquals(req.header.transactionId, ans.header.transactionId);
    assertTrue(ans.firstLogin);
    assertTrue(servers.server.online.contains(MEMBER_NO));

    // No login ran in this test, so the online state is set directly before suspend.
    HSPInternalState.setCurrentState(HSPInternalState.HSP_STATE_MASHUP_ONLINE);
    final HSPResult[] suspended = new HSPResult[1];
    final CountDownLatch done = new CountDownLatch(1);
    HSPCore.getInstance().suspend(result -> {
      suspended[0] = result;
      done.countDown();
    });
    assertTrue(GameServerFixture.await(done, timeout + 3000));
    assertTrue(suspended[0].isSuccess());
    // After the ReqSetOnline2 at index 0, the server's next request is ReqSetOffline.
    assertTrue(servers.server.received.get(1) instanceof ReqSetOffline);
    assertEquals(HSPState.HSP_STATE_OFFLINE, HSPCore.getInstance().getState());
  }

  @Test
  public void requestOverWebSocketGoesOnlineFirstAndIsAnswered() throws Exception {
    servers.useLighthouse();
    ReqSetOffline req = new ReqSetOffline();
    MashupMessageUtil.makeHeader(req.header);
    Answer answer = request(req);

    assertTrue(answer.result.isSuccess());
    AnsSetOffline ans = new AnsSetOffline();
    MashupMessageUtil.load(ans, answer.data);
    assertEquals(req.header.transactionId, ans.header.transactionId);
    // Over WebSocket the first request the server receives is ReqNeoSetOnline, with domain
    // LINEGAME and the client version 1.6.2 passed to createInstance.
    ReqNeoSetOnline online = (ReqNeoSetOnline) servers.server.received.get(0);
    assertEquals("LINEGAME", online.serviceDomain);
    assertEquals("1.6.2", online.biData.gameClientVersion);
    assertTrue(servers.server.received.get(1) instanceof ReqSetOffline);
  }

  @Test
  public void unansweredRequestEndsInTheTimeoutResult() throws Exception {
    // A silent server never answers, so 4098 arrives only once the full timeout has passed.
    servers.server.silent = true;
    Answer answer = request(online());
    assertEquals(4098, answer.result.getCode());
    assertTrue(answer.millis >= timeout);
  }

  @Test
  public void undeliverableRequestEndsBeforeTheTimeout() throws Exception {
    // NOMAD is renamed to an address the request cannot be delivered to, and the launching step is
    // run again so that the SDK uses it.
    servers.launching.servers.put("NOMAD", "A:0:1");
    HSPLaunchingService.getLaunchingInfoMap(false);
    Answer answer = request(online());
    assertEquals(4098, answer.result.getCode());
    // The same 4098 arrives before the timeout, and the member never goes online.
    assertTrue(answer.millis < timeout);
    assertFalse(servers.server.online.contains(MEMBER_NO));
  }
}
