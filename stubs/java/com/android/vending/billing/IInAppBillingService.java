// Stands in for Google Play's in-app billing service (IInAppBillingService, API version 3) and the purchase screen
// its buy intent opens, whose answer comes back here at once: getBuyIntent hands back what that screen's result
// holds. A purchase is unpaid (USER_CANCELED) unless a test's own call, setPurchase, makes the next purchase of the
// product paid. A paid purchase is owned until it is consumed; its data (INAPP_PURCHASE_DATA: order, package,
// product, state, developer payload and purchase token as JSON) comes with its SHA1withRSA signature
// (INAPP_DATA_SIGNATURE, Base64) made with the service's key, whose public half (publicKey()) the game's server
// checks it with.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class IInAppBillingService {
  public static final int RESULT_OK = 0;
  public static final int RESULT_USER_CANCELED = 1;
  public static final int RESULT_ERROR = 6;
  public static final int RESULT_ITEM_NOT_OWNED = 8;

  /** Purchases paid and not consumed, by purchase token: {purchase data, signature}. */
  public static final Map<String, String[]> owned = Collections.synchronizedMap(new LinkedHashMap<>());
  /** While true a consumption fails with ERROR, as when Google Play cannot be reached. */
  public static volatile boolean consumeFails;

  /** The products whose next purchase is paid, each with the developer payload it hands back (null: the one asked). */
  private static final Map<String, String> paid = new HashMap<>();
  private static KeyPair keys;

  /** Makes the next purchase of the product paid; it hands back the developer payload given, if not null. */
  public static synchronized void setPurchase(String sku, String developerPayload) {
    paid.put(sku, developerPayload);
  }

  public static PublicKey publicKey() throws Exception {
    return keys().getPublic();
  }

  private static synchronized KeyPair keys() throws Exception {
    if (keys == null) {
      keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }
    return keys;
  }

  public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
      throws RemoteException {
    Bundle answer = new Bundle();
    String payload;
    synchronized (IInAppBillingService.class) {
      if (!paid.containsKey(sku)) {
        answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        return answer;
      }
      payload = paid.remove(sku);
    }
    String token = UUID.randomUUID().toString();
    String[] purchase;
    try {
      String data = new JSONObject().put("orderId", "GPA." + token).put("packageName", packageName)
          .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
          .put("developerPayload", payload == null ? developerPayload : payload).put("purchaseToken", token)
          .toString();
      Signature signature = Signature.getInstance("SHA1withRSA");
      signature.initSign(keys().getPrivate());
      signature.update(data.getBytes(StandardCharsets.UTF_8));
      purchase = new String[] {data, Base64.getEncoder().encodeToString(signature.sign())};
    } catch (Exception e) {
      throw new RemoteException(e.toString());
    }
    owned.put(token, purchase);
    answer.putInt("RESPONSE_CODE", RESULT_OK);
    answer.putString("INAPP_PURCHASE_DATA", purchase[0]);
    answer.putString("INAPP_DATA_SIGNATURE", purchase[1]);
    return answer;
  }

  public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
      throws RemoteException {
    ArrayList<String> data = new ArrayList<>();
    ArrayList<String> signatures = new ArrayList<>();
    synchronized (owned) {
      for (String[] purchase : owned.values()) {
        data.add(purchase[0]);
        signatures.add(purchase[1]);
      }
    }
    Bundle answer = new Bundle();
    answer.putInt("RESPONSE_CODE", RESULT_OK);
    answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
    answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
    return answer;
  }

  public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
    if (consumeFails) {
      return RESULT_ERROR;
    }
    return owned.remove(purchaseToken) == null ? RESULT_ITEM_NOT_OWNED : RESULT_OK;
  }
}
