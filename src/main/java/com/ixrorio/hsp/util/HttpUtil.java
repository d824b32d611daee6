package com.ixrorio.hsp.util;

/**
 * HTTP requests of the SDK's services.
 */
public final class HttpUtil {

    /**
     * What the answer of a request is read as before its handler hears it: nothing, a string or a bitmap.
     */
    public enum ResponseType {
        NONE, STRING, BITMAP
    }

    private HttpUtil() {
    }
}
