/*
 * Drives the social services the way the game calls them, against the game server that
 * GameServerFixture runs. The services covered are rankings, profiles, coins, LINE friends and
 * game mail. Each test logs in through the LINE welcome and terms screens with its own helper. It
 * then wraps every callback call in the generic await helper, which turns an asynchronous answer
 * into a return value. Tests seed the server's social data directly and check both the SDK's
 * answers and what the server received. The profile cache is emptied before each test.
 */
package com.ixrorio.hsp;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.ixrorio.hsp.HSPGameMail.HSPGameMailBoxType;
import com.ixrorio.hsp.HSPRanking.HSPRankingPeriod;
import com.ixrorio.hsp.HSPRanking.HSPRankingScope;
import com.ixrorio.hsp.auth.lnc.HSPLaunchingService;
import com.ixrorio.hsp.coin.HSPCoin;
import com.ixrorio.hsp.line.HSPLine;
import com.ixrorio.hsp.line.HSPLineProfile;
import com.ixrorio.hsp.ui.HSPUiActivity;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.SocialServices;

/** The social services as the game calls them, against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocialServicesTest {
  /**
   * The rule starts the servers and HSPCore before each test and drops the SDK's connection and
   * LINE credentials after it, so every login here starts again from the welcome screen.
   */
  @Rule public final GameServerFixture servers = new GameServerFixture();

  /** A member of another device, who has reported a score. */
  private static final long BOB = 20001;

  /**
   * HSPProfileCache is reached through getInstance and GameServerFixture does not reset it, so it
   * is emptied here; otherwise profiles from an earlier test could still be in it.
   */
  @Before
  public void cachesStartEmpty() {
    HSPProfileCache.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
  }

  /** Logs in with the device's LINE account on the welcome and terms screens, as the game's HSPUtil.loginHSP does. */
  private long login(String nickname) throws Exception {
    // The login needs an activity to start the SDK screens from, so a plain Activity built by
    // Robolectric serves as the game.
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    HSPResult[] result = new HSPResult[1];
    CountDownLatch done = new CountDownLatch(1);
    // The latch is counted down whatever the result is; success is only checked once the screens
    // have been tapped through.
    HSPCore.getInstance().login(game, true, (r, online) -> {
      result[0] = r;
      done.countDown();
    });
    Intent intent;
    // Polls in 10 ms steps for the screens activity; assertFalse fails the test if the login
    // answers before any screen is started, because this helper expects a first-time login. The
    // loop has no time limit of its own.
    while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
      assertFalse(GameServerFixture.await(done, 10));
    }
    // Robolectric does not run started activities by itself, so the intent the SDK asked for is
    // built into an HSPUiActivity here, and its content view is searched for buttons by tag.
    View screens = Robolectric.buildActivity(HSPUiActivity.class, intent).setup().get().findViewById(android.R.id.content);
    for (String button : new String[] {"hsp.auth.line.welcome.line.connect.button", "hsp.auth.line.game.terms.button.allow"}) {
      // Idling the main looper before each tap lets the screen that the previous tap led to be
      // shown, so the next tag can be found.
      shadowOf(Looper.getMainLooper()).idle();
      screens.findViewWithTag(button).performClick();
    }
    assertTrue(GameServerFixture.await(done, 10000));
    assertTrue(result[0].toString(), result[0].isSuccess());
    long memberNo = HSPCore.getInstance().getMemberNo();
    // The nickname can only be set after login, because the member number is known only then;
    // later profile and ranking loads read it from the server.
    servers.server.social.profile(memberNo).nickname = nickname;
    return memberNo;
  }

  /** Starts the call with a callback that takes its answer, and waits for the answer. */
  private static <T> T await(Consumer<Consumer<T>> call) throws InterruptedException {
    // The callback stores the value and counts down the latch; the wait lasts at most 10 seconds
    // while the main looper runs. A null answer comes back as null, and a call that never answers
    // fails the assertion instead of returning.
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
    // The callback's HSPResult is passed straight through, so the helper returns the result of the
    // report.
    return await(cb -> HSPRanking.reportRankingScore(score, 1, null, cb::accept));
  }

  @Test
  public void friendRankingInScoreOrderWithProfiles() throws Exception {
    long alice = login("Alice");
    // Bob becomes Alice's LINE friend and is linked to member BOB, which puts him in her friend
    // scope.
    servers.server.social.addLineFriend(alice, "ubob", "Bob", "", BOB);
    servers.server.social.profile(BOB).nickname = "Bob";
    // Bob's 700 is put on the server with the current time, so it falls into the running weekly
    // period.
    servers.server.social.scores.add(new SocialServices.Score(BOB, 10212, 1, 700, null, System.currentTimeMillis()));
    // Alice reports 300 and then 500; both reports must succeed.
    assertTrue(report(300).isSuccess());
    assertTrue(report(500).isSuccess());

    // Only the list is kept; the other callback values are ignored.
    List<HSPRanking> rankings = await(cb -> HSPRanking.loadRankings(10212, (list, factor, period, result) -> cb.accept(list)));
    HSPRanking ranking = rankings.get(0);
    HSPRankingPeriod weekly = ranking.getPeriods().get(0);
    assertEquals(HSPRankingPeriod.HSP_RANKINGPERIOD_WEEKLY, weekly);
    // The first period of the first ranking is expected to be weekly, with its reset date still to
    // come.
    assertTrue(ranking.getResetDate(weekly).after(new Date()));
    // The three callback values are packed into one array to pass through the single-value await.
    Object[] answer = await(cb -> ranking.queryScoresByScope(HSPRankingScope.HSP_RANKINGSCOPE_FRIEND, weekly, 1, 10,
        (myScore, scores, result) -> cb.accept(new Object[] {myScore, scores, result})));
    assertTrue(((HSPResult) answer[2]).isSuccess());
    HSPScore mine = (HSPScore) answer[0];
    assertEquals(alice, mine.getMemberNo());
    // Grade 2, because Bob's 700 ranks above Alice's 500.
    assertEquals(2, mine.getGrade());
    @SuppressWarnings("unchecked")
    List<HSPScore> scores = (List<HSPScore>) answer[1];
    assertEquals(Arrays.asList(BOB, alice), Arrays.asList(scores.get(0).getMemberNo(), scores.get(1).getMemberNo()));
    // Alice's entry shows 500 rather than 300; a delta of 0 makes the comparison of the double
    // values exact.
    assertEquals(500, scores.get(1).getScore(), 0);

    // Alice is asked for twice, and the answer holds three profiles, one for each requested number
    // in order; only the first two nicknames are checked.
    List<Long> memberNos = Arrays.asList(alice, BOB, alice);
    List<HSPProfile> profiles = await(cb -> HSPProfile.loadProfiles(memberNos, (list, result) -> cb.accept(list)));
    assertEquals(3, profiles.size());
    assertEquals("Alice", profiles.get(0).getNickname());
    assertEquals("Bob", profiles.get(1).getNickname());
  }

  @Test
  public void failedScoreIsKeptAndSentAgainAfterTheNextLogin() throws Exception {
    // Before any login the report still answers success, yet the server has received nothing, so
    // the SDK keeps the score.
    assertTrue(report(900).isSuccess());
    assertTrue(servers.server.received.isEmpty());

    // After login the kept score is sent without a new call, so the test polls the server's scores
    // for up to 10 seconds; the loop itself never fails, and an empty list makes get(0) below
    // throw.
    long alice = login("Alice");
    long end = System.currentTimeMillis() + 10000;
    while (servers.server.social.scores.isEmpty() && System.currentTimeMillis() < end) {
      GameServerFixture.await(new CountDownLatch(1), 10);
    }
    assertEquals(900, servers.server.social.scores.get(0).score(), 0);
    // The kept score is booked to the member who logged in afterwards.
    assertEquals(alice, servers.server.social.scores.get(0).memberNo());
  }

  @Test
  public void coinBalanceAfterAnAddAndARemove() throws Exception {
    login("Alice");
    // Coin type H5 starts at 0 for the new member: adding 100 gives a total of 100, and removing
    // 30 gives 70.
    assertEquals(100L, (long) await(cb -> HSPCoin.createAddCoin("H5", 100, "bonus").requestCoinAction((total, r) -> cb.accept(total))));
    assertEquals(70L, (long) await(cb -> HSPCoin.createRemoveCoin("H5", "shuriken", 30, "").requestCoinAction((total, r) -> cb.accept(total))));
    long[] balance = await(cb -> HSPCoin.queryCoinBalance("H5", (free, paid, total, r) -> cb.accept(new long[] {free, paid, total})));
    // Expected balance is 70 free, 0 paid and 70 in total; the arrays are compared as strings
    // because array equals compares identity.
    assertEquals(Arrays.toString(new long[] {70, 0, 70}), Arrays.toString(balance));

    // Removing 71 when 70 is left is refused with a result in the MASHUP domain; only that result
    // is taken.
    HSPResult refused = await(cb -> HSPCoin.createRemoveCoin("H5", "scroll", 71, "").requestCoinAction((total, r) -> cb.accept(r)));
    assertEquals("MASHUP", refused.getDomain());
    assertFalse(refused.isSuccess());

    // a coin made from the documented keys of a coin data map
    HSPCoin coin = HSPCoin.createCoinInstance(Map.of("actionType", "addCoin", "coinTypeCode", "H5", "amount", 5L, "memo", ""));
    // The coin built from the map adds 5 to the 70 left, giving 75, which also shows that the
    // refused removal took nothing.
    assertEquals(75L, (long) await(cb -> coin.requestCoinAction((total, r) -> cb.accept(total))));
  }

  @Test
  public void lineFriendsPagedByOffsetAndCount() throws Exception {
    long alice = login("Alice");
    for (int i = 0; i < 3; i++) {
      // Three friends u0 to u2 are added; only u1 is linked to member BOB, the others get member
      // number 0.
      servers.server.social.addLineFriend(alice, "u" + i, "Friend " + i, "http://line/p" + i, i == 1 ? BOB : 0);
    }
    // Offset 1 and count 2 over three friends give the total 3 and a page of u1 and u2.
    Object[] answer = await(cb -> HSPLine.queryLineFriends(1, 2, (friends, total, r) -> cb.accept(new Object[] {friends, total})));
    @SuppressWarnings("unchecked")
    List<HSPLineProfile> friends = (List<HSPLineProfile>) answer[0];
    assertEquals(3, answer[1]);
    assertEquals(2, friends.size());
    assertEquals("u1", friends.get(0).getMid());
    assertEquals(BOB, friends.get(0).getMemberNo());
    assertEquals("Friend 2", friends.get(1).getDisplayName());
    assertEquals("http://line/p2/preview", friends.get(1).getPhotoUrl(true));
  }

  @Test
  public void gameMailSentThenListedReadAndRemoved() throws Exception {
    long alice = login("Alice");
    // Alice mails herself, so she is both the receiver of the mail and its sender.
    HSPGameMail sent = await(cb -> HSPGameMail.sendGameMail(alice, 1, "hello", (mail, r) -> cb.accept(mail)));
    assertEquals(alice, sent.getReceiverMemberNo());

    // One new mail before the inbox is read.
    assertEquals(1, (int) await(cb -> HSPGameMail.queryNewGameMailCount(1, (count, r) -> cb.accept(count))));
    List<HSPGameMail> mails = inbox();
    assertEquals(1, mails.size());
    assertEquals("hello", mails.get(0).getContent());
    assertEquals(alice, mails.get(0).getSenderMemberNo());
    assertNotNull(mails.get(0).getReceivedDate());
    // Loading the inbox with the true flag leaves no new mail, so the count drops from 1 to 0.
    assertEquals(0, (int) await(cb -> HSPGameMail.queryNewGameMailCount(1, (count, r) -> cb.accept(count))));

    // The mail is removed from the incoming box only; the outgoing box still holds it, as checked
    // below.
    HSPResult removed = await(cb -> mails.get(0).removeGameMail(HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING, cb::accept));
    assertTrue(removed.isSuccess());
    assertTrue(inbox().isEmpty());
    List<HSPGameMail> outbox = await(cb -> HSPGameMail.loadGameMails(1, HSPGameMailBoxType.HSP_GAMEMAIL_BOX_OUTGOING, new Date(), 1,
        10, false, (list, total, r) -> cb.accept(list)));
    assertEquals(sent.getMailNo(), outbox.get(0).getMailNo());
  }

  private static List<HSPGameMail> inbox() throws InterruptedException {
    // The incoming box up to now, page 1 with 10 per page, with the flag true that the new-mail
    // count responds to.
    return await(cb -> HSPGameMail.loadGameMails(1, HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING, new Date(), 1, 10, true,
        (list, total, r) -> cb.accept(list)));
  }

  @Test
  public void requestsBeforeLoginAndLineCallsOfAnotherServiceFail() throws Exception {
    // Without a login, each service answers 4098 through its callback, and loadProfiles gives a
    // null list.
    HSPResult[] profiles = new HSPResult[1];
    assertNull(await(cb -> HSPProfile.loadProfiles(Arrays.asList(BOB), (list, r) -> {
      profiles[0] = r;
      cb.accept(list);
    })));
    assertEquals(4098, profiles[0].getCode());
    HSPResult coins = await(cb -> HSPCoin.queryCoinBalance("H5", (free, paid, total, r) -> cb.accept(r)));
    assertEquals(4098, coins.getCode());
    HSPResult mails = await(cb -> HSPGameMail.loadGameMails(1, HSPGameMailBoxType.HSP_GAMEMAIL_BOX_OUTGOING, new Date(), 1, 10,
        false, (list, total, r) -> cb.accept(r)));
    assertEquals(4098, mails.getCode());

    // Changing the service domain to IXRORIO and running the launching step again makes the LINE
    // call fail with domain SERVICEDOMAIN and code 4109.
    servers.launching.serviceDomain = "IXRORIO";
    HSPLaunchingService.getLaunchingInfoMap(false);
    HSPResult friends = await(cb -> HSPLine.queryLineFriends(0, 10, (list, total, r) -> cb.accept(r)));
    assertEquals("SERVICEDOMAIN", friends.getDomain());
    assertEquals(4109, friends.getCode());
    // The server received nothing at all, so none of these calls sent a request.
    assertTrue(servers.server.received.isEmpty());
  }
}
