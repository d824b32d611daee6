/*
 * MRS callbacks that route server replies to waiting SyncCallRequest entries. A failed delivery
 * reads the transaction id from the undelivered request at the request offset and completes that
 * request with null. A received packet that is not 4 bytes long goes to
 * HSPMashupService.handleResponseHooker under its message id, then to the request whose
 * transaction id is at offset 4. Errors are only logged.
 */
package com.ixrorio.hsp.mashup.mrs;

import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.util.ByteUtil;
import com.ixrorio.hsp.util.Log;
import com.nhncorp.mrs.CallbackHandler;
import com.nhncorp.mrs.MRSError;
import com.nhncorp.mrs.MRSSocket;
import com.nhncorp.mrs.address.Address;

final class ResponseCallbackHandler implements CallbackHandler {

  private static final String TAG = "ResponseCallbackHandler";

  private static final int INDEX_ANS_TRANSACTION_ID = 4;

  public void onDeliverFail(MRSSocket mrsSocket, Address destination, byte[] message) {
    long transactionId = ByteUtil.getLong(message, MrsConnectionManager.INDEX_REQ_TRANSACTION_ID);
    Log.d(TAG, "onDeliverFail: " + transactionId + "," + new String(message));
    SyncCallRequest.setResponse(transactionId, null);
  }

  public void onError(MRSSocket mrsSocket, Address destination, MRSError error) {
    Log.d(TAG, "onError: ErrorCode = " + error.getErrorCode());
  }

  public void onReceived(MRSSocket mrsSocket, Address source, Address destination, byte[] message) {
    Log.d(TAG, "onReceived: " + new String(message));
    // A 4-byte packet completes nothing, so its caller waits until timeout.
    if (message.length == 4) {
      Log.e(TAG, "Invailed Response");
    } else {
      long transactionId = ByteUtil.getLong(message, INDEX_ANS_TRANSACTION_ID);
      int msgId = ByteUtil.getInt(message, 0);
      Log.d(TAG, "onReceived: transactionId = " + transactionId);
      HSPMashupService.handleResponseHooker(msgId, message);
      SyncCallRequest.setResponse(transactionId, message);
    }
  }

}
