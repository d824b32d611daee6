/*
 * Tests for empty strings, URL-encodes text as UTF-8, and builds name=value query strings from a
 * map's entries, with or without encoding the values.
 */
package com.ixrorio.hsp.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Strings and request URLs.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String getUrlEncodedString(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * name=value pairs joined by '&', as they are.
     */
    public static String makeParamString(Map<String, String> params) {
        return join(params, false);
    }

    /**
     * The URL with the parameters URL-encoded in its query.
     */
    public static String makeRequestURLString(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + join(params, true);
    }

    private static String join(Map<String, String> params, boolean encode) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // A null value becomes an empty one; keys are never encoded, and pairs follow the
            // map's iteration order.
            String value = param.getValue() == null ? "" : param.getValue();
            builder.append(param.getKey()).append('=').append(encode ? getUrlEncodedString(value) : value);
        }
        return builder.toString();
    }
}
