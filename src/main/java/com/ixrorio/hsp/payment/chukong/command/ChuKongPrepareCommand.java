/*
 * Runs on a worker thread to register the purchase with the store gateway server before the
 * ChuKong payment starts. It sends requestPrepare for the current payment header, stores the
 * returned transaction id on that shared header and records a CL200 success status. It then turns
 * the prodInfo object of the reply into a read-only map for ChuKongWrapper.purchase. Each failure
 * is reported through one ClientStatusData at the prepare stage.
 */
package com.ixrorio.hsp.payment.chukong.command;

import android.app.Activity;

import com.ixrorio.hsp.payment.chukong.ChuKongWrapper;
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

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * ChuKongPrepareCommand
 *
 */
public class ChuKongPrepareCommand implements Runnable {
    private final String TAG = "ChuKongPrepareCommand";

    /**
     * Activity that supplies the application context and owns the progress dialog to stop.
     */
    private final Activity mActivity;

    /**
     * Constructor
     *
     * @param activity
     */
    public ChuKongPrepareCommand(Activity activity) {
        mActivity = activity;
    }


    @Override
    public void run() {

        PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
        // One status object is reused on all paths, so the catch block reports with the same
        // header.
        ClientStatusData clientSatusData = new ClientStatusData(paymentHeader);

        try {

            HSPPaymentResult hspPaymentResult = ServerRequestManager.requestPrepare(paymentHeader, "");

            // 528389 is reported as NO_RESPONSE with error code 528384 and the timeout message,
            // and the command stops there.
            if (hspPaymentResult.getCode() == 528389) {
                clientSatusData.setDetail("Server has responded incorrectly");
                PaymentUtil.runPurchaseCallback(clientSatusData, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
                        ClientStatusCode.NO_RESPONSE, 528384, clientSatusData.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
                return;
            }

            if (hspPaymentResult.getCode() == 0) {
                //SUCCESS
                long txId = hspPaymentResult.getTxId();

                // A success code with txId 0 still counts as a failure: the header is left
                // unchanged and RESPONSE_FAIL with 524289 is reported.
                if (txId == 0) {
                    clientSatusData.setDetail("prepareResponse txId is zero.");
                    PaymentUtil.runPurchaseCallback(clientSatusData, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
                            ClientStatusCode.RESPONSE_FAIL, 524289, clientSatusData.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.exception"), null);

                } else {
                    // Writing txId onto the shared header lets later steps that read
                    // PaymentStateManager's current header use it, such as the receipt in
                    // ChuKongAddItemCommand.
                    paymentHeader.setTxId(txId);
                    Log.d(TAG, "Prepare success txId:" + txId);
                    clientSatusData.setHeader(paymentHeader);
                    clientSatusData.setDetail("Prepare success");
                    // Update the client status(2xx)
                    PaymentUtil.updateClientStatus(mActivity.getApplicationContext(), clientSatusData, ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.SUCCESS);

                    String prepareResponseStr = hspPaymentResult.getJsonInfos();

                    // If the reply is not valid JSON, or its prodInfo is missing or not an object,
                    // an exception is thrown here and reported by the catch below.
                    JSONObject purchasetInfo = new JSONObject(prepareResponseStr);
                    JSONObject pInfo =  (JSONObject) purchasetInfo.get("prodInfo");

                    // The dialog shown by ChuKongPurchase is closed before the ChuKong purchase
                    // begins.
                    PaymentUtil.stopProgressDialog(mActivity);

                    Map<String, Object> params = null;
                    if(pInfo != null){
                        Log.d(TAG, "pInfo ::" + pInfo);
                        // prodInfo is converted to a map through its JSON text and wrapped so the
                        // wrapper cannot change it.
                        params = Collections.unmodifiableMap(SimpleJsonParser.json2Map(pInfo.toString()));

                        // purchase Chukong
                        ChuKongWrapper.getInstance().purchase(params);
                    }else{
                        clientSatusData.setDetail("ChuKongPrepareCommand exception pInfo is null");
                        PaymentUtil.runPurchaseCallback(clientSatusData, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
                                ClientStatusCode.LIBRARY_EXCEPTION, 528387, clientSatusData.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
                    }


                }
            } else {
                // Any other code is forwarded as the error code, with the server message used both
                // as the detail and as the user-facing text.
                clientSatusData.setDetail(hspPaymentResult.getMessage());
                PaymentUtil.runPurchaseCallback(clientSatusData, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
                        ClientStatusCode.RESPONSE_FAIL, hspPaymentResult.getCode(), clientSatusData.getDetail(), clientSatusData.getDetail(), null);
            }

        } catch (Exception e) {
            // Exceptions from the request, the JSON parsing or the wrapper call are reported as
            // LIBRARY_EXCEPTION with 528387 and the exception attached.
            clientSatusData.setDetail("ChuKongPrepareCommand exception");
            PaymentUtil.runPurchaseCallback(clientSatusData, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
                    ClientStatusCode.LIBRARY_EXCEPTION, 528387, clientSatusData.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
        }
    }
}
