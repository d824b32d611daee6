/*
 * Builds and reads a combined response holding three independent sections: notifications, new
 * count and app info. Each section is either a successful payload or an error, and the model keeps
 * a data field and an error field for each. parseToJson writes whichever data field is non-null
 * and otherwise the matching error, under the same key. parseToModel chooses the branch by whether
 * the section object carries a "result" key. Each payload type has its own NoticeJsonHandler, and
 * one error handler serves all three sections.
 */
package jp.quatenex.common.android.notice.handler;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.model.NoticeErrorDto;
import jp.quatenex.common.android.notice.notification.model.NotificationList;
import jp.quatenex.common.android.notice.notification.model.UnifiedNoticesData;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnifiedNoticesDataParser extends NoticeJsonParser<UnifiedNoticesData> {
	
	private static final String UNIFIED_NOTICES_JSON_KEY_NOTIFICATIONS = "notifications";

	private static final String UNIFIED_NOTICES_JSON_KEY_NEWCOUNT = "noticeNewCount";

	private static final String UNIFIED_NOTICES_JSON_KEY_APPINFO = "app";

	/**
	 * Handlers are created once per parser instance; errorHandler is shared by the three sections.
	 */
	NoticeJsonHandler<NotificationList> notificationListHandler = 
			new NoticeJsonHandler<NotificationList>(new NotificationListParser());

	NoticeJsonHandler<BoardNewCount> newCountHandler = 
			new NoticeJsonHandler<BoardNewCount>(new BoardNewCountParser());

	NoticeJsonHandler<AppInfoData> appInfoHandler = 
			new NoticeJsonHandler<AppInfoData>(new AppInfoParser());
	
	NoticeJsonHandler<NoticeErrorDto> errorHandler = 
			new NoticeJsonHandler<NoticeErrorDto>(new ErrorJsonParser());
	
	@Override
	public JSONObject parseToJson(UnifiedNoticesData item) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		if (item.notifications != null) {
			// The handler returns text, so it is parsed back into a JSONObject to nest the section
			// as an object rather than as a quoted string.
			String notificationListJson = notificationListHandler.toJson(item.notifications);
			jsonObj.put(UNIFIED_NOTICES_JSON_KEY_NOTIFICATIONS, new JSONObject(notificationListJson));
		} else {
			// With no notification data, the error DTO is written under the same key, so a reader
			// finds either shape in one place.
			String notificationErrorJson = errorHandler.toJson(item.notificationError);
			jsonObj.put(UNIFIED_NOTICES_JSON_KEY_NOTIFICATIONS, new JSONObject(notificationErrorJson));
		}
		
		if (item.newCount != null) {
			String newCountJson = newCountHandler.toJson(item.newCount);
			jsonObj.put(UNIFIED_NOTICES_JSON_KEY_NEWCOUNT, new JSONObject(newCountJson));
		} else {
			String newCountErrorJson = errorHandler.toJson(item.newCountError);
			jsonObj.put(UNIFIED_NOTICES_JSON_KEY_NEWCOUNT, new JSONObject(newCountErrorJson));
		}

		if (item.appInfo != null) {
			String appInfoJson = appInfoHandler.toJson(item.appInfo);
			jsonObj.put(UNIFIED_NOTICES_JSON_KEY_APPINFO, new JSONObject(appInfoJson));
		} else {
			String appInfoErrorJson = errorHandler.toJson(item.appInfoError);
			jsonObj.put(UNIFIED_NOTICES_JSON_KEY_APPINFO, new JSONObject(appInfoErrorJson));
		}

		return jsonObj;
	}
	
	@Override
	public UnifiedNoticesData parseToModel(String json) throws JSONException {
		JSONObject jsonObj = new JSONObject(json);
		// Only the outer envelope is removed here; each section keeps its own "result" key, which
		// decides its branch below.
		if (jsonObj.has("result")) {
			jsonObj = jsonObj.getJSONObject("result");
		}
		
		UnifiedNoticesData unifiedData = new UnifiedNoticesData();
		// The three sections are required objects: getJSONObject throws JSONException if one is
		// missing or not an object, failing the whole parse.
		JSONObject notificationsJson = jsonObj.getJSONObject(UNIFIED_NOTICES_JSON_KEY_NOTIFICATIONS);
		// A section like {"result": {...}} is passed whole, envelope included, to the list
		// handler; any other object, for example one without "result", is read as an error DTO.
		if (notificationsJson.has("result")) {
			NotificationList notifications = 
					notificationListHandler.fromJson(notificationsJson.toString());
			unifiedData.notifications = notifications;
		} else {
			NoticeErrorDto notificationError = 
					errorHandler.fromJson(notificationsJson.toString());
			unifiedData.notificationError = notificationError;
		}

		JSONObject newCountJson = jsonObj.getJSONObject(UNIFIED_NOTICES_JSON_KEY_NEWCOUNT);
		// The same rule applies to the new count section, independently of the notifications
		// outcome.
		if (newCountJson.has("result")) {
			BoardNewCount newCount = 
					newCountHandler.fromJson(newCountJson.toString());
			unifiedData.newCount = newCount;
		} else {
			NoticeErrorDto newCountError = 
					errorHandler.fromJson(newCountJson.toString());
			unifiedData.newCountError = newCountError;
		}

		JSONObject appInfoJson = jsonObj.getJSONObject(UNIFIED_NOTICES_JSON_KEY_APPINFO);
		// App info is checked last by the same rule; because the three checks are independent, any
		// mix of data and errors can come back.
		if (appInfoJson.has("result")) {
			AppInfoData appInfo = 
					appInfoHandler.fromJson(appInfoJson.toString());
			unifiedData.appInfo = appInfo;
		} else {
			NoticeErrorDto appInfoError = 
					errorHandler.fromJson(appInfoJson.toString());
			unifiedData.appInfoError = appInfoError;
		}

		return unifiedData;
	}
}
