// Stands in for the 91 (NetDragon) platform SDK's payment (its payment screens and server). A payment answers the
// listener on the main thread: cancelled by the user (-18004) unless a test has called payNext(), then paid (0).
package com.nd.commplatform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.commplatform.entry.NdBuyInfo;

import java.util.concurrent.atomic.AtomicBoolean;

public class NdCommplatform {
    private static final NdCommplatform sInstance = new NdCommplatform();
    private static final AtomicBoolean sPayNext = new AtomicBoolean();

    public static NdCommplatform getInstance() {
        return sInstance;
    }

    /** The next payment is paid. */
    public static void payNext() {
        sPayNext.set(true);
    }

    public int ndUniPay(NdBuyInfo buyInfo, Context context, final NdMiscCallbackListener.OnPayProcessListener listener) {
        final int code = sPayNext.getAndSet(false) ? 0 : -18004;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
        return 0;
    }
}
