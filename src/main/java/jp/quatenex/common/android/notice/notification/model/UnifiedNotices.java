/*
 * Holds the outcome of each of the three sections of a combined fetch: a data field, an exception
 * field and a boolean result flag per section.
 */
package jp.quatenex.common.android.notice.notification.model;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.model.NoticeException;

public class UnifiedNotices {
	public NotificationList notifications;
	public NoticeException notificationError;
	public AppInfoData appInfo;
	public NoticeException appInfoError;
	public BoardNewCount newCount;
	public NoticeException newCountError;
	/**
	 * None of the three flags appears in toString.
	 */
	public boolean notificationResult;
	public boolean appInfoResult;
	public boolean newCountResult;
	
	@Override
	public String toString() {
		return "UnifiedNotices [notifications=" + notifications + ", notificationError=" + notificationError + ", appInfo=" + appInfo + ", appInfoError=" + appInfoError
				+ ", newCount=" + newCount + ", newCountError=" + newCountError + "]";
	}
}
