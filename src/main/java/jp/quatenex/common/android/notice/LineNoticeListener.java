package jp.quatenex.common.android.notice;

import jp.quatenex.common.android.notice.notification.model.NotificationData;

/**
 * アプリが受け取る通知のリスナー
 */
public interface LineNoticeListener {

	/** お知らせのリンクがアプリ宛のリンク (アプリリンク) だった場合 */
	void onReceiveAppLink(String appLink);

	/** バナー型のお知らせを表示する場合 */
	void onShowBanner(NotificationData notificationData);
}
