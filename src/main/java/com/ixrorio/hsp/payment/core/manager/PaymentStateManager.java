package com.ixrorio.hsp.payment.core.manager;

import com.ixrorio.hsp.payment.core.model.PaymentHeader;

/**
 * The purchase in progress: only one runs at a time. It holds the purchase's header, whether the purchase has
 * ended and how, and whether its progress dialog shows.
 */
public class PaymentStateManager {

    public enum PurchaseResult {
        NONE, SUCCESS, FAIL, CANCEL
    }

    private static PaymentHeader currentPaymentHeader;
    private static PurchaseResult purchaseResult = PurchaseResult.NONE;
    private static boolean processingPurchase;
    private static boolean showingProgressDialog;

    /**
     * Starts a purchase with the header unless one is in progress.
     *
     * @return false if a purchase is in progress
     */
    public static synchronized boolean startPurchase(PaymentHeader header) {
        if (processingPurchase) {
            return false;
        }
        processingPurchase = true;
        currentPaymentHeader = header;
        purchaseResult = PurchaseResult.NONE;
        return true;
    }

    public static synchronized boolean isProcessingPurchase() {
        return processingPurchase;
    }

    /** Ends the purchase in progress: another can start. */
    public static synchronized void resetState() {
        processingPurchase = false;
        showingProgressDialog = false;
    }

    public static synchronized PaymentHeader getCurrentPaymentHeader() {
        return currentPaymentHeader;
    }

    public static synchronized void setCurrentPaymentHeader(PaymentHeader header) {
        currentPaymentHeader = header;
    }

    public static synchronized PurchaseResult getPurchaseResult() {
        return purchaseResult;
    }

    public static synchronized void setPurchaseResult(PurchaseResult result) {
        purchaseResult = result;
    }

    public static synchronized void setShowingProgressDialog(boolean showing) {
        showingProgressDialog = showing;
    }

    /** The purchase flows start no timer, so a store view that pauses has none to stop. */
    public static void cancelTimer() {
    }
}
