package com.ixrorio.hsp.payment;

import android.app.Activity;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.payment.core.PaymentService;

/**
 * The game's in-app purchase: buys a product in the store the configuration names.
 */
public final class HSPPayment {

    /** Hears the end of a purchase on the UI thread, with the product ID. */
    public static interface PurchaseCB {
        void onPurchase(HSPResult result, Object context);
    }

    private HSPPayment() {
    }

    /**
     * Starts the purchase of the product; the callback hears whether it was paid and the item given.
     *
     * @return whether the purchase started
     */
    public static boolean purchase(Activity activity, String productId, PurchaseCB callback) {
        return PaymentService.getInstance().purchase(activity, productId, callback);
    }
}
