/*
 * Decides which notices may be listed or popped up. filterNoticeList first runs an optional extra
 * filter and then isAvailableShowing, which chains checks on status, date window, repeat interval,
 * version targets, startup-only and the maintenance whitelist. isValidNotification uses only
 * status, the close date and version. Dates are judged on a clock shifted by the stored
 * server-client offset. Repeat notices depend on a read timestamp that notifytReadNotification
 * saves in the preference DB.
 */
package jp.quatenex.common.android.notice.notification.util;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.notification.NotificationConfig;
import jp.quatenex.common.android.notice.notification.control.NotificationDataManager;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationStatus;
import jp.quatenex.common.android.notice.notification.model.NotificationTarget;
import jp.quatenex.common.android.notice.notification.model.NotificationTargetType;
import jp.quatenex.common.android.notice.notification.model.NotificationType;
import jp.quatenex.common.android.notice.util.DeviceUtil;
import jp.quatenex.common.android.notice.util.NoticePreference;
import jp.quatenex.common.android.notice.util.VersionUtil;

public class NotificationUtil {
	
	/**
	 * 1000 * 60 * 60 = 3,600,000 ms.
	 */
	protected static final long ONE_HOUR = 1000 * 60 * 60;

	// Unit of the repeat interval in milliseconds; public so it can be changed.
	public static long intervalUnit = ONE_HOUR;

	private static LogObject log = new LogObject("LAN-NotificationUtil");

	public static List<NotificationData> filterNoticeList(List<NotificationData> list) {
		return filterNoticeList(list, null);
	}

	public interface AdditionalPopupNoticeFilter {
		public boolean isAvailable(NotificationData data);
	}

	/**
	 * A null or empty input gives a new empty list. The extra filter is tested first, so a notice
	 * it rejects never reaches the DB lookup inside isAvailableShowing.
	 */
	public static List<NotificationData> filterNoticeList(List<NotificationData> list, AdditionalPopupNoticeFilter additionalFilter) {

		List<NotificationData> filteredList = new ArrayList<NotificationData>();

		if (list != null && list.size() > 0) {

			for (NotificationData notice : list) {

				if (
					((additionalFilter != null) && !additionalFilter.isAvailable(notice)) 
					|| !isAvailableShowing(notice)
				) {
					continue;
				}

				log.debug("filterNoticeList add" + getSimpleNotiInfo(notice));
				filteredList.add(notice);
			}

		}

		return filteredList;
	}

	/**
	 * 공지 목록에 '표시'할 공지인지 확인한다.
	 * 
	 * @param noti
	 *            공지 설정정보
	 */
	public static boolean isValidNotification(NotificationData noti) {

		if (noti == null) {
			log.debug("isValidNotification notice is filtered by null.");
			return false;
		}

		if (!isValidStatus(noti.getStatus())) {
			log.debug("isValidNotification filtered by status." + getSimpleNotiInfo(noti) + " status:" + noti.getStatus());
			return false;
		}

		// Purpose 1 checks only the close time, so a notice whose open time has not yet come still
		// passes here.
		if (!isValidDate(noti.getOpen(), noti.getClose(), 1)) {
			log.debug("isValidNotification filtered by close timestamp." + getSimpleNotiInfo(noti) + " open:" + noti.getOpen() + " close:" + noti.getClose());
			return false;
		}

		if (!isValidVersion(noti, false)) {
			log.debug("isValidNotification filtered by version.:" + getSimpleNotiInfo(noti));
			return false;
		}

		return true;
	}

