/*
 * Extends SQLiteOpenHelper with a table-existence check and thin insert, delete and raw-SQL
 * helpers. Only isTableExists uses the shared mDatabase field. The other methods act on whatever
 * connection the caller passes in.
 */
package com.prirerio.android.sdk.payment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CLDataHelper extends SQLiteOpenHelper {

    public SQLiteDatabase mDatabase;
    public final String DB_NAME = "prirerio";
    public Context context;

    public final String DB_PATH = "/data/com.prirerio.android.garuda/databases/"+DB_NAME;

    public CLDataHelper(Context context, String name,
                       SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * With openDb false, the caller must have set mDatabase beforehand, or a null field throws
     * NullPointerException.
     */
    public boolean isTableExists(String tableName, boolean openDb) {

        if(openDb) {
            if(mDatabase == null || !mDatabase.isOpen()) {
                mDatabase = getReadableDatabase();
            }

            if(!mDatabase.isReadOnly()) {
                mDatabase = getReadableDatabase();
            }
        }

        // sqlite_master lists schema objects, so any matching tbl_name row means the table exists.
        // The cursor is closed on both paths.
        Cursor cursor = mDatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{String.valueOf(tableName)});
        if(cursor!=null) {
            if(cursor.getCount()>0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    public void executeQuery(SQLiteDatabase dbConn, String query){
        dbConn.execSQL(query);
    }

    public long insertData(SQLiteDatabase dbConn, String tableName, ContentValues value){
        // Returns the new row id, and throws SQLException instead of returning -1 when the insert
        // fails.
        return dbConn.insertOrThrow(tableName, null, value);
    }

    public int deleteData(SQLiteDatabase dbConn, String tableName, int id){
        // Because id is an int, the clause is always numeric: 7 gives "id = 7". The method returns
        // the number of rows deleted.
        String where = "id = " + id;

        return dbConn.delete(tableName, where, null);
    }
}
