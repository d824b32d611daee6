/*
 * Lifecycle states of a notice. safetyValueOf upper-cases the input in the default locale and maps
 * null or unknown strings to UNDEFINED instead of throwing.
 */
package jp.quatenex.common.android.notice.notification.model;

import java.util.Locale;

public enum NotificationStatus {
    OPENED,
    CLOSED,
    SCHEDULED,
    NONE,
    PREOPEN,
    UNDEFINED;
    
    public static NotificationStatus safetyValueOf(String value) {
    	NotificationStatus status;
    	try {
			status = NotificationStatus.valueOf(value.toUpperCase(Locale.getDefault()));
		} catch (Exception e) {
			status = UNDEFINED;
		}
        return status;
    }
}
