// Stands in for the Qihoo 360 SDK's callback: hears the JSON result of an activity the SDK ran (see Matrix).
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}
