// Stands in for the Qihoo 360 SDK's entry point (its payment screens and server). A payment the intent's extras
// describe answers the callback on the main thread: cancelled by the user (error_code -1) unless a test has called
// payNext(), then paid (error_code 0) with 360's order for the game's order id.
package com.qihoopay.insdk.matrix;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class Matrix {
    private static final AtomicBoolean sPayNext = new AtomicBoolean();
    private static final AtomicInteger sLastOrderId = new AtomicInteger();

    /** The next payment is paid. */
    public static void payNext() {
        sPayNext.set(true);
    }

    public static void invokeActivity(Context context, Intent intent, final IDispatcherCallback callback) {
        final JSONObject result = new JSONObject();
        try {
            if (sPayNext.getAndSet(false)) {
                result.put("error_code", 0).put("error_msg", "paid").put("content", new JSONObject()
                        .put("order_id", "QH" + sLastOrderId.incrementAndGet())
                        .put("app_order_id", intent.getStringExtra("app_order_id"))
                        .put("product_id", intent.getStringExtra("product_id"))
                        .put("amount", intent.getStringExtra("amount")));
            } else {
                result.put("error_code", -1).put("error_msg", "canceled by the user");
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished(result.toString());
            }
        });
    }
}
