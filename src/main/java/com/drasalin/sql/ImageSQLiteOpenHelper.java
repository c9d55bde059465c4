/*
 * Defines the schema of a local SQLite database with two tables: one holds named image blobs with
 * a stored date as text, and one holds product rows whose fields are all text. onCreate builds
 * both tables, and the nested classes give the column names that callers use to fill ContentValues
 * and read cursors. Callers pass DATABASE_NAME and DATABASE_VERSION to the constructor.
 */
package com.drasalin.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建图片和商品的数据库表
 * 
 */
public class ImageSQLiteOpenHelper extends SQLiteOpenHelper {

	//图片存储的表名
	public static final String IMAGE_INFOS_TABLE = "imageInfos";

	//商品存储的表名
	public static final String PRODUCT_INFOS_TABLE = "productInfos";

	public static final String DATABASE_NAME = "image.db";

	/**
	 * SQLiteOpenHelper compares this with the version stored in the file, so raising it makes an
	 * existing database go to onUpgrade instead of onCreate.
	 */
	public static final int DATABASE_VERSION = 1;
	
	//图片存储表
	public static class ImageInfos {
		/**
		 * Because _id is declared INTEGER PRIMARY KEY, it aliases the SQLite rowid, which is the
		 * id that insert returns.
		 */
		public static final String ID = "_id";
		public static final String IMAGE_NAME = "imageName";
		public static final String IMAGE_ICON = "imageIcon";
		public static final String STORE_DATE = "storeDate";
	}

	public ImageSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * 建表语句，包括图片表和商品表，这里不用删表操作
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//图片表
		db.execSQL("CREATE TABLE IF NOT EXISTS imageInfos "
				+ " ( _id INTEGER PRIMARY KEY,"
				+ "imageName TEXT, imageIcon  BLOB,"
				+ "storeDate  TEXT);");
		// Prices and the buy count are stored as TEXT, so readers must parse them; loadProducts
		// converts the buy count with Integer.valueOf.
		db.execSQL("CREATE TABLE IF NOT EXISTS productInfos (_id INTEGER PRIMARY KEY,"
				+ "productName TEXT,"
				+ "productContent TEXT,"
				+ "productId TEXT,"
				+ "productImageUrl TEXT,"
				+ "productColor TEXT,"
				+ "productFirstPrice TEXT,"
				+ "productSecondPrice TEXT,"
				+ "productBuyNum TEXT);");
	}

	/**
	 * This hook leaves an existing schema unchanged when the version rises, so edits to the CREATE
	 * statements reach only newly created databases.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * These names must match the column names in the productInfos CREATE statement by hand,
	 * because the SQL string does not use these constants.
	 */
	public static class ProductInfo {
		public static final String ID = "_id";
		public static final String PRODUCT_NAME = "productName";
		public static final String PRODUCT_CONTENT = "productContent";
		public static final String PRODUCT_ID = "productId";
		public static final String PRODUCT_IMAGE_URL = "productImageUrl";
		public static final String PRODUCT_COLOR = "productColor";
		public static final String PRODUCT_FIRST_PRICE = "productFirstPrice";
		public static final String PRODUCT_SECOND_PRICE = "productSecondPrice";
		public static final String PRODUCT_BUY_NUM = "productBuyNum";
	}
}
