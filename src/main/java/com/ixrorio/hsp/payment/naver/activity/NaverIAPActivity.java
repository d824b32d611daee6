/*
 * Hosts the Naver store purchase screen. onCreate reads the app code, key and price that
 * NaverPrepareCommand put in the intent and checks that the current payment header has a
 * transaction id. It then initializes the store SDK and asks the user to confirm before calling
 * requestPayment. After that, the SDK callbacks drive the flow: a completed payment records the
 * finish status, logs it to the server and queues NaverAddItemCommand to grant the item, errors
 * report a response failure, and a cancel finishes the activity. onDestroy sends a user-cancel
 * callback only when no purchase result has been recorded yet, and then clears the current payment
 * header.
 */
package com.ixrorio.hsp.payment.naver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.naver.command.NaverAddItemCommand;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SecurityUtil;
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.result.NIAPResult;

import java.util.Map;

public class NaverIAPActivity extends NIAPActivity {
    private final static String TAG = "NaverIAPActivity";
    /**
     * Kept so the anonymous dialog listeners and the SDK callbacks can finish this activity.
     */
    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        setContentView(ResourceUtil.getLayout("hsp_payment_translucent"));

        final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
        final ClientStatusData data = new ClientStatusData(paymentHeader);

        // A txId of zero or below means prepare stored none. The branch below then reports an
        // exception and finishes without opening the store.
        long txId = paymentHeader.getTxId();
        final String productId = paymentHeader.getProductId();

