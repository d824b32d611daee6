/*
 * Parses Google Play's purchase data once, in the constructor, and keeps the original string and
 * its signature as they are for the receipt the server checks. Missing members become empty
 * strings, not null, because optString is used, and malformed JSON throws JSONException.
 */
package com.ixrorio.hsp.payment.googleplay.v3.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Google Play purchase: the purchase data Google Play signed (product, developer payload, purchase token) and
 * its signature.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mToken;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject purchase = new JSONObject(jsonPurchaseInfo);
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mSku = purchase.optString("productId");
        mDeveloperPayload = purchase.optString("developerPayload");
        mToken = purchase.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        // Passed to consumePurchase to consume this purchase.
        return mToken;
    }

    /**
     * Kept unchanged because the signature covers this exact string.
     */
    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
