/*
 * Sends request packets to the nomad server address through an MRS socket, from an MRSEnvironment
 * configured with the MFS address list; both come from LncInfoManager. syncCall builds the
 * environment and socket on demand, registers a SyncCallRequest under the request's transaction
 * id, sends, and waits for ResponseCallbackHandler, run on callbackExecutor, to complete it.
 * Public calls synchronize on one lock, and a timeout or failure tears the environment down so the
 * next syncCall rebuilds it. The host id and sequence id are fixed once per instance.
 */
package com.ixrorio.hsp.mashup.mrs;

import android.text.TextUtils;

import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.mashup.ConnectionManager;
import com.ixrorio.hsp.util.ByteUtil;
import com.ixrorio.hsp.util.Log;
import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.MRSEnvironment;
import com.nhncorp.mrs.MRSSocket;
import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressDuplicationException;
import com.nhncorp.mrs.address.AddressUtil;
import com.nhncorp.mrs.config.MRSConfig;

import java.net.InetSocketAddress;
import java.util.Arrays;

public class MrsConnectionManager implements ConnectionManager {
  private static final String TAG = "ConnectionManager";

  private static final String MRS_NAME = "MRS4GER";
  /**
   * Also read by ResponseCallbackHandler to find the transaction id of an undelivered request.
   */
  static final int INDEX_REQ_TRANSACTION_ID = 16;
  private static final int THREAD_POOL_SIZE = 2;

  private final Object lock = new Object();

  private final ResponseCallbackHandler callbackHandler;
  private final Address nomadMRSAddress;
  private final String[] mfsAddresses;
  private final CoreThreadPoolExecutor callbackExecutor;
  /**
   * Four bytes of the device id hash, filled by makeHostIdAndSequenceId and given to each new
   * environment.
   */
  private final byte[] hostId = new byte[4];
  private final int sequenceId;

  private MRSEnvironment env;
  private MRSSocket socket;

  public MrsConnectionManager() throws IllegalMRSObjectException {
    Log.i(TAG, "MrsConnectionManager");
    final String mfsServerUrl = LncInfoManager.getMFSServerUrl();
    Log.i(TAG, "MFS Server Url = "+mfsServerUrl);
    final String mrsServerUrl = LncInfoManager.getNomadServerUrl();
    Log.i(TAG, "MRS Server Url = "+mrsServerUrl);
    if (TextUtils.isEmpty(mfsServerUrl) || TextUtils.isEmpty(mrsServerUrl)) {
      Log.e(TAG, "No server info");
      throw new IllegalArgumentException("No Server Info");
    } else {
      // With no comma, or a comma only at index 0, the whole string is one entry; "a:1,b:2" gives
      // two.
      if (mfsServerUrl.indexOf(',') <= 0) {
        mfsAddresses = new String[1];
        mfsAddresses[0] = mfsServerUrl;
      } else {
        mfsAddresses = mfsServerUrl.split(",");
      }
      nomadMRSAddress = AddressUtil.createAddress(mrsServerUrl);
    }

    callbackExecutor = new CoreThreadPoolExecutor(THREAD_POOL_SIZE);
    callbackHandler = new ResponseCallbackHandler();
    this.sequenceId = makeHostIdAndSequenceId(HSPUtil.getUniqueDeviceID());
  }

  public boolean isConnected() {
    synchronized (lock) {
      return (socket != null) && (!socket.isClosed());
    }
  }

  public void disconnect() {
    destroyMRSEnvironment();
  }

