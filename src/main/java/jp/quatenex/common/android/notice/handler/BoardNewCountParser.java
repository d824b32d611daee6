/*
 * Converts a new-document count to and from JSON, and accepts the count either at the top level or
 * inside a result object.
 */
package jp.quatenex.common.android.notice.handler;

import jp.quatenex.common.android.notice.board.model.BoardNewCount;

import org.json.JSONException;
import org.json.JSONObject;

public final class BoardNewCountParser extends NoticeJsonParser<BoardNewCount> {

	private static final String BOARD_NEW_COUNT_JSON_KEY_COUNT = "count";

	@Override
	public JSONObject parseToJson(BoardNewCount item) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put(BOARD_NEW_COUNT_JSON_KEY_COUNT, item.getCount());
		return jsonObj;
	}

	@Override
	public BoardNewCount parseToModel(String json) throws JSONException {
		JSONObject jsonObj = new JSONObject(json);
		if (jsonObj.has("result")) {
			jsonObj = jsonObj.getJSONObject("result");
		}
		// {"count":3} and {"result":{"count":3}} both give 3; a missing or non-numeric count
		// throws JSONException.
		return new BoardNewCount(jsonObj.getInt(BOARD_NEW_COUNT_JSON_KEY_COUNT));
	}
}
