/*
 * Caches ranking definitions in the HSPRanking table of the shared database. Each row is tagged
 * with its game number and with whether it is that game's representative ranking. insert flattens
 * a RankingInfo plus those two tags through makeContentValues. The select overloads filter by
 * nothing, by game, or by game and factor, and selectRepRanking picks the flagged row. loadData
 * rebuilds only the RankingInfo fields, so the game number and flag act as query filters and are
 * not returned to callers.
 */
package com.ixrorio.hsp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.response.RankingInfo;

import java.util.ArrayList;
import java.util.List;

final class HSPRankingInfoCache {
	
	private static final String TAG = "HSPRankingInfoCache";
	private static HSPRankingInfoCache sCache = null;
	
	private static String[] COLUMS = 
	{"factor", 
	"period",
	"name",
	"unit",
	"reservedData",
	"gameNo",
	"repRanking"
	};
	
	private final SQLiteOpenHelper sDbHelper;		

	private HSPRankingInfoCache(Context context) {
		sDbHelper = HSPCacheManager.getDbHelper(context);
					
		Log.d(TAG, "HSPRankingInfoCache");
	}
	
	/**
	 * Lazily creates the single instance under synchronization; the context matters only on the
	 * first call.
	 */
	public synchronized static HSPRankingInfoCache getInstance(Context context) {		
		if (sCache == null) {
			sCache = new HSPRankingInfoCache(context);
			Log.d(TAG, "getInstance");
		}
		return sCache;
	}
	
	public long insert(RankingInfo rankingInfo, int gameNo, boolean isRepRanking) {
		Log.d(TAG, "Insert: " + rankingInfo + ":" + isRepRanking);
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		
		ContentValues cv = makeContentValues(rankingInfo, gameNo, isRepRanking); 
		// Row id of the new row, or -1 when the insert fails.
		long result = db.insert("HSPRanking", null, cv);
				
		HSPCacheManager.dbClose(db);
		return result;
	}
	
	public List<RankingInfo> select() {
		
		Log.d(TAG, "select: All");
		List<RankingInfo> rankingInfoList = null;
		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		
		Cursor cur = db.query("HSPRanking", COLUMS, 
				null, null, null, null, null);
		
		if (cur != null) {
			if (cur.moveToFirst()) {
				// The list is created only after a row is found, so an empty table returns null
				// rather than an empty list; the other select overloads follow the same rule.
				rankingInfoList = new ArrayList<RankingInfo>();
				do {
					RankingInfo info = loadData(cur);
					rankingInfoList.add(info);
				} while (cur.moveToNext());
			}
			cur.close();
		}		
		HSPCacheManager.dbClose(db);
		
		if (rankingInfoList == null) {
			Log.d(TAG, "select failed");
		}
		else {
			Log.d(TAG, "select success: " + rankingInfoList.size());
		}
		
		return rankingInfoList;
	}

	
	public List<RankingInfo> select(int gameNo) {
		Log.d(TAG, "select: " + gameNo);
		List<RankingInfo> rankingInfoList = null;
		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		
		// gameNo is an int, so the filter reads like gameNo=3.
		Cursor cur = db.query("HSPRanking", COLUMS, 
				"gameNo=" + gameNo, null, null, null, null);
		
		if (cur != null) {
			if (cur.moveToFirst()) {
				rankingInfoList = new ArrayList<RankingInfo>();
				do {
					RankingInfo info = loadData(cur);
					rankingInfoList.add(info);
				} while (cur.moveToNext());
			}
			cur.close();
		}		
		HSPCacheManager.dbClose(db);
		
		if (rankingInfoList == null) {
			Log.d(TAG, "select failed");
		}
		else {
			Log.d(TAG, "select success: " + rankingInfoList.size());
		}
		
		return rankingInfoList;
	}

