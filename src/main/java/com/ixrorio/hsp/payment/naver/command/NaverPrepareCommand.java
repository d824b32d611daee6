/*
 * Performs the prepare step of a Naver purchase on a pool thread. run sends a prepare request for
 * the current payment header and branches on the result code. On success with a nonzero txId, it
 * stores the txId in the shared header, records the prepare stage and starts NaverIAPActivity with
 * the store app id, key and price from the response. Codes 655618 and 655619 report a disagreement
 * and open the returned URL in a web view. Every other outcome, including an exception, ends in a
 * failure callback at the prepare stage.
 */
package com.ixrorio.hsp.payment.naver.command;

import android.app.Activity;
import android.content.Intent;

import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.naver.activity.NaverIAPActivity;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

public class NaverPrepareCommand implements Runnable {

    private final String TAG = "NaverPrepareTask";
    /**
     * Used as the context for the status update and to start the store screen; NaverPurchase
     * passes the activity it was called with.
     */
    private final Activity mActivity;

    public NaverPrepareCommand(Activity activity) {
        mActivity = activity;
    }

    public void run() {
        final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
        final ClientStatusData data = new ClientStatusData(paymentHeader);

        try {
            final HSPPaymentResult result = ServerRequestManager.requestPrepare(paymentHeader, "");
            // This code is reported as NO_RESPONSE with the network-timeout string and a fixed
            // callback code.
            if (result.getCode() == 528389) {
                data.setDetail("Server has responded incorrectly");
                PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, 
                        ClientStatusCode.NO_RESPONSE, 
                        528384, 
                        data.getDetail(), 
                        ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), 
                        null);
            } else if (result.getCode() == 0) {
                final long txId = result.getTxId();
                // A success without a txId is treated as a failure, because NaverIAPActivity
                // rejects a txId that is not positive.
                if (txId == 0) {
                    data.setDetail("prepareResponse txId is zero.");
                    PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, 
                            ClientStatusCode.RESPONSE_FAIL, 
                            524289, 
                            data.getDetail(),
                            ResourceUtil.getString("hsp.payment.err.msg.exception"),
                            null);
                } else {
                    // Written into the shared header so that NaverIAPActivity, which reads the
                    // same current header, sees the txId.
                    paymentHeader.setTxId(txId);
                    Log.d(TAG, "Prepare success txId:" + txId);
                    data.setHeader(paymentHeader);
                    data.setDetail("Prepare success");
                    PaymentUtil.updateClientStatus(mActivity.getApplicationContext(), data, ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.SUCCESS);
                    // A non-string value fails the cast and a null price fails parseDouble; both
                    // land in the catch below as a library exception.
                    final String appCode = (String) result.getJsonInfos("storeAppId");
                    final String iapKey = (String) result.getJsonInfos("iapKey");
                    final String price = (String) result.getJsonInfos("price");

                    Log.d(TAG, "appCode : " + appCode);
                    Log.d(TAG, "price : " + price);

                    final Intent intent = new Intent(mActivity, NaverIAPActivity.class);
                    intent.putExtra("appCode", appCode);
                    intent.putExtra("iapKey", iapKey);
                    // The price is parsed as a double and then truncated; for example, "1200.0"
                    // becomes 1200 and "99.9" becomes 99.
                    intent.putExtra("price", (int)Double.parseDouble(price));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The progress dialog that NaverPurchase opened is closed only on this path,
                    // just before the store screen starts.
                    PaymentUtil.stopProgressDialog(mActivity);
                    mActivity.startActivity(intent);

                }
            } else if (result.getCode() == 655618 || result.getCode() == 655619) {
                // For the agreement codes, the callback runs first with the server's own code, and
                // then the returned URL opens in a web view.
                final String url = result.getReturnUrl();
                data.setDetail("Needs Payment Agreement");
                PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, 
                        ClientStatusCode.DISAGREEMENT, 
                        result.getCode(), data.getDetail(),
                        null, 
                        null);
                PaymentUtil.showWebView(url);
            } else {
                // Any other code passes the server's code through and uses its message as both the
                // detail and the user message.
                final String message = result.getMessage();
                Log.d(TAG, "result:" + message);
                data.setDetail(message);
                PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, 
                        ClientStatusCode.RESPONSE_FAIL, 
                        result.getCode(), 
                        message, 
                        message,
                        null);
            }
        } catch(Exception e) {
            // Reached by exceptions from requestPrepare, the casts, parseDouble or startActivity.
            data.setDetail("NaverPrepare exception");
            PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, 
                    ClientStatusCode.LIBRARY_EXCEPTION, 
                    528387, 
                    data.getDetail(), 
                    ResourceUtil.getString("hsp.payment.err.msg.exception"), 
                    e);
        }
    }
}
