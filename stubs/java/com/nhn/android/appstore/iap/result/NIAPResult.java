// Stands in for the Naver App Store's purchase result: the result JSON (for a payment, Naver's receipt) and the
// extra value JSON that carries the receipt's signature (see NIAPActivity).
package com.nhn.android.appstore.iap.result;

public class NIAPResult {
    private final String mResult;
    private final String mExtraValue;

    public NIAPResult(String result, String extraValue) {
        mResult = result;
        mExtraValue = extraValue;
    }

    public String getResult() {
        return mResult;
    }

    public String getExtraValue() {
        return mExtraValue;
    }
}
