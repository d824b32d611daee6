/*
 * Tells whether the host app's process is running or in the foreground by scanning
 * ActivityManager's running processes for the one named after the package.
 */
package jp.quatenex.common.android.notice.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

import jp.quatenex.common.android.notice.LineNoticeConfig;

public final class NoticeUtils {

	private NoticeUtils() {
	}

	/** アプリのプロセスが動いているか */
	public static boolean isRunningTask() {
		return getAppProcess() != null;
	}

	/** アプリが前面に出ているか */
	public static boolean isForegroundPackage() {
		RunningAppProcessInfo process = getAppProcess();
		// Only IMPORTANCE_FOREGROUND counts; visible, service or background importance gives
		// false.
		return process != null && process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}

	private static RunningAppProcessInfo getAppProcess() {
		Context context = LineNoticeConfig.getContext();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null, in which case both checks report false.
		if (processes != null) {
			for (RunningAppProcessInfo each : processes) {
				// Only a process named exactly after the package matches, so a process with a ":"
				// suffixed name is not found.
				if (context.getPackageName().equals(each.processName)) {
					return each;
				}
			}
		}
		return null;
	}
}
