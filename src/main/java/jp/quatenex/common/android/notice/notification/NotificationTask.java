/*
 * Fetches notices off the main thread, either from the server's unified endpoint or from the local
 * DB, then delivers them to a callback and/or opens the notice activity. doInBackground builds one
 * result with three independently successful parts: the notice list, the board new-count and the
 * app info, falling back to cached preference values where the server gives none. Both paths pass
 * notices through filterNoticeList, which also deletes from the DB the notices the splitter marks
 * for removal. onPostExecute calls the callback for SHOW and GET, and for SHOW and POLLING stores
 * the list as the latest one and opens the activity if it is non-empty.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.api.ApiHelper;
import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.handler.NoticeJsonHandler;
import jp.quatenex.common.android.notice.handler.UnifiedNoticesDataParser;
import jp.quatenex.common.android.notice.model.NoticeApiResultPack;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;
import jp.quatenex.common.android.notice.model.NoticeErrorDto;
import jp.quatenex.common.android.notice.model.NoticeException;
import jp.quatenex.common.android.notice.model.NoticeException.Type;
import jp.quatenex.common.android.notice.model.NoticeOption;
import jp.quatenex.common.android.notice.notification.NotificationManager.NOTI_REQ;
import jp.quatenex.common.android.notice.notification.control.NotificationDataManager;
import jp.quatenex.common.android.notice.notification.control.UnifiedDataGetter;
import jp.quatenex.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationList;
import jp.quatenex.common.android.notice.notification.model.UnifiedNotices;
import jp.quatenex.common.android.notice.notification.model.UnifiedNoticesData;
import jp.quatenex.common.android.notice.notification.util.NotificationListSpliter;
import jp.quatenex.common.android.notice.notification.util.NotificationUtil;
import jp.quatenex.common.android.notice.notification.util.NotificationUtil.AdditionalPopupNoticeFilter;
import jp.quatenex.common.android.notice.notification.util.NotificationUtil.ImmediatelyFilter;
import jp.quatenex.common.android.notice.notification.util.NotificationUtil.ShowingOptionFilter;
import jp.quatenex.common.android.notice.util.NoticePreference;
import jp.quatenex.common.android.notice.util.NoticeUtils;

public class NotificationTask extends AsyncTask<Void, Void, NoticeCallbackResult<UnifiedNotices>> {

	/**
	 * Used both as the request parameter for the unified API and as the preference key for the
	 * board new-count.
	 */
	final String category = "notice";
	NOTI_REQ reqType;
	/**
	 * true fetches from the server; false reads only the local DB and preferences.
	 */
	boolean remoteCall;
	LineNoticeCallback<UnifiedNotices> callback;
	NoticeOption option;
	private static LogObject log = new LogObject("LAN-NotificationTask");
	
	public NotificationTask(NOTI_REQ reqType, boolean remoteCall, NoticeOption option, LineNoticeCallback<UnifiedNotices> callback) {
		super();
		this.reqType = reqType;
		this.remoteCall = remoteCall;
		this.callback = callback;
		this.option = option;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected NoticeCallbackResult<UnifiedNotices> doInBackground(Void... params) {
		
		log.debug("NotificationTask remoteCall:"+remoteCall+" type:"+reqType.name());
		
		try {
			// Called only to see whether it throws; a missing context ends the task with an
			// ILLEGAL_PARAMETER error before any DB or preference access below.
			LineNoticeConfig.getContext();
		} catch(Exception e) {
			log.error("NotificationTask context is null");
			NoticeException exception = new NoticeException(NoticeException.Type.ILLEGAL_PARAMETER, "context is null");
			return new NoticeCallbackResult<UnifiedNotices>(exception);
		}
		
		// Local path: merging an empty list with revision 0 returns what the DB already holds, and
		// the new-count, app info and list metadata come from preferences, with no network call.
		if (!remoteCall) {
			// key list merge.
			List<NotificationData> notiList = NotificationDataManager.mergeToNotificationListInDB(new ArrayList<NotificationData>(), 0);
			log.debug("mergedList count : "+ notiList.size());
			BoardNewCount newCount = NoticePreference.getValidPrefNewCount(category, false);
			AppInfoData appInfo = NoticePreference.getValidPrefAppInfo(false);
            boolean isWhiteList = NoticePreference.loadBoolean("white_list", false);
            long serverTimestamp = NoticePreference.loadLong("notice_server_timestamp", 0);
            long lastRevision = NoticePreference.loadLong("notice_last_revision", 0);

			// 서비스 옵션에 의한 알림 리스트 필터링
			List<NotificationData> filteredList = filterNoticeList(notiList);
			log.debug("filteredList count : "+ filteredList.size());

			// Rebuilds the list metadata from stored values so the local result has the same shape
			// as a server one; the count is the filtered size.
			NotificationList noticeList = new NotificationList();
            noticeList.setInternal(isWhiteList);
            noticeList.setTimestamp(serverTimestamp);
            noticeList.setLastRv(lastRevision);
            noticeList.setCount(filteredList.size());
			noticeList.setNotifications(filteredList);
			return makeCallbackResult( noticeList , newCount, appInfo);
		} else {
			UnifiedNotices unifiedNotices;
			unifiedNotices = new UnifiedNotices();
			UnifiedDataGetter<UnifiedNoticesData> unifiedDataGetter = new UnifiedDataGetter<UnifiedNoticesData>();
			NoticeJsonHandler<UnifiedNoticesData> jsonHandler = new NoticeJsonHandler<UnifiedNoticesData>(new UnifiedNoticesDataParser());
			unifiedDataGetter.setJsonHandler(jsonHandler);
			unifiedDataGetter.setParams(category);

			NoticeApiResultPack<UnifiedNoticesData> result;
			result = unifiedDataGetter.getData(ApiHelper.getUnifiedApiUrl());

			// A failed request returns its error as the whole result, so none of the three parts
			// is filled and the later steps never run.
			if ( result.isFail() ) {
				return new NoticeCallbackResult<UnifiedNotices>(result.getError());
			} else {
				UnifiedNoticesData data;
				data = result.getData();
				NotificationList notifications;
				notifications = data.notifications;
				BoardNewCount newCount;
				newCount = data.newCount;
				AppInfoData appInfo;
				appInfo = data.appInfo;
				if ( notifications != null ) {	// notice 정보인 경우
					log.debug("server notificationList count : "+ notifications.getCount());
					// 서버에서 받은 시간값을 매번 preference 에 저장한다.
					NotificationDataManager.saveServerTimeStampAtPreference( notifications.getTimestamp() );
					
					// 현재 클라이언트 시간값을 매번 preference 에 저장한다.
					NotificationDataManager.saveClientTimeStampAtPreference(System.currentTimeMillis());
					
					// white list 여부를 매번 preference 에 저장한다.
					boolean isWhiteList = notifications.isInternal();
					NoticePreference.saveBoolean("white_list", isWhiteList);
					
					// 서버에서 받은 데이터를 매번 DB 에 저장한다.
					List<NotificationData> mergedList = NotificationDataManager.mergeToNotificationListInDB(notifications.getNotifications(), notifications.getLastRv());
					// The list filtered below is what mergeToNotificationListInDB returns for the
					// server's notices and last revision, not the raw server list.
					log.debug("mergedList count : "+ mergedList.size());
					
					// 서비스 옵션에 의한 알림 리스트 필터링
					List<NotificationData> filteredList = filterNoticeList(mergedList);
					log.debug("filteredList count : "+ filteredList.size());
					
					// 계산된 size와 filter된 list로 변경
					notifications.setNotifications(filteredList);
					// The count is reset to the filtered size so it matches the list actually
					// returned rather than the server's count.
					notifications.setCount(filteredList.size());
					
					unifiedNotices.notificationResult = true;
					unifiedNotices.notifications = notifications;
				} else {
					// No notice block in the response: the notice part is marked failed with the
					// server's error code and message, while new-count and app info are still
					// processed.
					NoticeErrorDto notiError;
					notiError = data.notificationError;
					unifiedNotices.notificationResult = false;
					unifiedNotices.notificationError = new NoticeException(NoticeException.Type.SERVER_ERROR, notiError.getErrorCode()+ " "+ notiError.getErrorMessage());
				}
				if ( newCount != null ) {	// new count 정보인 경우
					NoticePreference.updateBoardNewCount(category, newCount);
					unifiedNotices.newCountResult = true;
					unifiedNotices.newCount = newCount;
					log.debug("BoardNewCount "+ newCount);
				} else {
					// The server sent no new-count, so the cached value is used instead; NO_DATA
					// is reported only when the cache has none either.
					BoardNewCount newCountLocalData = NoticePreference.getValidPrefNewCount(category, false);
					if (newCountLocalData != null) {
						unifiedNotices.newCountResult = true;
						unifiedNotices.newCount = newCountLocalData;
					} else {
						unifiedNotices.newCountResult = false;
						unifiedNotices.newCountError = new NoticeException(NoticeException.Type.NO_DATA);
					}
					log.debug("BoardNewCount local data "+ newCountLocalData);
				}
				if (appInfo != null) {
					NoticePreference.updateAppInfo(appInfo);
					unifiedNotices.appInfoResult = true;
					unifiedNotices.appInfo = appInfo;
					log.debug("AppInfo "+ appInfo);
				} else {
					// Same fallback as the new-count: the cached app info is used, and NO_DATA is
					// reported only when it is also absent.
					AppInfoData appInfoLocalData = NoticePreference.getValidPrefAppInfo(false);
					if (appInfoLocalData != null) {
						unifiedNotices.appInfoResult = true;
						unifiedNotices.appInfo = appInfoLocalData;
					} else {
						unifiedNotices.appInfoResult = false;
						unifiedNotices.appInfoError = new NoticeException(NoticeException.Type.NO_DATA);
					}
					log.debug("AppInfo local data "+ appInfoLocalData);
				}
				return new NoticeCallbackResult<UnifiedNotices>(unifiedNotices);
			}
		}
	}

	@Override
	protected void onPostExecute(NoticeCallbackResult<UnifiedNotices> callbackResult) {
		// Cleared after every task, whether it succeeded or not.
		NotificationConfig.setStartup(false);
		// SHOW and GET report to the caller; POLLING requests carry no callback, since
		// executePolling passes null.
		if ( reqType == NOTI_REQ.SHOW || reqType == NOTI_REQ.GET ) {
	       	if(callback != null) {
	       		try {
					callback.onResult(callbackResult.isSuccess(), callbackResult);
				} catch (Exception e) {
					log.error("NotificationTask callback exception", e);
				}
	       	} else {
	       		log.debug("callback null");
	       	}
		}
		if ( reqType == NOTI_REQ.SHOW || reqType == NOTI_REQ.POLLING ) {
			if ( callbackResult.isSuccess() ) {	// 성공일때 유무만 체크한다. 에러 처리 않함.
				UnifiedNotices ntf = callbackResult.getData();
				if ( ntf != null && ntf.notifications != null ) {
					List<NotificationData> lastNoticeList = ntf.notifications.getNotifications();
					// Stored even when empty, replacing the previous latest list; the activity is
					// opened only for a non-empty one.
					NotificationDataManager.setLastNoticeList(lastNoticeList);
					if ( lastNoticeList != null && lastNoticeList.size() > 0 ) {
						startShowingActivity();
					}
				}
			}
		}
		super.onPostExecute(callbackResult);
	}

    /**
     * Result builder for the local path: each part gets its own success flag, and a null part
     * becomes a NO_DATA error without failing the other two. The overall result always carries the
     * UnifiedNotices object.
     */
    private NoticeCallbackResult<UnifiedNotices> makeCallbackResult( NotificationList notifications, BoardNewCount newCount, AppInfoData appInfo) {

        UnifiedNotices unified = new UnifiedNotices();

        if (notifications != null && notifications.getNotifications() != null) {
            unified.notificationResult = true;
            unified.notifications = notifications;
        } else {
            unified.notificationResult = false;
            unified.notificationError = new NoticeException(Type.NO_DATA, "notice empty");
        }

        if (newCount != null) {
            unified.newCountResult = true;
            unified.newCount = newCount;
        } else {
            unified.newCountResult = false;
            unified.newCountError = new NoticeException(Type.NO_DATA, "newCount empty");
        }

        if (appInfo != null) {
            unified.appInfoResult = true;
            unified.appInfo = appInfo;
        } else {
            unified.appInfoResult = false;
            unified.appInfoError = new NoticeException(Type.NO_DATA, "appInfo empty");
        }
        return new NoticeCallbackResult<UnifiedNotices>(unified);
    }
    
	// 사용자 서비스 옵션에 의한 알림 리스트 필터링
	private List<NotificationData> filterNoticeList( List<NotificationData> noticeList){
		List<NotificationData> reOrderList;
		synchronized(this) {
			// filter
			AdditionalPopupNoticeFilter filter = null;
			// When both a type option is set and the request is POLLING, the ImmediatelyFilter
			// wins because it is assigned last; with neither, the filter stays null.
			if( option.notificationTypes != null ){
				filter = new ShowingOptionFilter(option.notificationTypes);
			}
			if(this.reqType == NOTI_REQ.POLLING){
				filter = new ImmediatelyFilter();
			}
			List<NotificationData> filteredList = NotificationUtil.filterNoticeList(noticeList, filter);
			// spliter
			NotificationListSpliter spliter = new NotificationListSpliter(filteredList);
			List<NotificationData> removeNotifiactionList = spliter.getRemoveList();
			NotificationPrefDBHelper noticeDBHelper;
			noticeDBHelper = new NotificationPrefDBHelper(LineNoticeConfig.getContext());
			for(NotificationData each : removeNotifiactionList){
				noticeDBHelper.deleteNotification(each.getId());
			}
			// The returned list is the splitter's reordered one, so its order may differ from the
			// merged list it came from.
			reOrderList = spliter.getReOrderList();
		}
		return reOrderList;
	}

	private void startShowingActivity() {
		// Opens the activity only when the app's task is running and its package is in the
		// foreground; otherwise a poll just records the latest list.
		if (NoticeUtils.isRunningTask() && NoticeUtils.isForegroundPackage()) {
			synchronized(this) {
				// The manager's running flag is set here before the launch, so later tasks skip
				// opening a second activity until the flag is reset.
				if (!NotificationManager.isRunning()) {
					NotificationManager.setRunning(true);
					Intent intent = new Intent(LineNoticeConfig.getContext(), NotificationConfig.getNotificationActivity() );
					// Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
					// context that is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LineNoticeConfig.getContext().startActivity(intent);
				}
			}
		}
	}
}
