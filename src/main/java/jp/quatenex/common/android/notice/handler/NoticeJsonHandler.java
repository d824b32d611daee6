/*
 * Pairs a NoticeJsonParser with string and stream entry points. Streams are read fully into memory
 * and decoded as UTF-8 before the parser sees them, and toJson writes the parser's JSONObject as
 * text.
 */
package jp.quatenex.common.android.notice.handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link NoticeJsonParser} で JSON 文字列・ストリームとモデルを変換する
 */
public class NoticeJsonHandler<T> {

	private final NoticeJsonParser<T> parser;

	public NoticeJsonHandler(NoticeJsonParser<T> parser) {
		this.parser = parser;
	}

	public T fromJson(String json) throws JSONException {
		return parser.parseToModel(json);
	}

	public T fromJson(InputStream in) throws IOException, JSONException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads in 4 KB chunks until the end of the stream; the stream is left open for the caller
		// to close.
		for (int read; (read = in.read(buffer)) != -1;) {
			out.write(buffer, 0, read);
		}
		return fromJson(out.toString("UTF-8"));
	}

	public JSONObject toJsonObject(T item) throws JSONException {
		return parser.parseToJson(item);
	}

	public String toJson(T item) throws JSONException {
		return toJsonObject(item).toString();
	}
}
