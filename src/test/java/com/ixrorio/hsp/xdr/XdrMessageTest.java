/*
 * Round-trips generated XDR messages through Save and Load. A login request with nested records is
 * saved both to bytes and to a stream; the two outputs are compared byte for byte and each is
 * loaded back. A ranking answer checks that both a single record and a list of records survive.
 * Loading the saved answer cut short at any length from 4 bytes up must throw XDRException, and so
 * must loading bytes that carry another message's id.
 */
package com.ixrorio.hsp.xdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import XDR.XDRException;
import com.ixrorio.hsp.xdr.hsp13.request.ReqLogin;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetFriendRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsHeader;
import com.ixrorio.hsp.xdr.hsp13.response.RankingItem;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import org.junit.Test;

public class XdrMessageTest {

  /**
   * Fills fields at several nesting depths and leaves loginAuto unset; the udid uses non-ASCII
   * characters, so strings with characters wider than one byte are exercised.
   */
  private static ReqLogin login() {
    ReqLogin req = new ReqLogin();
    req.header.verMajor = 13;
    req.header.gameNo = 10212;
    req.header.transactionId = 77L;
    req.header.authTicket = "ticket";
    req.loginType = 3;
    req.loginClient.gameVersion = "1.6.2";
    req.loginClient.deviceInfo.udid = "日本";
    req.loginIdp.idpId = "line";
    req.loginIdp.idpMemberNo = 42L;
    return req;
  }

  private static void assertLogin(ReqLogin got) {
    assertEquals(10212, got.header.gameNo);
    assertEquals(77L, got.header.transactionId);
    assertEquals("ticket", got.header.authTicket);
    assertEquals(3, got.loginType);
    assertEquals("1.6.2", got.loginClient.gameVersion);
    assertEquals("日本", got.loginClient.deviceInfo.udid);
    assertEquals("line", got.loginIdp.idpId);
    assertEquals(42L, got.loginIdp.idpMemberNo);
    // loginAuto.value was never set, and after the round trip it comes back as an empty string.
    assertEquals("", got.loginAuto.value);
  }

  @Test
  public void nestedMessageRoundTripsThroughStreamAndBytes() throws Exception {
    ReqLogin req = login();
    byte[] bytes = req.Save();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // A separately built but equal request, so the stream output comes from a fresh object rather
    // than from the same one saved twice.
    login().Save(out);

    // GetLength predicts exactly the number of bytes that Save produces.
    assertEquals(bytes.length, req.GetLength());
    assertEquals(Arrays.toString(bytes), Arrays.toString(out.toByteArray()));
    ByteBuffer buffer = ByteBuffer.wrap(bytes);
    // ByteBuffer reads big-endian by default, so the message id is the first four bytes in
    // big-endian order.
    assertEquals(ReqLogin.nMsgID, buffer.getInt());
    // the header follows at once: its first field, not its id
    assertEquals(13, buffer.get());
    assertFalse(req.GetSubMessageFlag());

    ReqLogin fromBytes = new ReqLogin();
    // Load returns the number of bytes it consumed, which here is the whole array.
    assertEquals(bytes.length, fromBytes.Load(bytes, 0));
    assertLogin(fromBytes);
    ReqLogin fromStream = new ReqLogin();
    fromStream.Load(new ByteArrayInputStream(out.toByteArray()));
    assertLogin(fromStream);
  }

  private static RankingItem item(long memberNo, double score, int grade, String extra) {
    RankingItem item = new RankingItem();
    item.profile.memberNo = memberNo;
    item.rankingScore = score;
    item.rankingGrade = grade;
    // A negative value is set on purpose, so a signed field is checked to survive.
    item.rankChanged = -1;
    item.rankingExtra = extra;
    return item;
  }

  private static void assertItem(Object got, long memberNo, double score, int grade, String extra) {
    RankingItem item = (RankingItem) got;
    assertEquals(memberNo, item.profile.memberNo);
    // A delta of 0 demands exact doubles; 1234.5 and 2000.25 are exact in binary, so the check can
    // hold.
    assertEquals(score, item.rankingScore, 0);
    assertEquals(grade, item.rankingGrade);
    assertEquals(-1, item.rankChanged);
    assertEquals(extra, item.rankingExtra);
  }

  @Test
  public void rankingListOfRecordsRoundTrips() throws Exception {
    AnsGetFriendRankingListByRankingKey2 ans = new AnsGetFriendRankingListByRankingKey2();
    ans.header.transactionId = 9L;
    ans.memberRanking = item(42L, 1234.5, 2, "me");
    ans.rankingList.add(item(7L, 2000.25, 1, "first"));
    // The same object is both memberRanking and a list element; it is written twice and loads as
    // two separate records with equal values.
    ans.rankingList.add(ans.memberRanking);

    AnsGetFriendRankingListByRankingKey2 got = new AnsGetFriendRankingListByRankingKey2();
    got.Load(ans.Save(), 0);

    assertEquals(9L, got.header.transactionId);
    assertItem(got.memberRanking, 42L, 1234.5, 2, "me");
    assertEquals(2, got.rankingList.size());
    assertItem(got.rankingList.get(0), 7L, 2000.25, 1, "first");
    assertItem(got.rankingList.get(1), 42L, 1234.5, 2, "me");
  }

  @Test
  public void truncatedAnswerFailsWithXdrExceptionWhereverItIsCut() throws Exception {
    AnsGetFriendRankingListByRankingKey2 ans = new AnsGetFriendRankingListByRankingKey2();
    ans.rankingList.add(item(7L, 2000.25, 1, "first"));
    byte[] bytes = ans.Save();
    // Tries every prefix from 4 bytes up to one byte short of the whole message; each one must
    // fail rather than load partially.
    for (int length = 4; length < bytes.length; length++) {
      try {
        new AnsGetFriendRankingListByRankingKey2().Load(Arrays.copyOf(bytes, length), 0);
        // fail throws AssertionError, which the catch does not take, so any prefix that loads ends
        // the test.
        fail("loaded " + length + " of " + bytes.length + " bytes");
      } catch (XDRException expected) {
        // truncated
      }
    }
  }

  @Test(expected = XDRException.class)
  public void loadingAnotherMessagesIdFails() throws Exception {
    // AnsHeader is given a ReqLogin's bytes; the id at the front does not match, and the
    // annotation expects XDRException.
    new AnsHeader().Load(login().Save(), 0);
  }
}
