/*
 * Caches per-member punishment entries in the HSPPunishment table of the shared database from
 * HSPCacheManager, one row per punishment type with a count and an optional end date. insert
 * writes a whole type-to-info map for one member inside a transaction. select rebuilds that map
 * from the member's rows, and the delete methods remove rows for one member or for all members.
 * End dates are kept as whole seconds.
 */
package com.ixrorio.hsp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrorio.hsp.HSPDetailedProfile.HSPPunishmentInfo;
import com.ixrorio.hsp.HSPDetailedProfile.HSPPunishmentType;
import com.ixrorio.hsp.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class HSPPunishmentCache {
	private static final String TAG = "HSPPunishmentCache";
	
	private static HSPPunishmentCache sCache = null;	
	
	private static String[] COLUMS = 
	{
	 "memberNo", 
	  "type",
	  "count",
	  "endDate"
	};
	
	private final SQLiteOpenHelper sDbHelper;
	
	private HSPPunishmentCache(Context context) {
		sDbHelper = HSPCacheManager.getDbHelper(context);					
		Log.d(TAG, "HSPPunishmentCache");
	}
	
	/**
	 * Lazily creates the single instance under synchronization; the context matters only on the
	 * first call.
	 */
	public synchronized static HSPPunishmentCache getInstance(Context context) {
		if (sCache == null) {
			sCache = new HSPPunishmentCache(context);
			Log.d(TAG, "getInstance");
		}		
		return sCache;
	}
	
	public boolean insert(long memberNo, Map<HSPPunishmentType, HSPPunishmentInfo> punishmentMap) {
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		boolean result = true;		
		db.beginTransaction();		
		try {
			// Only the map's values are stored, and each row's type comes from the info's own
			// mType rather than from the map key.
			for (HSPPunishmentInfo punishment : punishmentMap.values()) {				
				ContentValues cv = makeContentValues(memberNo, 
						punishment.mType.getValue(), 
						punishment.mCount, 
						punishment.mReleaseDate);
				
				Log.d(TAG, "HSPPunishmentCache Insert: " + memberNo + ":" + punishment + ":" + punishment.mCount + ":" + punishment.mReleaseDate);
				long rc = db.insert("HSPPunishment", null, cv);
				// A failed row clears the result but does not stop the loop, so the rest of the
				// batch is still committed.
				if (rc < 0) {
					result = false;
					Log.w(TAG, "HSPPunishmentCache insert error " + memberNo + ":" + punishment + ":" + punishment.mCount + ":" + punishment.mReleaseDate);
				}								
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			// Reached only when an exception skips setTransactionSuccessful, so endTransaction
			// rolls back the whole batch.
			result = false;
			Log.d(TAG, "HSPPunishmentCache Insert error in transaction", ex);			
		} finally {
			db.endTransaction();			
		}
		return result;
	}
	
	public Map<HSPPunishmentType, HSPPunishmentInfo> select(long memberNo) {
		Log.d(TAG, "HSPPunishmentCache select: " + memberNo);
		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		
		Cursor cur = db.query("HSPPunishment", COLUMS, 
				"memberNo=" + memberNo, null, null, null, null);

		// Stays null when the member has no rows, so callers get null rather than an empty map.
		Map<HSPPunishmentType, HSPPunishmentInfo> resultMap = null;
		
		if (cur != null) {
			if (cur.moveToFirst()) {
				resultMap = new HashMap<HSPPunishmentType, HSPPunishmentInfo>();
				do {
					HSPPunishmentInfo punishment = loadData(cur);
					// Keyed by type, so if several rows share a type, the last one read replaces
					// the earlier ones.
					resultMap.put(punishment.mType, punishment);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		HSPCacheManager.dbClose(db);
		return resultMap;		
	}
	
	public boolean delete(Long memberNo) {
		Log.d(TAG, "HSPPunishmentCache Delete: " + memberNo);
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		boolean result = false;
		int rc = db.delete("HSPPunishment", 
				"memberNo=" + memberNo, null);
		// True only when at least one row was removed; a member with no punishments reports false.
		result = rc > 0;		
		HSPCacheManager.dbClose(db);
		return result;				
	}
	
	public boolean deleteAll() {
		Log.d(TAG, "HSPPunishmentCache Delete All");
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		boolean result = false;
		
		int rc = db.delete("HSPPunishment", null, null);
		result = rc > 0;		
		
		HSPCacheManager.dbClose(db);
		return result;
	}
	
	private HSPPunishmentInfo loadData(Cursor c) {
		HSPPunishmentInfo info = new HSPPunishmentInfo();
		// The stored type string is turned back into a punishment type by
		// HSPCacheManager.getPunishmentType, the reverse of the getValue call used on insert.
		info.mType = HSPCacheManager.getPunishmentType(
				c.getString(c.getColumnIndex("type")));
		info.mCount = c.getInt(c.getColumnIndex("count"));
		
		// Seconds since the epoch, scaled back to milliseconds; 0 means no end date and leaves
		// mReleaseDate unset.
		long endDate = c.getInt(c.getColumnIndex("endDate"));
		if (endDate != 0) {
			info.mReleaseDate = new Date(endDate * 1000L);
		}
		
		Log.d(TAG, "HSPPunishmentCache: " + info.toString());
		return info;
	}
	
	private ContentValues makeContentValues(long memberNo, String type, int count, Date endDate) {
		ContentValues cv = new ContentValues();
		
		cv.put("memberNo", memberNo);
		// A null type or end date is left out of the row instead of being written.
		if (type != null) {
			cv.put("type", type);
		}
		cv.put("count", count);
		if (endDate != null) {
			cv.put("endDate", endDate.getTime()/1000);
		}
		
		return cv;
	}
}
