// Stands in for the lighthouse server, the WebSocket endpoint the SDK reaches when the launching info names
// LIGHTHOUSE: on 127.0.0.1 at an ephemeral port, each binary frame is an XDR request for GameServer and its answer
// goes back as a binary frame; a request the game server cannot take is answered by the JSON text frame
// [type, {"reqUri", "trId", "status"}, {request data}] that WebSocketConnectionManager reads as an error.
package stubs.server;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class LighthouseServer extends WebSocketServer {
  private static final int INDEX_REQ_TRANSACTION_ID = 16;

  /** The game server it hands requests to. */
  public volatile GameServer server;
  private final CountDownLatch started = new CountDownLatch(1);

  public LighthouseServer(GameServer server) throws InterruptedException {
    super(new InetSocketAddress("127.0.0.1", 0));
    this.server = server;
    setDaemon(true);
    start();
    started.await(10, TimeUnit.SECONDS);
  }

  /** "ws://127.0.0.1:port/": the launching info's LIGHTHOUSE. */
  public String url() {
    return "ws://127.0.0.1:" + getPort() + "/";
  }

  @Override
  public void onMessage(WebSocket connection, ByteBuffer message) {
    byte[] request = new byte[message.remaining()];
    message.get(request);
    try {
      byte[] answer = server.dispatch(request);
      if (answer != null) {
        connection.send(answer);
      }
    } catch (Exception e) {
      connection.send(String.format("[\"error\",{\"reqUri\":\"%s\",\"trId\":%d,\"status\":404},{}]",
          e.getMessage(), ByteBuffer.wrap(request).getLong(INDEX_REQ_TRANSACTION_ID)));
    }
    // WebSocketServer drops the write demand of a frame queued while it ends a write, and the frame stays unsent:
    // demand the write again until the frame is out.
    while (connection.isOpen() && connection.hasBufferedData()) {
      LockSupport.parkNanos(1000000);
      onWriteDemand(connection);
    }
  }

  @Override
  public void onStart() {
    started.countDown();
  }

  @Override
  public void onOpen(WebSocket connection, ClientHandshake handshake) {
  }

  @Override
  public void onClose(WebSocket connection, int code, String reason, boolean remote) {
  }

  @Override
  public void onMessage(WebSocket connection, String message) {
  }

  @Override
  public void onError(WebSocket connection, Exception error) {
  }
}
