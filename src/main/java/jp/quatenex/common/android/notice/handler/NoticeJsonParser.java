package jp.quatenex.common.android.notice.handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * モデルと JSON の変換
 * @param <T> モデルクラス
 */
public abstract class NoticeJsonParser<T> {

	public abstract JSONObject parseToJson(T item) throws JSONException;

	/**
	 * @param json モデルの JSON ({"result": ...} で包まれていてもよい)
	 */
	public abstract T parseToModel(String json) throws JSONException;
}
