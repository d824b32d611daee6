// Stands in for the HSP game server behind MRS and the lighthouse: takes each XDR request the SDK sends (through
// MrsRelay or LighthouseServer), loads it as the Req* class its message id names, and answers the matching Ans*
// with the request's transaction id, status 0 and data computed from what it was sent and what it keeps.
// Each service registers its requests in one method called from the constructor (presence(), profiles(), login(),
// payment(), itemDelivery()). Payments: a prepare opens a transaction (with the product's name and price from the
// products on sale), add-item gives its item once if the receipt is the one the store's command builds (Google
// Play's: purchase data signed with the billing service's key, naming the transaction in its developer payload; T
// store's: for a transaction T store charged), check-tx tells whether the item is given ("G") or not ("P"),
// write-log is kept. Item delivery lists the items given to a member under a new delivery; finishing it takes them
// away.
package stubs.server;

import XDR.IMessage;

import com.android.vending.billing.IInAppBillingService;
import com.skplanet.dodo.IapPlugin;

import com.ixrorio.hsp.xdr.hsp13.request.ReqGetProfileOnlineList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqHeader;
import com.ixrorio.hsp.xdr.hsp13.request.ReqCheckPaymentTx;
import com.ixrorio.hsp.xdr.hsp13.request.ReqFinishItemDelivery;
import com.ixrorio.hsp.xdr.hsp13.request.ReqHeartBeat2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoAutoLogin;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoCheckLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoGuestLogin;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoLoginByOAuth;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoMappingByOAuth;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoSetOnline;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPaymentAddItemByMashup;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPaymentWriteLog;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPreparePayment;
import com.ixrorio.hsp.xdr.hsp13.request.ReqRequestItemDelivery;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoUpdateLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetOffline;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetOnline2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetOnline4;
import com.ixrorio.hsp.xdr.hsp13.response.AnsCheckPaymentTx;
import com.ixrorio.hsp.xdr.hsp13.response.AnsFinishItemDelivery;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetProfileOnlineList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsHeader;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNeoAutoLogin;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNeoCheckLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNeoGuestLogin;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNeoLoginByOAuth;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNeoMappingByOAuth;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNeoSetOnline;
import com.ixrorio.hsp.xdr.hsp13.response.AnsPaymentAddItemByMashup;
import com.ixrorio.hsp.xdr.hsp13.response.AnsPreparePayment;
import com.ixrorio.hsp.xdr.hsp13.response.AnsRequestItemDelivery;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetOffline;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetOnline2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetOnline4;
import com.ixrorio.hsp.xdr.hsp13.response.PaymentResult;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNeoUpdateLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.response.NeoLoginAnsMemberData;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameServer {

  /** Fills the answer (null for a request that has none) from the request and what the server keeps. */
  public interface Handler<Q extends IMessage, A extends IMessage> {
    void answer(Q request, A answer) throws Exception;
  }

  /** While true the server takes no request and answers none, as a server that has stopped answering. */
  public volatile boolean silent;
  /** Every request taken, in order. */
  public final List<IMessage> received = new CopyOnWriteArrayList<>();
  /** Members online, and every member that has ever come online. */
  public final Set<Long> online = ConcurrentHashMap.newKeySet();
  public final Set<Long> known = ConcurrentHashMap.newKeySet();

  /** Payment transactions by ID; the items given, by member; what write-log sent. */
  public final Map<Long, Payment> payments = new ConcurrentHashMap<>();
  public final Map<Long, List<String>> items = new ConcurrentHashMap<>();
  public final List<ReqPaymentWriteLog> paymentLogs = new CopyOnWriteArrayList<>();
  /** The prices of the products on sale, by product ID. */
  public final Map<String, String> prices = new ConcurrentHashMap<>();
  /** The status of a refused payment request. */
  public static final int PAYMENT_REFUSED = 0xA0100;
  /** The key the test store's add-item command hashes its receipt with. */
  static final String TEST_STORE_KEY = "YOUR_TEST_STORE_KEY";
  private final AtomicLong lastTxId = new AtomicLong(7000);
  /** Item deliveries by transaction ID: the member and the items listed, by delivery sequence, not yet finished. */
  private final Map<Long, Map.Entry<Long, Map<Long, String>>> deliveries = new ConcurrentHashMap<>();

  /** The login server's refusals: a punished member, a token it does not know, credentials it does not take. */
  public static final int PUNISHED = 0x8100006F;
  public static final int NOT_EXIST_AUTH_DATA = 0x81001002;
  public static final int INVALID_OAUTH = 0x81001003;
  public static final int ALREADY_MAPPED = 0x81001004;

  /** The LINE channel whose access tokens the server takes (the launching server's). */
  public String lineChannelId = "1000000001";
  /** Identity provider accounts ("line:" and the LINE mid) and the members they are mapped to. */
  public final Map<String, Long> accounts = new ConcurrentHashMap<>();
  /** The guest member of each device, by the device id. */
  public final Map<String, Long> guests = new ConcurrentHashMap<>();
  /** The member of each ticket, which is also the login's auto-login token. */
  public final Map<String, Long> tickets = new ConcurrentHashMap<>();
  /** Members that may not log in. */
  public final Set<Long> punished = ConcurrentHashMap.newKeySet();

  private final AtomicLong lastMemberNo = new AtomicLong(10000);
  private final Map<Integer, Route> routes = new ConcurrentHashMap<>();
  /** Profiles, rankings, coins, LINE friends and messages, game mails. */
  public final SocialServices social;

  public GameServer() {
    presence();
    profiles();
    login();
    social = new SocialServices(this);
    payment();
    itemDelivery();
  }

  /** Online, offline and heartbeat: what HSPMashupService sends. */
  private void presence() {
    on(ReqSetOnline2.class, (ReqSetOnline2 q, AnsSetOnline2 a) -> a.firstLogin = comeOnline(q.header.memberNo));
    on(ReqSetOnline4.class, (ReqSetOnline4 q, AnsSetOnline4 a) -> a.firstLogin = comeOnline(q.memberNo));
    on(ReqNeoSetOnline.class, (ReqNeoSetOnline q, AnsNeoSetOnline a) -> comeOnline(q.memberNo));
    on(ReqSetOffline.class, (ReqSetOffline q, AnsSetOffline a) -> online.remove(q.header.memberNo));
    on(ReqHeartBeat2.class, (ReqHeartBeat2 q, IMessage none) -> online.add(q.header.memberNo));
  }

  /** Profiles (what HSPMyProfile and HSPProfile load): the requested members the server knows, each with its profile. */
  private void profiles() {
    on(ReqGetProfileOnlineList.class, (ReqGetProfileOnlineList q, AnsGetProfileOnlineList a) -> {
      for (Object memberNo : q.memberNoList) {
        if (known.contains(memberNo) || social.profiles.containsKey(memberNo)) {
          a.memberNoList.add(memberNo);
          a.profileMap.put(memberNo, social.profile((Long) memberNo));
        }
      }
    });
  }

  /**
   * Guest, OAuth and auto login, mapping a member to an OAuth account, and the login status: what HSPSilosService
   * sends. A LINE access token is taken if it was issued for the server's channel ("<channel id>.<mid>.<nonce>").
   */
  private void login() {
    on(ReqNeoGuestLogin.class, (ReqNeoGuestLogin q, AnsNeoGuestLogin a) ->
        a.token = ticket(a.header, a.memberData, guests.computeIfAbsent(q.clientUUID, device -> newMember())));
    on(ReqNeoLoginByOAuth.class, (ReqNeoLoginByOAuth q, AnsNeoLoginByOAuth a) -> {
      String account = account(q.oAuthProvider, q.oAuthData.token);
      if (account == null) {
        a.header.status = INVALID_OAUTH;
        return;
      }
      a.token = ticket(a.header, a.memberData, accounts.computeIfAbsent(account, name -> newMember()));
      a.oAuthAccessToken = new JSONObject().put(q.oAuthProvider, q.oAuthData.token).toString();
    });
    on(ReqNeoMappingByOAuth.class, (ReqNeoMappingByOAuth q, AnsNeoMappingByOAuth a) -> {
      Long memberNo = tickets.get(q.token);
      String account = account(q.oAuthProvider, q.oAuthData.token);
      Long mapped = account == null ? null : accounts.get(account);
      if (memberNo == null || account == null) {
        a.header.status = memberNo == null ? NOT_EXIST_AUTH_DATA : INVALID_OAUTH;
      } else if (mapped != null && !mapped.equals(memberNo)) {
        a.header.status = ALREADY_MAPPED;
      } else {
        accounts.put(account, memberNo);
        a.token = ticket(a.header, a.memberData, memberNo);
        a.oAuthAccessToken = new JSONObject().put(q.oAuthProvider, q.oAuthData.token).toString();
      }
    });
    on(ReqNeoAutoLogin.class, (ReqNeoAutoLogin q, AnsNeoAutoLogin a) -> admit(a.header, a.memberData, tickets.get(q.token)));
    on(ReqNeoUpdateLoginStatus.class,
        (ReqNeoUpdateLoginStatus q, AnsNeoUpdateLoginStatus a) -> admit(a.header, a.memberData, tickets.get(q.token)));
    on(ReqNeoCheckLoginStatus.class, (ReqNeoCheckLoginStatus q, AnsNeoCheckLoginStatus a) -> {
      Long memberNo = tickets.get(q.token);
      admit(a.header, a.memberData, memberNo != null && online.contains(memberNo) ? memberNo : null);
    });
  }

  private long newMember() {
    return lastMemberNo.incrementAndGet();
  }

  /** @return the account ("provider:user id") the access token is of, or null if the server does not take it */
  private String account(String provider, String accessToken) {
    String[] parts = accessToken == null ? new String[0] : accessToken.split("\\.");
    return "line".equals(provider) && parts.length == 3 && parts[0].equals(lineChannelId) ? "line:" + parts[1] : null;
  }

  /** @return a new ticket for the member if admitted, else null */
  private String ticket(AnsHeader header, NeoLoginAnsMemberData data, long memberNo) {
    if (!admit(header, data, memberNo)) {
      return null;
    }
    String ticket = UUID.randomUUID().toString();
    tickets.put(ticket, memberNo);
    return ticket;
  }

  /** Brings the member online and describes it, unless it is unknown (null) or punished. */
  private boolean admit(AnsHeader header, NeoLoginAnsMemberData data, Long memberNo) {
    if (memberNo == null || punished.contains(memberNo)) {
      header.status = memberNo == null ? NOT_EXIST_AUTH_DATA : PUNISHED;
      return false;
    }
    comeOnline(memberNo);
    data.memberNo = memberNo;
    data.oAuthProvider = "";
    data.oAuthUserID = "";
    accounts.forEach((account, member) -> {
      if (member == memberNo.longValue()) {
        data.oAuthProvider = account.substring(0, account.indexOf(':'));
        data.oAuthUserID = account.substring(account.indexOf(':') + 1);
      }
    });
    return true;
  }

  /** A transaction a prepare opened: for whom, in which store, which product, and whether its item is given. */
  public static final class Payment {
    public final long memberNo;
    public final long receiverMemberNo;
    public final String storeId;
    public final String productId;
    public boolean given;

    Payment(long memberNo, long receiverMemberNo, String storeId, String productId) {
      this.memberNo = memberNo;
      this.receiverMemberNo = receiverMemberNo;
      this.storeId = storeId;
      this.productId = productId;
    }
  }

  /** Prepare, add-item, check-tx and write-log: what the payment library sends. */
  private void payment() {
    on(ReqPreparePayment.class, (ReqPreparePayment q, AnsPreparePayment a) -> {
      long txId = lastTxId.incrementAndGet();
      payments.put(txId, new Payment(q.commonData.memberNo, q.receiverMemberNo, q.commonData.storeId,
          q.commonData.productId));
      paymentResult(a.header, a.paymentResult, txId, null);
      String product = q.commonData.productId;
      if (prices.containsKey(product)) {
        a.paymentResult.jsonInfos = new JSONObject().put("storeAppId", String.valueOf(q.commonData.gameNo))
            .put("productName", product).put("price", prices.get(product)).put("billingPaymentSequence", "" + txId)
            .put("prodInfo", new JSONObject().put("productDesc", product).put("itemThumbnails", "")).toString();
      }
    });
    on(ReqPaymentAddItemByMashup.class, (ReqPaymentAddItemByMashup q, AnsPaymentAddItemByMashup a) -> {
      Payment payment = payments.get(q.commonData.txId);
      String refused = payment == null ? "unknown transaction" : null;
      if (payment != null) {
        synchronized (payment) {
          if (payment.given) {
            refused = "item already given";
          } else if (!receiptChecksOut(payment, q.commonData.txId, q.data, q.receipt)) {
            refused = "receipt does not check out";
          } else {
            payment.given = true;
            long to = payment.receiverMemberNo > 0 ? payment.receiverMemberNo : payment.memberNo;
            items.computeIfAbsent(to, member -> new CopyOnWriteArrayList<>()).add(payment.productId);
          }
        }
      }
      paymentResult(a.header, a.paymentResult, q.commonData.txId, refused);
    });
    on(ReqCheckPaymentTx.class, (ReqCheckPaymentTx q, AnsCheckPaymentTx a) -> paymentResult(a.header,
        a.paymentResult, q.commonData.txId, payments.containsKey(q.commonData.txId) ? null : "unknown transaction"));
    on(ReqPaymentWriteLog.class, (ReqPaymentWriteLog q, IMessage none) -> paymentLogs.add(q));
  }

  /**
   * The receipt each store's add-item command builds: the test store's is MD5(memberNo + key + txId), T store's and
   * ChuKong's hash the same with their keys (and T store, asked, must have charged the product under the T store
   * transaction id the add-item names), 360's and 91's name the order, Naver's receipt carries the transaction
   * as its extra value, KT's names KT's transaction and GREE's its payment; Google Play's is below.
   */
  private static boolean receiptChecksOut(Payment payment, long txId, String data, String receipt) throws Exception {
    String member = String.valueOf(payment.memberNo);
    try {
      switch (payment.storeId) {
        case "TEST": return md5(member + TEST_STORE_KEY + txId).equals(data);
        case "TS": return md5(member + "MSIShgJS" + txId).equals(new JSONObject(receipt).getString("receipt"))
            && payment.productId.equals(IapPlugin.chargedProduct(new JSONObject(data).getString("tstoreTxId")));
        case "CK": return md5(member + "SALT_PLACEHOLDER" + txId).equals(receipt);
        case "NA": return ("" + txId).equals(new JSONObject(new JSONObject(receipt).getString("receipt")).get("extra"));
        case "QH": case "JH":
          JSONObject order = new JSONObject(receipt);
          return order.get("order_id").equals("" + txId) && order.get("app_user_id").equals(member)
              && order.get("product_id").equals(payment.productId);
        case "OL": return !new JSONObject(receipt).getString("tr_id").isEmpty();
        case "GR": return !new JSONObject(receipt).getString("paymentId").isEmpty();
        case "GG": return googlePlayReceiptChecksOut(payment, txId, receipt);
        default: return false;
      }
    } catch (JSONException e) {
      return false;
    }
  }

  /** Google Play's: {"signature", "receipt": the signed purchase data}, for the product and its transaction. */
  private static boolean googlePlayReceiptChecksOut(Payment payment, long txId, String receipt) throws Exception {
    JSONObject signed = new JSONObject(receipt);
    String data = signed.optString("receipt");
    Signature signature = Signature.getInstance("SHA1withRSA");
    signature.initVerify(IInAppBillingService.publicKey());
    signature.update(data.getBytes(StandardCharsets.UTF_8));
    if (!signature.verify(Base64.getDecoder().decode(signed.optString("signature")))) {
      return false;
    }
    JSONObject purchase = new JSONObject(data);
    JSONObject payload = new JSONObject(purchase.getString("developerPayload"));
    return payment.productId.equals(purchase.getString("productId")) && payload.getLong("orderSeq") == txId
        && payload.getLong("memberNo") == payment.memberNo;
  }

  /** Item delivery: what ItemDeliveryService sends. A delivery lists the member's items, finishing takes them. */
  private void itemDelivery() {
    on(ReqRequestItemDelivery.class, (ReqRequestItemDelivery q, AnsRequestItemDelivery a) -> {
      long tid = lastTxId.incrementAndGet();
      Map<Long, String> listed = new LinkedHashMap<>();
      for (String item : items.getOrDefault(q.deliveryHeader.memberNo, List.of())) {
        if (listed.size() < q.deliveryMaxCount) {
          listed.put(listed.size() + 1L, item);
        }
      }
      deliveries.put(tid, Map.entry(q.deliveryHeader.memberNo, listed));
      a.deliveryResponse.deliveryTxId = tid;
      a.deliveryResponse.itemMap.putAll(listed);
    });
    on(ReqFinishItemDelivery.class, (ReqFinishItemDelivery q, AnsFinishItemDelivery a) -> {
      Map.Entry<Long, Map<Long, String>> delivery = deliveries.get(q.deliveryHeader.deliveryTxId);
      if (delivery == null || delivery.getKey() != q.deliveryHeader.memberNo) {
        a.header.status = PAYMENT_REFUSED;
        return;
      }
      for (Object sequence : q.itemDeliverySequences) {
        String item = delivery.getValue().remove(sequence);
        if (item != null) {
          items.get(delivery.getKey()).remove(item);
        }
      }
    });
  }

  static String md5(String text) throws Exception {
    byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    return String.format("%032x", new BigInteger(1, digest));
  }

  private void paymentResult(AnsHeader header, PaymentResult result, long txId, String refused) {
    Payment payment = payments.get(txId);
    header.status = refused == null ? 0 : PAYMENT_REFUSED;
    result.txId = txId;
    result.productId = payment == null ? null : payment.productId;
    result.paymentStatus = payment == null ? null : payment.given ? "G" : "P";
    result.message = refused == null ? "OK" : refused;
  }

  /** @return whether the member comes online for the first time */
  private boolean comeOnline(long memberNo) {
    online.add(memberNo);
    return known.add(memberNo);
  }

  /**
   * Routes the request class to the handler; the answer is the Ans* class of the same name in the response package,
   * or none if there is no such class.
   */
  public <Q extends IMessage, A extends IMessage> void on(Class<Q> request, Handler<Q, A> handler) {
    try {
      Class<?> answer;
      try {
        answer = Class.forName(request.getName().replace(".request.Req", ".response.Ans"));
      } catch (ClassNotFoundException e) {
        answer = null;
      }
      routes.put(request.getField("nMsgID").getInt(null), new Route(request, answer, handler));
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(request.getName(), e);
    }
  }

  /**
   * @return the answer's bytes, or null if the request has none or the server is silent
   * @throws Exception if no handler takes the request or the request cannot be read
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public byte[] dispatch(byte[] data) throws Exception {
    if (silent) {
      return null;
    }
    int msgId = ByteBuffer.wrap(data).getInt();
    Route route = routes.get(msgId);
    if (route == null) {
      throw new IllegalArgumentException("no handler for message id " + msgId);
    }
    IMessage request = (IMessage) route.request().getConstructor().newInstance();
    request.Load(data, 0);
    received.add(request);
    IMessage answer = route.answer() == null ? null : (IMessage) route.answer().getConstructor().newInstance();
    if (answer != null) {
      AnsHeader header = (AnsHeader) route.answer().getField("header").get(answer);
      header.transactionId = ((ReqHeader) route.request().getField("header").get(request)).transactionId;
      header.status = 0;
    }
    ((Handler) route.handler()).answer(request, answer);
    return answer == null ? null : answer.Save();
  }

  private record Route(Class<?> request, Class<?> answer, Handler<?, ?> handler) {
  }
}
