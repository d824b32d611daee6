package com.ixrorio.hsp.webclient;

import android.net.Uri;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The handlers of the URLs that SDK web pages load to talk to the SDK (e.g. "nspcsp://billClose"), by scheme and
 * host.
 */
public final class HSPWebClientHandlerManager {

    private static final Map<String, HSPWebClientHandler> sHandlers = new HashMap<String, HSPWebClientHandler>();

    private HSPWebClientHandlerManager() {
    }

    public static void setWebClientHandler(String scheme, String host, HSPWebClientHandler handler) {
        synchronized (sHandlers) {
            sHandlers.put(key(scheme, host), handler);
        }
    }

    /**
     * Hands the URL to the handler of its scheme and host.
     *
     * @return false if no handler takes the URL: the web view loads it
     */
    public static boolean handleUrl(WebView view, String url) {
        Uri uri = Uri.parse(url);
        HSPWebClientHandler handler;
        synchronized (sHandlers) {
            handler = sHandlers.get(key(uri.getScheme(), uri.getHost()));
        }
        if (handler == null) {
            return false;
        }
        handler.handle(view, uri);
        return true;
    }

    private static String key(String scheme, String host) {
        return (scheme + "://" + host).toLowerCase(Locale.US);
    }
}
