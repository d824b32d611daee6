// Stands in for ChuKong's payment SDK: pay() starts its payment screen for a product, which tells the listener
// whether the product was paid and hands itself over, to be closed once the game is done with the payment. The
// payment is cancelled by the user unless a test has called payNext(), then paid.
package com.chukong.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayActivity extends Activity {
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = 2;

    public interface PayListener {
        void onPayResult(Activity payActivity, int result);
    }

    private static final AtomicBoolean sPayNext = new AtomicBoolean();
    private static PayListener sListener;

    /** The next payment is paid. */
    public static void payNext() {
        sPayNext.set(true);
    }

    public static void pay(Context context, Map<String, Object> product, PayListener listener) {
        sListener = listener;
        Intent intent = new Intent(context, PayActivity.class);
        for (Map.Entry<String, Object> entry : product.entrySet()) {
            intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sListener.onPayResult(this, sPayNext.getAndSet(false) ? PAY_SUCCESS : PAY_CANCEL);
    }
}
