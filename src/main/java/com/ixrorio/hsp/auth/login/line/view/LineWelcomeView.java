/*
 * Builds a welcome screen with a LINE connect button and, only when the URI action is
 * "auth.welcome", a guest-play button. Both paths can end by launching one shared terms screen,
 * tagged with an authType parameter. Portrait and landscape layouts are each built, wired and
 * themed once, and onRotate only swaps which one is shown. The mIsProcessing flag, checked under
 * the lock monitor, makes button taps do nothing while it is set. onResume takes the
 * HSPInternalState lock and onPause releases it, so the lock is held only while this screen is in
 * the foreground.
 */
package com.ixrorio.hsp.auth.login.line.view;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.auth.login.line.LineLoginService;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.DeviceController;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.view.HSPUiTheme;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;

public class LineWelcomeView extends ContentViewContainer {
	private static final String TAG = "LineWelcomeView";
	/**
	 * Registered once at class load and shared by every instance, so parameters set on it persist;
	 * authType is therefore rewritten just before each launch.
	 */
	private static final HSPUiUri sLineGameTermsView;
	/**
	 * Zero-length array used only as the monitor for the synchronized blocks around mIsProcessing.
	 */
	private final Object[] lock = new Object[0];
	/**
	 * Set true only in onGuestLogin. It is cleared by the dialog cancel and install buttons and by
	 * onResume.
	 */
	private boolean mIsProcessing = false;
	/**
	 * Both layouts stay alive for the life of the view, so a rotation only switches the shown
	 * layout and keeps listeners and theme settings.
	 */
	private final View mPortView;
	private final View mLandView;
	static {
		sLineGameTermsView = HSPUiFactory.registerUiUri("auth.login.line.terms", LineGameTermsView.class.getName());
		// These two flags travel with every launch of the terms URI.
		sLineGameTermsView.setParameter("_gnbShow", "false");
		sLineGameTermsView.setParameter("_topbarShow", "false");
	}
	
	public LineWelcomeView(HSPUiUri uri) {
		super(uri);
		Log.d(TAG, "LineWelcomeView");
		// Clears the welcome-login flag in HSPLoginService as soon as this screen is built.
		HSPLoginService.setWelcomeLogin(false);
		mPortView = ResourceUtil.getLayout("hsp_auth_line_welcome_port");
		mLandView = ResourceUtil.getLayout("hsp_auth_line_welcome_land");
		// Case-insensitive match; any other action, including a null one, gives false and hides
		// guest play.
		boolean isWelcomeView = "auth.welcome".equalsIgnoreCase(uri.getAction());
		initView(mPortView, isWelcomeView);
		initView(mLandView, isWelcomeView);
		// Makes the hosting activity's window full screen for as long as the flag stays set.
		ResourceUtil.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Runs after both layouts exist, because it reads views from both fields; onRotate then
		// picks the one to show.
		applyUiTheme();
		onRotate(DeviceController.getOrientation());
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume => " + HSPInternalState.isLock());
		// Reset on every resume so the buttons respond again after returning from the terms
		// screen, the store or a viewer.
		mIsProcessing = false;
		// If a login is still running when the screen comes back, the progress dialog is shown
		// again.
		if (LoginService.getLoginService().isLoginProcessing()) {
			DialogManager.showProgressDialog(false);
		}
		// Locks only when not already locked; onPause undoes this with unlock.
		if (!HSPInternalState.isLock()) {
			HSPInternalState.lock();
		}
	}

