// Stands in for the 91 platform SDK's listeners: the payment's end, with its code (see NdCommplatform).
package com.nd.commplatform;

public class NdMiscCallbackListener {
    public interface OnPayProcessListener {
        void finishPayProcess(int code);
    }
}
