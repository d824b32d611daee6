/*
 * Grants the purchased item after a completed Naver payment and runs on the thread pool. run
 * builds a JSON receipt from the store result and its signature, then sends it with the current
 * payment header in an add-item request. It reports success or failure through the purchase
 * callback at the add-item stage and then finishes the purchase activity.
 */
package com.ixrorio.hsp.payment.naver.command;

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
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.nhn.android.appstore.iap.result.NIAPResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NaverAddItemCommand implements Runnable {
    private final String TAG = "NaverAddItemCommand";

    private final Activity mActivity;
    /**
     * Store result passed from NaverIAPActivity.onPaymentCompleted. Its result string is the
     * receipt, and its extra value is JSON that carries the signature.
     */
    private final NIAPResult mResult;

    public NaverAddItemCommand(Activity activity, NIAPResult result) {
        mActivity = activity;
        mResult = result;
    }

    public void run() {

        final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
        final ClientStatusData data = new ClientStatusData(paymentHeader);

        Log.d(TAG, "mResult.getExtraValue : " + mResult.getExtraValue() + ", mResult.getResult()" + mResult.getResult());

        final Map<String,Object> receiptInfoMap = new HashMap<String,Object>();
        // If the extra JSON has no signature key, get returns null and that null is stored under
        // signature; the receipt is still sent.
        final Map<String,Object> extraMap = Collections.unmodifiableMap(SimpleJsonParser.json2Map(mResult.getExtraValue()));
        receiptInfoMap.put("signature", extraMap.get("signature"));
        receiptInfoMap.put("receipt",mResult.getResult());

        // The receipt JSON holds two keys, signature and receipt, and is also kept on data for the
        // callback.
        final String requestStoreAddInfo = PaymentUtil.makeJSONString(receiptInfoMap);
        Log.d(TAG, "requestStoreAddInfo : " + requestStoreAddInfo);
        data.setReceipt(requestStoreAddInfo);

        final HSPPaymentResult result = ServerRequestManager.requestAddItem(paymentHeader, "", requestStoreAddInfo);

        String status = result.getPaymentStatus();
        int code = result.getCode();
        String message = result.getMessage();
        Log.d(TAG, "status : " + status);
        Log.d(TAG, "code : " + code);
        Log.d(TAG, "message : " + message);

        // Only code 0 counts as success. The server message becomes both the detail and the
        // callback message, with no user-facing error text.
        if(code == 0) {
            data.setDetail(message);
            PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL500_ADD_ITEM,
                    ClientStatusCode.SUCCESS, code, message, null, null);
        } else {
            // Any other code passes the server code through and shows the give-item failure
            // string.
            data.setDetail("AddItem fail. status : " + status + "code : " + code + "message : " + message);
            PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL500_ADD_ITEM,
                    ClientStatusCode.RESPONSE_FAIL, code, data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), null);
        }

        // Runs after either callback, so the purchase activity closes whatever the outcome of the
        // grant.
        PaymentUtil.finishActivity(mActivity);
    }
}
