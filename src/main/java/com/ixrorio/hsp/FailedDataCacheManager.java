/*
 * Keeps ranking scores that could not be reported in the FailedRankingScore table of the shared
 * cache database, and reports them again after each successful login. initialize hooks
 * resendRankingScores into HSPCore's after-login listeners. addRankingScore inserts rows.
 * resendRankingScores copies every row into memory, empties the table, then starts one report per
 * row. Both methods hold the class lock while they touch the table.
 */
package com.ixrorio.hsp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 서버와 연결되지 않아 보내지 못한 랭킹 스코어를 캐시 데이터베이스에 보관하고, 로그인이 성공할 때마다 다시 보낸다.
 * HSPConfiguration.isResendFailedData() 가 true 일 때 HSPRanking 이 보관을 요청한다.
 */
final class FailedDataCacheManager {
	private static final String TAG = "FailedDataCacheManager";
	private static final String TABLE = "FailedRankingScore";

	private FailedDataCacheManager() {
	}

	/**
	 * SDK 시작시 호출되어 로그인 뒤의 재전송을 등록한다.
	 */
	static void initialize() {
		HSPCore.getInstance().addAfterLoginListener(new HSPCore.HSPAfterLoginListener() {
			@Override
			public void onAfterLogin() {
				resendRankingScores();
			}
		});
	}

	/**
	 * The class lock stops an insert from landing between the resend's query and its delete, where
	 * the row would be deleted without being sent.
	 */
	static synchronized void addRankingScore(double score, int factor, String extraData) {
		Log.i(TAG, "addRankingScore(score=" + score + ",factor=" + factor + ",extraData=" + extraData + ")");
		SQLiteDatabase db = HSPCacheManager.getDbHelper(ResourceUtil.getContext()).getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("score", score);
		cv.put("factor", factor);
		cv.put("extraData", extraData);
		db.insert(TABLE, null, cv);
		HSPCacheManager.dbClose(db);
	}

	static void resendRankingScores() {
		List<ContentValues> scores = new ArrayList<ContentValues>();
		synchronized (FailedDataCacheManager.class) {
			SQLiteDatabase db = HSPCacheManager.getDbHelper(ResourceUtil.getContext()).getWritableDatabase();
			// With null columns the query returns every column in table order, so indexes 0, 1 and
			// 2 below are score, factor and extraData as created in HSPCacheManager.
			Cursor cur = db.query(TABLE, null, null, null, null, null, null);
			while (cur.moveToNext()) {
				ContentValues cv = new ContentValues();
				cv.put("score", cur.getDouble(0));
				cv.put("factor", cur.getInt(1));
				cv.put("extraData", cur.getString(2));
				scores.add(cv);
			}
			cur.close();
			db.delete(TABLE, null, null);
			HSPCacheManager.dbClose(db);
		}
		// The reports start only after the lock is released, so addRankingScore is not held up by
		// them.
		for (ContentValues cv : scores) {
			Log.i(TAG, "resend " + cv);
			// 다시 실패하면 HSPRanking 이 다시 보관한다.
			HSPRanking.reportRankingScore(cv.getAsDouble("score"), cv.getAsInteger("factor"), cv.getAsString("extraData"),
					new HSPRanking.HSPReportRankingCB() {
						@Override
						public void onRankingReport(HSPResult result) {
							Log.i(TAG, "resend result: " + result);
						}
					});
		}
	}
}
