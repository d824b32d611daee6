// Stands in for the MRS server (the MFS servers of the launching info) between MRS clients and the game server: on
// 127.0.0.1 at an ephemeral port it answers CONNECT (control version 1, a hello interval above 0), takes HELLO and
// DISCONNECT, hands each data frame sent to the game server's address to GameServer and sends the answer back with
// source and destination swapped. It keeps the addresses each connection registers with UPDATE (its sockets' unicast
// addresses, instance 0, and the groups they join) and delivers a frame sent to such an address to the connection
// that holds it: every one for a multicast address, one for any other. A frame it cannot deliver comes back as
// DELIVERFAIL.
package stubs.server;

import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressUtil;
import com.nhncorp.mrs.address.MulticastAddress;
import com.nhncorp.mrs.address.UnicastAddress;
import com.nhncorp.mrs.controlvo.BaseControlVO;
import com.nhncorp.mrs.controlvo.ConnectVO;
import com.nhncorp.mrs.message.ControlMessage;
import com.nhncorp.mrs.message.DataMessage;
import com.nhncorp.mrs.message.MRSMessage;
import com.nhncorp.mrs.message.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MrsRelay {
  /** The game server's MRS address: the launching info names it as NOMAD. */
  public static final String GAME_SERVER = "A:0:10212";
  /** Seconds between the client's HELLOs. */
  private static final int HELLO_INTERVAL = 30;

  /** The game server it hands requests to. */
  public volatile GameServer server;
  private final ServerSocket serverSocket;
  /** The addresses each client connection, by its stream, registered. */
  private final Map<OutputStream, Set<Address>> clients = new ConcurrentHashMap<>();

  public MrsRelay(GameServer server) throws IOException {
    this.server = server;
    serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    daemon(this::accept);
  }

  /** "127.0.0.1:port": the launching info's MFS. */
  public String address() {
    return "127.0.0.1:" + serverSocket.getLocalPort();
  }

  private static void daemon(Runnable work) {
    Thread thread = new Thread(work, "MrsRelay");
    thread.setDaemon(true);
    thread.start();
  }

  private void accept() {
    try {
      while (true) {
        Socket client = serverSocket.accept();
        daemon(() -> serve(client));
      }
    } catch (IOException e) {
      // closed
    }
  }

  private void serve(Socket client) {
    OutputStream out = null;
    try (Socket socket = client) {
      DataInputStream in = new DataInputStream(socket.getInputStream());
      out = socket.getOutputStream();
      clients.put(out, ConcurrentHashMap.newKeySet());
      while (true) {
        byte[] header = new byte[MRSMessage.BASIC_HEADER_SIZE];
        in.readFully(header);
        byte[] body = new byte[MRSMessage.calculateMessageLength(header) - header.length];
        in.readFully(body);
        MRSMessage message = MRSMessage.messageFactory(header, body);
        if (message instanceof DataMessage) {
          relay((DataMessage) message, out);
        } else if (BaseControlVO.transformToControlVo(body) instanceof ConnectVO) {
          write(out, Control.connected(body));
        } else {
          Control.update(body, clients.get(out));
        }
      }
    } catch (IOException | IllegalMRSObjectException e) {
      // the client went away, or registered what is no address
    } finally {
      if (out != null) {
        clients.remove(out);
      }
    }
  }

  private void relay(DataMessage request, OutputStream out) throws IOException {
    byte[] answer;
    try {
      Address destination = request.getDestinationAddress();
      if (!destination.equals(AddressUtil.createAddress(GAME_SERVER))) {
        if (!deliver(request)) {
          throw new IllegalArgumentException("unreachable: " + destination);
        }
        return;
      }
      answer = server.dispatch(request.getBody());
    } catch (Exception e) {
      write(out, Control.deliverFail(request));
      return;
    }
    if (answer != null) {
      write(out, DataMessage.createInstance(request.getDestinationAddress(), request.getSourceAddress(), answer));
    }
  }

  /** Hands a frame to the connections that registered its destination; false when none did. */
  private boolean deliver(DataMessage frame) throws IOException, IllegalMRSObjectException {
    Address destination = frame.getDestinationAddress();
    if (destination instanceof UnicastAddress) {
      UnicastAddress unicast = (UnicastAddress) destination;
      destination = AddressUtil.createUnicastAddress(unicast.getIdcId(), unicast.getHostID(), unicast.getSequenceNo(), 0);
    }
    boolean delivered = false;
    for (Map.Entry<OutputStream, Set<Address>> client : clients.entrySet()) {
      if (client.getValue().contains(destination) && (!delivered || destination instanceof MulticastAddress)) {
        write(client.getKey(), frame);
        delivered = true;
      }
    }
    return delivered;
  }

  private static void write(OutputStream out, Message message) throws IOException {
    synchronized (out) {
      for (byte[] part : message.toListOfByteArray()) {
        out.write(part);
      }
      out.flush();
    }
  }

  /** The relay's control messages, in the library's layout (see ConnectVO, DeliverFailVO) with its message ids. */
  private abstract static class Control extends BaseControlVO {
    /**
     * The answer to a CONNECT request: the request's fields (id, operation, version, area id, hello and dead
     * intervals, error code, options) made a response with the intervals and no error.
     */
    static ControlMessage connected(byte[] request) {
      return ControlMessage.createInstance(ByteBuffer.wrap(request.clone()).put(4, (byte) RESPONSE)
          .putInt(5, CONTORLVERSION).putInt(11, HELLO_INTERVAL).putInt(15, HELLO_INTERVAL * 3)
          .putInt(19, ErrorCode.ERROR_NONE.getIntCode()).array());
    }

    /** UPDATE (id, operation: 1 REGISTER or 2 UNREGISTER, the addresses) applied to what a connection holds. */
    static void update(byte[] body, Set<Address> held) throws IllegalMRSObjectException {
      ByteBuffer update = ByteBuffer.wrap(body);
      if (update.getInt() == UPDATE_MSGID) {
        boolean register = update.get() == 1;
        for (int count = update.getInt(); count > 0; count--) {
          byte[] address = new byte[Address.BINARY_ADDRESS_SIZE];
          update.get(address);
          if (register) {
            held.add(AddressUtil.createAddress(address));
          } else {
            held.remove(AddressUtil.createAddress(address));
          }
        }
      }
    }

    /** DELIVERFAIL for a data frame, back to its source: the frame's source, the reason, the frame. */
    static ControlMessage deliverFail(DataMessage failed) throws IOException {
      ByteArrayOutputStream frame = new ByteArrayOutputStream();
      write(frame, failed);
      return ControlMessage.createInstance(ByteBuffer.allocate(28 + frame.size()).putInt(DELIVERFAIL_MSGID)
          .put(failed.getSourceAddress().toBytes()).putInt(ErrorCode.ERROR_UNREACHABLE.getIntCode())
          .putInt(frame.size()).put(frame.toByteArray()).array());
    }
  }
}
