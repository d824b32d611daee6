/*
 * Persists notice flags and cached data in one private SharedPreferences file opened through
 * LineNoticeConfig's context on every call. Objects are stored as JSON through NoticeJsonHandler
 * with a type-specific parser, each beside a key holding its save time. Loads return null when
 * nothing is stored, the JSON does not parse, or the entry is older than the configured cache
 * interval unless the caller ignores that interval.
 */
package jp.quatenex.common.android.notice.util;

import android.content.Context;
import android.content.SharedPreferences;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.LineNoticeConsts;
import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.board.model.BoardNewCount;
import jp.quatenex.common.android.notice.handler.AppInfoParser;
import jp.quatenex.common.android.notice.handler.BoardNewCountParser;
import jp.quatenex.common.android.notice.handler.NoticeJsonHandler;
import jp.quatenex.common.android.notice.handler.NoticeJsonParser;

import org.json.JSONException;

/**
 * LINE Notice の保存値 (SharedPreferences)
 */
public final class NoticePreference {

	private static final String PREF_NAME = "linenotice_pref";
	/**
	 * Board counts get one entry per category, the category appended to this prefix.
	 */
	private static final String KEY_NEW_COUNT = "board_new_count_";
	private static final String KEY_APP_INFO = "app_info";
	/**
	 * Appended to a data key to name the key holding that entry's save time in epoch milliseconds.
	 */
	private static final String SUFFIX_SAVED_TIME = "_saved_time";

	private NoticePreference() {
	}

	private static SharedPreferences getPreferences() {
		return LineNoticeConfig.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static void saveBoolean(String key, boolean value) {
		// commit writes synchronously, so the value is stored before the method returns and the
		// calling thread waits for the write.
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static boolean loadBoolean(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static void saveLong(String key, long value) {
		getPreferences().edit().putLong(key, value).commit();
	}

	public static long loadLong(String key, long defValue) {
		return getPreferences().getLong(key, defValue);
	}

	public static String loadString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static void clear() {
		getPreferences().edit().clear().commit();
	}

	public static void updateBoardNewCount(String category, BoardNewCount newCount) {
		save(KEY_NEW_COUNT + category, new BoardNewCountParser(), newCount);
	}

	/**
	 * @param ignoreCacheInterval false の場合、キャッシュ有効期間を過ぎた値は返さない
	 */
	public static BoardNewCount getValidPrefNewCount(String category, boolean ignoreCacheInterval) {
		return load(KEY_NEW_COUNT + category, new BoardNewCountParser(), ignoreCacheInterval);
	}

	public static void updateAppInfo(AppInfoData appInfo) {
		save(KEY_APP_INFO, new AppInfoParser(), appInfo);
	}

	public static AppInfoData getValidPrefAppInfo(boolean ignoreCacheInterval) {
		return load(KEY_APP_INFO, new AppInfoParser(), ignoreCacheInterval);
	}

	private static <T> void save(String key, NoticeJsonParser<T> parser, T item) {
		try {
			// The JSON and its timestamp go through one editor and one commit, so they are written
			// together.
			getPreferences().edit().putString(key, new NoticeJsonHandler<T>(parser).toJson(item))
					.putLong(key + SUFFIX_SAVED_TIME, System.currentTimeMillis()).commit();
		} catch (JSONException e) {
			// A serialization failure is only logged; the previously stored value and timestamp
			// stay as they were.
			LineNoticeConsts.LOG.error("save " + key, e);
		}
	}

	private static <T> T load(String key, NoticeJsonParser<T> parser, boolean ignoreCacheInterval) {
		SharedPreferences pref = getPreferences();
		String json = pref.getString(key, null);
		// A missing timestamp reads as 0, making the age the full epoch time, which any cache
		// interval treats as expired.
		long age = System.currentTimeMillis() - pref.getLong(key + SUFFIX_SAVED_TIME, 0);
		// The interval is converted from minutes: 30 gives 30 × 60 × 1000 = 1,800,000 ms. App info
		// entries use the same board-count interval.
		if (json == null || (!ignoreCacheInterval && age > LineNoticeConfig.getBoardNewCountCacheInterval() * 60 * 1000L)) {
			return null;
		}
		try {
			return new NoticeJsonHandler<T>(parser).fromJson(json);
		} catch (JSONException e) {
			return null;
		}
	}
}
