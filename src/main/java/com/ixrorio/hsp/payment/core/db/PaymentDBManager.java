/*
 * Persists purchase records in a SQLite database so that they survive a restart. Two tables share
 * one column set copied from a ClientStatusData and its PaymentHeader: client_status holds one row
 * per client transaction number, and retry_target one row per transaction ID and status. Every
 * write goes through replace, which inserts or overwrites the row with the same key. Every read
 * goes through select, which rebuilds ClientStatusData objects most recent first. Each operation
 * opens its own helper and closes it when done, and the class lock on the static synchronized
 * methods keeps operations from overlapping.
 */
package com.ixrorio.hsp.payment.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrorio.hsp.payment.core.constant.ClientApiType;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the purchases' states in SQLite so that they outlive the program: the client states waiting to be logged
 * on the server (one per purchase, by its client transaction number) and the retry targets, purchases whose item
 * is still to be given (one per transaction ID and status).
 */
public class PaymentDBManager {
    private static final String DB_NAME = "hsp_payment.db";
    private static final String CLIENT_STATUS = "client_status";
    private static final String RETRY_TARGET = "retry_target";
    /**
     * Both tables use these columns, which hold every header field plus detail, logData, receipt
     * and retryCount; select reads them back by name, so their order here does not matter.
     */
    private static final String COLUMNS = "clientTxNo INTEGER, txId INTEGER, apiType TEXT, eventNo INTEGER, "
            + "memberNo INTEGER, receiverMemberNo INTEGER, gameNo INTEGER, storeId TEXT, productId TEXT, status TEXT, "
            + "code INTEGER, requestTime INTEGER, currentTime INTEGER, requester TEXT, phoneOperator TEXT, "
            + "detail TEXT, logData TEXT, receipt TEXT, retryCount INTEGER";

    /**
     * Creates both tables at schema version 1; onUpgrade has no steps.
     */
    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Keyed by clientTxNo alone, so writing a purchase's state again replaces its earlier
            // row instead of adding another.
            db.execSQL("CREATE TABLE " + CLIENT_STATUS + " (" + COLUMNS + ", PRIMARY KEY (clientTxNo))");
            // Keyed by transaction ID and status, so one purchase can wait for retry in several
            // statuses, once in each.
            db.execSQL("CREATE TABLE " + RETRY_TARGET + " (" + COLUMNS + ", PRIMARY KEY (txId, status))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static void insertClientStatus(Context context, ClientStatusData data) {
        // Insert and both updates all replace by clientTxNo, so all three act the same; inserting
        // a number that is already stored overwrites its row.
        replace(context, CLIENT_STATUS, data);
    }

    /** Stores the purchase's state over the one it had. */
    public static void updateClientStatus(Context context, ClientStatusData data) {
        replace(context, CLIENT_STATUS, data);
    }

    /** Stores the state of a purchase that was saved before it had a transaction ID. */
    public static void updateClientStatusByClientTxNo(Context context, ClientStatusData data) {
        replace(context, CLIENT_STATUS, data);
    }

