package com.ixrorio.hspls;

/**
 * What the login server answered: its result code (0 for success) and message.
 */
public final class HandleResponse {
    private final int mResultCode;
    private final String mResultString;

    public HandleResponse(int resultCode, String resultString) {
        mResultCode = resultCode;
        mResultString = resultString;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getResultString() {
        return mResultString;
    }
}
