package com.ixrorio.hsp.payment.core.manager;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.payment.HSPPayment;
import com.ixrorio.hsp.payment.core.model.CallbackObject;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The games' purchase callbacks, each kept under its purchase's client transaction number until the purchase ends.
 */
public class CallbackManager {
    private static final String TAG = "CallbackManager";
    private static final String DOMAIN = "PAYMENT";

    private static final Map<Long, HSPPayment.PurchaseCB> callbacks = new HashMap<Long, HSPPayment.PurchaseCB>();

    public static void addCallback(long clientTxNo, HSPPayment.PurchaseCB callback) {
        synchronized (callbacks) {
            callbacks.put(clientTxNo, callback);
        }
    }

    /**
     * Ends the purchase the object's header names: the next purchase may start, the progress dialog closes, a
     * failure's message is shown and the game's callback hears the result on the UI thread.
     *
     * @return false if the purchase has no callback waiting
     */
    public static boolean processCallback(final CallbackObject callbackObj) {
        final HSPPayment.PurchaseCB callback;
        synchronized (callbacks) {
            callback = callbacks.remove(callbackObj.getHeader().getClientTxNo());
        }
        if (callback == null) {
            return false;
        }
        if (callbackObj.getThrowable() != null) {
            Log.e(TAG, callbackObj.getErrorMessage(), callbackObj.getThrowable());
        }
        final HSPResult result = callbackObj.getErrorCode() == 0 ? HSPResult.getSuccessResult(DOMAIN)
                : HSPResult.getResult(DOMAIN, callbackObj.getErrorCode(), callbackObj.getErrorMessage());
        Log.d(TAG, "Purchase ended: " + result);
        PaymentStateManager.resetState();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog progressDialog = PaymentUtil.getProgressDialog();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (callbackObj.getFailMessage() != null) {
                    Toast.makeText(ResourceUtil.getContext(), callbackObj.getFailMessage(), Toast.LENGTH_LONG).show();
                }
                callback.onPurchase(result, callbackObj.getPaymentResult());
            }
        });
        return true;
    }
}