	/**
	 * 공지가 화면에 출현해야 할 공지인지 확인한다.
	 */
	public static boolean isAvailableShowing(NotificationData noti) {

		if (noti == null) {
			log.debug("isAvailableShowing :  notice is filtered by null.");
			return false;
		}

		if (!isValidStatus(noti.getStatus())) {
			log.debug("isAvailableShowing filtered by opened status:" + getSimpleNotiInfo(noti));
			return false;
		}

		// Purpose 2 also requires that the corrected current time has reached open.
		if (!isValidDate(noti.getOpen(), noti.getClose(), 2)) {
			log.debug("isAvailableShowing filtered by date." + getSimpleNotiInfo(noti));
			return false;
		}

		if (!isValidInterval(noti.getId(), noti.isRepeat(), noti.getInterval())) {
			log.debug("isAvailableShowing filtered by Interval." + getSimpleNotiInfo(noti));
			return false;
		}

		if (!isValidVersion(noti, true)) {
			log.debug("isAvailableShowing filtered by version." + getSimpleNotiInfo(noti));
			return false;
		}

		// Immediate notices skip the startup-only rule entirely.
		if (!noti.isImmediately() && !isValidStarupOnly(noti.isStartupOnly())) {
			log.debug("isAvailableShowing filtered by startup only." + getSimpleNotiInfo(noti));
			return false;
		}

		// Maintenance notices are hidden while the "white_list" preference is true.
		if (isWhiteListMaintenance(noti)) {
			log.debug("isAvailableShowing filtered by whitelist." + getSimpleNotiInfo(noti));
			return false;
		}
		
		return true;
	}
	
	/**
	 * Non-repeat notices always pass. A repeat notice with no DB row fails, and one with a read
	 * timestamp of 0 passes. Otherwise it waits interval units after the read, for example
	 * interval 3 read at T passes once now reaches T + 10,800,000 ms.
	 */
	private static boolean isValidInterval(long notiId, boolean isRepeat, long interval) {

		if (isRepeat) {
			NotificationPrefDBHelper repository = new NotificationPrefDBHelper(LineNoticeConfig.getContext());
			NotificationPrefDBHelper.NoticePrefData data = repository.select(notiId);

			if (data == null) {
				log.debug("isValidInterval : not exist DB!, notification id -> " + notiId);
				return false;
			}

			long millis = data.notiReadTimestamp;
			if (millis != 0) {
				long _interval = interval * intervalUnit;
				long currentTime = System.currentTimeMillis();
				if (currentTime < millis + _interval) {
					return false;
				}
			}

		}
		return true;
	}

	/**
	 * During startup only startupOnly notices pass; at other times only the rest pass.
	 */
	private static boolean isValidStarupOnly(boolean starupOnly) {
		if (!NotificationConfig.isStartup()) {
			return !starupOnly;
		} else {
			return starupOnly;
		}
	}

	public static boolean isValidStatus(NotificationStatus status) {
		// Only OPENED passes, so values parsed to UNDEFINED are rejected.
		return (status == NotificationStatus.OPENED) ? true : false;
	}

	private static String getSimpleNotiInfo(NotificationData notice) {
		return " id:" + notice.getId() + " type:" + notice.getType() + " title:" + notice.getTitle();
	}

