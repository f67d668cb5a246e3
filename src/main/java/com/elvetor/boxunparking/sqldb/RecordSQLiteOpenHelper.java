/*
 * SQLite helper for the boxun.db file that creates the record tables, migrates them step by step,
 * and offers generic insert, update, query and clear calls. All of these work on one writable
 * database opened in the constructor. A fresh install runs onCreate, which builds HospitalRecords
 * and then replays the upgrade steps, so new and upgraded databases both end at the version 3
 * schema.
 */
package com.elvetor.boxunparking.sqldb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;
import java.util.Set;

public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {

    private static String name = "boxun.db"; //数据库名称
    private static Integer version = 3;  //数据库版本
    private SQLiteDatabase db;

    public RecordSQLiteOpenHelper(Context context) {
        super(context, name, null, version);
        // Opening here runs onCreate or onUpgrade at construction, and every data method below
        // shares this handle.
        db = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table HospitalRecords(id integer primary key autoincrement,creatTime varchar(50),recordCode varchar(50),hospitalName varchar(100),hospitalId varchar(50),queryTime varchar(50),type varchar(50))");
        // Replaying the upgrades from 1 adds SearchRecords and the userId column to the new
        // database.
        onUpgrade(db, 1, version);
    }

    /**
     * Each map entry becomes one column value. Passing "id" as the null-column hack lets an empty
     * map still insert a row. Returns the new row id, or -1 on error.
     */
    public long insertRecord(String table, Map<String, String> keyValue) {
        ContentValues values = new ContentValues();
        Set<String> keys=keyValue.keySet();
        for(String key:keys){
            values.put(key,keyValue.get(key));
        }
        return this.db.insert(table, "id", values);
    }

    private boolean deleteRecord(String table, String where, String[] whereValue) {
        return false;
    }


    //清空表的数据
    public void clearRecords(String TableName){
        // A null where clause deletes every row but keeps the table.
        this.db.delete(TableName,null,null);
    }
    public boolean updateRecord(String table, Map<String, String> keyValue,
                                String where, String[] whereValue) {
        ContentValues values = new ContentValues();
        Set<String> keys=keyValue.keySet();
        for(String key:keys){
            values.put(key,keyValue.get(key));
        }
        // True only when at least one row matched where and was changed.
        return this.db.update(table, values, where, whereValue) > 0;
    }

    public Cursor queryRecords(String table, String where, String[] whereValue,String column) {
        // Returns all columns, at most 50 rows, sorted by column descending. column is joined into
        // the SQL, so it must be a real column name.
        return this.db.query(false, table, null, where, whereValue, null,null,column+" DESC","50");
    }

    /**
     * 当数据库被更新是调用的方法
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // apply each step from oldVersion up to newVersion
        for (int i = oldVersion; i < newVersion; i++) {
            // Each pass applies the step leaving version i. With old 1 and new 3 it runs i=1 then
            // i=2, so version 2 then version 3; with old 2 it runs only the version 3 step.
            switch (i) {
                case 1:
                    upgradeToVersion2(db);
                    break;
                case 2:
                    upgradeToVersion3(db);
                    break;
                default:
                    break;
            }
        }
    }

    private void upgradeToVersion2(SQLiteDatabase db) {
        db.execSQL("create table SearchRecords(id integer primary key autoincrement,userId varchar(50),creatTime varchar(50),queryTime varchar(50),parkName varchar(100),parkAddress varchar(200),lat varchar(20),lng varchar(20))");
    }
    private void upgradeToVersion3(SQLiteDatabase db) {
        String sql = "ALTER TABLE HospitalRecords ADD COLUMN userId VARCHAR(50)";
        db.execSQL(sql);
    }
    public void onDestory() {
        this.close();
    }
}
