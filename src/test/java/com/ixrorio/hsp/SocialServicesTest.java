package com.ixrorio.hsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrorio.hsp.HSPGameMail.HSPGameMailBoxType;
import com.ixrorio.hsp.HSPRanking.HSPRankingPeriod;
import com.ixrorio.hsp.HSPRanking.HSPRankingScope;
import com.ixrorio.hsp.auth.lnc.HSPLaunchingService;
import com.ixrorio.hsp.coin.HSPCoin;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetRankingScore;
import com.ixrorio.hsp.xdr.hsp13.response.ProfileOnline;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The social services as the game calls them, against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocialServicesTest {
  @Rule public final GameServerFixture servers = new GameServerFixture();

  private long alice;
  private long bob;

  @Before
  public void members() {
    HSPProfileCache.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
    alice = member(1001, "Alice");
    bob = member(1002, "Bob");
  }

  // TODO login through HSPCore once it is in the build
  private long member(long memberNo, String nickname) {
    ProfileOnline profile = new ProfileOnline();
    profile.memberNo = memberNo;
    profile.isValid = true;
    profile.nickname = nickname;
    profile.lastLoginTimestamp = "";
    servers.server.social.profiles.put(memberNo, profile);
    return memberNo;
  }

  private void login(long memberNo) throws Exception {
    Field field = HSPCore.class.getDeclaredField("mMemberNo");
    field.setAccessible(true);
    field.set(HSPCore.getInstance(), memberNo);
    HSPMashupService.initialize(RuntimeEnvironment.getApplication());
    HSPInternalState.setCurrentState(HSPInternalState.HSP_STATE_MASHUP_ONLINE);
  }

  /** Starts the call with a callback that takes its answer, and waits for the answer. */
  private static <T> T await(Consumer<Consumer<T>> call) throws InterruptedException {
    AtomicReference<T> answer = new AtomicReference<>();
    CountDownLatch done = new CountDownLatch(1);
    call.accept(value -> {
      answer.set(value);
      done.countDown();
    });
    assertTrue(GameServerFixture.await(done, 10000));
    return answer.get();
  }

  private static HSPResult report(double score) throws InterruptedException {
    return await(cb -> HSPRanking.reportRankingScore(score, 1, null, cb::accept));
  }

  @Test
  public void friendRankingInScoreOrderWithProfiles() throws Exception {
    servers.server.social.addLineFriend(alice, "ubob", "Bob", "", bob);
    login(bob);
    assertTrue(report(700).isSuccess());
    login(alice);
    assertTrue(report(300).isSuccess());
    assertTrue(report(500).isSuccess());

    List<HSPRanking> rankings = await(cb -> HSPRanking.loadRankings(10212, (list, factor, period, result) -> cb.accept(list)));
    HSPRanking ranking = rankings.get(0);
    HSPRankingPeriod weekly = ranking.getPeriods().get(0);
    assertEquals(HSPRankingPeriod.HSP_RANKINGPERIOD_WEEKLY, weekly);
    assertTrue(ranking.getResetDate(weekly).after(new Date()));
    Object[] answer = await(cb -> ranking.queryScoresByScope(HSPRankingScope.HSP_RANKINGSCOPE_FRIEND, weekly, 1, 10,
        (myScore, scores, result) -> cb.accept(new Object[] {myScore, scores, result})));
    assertTrue(((HSPResult) answer[2]).isSuccess());
    HSPScore mine = (HSPScore) answer[0];
    assertEquals(alice, mine.getMemberNo());
    assertEquals(2, mine.getGrade());
    @SuppressWarnings("unchecked")
    List<HSPScore> scores = (List<HSPScore>) answer[1];
    assertEquals(Arrays.asList(bob, alice), Arrays.asList(scores.get(0).getMemberNo(), scores.get(1).getMemberNo()));
    assertEquals(500, scores.get(1).getScore(), 0);

    List<Long> memberNos = Arrays.asList(alice, bob, alice);
    List<HSPProfile> profiles = await(cb -> HSPProfile.loadProfiles(memberNos, (list, result) -> cb.accept(list)));
    assertEquals(3, profiles.size());
    assertEquals("Alice", profiles.get(0).getNickname());
    assertEquals("Bob", profiles.get(1).getNickname());
  }

  @Test
  public void failedScoreIsKeptAndSentAgainAfterTheNextLogin() throws Exception {
    assertTrue(report(900).isSuccess());
    assertTrue(servers.server.received.isEmpty());

    login(alice);
    FailedDataCacheManager.resendRankingScores(); // TODO: the login calls it
    GameServerFixture.await(new CountDownLatch(1), 500);
    ReqSetRankingScore sent = (ReqSetRankingScore) servers.server.received.get(0);
    assertEquals(900, sent.rankingScore, 0);
    assertEquals(alice, sent.memberNo);
  }

  @Test
  public void coinBalanceAfterAnAddAndARemove() throws Exception {
    login(alice);
    assertEquals(100L, (long) await(cb -> HSPCoin.createAddCoin("H5", 100, "bonus").requestCoinAction((total, r) -> cb.accept(total))));
    assertEquals(70L, (long) await(cb -> HSPCoin.createRemoveCoin("H5", "shuriken", 30, "").requestCoinAction((total, r) -> cb.accept(total))));
    long[] balance = await(cb -> HSPCoin.queryCoinBalance("H5", (free, paid, total, r) -> cb.accept(new long[] {free, paid, total})));
    assertEquals(Arrays.toString(new long[] {70, 0, 70}), Arrays.toString(balance));

    HSPResult refused = await(cb -> HSPCoin.createRemoveCoin("H5", "scroll", 71, "").requestCoinAction((total, r) -> cb.accept(r)));
    assertEquals("MASHUP", refused.getDomain());
    assertFalse(refused.isSuccess());
  }

  @Test
  public void gameMailSentThenListedReadAndRemoved() throws Exception {
    login(alice);
    HSPGameMail sent = await(cb -> HSPGameMail.sendGameMail(bob, 1, "hello", (mail, r) -> cb.accept(mail)));
    assertEquals(bob, sent.getReceiverMemberNo());

    login(bob);
    assertEquals(1, (int) await(cb -> HSPGameMail.queryNewGameMailCount(1, (count, r) -> cb.accept(count))));
    List<HSPGameMail> mails = inbox();
    assertEquals(1, mails.size());
    assertEquals("hello", mails.get(0).getContent());
    assertEquals(alice, mails.get(0).getSenderMemberNo());
    assertNotNull(mails.get(0).getReceivedDate());
    assertEquals(0, (int) await(cb -> HSPGameMail.queryNewGameMailCount(1, (count, r) -> cb.accept(count))));

    HSPResult removed = await(cb -> mails.get(0).removeGameMail(HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING, cb::accept));
    assertTrue(removed.isSuccess());
    assertTrue(inbox().isEmpty());
  }

  private static List<HSPGameMail> inbox() throws InterruptedException {
    return await(cb -> HSPGameMail.loadGameMails(1, HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING, new Date(), 1, 10, true,
        (list, total, r) -> cb.accept(list)));
  }

  @Test
  public void requestsBeforeLoginAndLineCallsOfAnotherServiceFail() throws Exception {
    HSPResult[] profiles = new HSPResult[1];
    assertNull(await(cb -> HSPProfile.loadProfiles(Arrays.asList(alice), (list, r) -> {
      profiles[0] = r;
      cb.accept(list);
    })));
    assertEquals(4098, profiles[0].getCode());
    HSPResult coins = await(cb -> HSPCoin.queryCoinBalance("H5", (free, paid, total, r) -> cb.accept(r)));
    assertEquals(4098, coins.getCode());
    HSPResult mails = await(cb -> HSPGameMail.loadGameMails(1, HSPGameMailBoxType.HSP_GAMEMAIL_BOX_OUTGOING, new Date(), 1, 10,
        false, (list, total, r) -> cb.accept(r)));
    assertEquals(4098, mails.getCode());

    assertTrue(servers.server.received.isEmpty());
  }
}
