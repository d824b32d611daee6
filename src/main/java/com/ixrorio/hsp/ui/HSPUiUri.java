package com.ixrorio.hsp.ui;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Names an SDK screen: its action (e.g. "webview"), the view class registered for it, and query parameters
 * (e.g. "weburl", and "_topbarShow", "_history" that the launcher reads).
 */
public final class HSPUiUri {

    private final String mAction;
    private final String mClassName;
    private final Map<String, String> mParameters = new LinkedHashMap<String, String>();

    HSPUiUri(String action, String className, String query) {
        mAction = action;
        mClassName = className;
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    mParameters.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
    }

    HSPUiUri(HSPUiUri uri) {
        mAction = uri.mAction;
        mClassName = uri.mClassName;
        mParameters.putAll(uri.mParameters);
    }

    public String getAction() {
        return mAction;
    }

    String getClassName() {
        return mClassName;
    }

    public String getParameter(String name) {
        return mParameters.get(name);
    }

    public void setParameter(String name, String value) {
        mParameters.put(name, value);
    }
}
