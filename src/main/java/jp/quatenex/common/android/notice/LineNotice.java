/*
 * Entry point for notices. init stores the application context that later getContext calls depend
 * on, fetches and shows notices, and then checks polling. showBoardContent builds a board URL with
 * device and user parameters and passes it to the browser. Each board visit also records an
 * adjusted timestamp per category, so the next visit can tell the server which documents are new.
 */
package jp.quatenex.common.android.notice;

import android.content.Context;

import jp.quatenex.common.android.notice.api.ApiHelper;
import jp.quatenex.common.android.notice.board.BoardManager;
import jp.quatenex.common.android.notice.board.model.BoardInfo;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.commons.NameValuePairList;
import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.model.NoticeOption;
import jp.quatenex.common.android.notice.notification.NotificationManager;
import jp.quatenex.common.android.notice.notification.control.NotificationDataManager;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;
import jp.quatenex.common.android.notice.util.DeviceUtil;
import jp.quatenex.common.android.notice.util.LanLinkUtil;
import jp.quatenex.common.android.notice.util.NoticePreference;

import org.apache.http.client.utils.URLEncodedUtils;

/**
 * LINE Notice の入口: お知らせの取得・表示とボードの表示
 */
public final class LineNotice {

	private static final LogObject log = new LogObject("LAN-LineNotice");

	private LineNotice() {
	}

	/**
	 * 初期化し、お知らせを取得して表示する (設定されていればポーリングも始める)
	 */
	public static void init(Context context) {
		// Set first, because LineNoticeConfig.getContext throws IllegalStateException until this
		// is done; storing the application context keeps a passed Activity out of this static
		// field.
		LineNoticeConfig.context = context.getApplicationContext();
		NotificationManager.executeNotices(true, true, new NoticeOption(), new LineNoticeCallback<UnifiedNotices>() {
			// The outcome is only written to the debug log; nothing here retries on failure.
			public void onResult(boolean isSuccess, NoticeCallbackResult<UnifiedNotices> result) {
				log.debug("notices isSuccess:" + isSuccess + " " + result);
			}
		});
		NotificationManager.checkPolling();
	}

	public static void setNoticeListener(LineNoticeListener listener) {
		LineNoticeConfig.listener = listener;
	}

	/** カテゴリのボードを表示する */
	public static void showBoard(String category) {
		showBoardContent(category, null);
	}

	/**
	 * ボードの文書を表示する (documentId が空ならボードの一覧)
	 */
	public static void showBoardContent(String category, String documentId) {
		// Never null: a category without a registered BoardInfo gets a default one.
		BoardInfo boardInfo = BoardManager.getBoardInfo(category);
		String url;
		if ("help".equals(category)) {
			url = ApiHelper.getBoardWebHelpUrl(boardInfo.pcView);
		} else if ("terms".equals(category)) {
			url = ApiHelper.getBoardWebTermsUrl(LineNoticeConfig.getLanguage());
		} else {
			// For other categories, a null or empty documentId opens the board list; otherwise a
			// documentId of, for example, "abc" appends "/abc".
			url = ApiHelper.getBoardWebUrl(category) + (StringUtils.isEmpty(documentId) ? "" : "/" + documentId);
		}

		NameValuePairList params = new NameValuePairList(8);
		params.add(ApiHelper.PARAM_LANGUAGE, LineNoticeConfig.getLanguage());
		params.add(ApiHelper.PARAM_COUNTRY, LineNoticeConfig.getCountry());
		params.add(ApiHelper.PARAM_APP_VER, DeviceUtil.getAppVer());
		params.add(ApiHelper.PARAM_PLATFORM_VER, DeviceUtil.getPlatformVer());
		params.add(ApiHelper.PARAM_DEVICE, DeviceUtil.getDevice());
		params.add(ApiHelper.PARAM_USERHASH, ApiHelper.makeUserHash());
		params.add(ApiHelper.PARAM_NEWTERM, "" + boardInfo.newMarkTerm);

		// 前回の表示時刻より後の文書を新着とし、今回の表示時刻 (サーバー時刻) を保存する
		String timestampKey = "board_request_timestamp_" + category;
		long timestamp = NoticePreference.loadLong(timestampKey, 0);
		// Zero means no visit has been recorded, so the first visit sends no timestamp.
		if (timestamp != 0) {
			params.add(ApiHelper.PARAM_TIMESTAMP, "" + timestamp);
		}
		// Adds the recorded server-minus-client offset to the current time: client time 1,000,000
		// ms, server stamp 1,000,500 and client stamp 1,000,000 store 1,000,500. The value is
		// saved before the browser is opened.
		NoticePreference.saveLong(timestampKey, System.currentTimeMillis()
				+ NotificationDataManager.getServerTimeStampAtPreference() - NotificationDataManager.getClientTimeStampAtPreference());

		log.debug("showBoard " + url);
		LanLinkUtil.sendToBrowser(LineNoticeConfig.getContext(), url + "?" + URLEncodedUtils.format(params, "UTF-8"));
	}
}
