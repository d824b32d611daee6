package com.ixrorio.hsp.mashup.lighthouse.koush;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;

import org.java_websocket.handshake.ServerHandshake;

/**
 * A WebSocket connection to the lighthouse server that tells its {@link Handler} what happens on it.
 */
public class WebSocketClient {

  /**
   * Hears the connection's events, on the connection's own thread.
   */
  public interface Handler {
    void onConnect();

    void onMessage(String message);

    void onMessage(byte[] data);

    void onDisconnect(int code, String reason);

    void onError(Exception error);
  }

  private final org.java_websocket.client.WebSocketClient client;

  /**
   * @param extraHeaders headers added to the opening handshake; may be null
   */
  public WebSocketClient(URI uri, final Handler handler, Map<String, String> extraHeaders) {
    client = new org.java_websocket.client.WebSocketClient(uri, extraHeaders) {
      @Override
      public void onOpen(ServerHandshake handshake) {
        handler.onConnect();
      }

      @Override
      public void onMessage(String message) {
        handler.onMessage(message);
      }

      @Override
      public void onMessage(ByteBuffer bytes) {
        byte[] data = new byte[bytes.remaining()];
        bytes.get(data);
        handler.onMessage(data);
      }

      @Override
      public void onClose(int code, String reason, boolean remote) {
        handler.onDisconnect(code, reason);
      }

      @Override
      public void onError(Exception error) {
        handler.onError(error);
      }
    };
  }

  /** Starts connecting; the handler hears onConnect once the connection is open. */
  public void connect() {
    client.connect();
  }

  public void send(byte[] data) {
    client.send(data);
  }

  public void disconnect() {
    client.close();
  }

  public boolean isConnected() {
    return client.isOpen();
  }
}
