/*
 * SQLite helper for boxun.db at version 5, which holds the HospitalRecords, SearchRecords,
 * TB_LOCKS and pca_record tables. The constructor opens a writable handle and keeps it in an
 * instance field. query reopens that handle if it is closed, the other access methods use it
 * directly, and isOpen and openDB let callers check and restore it. Schema changes are applied one
 * version at a time: onCreate builds the version-1 table and then runs the same upgrade steps from
 * 1, so new and upgraded databases end with the same tables.
 */
package com.elvetor.boxunparking.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;

public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {


    public RecordSQLiteOpenHelper(Context context) {
        super(context, name, null, version);
        // The first getWritableDatabase creates or upgrades the schema before any query runs.
        db = this.getWritableDatabase();
    }

    private SQLiteDatabase db;

    private static String name = "boxun.db";

    /**
     * Raising this number also needs a matching case in onUpgrade, or the new step never runs.
     */
    private static Integer version = 5;

    // 创建表格;
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table HospitalRecords(id integer primary key autoincrement,creatTime varchar(50),recordCode varchar(50)," +
                "hospitalName varchar(100),hospitalId varchar(50),queryTime varchar(50),type varchar(50))");
        // On a new install this runs steps 1→2 through 4→5, so later tables are defined in one
        // place only.
        onUpgrade(db, 1, version);
    }

    /**
     * 查询
     *
     * @param sql
     * @param selectionArgs
     * @return
     */
    public Cursor query(String sql, String[] selectionArgs) {
        if (null == db || !db.isOpen()) {
            db = this.getWritableDatabase();
        }
        return db.rawQuery(sql, selectionArgs);
    }

    /**
     * 插入记录
     * <p>
     * map为记录集合<col,value>
     */
    public long insertRecord(String tableName, Map<String, String> map) {
        ContentValues values = new ContentValues();
        for (String col : map.keySet()) {
            values.put(col, map.get(col));
        }
        return db.insert(tableName, "id", values);
    }

    /**
     * 清空表
     */
    public void clearRecords(String tableName) {
        db.delete(tableName, null, null);
    }

    public boolean updateRecord(String tableName, Map<String, String> values, String whereClause, String[] whereArgs) {
        ContentValues cvalues = new ContentValues();

        for (String col : values.keySet()) {
            cvalues.put(col, values.get(col));
        }
        // Returns true when at least one row was changed, and false when the where clause matched
        // nothing.
        return db.update(tableName, cvalues, whereClause, whereArgs) > 0;
    }

    private boolean deleteRecord(String tableName, String whereClause, String[] whereArgs) {
        return false;
    }

    public Cursor queryRecords(String tableName, String whereClause, String[] whereArgs, String orderby) {
        // Sorts descending by orderby and returns at most the 50 newest rows.
        return db.query(false, tableName, null, whereClause,
                whereArgs, null, null, orderby + " DESC", "50");
    }


    public Cursor queryLocks(String tableName, String whereClause, String[] whereArgs, String orderby) {
        // Same as queryRecords but with no row limit, so every matching row is returned.
        return db.query(false, tableName, null, whereClause,
                whereArgs, null, null, orderby + " DESC", null);
    }

    // 更新表格;
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each i runs the step from version i to i+1; for example, 2 to 5 runs cases 2, 3 and 4,
        // which upgrade to versions 3, 4 and 5.
        for (int i = oldVersion; i < newVersion; ++i) {
            switch (i) {
                case 1:
                    upgradeToVersion2(db);
                    break;
                case 2:
                    upgradeToVersion3(db);
                    break;
                case 3:
                    upgradeToVersion4(db);
                    break;
                case 4:
                    upgradeToVersion5(db);
                    break;
                default:
                    break;
            }
        }
    }

    private void upgradeToVersion2(SQLiteDatabase db) {
        db.execSQL("create table SearchRecords(id integer primary key autoincrement,userId varchar(50),creatTime varchar(50)," +
                "queryTime varchar(50),parkName varchar(100),parkAddress varchar(200),lat varchar(20),lng varchar(20)" +
                ")");
    }

    private void upgradeToVersion3(SQLiteDatabase db) {
        // Rows that already exist get NULL in the new userId column.
        db.execSQL("ALTER TABLE HospitalRecords ADD COLUMN userId VARCHAR(50)");
    }

    private void upgradeToVersion4(SQLiteDatabase db) {
        db.execSQL("create table TB_LOCKS(id integer primary key autoincrement,userId varchar(50),lockCode varchar(20)," +
                "mac varchar(20),lockKey varchar(20),parkingSpaceId varchar(50),status varchar(10),recordInsertTime varchar(50)" +
                ")");
    }

    private void upgradeToVersion5(SQLiteDatabase db) {
        db.execSQL("create table pca_record(id integer primary key autoincrement,content text,updateTime varchar(32))");

    }

    /**
     * Returns false when no handle has been assigned yet, as well as when the handle is closed.
     */
    public boolean isOpen() {
        if (null == db)
            return false;
        return db.isOpen();
    }

    public void openDB() {
        // Replaces the stored handle, reopening the database if close was called.
        db = this.getWritableDatabase();
    }

    public void onDestory() {
        // close() closes the handle kept in db, after which isOpen returns false until openDB or
        // query reopens it.
        this.close();
    }
}
