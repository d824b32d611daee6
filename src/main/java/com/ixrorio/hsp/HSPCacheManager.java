/*
 * Holds one shared SQLiteOpenHelper for the cache database and decides when cached data may be
 * used. The schema has three cache tables plus FailedRankingScore. useCacheData keeps a fill time
 * in shared preferences. When a day has passed, or the clock has moved back, it empties the three
 * cache tables and restarts the day from now.
 */
package com.ixrorio.hsp;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrorio.hsp.HSPDetailedProfile.HSPPunishmentType;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;

/**
 * 프로필, 제재, 랭킹 정보를 기기에 보관하는 캐시 데이터베이스를 관리한다.
 * 캐시는 채워진 뒤 하루 동안 사용되고, 그 뒤에는 비워진 뒤 다시 채워진다.
 */
final class HSPCacheManager {
	private static final String TAG = "HSPCacheManager";

	private static final String DB_NAME = "HSPCache.db";
	private static final int DB_VERSION = 1;
	private static final String KEY_CACHE_TIME = "HSPCacheTime";
	private static final long CACHE_LIFETIME = 24 * 60 * 60 * 1000L;
	/**
	 * FailedRankingScore is left out of this list, so queued scores survive a cache expiry.
	 */
	private static final String[] CACHE_TABLES = {"HSPProfile", "HSPPunishment", "HSPRanking"};

	private static SQLiteOpenHelper sDbHelper = null;

	private HSPCacheManager() {
	}

	/**
	 * Synchronized so that concurrent first calls build only one helper; the helper keeps the
	 * application context, not the caller's context.
	 */
	public synchronized static SQLiteOpenHelper getDbHelper(Context context) {
		if (sDbHelper == null) {
			sDbHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE HSPProfile (memberNo INTEGER PRIMARY KEY, isValid INTEGER, nickname TEXT, "
							+ "exposeOnline INTEGER, lastLoginDate INTEGER, recentPlayedGameNo INTEGER, reservedData TEXT)");
					db.execSQL("CREATE TABLE HSPPunishment (memberNo INTEGER, type TEXT, count INTEGER, endDate INTEGER, "
							+ "PRIMARY KEY (memberNo, type))");
					db.execSQL("CREATE TABLE HSPRanking (factor INTEGER, period INTEGER, name TEXT, unit TEXT, reservedData TEXT, "
							+ "gameNo INTEGER, repRanking INTEGER, PRIMARY KEY (gameNo, factor, period))");
					db.execSQL("CREATE TABLE FailedRankingScore (score REAL, factor INTEGER, extraData TEXT)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return sDbHelper;
	}

	public static void dbClose(SQLiteDatabase db) {
		db.close();
	}

	/**
	 * 캐시를 사용할지 반환한다. 캐시가 채워진 지 하루가 지났으면 비우고 이 시각부터 다시 채운다.
	 * @param now 현재 시각(ms)
	 * @return SDK 가 시작되어 캐시를 쓸 수 있으면 true
	 */
	public synchronized static boolean useCacheData(long now) {
		Context context = ResourceUtil.getContext();
		if (context == null) {
			return false;
		}
		SharedPreferences preferences = PreferenceUtil.getPreferences();
		long cacheTime = preferences.getLong(KEY_CACHE_TIME, 0);
		// A missing stamp reads as 0, so the first call always expires. With a stamp of 1,000 ms,
		// a now of 86,401,000 gives a gap of exactly one day and also expires. A now below the
		// stamp covers a clock that was set back.
		if (now < cacheTime || now - cacheTime >= CACHE_LIFETIME) {
			Log.d(TAG, "useCacheData: cache expired, cleared");
			SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
			for (String table : CACHE_TABLES) {
				db.delete(table, null, null);
			}
			dbClose(db);
			preferences.edit().putLong(KEY_CACHE_TIME, now).commit();
		}
		return true;
	}

	/**
	 * Matches the type against each constant's name through getValue; a null or unknown type
	 * returns null.
	 */
	public static HSPPunishmentType getPunishmentType(String type) {
		for (HSPPunishmentType punishmentType : HSPPunishmentType.values()) {
			if (punishmentType.getValue().equals(type)) {
				return punishmentType;
			}
		}
		return null;
	}
}
