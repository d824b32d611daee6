/*
 * Wraps a SQLite database with one table of notifications, each row holding a notification id, its
 * JSON and a read timestamp. Every data method opens the writable database, runs its query or
 * statement, and closes the database before returning, so no connection is held between calls.
 * Methods synchronize only on the helper instance, and NotificationDataManager creates a new
 * helper in each of its calls that touch the table. Most failures are logged and turned into empty
 * or null results rather than thrown.
 */
package jp.quatenex.common.android.notice.notification.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.quatenex.common.android.notice.commons.LogObject;

public final class NotificationPrefDBHelper extends SQLiteOpenHelper {
	private static final String NOTICE_PREF_DB = "linenotice_pref.db";
	private static final int NOTICE_PREF_DB_VER = 1;
	private static final String NOTICE_PREF_TABLE = "notification_pref";

	private static LogObject log = new LogObject("LAN-NotificationDB");

	public NotificationPrefDBHelper(Context context) {
		super(context, NOTICE_PREF_DB, null, NOTICE_PREF_DB_VER);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		log.debug("create!!");
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.debug("drop table!!");
		// Any schema version change discards all stored notifications instead of migrating them.
		db.execSQL("DROP TABLE IF EXISTS " + NOTICE_PREF_TABLE);
		createTable(db);
	}

	/**
	 * Empties the table by dropping and recreating it; if opening the database fails, the method
	 * returns with nothing changed.
	 */
	public synchronized void deleteTable() {
		SQLiteDatabase writeDB = null;
		try {
			writeDB = getWritableDatabase();
			dropTable(writeDB);
			createTable(writeDB);
		} catch (SQLiteException e) {
			return;
		} finally {
			if (writeDB != null) {
				writeDB.close();
			}
		}
	}

	public synchronized void insertOrUpdate(long readNotiId, String notiJsonData, long notiReadTimestamp)

	{
		Cursor c = null;
		SQLiteDatabase db = null;
		// Builds a WHERE clause such as "noti_id=42" from the id; an update affects every row with
		// that id.
		String selection = String.format("%s=%s", NoticePrefColumns.NOTI_ID, readNotiId);
		try {
			db = getWritableDatabase();
			c = db.query(NOTICE_PREF_TABLE, new String[] { NoticePrefColumns.NOTI_ID }, selection, null, null, null,
					null);
		} catch (Exception e) {
			log.error("insertOrUpdate ", e);
		}
		ContentValues value = new ContentValues();
		value.put(NoticePrefColumns.NOTI_ID, readNotiId);
		// A null JSON leaves the column out, so an update keeps the stored JSON while an insert
		// leaves it null.
		if (notiJsonData != null)
			value.put(NoticePrefColumns.NOTI_JSON_DATA, notiJsonData);
		value.put(NoticePrefColumns.NOTI_READ_TIMESTAMP, notiReadTimestamp);

		// If a row with this id already exists, it is updated; otherwise a new row is inserted and
		// gets its own _id.
		if (c != null && c.getCount() > 0) {
			db.update(NOTICE_PREF_TABLE, value, selection, null);
		} else {
			try {
				db.insertOrThrow(NOTICE_PREF_TABLE, null, value);

			} catch (Exception e) {
				log.error("insertOrUpdate insert", e);
			}
		}
		if (c != null) {
			c.close();
		}
		if (db != null) {
			db.close();
		}

	}

