/*
 * Reads a server error whose code and message may sit directly in the object or under an error
 * key. It writes the flat form, which reads back the same, because the wrapper is optional.
 */
package jp.quatenex.common.android.notice.handler;

import jp.quatenex.common.android.notice.model.NoticeErrorDto;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorJsonParser extends NoticeJsonParser<NoticeErrorDto> {

	private static final String ERROR_JSON_KEY_ERROR = "error";

	private static final String ERROR_JSON_KEY_CODE = "errorCode";

	private static final String ERROR_JSON_KEY_MESSAGE = "errorMessage";

	@Override
	public JSONObject parseToJson(NoticeErrorDto item) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put(ERROR_JSON_KEY_CODE, item.getErrorCode());
		jsonObj.put(ERROR_JSON_KEY_MESSAGE, item.getErrorMessage());
		return jsonObj;
	}

	@Override
	public NoticeErrorDto parseToModel(String json) throws JSONException {
		JSONObject jsonObj = new JSONObject(json);
		if (jsonObj.has(ERROR_JSON_KEY_ERROR)) {
			jsonObj = jsonObj.getJSONObject(ERROR_JSON_KEY_ERROR);
		}
		// optString turns missing fields into empty strings, so {"error":{"errorCode":"E1"}} gives
		// code E1 and an empty message; only text that cannot be parsed throws.
		return new NoticeErrorDto(jsonObj.optString(ERROR_JSON_KEY_CODE), jsonObj.optString(ERROR_JSON_KEY_MESSAGE));
	}
}
