package com.ixrorio.hsp.webclient.hsp;

import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

/**
 * Closes all SDK screens, for a page that is done (e.g. the billing page's close and cancel).
 */
public class CloseAllViewHandler implements HSPWebClientHandler {

    @Override
    public void handle(WebView view, Uri uri) {
        HSPUiLauncher.getInstance().closeAllView();
    }
}
