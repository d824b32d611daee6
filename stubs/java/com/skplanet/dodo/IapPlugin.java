// Stands in for T store's in-app purchase plugin (SK planet's library, which talks to the T store app). Each request
// answers its callback with T store's result JSON: a payment request on the main thread, a command request on a
// thread of the plugin's own, where its caller may wait. A payment request is cancelled by the user ("9100") unless
// a test has called payNext(): then it is paid ("0000") and answers T store's transaction id and the receipt T store
// signed; chargedProduct() tells a payment server what T store charged for a transaction id. A command request
// answers the product's purchase history ("validity" 1 while a payment is not used up);
// change_product_properties with the action subtract_points uses the payment up.
package com.skplanet.dodo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IapPlugin {

    public interface RequestCallback {
        void onResponse(IapResponse response);

        void onError(String identifier, String code, String message);
    }

    private static final AtomicBoolean sPayNext = new AtomicBoolean();
    private static final AtomicInteger sLastId = new AtomicInteger();
    /** The product of each transaction T store charged, by T store's transaction id. */
    private static final Map<String, String> sCharged = new ConcurrentHashMap<String, String>();
    /** The products paid and not used up. */
    private final Set<String> mPaid = ConcurrentHashMap.newKeySet();

    public static IapPlugin getPlugin(Context context, String mode) {
        return new IapPlugin();
    }

    /** The product T store charged for its transaction id, or null if it charged nothing under that id. */
    public static String chargedProduct(String txid) {
        return sCharged.get(txid);
    }

    /** The next payment request is paid. */
    public static void payNext() {
        sPayNext.set(true);
    }

    public void exit() {
    }

    public Bundle sendPaymentRequest(String params, RequestCallback callback) {
        Uri request = Uri.parse("?" + params);
        String productId = request.getQueryParameter("product_id");
        String id = "TS" + sLastId.incrementAndGet();
        try {
            JSONObject result = new JSONObject().put("code", "9100").put("message", "canceled by the user");
            if (sPayNext.getAndSet(false)) {
                mPaid.add(productId);
                sCharged.put(id, productId);
                String receipt = id + "|" + request.getQueryParameter("appid") + "|" + productId;
                result.put("code", "0000").put("message", "success").put("txid", id)
                        .put("receipt", Base64.encodeToString(receipt.getBytes(), Base64.NO_WRAP));
            }
            return answer(id, callback, result, false);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Bundle sendCommandRequest(String request, RequestCallback callback) {
        try {
            JSONObject command = new JSONObject(request);
            JSONObject param = command.getJSONObject("param");
            String productId = param.getJSONArray("product_id").getString(0);
            if ("subtract_points".equals(param.optString("action"))) {
                mPaid.remove(productId);
            }
            JSONObject product = new JSONObject().put("id", productId).put("validity", mPaid.contains(productId) ? 1 : 0);
            return answer("TS" + sLastId.incrementAndGet(), callback,
                    new JSONObject().put("code", "0000").put("product", new JSONArray().put(product)), true);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Bundle answer(String id, final RequestCallback callback, JSONObject result, boolean ownThread)
            throws JSONException {
        final IapResponse response = new IapResponse(new JSONObject().put("result", result).toString());
        Runnable respond = new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        };
        if (ownThread) {
            new Thread(respond, "IapPlugin").start();
        } else {
            new Handler(Looper.getMainLooper()).post(respond);
        }
        Bundle req = new Bundle();
        req.putString("req.id", id);
        return req;
    }
}
