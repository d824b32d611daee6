package com.ixrorio.hsp.payment.core;

import android.app.Activity;

/**
 * A store's purchase: PaymentService runs the configured store's action for each purchase.
 */
public interface StoreAction {

    /**
     * Starts the purchase that PaymentStateManager holds as current; its end reaches the purchase's callback.
     *
     * @return whether the purchase started
     */
    boolean purchase(Activity activity);

    /** Releases the store's service. */
    boolean closePaymentService();
}
