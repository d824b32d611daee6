package com.ixrorio.hsp.payment.googleplay.v3.service;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.googleplay.v3.model.IabException;
import com.ixrorio.hsp.payment.googleplay.v3.model.IabResult;
import com.ixrorio.hsp.payment.googleplay.v3.model.Purchase;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;

import java.util.List;

import org.json.JSONException;

/**
 * Google Play in-app billing (API version 3): buys a product with a developer payload, lists the purchases owned
 * and not yet consumed, and consumes a purchase so that its product can be bought again.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    /** Hears the end of a purchase: the purchase if it is paid. */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /** Hears, on the UI thread, the end of a consumption. */
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final IInAppBillingService mService = new IInAppBillingService();
    private final String mPackageName;

    public IabHelper(Context context) {
        mPackageName = context.getPackageName();
    }

    /**
     * Buys the product in Google Play with the developer payload; the listener hears, on the UI thread, the
     * purchase, or why there is none.
     */
    public void launchPurchaseFlow(final String sku, final OnIabPurchaseFinishedListener listener,
            final String developerPayload) {
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                IabResult bought;
                Purchase purchase = null;
                try {
                    Bundle buy = mService.getBuyIntent(API_VERSION, mPackageName, sku, ITEM_TYPE_INAPP, developerPayload);
                    int response = buy.getInt(RESPONSE_CODE);
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        purchase = new Purchase(buy.getString("INAPP_PURCHASE_DATA"), buy.getString("INAPP_DATA_SIGNATURE"));
                    }
                    bought = new IabResult(response, purchase == null ? "Unable to buy item" : "Purchase successful");
                } catch (RemoteException e) {
                    bought = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
                } catch (JSONException e) {
                    bought = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data");
                }
                Log.d(TAG, "Purchase of " + sku + ": " + bought);
                final IabResult result = bought;
                final Purchase info = purchase;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onIabPurchaseFinished(result, info);
                    }
                });
            }
        });
    }

    /**
     * The purchases owned and not yet consumed. Product details are not asked for.
     *
     * @throws IabException if Google Play cannot tell them
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus)
            throws IabException {
        try {
            Bundle owned = mService.getPurchases(API_VERSION, mPackageName, ITEM_TYPE_INAPP, null);
            int response = owned.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(new IabResult(response, "Error refreshing inventory"), null);
            }
            List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            Inventory inventory = new Inventory();
            for (int i = 0; i < data.size(); i++) {
                inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
            }
            return inventory;
        } catch (RemoteException e) {
            throw new IabException(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory"), e);
        } catch (JSONException e) {
            throw new IabException(new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory"), e);
        }
    }

    /**
     * Consumes the purchase off the UI thread; the listener hears the result on the UI thread.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                IabResult consumed;
                try {
                    int response = mService.consumePurchase(API_VERSION, mPackageName, purchase.getToken());
                    consumed = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Consumed " : "Error consuming ")
                            + purchase.getSku());
                } catch (RemoteException e) {
                    consumed = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku());
                }
                final IabResult result = consumed;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        });
    }
}
