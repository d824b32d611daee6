/*
 * Reports the module, app, OS release and device model strings, reading the app version through
 * the context held by LineNoticeConfig.
 */
package jp.quatenex.common.android.notice.util;

import android.content.Context;
import android.os.Build;

import jp.quatenex.common.android.notice.LineNoticeConfig;

public final class DeviceUtil {

	private static final String MODULE_VERSION = "1.0.0";

	private DeviceUtil() {
	}

	public static String getModuleVer() {
		return MODULE_VERSION;
	}

	/**
	 * @return アプリの versionName (取得できない場合は空文字列)
	 */
	public static String getAppVer() {
		try {
			Context context = LineNoticeConfig.getContext();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any failure, including an unset context or an unknown package, yields an empty
			// string rather than an exception.
			return "";
		}
	}

	public static String getPlatformVer() {
		return Build.VERSION.RELEASE;
	}

	public static String getDevice() {
		return Build.MODEL;
	}
}
