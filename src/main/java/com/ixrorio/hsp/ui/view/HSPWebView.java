package com.ixrorio.hsp.ui.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.webclient.HSPWebClientHandlerManager;

/**
 * The SDK's web page screen ("webview" and the pages registered with it): shows the page its "weburl" names, or,
 * for a page of the HSP web UI ("useHSPWebUiBase=true"), the web address the launching info gives its screen.
 */
public class HSPWebView extends ContentViewContainer {

    private final WebView mWebView;

    public HSPWebView(HSPUiUri uri) {
        super(uri);
        mWebView = new WebView(ResourceUtil.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                DialogManager.showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DialogManager.closeAllProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return HSPWebClientHandlerManager.handleUrl(view, url);
            }
        });
        mWebView.loadUrl("true".equals(uri.getParameter("useHSPWebUiBase")) ? LncInfoManager.getWebUrl(uri.getAction())
                : uri.getParameter("weburl"));
        setView(mWebView);
    }

    @Override
    protected void onClose() {
        DialogManager.closeAllProgressDialog();
        mWebView.destroy();
    }
}
