/*
 * Defines the local SQLite schema of four tables: a key/value temp table, a per-user device list,
 * per-device detail rows and lock rows. SQLiteOpenHelper calls onCreate when the database file is
 * first created. It calls onUpgrade when the stored version is lower than the one passed to the
 * constructor. onUpgrade drops every table and recreates it, so all cached rows are lost whenever
 * the version is raised.
 */
package com.lanvatec.artemis.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        // Raising the version number here makes the framework call onUpgrade on the next open,
        // which discards all cached data.
        super(context, "lanvatec", null, 7);
    }

    /**
     * The UNIQUE constraints decide which rows replace calls overwrite. parkingDeviceId is unique
     * in parking_info and parking_detail, and mac is unique in lock, so each holds one row per
     * device id or mac regardless of userId.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //临时存放数据的表
        db.execSQL("CREATE TABLE sys_temp(id  INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT, key Long, value TEXT)");
        //设备列表信息的表
        db.execSQL("CREATE TABLE parking_info(id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "parkingDeviceId Long NOT NULL UNIQUE," +
                "type Integer NOT NULL," +
                "name TEXT," +
                "mac TEXT," +
                "snCode TEXT," +
                "offlineKey TEXT," +
                "relationType Integer NOT NULL ," +
                "userId Long NOT NULL)");
        //设备详细信息的表
        db.execSQL("CREATE TABLE parking_detail(id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "parkingDeviceId Long NOT NULL UNIQUE," +    //与设备信息一对一
                "type Integer NOT NULL," +
                "name TEXT NOT NULL," +
                "relationType Integer NOT NULL," +
                "plateNumber TEXT," +
                "activeState Integer NOT NULL," +
                //车库对应锁表
                "deviceId TEXT," +                           //该车库对应锁的mac地址
                "userId Long NOT NULL)");
        //锁表
        db.execSQL("CREATE TABLE lock(id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "snCode TEXT NOT NULL," +
                "mac TEXT NOT NULL UNIQUE," +
                "offlineKey TEXT," +
                "useType Integer," +
                "lockState Integer," +
                "rentStat Integer," +
                "shareCount Integer," +
                "shareState Integer," +
                "belongLotId Long," +                        //所属车库Id
                "activeState Integer," +
                "ownerName TEXT," +
                "lastOperName TEXT," +
                "lastOperTime TEXT," +
                "userId Long NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops must come before onCreate because its CREATE TABLE statements have no IF NOT
        // EXISTS and would fail on tables that still exist.
        db.execSQL("DROP TABLE IF EXISTS 'sys_temp'");
        db.execSQL("DROP TABLE IF EXISTS 'parking_info'");
        db.execSQL("DROP TABLE IF EXISTS 'parking_detail'");
        db.execSQL("DROP TABLE IF EXISTS 'lock'");

        onCreate(db);
    }
}
