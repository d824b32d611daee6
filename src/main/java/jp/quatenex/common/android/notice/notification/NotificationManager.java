package jp.quatenex.common.android.notice.notification;

import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.handler.NoticeJsonHandler;
import jp.quatenex.common.android.notice.handler.NotificationDataParser;
import jp.quatenex.common.android.notice.model.NoticeOption;
import jp.quatenex.common.android.notice.model.NotificationReadResult;
import jp.quatenex.common.android.notice.notification.control.NotificationDataManager;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;
import jp.quatenex.common.android.notice.notification.util.NotificationUtil;

import org.json.JSONException;

public final class NotificationManager {

	enum NOTI_REQ { SHOW, GET, POLLING }
	
	private static NoticeNotificationActivity sInstance = null;

	/**
	 * Set by startShowingActivity so the notification activity is not launched again while this
	 * flag is true.
	 */
	private static boolean sIsRunning = false;
	
	public static NoticeNotificationActivity getNotificationInstance() {
		return sInstance;
	}
	
	public static void setNotificationInstance(NoticeNotificationActivity instance) {
		sInstance = instance;
	}
	
	protected static boolean isRunning() {
		return sIsRunning;
	}
	
	protected static void setRunning(boolean isRunning) {
		sIsRunning = isRunning;
	}
	
	/**
	 * 공지사항 조회.
	 * 
	 * @param isDisplay
	 * - 공지사항 정보에 따라 알림창을 표시할것인가
	 * <br/>
	 * true - 알림창 표시<br/>
	 * false - 표시하지 않음
	 * 
	 * @param remoteCall 
	 * - 서버 조회 유무 (false 이면 local db 에서 조회)
	 * 
	 * @param option 
	 * - 공지사항 정보 조회 옵션
	 * 
	 * @param callback 
	 * - 결과 처리 callback <UnifiedNotices>
	 */	
	public static void executeNotices(boolean isDisplay, boolean remoteCall, NoticeOption option, LineNoticeCallback<UnifiedNotices> callback) {
		// SHOW delivers the callback and may also open the notification activity. GET only
		// delivers the callback.
		NOTI_REQ type = isDisplay ? NOTI_REQ.SHOW : NOTI_REQ.GET;
		new NotificationTask(type, remoteCall, option, callback).execute();
	}
	
	/**
	 * polling 체크
	 */
	public static void executePolling() {
		// Always a remote call with default options and no callback. The result is used only to
		// update the last notice list and maybe show the activity.
		new NotificationTask(NOTI_REQ.POLLING, true, new NoticeOption(), null).execute();
	}
	
	/**
	 * Starts the loop thread when polling is enabled and the thread is not alive. Otherwise it
	 * clears the run flag, and the loop exits after its current wait.
	 */
	public static void checkPolling() {
		NotificationCheckLoopThread looper = NotificationCheckLoopThread.getInstance();
    	if(NotificationConfig.isPolling()) {
    		if(!looper.isAlive()) {
    			// The flag must be true before start(), or run() would leave its loop at once.
    			// init() must come before start() so the interval is set before the first wait.
    			NotificationCheckLoopThread.getAtomicIsRunningObject().set(true);
    			looper.init();
    			looper.start();
    		}
    	} else {
    		NotificationCheckLoopThread.getAtomicIsRunningObject().set(false);
    	}
	}
	
	/**
	 * 공지사항 동기화 함수.<br>
	 * 공지사항을 수신했을 때 등 필요한 상황에서 호출한다.
	 */
	public static void syncNoticeWithServer() {
		// Sends the same request as executePolling(), so any new notices may be shown right away.
		new NotificationTask(NOTI_REQ.POLLING, true, new NoticeOption(), null).execute();
	}
	
	/**
	 * 사용자가 공지를 읽음 처리 하거나, 나중에 보기를 선택한 경우 저장하는 함수.
	 * 
	 * @param id
	 * - 공지사항 고유 ID
	 *  
	 * @param resultType
	 * - 사용자 행위 type <br/>
	 * - NotificationReadResult.DONT_SHOW_AGAIN : 다시 표시하지 않음.<br/>
	 * - NotificationReadResult.LATER : 나중에 보기. 공지 목록 갱신시 다시 표시함.<br/>
	 * - 그 외 : 서버로부터 제공된 repeat 값에 따라 표시함.<br/>
	 */
	public static void notifyReadNotification(long id, NotificationReadResult resultType) {
		NotificationPrefDBHelper noticeDBHelper;
		noticeDBHelper = new NotificationPrefDBHelper(LineNoticeConfig.getContext());
    	// For an id with no stored row, nothing is recorded.
    	NotificationPrefDBHelper.NoticePrefData tableData = noticeDBHelper.select( id );
    	if ( tableData != null ) {
			NoticeJsonHandler<NotificationData> handler;
			handler = new NoticeJsonHandler<NotificationData>(new NotificationDataParser());
			// If the stored JSON cannot be parsed, the read state is not saved and the cached list
			// is left unchanged.
			try {
				NotificationData noti = handler.fromJson(tableData.notiJsonData);
				boolean isRepeat = false;
				// LATER keeps the notice repeating and DONT_SHOW_AGAIN stops it. Any other result
				// follows the repeat value stored from the server.
				if ( resultType == NotificationReadResult.LATER ) {
					isRepeat = true;
				} else if ( resultType == NotificationReadResult.DONT_SHOW_AGAIN ) {
					isRepeat = false;
				} else {
					isRepeat = noti.isRepeat();
				}
				NotificationUtil.notifytReadNotification(id, isRepeat);
				// Also drops the notice from the in-memory list, so that list agrees with the
				// saved read state.
				NotificationDataManager.getLastNoticeList().remove(noti);
			} catch (JSONException e) {
			}
    	}
	}
	
	/**
	 * 전달된 NotificationData 의 open 과 close 가 유효한지 여부를 리턴.
	 * @param noti 공지 정보
	 * @return 유효 하면 true 그렇지 않으면 false
	 */
	public static boolean isValidNotificationDate(NotificationData noti) {
		// The check is left to NotificationUtil.isValidDate using the notice's open and close
		// values.
		return NotificationUtil.isValidDate(noti.getOpen(), noti.getClose(), 2);
	}
}