	@Override
	protected void onRotate(int orientation) {
		// Every orientation other than portrait, undefined included, gets the landscape layout.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setView(mPortView);
		} else {
			setView(mLandView);
		}
	}
	
	private void initView(View view, boolean isWelcomeView) {
		/* line connect button view */
		View lineConnectButtonView = view.findViewWithTag("hsp.auth.line.welcome.line.connect.button");
		lineConnectButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "Line Connect");
				// The flag is read under the lock, so a tap while it is true is dropped.
				synchronized(lock) {
					if (!mIsProcessing) {
						lineLogin();
					}
				}
			}
		});
		
		/* guest play button view */
		if (isWelcomeView) {
			// The tag ending in ".text" is the clickable view itself, and applyUiTheme treats the
			// same view as a TextView.
			View guestPlayButtonView = view.findViewWithTag("hsp.auth.line.welcome.guest.play.button.text");
			guestPlayButtonView.setVisibility(View.VISIBLE);
			guestPlayButtonView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(TAG, "Guest Play");
					synchronized(lock) {
						if (!mIsProcessing) {
							onGuestLogin();
						}
					}
				}
			});
		} else {
			// GuestPlay 숨기기
			view.findViewWithTag("hsp.auth.line.welcome.guest.play.button.text").setVisibility(View.INVISIBLE);
		}
	}
	
	private void onGuestLogin() {
		// Set before the dialog opens, so further taps on either button are ignored until a cancel
		// path or onResume clears it.
		mIsProcessing = true;
		// The positive button switches to the LINE path, and the negative "guest play" button
		// leads to a second confirmation.
		DialogManager.showAlertDialogWithOkCancelButton(
				ResourceUtil.getString("hsp.auth.line.guest.play.alert"), 
				ResourceUtil.getString("hsp.auth.line.line.connect"), 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						synchronized(lock) {
							lineLogin();
						}
					}
				}, 
				ResourceUtil.getString("hsp.auth.line.guest.play"), 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						synchronized(lock) {
							oneMoreGuestLoginCheck();
						}
					}
				});
	}
	
	/**
	 * The allow button launches the terms screen as GuestPlay and leaves mIsProcessing true until
	 * onResume. The cancel button clears the flag and closes the dialog.
	 */
	private void oneMoreGuestLoginCheck() {
		DialogManager.showAlertDialogWithOkCancelButton(
				ResourceUtil.getString("hsp.auth.line.guest.play.gamedata.alert"), 
				ResourceUtil.getString("hsp.auth.line.game.terms.allow"), 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sLineGameTermsView.setParameter("authType", "GuestPlay");
						HSPUiLauncher.getInstance().launch(sLineGameTermsView);
					}
				}, 
				ResourceUtil.getString("hsp.auth.line.game.terms.cancel"), 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mIsProcessing = false;
						dialog.dismiss();
					}
				});		
	}

	/**
	 * Goes straight to the terms screen as LineLogin when either email login is enabled or
	 * LineLoginService reports it can authorize; otherwise it asks the user to install the app.
	 */
	private void lineLogin() {
		if (LineLoginService.isEnableEmailLogin() || LineLoginService.canAuthorize()) {
			sLineGameTermsView.setParameter("authType", "LineLogin");
			HSPUiLauncher.getInstance().launch(sLineGameTermsView);
		} else {
			DialogManager.showAlertDialogWithOkCancelButton(
					ResourceUtil.getString("hsp.auth.line.notinstalled.app.alert"), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							synchronized(lock) {
								// Both install-dialog buttons clear the flag first, so the screen
								// responds again whichever one is chosen.
								mIsProcessing = false;
								String customAppInstallUrl = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_LINE_APP_INSTALL_LINK_URL");
								// A null or empty configured link opens the store through
								// LineLoginService; any other value is parsed as a URI and opened
								// in the default viewer.
								if (TextUtils.isEmpty(customAppInstallUrl)) {
									LineLoginService.launchStore();
								} else {
									Uri uri = Uri.parse(customAppInstallUrl);
									AppUtil.launchDefaultViewer(uri);
								}
							}
						}
					}, 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							synchronized(lock) {
								mIsProcessing = false;
								dialog.dismiss();
							}
						}
					});
		}	
	}
	
	/**
	 * Each theme item is optional: a null value, a missing drawable or an unknown scale type
	 * leaves that layout default unchanged.
	 */
	private void applyUiTheme() {
		ImageView welcomeBgPort = (ImageView) mPortView.findViewWithTag("hsp.auth.line.welcome.background");
		ImageView welcomeBgLand = (ImageView) mLandView.findViewWithTag("hsp.auth.line.welcome.background");
		View lineConnectButtonPort = mPortView.findViewWithTag("hsp.auth.line.welcome.line.connect.button");
		View lineConnectButtonLand = mLandView.findViewWithTag("hsp.auth.line.welcome.line.connect.button");
		TextView lineConnectButtonTextPort = (TextView) mPortView.findViewWithTag("hsp.auth.line.welcome.line.connect.button.text");
		TextView lineConnectButtonTextLand = (TextView) mLandView.findViewWithTag("hsp.auth.line.welcome.line.connect.button.text");
		TextView guestPlayButtonTextPort = (TextView) mPortView.findViewWithTag("hsp.auth.line.welcome.guest.play.button.text");
		TextView guestPlayButtonTextLand = (TextView) mLandView.findViewWithTag("hsp.auth.line.welcome.guest.play.button.text");
		
		LineWelcomeViewTheme theme = new LineWelcomeViewTheme();
		
		String bgImagePort = theme.getBackgroundImagePort();
		if (bgImagePort != null) {
			Drawable d = ResourceUtil.getDrawable(bgImagePort);
			if (d != null) {
				welcomeBgPort.setImageDrawable(d);
			}
		}
		
		String bgImageScaleTypePort = theme.getBackgroundImageScaleTypePort();
		if (bgImageScaleTypePort != null) {
			ImageView.ScaleType scaleType = HSPUiTheme.getScaleType(bgImageScaleTypePort);
			if (scaleType != null) {
				welcomeBgPort.setScaleType(scaleType);
			}
		}
		
		String bgColorPort = theme.getBackgroundColorPort();
		if (bgColorPort != null) {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
			// as "red1", so theme colours must be valid.
			welcomeBgPort.setBackgroundColor(Color.parseColor(bgColorPort));
		}
		
		String bgImageLand = theme.getBackgroundImageLand();
		if (bgImageLand != null) {
			Drawable d = ResourceUtil.getDrawable(bgImageLand);
			if (d != null) {
				welcomeBgLand.setImageDrawable(d);
			}
		}
		
		String bgImageScaleTypeLand = theme.getBackgroundImageScaleTypeLand();
		if (bgImageScaleTypeLand != null) {
			ImageView.ScaleType scaleType = HSPUiTheme.getScaleType(bgImageScaleTypeLand);
			if (scaleType != null) {
				welcomeBgLand.setScaleType(scaleType);
			}
		}
		
		String bgColorLand = theme.getBackgroundColorLand();
		if (bgColorLand != null) {
			welcomeBgLand.setBackgroundColor(Color.parseColor(bgColorLand));
		}
		
		String lineConnectButtonBgImage = theme.getLineConnectButtonBackgroundImage();
		if (lineConnectButtonBgImage != null) {
			Drawable buttonBg = ResourceUtil.getDrawable(lineConnectButtonBgImage);
			if (buttonBg != null) {
				// The same Drawable instance becomes the background of both buttons.
				lineConnectButtonPort.setBackgroundDrawable(buttonBg);
				lineConnectButtonLand.setBackgroundDrawable(buttonBg);
				// setPadding takes pixels and replaces all four sides, here 0,0,0,13, for example
				// 13 pixels at the bottom only; this runs only when the themed image loaded.
				lineConnectButtonPort.setPadding(0,0,0,13);
                lineConnectButtonLand.setPadding(0,0,0,13);
			}
		}
		
		String lineConnectButtonTextColor = theme.getLineConnectButtonTextColor();
		if (lineConnectButtonTextColor != null) {
			int textColor = Color.parseColor(lineConnectButtonTextColor);
			lineConnectButtonTextPort.setTextColor(textColor);
			lineConnectButtonTextLand.setTextColor(textColor);
		}
		
		String lineConnectButtonTextShadowColor = theme.getLineConnectButtonTextShadowColor();
		if (lineConnectButtonTextShadowColor != null) {
			int textShadowColor = Color.parseColor(lineConnectButtonTextShadowColor);
			// Shadow with zero blur radius, no horizontal offset and a 1-pixel downward offset.
			lineConnectButtonTextPort.setShadowLayer(0f, 0f, 1.0f, textShadowColor);
			lineConnectButtonTextLand.setShadowLayer(0f, 0f, 1.0f, textShadowColor);
		}
		
		String guestPlayButtonTextColor = theme.getGuestPlayButtonTextColor();
		if (guestPlayButtonTextColor != null) {
			int textColor = Color.parseColor(guestPlayButtonTextColor);
			guestPlayButtonTextPort.setTextColor(textColor);
			guestPlayButtonTextLand.setTextColor(textColor);
		}
		
		String guestPlayButtonTextShadowColor = theme.getGuestPlayButtonTextShadowColor();
		if (guestPlayButtonTextShadowColor != null) {
			int textShadowColor = Color.parseColor(guestPlayButtonTextShadowColor);
			guestPlayButtonTextPort.setShadowLayer(0f, 0f, 1.0f, textShadowColor);
			guestPlayButtonTextLand.setShadowLayer(0f, 0f, 1.0f, textShadowColor);
		}
	}
	
	/**
	 * Maps each getter to one fixed theme key and returns its raw string, or null when the theme
	 * defines none.
	 */
	private class LineWelcomeViewTheme{
		/**
		 * Each LineWelcomeViewTheme builds its own HSPUiTheme, and applyUiTheme creates one per
		 * call.
		 */
		private final HSPUiTheme theme = new HSPUiTheme();
		
		String getBackgroundImagePort() {
			return theme.getUiThemeItem("LINE_WELCOME_VIEW_BACKGROUND_IMAGE_PORT");
		}
		
		String getBackgroundImageLand() {
			return theme.getUiThemeItem("LINE_WELCOME_VIEW_BACKGROUND_IMAGE_LAND");
		}
		
		String getBackgroundImageScaleTypePort() {
			return theme.getUiThemeItem("LINE_WELCOME_VIEW_BACKGROUND_IMAGE_SCALE_TYPE_PORT");
		}
		
		String getBackgroundImageScaleTypeLand() {
			return theme.getUiThemeItem("LINE_WELCOME_VIEW_BACKGROUND_IMAGE_SCALE_TYPE_LAND");
		}
		
		String getBackgroundColorPort() {
			return theme.getUiThemeItem("LINE_WELCOME_VIEW_BACKGROUND_COLOR_PORT");
		}
		
		String getBackgroundColorLand() {
			return theme.getUiThemeItem("LINE_WELCOME_VIEW_BACKGROUND_COLOR_LAND");
		}
		
		String getLineConnectButtonBackgroundImage() {
			return theme.getUiThemeItem("LINE_WELCOME_VIEW_LINE_CONNECT_BUTTON_BACKGROUND_IMAGE");
		}
		
		String getLineConnectButtonTextColor() {
			return theme.getUiThemeItem("LINE_WELCOME_VIEW_LINE_CONNECT_BUTTON_TEXT_COLOR");
		}
		
		String getLineConnectButtonTextShadowColor() {
			return theme.getUiThemeItem("LINE_WELCOME_VIEW_LINE_CONNECT_BUTTON_TEXT_SHADOW_COLOR");
		}
		
		String getGuestPlayButtonBackgroundImage() {
			return theme.getUiThemeItem("LINE_WELCOME_VIEW_GUEST_PLAY_BUTTON_BACKGROUND_IMAGE");
		}
		
		String getGuestPlayButtonTextColor() {
			return theme.getUiThemeItem("LINE_WELCOME_VIEW_GUEST_PLAY_BUTTON_TEXT_COLOR");
		}
		
		String getGuestPlayButtonTextShadowColor() {
			return theme.getUiThemeItem("LINE_WELCOME_VIEW_GUEST_PLAY_BUTTON_TEXT_SHADOW_COLOR");
		}
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause => " + HSPInternalState.isLock());
		// The lock taken in onResume is released after the base pause runs.
		super.onPause();
		HSPInternalState.unlock();
	}
}
