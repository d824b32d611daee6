// Stands in for GREE's wallet payment (GREE's payment dialog and server). A request answers the listener on the main
// thread: cancelled by the user unless a test has called payNext(), then paid with GREE's payment id.
package net.gree.asdk.api.wallet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HeaderIterator;

public class Payment {

    public interface PaymentListener {
        void onSuccess(int responseCode, HeaderIterator headers, String paymentId);

        void onFailure(int responseCode, HeaderIterator headers, String paymentId, String response);

        void onCancel(int responseCode, HeaderIterator headers, String paymentId);
    }

    private static final AtomicBoolean sPayNext = new AtomicBoolean();
    private static final AtomicInteger sLastPaymentId = new AtomicInteger();

    private final String mMessage;
    private final ArrayList<PaymentItem> mItems;
    private String mCallbackUrl;

    public Payment(String message, ArrayList<PaymentItem> items) {
        mMessage = message;
        mItems = items;
    }

    /** The next request is paid. */
    public static void payNext() {
        sPayNext.set(true);
    }

    public void setCallbackUrl(String callbackUrl) {
        mCallbackUrl = callbackUrl;
    }

    public void request(Context context, final PaymentListener listener) {
        final boolean paid = sPayNext.getAndSet(false);
        final String paymentId = "GR" + sLastPaymentId.incrementAndGet();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onSuccess(200, null, paymentId);
                } else {
                    listener.onCancel(200, null, paymentId);
                }
            }
        });
    }
}
