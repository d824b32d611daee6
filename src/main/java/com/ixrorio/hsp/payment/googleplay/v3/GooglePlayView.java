/*
 * Runs the Google Play purchase of the purchase in progress on a translucent screen. On create it
 * records the request step and launches the billing flow with the developer payload, then handles
 * the result on the UI thread. A paid purchase is kept only if its payload parses to the same map
 * as the one sent. It is then consumed, and a background command asks for its item. A failure
 * reports through the purchase callback and closes all views, and closing the screen while the
 * result is still NONE reports a user cancel.
 */
package com.ixrorio.hsp.payment.googleplay.v3;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.googleplay.v3.command.GooglePlayAddItemCommand;
import com.ixrorio.hsp.payment.googleplay.v3.model.IabResult;
import com.ixrorio.hsp.payment.googleplay.v3.model.Purchase;
import com.ixrorio.hsp.payment.googleplay.v3.service.IabHelper;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.SimpleJsonParser;

/**
 * The Google Play purchase screen: buys the current purchase's product with a developer payload naming its
 * transaction, takes the purchase only if the same payload comes back, consumes it and has its item given.
 * Closed before the purchase has ended, it ends the purchase as cancelled.
 */
public class GooglePlayView extends ContentViewContainer {

    /**
     * The header this screen was opened for. onClose compares it by identity with the current
     * header, so a screen of an earlier purchase neither cancels nor clears a later one.
     */
    private PaymentHeader mHeader;

    public GooglePlayView(HSPUiUri uri) {
        super(uri);
        setView(ResourceUtil.getLayout("hsp_payment_translucent"));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Taken once on create: the current header may be replaced or cleared before the listeners
        // run, and they keep using this one.
        final PaymentHeader header = mHeader = PaymentStateManager.getCurrentPaymentHeader();
        final ClientStatusData data = new ClientStatusData(header);
        // Built before the flow so that the same string goes to Google Play and serves for the
        // comparison when the purchase comes back.
        final String payload = GooglePlayPurchase.getDeveloperPayload(header);
        data.setDetail("Google Play purchase requested.");
        PaymentUtil.updateClientStatus(ResourceUtil.getContext(), data, ClientStatus.CL300_REQUEST_PURCHASE,
                ClientStatusCode.SUCCESS);

        final IabHelper iabHelper = GooglePlayPurchase.getInstance().getIabHelper();
        iabHelper.launchPurchaseFlow(header.getProductId(), new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                // A user cancel reports nothing here and only closes the screen.
                if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED) {
                    closeGooglePlayView();
                } else if (!result.isSuccess()) {
                    fail(data, ClientStatus.CL400_PREPAY_PURCHASE, "Google Play purchase fail. " + result.getMessage());
                } else if (!SimpleJsonParser.json2Map(payload).equals(
                        SimpleJsonParser.json2Map(purchase.getDeveloperPayload()))) {
                    // The payloads are compared as parsed maps, not strings, so member order in
                    // the JSON does not matter. A mismatch means the purchase is not the one this
                    // screen asked for.
                    fail(data, ClientStatus.CL400_PREPAY_PURCHASE,
                            "Developer payload mismatch: " + purchase.getDeveloperPayload());
                } else {
                    data.setDetail("Google Play purchase success.");
                    data.setReceipt(GooglePlayPurchase.getReceipt(purchase));
                    // The receipt is set on the status data before the prepay step is recorded, so
                    // that step carries the signed data.
                    PaymentUtil.updateClientStatus(ResourceUtil.getContext(), data,
                            ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.SUCCESS);
                    iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                        @Override
                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                            if (!result.isSuccess()) {
                                fail(data, ClientStatus.CL410_FINISH_PURCHASE,
                                        "Google Play consume fail. " + result.getMessage());
                                return;
                            }
                            data.setDetail("Google Play consume success.");
                            PaymentUtil.updateClientStatus(ResourceUtil.getContext(), data,
                                    ClientStatus.CL410_FINISH_PURCHASE, ClientStatusCode.SUCCESS);
                            // Runs off the UI thread and is reached only after a successful
                            // consume.
                            HSPThreadPoolManager.execute(new GooglePlayAddItemCommand(purchase));
                        }
                    });
                }
            }
        }, payload);
    }

    private static void fail(ClientStatusData data, ClientStatus status, String detail) {
        data.setDetail(detail);
        // Reports the failure under the given step with RESPONSE_FAIL and 528387, passes no
        // throwable, and shows the user the generic exception message.
        PaymentUtil.runPurchaseCallback(data, data.getHeader().getProductId(), status,
                ClientStatusCode.RESPONSE_FAIL, 528387, detail, ResourceUtil.getString("hsp.payment.err.msg.exception"),
                null);
        closeGooglePlayView();
    }

    @Override
    protected void onClose() {
        // This screen's purchase, if it has not ended (no success or failure reported), is cancelled by the user.
        if (mHeader != null && mHeader == PaymentStateManager.getCurrentPaymentHeader()) {
            if (PaymentStateManager.getPurchaseResult() == PaymentStateManager.PurchaseResult.NONE) {
                ClientStatusData data = new ClientStatusData(mHeader);
                data.setDetail("Google Play User Canceled.");
                PaymentUtil.runPurchaseCallback(data, mHeader.getProductId(), ClientStatus.CL400_PREPAY_PURCHASE,
                        ClientStatusCode.USER_CANCELED, 524296, data.getDetail(),
                        ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"), null);
            }
            // Cleared whether or not a cancel was reported, so a later payload lookup no longer
            // takes this purchase as current.
            PaymentStateManager.setCurrentPaymentHeader(null);
        }
        super.onClose();
    }

    /**
     * Closes the purchase screen (and the SDK screens under it).
     */
    public static void closeGooglePlayView() {
        HSPUiLauncher.getInstance().closeAllView();
    }
}
