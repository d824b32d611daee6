// Stands in for T store's plugin response: the JSON content of an answer to a request (see IapPlugin).
package com.skplanet.dodo;

public class IapResponse {
    private final String mContent;

    IapResponse(String content) {
        mContent = content;
    }

    public int getContentLength() {
        return mContent.length();
    }

    public String getContentToString() {
        return mContent;
    }
}