	/**
	 * The stored server and client timestamps give an offset added to the local clock. For
	 * example, server 1,000,000 and client 990,000 add 10,000 ms. A time equal to close is still
	 * valid. Only purpose 2 enforces open.
	 */
	public static boolean isValidDate(long open, long close, int purpose) {
		boolean isValid = false;

		long serverTimeStamp = NotificationDataManager.getServerTimeStampAtPreference();
		long prevClientTimeStamp = NotificationDataManager.getClientTimeStampAtPreference();
		long diffServerClient = serverTimeStamp - prevClientTimeStamp;
		long currentTimeStamp = System.currentTimeMillis() + diffServerClient;
		
		if (currentTimeStamp > close) {
			log.debug("filtered by close timestamp!!");
		} else if (purpose != 2 || currentTimeStamp >= open) {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * The read time for repeats is the uncorrected local clock, matching isValidInterval, which
	 * also compares against System.currentTimeMillis.
	 */
	public static void notifytReadNotification(long notiId, boolean isRepeat) {
		
		NotificationPrefDBHelper dbhelper = new NotificationPrefDBHelper(LineNoticeConfig.getContext());

		if (isRepeat) {
			
			long currentTime = System.currentTimeMillis();
			dbhelper.insertOrUpdate(notiId, null, currentTime);
			
		} else {
			
			dbhelper.deleteNotification(notiId);
			log.debug("delete db data. noticeId -> " + notiId);
			
		}

	}

	/**
	 * Null targets mean no restriction; otherwise every target must pass.
	 */
	public static boolean isValidVersion(NotificationData notification, boolean filterPopup) {

		List<NotificationTarget> targets = notification.getTargets();
		if (targets == null) {
			return true;
		}
		for (NotificationTarget target : targets) {
			if (!isValidTarget(target, filterPopup)) {
				return false;
			}
		}
		
		return true;
	}

	public static boolean isWhiteListMaintenance(NotificationData notification) {

		return // filter by maintenance type.
		notification.getType() != NotificationType.maintenance ? false :
			// filter by white list.
			NoticePreference.loadBoolean("white_list", false);
	}

	/**
	 * A null target passes. An appVer target compares the app version on 3 components; any other
	 * type, including undefined, compares the platform version on 2.
	 */
	public static boolean isValidTarget(NotificationTarget target, boolean filterPopup) {
		
		boolean isValid = true;
		
		if(target == null)
			return isValid;
		
		String ver;
		int compareSize;
		if (target.getType() == NotificationTargetType.appVer) {
			ver = DeviceUtil.getAppVer();
			compareSize = 3;
		} else {
			ver = DeviceUtil.getPlatformVer();
			compareSize = 2;
		}

		String targetVal = target.getValue();
		int compareValue = VersionUtil.compareVersion(ver, targetVal, compareSize);
		// Under le, a positive compareVersion result rejects.
		if (target.getCondition().equalsIgnoreCase("le")) {
			if (compareValue > 0) {
				isValid = false;
				log.debug("filtered by " + target.getType() + " version! " + ver + " le " + targetVal);
			}
		} else if (target.getCondition().equalsIgnoreCase("eq")) {
			// With filterPopup any nonzero result rejects. Without it only a positive result
			// rejects, so for example -1 passes the list check. A condition other than le, eq or
			// ge passes.
			if (((filterPopup || (compareValue >= 0)) && (compareValue != 0))) {
				isValid = false;
				log.debug("filtered by " + target.getType() + " version! " + ver + " eq " + targetVal);
			}
		} else if (target.getCondition().equalsIgnoreCase("ge")) {
			// ge is enforced only for popups; the list check ignores it.
			if ((filterPopup && (compareValue < 0))) {
				isValid = false;
				log.debug("filtered by " + target.getType() + " version! " + ver + " ge " + targetVal);
			}
		}
		return isValid;
	}

	/**
	 * Private constructor, so the class holds only static members and nested types.
	 */
	private NotificationUtil() {

	}

	/**
	 * Passes only notices whose type is in typeList (all when typeList is null).
	 */
	public static class ShowingOptionFilter implements AdditionalPopupNoticeFilter {

		public List<NotificationType> typeList = null;

		public ShowingOptionFilter(List<NotificationType> typeList) {
			this.typeList = typeList;
		}

		@Override
		public boolean isAvailable(NotificationData noti) {

			// A null typeList passes every notice, but an empty list rejects all of them.
			if (typeList != null) {
				if (!typeList.contains(noti.getType())) {
					log.debug("filtered by ShowingOptionFilter. id:" + noti.getId() + " type:" + noti.getType() + " title:" + noti.getTitle());
					return false;
				}
			}

			return true;
		}

	}

	/**
	 * Passes immediate notices and those of type maintenance or forceupdate.
	 */
	public static class ImmediatelyFilter implements AdditionalPopupNoticeFilter {

		@Override
		public boolean isAvailable(NotificationData noti) {

			NotificationType type = noti.getType();

			// Immediate notices pass here and also bypass the startup-only rule in
			// isAvailableShowing.
			if (!noti.isImmediately() && type != NotificationType.maintenance && type != NotificationType.forceupdate) {
				log.debug("filtered by ImmediatelyFilter. id:" + noti.getId() + " type:" + noti.getType() + " title:" + noti.getTitle());
				return false;
			}

			return true;
		}

	}

}
