/*
 * Caches member profiles in the HSPProfile table of the shared SQLite database obtained from
 * HSPCacheManager, with one instance per process. Writes turn an HSPProfile into ContentValues
 * through makeContentValues, and reads rebuild it from a cursor row through loadData, so the two
 * must agree on column names and encodings: booleans as 1/0 and lastLoginDate as whole seconds.
 * Each method except the list insert opens the database, runs one statement and hands the handle
 * to HSPCacheManager.dbClose. The list insert instead wraps all its rows in one transaction.
 */
package com.ixrorio.hsp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class HSPProfileCache {
	private static final String TAG = "HSPProfileCache";
	
	private static HSPProfileCache sCache = null;	
	/**
	 * Columns fetched by every query; loadData looks each one up by name, so their order here does
	 * not matter.
	 */
	private static String[] COLUMS = 
		{
		 "memberNo",
		 "isValid",
		 "nickname",
		 "exposeOnline",
		 "lastLoginDate",
		 "recentPlayedGameNo", 
		 "reservedData"
		};

	private final SQLiteOpenHelper sDbHelper;		

	private HSPProfileCache(Context context) {
		sDbHelper = HSPCacheManager.getDbHelper(context);
		Log.d(TAG, "HSPProfileCache");
	}

	/**
	 * Lazily creates the single instance, and synchronized keeps two threads from creating two.
	 * The context is used only on the first call; later calls return the existing cache whatever
	 * context they pass.
	 */
	public synchronized static HSPProfileCache getInstance(Context context) {
		if (sCache == null) {
			sCache = new HSPProfileCache(context);
			Log.d(TAG, "getInstance");
		}
		return sCache;
	}
	
	/**
	 * HSPProfile를 DB에 넣는다.
	 * @param profile
	 * @return 성공시 row id. 실패시 -1
	 */
	public long insert(HSPProfile profile) {
		Log.d(TAG, "HSPProfileCache Insert: " + profile.toString());
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		
		ContentValues cv = makeContentValues(profile); 
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
		// value is passed straight back.
		long result = db.insert("HSPProfile", null, cv);
				
		HSPCacheManager.dbClose(db);
		return result;
	}
	
	/**
	 * list의 HSPProfile을 Insert한다.
	 * @param profileList
	 * @return 성공이면 true 나머지 false
	 */
	public boolean insert(List<HSPProfile> profileList) {
		
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		// transaction 사용한다.
		boolean result = true;
		db.beginTransaction();
		try {
			for (HSPProfile profile : profileList) {
				ContentValues cv = makeContentValues(profile);

				Log.d(TAG, "HSPProfileCache Insert: " + profile.toString());
				long rc = db.insert("HSPProfile", null, cv);
				// A failed row only clears the result flag: the loop goes on and the transaction
				// is still marked successful, so the other rows are kept.
				if (rc < 0) {
					result = false;
					Log.w(TAG, "HSPProfileCache insert error " + profile);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			result = false;
			Log.d(TAG, "HSPGameCache Insert error in transaction", ex);
		} finally {
			db.endTransaction();
		}
		return result;
	}
	
	/**
	 * memberNo에 해당하는 HSPProfile을 HSPCache 데이터베이스에서 가져온다.
	 * 
	 * @param memberNo
	 * @return 해당 HSPProfile. 실패시 null.
	 */
	public HSPProfile select(long memberNo) {
		Log.d(TAG, "HSPProfileCache select: "  + memberNo);
		HSPProfile profile = null;
		SQLiteDatabase db = sDbHelper.getReadableDatabase();

		// memberNo is a long, so the concatenated filter is plain numeric, such as memberNo=1234;
		// only the first matching row is loaded.
		Cursor cur = db.query("HSPProfile", COLUMS, 
				"memberNo=" + memberNo, null, null, null, null);
		
		if (cur != null) {
			if (cur.moveToFirst()) {
				profile = loadData(cur);
			}
			cur.close();
		}		
		HSPCacheManager.dbClose(db);
		return profile;
	}

	public List<HSPProfile> selectProfiles(List<Long> memberNos) {
		Log.d(TAG, "HSPProfileCache select: "  + memberNos);
		
		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		StringBuilder sbWhere = new StringBuilder();
		// The two spaces after the parenthesis give the replace below something to cut even when
		// the list is empty.
		sbWhere.append("memberNo IN (  ");
		String[] args = new String[memberNos.size()];	
		// (?, ?, ?, ....   
		for (int i=0;i<memberNos.size(); i++) {
			sbWhere.append("?, ");			
			args[i] = memberNos.get(i).toString();
		}
		// 마지막 2글자를 ")" 으로 바꿈
		sbWhere.replace(sbWhere.length()-2, sbWhere.length(), ")");
		
		Cursor cur = db.query("HSPProfile", COLUMS, 
				sbWhere.toString(), args, null, null, null);
		// Stays null only when the query gives no cursor; otherwise an empty list is returned when
		// nothing matched.
		List<HSPProfile> profileList = null;
		if (cur != null) {
			profileList = new ArrayList<HSPProfile>();
			if (cur.moveToFirst()) {
				do {
					HSPProfile profile = loadData(cur);
					profileList.add(profile);
				} while (cur.moveToNext());
			}
			cur.close();
		}
		// memberNo 순서대로 ...
		List<HSPProfile> resultProfileList = null;
		if (profileList != null) {
			resultProfileList = new ArrayList<HSPProfile>();
			for (Long memNo : memberNos) {
				for (HSPProfile profile : profileList) {
					if (memNo.longValue() == profile.mMemberNo) {
						resultProfileList.add(profile);
						break;
					}
				}
			}
		}		
		HSPCacheManager.dbClose(db);

		Log.d(TAG, "HSPProfileCache select List!!!!" + resultProfileList);
		return resultProfileList;
	}

	public List<Long> selectMemberNos(List<Long> memberNos) {
		Log.d(TAG, "HSPProfileCache select: "  + memberNos);
		
		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		
		StringBuilder sbWhere = new StringBuilder();
		sbWhere.append("memberNo IN (  ");
		String[] args = new String[memberNos.size()];	
		// (?, ?, ?, ....   
		for (int i=0;i<memberNos.size(); i++) {
			sbWhere.append("?, ");
			args[i] = memberNos.get(i).toString();
		}
		// 마지막 2글자를 ")" 으로 바꿈
		sbWhere.replace(sbWhere.length()-2, sbWhere.length(), ")");
		
		Cursor cur = db.query("HSPProfile", COLUMS, 
				sbWhere.toString(), args, null, null, null);
		
		// Unlike selectProfiles, this list is created only after a row matches, so the method
		// returns null when none of the ids is cached.
		List<Long> memberNoList = null;
		if (cur != null) {
			if (cur.moveToFirst()) {
				memberNoList = new ArrayList<Long>();
				do {
					long memberNo = 
							cur.getLong(cur.getColumnIndex("memberNo"));
					memberNoList.add(Long.valueOf(memberNo));
				} while (cur.moveToNext());
			}
			cur.close();
		}
		// memberNo 순서대로 ...
		List<Long> resultMemberNo = null;
		if (memberNoList != null) {
			resultMemberNo = new ArrayList<Long>();
			for (long memNo : memberNos) {
				for (long memberNo : memberNoList) {
					if (memNo == memberNo) {
						resultMemberNo.add(Long.valueOf(memNo));
						break;
					}
				}
			}
		}		
		HSPCacheManager.dbClose(db);
		return resultMemberNo;
	}
	
	/**
	 * HSPProfile을 HSPProfile 테이블에서 memberNo로 검색하여 삭제한다.
	 * 
	 * @param memberNo
	 */
	public boolean delete(Long memberNo) {
		Log.d(TAG, "HSPProfileCache Delete: " + memberNo);
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		boolean result = false;
		
		int rc = db.delete("HSPProfile", 
				"memberNo=" + memberNo, null);
		// True only when at least one row was removed, so deleting a member that is not cached
		// reports false.
		result = rc > 0;		
		
		HSPCacheManager.dbClose(db);
		return result;
	}

	/**
	 * HSPProfile을 HSPProfile 테이블에 모두 삭제한다.
	 * 
	 * @return 성공시 true. 실패시 false
	 */
	public boolean deleteAll() {
		Log.d(TAG, "HSPProfileCache Delete All");
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		boolean result = false;
		
		int rc = db.delete("HSPProfile", null, null);
		// An already empty table also yields false, even though nothing failed.
		result = rc > 0;		
		
		HSPCacheManager.dbClose(db);
		return result;
	}

	private HSPProfile loadData(Cursor c) {
		HSPProfile profile = new HSPProfile();
		profile.mMemberNo = c.getLong(c.getColumnIndex("memberNo"));
		int isValid = 
				c.getInt(c.getColumnIndex("isValid"));
		// Booleans come back as integers, and only 1 counts as true.
		profile.mIsValid = isValid == 1;
		profile.mNickname = c.getString(c.getColumnIndex("nickname"));
		int exposeOnline = 
				c.getInt(c.getColumnIndex("exposeOnline"));
		profile.mExposeOnline = exposeOnline == 1;
		// Stored in seconds: a stored 1500000000 becomes a Date of 1500000000000 ms. A value of 0
		// means no date and leaves mLastLoginDate unset.
		long lastLoginDate = c.getInt(c.getColumnIndex("lastLoginDate"));
		if (lastLoginDate != 0) {
			profile.mLastLoginDate = new Date(lastLoginDate * 1000L);
		}
		profile.mRecentPlayedGameNo = 
				c.getInt(c.getColumnIndex("recentPlayedGameNo"));
		
		profile.mReserved = c.getString(c.getColumnIndex("reservedData"));

		Log.d(TAG, "HSPProfileCache: " + profile.toString());
		return profile;
	}

	private ContentValues makeContentValues(HSPProfile profile) {
		
		ContentValues cv = new ContentValues();

		cv.put("memberNo", profile.getMemberNo());
		cv.put("isValid", profile.isValid());
		// Nullable fields are put only when present, so a missing nickname, login date or reserved
		// string leaves that column out of the insert.
		if (profile.getNickname() != null) {
			cv.put("nickname", profile.getNickname());
		}
		cv.put("exposeOnline", profile.isOnlineExposed());
		if (profile.getLastLoginDate() != null) {
			// Milliseconds are divided down to whole seconds, dropping the sub-second part, which
			// matches the multiplication by 1000 in loadData.
			cv.put("lastLoginDate", profile.getLastLoginDate().getTime()/1000);
		}
		cv.put("recentPlayedGameNo", profile.getRecentPlayedGameNo());
		if (profile.getReserved() != null) {
			cv.put("reservedData", profile.getReserved());
		}
		return cv;
	}
}
