/*
 * Stores Java-serialized objects in the cache table under a name, reads the raw bytes back and
 * treats entries older than one day as expired. putObject serializes an object and replaces any
 * row with the same name. getData returns the stored bytes or null, deleting a stale row along the
 * way. deserialize turns bytes back into an object and hands it to a listener. Every database step
 * opens a new helper and connection and closes both before returning, so no connection is kept
 * between calls.
 */
package com.fenrolor.db;

import static com.fenrolor.db.CacheSQLiteOpenHelper.TABLE_NAME;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenrolor.db.CacheSQLiteOpenHelper.CacheInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class CacheUtils {
	/**
	 * Expiry window in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000, which is one day.
	 */
	private  long expireTime = 1000 * 60 * 60 * 24 ;//过期时间
	
	private Context context;
	private CacheSQLiteOpenHelper dbHelper;
	private SQLiteDatabase database;
	
	private static CacheUtils instance;
	
	/**
	 * Lazily creates the single shared instance and is synchronized so two threads cannot both
	 * create one. The first caller's context is kept for good, and contexts passed later are
	 * ignored.
	 */
	public static synchronized CacheUtils getInstance(Context context){
		if (instance == null){
			instance = new CacheUtils(context);
		}
		return instance;
	}
	
	private CacheUtils(Context context){
		this.context = context;
	}
	
	/**
	 * 插入数据
	 * @param values 要插入的值
	 */
	private long insertOrReplace(ContentValues values){
		openDatabase();
		String name = values.getAsString(CacheInfo.NAME);
		if (!TextUtils.isEmpty(name)){
			// Deleting rows with the same name first gives replace semantics, so each name has at
			// most one row. With an empty or missing name nothing is deleted and the row is just
			// added.
			int deletedRows = database.delete(TABLE_NAME, CacheInfo.NAME + "=?", new String[]{name});
			System.out.println("删除的:" + deletedRows);
		}
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		long insert = database.insert(TABLE_NAME, null, values);
		System.out.println("插入的:" + insert);
		closeDatabase();
		return insert;
	}
	
	public byte[] getData(String name){
		byte[] data = null;
		openDatabase();
		Cursor cursor = database.query(TABLE_NAME, new String[]{CacheInfo.DATA,CacheInfo.DATE}, CacheInfo.NAME +"=?", new String[]{name}, null, null, null);
		String time = null;
		// Only the first matching row is read, since insertOrReplace keeps names unique.
		if (cursor.moveToNext()){
			data = cursor.getBlob(cursor.getColumnIndex(CacheInfo.DATA));
			time = cursor.getString(cursor.getColumnIndex(CacheInfo.DATE));
			System.out.println("获取的数据:" + data.toString());
		}
		cursor.close();
		closeDatabase();
		// The expiry check runs after the connection is closed because deleteByName opens its own.
		// Example: a row stored at 1,000 ms and read at 86,401,001 ms differs by 86,400,001, which
		// is over expireTime, so the row is deleted and null is returned. When no row is found,
		// time and data both stay null.
		if (!TextUtils.isEmpty(time)){
			// putObject writes the time as decimal text; a non-numeric value would make
			// Long.valueOf throw NumberFormatException.
			long cacheTime = Long.valueOf(time);
			long currentTime = System.currentTimeMillis();
			if (currentTime - cacheTime > expireTime){
				deleteByName(name);
				data = null;
			}
		}
		return data;
	}

	/**
	 * 根据名称删除
	 * @param name
	 */
	private void deleteByName(String name) {
		openDatabase();
		int deletedRows = database.delete(TABLE_NAME, CacheInfo.NAME + "=?", new String[]{name});
		closeDatabase();
		System.out.println("删除的id:" + deletedRows);
	}


	/**
	 * Both references are nulled so the next openDatabase builds a fresh helper and connection.
	 */
	private void closeDatabase() {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
		if (database != null) {
			database.close();
			database = null;
		}
	}
	

	private void openDatabase() {
		// Reopens when either reference is missing, which after closeDatabase is always the case.
		if (dbHelper == null || database == null) {
			dbHelper = new CacheSQLiteOpenHelper(context, CacheSQLiteOpenHelper.DATABASE_NAME, null,CacheSQLiteOpenHelper.DATABASE_VERSION);
			database = dbHelper.getWritableDatabase();
		}
	}
	 /**
     * 序列化对象
     */
    public void putObject(Object object,String name) {
        //序列化对象
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        ObjectOutputStream out;
		try {
			out = new ObjectOutputStream(bao);
			out.writeObject(object);
			byte[] buffers = bao.toByteArray();
	        bao.close();
	        out.close();
	        // The timestamp is stored as decimal text, which getData parses back with
	        // Long.valueOf.
	        ContentValues values = new ContentValues();
	        values.put(CacheInfo.NAME, name);
	        values.put(CacheInfo.DATA, buffers);
	        values.put(CacheInfo.DATE, System.currentTimeMillis() + "");
	        insertOrReplace(values);
		} catch (IOException e) {
			// Failures such as a non-Serializable object are only printed, and nothing is stored.
			e.printStackTrace();
		}
    }
    /**
     * 反序列化对象
     */
    public void deserialize(byte[] buffers,handleBlobListener listener) {
        //反序列化对象
        ByteArrayInputStream bais = new ByteArrayInputStream(buffers);
        ObjectInputStream ois;
		try {
			ois = new ObjectInputStream(bais);
			Object object = ois.readObject();
			// The listener is called synchronously and only when a non-null object was read. On
			// any exception it is never called.
			if (listener != null && object != null){
				listener.onObjectLoaded(object);
			}
			bais.close();
			ois.close();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
        
    }
    
    public interface handleBlobListener{
    	public void onObjectLoaded(Object object);
    }
	
	
}