  public byte[] syncCall(byte[] message, long timeout) {
    synchronized (lock) {
      Log.i(TAG, "syncCall");
      byte[] responseMessage = null;

      try {

        // Reuses an existing environment but reopens the socket if it has closed.
        createMRSEnvironment();

        long transactionId = ByteUtil.getLong(message, INDEX_REQ_TRANSACTION_ID);
        Log.i(TAG, "request packet transaction id = " + transactionId);
        Log.i(TAG, "request packet length = " + message.length);

        final SyncCallRequest request = new SyncCallRequest(transactionId);

        socket.send(nomadMRSAddress, message);

        request.waitResponse(timeout);
        responseMessage = request.getResponseMessage();
        if (responseMessage != null) {
          Log.i(TAG, "response packet length = " + responseMessage.length);
        } else {
          destroyMRSEnvironment();
          Log.e(TAG, "Timeout is occured.");
        }
      } catch (Exception ex) {
        Log.e(TAG, "asyncCall is failed", ex);
        destroyMRSEnvironment();
        responseMessage = null;
      }
      return responseMessage;
    }
  }

  /**
   * Never builds the environment; the message is dropped when no socket is open.
   */
  public void asyncCall(byte[] message) {
    synchronized (lock) {
      try {
        if (isConnected()) {
          socket.send(nomadMRSAddress, message);
        }
      } catch (Exception ex) {
        destroyMRSEnvironment();
        Log.e(TAG, "asyncCall is failed", ex);
      }
    }
  }

  /**
   * Entries without a colon, or with it first or last, are skipped; "host:8080" gives host "host"
   * and port 8080. A non-numeric port throws NumberFormatException, which reaches syncCall's
   * catch.
   */
  private void createMRSEnvironment() throws IllegalMRSObjectException,
      AddressDuplicationException {
    if (env == null) {
      Log.i(TAG, "createMRSEnvironment");
      final MRSConfig config = new MRSConfig();
      for (String mfsAddress : mfsAddresses) {
        int c = mfsAddress.indexOf(':');
        if ((c > 0) && (c < mfsAddress.length() - 1)) {
          String ip = mfsAddress.substring(0, c);
          int port = Integer.valueOf(mfsAddress.substring(c + 1));
          config.addSocketAddress(new InetSocketAddress(ip, port));
        }
      }
      env = new MRSEnvironment(config, MRS_NAME, callbackExecutor);

      env.setHostId(hostId);
    }

    // Runs even when the environment already existed, so a closed socket is replaced.
    openSocket();
  }

  private void destroyMRSEnvironment() {
    if (env != null) {
      // The socket is closed before the environment that created it is shut down.
      closeSocket();
      env.shutdownNow();
      env = null;
      Log.i(TAG, "MRSEnvironment is destroyed");
    }
  }

  private void openSocket() throws IllegalMRSObjectException, AddressDuplicationException {
    if (!isConnected()) {
      // Every socket this instance opens uses the same sequenceId.
      socket = env.createSocket(sequenceId);
      Log.i(TAG, "MRS Socket(seq#=)" + sequenceId + " is created.");

      if (socket == null) {
        Log.e(TAG, "Can't initialize socket.");
        throw new IllegalMRSObjectException("Can't initialize socket.");
      }

      socket.setCallbackHandler(callbackHandler);
    }
  }

  private void closeSocket() {
    try {
      if (isConnected()) {
        socket.close();
      }
    } catch (Exception ex) {
      Log.e(TAG, ex.toString());
    } finally {
      // Cleared in finally, so a failing close still leaves no socket.
      socket = null;
    }
  }

  /**
   * Turns the hash into its unsigned 32-bit value and stores it big-endian in hostId. A hash of -2
   * becomes 4294967294, giving the bytes ff ff ff fe. The returned sequence id is the remainder of
   * System.nanoTime() divided by 65536.
   */
  private int makeHostIdAndSequenceId(String udid) {
    final int udidHash = udid.hashCode();
    final long longHash;
    if (udidHash > 0) {
      longHash = udidHash;
    } else {
      longHash = udidHash + 0xffffffffL + 1L;
    }

    hostId[0] = (byte) (longHash >> 24);
    hostId[1] = (byte) (longHash >> 16);
    hostId[2] = (byte) (longHash >> 8);
    hostId[3] = (byte) (longHash);

    int sequenceId = (int) (System.nanoTime() % 65536);

    Log.i(TAG, "Host ID: " + Arrays.toString(hostId));
    Log.i(TAG, "Sequence ID: " + sequenceId);

    return sequenceId;
  }
}
