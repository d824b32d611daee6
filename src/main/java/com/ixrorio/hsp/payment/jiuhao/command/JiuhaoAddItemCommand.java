/*
 * Runs on a worker thread after the store reports a finished payment. It sends the receipt JSON to
 * the server's add-item request for the current payment header and reports the outcome at the
 * CL500_ADD_ITEM stage through the purchase callback. A result code of 0 maps to success, 528389
 * to a no-response status, any other code to a response failure, and a thrown exception to a
 * library exception. In every case the current payment header is cleared at the end, which closes
 * the purchase.
 */
package com.ixrorio.hsp.payment.jiuhao.command;

import android.app.Activity;

import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

public class JiuhaoAddItemCommand implements Runnable {
    private final String TAG = "QihooAddItemCommand";
    private final Activity mActivity;
    /**
     * Receipt JSON built by the caller; it is stored on the status data and sent unchanged to the
     * server.
     */
    private final String mReceiptInfo;

    public JiuhaoAddItemCommand(Activity activity, String receiptInfo) {
        mActivity = activity;
        mReceiptInfo = receiptInfo;
    }

    @Override
    public void run() {

        // Read when run starts; JiuhaoPrepareCommand's pay listener queues this command while the
        // header is still set.
        PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
        ClientStatusData statusData = new ClientStatusData(header);
        statusData.setReceipt(mReceiptInfo);

        Log.d(TAG, "Jiuhao Payment Info : " + mReceiptInfo);

        try {
            // Any exception from the request or from reading its result falls to the catch below
            // and is reported as a library exception.
            HSPPaymentResult result = ServerRequestManager.requestAddItem(header, "", mReceiptInfo);
            String status = result.getPaymentStatus();
            int code = result.getCode();
            String message = result.getMessage();

            Log.d(TAG, "status : "+status);
            Log.d(TAG, "code : "+code);
            Log.d(TAG, "message : "+message);

            if (code == 0) {
                /**
                 * AddItem 성공시 콜백 호출
                 */
                Log.d(TAG, "storegateway AddItem success");
                // On success the server's message becomes the detail, and the server's code (0) is
                // passed through as the code.
                statusData.setDetail(message);
                PaymentUtil.runPurchaseCallback(statusData,
                                        header.getProductId(),
                                        ClientStatus.CL500_ADD_ITEM,
                                        ClientStatusCode.SUCCESS,
                                        code,
                                        message, null, null);
            }

            /**
             * 서버에서 정상적인 response를 하지 못한 경우
             */
            else if (code == 528389) {
                Log.d(TAG, "storegateway responded incorrectly");
            	statusData.setDetail("Server has responded incorrectly");
                // The reported code here is 528384, not the received 528389, and the user sees the
                // network-timeout message instead of the add-item failure message.
                PaymentUtil.runPurchaseCallback(statusData,
                                            header.getProductId(),
                                            ClientStatus.CL500_ADD_ITEM,
                                            ClientStatusCode.NO_RESPONSE,
                                            528384,
                                            statusData.getDetail(),
                                            ResourceUtil.getString("hsp.payment.err.msg.network.timeout"),
                                            null);
            }

            /**
             * 실패 시
             */
            else {
            	Log.d(TAG, "storegateway AddItem fail");

            	// The server's own code is passed through as the error code, and status, code and
            	// message are folded into the detail for diagnosis.
            	statusData.setDetail("AddItem fail. status : " + status + "code : " + code + "message : " + message);
                PaymentUtil.runPurchaseCallback(statusData,
                                            header.getProductId(),
                                            ClientStatus.CL500_ADD_ITEM,
                                            ClientStatusCode.RESPONSE_FAIL,
                                            code,
                                            statusData.getDetail(),
                                            ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"),
                                            null);
            }
        } catch (Exception e) {
            // Reported with 528387 and the exception object so the callback receiver can inspect
            // the cause.
            statusData.setDetail("JiuHaoAddItemTask exception");
            PaymentUtil.runPurchaseCallback(statusData,
                                        header.getProductId(),
                                        ClientStatus.CL500_ADD_ITEM,
                                        ClientStatusCode.LIBRARY_EXCEPTION,
            								528387,
                                        statusData.getDetail(),
                                        ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"),
                                        e);
        } finally {
            // Runs after every branch and after the catch, so the next purchase never starts with
            // this header. Callbacks above must therefore read the header before this point.
            PaymentStateManager.setCurrentPaymentHeader(null);
        }
    }
}
