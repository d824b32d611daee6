/*
 * Kinds of version target. safetyValueOf matches names exactly and case-sensitively, mapping null
 * or unknown strings to undefined.
 */
package jp.quatenex.common.android.notice.notification.model;

public enum NotificationTargetType {
    platformVer,
    appVer,
    undefined;
    
    public static NotificationTargetType safetyValueOf(String value) {
        NotificationTargetType type;
        try {
            type = NotificationTargetType.valueOf(value);
        } catch (Exception e) {
            type = undefined;
        }
        return type;
    }
}
