package com.ixrorio.hsp.payment.googleplay.v3.model;

import com.ixrorio.hsp.payment.googleplay.v3.service.IabHelper;

/**
 * The outcome of a Google Play billing call: the billing response code and what it means.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message + " (response: " + response + ")";
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage;
    }
}
