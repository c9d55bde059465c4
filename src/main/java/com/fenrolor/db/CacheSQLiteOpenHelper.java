/*
 * Defines the schema of a single SQLite cache table, with an integer primary key, a name, a binary
 * payload and a date stored as text. The column names live in the nested CacheInfo constants, so
 * queries elsewhere use the same strings as this create statement.
 */
package com.fenrolor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheSQLiteOpenHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "cache.db";
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_NAME = "cacheInfos";
	
	public CacheSQLiteOpenHelper(Context context,String name, CursorFactory factory,int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer buffer = new StringBuffer();
		// IF NOT EXISTS lets the statement run without failing when the table already exists.
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" ")
		.append(" ( ")
		.append(CacheInfo.ID).append(" INTEGER PRIMARY KEY ,")
		.append(CacheInfo.NAME).append(" TEXT, ")
		.append(CacheInfo.DATA).append("  BLOB,")
		.append(CacheInfo.DATE).append("  TEXT")
		.append(");");
	
		db.execSQL(buffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	/**
	 * The DATE column is declared TEXT, so callers store and parse the timestamp themselves.
	 */
	public static class CacheInfo{
		public static final String ID = "_id";
		public static final String NAME = "name";
		public static final String DATE = "date";
		public static final String DATA = "data";
		

	}
}
