/*
 * Collects the notification types a caller wants shown, creating the list lazily.
 */
package jp.quatenex.common.android.notice.model;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.notification.model.NotificationType;

public class NoticeOption {

    /**
     * Stays null until the first addShowingType call, so readers must treat null as "no types
     * added"; duplicates are kept.
     */
    public List<NotificationType> notificationTypes = null;

    public void addShowingType(NotificationType type) {
        if (notificationTypes == null) {
            notificationTypes = new ArrayList<NotificationType>();
        }

        notificationTypes.add(type);
    }
}
