/*
 * Converts a NotificationList (lastRv, count, timestamp, internal flag and a list of
 * notifications) to and from org.json form. The scalar fields are handled directly. Each
 * notification element is passed, in both directions, to a NoticeJsonHandler that wraps
 * NotificationDataParser, so the per-notification key and required-field rules live in that
 * parser.
 */
package jp.quatenex.common.android.notice.handler;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationListParser extends NoticeJsonParser<NotificationList> {
	private static final String NOTIFICATION_LIST_JSON_KEY_LASTRV = "lastRv";
	
	private static final String NOTIFICATION_LIST_JSON_KEY_COUNT = "count";
	
	private static final String NOTIFICATION_LIST_JSON_KEY_TIMESTAMP = "timestamp";
	
	private static final String NOTIFICATION_LIST_JSON_KEY_INTERNAL = "internal";
	
	private static final String NOTIFICATION_LIST_JSON_KEY_NOTIFICATIONS = "notifications";
	
	/**
	 * Created once per list parser and reused for every element, both when writing and when
	 * reading.
	 */
	NoticeJsonHandler<NotificationData> notificationDataHandler = 
			new NoticeJsonHandler<NotificationData>(new NotificationDataParser());

	@Override
	public JSONObject parseToJson(NotificationList item) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put(NOTIFICATION_LIST_JSON_KEY_LASTRV, item.getLastRv());
		jsonObj.put(NOTIFICATION_LIST_JSON_KEY_COUNT, item.getCount());
		jsonObj.put(NOTIFICATION_LIST_JSON_KEY_TIMESTAMP, item.getTimestamp());
		jsonObj.put(NOTIFICATION_LIST_JSON_KEY_INTERNAL, item.isInternal());
		
		// A null notifications list is left out of the output rather than written as an empty
		// array.
		if (item.getNotifications() != null) {
			JSONArray jsonArray = getJSONArray(item);
			jsonObj.put(NOTIFICATION_LIST_JSON_KEY_NOTIFICATIONS, jsonArray);
		}
		return jsonObj;
	}
	
	@Override
	public NotificationList parseToModel(String json) throws JSONException {
		JSONObject jsonObj = new JSONObject(json);
		// Unwraps an optional "result" envelope; inner notification elements may carry their own,
		// which NotificationDataParser also strips.
		if (jsonObj.has("result")) {
			jsonObj = jsonObj.getJSONObject("result");
		}
		
		NotificationList notificationList = new NotificationList();
		// lastRv, count and timestamp are required and throw JSONException when missing; internal
		// defaults to false.
		notificationList.setLastRv(jsonObj.getLong(NOTIFICATION_LIST_JSON_KEY_LASTRV));
		notificationList.setCount(jsonObj.getInt(NOTIFICATION_LIST_JSON_KEY_COUNT));
		notificationList.setTimestamp(jsonObj.getLong(NOTIFICATION_LIST_JSON_KEY_TIMESTAMP));
		notificationList.setInternal(jsonObj.optBoolean(NOTIFICATION_LIST_JSON_KEY_INTERNAL));
		// getJSONArray throws JSONException when the key is absent or not an array, so a list
		// without "notifications" fails to parse even if the other fields are fine.
		JSONArray jsonArray = jsonObj.getJSONArray(NOTIFICATION_LIST_JSON_KEY_NOTIFICATIONS);
		if (jsonArray != null) {
			List<NotificationData> notifications = getNotifications(jsonArray);
			notificationList.setNotifications(notifications);
		}

		return notificationList;
	}
	
	private JSONArray getJSONArray(NotificationList item) throws JSONException {
		List<JSONObject> notificationsJsons = new ArrayList<JSONObject>();
		for (NotificationData each : item.getNotifications()) {
			notificationsJsons.add(toJsonFromNotificationData(each));
		}
		return new JSONArray(notificationsJsons);
	}
	
	private JSONObject toJsonFromNotificationData(NotificationData item) throws JSONException {
		return notificationDataHandler.toJsonObject(item);
	}

	private List<NotificationData> getNotifications(JSONArray jsonArray) throws JSONException {
		List<NotificationData> notificationList = new ArrayList<NotificationData>();
		for (int i=0; i<jsonArray.length(); i++) {
			// Each element must be a JSON object, otherwise the cast throws ClassCastException; it
			// is passed on as a string because the handler's fromJson is called with text.
			JSONObject jsonObj = (JSONObject) jsonArray.get(i);
			NotificationData notificationData = toNotificationDataFromJson(jsonObj.toString());
			notificationList.add(notificationData);
		}
		return notificationList;
	}
	
	private NotificationData toNotificationDataFromJson(String notificationsJson) throws JSONException {
		return notificationDataHandler.fromJson(notificationsJson);
	}
}
