// Stands in for the Naver App Store's in-app purchase activity (the base of the game's purchase activity, which
// talks to the Naver App Store app). A payment request answers on the main thread: cancelled by the user unless a
// test has called payNext(), then completed with Naver's receipt (payment sequence, product, price and the extra
// value the request carried) and its signature (here the receipt in Base64).
package com.nhn.android.appstore.iap.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.nhn.android.appstore.iap.result.NIAPResult;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NIAPActivity extends Activity {
    private static final AtomicBoolean sPayNext = new AtomicBoolean();
    private static final AtomicInteger sLastPaymentSeq = new AtomicInteger();

    private String mAppCode;

    /** The next payment request is paid. */
    public static void payNext() {
        sPayNext.set(true);
    }

    public abstract void onPaymentCompleted(NIAPResult result);

    public abstract void onPaymentCanceled(NIAPResult result);

    protected void initialize(String appCode, String iapKey) {
        mAppCode = appCode;
    }

    protected void requestPayment(String productCode, int price, String extra) {
        final boolean paid = sPayNext.getAndSet(false);
        final NIAPResult result;
        try {
            if (paid) {
                String receipt = new JSONObject().put("paymentSeq", "NA" + sLastPaymentSeq.incrementAndGet())
                        .put("appCode", mAppCode).put("productCode", productCode).put("price", price)
                        .put("extra", extra).toString();
                String signature = Base64.encodeToString(receipt.getBytes(), Base64.NO_WRAP);
                result = new NIAPResult(receipt, new JSONObject().put("signature", signature).toString());
            } else {
                result = new NIAPResult(new JSONObject().put("code", "ERS002").put("message", "canceled").toString(), null);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    onPaymentCompleted(result);
                } else {
                    onPaymentCanceled(result);
                }
            }
        });
    }
}
