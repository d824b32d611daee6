/*
 * Receives an authorization result that LineAuthManager hands back through this activity's intent,
 * both when the activity is first created and when it is already running.
 * LineAuthManager.setOrExecuteLoginListenerIfKilledProcess reads that intent and decides whether
 * to call the login listener. On success the tokens go into LineLoginService's static OAuth data.
 * Success, cancel and failure all close the activity.
 */
package com.ixrorio.hsp.auth.login.line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import jp.quatenex.line.android.sdk.auth.AuthException;
import jp.quatenex.line.android.sdk.auth.LineAuth;
import jp.quatenex.line.android.sdk.auth.LineAuthManager;
import jp.quatenex.line.android.sdk.auth.LoginListener;
import jp.quatenex.line.android.sdk.auth.OnProcessingIfKilledProcessListener;

public class LineAuthResultActivity extends Activity {
	private static final String TAG = "LineAuthResultActivity";
	private final OnProcessingIfKilledProcessListener onProcessingIfKilledProcessListener =
	new OnProcessingIfKilledProcessListener() {
		@Override
		public void onProcessing() {
			Log.d(TAG, "onProcessing");
		}
	};
	private final LoginListener loginListener =
	new LoginListener() {
		@Override
		public void onSuccess(LineAuth lineAuth) {
			Log.i(TAG, "onSuccess: " + lineAuth);
			LineLoginService.setLineAuthToOAuthData(lineAuth);
			finish();
		}

		@Override
		public void onCancel() {
			Log.e(TAG, "onCancel");
			finish();
		}

		@Override
		public void onFail(AuthException e) {
			Log.e(TAG, "onFail");
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LineAuthManager.setOrExecuteLoginListenerIfKilledProcess(getIntent(), loginListener, onProcessingIfKilledProcessListener);
		Log.d(TAG, "onCreate");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is passed instead of getIntent(), which would still return the intent
		// that first created the activity.
		LineAuthManager.setOrExecuteLoginListenerIfKilledProcess(intent, loginListener, onProcessingIfKilledProcessListener);
		Log.d(TAG, "onNewIntent");
	}
}