    /**
     * @return the latest state with the transaction ID (0: saved before the server gave one), or null
     */
    public static ClientStatusData selectClientStatus(Context context, long txId) {
        // Rows come by descending rowid and the limit "1" keeps only the first; with txId 0 this
        // is the latest state saved before a transaction ID was set.
        List<ClientStatusData> list = select(context, CLIENT_STATUS, "txId = ?", new String[] {String.valueOf(txId)},
                "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * @param memberNo the member whose states to list, 0 for all
     * @param statuses the statuses to list, null for all
     */
    public static List<ClientStatusData> selectClientStatusList(Context context, long memberNo, String[] statuses) {
        return selectList(context, CLIENT_STATUS, memberNo, statuses);
    }

    public static void deleteClientStatus(Context context, long clientTxNo) {
        delete(context, CLIENT_STATUS, "clientTxNo = ?", String.valueOf(clientTxNo));
    }

    public static void insertRetryTarget(Context context, ClientStatusData data) {
        replace(context, RETRY_TARGET, data);
    }

    public static List<ClientStatusData> selectRetryTargetList(Context context, long memberNo, String[] statuses) {
        return selectList(context, RETRY_TARGET, memberNo, statuses);
    }

    public static void deleteRetryTarget(Context context, long txId, String status) {
        // Removes only the entry for that status; the same transaction's other statuses stay.
        delete(context, RETRY_TARGET, "txId = ? AND status = ?", String.valueOf(txId), status);
    }

    /** Counts one more retry that had no answer. */
    public static synchronized void updateRetryTargetRetryCount(Context context, long txId, long memberNo,
            String status) {
        Helper helper = new Helper(context);
        try {
            // If no row matches the txId, memberNo and status, nothing changes and no error is
            // raised.
            helper.getWritableDatabase().execSQL("UPDATE " + RETRY_TARGET
                    + " SET retryCount = retryCount + 1 WHERE txId = ? AND memberNo = ? AND status = ?",
                    new Object[] {txId, memberNo, status});
        } finally {
            helper.close();
        }
    }

    /**
     * Copies every header field and the data's extras into one row, with apiType stored by enum
     * name or null when unset; CONFLICT_REPLACE deletes any row with the same primary key before
     * the insert.
     */
    private static synchronized void replace(Context context, String table, ClientStatusData data) {
        PaymentHeader header = data.getHeader();
        ContentValues values = new ContentValues();
        values.put("clientTxNo", header.getClientTxNo());
        values.put("txId", header.getTxId());
        values.put("apiType", header.getApiType() == null ? null : header.getApiType().name());
        values.put("eventNo", header.getEventNo());
        values.put("memberNo", header.getMemberNo());
        values.put("receiverMemberNo", header.getReceiverMemberNo());
        values.put("gameNo", header.getGameNo());
        values.put("storeId", header.getStoreId());
        values.put("productId", header.getProductId());
        values.put("status", header.getStatus());
        values.put("code", header.getCode());
        values.put("requestTime", header.getRequestTime());
        values.put("currentTime", header.getCurrentTime());
        values.put("requester", header.getRequester());
        values.put("phoneOperator", header.getPhoneOperator());
        values.put("detail", data.getDetail());
        values.put("logData", data.getLogData());
        values.put("receipt", data.getReceipt());
        values.put("retryCount", data.getRetryCount());
        // Uses a new helper for each call and closes it in finally even if the write throws; the
        // class lock keeps two calls from using the file at the same time.
        Helper helper = new Helper(context);
        try {
            helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            helper.close();
        }
    }

    private static synchronized void delete(Context context, String table, String where, String... args) {
        Helper helper = new Helper(context);
        try {
            helper.getWritableDatabase().delete(table, where, args);
        } finally {
            helper.close();
        }
    }

    /**
     * Builds the filter from optional parts, where memberNo 0 and null statuses add nothing.
     * Example: memberNo 5 with statuses {"CL410", "RTRY"} gives memberNo = ? AND status IN (?, ?)
     * with the arguments 5, CL410, RTRY.
     */
    private static List<ClientStatusData> selectList(Context context, String table, long memberNo,
            String[] statuses) {
        List<String> where = new ArrayList<String>();
        List<String> args = new ArrayList<String>();
        if (memberNo != 0) {
            where.add("memberNo = ?");
            args.add(String.valueOf(memberNo));
        }
        if (statuses != null) {
            String[] marks = new String[statuses.length];
            Arrays.fill(marks, "?");
            where.add("status IN (" + String.join(", ", marks) + ")");
            args.addAll(Arrays.asList(statuses));
        }
        // An empty filter is passed as null, which means no WHERE clause, so every row is listed.
        return select(context, table, where.isEmpty() ? null : String.join(" AND ", where),
                args.toArray(new String[0]), null);
    }

    private static synchronized List<ClientStatusData> select(Context context, String table, String where,
            String[] args, String limit) {
        List<ClientStatusData> list = new ArrayList<ClientStatusData>();
        Helper helper = new Helper(context);
        try {
            // Asks for all columns in descending rowid order, which puts the most recently
            // inserted rows first; a null limit returns every match.
            Cursor c = helper.getReadableDatabase().query(table, null, where, args, null, null, "rowid DESC", limit);
            try {
                while (c.moveToNext()) {
                    PaymentHeader header = new PaymentHeader();
                    header.setClientTxNo(c.getLong(c.getColumnIndex("clientTxNo")));
                    header.setTxId(c.getLong(c.getColumnIndex("txId")));
                    String apiType = c.getString(c.getColumnIndex("apiType"));
                    // valueOf throws IllegalArgumentException for a stored name that ClientApiType
                    // does not have.
                    header.setApiType(apiType == null ? null : ClientApiType.valueOf(apiType));
                    header.setEventNo(c.getInt(c.getColumnIndex("eventNo")));
                    header.setMemberNo(c.getLong(c.getColumnIndex("memberNo")));
                    header.setReceiverMemberNo(c.getLong(c.getColumnIndex("receiverMemberNo")));
                    header.setGameNo(c.getInt(c.getColumnIndex("gameNo")));
                    header.setStoreId(c.getString(c.getColumnIndex("storeId")));
                    header.setProductId(c.getString(c.getColumnIndex("productId")));
                    header.setStatus(c.getString(c.getColumnIndex("status")));
                    header.setCode(c.getInt(c.getColumnIndex("code")));
                    header.setRequestTime(c.getLong(c.getColumnIndex("requestTime")));
                    header.setCurrentTime(c.getLong(c.getColumnIndex("currentTime")));
                    header.setRequester(c.getString(c.getColumnIndex("requester")));
                    header.setPhoneOperator(c.getString(c.getColumnIndex("phoneOperator")));
                    // The header and the extra columns go back into a ClientStatusData in the same
                    // shape that replace wrote.
                    list.add(new ClientStatusData(header, c.getString(c.getColumnIndex("detail")),
                            c.getString(c.getColumnIndex("logData")), c.getString(c.getColumnIndex("receipt")),
                            c.getInt(c.getColumnIndex("retryCount"))));
                }
            } finally {
                // The cursor is closed before the helper, each in its own finally.
                c.close();
            }
        } finally {
            helper.close();
        }
        return list;
    }
}
