/*
 * Runs on a worker thread to ask the store gateway server to grant the purchased item. It builds
 * an MD5 receipt from the current header's member number, salt and transaction id, sends it with
 * requestAddItem, and maps the reply to a purchase callback at the add-item stage. The activity
 * passed in is handed to finishActivity when the request ends.
 */
package com.ixrorio.hsp.payment.chukong.command;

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
import com.ixrorio.hsp.util.SecurityUtil;

/**
 * add chukong item task
 */
public class ChuKongAddItemCommand implements Runnable {
    private final String TAG = "ChuKongAddItemCommand";

    /**
     * Activity passed to PaymentUtil.finishActivity once the request is over.
     */
    private final Activity mActivity;

    /**
     * Constructor
     *
     * @param activity
     */
    public ChuKongAddItemCommand(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        // ChuKongPrepareCommand sets txId on this shared header after a successful prepare, so the
        // receipt uses that server-issued id.
        PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();

        long txId = header.getTxId();
        long memberNo = header.getMemberNo();
        String salt = "SALT_PLACEHOLDER";

        // Receipt = MD5 of member number, salt and transaction id
        String encryptedData = SecurityUtil.makeMD5(memberNo + salt + txId);

        HSPPaymentResult hspPaymentResult;
        // encryptedData is built before this try so the catch block can still include the receipt
        // in its status data.
        try {
            Log.d(TAG, "Encrypted Data created");

            hspPaymentResult = ServerRequestManager.requestAddItem(header, "", encryptedData);

            String status = hspPaymentResult.getPaymentStatus();
            int code = hspPaymentResult.getCode();
            String message = hspPaymentResult.getMessage();
            Log.d(TAG, "status : " + status);
            Log.d(TAG, "code : " + code);
            Log.d(TAG, "message : " + message);

            ClientStatusData clientSatusData = new ClientStatusData(header.clone(), message, "", encryptedData, 0);

            // Result code 528389 is reported as NO_RESPONSE with error code 528384 and the network
            // timeout message. The return still runs the finally block, so the activity is
            // finished on this path too.
            if (code == 528389) {
                clientSatusData.setDetail("Server has responded incorrectl");
                Log.d(TAG, "requestAddItem responseMap : null");
                PaymentUtil.runPurchaseCallback(clientSatusData, header.getProductId(), ClientStatus.CL500_ADD_ITEM,
                        ClientStatusCode.NO_RESPONSE, 528384, clientSatusData.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
                return;
            }

            // Code 0 is success: the server message becomes the detail, and no user-facing error
            // text or exception is passed.
            if (code == 0) {
                clientSatusData.setDetail(message);
                Log.d(TAG, "storegateway AddItem success");
                PaymentUtil.runPurchaseCallback(clientSatusData, header.getProductId(), ClientStatus.CL500_ADD_ITEM, ClientStatusCode.SUCCESS,
                        code, message, null, null);
            } else {
                // Any other code is a refusal. The detail joins status, code and message, and the
                // server code itself is forwarded as the error code.
                clientSatusData.setDetail("AddItem fail. status : " + status + "code : " + code + "message : " + message);
                Log.d(TAG, "storegateway AddItem fail");
                PaymentUtil.runPurchaseCallback(clientSatusData, header.getProductId(), ClientStatus.CL500_ADD_ITEM, ClientStatusCode.RESPONSE_FAIL,
                        code, clientSatusData.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), null);
            }

        } catch (Exception e) {
            // Exceptions from the request or from reading its result land here as
            // LIBRARY_EXCEPTION with error code 528387.
            ClientStatusData clientSatusData = new ClientStatusData(header, "ChuKongAddItemTask exception", "",
                    encryptedData, 0);
            PaymentUtil.runPurchaseCallback(clientSatusData, header.getProductId(), ClientStatus.CL500_ADD_ITEM,
                    ClientStatusCode.LIBRARY_EXCEPTION, 528387, clientSatusData.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), e);
        } finally {
            // Runs after every branch, including the early return and the catch, so finishActivity
            // is called on every path.
            PaymentUtil.finishActivity(mActivity);
        }

    }

}
