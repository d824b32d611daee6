// Stands in for KT Olleh Market's in-app listener: hears a purchase's transaction id, the commercial server's answers
// and errors (see KTInAppActivity).
package com.kt.olleh.inapp;

import com.kt.olleh.inapp.net.Response;

public interface OnInAppListener {
    void OnResultPurchase(String trId, String appId, String digitalItemId);

    void OnResultAPI(String api, Response data);

    void OnError(String errorCode, String message);

    void OnResultOLDAPI(String code, String message);

    void OnResultFileURL(String code, String url);
}
