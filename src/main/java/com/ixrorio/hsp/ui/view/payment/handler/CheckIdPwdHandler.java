package com.ixrorio.hsp.ui.view.payment.handler;

import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

/**
 * Ends the login form that comes before a billing page: keeps the HSP cookie the form gives the member and opens
 * the billing page that waited for it.
 */
public class CheckIdPwdHandler implements HSPWebClientHandler {

    @Override
    public void handle(WebView view, Uri uri) {
        String hspCookie = uri.getQueryParameter("hspCookie");
        if (hspCookie != null && hspCookie.length() > 0) {
            CacheManager.setHspCookie(HSPCore.getInstance().getMemberID(), hspCookie);
            PaymentUtil.showWebView(CacheManager.getBillingPageUrl());
        }
    }
}
