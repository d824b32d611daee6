/*
 * Matches replies to blocked callers by transaction id through one static map shared by all
 * requests. Creating an instance registers it; setResponse removes the entry, stores the bytes and
 * unlocks the lock that waitResponse waits on. A null response means none was stored, or a failed
 * delivery was reported.
 */
package com.ixrorio.hsp.mashup.mrs;

import com.ixrorio.hsp.util.MutexLock;

import java.util.LinkedHashMap;
import java.util.Map;

class SyncCallRequest {

  private static final Map<Long, SyncCallRequest> syncCallRequestMap = new LinkedHashMap<Long, SyncCallRequest>();
  private final MutexLock lock = MutexLock.createLock();

  private byte[] mResponseMessage;

  SyncCallRequest(long transactionId) {
    synchronized (syncCallRequestMap) {
      syncCallRequestMap.put(transactionId, this);
    }
  }

  static void setResponse(long transactionId, byte[] responseMessage) {
    synchronized (syncCallRequestMap) {
      // Removal answers each id at most once; unknown or repeated ids are ignored.
      final SyncCallRequest syncCallData = syncCallRequestMap.remove(transactionId);
      if (syncCallData != null) {
        syncCallData.setResponseMessage(responseMessage);
      }
    }
  }

  void waitResponse(long timeout) {
    lock.lock(timeout);
  }

  byte[] getResponseMessage() {
    return mResponseMessage;
  }

  private void setResponseMessage(byte[] responseMessage) {
    this.mResponseMessage = responseMessage;
    this.lock.unlock();
  }
}
