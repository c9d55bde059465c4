/*
 * Creates and versions the SQLite file that holds download progress. The framework calls onCreate
 * the first time the database is opened and onUpgrade when VERSION is raised.
 */
package com.drasalin.multidownload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载进度数据库:表info,每个下载地址(path)的每个线程(thid)一行,done为该线程已下载的长度
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "multidownload.db";
	private static final int VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS info (path TEXT, thid INTEGER, done INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade throws away every saved progress row before the table is created again empty.
		db.execSQL("DROP TABLE IF EXISTS info");
		onCreate(db);
	}
}
