// Stands in for the HSP game server behind MRS and the lighthouse: takes each XDR request the SDK sends (through
// MrsRelay or LighthouseServer), loads it as the Req* class its message id names, and answers the matching Ans*
// with the request's transaction id, status 0 and data computed from what it was sent and what it keeps.
// Each service registers its requests in one method called from the constructor (presence(), profiles()).
package stubs.server;

import XDR.IMessage;

import com.ixrorio.hsp.xdr.hsp13.request.ReqGetProfileOnlineList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqHeader;
import com.ixrorio.hsp.xdr.hsp13.request.ReqHeartBeat2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoSetOnline;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetOffline;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetOnline2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetOnline4;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetProfileOnlineList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsHeader;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNeoSetOnline;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetOffline;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetOnline2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetOnline4;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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

  private final Map<Integer, Route> routes = new ConcurrentHashMap<>();
  /** Profiles, rankings, coins, LINE friends and messages, game mails. */
  public final SocialServices social;

  public GameServer() {
    presence();
    profiles();
    social = new SocialServices(this);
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
          a.profileMap.put(memberNo, social.profiles.computeIfAbsent((Long) memberNo, SocialServices::profile));
        }
      }
    });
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