        try {
            String appCode = getIntent().getStringExtra("appCode");
            String iapKey = getIntent().getStringExtra("iapKey");
            // Price defaults to 0 when the extra is absent. NaverPrepareCommand stores it as an
            // int truncated from the server's string.
            final int price = getIntent().getIntExtra("price", 0);

            if (txId <= 0) {
                data.setDetail("Not found txId");
                PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL300_REQUEST_PURCHASE,
                        ClientStatusCode.LIBRARY_EXCEPTION, 528387, data.getDetail(),
                        ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
                mActivity.finish();
            } else {
                // initialize runs before the dialog is shown, so it has always been called by the
                // time the confirm button calls requestPayment.
                initialize(appCode, iapKey);
                // The request stage is marked successful before the user decides. Declining only
                // finishes the activity and leaves the cancel callback to onDestroy.
                PaymentUtil.updateClientStatus(getApplicationContext(), data, ClientStatus.CL300_REQUEST_PURCHASE, ClientStatusCode.SUCCESS);
                final String txIdString = String.valueOf(txId);
                final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this)
                        .setMessage(ResourceUtil.getString("hsp.payment.msg.confirm.purchase"))
                        .setPositiveButton(ResourceUtil.getString("hsp.payment.btn.confirm"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        // The txId goes to the store as a decimal string; for
                                        // example, 12345 becomes "12345".
                                        requestPayment(productId, price, txIdString);
                                    }
                                })
                        .setNegativeButton(ResourceUtil.getString("hsp.payment.btn.no"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        // Finishing here leads to onDestroy, which reports the
                                        // user cancel while the purchase result is still NONE.
                                        mActivity.finish();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                mActivity.finish();
                            }
                        });
                alertBuilder.show();
            }
        }catch(Exception e){
            Log.e(TAG, "onCreate Exception", e);
            data.setDetail("NaverIAPActivity exception");
            PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL300_REQUEST_PURCHASE,
                    ClientStatusCode.LIBRARY_EXCEPTION, 528387, data.getDetail(),
                    ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
            mActivity.finish();
        }

    }

    /**
     * Called when the store reports a completed payment. The finish stage is marked successful
     * first, and the server log write goes to the pool so it does not run on this callback's
     * thread.
     */
    public void onPaymentCompleted(NIAPResult result) {
        Log.d(TAG, "onItemPurchaseComplete called.");

        final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
        final ClientStatusData data = new ClientStatusData(paymentHeader);

        data.setDetail("Naver purchase success.");
        PaymentUtil.updateClientStatus(ResourceUtil.getContext(), data, ClientStatus.CL410_FINISH_PURCHASE, ClientStatusCode.SUCCESS);
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                ServerRequestManager.writeLog(data);
            }
        });

        try {
            // The progress dialog stays up while NaverAddItemCommand sends the add-item request;
            // that command closes the activity when it finishes.
            PaymentUtil.showProgressDialog(mActivity, ResourceUtil.getString("hsp.payment.msg.processing"));
            final Runnable task = new NaverAddItemCommand(mActivity, result);
            HSPThreadPoolManager.execute(task);
        } catch (final Exception e) {
            // If the command cannot be queued, the receipt field gets an MD5 of the member number,
            // a fixed string and the txId, instead of the store receipt JSON that
            // NaverAddItemCommand would have sent.
            final String requestStoreAddInfo = SecurityUtil.makeMD5(paymentHeader.getMemberNo() + "SALT_PLACEHOLDER" + paymentHeader.getTxId());
            data.setReceipt(requestStoreAddInfo);
            data.setDetail("Cannot start addItem");

            // Reported at the add-item stage with the give-item failure message, after which the
            // activity closes.
            PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL500_ADD_ITEM, 
                    ClientStatusCode.LIBRARY_EXCEPTION, 
                    528387,
                    data.getDetail(),
                    ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"),
                    e);
            mActivity.finish();
        }
    }

    /**
     * This callback and the next two only log the SDK result string.
     */
    public void onReceivedProductInfos(NIAPResult result) {
        Log.d(TAG, "onReceivedProductInfos " + result.getResult());
    }

    public void onReceivedPaymentSeq(NIAPResult result) {
        Log.d(TAG, "onReceivedPaymentSeq " + result.getResult());
    }

    public void onReceivedReceipt(NIAPResult result) {
        Log.d(TAG, "onReceivedReceipt " + result.getResult());
    }

    public void onPaymentCanceled(NIAPResult result) {
        Log.d(TAG, "onPaymentCanceled " + result.getResult());
        // Finishing lets onDestroy send the user-cancel callback if no purchase result has been
        // recorded.
        mActivity.finish();
    }

    public void onError(NIAPResult result) {
        final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
        final ClientStatusData data = new ClientStatusData(paymentHeader);
        try {
            Log.d(TAG, "onError : " + result.getResult());
            // The SDK result is parsed as JSON, and its code field selects the handling.
            Map<String,Object> resultMap = SimpleJsonParser.json2Map(result.getResult());
            // A result whose code is ERS001 is only logged: no callback runs and the activity
            // stays open. Any other code reports a response failure at the prepay stage, shows the
            // store's message field to the user and closes the activity.
            if(!"ERS001".equals(resultMap.get("code"))) {
                data.setDetail("Naver onError value : " + result.getResult());
                PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL400_PREPAY_PURCHASE,
                        ClientStatusCode.RESPONSE_FAIL, 528387, data.getDetail(),
                        (String) resultMap.get("message"), null);
                mActivity.finish();
            }
        }catch(Exception e){
            Log.e(TAG, "onError Exception", e);
            data.setDetail("Naver onError value : " + result.getResult());
            PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL400_PREPAY_PURCHASE,
                    ClientStatusCode.RESPONSE_FAIL, 528387, data.getDetail(),
                    e.getMessage(), null);
            mActivity.finish();
        }
    }

    @Override
    protected void onResume() {
        // Exceptions thrown by the superclass resume and pause handling are logged and swallowed,
        // so they do not escape the lifecycle call.
        try {
            super.onResume();
        } catch(Exception e) {
            Log.e(TAG, "onResume Exception", e);
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch(Exception e) {
            Log.e(TAG, "onPause Exception", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs on every finish, including after a successful grant or a failed one.
        final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
        final ClientStatusData data = new ClientStatusData(paymentHeader);

        data.setDetail("User cancel action");
        // 결제 성공 / 지급 실패로 인해 onDestroy가 수행된 경우 콜백을 수행했기 때문에 콜백을 수행하지 않는다.
        if(PaymentStateManager.getPurchaseResult() == PaymentStateManager.PurchaseResult.NONE) {
            // The stage reported is the status stored in the header, so the cancel is recorded at
            // whatever stage the payment had reached.
            PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.getClientStatus(paymentHeader.getStatus()), 
                    ClientStatusCode.USER_CANCELED, 524296, 
                    data.getDetail(), 
                    ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"),
                    null);
        }
        // Cleared only after the callback check, so the callback above still sees this payment's
        // header.
        PaymentStateManager.setCurrentPaymentHeader(null);
    }

}
