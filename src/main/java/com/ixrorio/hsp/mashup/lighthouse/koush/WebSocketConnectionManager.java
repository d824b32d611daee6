/*
 * Sends byte-array request packets over a WebSocket to the LightHouse URL from LncInfoManager,
 * connecting on demand. syncCall connects if needed, registers a SyncCallRequest under the
 * request's transaction id, sends, and waits until the inner handler routes the matching reply
 * through SyncCallRequest.setResponse. asyncCall only sends on an existing connection. The public
 * methods and the handler's socket clearing synchronize on one lock, while the message callbacks
 * take no lock, so replies can be delivered while syncCall holds it. A timeout or failure
 * disconnects, so the next syncCall reconnects.
 */
package com.ixrorio.hsp.mashup.lighthouse.koush;

import android.text.TextUtils;

import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.mashup.ConnectionManager;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.util.ByteUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.MutexLock;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public final class WebSocketConnectionManager implements ConnectionManager {

  private static final String TAG = "WebSocketConnectionManager";

  /**
   * Offset of the transaction id in a request packet; with INDEX_ANS_TRANSACTION_ID, a request
   * carrying id 42 here is answered by a reply carrying 42 there.
   */
  private static final int INDEX_REQ_TRANSACTION_ID = 16;
  /**
   * Offset of the transaction id in a reply, after the message id that is read with getInt at
   * offset 0.
   */
  private static final int INDEX_ANS_TRANSACTION_ID = 4;
  private final Object lock = new Object();
  private final String mLightHouseUrl;
  /**
   * Null when no connection is held; each connect attempt replaces it with a new client.
   */
  private WebSocketClient webSocket;

  /**
   * Stores the URL only and opens no connection; a null or empty URL throws
   * IllegalArgumentException.
   */
  public WebSocketConnectionManager() throws URISyntaxException {
    Log.i(TAG, "WebSocketConnectionManager");
    final String lightHouseUrl = LncInfoManager.getLightHouseUrl();
    if (TextUtils.isEmpty(lightHouseUrl)) {
      Log.e(TAG, "No LightHouse Server URL");
      throw new IllegalArgumentException("No LightHouse Server URL");
    } else {
      Log.i(TAG, "ConnectionManager: " + lightHouseUrl);
      mLightHouseUrl = lightHouseUrl;
    }
  }

  public boolean isConnected() {
    synchronized (lock) {
      return (webSocket != null) && webSocket.isConnected();
    }
  }

  /**
   * Returns null when no connection could be made, on timeout, on an error reply delivered as
   * text, or on any exception.
   */
  public byte[] syncCall(byte[] message, long timeout) {
    synchronized (lock) {
      Log.i(TAG, "syncCall");
      byte[] responseMessage = null;

      try {

        connect(timeout);
        // connect can return without a connection after a failed attempt or a timeout, so the
        // state is checked again here.
        if (!isConnected())
          return null;

        long transactionId = ByteUtil.getLong(message, INDEX_REQ_TRANSACTION_ID);

        Log.i(TAG, "request packet transaction id = " + transactionId);
        Log.i(TAG, "request packet length = " + message.length);

        // Registered before sending, so that a reply arriving quickly finds its entry instead of
        // being dropped.
        SyncCallRequest request = new SyncCallRequest(transactionId);

        webSocket.send(message);

        request.waitResponse(timeout);

        responseMessage = request.getResponseMessage();
        if (responseMessage != null) {
          Log.i(TAG, "response packet length = " + responseMessage.length);
        } else {
          Log.e(TAG, "Timeout is occured.");
          // Dropping the socket makes the next syncCall build a fresh connection rather than reuse
          // one that did not answer.
          disconnect();
        }

      } catch (Exception ex) {
            Log.e(TAG, "syncCall is failed", ex);
        disconnect();
        responseMessage = null;
      }
      return responseMessage;
    }
  }

  /**
   * Never connects: when no connection is open the message is dropped, and no reply is waited for.
   */
  public void asyncCall(byte[] message) {
    synchronized (lock) {
      try {
        if (isConnected()) {
          webSocket.send(message);
        }
      } catch (Exception ex) {
            Log.e(TAG, "asyncCall is failed", ex);
        disconnect();
      }
    }
  }

  // 커넥션을 맺고 응답이 돌아오기 전까지 block
  private void connect(final long timeout) throws Exception {
    synchronized (lock) {
      Log.d(TAG, "connect");
      if (!isConnected()) {
        Log.i(TAG, "try connect: " + mLightHouseUrl);
        // A new lock is made for each attempt. The handler unlocks it on connect, disconnect or
        // error, so the wait below ends on any of these or after the timeout.
        final MutexLock connectLock = MutexLock.createLock();
        try {
          final WebSocketHandlerImpl handler = new WebSocketHandlerImpl(connectLock);
          webSocket = new WebSocketClient(URI.create(mLightHouseUrl), handler, null);
          // The handler remembers its own client so that clearOwnSocket can tell it apart from a
          // newer connection.
          handler.client = webSocket;
          webSocket.connect();
        } catch (Exception ex) {
                // The exception is only logged; the caller's isConnected check decides whether the
                // attempt worked.
                Log.e(TAG, "connect failed", ex);
        }
        connectLock.lock(timeout);
        Log.i(TAG, "connected: " + webSocket);
      }
    }
  }

  public void disconnect() {
    synchronized (lock) {
      Log.i(TAG, "disconnect");
      try {
        if (isConnected()) {
          webSocket.disconnect();
        }
      } catch (Exception ex) {
            Log.e(TAG, ex.toString(), ex);
      } finally {
        // Cleared in finally so that a failing disconnect still leaves no socket behind.
        webSocket = null;
      }
    }
  }

  /**
   * One instance serves one connection attempt and its client.
   */
  private class WebSocketHandlerImpl implements WebSocketClient.Handler {
    private final MutexLock connectLock;
    private WebSocketClient client;

    WebSocketHandlerImpl(MutexLock lock) {
      connectLock = lock;
    }

    public void onConnect() {
        Log.d(TAG, "onConnect");
      try {
        connectLock.unlock();
      } catch (Exception ex) {
            Log.e(TAG, "onConnect", ex);
      }
    }

    /**
     * Text frames are handled as error reports: a JSON array with a type at index 0 and an object
     * at index 1 holding reqUri, trId and status. The waiting request for trId is completed with
     * null.
     */
    public void onMessage(String message) {
        Log.d(TAG, "onMessage: " + message);
      try {
        JSONArray errorMessage = (JSONArray) JSONValue.parse(message);
        JSONObject errorInfo = (JSONObject) errorMessage.get(1);
        String requestUri = (String) errorInfo.get("reqUri");
        long transactionId = ((Long) errorInfo.get("trId")).longValue();
        int statusCode = (int) ((Long) errorInfo.get("status")).longValue();

          Log.w(TAG, "onError(type=" + errorMessage.get(0) + ",reqUri=" + requestUri + ",trId="
          + transactionId + ",status=" + statusCode + ")");

        JSONObject requestData = (JSONObject) errorMessage.get(2);
        SyncCallRequest.setResponse(transactionId, (byte[]) null);
      } catch (Exception ex) {
            Log.e(TAG, "onTextMessage", ex);
      }
    }

    public void onMessage(byte[] data) {
        Log.d(TAG, "onMessage: " + data);
      try {
        // A 4-byte packet is rejected; the caller waiting on it keeps waiting until its timeout.
        if (data.length == 4) {
              Log.e(TAG, "Invailed Response");
        } else {
          int msgId = ByteUtil.getInt(data, 0);

          long transactionId = ByteUtil.getLong(data, INDEX_ANS_TRANSACTION_ID);

            Log.d(TAG, "onReceived: transactionId = " + transactionId);
          HSPMashupService.handleResponseHooker(msgId, data);
          // The hook runs before the waiting caller is woken.
          SyncCallRequest.setResponse(transactionId, data);
        }
      } catch (Exception ex) {
            Log.e(TAG, "onBinaryMessage", ex);
      }
    }

    public void onDisconnect(int code, String reason) {
        Log.d(TAG, "onDisconnect: " + code);
      try {
        // Unlocking here keeps connect from waiting out the full timeout when the attempt ends in
        // a disconnect.
        connectLock.unlock();
        clearOwnSocket();
      } catch (Exception ex) {
            Log.e(TAG, "onDisconnect", ex);
      }
    }

    public void onError(Exception error) {
        Log.d(TAG, "onError: " + error, error);
      try {
        connectLock.unlock();
        clearOwnSocket();
      } catch (Exception ex) {
            Log.e(TAG, "onDisconnect", ex);
      }
    }

    private void clearOwnSocket() {
      synchronized (lock) {
        // Only the current socket is cleared, so a late callback from an old client cannot drop a
        // newer connection.
        if (webSocket == client) {
          webSocket = null;
        }
      }
    }
  }
}