	public synchronized void deleteNotification(long readNotiId) {

		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();

			String selection = String.format("%s=%s", NoticePrefColumns.NOTI_ID, readNotiId);

			db.delete(NOTICE_PREF_TABLE, selection, null);
		} catch (SQLiteException e) {
			log.error("deleteNotification", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Returns the row for notiId, or null when the database cannot be opened, no row matches or
	 * reading the columns fails; with duplicate ids only the first row returned is used.
	 */
	public synchronized NoticePrefData select(long notiId) {
		SQLiteDatabase db;
		try {
			db = getWritableDatabase();
		} catch (SQLiteException e) {
			log.error("select1", e);
			return null;
		}
		NoticePrefData data = null;

		String selection = String.format("%s=%s", NoticePrefColumns.NOTI_ID, notiId);
		Cursor c = db.query(NOTICE_PREF_TABLE, NoticePrefColumns.PROJECTION_ALL, selection, null, null, null, null);

		if (c.moveToFirst()) {
			try {
				int seqIndex = c.getColumnIndexOrThrow(NoticePrefColumns.NOTI_ID);
				int notiJsonDataIndex = c.getColumnIndexOrThrow(NoticePrefColumns.NOTI_JSON_DATA);
				int notireadTimestampIndex = c.getColumnIndex(NoticePrefColumns.NOTI_READ_TIMESTAMP);

				data = new NoticePrefData();
				data.notiId = c.getLong(seqIndex);
				data.notiJsonData = c.getString(notiJsonDataIndex);
				data.notiReadTimestamp = c.getLong(notireadTimestampIndex);
			} catch (Exception e) {
				log.error("select2", e);
			}
		}
		c.close();
		db.close();
		return data;
	}

	/**
	 * Returns every row in the order SQLite yields them, unsorted; the list is empty when opening
	 * or querying fails as well as when the table has no rows.
	 */
	public synchronized ArrayList<NoticePrefData> selectAll() {
		Cursor c = null;
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			c = db.query(NOTICE_PREF_TABLE, NoticePrefColumns.PROJECTION_ALL, null, null, null, null, null);
		} catch (SQLiteException e) {
			log.error("selectAll", e);
		}

		ArrayList<NoticePrefData> readSeqList = new ArrayList<NoticePrefData>();

		if (c == null) {
			if (db != null)
				db.close();
			return readSeqList;
		}
		int seqIndex = c.getColumnIndex(NoticePrefColumns.NOTI_ID);
		int notiJsonDataIndex = c.getColumnIndex(NoticePrefColumns.NOTI_JSON_DATA);
		int notireadTimestampIndex = c.getColumnIndex(NoticePrefColumns.NOTI_READ_TIMESTAMP);

		while (c.moveToNext()) {
			NoticePrefData data = new NoticePrefData();
			data.notiId = c.getLong(seqIndex);
			data.notiJsonData = c.getString(notiJsonDataIndex);
			data.notiReadTimestamp = c.getLong(notireadTimestampIndex);
			readSeqList.add(data);
		}
		c.close();
		db.close();
		return readSeqList;
	}

	private void createTable(SQLiteDatabase db) {
		StringBuilder buf = new StringBuilder();
		// Produces "CREATE TABLE notification_pref (_id INTEGER PRIMARY KEY,noti_id
		// LONG,noti_json_data STRING,noti_read_timestamp LONG);". noti_id has no uniqueness
		// constraint, so the lookup in insertOrUpdate is what avoids duplicate ids.
		buf.append("CREATE TABLE ").append(NOTICE_PREF_TABLE).append(" (").append("_id").append(" INTEGER PRIMARY KEY,")
				.append(NoticePrefColumns.NOTI_ID).append(" LONG,").append(NoticePrefColumns.NOTI_JSON_DATA)
				.append(" STRING,").append(NoticePrefColumns.NOTI_READ_TIMESTAMP).append(" LONG").append(");");

		String sql = buf.toString();
		log.debug(sql);
		db.execSQL(sql);
	}

	private void dropTable(SQLiteDatabase db) {
		StringBuilder buf = new StringBuilder();
		buf.append("DROP TABLE IF EXISTS ").append(NOTICE_PREF_TABLE);

		String sql = buf.toString();
		log.debug(sql);
		db.execSQL(sql);
	}

	private static final class NoticePrefColumns implements BaseColumns {
		public static final String NOTI_ID = "noti_id";
		public static final String NOTI_JSON_DATA = "noti_json_data";
		public static final String NOTI_READ_TIMESTAMP = "noti_read_timestamp";

		/**
		 * Column order read by select and selectAll; BaseColumns._ID is the "_id" primary key
		 * created in createTable.
		 */
		public static final String[] PROJECTION_ALL = { BaseColumns._ID, NOTI_ID, NOTI_JSON_DATA, NOTI_READ_TIMESTAMP };
	}

	/**
	 * Plain holder for one table row, filled by select and selectAll; NotificationDataManager
	 * parses notiJsonData back into a NotificationData.
	 */
	public static class NoticePrefData {
		public long notiId;
		public String notiJsonData;
		public long notiReadTimestamp;

		public NoticePrefData() {
		};

		public NoticePrefData(long notiId, String notiJsonData, long notiReadTimestamp) {
			this.notiId = notiId;
			this.notiJsonData = notiJsonData;
			this.notiReadTimestamp = notiReadTimestamp;
		}
	}
}
