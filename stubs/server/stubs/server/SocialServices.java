// Stands in for the HSP game server's social services (the part of GameServer that answers HSPProfile, HSPRanking,
// HSPCoin, HSPLine and HSPGameMail): profiles of its members, rankings built from the scores reported, coin balances
// and their history, the LINE friends a test gives for a member, game mails, and the LINE messages and timeline posts
// it acknowledges (GameServer.received records them).
package stubs.server;

import com.ixrorio.hsp.xdr.hsp13.request.RankingKey;
import com.ixrorio.hsp.xdr.hsp13.request.ReqAddCoin;
import com.ixrorio.hsp.xdr.hsp13.request.ReqApproveLineMissionStickerDownload;
import com.ixrorio.hsp.xdr.hsp13.request.ReqDeleteGameMail2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetAddCoinHistory;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetCachedCoinBalance;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetCoinBalance;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetCoinBalance2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetFriendRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetGameMateRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetLineFriendList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetNewGameMailCount;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetOAuthIdListByMemberNoList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetProfileOnlineList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRankingInfoList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRankingListByMember;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRankingListByMemberNoList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRankingListNearMember2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetReceivedGameMails4;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetSentGameMails2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqModifyGameMail2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqRegisterLineTimelineActivity;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendGameMail;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendLineAppLinkMessageByMemberNo;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendLineAppLinkMessageByMid;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetRankingScore;
import com.ixrorio.hsp.xdr.hsp13.response.AddCoinHistory;
import com.ixrorio.hsp.xdr.hsp13.response.AnsAddCoin;
import com.ixrorio.hsp.xdr.hsp13.response.AnsApproveLineMissionStickerDownload;
import com.ixrorio.hsp.xdr.hsp13.response.AnsDeleteGameMail2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetAddCoinHistory;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetCachedCoinBalance;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetCoinBalance;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetCoinBalance2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetFriendRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetGameMateRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetLineFriendList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetNewGameMailCount;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetOAuthIdListByMemberNoList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetProfileOnlineList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingInfoList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingListByMember;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingListByMemberNoList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingListNearMember2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetReceivedGameMails4;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetSentGameMails2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsModifyGameMail2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsRegisterLineTimelineActivity;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSendGameMail;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSendLineAppLinkMessageByMemberNo;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSendLineAppLinkMessageByMid;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetRankingScore;
import com.ixrorio.hsp.xdr.hsp13.response.LineProfile;
import com.ixrorio.hsp.xdr.hsp13.response.Mail;
import com.ixrorio.hsp.xdr.hsp13.response.ProfileOnline;
import com.ixrorio.hsp.xdr.hsp13.response.RankingInfo;
import com.ixrorio.hsp.xdr.hsp13.response.RankingItem;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public final class SocialServices {
  /** The status of a request the server refuses: a mail that is not there, more coins than the member holds. */
  public static final int REFUSED = 0x00070001;

  /** A score as reported. */
  public record Score(long memberNo, int gameNo, int factor, double score, String extra, long time) {
  }

  /** A game mail and the boxes it was deleted from ("send", "recv"). */
  public record GameMail(int gameNo, Mail mail, Set<String> deletedFrom) {
  }

  /** Profiles of the members, by member number. */
  public final Map<Long, ProfileOnline> profiles = new ConcurrentHashMap<>();
  /** The rankings the game has, as its operator sets them: factor, name, unit and each period ('D', 'W', 'M', 'T'). */
  public final List<RankingInfo> rankings = new CopyOnWriteArrayList<>(List.of(ranking('W'), ranking('M')));
  public final List<Score> scores = new CopyOnWriteArrayList<>();
  /** Coin balances by member and coin type: {free, paid}. */
  public final Map<Long, Map<String, long[]>> coins = new ConcurrentHashMap<>();
  public final List<AddCoinHistory> coinHistory = new CopyOnWriteArrayList<>();
  /** LINE friends by member, in the order LINE lists them. */
  public final Map<Long, List<LineProfile>> lineFriends = new ConcurrentHashMap<>();
  /** Game mates by member. */
  public final Map<Long, Set<Long>> gameMates = new ConcurrentHashMap<>();
  public final List<GameMail> mails = new CopyOnWriteArrayList<>();

  SocialServices(GameServer server) {
    rankings(server);
    coins(server);
    line(server);
    mails(server);
  }

  private static RankingInfo ranking(char period) {
    RankingInfo info = new RankingInfo();
    info.rankingFactor = 1;
    info.rankingPeriod = (byte) period;
    info.rankingName = "Score";
    info.unitTxt = "";
    return info;
  }

  /** The member's profile, made at the first ask: valid, with no nickname until one is set. */
  public ProfileOnline profile(long memberNo) {
    return profiles.computeIfAbsent(memberNo, k -> {
      ProfileOnline profile = new ProfileOnline();
      profile.memberNo = k;
      profile.isValid = true;
      return profile;
    });
  }

  /** Gives a member a LINE friend; a friend who plays the game has a member number, others 0. */
  public LineProfile addLineFriend(long memberNo, String mid, String displayName, String photoUrl, long friendMemberNo) {
    LineProfile friend = new LineProfile();
    friend.mid = mid;
    friend.displayName = displayName;
    friend.photoUrl = photoUrl;
    friend.memberNo = friendMemberNo;
    lineFriends.computeIfAbsent(memberNo, k -> new CopyOnWriteArrayList<>()).add(friend);
    return friend;
  }

  // Rankings: each member's best score of the period (this one, or the one before when past), best first.

  private void rankings(GameServer server) {
    server.on(ReqGetRankingInfoList.class, (ReqGetRankingInfoList q, AnsGetRankingInfoList a) -> {
      a.gameNo = q.gameNo;
      for (RankingInfo info : rankings) {
        LocalDate reset = periodStart((char) info.rankingPeriod, 1);
        info.reserved = reset == null ? "{}" : "{\"resetTime\":\"" + time14(millis(reset)) + "\"}";
        a.rankingInfoList.add(info);
      }
      a.defaultRanking = rankings.get(0);
    });
    server.on(ReqSetRankingScore.class, (ReqSetRankingScore q, AnsSetRankingScore a) -> scores.add(
        new Score(q.memberNo, q.gameNo, q.rankingFactor, q.rankingScore, q.rankingExtra, System.currentTimeMillis())));
    server.on(ReqGetFriendRankingListByRankingKey2.class,
        (ReqGetFriendRankingListByRankingKey2 q, AnsGetFriendRankingListByRankingKey2 a) -> {
          List<RankingItem> items = ranking(q.gameNo, q.rankingKey, q.past, friendsAndSelf(q.memberNo)::contains);
          a.gameNo = q.gameNo;
          a.memberRanking = itemOf(items, q.memberNo);
          a.rankingList.addAll(page(items, q.offset, q.count));
        });
    server.on(ReqGetGameMateRankingListByRankingKey2.class,
        (ReqGetGameMateRankingListByRankingKey2 q, AnsGetGameMateRankingListByRankingKey2 a) -> {
          Set<Long> members = new HashSet<>(gameMates.getOrDefault(q.memberNo, Set.of()));
          members.add(q.memberNo);
          List<RankingItem> items = ranking(q.gameNo, q.rankingKey, q.past, members::contains);
          a.gameNo = q.gameNo;
          a.memberRanking = itemOf(items, q.memberNo);
          a.rankingList.addAll(page(items, q.offset, q.count));
        });
    server.on(ReqGetRankingListByRankingKey2.class, (ReqGetRankingListByRankingKey2 q, AnsGetRankingListByRankingKey2 a) -> {
      a.gameNo = q.gameNo;
      a.rankingList.addAll(page(ranking(q.gameNo, q.rankingKey, q.past, m -> true), q.offset, q.count));
    });
    server.on(ReqGetRankingListNearMember2.class, (ReqGetRankingListNearMember2 q, AnsGetRankingListNearMember2 a) -> {
      List<RankingItem> items = ranking(q.gameNo, q.rankingKey, q.past, m -> true);
      int index = items.indexOf(itemOf(items, q.memberNo));
      a.gameNo = q.gameNo;
      if (index >= 0) {
        a.rankingList.addAll(items.subList(Math.max(index - q.up, 0), Math.min(index + q.down + 1, items.size())));
      }
    });
    server.on(ReqGetRankingListByMember.class, (ReqGetRankingListByMember q, AnsGetRankingListByMember a) -> {
      a.gameNo = q.gameNo;
      for (Object key : q.rankingKeyList) {
        RankingItem item = itemOf(ranking(q.gameNo, (RankingKey) key, false, m -> true), q.memberNo);
        if (item.rankingGrade > 0) {
          a.rankingList.add(item);
        }
      }
    });
    server.on(ReqGetRankingListByMemberNoList.class, (ReqGetRankingListByMemberNoList q, AnsGetRankingListByMemberNoList a) -> {
      List<RankingItem> items = ranking(q.gameNo, q.rankingKey, q.past,
          m -> m == q.targetMemberNo || q.memberNoList.contains(m));
      a.gameNo = q.gameNo;
      a.targetMemberRanking = itemOf(items, q.targetMemberNo);
      a.rankingList.addAll(page(items, q.offset, q.count));
    });
  }

  private Set<Long> friendsAndSelf(long memberNo) {
    Set<Long> members = new HashSet<>();
    members.add(memberNo);
    for (LineProfile friend : lineFriends.getOrDefault(memberNo, List.of())) {
      if (friend.memberNo != 0) {
        members.add(friend.memberNo);
      }
    }
    return members;
  }

  /** The ranking of the members taken, with grades (equal scores share one) and the change since the period before. */
  private List<RankingItem> ranking(int gameNo, RankingKey key, boolean past, Predicate<Long> taken) {
    List<RankingItem> items = best(gameNo, key, past ? -1 : 0, taken);
    if (!past) {
      List<RankingItem> before = best(gameNo, key, -1, taken);
      for (RankingItem item : items) {
        RankingItem earlier = itemOf(before, item.profile.memberNo);
        item.rankChanged = earlier.rankingGrade == 0 ? 0 : earlier.rankingGrade - item.rankingGrade;
      }
    }
    return items;
  }

  private List<RankingItem> best(int gameNo, RankingKey key, int periods, Predicate<Long> taken) {
    LocalDate start = periodStart((char) key.rankingPeriod, periods);
    LocalDate end = periodStart((char) key.rankingPeriod, periods + 1);
    if (start == null && periods < 0) {
      return new ArrayList<>();
    }
    Map<Long, Score> best = new HashMap<>();
    for (Score score : scores) {
      if (score.gameNo() == gameNo && score.factor() == key.rankingFactor && taken.test(score.memberNo())
          && (start == null || score.time() >= millis(start) && score.time() < millis(end))) {
        best.merge(score.memberNo(), score, (a, b) -> b.score() > a.score() ? b : a);
      }
    }
    List<Score> sorted = new ArrayList<>(best.values());
    sorted.sort(Comparator.comparingDouble(Score::score).reversed());
    List<RankingItem> items = new ArrayList<>();
    for (Score score : sorted) {
      RankingItem item = new RankingItem();
      item.profile.memberNo = score.memberNo();
      item.rankingScore = score.score();
      item.rankingExtra = score.extra();
      boolean tie = !items.isEmpty() && items.get(items.size() - 1).rankingScore == score.score();
      item.rankingGrade = tie ? items.get(items.size() - 1).rankingGrade : items.size() + 1;
      items.add(item);
    }
    return items;
  }

  /** @return the member's item, or an item with no score and grade 0 */
  private static RankingItem itemOf(List<RankingItem> items, long memberNo) {
    for (RankingItem item : items) {
      if (item.profile.memberNo == memberNo) {
        return item;
      }
    }
    RankingItem none = new RankingItem();
    none.profile.memberNo = memberNo;
    return none;
  }

  /** The items from the rank offset (the first is 1) on, at most count. */
  private static <T> List<T> page(List<T> items, int offset, int count) {
    int from = Math.min(Math.max(offset - 1, 0), items.size());
    return items.subList(from, Math.min(from + Math.max(count, 0), items.size()));
  }

  /** The first day of the period that is the given number of periods after the current one; null for the total. */
  private static LocalDate periodStart(char period, int periods) {
    LocalDate today = LocalDate.now();
    switch (period) {
      case 'D': return today.plusDays(periods);
      case 'W': return today.with(DayOfWeek.MONDAY).plusWeeks(periods);
      case 'M': return today.withDayOfMonth(1).plusMonths(periods);
      default: return null;
    }
  }

  private static long millis(LocalDate date) {
    return date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
  }

  private static String time14(long millis) {
    return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(millis));
  }

  // Coins: an add or a reset, a removal (a negative amount) or a send (a sender) of the member's free coins.

  private void coins(GameServer server) {
    server.on(ReqGetCoinBalance.class, (ReqGetCoinBalance q, AnsGetCoinBalance a) -> {
      long[] balance = balance(q.targetMemberNo, q.coinTypeCode);
      a.freeCoinBalance = balance[0];
      a.paidCoinBalance = balance[1];
      a.totalCoinBalance = balance[0] + balance[1];
    });
    server.on(ReqGetCachedCoinBalance.class, (ReqGetCachedCoinBalance q, AnsGetCachedCoinBalance a) -> {
      long[] balance = balance(q.targetMemberNo, q.coinTypeCode);
      a.freeCoinBalance = balance[0];
      a.paidCoinBalance = balance[1];
      a.totalCoinBalance = balance[0] + balance[1];
    });
    server.on(ReqGetCoinBalance2.class, (ReqGetCoinBalance2 q, AnsGetCoinBalance2 a) -> {
      boolean legacy = !coins.getOrDefault(q.targetMemberNo, Map.of()).containsKey(q.coinTypeCode);
      long[] balance = balance(q.targetMemberNo, q.coinTypeCode);
      if (legacy) {
        balance[0] = q.balance;
      }
      a.freeCoinBalance = balance[0];
      a.paidCoinBalance = balance[1];
      a.totalCoinBalance = balance[0] + balance[1];
    });
    server.on(ReqAddCoin.class, (ReqAddCoin q, AnsAddCoin a) -> {
      synchronized (coins) {
        long[] target = balance(q.targetMemberNo, q.coinTypeCode);
        long[] payer = q.senderMemberNo != 0 ? balance(q.senderMemberNo, q.coinTypeCode) : q.amount < 0 ? target : null;
        long paid = q.senderMemberNo != 0 ? q.amount : -q.amount;
        if (payer != null && payer[0] + payer[1] < paid) {
          a.header.status = REFUSED;
          return;
        }
        if (q.reasonTypeCode == 5) {
          target[0] = target[1] = 0;
        }
        if (payer != null) {
          long free = Math.min(payer[0], paid);
          payer[0] -= free;
          payer[1] -= paid - free;
        }
        if (payer != target) {
          target[0] += q.amount;
        }
        a.totalCoinBalance = target[0] + target[1];
        coinHistory.add(history(q, a.totalCoinBalance));
      }
    });
    server.on(ReqGetAddCoinHistory.class, (ReqGetAddCoinHistory q, AnsGetAddCoinHistory a) -> {
      for (AddCoinHistory history : coinHistory) {
        if (history.targetMember.memberNo == q.targetMemberNo && history.coinTypeCode.equals(q.coinTypeCode)
            && history.seq >= q.seqOffset && a.historyList.size() < q.count) {
          a.historyList.add(history);
        }
      }
      long[] balance = balance(q.targetMemberNo, q.coinTypeCode);
      a.freeCoinBalance = balance[0];
      a.paidCoinBalance = balance[1];
      a.totalCoinBalance = balance[0] + balance[1];
    });
  }

  private long[] balance(long memberNo, String coinTypeCode) {
    return coins.computeIfAbsent(memberNo, k -> new ConcurrentHashMap<>()).computeIfAbsent(coinTypeCode, k -> new long[2]);
  }

  private AddCoinHistory history(ReqAddCoin q, long total) {
    AddCoinHistory history = new AddCoinHistory();
    history.seq = coinHistory.size() + 1;
    history.checksum = q.checksum;
    history.gameNo = q.header.gameNo;
    history.targetMember.memberNo = q.targetMemberNo;
    history.coinTypeCode = q.coinTypeCode;
    history.itemTypeCode = q.itemTypeCode;
    history.amount = q.amount;
    history.totalCoinBalance = total;
    history.sender.memberNo = q.senderMemberNo;
    history.countryCode = "";
    history.reasonTypeCode = q.reasonTypeCode;
    history.memo = q.memo;
    history.registerTime = System.currentTimeMillis() / 1000;
    history.reserved = "";
    return history;
  }

  // LINE: friends paged by offset (the first is 0) and count; messages and timeline posts acknowledged.

  private void line(GameServer server) {
    server.on(ReqGetLineFriendList.class, (ReqGetLineFriendList q, AnsGetLineFriendList a) -> {
      List<LineProfile> friends = lineFriends.getOrDefault(q.memberNo, List.of());
      a.totalFriendCount = friends.size();
      a.friendList.addAll(page(friends, q.offset + 1, q.count));
    });
    server.on(ReqGetOAuthIdListByMemberNoList.class, (ReqGetOAuthIdListByMemberNoList q, AnsGetOAuthIdListByMemberNoList a) -> {
      for (List<LineProfile> friends : lineFriends.values()) {
        for (LineProfile friend : friends) {
          if (q.memberNoList.contains(friend.memberNo)) {
            a.oauthIdMap.put(friend.memberNo, friend.mid);
          }
        }
      }
    });
    server.on(ReqSendLineAppLinkMessageByMemberNo.class,
        (ReqSendLineAppLinkMessageByMemberNo q, AnsSendLineAppLinkMessageByMemberNo a) -> { });
    server.on(ReqSendLineAppLinkMessageByMid.class, (ReqSendLineAppLinkMessageByMid q, AnsSendLineAppLinkMessageByMid a) -> { });
    server.on(ReqRegisterLineTimelineActivity.class,
        (ReqRegisterLineTimelineActivity q, AnsRegisterLineTimelineActivity a) -> { });
    server.on(ReqApproveLineMissionStickerDownload.class,
        (ReqApproveLineMissionStickerDownload q, AnsApproveLineMissionStickerDownload a) -> { });
  }

  // Game mails: listed newest first, sent at or before the base time, by page (the first is 1).

  private void mails(GameServer server) {
    server.on(ReqSendGameMail.class, (ReqSendGameMail q, AnsSendGameMail a) -> {
      Mail mail = new Mail();
      mail.mailNo = mails.size() + 1;
      mail.sender.memberNo = q.senderMemberNo;
      mail.receiver.memberNo = q.receiverMemberNo;
      mail.contentType = q.contentType;
      mail.content = q.content;
      mail.sentTimestamp = time14(System.currentTimeMillis());
      mail.receivedTimestamp = "";
      mail.reserved = "";
      mails.add(new GameMail(q.gameNo, mail, ConcurrentHashMap.newKeySet()));
      a.mail = mail;
    });
    server.on(ReqGetReceivedGameMails4.class, (ReqGetReceivedGameMails4 q, AnsGetReceivedGameMails4 a) -> {
      List<Mail> box = box(q.gameNo, "recv", q.contentType, q.basisYmdt, m -> m.receiver.memberNo == q.receiverMemberNo);
      a.totalCount = box.size();
      a.mailList.addAll(page(box, (q.pageNo - 1) * q.pageSize + 1, q.pageSize));
      for (Object mail : a.mailList) {
        if (q.updateReceivedTimestamp && ((Mail) mail).receivedTimestamp.isEmpty()) {
          ((Mail) mail).receivedTimestamp = time14(System.currentTimeMillis());
        }
      }
    });
    server.on(ReqGetSentGameMails2.class, (ReqGetSentGameMails2 q, AnsGetSentGameMails2 a) -> {
      List<Mail> box = box(q.gameNo, "send", q.contentType, q.basisYmdt, m -> m.sender.memberNo == q.senderMemberNo);
      a.totalCount = box.size();
      a.mailList.addAll(page(box, (q.pageNo - 1) * q.pageSize + 1, q.pageSize));
    });
    server.on(ReqGetNewGameMailCount.class, (ReqGetNewGameMailCount q, AnsGetNewGameMailCount a) -> a.mailCount = (int) box(
        q.gameNo, "recv", q.contentType, time14(System.currentTimeMillis()),
        m -> m.receiver.memberNo == q.memberNo && m.receivedTimestamp.isEmpty()).size());
    server.on(ReqModifyGameMail2.class, (ReqModifyGameMail2 q, AnsModifyGameMail2 a) -> {
      GameMail kept = kept(q.mailNo, q.senderMemberNo, q.receiverMemberNo);
      if (kept == null || q.header.memberNo != q.senderMemberNo) {
        a.header.status = REFUSED;
        return;
      }
      kept.mail().contentType = q.contentType;
      kept.mail().content = q.content;
    });
    server.on(ReqDeleteGameMail2.class, (ReqDeleteGameMail2 q, AnsDeleteGameMail2 a) -> {
      GameMail kept = kept(q.mailNo, q.senderMemberNo, q.receiverMemberNo);
      long owner = "send".equals(q.targetOption) ? q.senderMemberNo : q.receiverMemberNo;
      if (kept == null || q.header.memberNo != owner || !kept.deletedFrom().add(q.targetOption)) {
        a.header.status = REFUSED;
      }
    });
  }

  private List<Mail> box(int gameNo, String box, int contentType, String basisYmdt, Predicate<Mail> owned) {
    List<Mail> found = new ArrayList<>();
    for (GameMail kept : mails) {
      Mail mail = kept.mail();
      if (kept.gameNo() == gameNo && !kept.deletedFrom().contains(box) && mail.contentType == contentType
          && mail.sentTimestamp.compareTo(basisYmdt) <= 0 && owned.test(mail)) {
        found.add(0, mail);
      }
    }
    return found;
  }

  private GameMail kept(long mailNo, long senderMemberNo, long receiverMemberNo) {
    for (GameMail kept : mails) {
      Mail mail = kept.mail();
      if (mail.mailNo == mailNo && mail.sender.memberNo == senderMemberNo && mail.receiver.memberNo == receiverMemberNo) {
        return kept;
      }
    }
    return null;
  }
}
