// Stands in for KT Olleh Market's in-app purchase activity (the base of the game's purchase activity, which talks to
// KT's in-app payment service). A purchase answers the listener on the main thread: the user cancels (error "I001")
// unless a test has called payNext(), then the purchase succeeds with KT's transaction id.
package com.kt.olleh.inapp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class KTInAppActivity extends Activity {
    private static final AtomicBoolean sPayNext = new AtomicBoolean();
    private static final AtomicInteger sLastTrId = new AtomicInteger();

    private OnInAppListener mListener;

    /** The next purchase is paid. */
    public static void payNext() {
        sPayNext.set(true);
    }

    public void init(OnInAppListener listener) {
        mListener = listener;
    }

    public void purchase(final String appId, final String digitalItemId) {
        final boolean paid = sPayNext.getAndSet(false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    mListener.OnResultPurchase("KT" + sLastTrId.incrementAndGet(), appId, digitalItemId);
                } else {
                    mListener.OnError("I001", "canceled by the user");
                }
            }
        });
    }
}
