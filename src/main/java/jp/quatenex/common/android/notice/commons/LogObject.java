/*
 * Wraps android.util.Log with a fixed tag. The debug flag is read on every call, so turning it on
 * later takes effect at once. Warnings and errors are always logged.
 */
package jp.quatenex.common.android.notice.commons;

import android.util.Log;

import jp.quatenex.common.android.notice.LineNoticeConfig;

/**
 * タグ付きのログ出力 (debug / verbose は LineNoticeConfig.setDebug(true) の時のみ出力する)
 */
public class LogObject {

	private final String tag;

	public LogObject(String tag) {
		this.tag = tag;
	}

	public void debug(String message) {
		debug(message, null);
	}

	public void debug(String message, Throwable e) {
		if (LineNoticeConfig.isDebug()) {
			Log.d(tag, message, e);
		}
	}

	public void verbose(Throwable e) {
		if (LineNoticeConfig.isDebug()) {
			Log.v(tag, "", e);
		}
	}

	public void warn(Throwable e) {
		Log.w(tag, e);
	}

	public void error(String message) {
		Log.e(tag, message);
	}

	public void error(String message, Throwable e) {
		Log.e(tag, message, e);
	}
}