	public List<RankingInfo> select(int gameNo, int factor) {
		Log.d(TAG, "select: " + gameNo+ ":" + factor);
		List<RankingInfo> rankingInfoList = null;
		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		
		// Both values are ints, giving a filter such as gameNo=3 AND factor=2.
		Cursor cur = db.query("HSPRanking", COLUMS, 
				"gameNo=" + gameNo + " AND " + 
				"factor=" + factor, null, null, null, null);
		
		if (cur != null) {
			if (cur.moveToFirst()) {
				rankingInfoList = new ArrayList<RankingInfo>();
				do {
					RankingInfo info = loadData(cur);
					rankingInfoList.add(info);
				} while (cur.moveToNext());
			}
			cur.close();
		}		
		HSPCacheManager.dbClose(db);
		
		if (rankingInfoList == null) {
			Log.d(TAG, "select failed");
		}
		else {
			Log.d(TAG, "select success: " + rankingInfoList.size());
		}
		
		return rankingInfoList;
	}

	
	/**
	 * 게임별 대표랭킹 정보 가져오기
	 * @param gameNo
	 * @return 대표랭킹 정보, 없으면 null
	 */
	public RankingInfo selectRepRanking(int gameNo) {
		Log.d(TAG, "selectRepRanking: " + gameNo);
		RankingInfo result = null;
		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		
		// repRanking was stored from a boolean, so the representative row matches =1. If several
		// rows of the game are flagged, only the first one the cursor returns is used.
		Cursor cur = db.query("HSPRanking", COLUMS, 
				"gameNo=" + gameNo +
				" AND " + "repRanking" + "=1", null, null, null, null);
		
		if (cur != null) {
			if (cur.moveToFirst()) {
				result = loadData(cur);
			}
			cur.close();
		}		
		HSPCacheManager.dbClose(db);
		
		if (result == null) {
			Log.d(TAG, "selectRepRanking failed");
		}
		else {
			Log.d(TAG, "selectRepRanking success: " + result);
		}
		
		return result;
	}

	
	public boolean delete(int factor) {
		Log.d(TAG, "delete: " + factor);
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		boolean result = false;
		
		// No gameNo is part of the filter, so rows with this factor are removed for every game.
		int rc = db.delete("HSPRanking", 
				"factor=" + factor, null);
		result = rc > 0;		
		
		HSPCacheManager.dbClose(db);
		return result;
	}
	
	public boolean deleteAll() {
		Log.d(TAG, "deleteAll");
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		boolean result = false;
		
		// An already empty table also yields false, even though nothing failed.
		int rc = db.delete("HSPRanking", null, null);
		result = rc > 0;		
		
		HSPCacheManager.dbClose(db);
		return result;
	}
	
	private RankingInfo loadData(Cursor c) {
		RankingInfo info = new RankingInfo();
		
		info.rankingFactor = c.getInt(c.getColumnIndex("factor"));
		info.rankingName = c.getString(c.getColumnIndex("name"));
		info.unitTxt = c.getString(c.getColumnIndex("unit"));
		// period is read as an int and narrowed to a byte for rankingPeriod, so a value written
		// from that byte field comes back unchanged.
		info.rankingPeriod = (byte)c.getInt(c.getColumnIndex("period"));
		info.reserved = c.getString(c.getColumnIndex("reservedData"));
				
		Log.d(TAG, "loadData: " + info);
		return info;
	}
	
	private ContentValues makeContentValues(RankingInfo info, int gameNo, boolean isRepRanking) {
		Log.d(TAG, "makeContentValues: " + info);
		ContentValues cv = new ContentValues();
		
		// Each RankingInfo field maps to one column, and the game number and representative flag
		// are added beside them.
		cv.put("factor", info.rankingFactor);
		cv.put("period", info.rankingPeriod);
		cv.put("name", info.rankingName);		
		cv.put("unit", info.unitTxt);		
		cv.put("reservedData", info.reserved);
		cv.put("gameNo", gameNo);
		// The boolean is stored as 1 or 0, which selectRepRanking relies on when it matches
		// repRanking=1.
		cv.put("repRanking", isRepRanking);
		
		return cv;
	}
	
}
