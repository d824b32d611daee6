/*
 * Lets a caller block until the reply with a given transaction id arrives. The constructor
 * registers the instance in a static map that all requests share. setResponse removes the entry
 * for an id, stores the bytes and unlocks that instance's lock, ending the caller's waitResponse.
 * A null getResponseMessage means nothing was stored, or a null reply was delivered.
 */
package com.ixrorio.hsp.mashup.lighthouse.koush;

import com.ixrorio.hsp.util.MutexLock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 동기호출을 위해 사용되는 클래스
 */
final class SyncCallRequest {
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
      // Removing the entry means each id is answered at most once; replies for ids with no
      // registered or already answered request are dropped.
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
