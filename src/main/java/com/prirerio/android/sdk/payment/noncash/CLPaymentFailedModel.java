/*
 * Keeps failed transactions in a local SQLite table named transaction_failed so they can be read
 * back later. The constructor opens a writable database through CLDataHelper and every method uses
 * that one connection. create() makes the table if it is missing and inserts a PENDING row.
 * readAll() and getStatusByTransactionId() return empty results when the table does not exist.
 * delete() removes a row by the id that create() stored on the object. The SQL text comes from the
 * small builder methods at the bottom.
 */
package com.prirerio.android.sdk.payment.noncash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirerio.android.sdk.payment.CLDataHelper;
import com.prirerio.android.sdk.util.CLDateUtil;
import com.prirerio.android.sdk.util.CLLoggingHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CLPaymentFailedModel {

    public Context context;
    public CLDataHelper dataHelper;
    public SQLiteDatabase database;


    public CLPaymentFailedModel(Context context) {
        this.context = context;
        this.dataHelper = new CLDataHelper(this.context, "prirerio", null, 1);
        this.database = dataHelper.getWritableDatabase();
    }

    /**
     * Function to insert transaction failed to Sqlite
     *
     * @param failed Payment data transaction
     */
    public long create(CLPaymentFailed failed) {
        ContentValues values = new ContentValues();
        // A new row (id 0) goes in without an id, so SQLite gives it the next free one.
        values.put("id", failed.getId() != 0 ? failed.getId() : null);
        values.put("mobile_user", failed.getMobileUser());
        values.put("transaction_id", failed.getTransactionId());
        // Reversal mode "S" is stored as PAYMENT and "V" as VOID, with case ignored. Any other
        // mode leaves transaction_type out of the row, so that column stays null.
        if (failed.getReversalMode().equalsIgnoreCase("S")) {
            values.put("transaction_type", FailedTransactionType.PAYMENT.toString());
        } else if (failed.getReversalMode().equalsIgnoreCase("V")) {
            values.put("transaction_type", FailedTransactionType.VOID.toString());
        }
        // Every new row starts as PENDING, whatever status the object carries.
        values.put("transaction_status", FailedTransactionStatus.PENDING.toString());
        values.put("created_date", CLDateUtil.getDateToday());
        values.put("modified_date", CLDateUtil.getDateToday());
        values.put("bill_id", failed.getBillID());

        // The table is checked before each insert. The drop runs only when the table is missing,
        // so it clears nothing, and the create that follows uses the schema below.
        if (!dataHelper.isTableExists("transaction_failed", true)) {
            dataHelper.executeQuery(this.database, dropTable("transaction_failed"));
            dataHelper.executeQuery(this.database, createTransactionFailedTable());
        }

        // The row's id goes back on the object as well, so delete() finds the row.
        return failed.id = (int) dataHelper.insertData(this.database, "transaction_failed", values);
    }

    public int delete(CLPaymentFailed failed) {
        if (failed == null) {
            // A null argument deletes nothing and still returns 1.
            return 1;
        }

        // Rows are matched on id; create() never inserts an explicit id of 0, so an object that
        // was never stored finds no row that create() made.
        return dataHelper.deleteData(this.database, "transaction_failed", failed.getId());
    }

    public List<CLPaymentFailed> readAll() {
        List<CLPaymentFailed> list = new ArrayList<>();

        if (!dataHelper.isTableExists("transaction_failed", true)) {
            CLLoggingHelper.verbose(CLPaymentFailedModel.class.getSimpleName(),
                    "Table not exist");
            return list;
        }

        // SELECT * returns every stored row, pending or resolved.
        Cursor cursor = database.rawQuery(selectTransactionFailed(), null);

        // With no rows the loop is skipped, and the empty list is returned after the cursor is
        // closed.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                // Columns are looked up by name, so the column order in the CREATE statement does
                // not matter here.
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String mobileUser = cursor.getString(cursor.getColumnIndex("mobile_user"));
                String transactionId = cursor.getString(cursor.getColumnIndex("transaction_id"));
                String transactionType = cursor.getString(cursor.getColumnIndex("transaction_type"));
                String transactionStatus = cursor.getString(cursor.getColumnIndex("transaction_status"));
                String createdDate = cursor.getString(cursor.getColumnIndex("created_date"));
                String modifiedDate = cursor.getString(cursor.getColumnIndex("modified_date"));
                String billID = cursor.getString(cursor.getColumnIndex("bill_id"));

                // reversalMode and merchantTransactionID are not stored, so objects read back have
                // them null.
                CLPaymentFailed failed = new CLPaymentFailed(
                        id,
                        mobileUser,
                        transactionId,
                        transactionType,
                        transactionStatus,
                        getParsingDate(createdDate),
                        getParsingDate(modifiedDate),
                        billID
                );

                list.add(failed);

                cursor.moveToNext();
            }
        }

        cursor.close();

        return list;
    }

    /**
     * A new formatter per call means no SimpleDateFormat instance is shared between callers. Text
     * that does not match the pattern prints a stack trace and gives null.
     */
    public final Date getParsingDate(String value) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            return dateFormat.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public final String dropTable(String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }

    public final String selectByTransactionId(String transactionId, String mobileUser) {
        // Quotes are doubled so the values stay SQL string literals
        return "SELECT transaction_status FROM transaction_failed WHERE " +
                "transaction_id = '" + String.valueOf(transactionId).replace("'", "''") + "' AND " +
                "mobile_user = '" + String.valueOf(mobileUser).replace("'", "''") + "'";
    }

    public String getStatusByTransactionId(String transactionId, String mobileUser) {
        // An empty string means no matching row, or no table.
        String status = "";

        if (dataHelper.isTableExists("transaction_failed", true)) {
            Cursor cursor = database.rawQuery(selectByTransactionId(transactionId, mobileUser), null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    // Each row overwrites status, so when several rows match, the last one the
                    // cursor returns wins.
                    status = cursor.getString(cursor.getColumnIndex("transaction_status"));
                    cursor.moveToNext();
                }
            }

            cursor.close();
        }

        return status;
    }

    /**
     * SQLite writes CURRENT_TIMESTAMP as "yyyy-MM-dd HH:mm:ss" text in UTC, while getParsingDate
     * reads that pattern in local time, so create() writes both dates itself in local time.
     */
    public final String createTransactionFailedTable() {
        return "CREATE TABLE transaction_failed (" +
                "id INTEGER PRIMARY KEY," +
                " mobile_user VARCHAR," +
                " transaction_id VARCHAR," +
                "transaction_type VARCHAR," +
                " transaction_status VARCHAR," +
                " created_date DATETIME DEFAULT CURRENT_TIMESTAMP," +
                " modified_date DATETIME DEFAULT CURRENT_TIMESTAMP," +
                " bill_id VARCHAR)";
    }

    public final String selectTransactionFailed() {
        return "SELECT * FROM transaction_failed";
    }

    /**
     * The constant names are stored as text in transaction_type.
     */
    public enum FailedTransactionType {
        PAYMENT, VOID
    }

    /**
     * The constant names are stored in transaction_status; create() only ever writes PENDING.
     */
    public enum FailedTransactionStatus {
        PENDING, RESOLVED
    }
}
