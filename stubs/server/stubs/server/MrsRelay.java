// Stands in for the MRS relay (the MFS servers of the launching info) between the SDK's MRS client and the game
// server: on 127.0.0.1 at an ephemeral port it answers CONNECT (control version 1, a hello interval above 0), takes
// UPDATE, HELLO and DISCONNECT, hands each data frame sent to the game server's address to GameServer and sends the
// answer back with source and destination swapped. A frame it cannot deliver comes back as DELIVERFAIL.
package stubs.server;

import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressUtil;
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

public final class MrsRelay {
  /** The game server's MRS address: the launching info names it as NOMAD. */
  public static final String GAME_SERVER = "A:0:10212";
  /** Seconds between the client's HELLOs. */
  private static final int HELLO_INTERVAL = 30;

  /** The game server it hands requests to. */
  public volatile GameServer server;
  private final ServerSocket serverSocket;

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
    try (Socket socket = client) {
      DataInputStream in = new DataInputStream(socket.getInputStream());
      OutputStream out = socket.getOutputStream();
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
        }
      }
    } catch (IOException e) {
      // the client went away
    }
  }

  private void relay(DataMessage request, OutputStream out) throws IOException {
    byte[] answer;
    try {
      Address destination = request.getDestinationAddress();
      if (!destination.equals(AddressUtil.createAddress(GAME_SERVER))) {
        throw new IllegalArgumentException("unreachable: " + destination);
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

  private static void write(OutputStream out, Message message) throws IOException {
    for (byte[] part : message.toListOfByteArray()) {
      out.write(part);
    }
    out.flush();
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
