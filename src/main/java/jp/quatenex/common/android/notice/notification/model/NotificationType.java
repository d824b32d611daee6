/*
 * Kinds of notice. safetyValueOf lower-cases the input in the default locale before matching, so
 * "BANNER" gives banner, while null or unknown strings give undefined.
 */
package jp.quatenex.common.android.notice.notification.model;

import java.util.Locale;

public enum NotificationType {
    update,
    system,
    forceupdate,
    maintenance,
    page,
    banner,
    undefined;
    
    public static NotificationType safetyValueOf(String value) {
        NotificationType type;
        try {
            type = NotificationType.valueOf(value.toLowerCase(Locale.getDefault()));
        } catch (Exception e) {
            type = undefined;
        }
        return type;
    }
    
}
