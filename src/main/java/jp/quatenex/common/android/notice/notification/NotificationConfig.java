/*
 * Holds process-wide notice settings in static fields: the activity class opened to show notices,
 * whether polling is on, the polling interval, a startup flag and a screen orientation. The
 * polling flag and interval are read when the polling loop starts, and the startup flag stays true
 * until the first notice task finishes.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.pm.ActivityInfo;

public class NotificationConfig {
	private static Class<?> notificationClass = NoticeNotificationActivity.class;
	private static volatile boolean polling;
	private static volatile boolean startup = true;
	private static volatile int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;	// -1
	/**
	 * Minutes; the loop thread multiplies it by 60000 to get its wait time in milliseconds.
	 */
	private static long pollingInterval = 10;
	
	public static void setNotificationActivity(Class<?> notificationActivity) {
		notificationClass = notificationActivity;
    }

	public static Class<?> getNotificationActivity() {
		return notificationClass;
	}
	
	public static long getPollingInterval() {
		return pollingInterval;
	}

	public static void setPollingInterval(long pollingInterval) {
		NotificationConfig.pollingInterval = pollingInterval;
	}

	public static boolean isPolling() {
		return polling;
	}

	public static void setNotificationPolling(boolean polling) {
		NotificationConfig.polling = polling;
	}

	public static boolean isStartup() {
		return startup;
	}

	public static void setStartup(boolean startup) {
		NotificationConfig.startup = startup;
	}

	public static int getOrientation() {
		return orientation;
	}

	public static void setOrientation(int orientation) {
		NotificationConfig.orientation = orientation;
	}
}
