/*
 * Describes a combined response with three sections (notifications, app info and new-notice
 * count), each pairing a result object with an error object. The nested result classes are inner,
 * non-static classes, so each instance is tied to an enclosing UnifiedData. Every toString only
 * concatenates fields for logging.
 */
package jp.quatenex.common.android.notice.notification.model;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.model.NoticeErrorDto;

public class UnifiedData {
		public NotificationsResult notifications;
		public AppInfoResult app;
		public NoticeNewCountResult noticeNewCount;
		
		@Override
		public String toString() {
			return "UnifiedData [app=" + app + ", noticeNewCount=" + noticeNewCount + ", notifications=" + notifications + "]";
		}

		/**
		 * Being non-static, this needs an enclosing instance to construct, as in data.new
		 * NotificationsResult().
		 */
		public class NotificationsResult {
			public NotificationList result;
			public NoticeErrorDto error;
			
			@Override
			public String toString() {
				return "NotificationsResult [result=" + result + ", error=" + error + "]";
			}
		}
		
		public class AppInfoResult {
			public AppInfoData result;
			public NoticeErrorDto error;
			
			@Override
			public String toString() {
				return "AppResult [result=" + result + ", error=" + error + "]";
			}
		}
		
		public class NoticeNewCountResult {
			public BoardNewCount result;
			public NoticeErrorDto error;
			
			@Override
			public String toString() {
				return "NoticeNewCountResult [result=" + result + ", error=" + error + "]";
			}
		}
	
}
