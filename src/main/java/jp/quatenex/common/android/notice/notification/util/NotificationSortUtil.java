/*
 * Sorts notice lists in place by id, ascending or descending. The comparators compare the long ids
 * directly rather than subtracting them, so no int overflow can occur. Collections.sort is stable,
 * so equal ids keep their input order.
 */
package jp.quatenex.common.android.notice.notification.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.quatenex.common.android.notice.notification.model.NotificationData;

public class NotificationSortUtil {

	public static void sortNotifiactionsByIdAsc(List<NotificationData> notifications) {
		Collections.sort(notifications, new NotificationIdAscCompare());
	}

	public static void sortNotifiactionsByIdDesc(List<NotificationData> notifications) {
		Collections.sort(notifications, new NotificationIdDescCompare());
	}

	static class NotificationIdDescCompare implements Comparator<NotificationData> {
		@Override
		public int compare(NotificationData lhs, NotificationData rhs) {
			// For ids 3 and 7: 3 < 7 returns 1, so 7 sorts ahead of 3.
			return lhs.getId() < rhs.getId() ? 1 : lhs.getId() > rhs.getId() ? -1 : 0;
		}

	}

	static class NotificationIdAscCompare implements Comparator<NotificationData> {
		@Override
		public int compare(NotificationData lhs, NotificationData rhs) {
			return lhs.getId() > rhs.getId() ? 1 : lhs.getId() < rhs.getId() ? -1 : 0;
		}

	}
}
