/*
 * Stores per-thread download progress in the SQLite table info, one row per path and thid with the
 * bytes done. A lazily created single instance wraps an open helper. Each method opens the
 * writable database on first use and keeps it in a field for later calls. Downloader inserts rows
 * when a fresh download starts, updates them in one transaction as progress arrives, and deletes
 * every row for a url on completion or reset. The manager reads the rows back to decide whether to
 * resume.
 */
package com.drasalin.multidownload;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DbUtis {

	private DBOpenHelper dbHelper = null;
	private SQLiteDatabase database;
	
	private static DbUtis instance;
	private String TAG="DbUtis";
	private DbUtis(Context context){
		dbHelper = new DBOpenHelper(context);
	}
	
	/**
	 * The instance is built on the first call only, so later calls ignore their context argument.
	 */
	public static DbUtis getInstance(Context context){
		if(instance == null){
			instance = new DbUtis(context);
		}
		return instance;
	}
	
	public synchronized void insert(FileInfo fileInfo) {
		Log.d(TAG, "insert");
		try {
			if (database == null) {
				database = dbHelper.getWritableDatabase();
			}
			// SQLException is printed and swallowed, so callers cannot tell whether the row was
			// stored.
			database.execSQL(
					"INSERT INTO info(path, thid, done) VALUES(?, ?, ?)",
					new Object[] { fileInfo.getUrl(), fileInfo.getThreadId(),
							fileInfo.getDone() });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除数据库中的数据
	 * 
	 * @param url
	 * @param thid
	 */
	public void delete(String url, int thid) {
		Log.d(TAG, "delete");
		try {
			if (database == null) {
				database = dbHelper.getWritableDatabase();
			}
			database.execSQL(
					"DELETE FROM info WHERE path=? AND thid=?",
					new Object[] { url, thid });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新数据库中的下载信息
	 * 
	 * @param undoneList
	 */
	public synchronized void update(List<FileInfo> undoneList) {
		if (database == null) {
			database = dbHelper.getWritableDatabase();
		}
		// All rows are written in one transaction so a progress snapshot lands together; an empty
		// list commits an empty transaction.
		database.beginTransaction();
		for (FileInfo info : undoneList) {
			database.execSQL(
					"UPDATE info SET done=? WHERE path=? AND thid=?",
					new Object[] { info.getDone(), info.getUrl(),
							info.getThreadId() });

		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	/**
	 * 查询文件的一条记录
	 * 
	 * @param url
	 * @param thid
	 */
	public synchronized FileInfo query(String url, int thid) {
		FileInfo info = null;
		Log.d(TAG, "query");
		Cursor cursor = null;
		try {
			if (database == null) {
				database = dbHelper.getWritableDatabase();
			}
			// rawQuery takes only string arguments, hence the thread id is converted. Only the
			// first matching row is read, and null is returned when there is none or the query
			// throws.
			cursor = database.rawQuery(
					"SELECT path, thid, done FROM info WHERE path=? AND thid=?",
					new String[] { url, String.valueOf(thid) });
			if (cursor.moveToNext()) {
				info = new FileInfo(cursor.getString(0), cursor.getInt(1),
						cursor.getInt(2));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return info;
	}

	public synchronized void deleteAll(String url, int done) {
		Log.d(TAG, "deleteAll");
		Cursor cursor = null;
		try {
			if (database == null) {
				database = dbHelper.getWritableDatabase();
			}
			// An aggregate without GROUP BY yields exactly one row, so moveToNext succeeds
			// whenever the query runs and the delete below then removes the rows of every thread
			// for the url.
			cursor = database.rawQuery(
					"SELECT SUM(done) FROM info WHERE path=?",
					new String[] { url });
			if (cursor!=null&&cursor.moveToNext()) {
				cursor.getInt(0);
				database.execSQL(
						"DELETE FROM info WHERE path=? ",
						new Object[] { url });
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * 查询文件的全部下载信息
	 */
	public List<FileInfo> queryAll() {
		Cursor cursor = null;
		Log.d(TAG, "queryUndone");
		List<FileInfo> undoneList = new ArrayList<FileInfo>();
		try {
			if (database == null) {
				database = dbHelper.getWritableDatabase();
			}
			cursor = database.rawQuery(
					"SELECT path,thid,done FROM info", null);

			// Returns an empty list when the table is empty or the query throws.
			while (cursor.moveToNext()) {
				undoneList.add(new FileInfo(cursor.getString(0),cursor
						.getInt(1),
						cursor.getInt(2)));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		System.out.println(undoneList);
		return undoneList;
	}
	
	public List<FileInfo> queryByPath(String url) {
		Log.d(TAG, "queryUndone");
		List<FileInfo> undoneList = new ArrayList<FileInfo>();
		Cursor cursor = null;
		try {
			if (database == null) {
				database = dbHelper.getWritableDatabase();
			}
			cursor = database.rawQuery(
					"SELECT path,thid,done FROM info WHERE path=?",
					new String[] { url });

			// The manager treats an empty result as no interrupted download on record for this
			// url.
			while (cursor.moveToNext()) {
				undoneList.add(new FileInfo(cursor.getString(0),cursor
						.getInt(1),
						cursor.getInt(2)));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		System.out.println(undoneList);
		return undoneList;
	}

	/**
	 * 关闭数据库连接并且删除单例
	 */
	public void close() {
		// Acts only if the database was opened. Clearing instance makes the next getInstance build
		// a fresh helper, which reopens the database lazily.
		if (dbHelper != null && database != null) {
			database.close();
			database = null;
			dbHelper.close();
			dbHelper = null;
			instance = null;
		}
	}
}
