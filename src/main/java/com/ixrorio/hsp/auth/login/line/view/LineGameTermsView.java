/*
 * Shows the terms page in a WebView between a title bar and a bottom bar with cancel and allow
 * buttons. On allow it starts either a guest (device) login or a LINE app login, chosen by the
 * URI's authType parameter. The mIsProcessing flag, set when a login request starts and cleared in
 * its response handler, makes both buttons ignore clicks while a request is in flight. onResume
 * takes the HSPInternalState lock if it is free, and onPause releases it.
 */
package com.ixrorio.hsp.auth.login.line.view;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPServiceProperties;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.DeviceController;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.HSPResultUtil;
import com.ixrorio.hsp.util.Log;

public class LineGameTermsView extends ContentViewContainer {
    private static final String TAG = "LineGameTermsView";

    static final String PARAM_GUEST_PLAY = "GuestPlay";
    static final String PARAM_LINE_LOGIN = "LineLogin";

    private final View mView;

    /**
     * Empty array used only as a monitor for reads and writes of mIsProcessing.
     */
    private final Object[] lock = {};

    private boolean mIsProcessing = false;

    private WebView mWebView = null;
    private boolean mIsLineLogin;

    public LineGameTermsView(HSPUiUri uri) {
        super(uri);
        Log.d(TAG, "LineGameTermsView");
        // Only the exact value "LineLogin" selects lineLogin on allow. Any other value, or a
        // missing parameter, selects the guest deviceLogin; calling equals on the constant keeps a
        // null parameter from throwing.
        mIsLineLogin = PARAM_LINE_LOGIN.equals(uri.getParameter("authType"));
        mView = ResourceUtil.getLayout("hsp_auth_line_game_terms");
        mWebView = new WebView(ResourceUtil.getContext());		
        mWebView.loadUrl(HSPCore.getInstance().getServiceProperties().getWebURL(HSPServiceProperties.HSPWebName.HSP_WEBNAME_TERMS_URL));
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.setWebChromeClient(new CustomWebChromeClient());
        
        // The WebView goes into the content area, and the bottom bar is sized for the current
        // orientation, before setView hands the layout to the container.
        initView(mView);
        // Sets the fullscreen flag on the host activity's window, not on this view.
        ResourceUtil.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        onRotate(DeviceController.getOrientation());
        
        setView(mView);
    }
    
    private class CustomWebViewClient extends WebViewClient {
		/**
		 * A progress dialog opens at each page start and closes on finish or error, so it covers
		 * every page load, including in-page navigations.
		 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			DialogManager.showProgressDialog();
		}

		public void onPageFinished(WebView view, String url) {
			DialogManager.closeAllProgressDialog();
		}

		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			DialogManager.closeAllProgressDialog();
		}
	}
    private class CustomWebChromeClient extends WebChromeClient {
		/**
		 * The top bar text tracks the title of whatever page the WebView has loaded.
		 */
		public void onReceivedTitle(WebView view, String title) {
			((TextView)mView.findViewWithTag("hsp.auth.line.game.terms.topbar")).setText(title);
		}
	}
    
    @Override
    protected void onRotate(int orientation) {
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height;
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 57.33f, ResourceUtil.getContext().getResources().getDisplayMetrics());
        } else {
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, ResourceUtil.getContext().getResources().getDisplayMetrics());
        }
        ((RelativeLayout) mView.findViewWithTag("hsp.auth.line.game.terms.bottom"))
                .setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    /**
     * The WebView was created in the constructor; this is where it is attached to the content
     * container.
     */
    private void initView(View view) {		
    	((ViewGroup)view.findViewWithTag("hsp.auth.line.game.terms.content")).addView(mWebView);
    	
        View cancelButtonView = view.findViewWithTag("hsp.auth.line.game.terms.button.cancel");
        cancelButtonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the view only when no login is in flight, so a pending response
                // never arrives after the view has closed.
                synchronized (lock) {
                    if (!mIsProcessing) {
                        closeView();
                    }
                }
            }

        });

        View allowButtonView = view.findViewWithTag("hsp.auth.line.game.terms.button.allow");
        allowButtonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsProcessing) {
                    if (mIsLineLogin) {
                        lineLogin();
                    } else {
                        deviceLogin();
                    }
                }
            }

        });
    }

    private void deviceLogin() {
        mIsProcessing = true;
        DialogManager.showProgressDialog(false);

        // The handler clears mIsProcessing before anything else, so the user can press allow again
        // after an error alert.
        com.ixrorio.hsp.auth.login.HSPLoginService.guestLogin(new HSPResHandler() {
            @Override
            public void onReceive(Object context, HSPResult result, byte[] recData) {
                synchronized (lock) {
                    mIsProcessing = false;
                }
                // 로그인 실패
                if (!result.isSuccess()) {
                    Log.e(TAG, "deviceLogin failed: " + result.getCode());
                    // These two result codes close every view instead of showing an alert. Any
                    // other failure shows an error alert and leaves this view open. On success,
                    // only the welcome-login flag is set, and this view is not closed here.
                    if (result.getCode() == -2130706321
                            || result.getCode() == 1310831) {
                        closeAllView();
                    } else {
                        // 웰컴로그인 처리 중 오류
                        // 오류 메시지를 보여준다.
                        HSPResultUtil.showErrorAlertDialog(result);
                    }
                } else {
                    // 로그인 성공
                    HSPLoginService.setWelcomeLogin(true);
                }
            }

        });
    }

    private void lineLogin() {
        mIsProcessing = true;
        DialogManager.showProgressDialog(false);
        getUiUri().setParameter("_history", String.valueOf(false));
        LoginService.getLoginService().appLogin(ResourceUtil.getActivity(), new HSPResHandler() {
            @Override
            public void onReceive(Object context, HSPResult result, byte[] recData) {
                synchronized (lock) {
                    mIsProcessing = false;
                    // 로그인 실패
                    if (!result.isSuccess()) {
                        // Failures are handled only when context is null. Code 16389 closes just
                        // this view. The two codes also checked in deviceLogin close all views.
                        // Any other code shows an error alert whose button closes this view.
                        if (context == null) {
                            if (result.getCode() == 16389) {
                                closeView();
                            } else if (result.getCode() == -2130706321
                                    || result.getCode() == 1310831) {
                                closeAllView();
                            } else {
                                // 로그인 처리 중 오류
                                // 오류 메시지를 보여준다.
                                HSPResultUtil.showErrorAlertDialog(result, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        closeView();
                                    }

                                });
                            }
                        }
                    }
                    // 로그인 성공
                    else {
                        HSPLoginService.setWelcomeLogin(true);
                    }
                }
            }

        });
    }

    
    
    @Override
    protected void onResume() {
        Log.d(TAG, "LineGameTermsView onResume => " + HSPInternalState.isLock());
        // If a login is still running when the view resumes, the non-cancelable progress dialog is
        // shown again.
        if (LoginService.getLoginService().isLoginProcessing()) {
            DialogManager.showProgressDialog(false);
        }

        // The lock is taken only if it is free, while onPause releases it unconditionally.
        if (!HSPInternalState.isLock()) {
        	HSPInternalState.lock();
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "LineGameTermsView onPause => " + HSPInternalState.isLock());
        super.onPause();
        HSPInternalState.unlock();
    }
}
