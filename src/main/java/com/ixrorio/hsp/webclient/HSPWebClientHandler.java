package com.ixrorio.hsp.webclient;

import android.net.Uri;
import android.webkit.WebView;

/**
 * Takes a URL an SDK web page loads, in place of the web view, on the UI thread.
 */
public interface HSPWebClientHandler {
    void handle(WebView view, Uri uri);
}
