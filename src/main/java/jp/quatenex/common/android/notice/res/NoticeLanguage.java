/*
 * Maps fixed string keys to Japanese or English display text, choosing the table from the language
 * LineNoticeConfig reports at each call, so a language change takes effect on the next lookup.
 */
package jp.quatenex.common.android.notice.res;

import java.util.Arrays;
import java.util.List;

import jp.quatenex.common.android.notice.LineNoticeConfig;

/**
 * LINE Notice の表示文字列 (LineNoticeConfig の言語が日本語なら日本語、それ以外は英語)
 */
public final class NoticeLanguage {

	/**
	 * KEYS, EN and JA are parallel: a key's position picks the same position in either array, so
	 * all three must change together and keep equal lengths.
	 */
	private static final List<String> KEYS = Arrays.asList("board_title_notice", "board_title_terms_service",
			"board_title_help", "ok", "close", "later", "do_not_show", "go_link", "update", "show_contents", "terminate");

	private static final String[] EN = { "Notice", "Terms of Service", "Help", "OK", "Close", "Later",
			"Don't show again", "Open link", "Update", "Show contents", "Quit" };

	private static final String[] JA = { "お知らせ", "利用規約", "ヘルプ", "OK", "閉じる", "後で見る",
			"今後表示しない", "リンクを開く", "アップデート", "内容を見る", "終了" };

	private NoticeLanguage() {
	}

	/**
	 * @return key の表示文字列 (未知の key はそのまま)
	 */
	public static String getString(String key) {
		String language = LineNoticeConfig.getLanguage();
		// Any tag starting with "ja", such as "ja-JP", selects Japanese; a null language or any
		// other tag falls back to English.
		String[] values = language != null && language.startsWith("ja") ? JA : EN;
		int index = KEYS.indexOf(key);
		// An unknown or null key gives indexOf -1, so the key itself is returned.
		return index < 0 ? key : values[index];
	}
}
