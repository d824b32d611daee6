/*
 * Converts a NotificationData model and its NotificationTarget entries to and from org.json
 * objects, as one NoticeJsonParser implementation. parseToJson writes each scalar field under a
 * fixed key. When targets are present it also builds a nested "targets" array through getJSONArray
 * and toJsonFromNotificationTarget. parseToModel first unwraps an optional "result" envelope, then
 * reads the same keys back and rebuilds the targets through getTargets and
 * toNotificationTargetFromJson. Both directions share the key constants, so renaming one changes
 * what is written and what is expected on read.
 */
package jp.quatenex.common.android.notice.handler;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.notification.model.NotificationTarget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationDataParser extends NoticeJsonParser<NotificationData> {

	private static final String NOTIFICATION_JSON_KEY_ID = "id";

	private static final String NOTIFICATION_JSON_KEY_REVISION = "revision";

	private static final String NOTIFICATION_JSON_KEY_STATUS = "status";

	private static final String NOTIFICATION_JSON_KEY_BODY = "body";

	private static final String NOTIFICATION_JSON_KEY_TITLE = "title";

	private static final String NOTIFICATION_JSON_KEY_CONTENTURL = "contentUrl";

	private static final String NOTIFICATION_JSON_KEY_OPEN = "open";

	private static final String NOTIFICATION_JSON_KEY_CLOSE = "close";

	private static final String NOTIFICATION_JSON_KEY_IMMEDIATELY = "immediately";

	private static final String NOTIFICATION_JSON_KEY_STARTUPONLY = "startupOnly";

	private static final String NOTIFICATION_JSON_KEY_REPEAT = "repeat";

	private static final String NOTIFICATION_JSON_KEY_TYPE = "type";

	private static final String NOTIFICATION_JSON_KEY_FORMAT = "format";

	private static final String NOTIFICATION_JSON_KEY_BTNTYPE = "btnType";

	private static final String NOTIFICATION_JSON_KEY_LINKURL = "linkUrl";

	private static final String NOTIFICATION_JSON_KEY_MARKETAPPLINK = "marketAppLink";

	private static final String NOTIFICATION_JSON_KEY_INTERVAL = "interval";

	private static final String NOTIFICATION_JSON_KEY_TARGETS = "targets";

	/**
	 * Target entries use their own "type" key, kept apart from NOTIFICATION_JSON_KEY_TYPE even
	 * though both hold the same string, because they name fields of different objects.
	 */
	private static final String NOTIFICATION_TARGET_JSON_KEY_TYPE = "type";

	private static final String NOTIFICATION_TARGET_JSON_KEY_VALUE = "value";

	private static final String NOTIFICATION_TARGET_JSON_KEY_CONDITION = "condition";

	@Override
	public JSONObject parseToJson(NotificationData item) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put(NOTIFICATION_JSON_KEY_ID, item.getId());
		jsonObj.put(NOTIFICATION_JSON_KEY_REVISION, item.getRevision());
		jsonObj.put(NOTIFICATION_JSON_KEY_STATUS, item.getStatus());
		jsonObj.put(NOTIFICATION_JSON_KEY_BODY, item.getBody());
		jsonObj.put(NOTIFICATION_JSON_KEY_TITLE, item.getTitle());
		jsonObj.put(NOTIFICATION_JSON_KEY_CONTENTURL, item.getContentUrl());
		jsonObj.put(NOTIFICATION_JSON_KEY_OPEN, item.getOpen());
		jsonObj.put(NOTIFICATION_JSON_KEY_CLOSE, item.getClose());
		jsonObj.put(NOTIFICATION_JSON_KEY_IMMEDIATELY, item.isImmediately());
		jsonObj.put(NOTIFICATION_JSON_KEY_STARTUPONLY, item.isStartupOnly());
		jsonObj.put(NOTIFICATION_JSON_KEY_REPEAT, item.isRepeat());
		jsonObj.put(NOTIFICATION_JSON_KEY_TYPE, item.getType());
		jsonObj.put(NOTIFICATION_JSON_KEY_FORMAT, item.getFormat());
		jsonObj.put(NOTIFICATION_JSON_KEY_BTNTYPE, item.getBtnType());
		jsonObj.put(NOTIFICATION_JSON_KEY_LINKURL, item.getLinkUrl());
		jsonObj.put(NOTIFICATION_JSON_KEY_MARKETAPPLINK, item.getMarketAppLink());
		jsonObj.put(NOTIFICATION_JSON_KEY_INTERVAL, item.getInterval());
		// The targets key is written only when the list exists, so a null list is absent from the
		// output and parseToModel then leaves targets unset on the way back.
		if (item.getTargets() != null) {
			JSONArray jsonArray = getJSONArray(item);
			jsonObj.put(NOTIFICATION_JSON_KEY_TARGETS, jsonArray);
		}
		return jsonObj;
	}


	@Override
	public NotificationData parseToModel(String json) throws JSONException {
		JSONObject jsonObj = new JSONObject(json);
		// Accepts both a bare notification object and one wrapped as {"result": {...}}; only a
		// single level of wrapping is removed.
		if (jsonObj.has("result")) {
			jsonObj = jsonObj.getJSONObject("result");
		}
		
		NotificationData notificationData = new NotificationData();
		// id, revision, status, open, close, type and format are read with get* methods and are
		// required, so a missing or non-convertible value throws JSONException and aborts the
		// whole parse.
		notificationData.setId(jsonObj.getLong(NOTIFICATION_JSON_KEY_ID));
		notificationData.setRevision(jsonObj.getLong(NOTIFICATION_JSON_KEY_REVISION));
		notificationData.setStatus(jsonObj.getString(NOTIFICATION_JSON_KEY_STATUS));
		// Optional fields fall back to org.json defaults when absent: empty string for body,
		// title, contentUrl, linkUrl and marketAppLink, false for the three flags, and 0 for
		// btnType and interval.
		notificationData.setBody(jsonObj.optString(NOTIFICATION_JSON_KEY_BODY));
		notificationData.setTitle(jsonObj.optString(NOTIFICATION_JSON_KEY_TITLE));
		notificationData.setContentUrl(jsonObj.optString(NOTIFICATION_JSON_KEY_CONTENTURL));
		notificationData.setOpen(jsonObj.getLong(NOTIFICATION_JSON_KEY_OPEN));
		notificationData.setClose(jsonObj.getLong(NOTIFICATION_JSON_KEY_CLOSE));
		notificationData.setImmediately(jsonObj.optBoolean(NOTIFICATION_JSON_KEY_IMMEDIATELY));
		notificationData.setStartupOnly(jsonObj.optBoolean(NOTIFICATION_JSON_KEY_STARTUPONLY));
		notificationData.setRepeat(jsonObj.optBoolean(NOTIFICATION_JSON_KEY_REPEAT));
		notificationData.setType(jsonObj.getString(NOTIFICATION_JSON_KEY_TYPE));
		notificationData.setFormat(jsonObj.getInt(NOTIFICATION_JSON_KEY_FORMAT));
		
		notificationData.setBtnType(jsonObj.optInt(NOTIFICATION_JSON_KEY_BTNTYPE));
		notificationData.setLinkUrl(jsonObj.optString(NOTIFICATION_JSON_KEY_LINKURL));
		notificationData.setMarketAppLink(jsonObj.optString(NOTIFICATION_JSON_KEY_MARKETAPPLINK));
		notificationData.setInterval(jsonObj.optInt(NOTIFICATION_JSON_KEY_INTERVAL));
		
		// optJSONArray returns null when "targets" is missing or not an array, which leaves
		// targets unset instead of failing.
		JSONArray jsonArray = jsonObj.optJSONArray(NOTIFICATION_JSON_KEY_TARGETS);
		if (jsonArray != null) {
			List<NotificationTarget> notificationTargets = getTargets(jsonArray, notificationData);
			notificationData.setTargets(notificationTargets);
		}
		
		return notificationData;
	}
	
	
	/**
	 * Serializes every target in list order; the caller has already checked that getTargets() is
	 * non-null.
	 */
	private JSONArray getJSONArray(NotificationData item) throws JSONException {
		List<JSONObject> targetsJsons = new ArrayList<JSONObject>();
		for (NotificationTarget each : item.getTargets()) {
			targetsJsons.add(toJsonFromNotificationTarget(each));
		}
		return new JSONArray(targetsJsons);
	}
	
	private JSONObject toJsonFromNotificationTarget(NotificationTarget item) throws JSONException {
		JSONObject targetObj = new JSONObject();
		// The target type is written in its toString() form and read back through setType(String),
		// so the two must stay in step; a null type throws NullPointerException here.
		targetObj.put(NOTIFICATION_TARGET_JSON_KEY_TYPE, item.getType().toString());
		targetObj.put(NOTIFICATION_TARGET_JSON_KEY_VALUE, item.getValue());
		targetObj.put(NOTIFICATION_TARGET_JSON_KEY_CONDITION, item.getCondition());
		return targetObj;
	}
	
	private List<NotificationTarget> getTargets(JSONArray jsonArray, NotificationData notificationData) 
			throws JSONException {
		List<NotificationTarget> notificationTargets = new ArrayList<NotificationTarget>();
		// Each element is cast to JSONObject, so an array holding a string or number throws
		// ClassCastException rather than JSONException.
		for (int i=0; i<jsonArray.length(); i++) {
			JSONObject jsonObj = (JSONObject) jsonArray.get(i);
			NotificationTarget notificationTarget = 
					toNotificationTargetFromJson(jsonObj.toString(), notificationData);
			notificationTargets.add(notificationTarget);
		}
		return notificationTargets;
	}
	
	private NotificationTarget toNotificationTargetFromJson(String targetJson, NotificationData notificationData)
			throws JSONException {
		// The element is re-parsed from its string form; type, value and condition are all read
		// with getString, so a target missing any of them fails the whole notification parse.
		JSONObject targetObj = new JSONObject(targetJson);
		NotificationTarget notificationTarget = new NotificationTarget();
		notificationTarget.setType(targetObj.getString(NOTIFICATION_TARGET_JSON_KEY_TYPE));
		notificationTarget.setValue(targetObj.getString(NOTIFICATION_TARGET_JSON_KEY_VALUE));
		notificationTarget.setCondition(targetObj.getString(NOTIFICATION_TARGET_JSON_KEY_CONDITION));
		return notificationTarget;
	}
}
