/*
 * Offers a button that links the account to LINE through LoginService.appMapping. Portrait and
 * landscape layouts are both inflated and wired by initView, and onRotate swaps between them. If
 * neither LINE email login nor LINE authorization is available, a click prompts the user to open
 * the store instead. mIsProcessing, guarded by lock, blocks repeat clicks until the mapping result
 * or an alert button clears it.
 */
package com.ixrorio.hsp.auth.login.line.view;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.auth.login.line.LineLoginService;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.DeviceController;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.HSPResultUtil;
import com.ixrorio.hsp.util.Log;

public class LineMappingView extends ContentViewContainer {
	private static final String TAG = "LineMappingView";

	private final Object[] lock = { };
	
	private boolean mIsProcessing = false;

	/**
	 * Both layouts are kept so rotation only swaps them, and their buttons share one lock and one
	 * mIsProcessing flag.
	 */
	private final View mPortView;
	private final View mLandView;

	public LineMappingView(HSPUiUri uri) {
		super(uri);
		Log.d(TAG, "LineMappingView");
		mPortView = ResourceUtil.getLayout("hsp_auth_line_mapping_port");
		mLandView = ResourceUtil.getLayout("hsp_auth_line_mapping_land");

		initView(mPortView);
		initView(mLandView);

		onRotate(DeviceController.getOrientation());
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume => " + HSPInternalState.isLock());
		if (LoginService.getLoginService().isLoginProcessing()) {
			DialogManager.showProgressDialog(false);
		}

		// 중복 lock을 막기 위해서 체크한다.
		if (!HSPInternalState.isLock()) {
			HSPInternalState.lock();
		}
	}


	@Override
	protected void onRotate(int orientation) {
		// Only SCREEN_ORIENTATION_PORTRAIT selects the portrait layout; every other value uses the
		// landscape one.
		if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setView(mPortView);
		}else{
			setView(mLandView);
		}
	}


	private void initView(View view) {
		View lineConnectView = view.findViewWithTag("hsp.auth.line.mapping.line.connect.button");
		lineConnectView.setOnClickListener(new View.OnClickListener() {
			
			@Override 
			public void onClick(View v) { 
				Log.d(TAG, "Line Connect");
				synchronized (lock) {
					if (!mIsProcessing) {
						lineLogin();
					}
				}
			}
		});


	}

	private void lineLogin() {
		mIsProcessing = true;

		// Either condition alone is enough to attempt mapping.
		if(LineLoginService.isEnableEmailLogin() || LineLoginService.canAuthorize()) {
			DialogManager.showProgressDialog(false);
			LoginService.getLoginService().appMapping(ResourceUtil.getActivity(), new HSPResHandler() {

				@Override
				public void onReceive(Object context, HSPResult result, byte[] recData) {


					synchronized (lock) {
						mIsProcessing = false;

						// Success closes the current view, and so does a failure with a non-null
						// context. With a null context, code 16389 only closes the progress dialog
						// and leaves the view open for another try, while any other code shows an
						// error alert.
						if (result.isSuccess()) {
							HSPUiLauncher.getInstance().closeCurrentView();
						} else if (context == null) {
							if (result.getCode() == 16389) {
								DialogManager.closeProgressDialog();
							} else {
								HSPResultUtil.showErrorAlertDialog(result);
							}

						} else {
							HSPUiLauncher.getInstance().closeCurrentView();
						}
					}

				}
			});
		}else{
			//LINE 앱 미설치시
			DialogManager.showAlertDialogWithOkCancelButton(ResourceUtil.getString("hsp.auth.line.notinstalled.app.alert"), new DialogInterface.OnClickListener() {
				
				// The OK listener clears the flag and opens the store; the cancel listener below
				// clears it and dismisses the alert. Either way, the button works again.
				@Override
				public void onClick(DialogInterface dialog, int which) {
					synchronized (lock) {
						mIsProcessing = false;
						LineLoginService.launchStore();
					}
				}
			}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					synchronized (lock) {
						mIsProcessing = false;
						dialog.dismiss();
					}
				}
			});
		}

	}

	@Override
	protected void onPause() {
		Log.d(TAG, "LineMappingView onPause => " + HSPInternalState.isLock());
		super.onPause();
		// The lock is released even if onResume found it already held and did not take it.
		HSPInternalState.unlock();
	}

}
