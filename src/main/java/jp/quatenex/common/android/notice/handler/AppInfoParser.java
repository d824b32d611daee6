/*
 * Ignores its input: it always writes an empty JSON object and always returns a new AppInfoData
 * without parsing json, so even invalid text does not throw.
 */
package jp.quatenex.common.android.notice.handler;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoParser extends NoticeJsonParser<AppInfoData> {

	@Override
	public JSONObject parseToJson(AppInfoData item) throws JSONException {
		return new JSONObject();
	}

	@Override
	public AppInfoData parseToModel(String json) throws JSONException {
		return new AppInfoData();
	}
}
