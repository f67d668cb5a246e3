/*
 * SQLite helper for the pca_record table in its own database file. The constructor opens a
 * writable handle and stores it in a static field, so every instance shares it. excuteSQL, query
 * and insertRecord reopen that handle when it is null or closed, while clearRecords, updateRecord
 * and queryRecords use it as it is, so they need an earlier open. onCreate builds pca_record on a
 * new database, and onUpgrade creates it when the target version is 2 or higher.
 */
package com.elvetor.boxunparking.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvetor.boxunparking.log.LogUtils;

import java.util.Map;

public class ISQLite extends SQLiteOpenHelper {
    public ISQLite(Context context) {
        super(context, NAME, null, VERSION);
        // Opening the database here runs onCreate or onUpgrade before any other method uses the
        // handle.
        db = this.getWritableDatabase();
    }

    /**
     * Any stored version below 106 goes through onUpgrade on the next open.
     */
    private final static int VERSION = 106;

    private static final String NAME = "gzclb_auto_check.db";

    public static final int ADD_PCA_RECORD = 2;

    /**
     * Static, so closing or reopening through one instance changes the handle that all instances
     * use.
     */
    private static SQLiteDatabase db;

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建点检表 pca_record
        db.execSQL("create table pca_record(id integer primary key autoincrement,content text,updateTime varchar(32))");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.e("老版本：" + oldVersion + " 新版本：" + newVersion);
        // Downgrades skip this block, so no table is created when the version goes down.
        if (oldVersion < newVersion) {
            // Any upgrade whose target is 2 or later ensures pca_record exists.
            switch (newVersion >= ADD_PCA_RECORD ? ADD_PCA_RECORD : newVersion) {
                case ADD_PCA_RECORD:
                    LogUtils.e("添加了表：pca_record");
                    //创建点检表 pca_record
                    try {
                        // On an upgrade such as 105 to 106 the table usually exists already, so
                        // this create fails and the error is only printed.
                        db.execSQL("create table pca_record(id integer primary key autoincrement,content text,updateTime varchar(32))");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void excuteSQL(String sql, String[] bindArgs) {
        if (null == db || !db.isOpen()) {
            db = this.getWritableDatabase();
        }
        db.execSQL(sql, bindArgs);
    }

    public void excuteSQL(String sql) {
        if (null == db || !db.isOpen()) {
            db = this.getWritableDatabase();
        }
        db.execSQL(sql);
    }

    public Cursor query(String selectionDeviceSql, String[] selectionArgs) {
        if (null == db || !db.isOpen()) {
            db = this.getWritableDatabase();
        }
        return db.rawQuery(selectionDeviceSql, selectionArgs);
    }

    /**
     * 插入记录
     * <p>
     * map为记录集合<col,value>
     */
    public long insertRecord(String tableName, Map<String, String> map) {
        if (null == db || !db.isOpen()) {
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        for (String col : map.keySet()) {
            values.put(col, map.get(col));
        }
        // The nullColumnHack "id" lets an empty map still insert a row; insert returns the new row
        // id, or -1 on failure.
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
        db.update(tableName, cvalues, whereClause, whereArgs);
        return false;
    }

    private boolean deleteRecord(String tableName, String whereClause, String[] whereArgs) {
        return false;
    }

    /**
     * " DESC" is appended to orderby, so passing updateTime returns the newest rows first, capped
     * at 50.
     */
    public Cursor queryRecords(String tableName, String whereClause, String[] whereArgs, String orderby) {
        // 查询指定个数的数据
        return db.query(false, tableName, null, whereClause,
                whereArgs, null, null, orderby + " DESC", "50");
    }

    /**
     * close() closes the shared handle, and later calls to excuteSQL, query or insertRecord reopen
     * it.
     */
    public void onDestory() {
        this.close();
    }
}
