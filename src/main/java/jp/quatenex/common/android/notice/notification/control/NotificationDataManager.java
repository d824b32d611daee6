/*
 * Keeps the client-side notification state: the last received list in a static field, the saved
 * revision and server/client timestamps in NoticePreference, and stored notifications as JSON rows
 * through NotificationPrefDBHelper. mergeToNotificationListInDB is the main path. It validates
 * received items and writes or deletes them one by one, then re-reads and prunes the whole table,
 * so the list it returns reflects the database after the merge. The getter classes read the saved
 * revision and send it as a request parameter.
 */
package jp.quatenex.common.android.notice.notification.control;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.handler.NoticeJsonHandler;
import jp.quatenex.common.android.notice.handler.NotificationDataParser;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.util.NotificationUtil;
import jp.quatenex.common.android.notice.util.NoticePreference;

import org.json.JSONException;

public class NotificationDataManager {

	private static LogObject log = new LogObject("LAN-NDManager");

	/**
	 * setLastNoticeList stores the given reference as is, and setLastNoticeListToEmpty swaps in a
	 * new empty list instead of clearing the old one, so a list already handed out keeps its
	 * items.
	 */
	private static List<NotificationData> sNoticeList = new ArrayList<NotificationData>();

	public synchronized static List<NotificationData> getLastNoticeList() {
		return sNoticeList;
	}

	public synchronized static void setLastNoticeList(List<NotificationData> noticeList) {
		NotificationDataManager.sNoticeList = noticeList;
	}

	public synchronized static void setLastNoticeListToEmpty() {
		sNoticeList = new ArrayList<NotificationData>();
	}

	public synchronized static void saveLocalRvAtPreference(long localRv) {
		NoticePreference.saveLong("notice_last_revision", localRv);
	}

	public synchronized static void saveServerTimeStampAtPreference(long lastTimeStamp) {
		NoticePreference.saveLong("notice_server_timestamp", lastTimeStamp);
	}

	public synchronized static void saveClientTimeStampAtPreference(long lastTimeStamp) {
		NoticePreference.saveLong("notice_local_timestamp", lastTimeStamp);
	}

	/**
	 * Returns 0 when no revision has been saved; 0 is also the value mergeToNotificationListInDB
	 * treats as "do not save".
	 */
	public static long getLocalRvAtPreference() {
		long rv = NoticePreference.loadLong("notice_last_revision", 0);
		return rv;
	}

	public static long getServerTimeStampAtPreference() {
		long timeStamp = NoticePreference.loadLong("notice_server_timestamp", 0);
		return timeStamp;
	}

	public static long getClientTimeStampAtPreference() {
		long timeStamp = NoticePreference.loadLong("notice_local_timestamp", 0);
		return timeStamp;
	}

	/**
	 * Each valid received item is upserted and each invalid one is deleted by id. Then every
	 * stored row is parsed and kept only if its id was just received as valid or it still passes
	 * isValidNotification. Rows whose JSON fails to parse are logged and left in the table but not
	 * returned.
	 */
	public synchronized static List<NotificationData> mergeToNotificationListInDB(
			List<NotificationData> notifications, long lastRv) {
		NotificationPrefDBHelper noticeDBHelper = new NotificationPrefDBHelper(LineNoticeConfig.getContext());
		NoticeJsonHandler<NotificationData> jsonHandler = new NoticeJsonHandler<NotificationData>(
				new NotificationDataParser());

		List<NotificationData> validNotiList = new ArrayList<NotificationData>();
		for (NotificationData each : notifications) {
			if (NotificationUtil.isValidNotification(each)) {
				validNotiList.add(each);
				try {
					// The read timestamp argument 0 is written on update as well as on insert, so
					// a re-received item has its stored read time set back to 0.
					noticeDBHelper.insertOrUpdate(each.getId(), jsonHandler.toJson(each), 0);
				} catch (JSONException e) {
					log.error("mergeToNotificationListInDB id:" + each.getId(), e);
				}
			} else {
				noticeDBHelper.deleteNotification(each.getId());
			}
		}
		List<NotificationData> storedNotiList = new ArrayList<NotificationData>();

		List<NotificationPrefDBHelper.NoticePrefData> dbNotiList = noticeDBHelper.selectAll();
		log.debug("notification db size : " + dbNotiList.size());
		for (NotificationPrefDBHelper.NoticePrefData each : dbNotiList) {
			try {
				NotificationData noti = jsonHandler.fromJson(each.notiJsonData);
				// keep stored entries that were just received or are still valid; drop the rest
				if (isContainNotification(validNotiList, noti.getId())) {
				} else if (NotificationUtil.isValidNotification(noti)) {
				} else {
					noticeDBHelper.deleteNotification(each.notiId);
					continue;
				}

				storedNotiList.add(noti);
			} catch (JSONException e) {
				log.error("NoticePrefData json", e);
			}
		}

		// A lastRv of 0 leaves the saved revision unchanged, e.g. a saved 15 stays 15.
		if (lastRv != 0) {
			saveLocalRvAtPreference(lastRv);
		}
		return storedNotiList;
	}

	private static boolean isContainNotification(List<NotificationData> notiList, long notiId) {
		for (NotificationData each : notiList) {
			if (each.getId() == notiId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Drops and recreates the notification table, discarding every stored row, then clears
	 * NoticePreference.
	 */
	public static void deleteLocalData() {
		NotificationPrefDBHelper helper = new NotificationPrefDBHelper(LineNoticeConfig.getContext());
		helper.deleteTable();
		NoticePreference.clear();
	}
}
