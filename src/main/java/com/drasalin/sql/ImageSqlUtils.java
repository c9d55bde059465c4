/*
 * Keeps one lazily created instance whose data methods each open the helper, get a writable
 * database, do one read or write, and then close both the database and the helper. Images are
 * inserted from caller-built ContentValues and read back by name as decoded bitmaps. The product
 * table is replaced as a whole by saveProducts and read back into a caller's list by loadProducts.
 * The four data methods are synchronized on the single instance, so their calls run one at a time,
 * and getInstance must be called first because it stores the Context that initHelper needs.
 */
package com.drasalin.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.drasalin.info.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储图片的数据的操作类
 */
public class ImageSqlUtils {
	//单例实例
	private static ImageSqlUtils instance;
	//上下文
	private static Context context;
	//操作帮助类
	private static ImageSQLiteOpenHelper dbHelper;

	/**
	 * 初始化帮助类，确保帮助类是单例模式的
	 */
	private void initHelper() {
		// The helper is built once and reused, using whatever context the latest getInstance call
		// stored at that moment; later contexts are not passed to it.
		if (dbHelper == null)
			//上下文  文件名字  游标工厂  版本名称
			dbHelper = new ImageSQLiteOpenHelper(context,
					ImageSQLiteOpenHelper.DATABASE_NAME, null, ImageSQLiteOpenHelper.DATABASE_VERSION);
	}

	/**
	 * The constructor is private, so the only way to get an instance is through getInstance.
	 */
	private ImageSqlUtils() {
	}

	public static ImageSqlUtils getInstance(Context context) {
		// Each call replaces the stored context even when the instance already exists.
		ImageSqlUtils.context = context;
		if (instance == null) {
			instance = new ImageSqlUtils();
		}
		return instance;
	}

	/**
	 * 将要存储的图片存入数据库，这里是插入存储操作
	 * @param value [ContentValues] 键值对type中存储的是要存储的图片
	 * @return  返回插入行的id，失败时为-1
	 */
	public synchronized long insertImage(ContentValues value) {
		//因为是多线程，因此需要同步
		initHelper();
		//创建支持读写的实例对象
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		//在imageInfos表中插入一条语句（因为是键值对那么就是整体插入）
		long id = db.insert(ImageSQLiteOpenHelper.IMAGE_INFOS_TABLE, null,
				value);
		//关闭存储类
		db.close();
		//关闭帮助类
		dbHelper.close();
		//返回生产的整体插入表的索引
		return id;
	}
	
	/**
	 * 将存在数据库中的图片读取出来
	 * @param selection [String[]] 存储的图片键值
	 * @return [Bitmap] 返回生成的图片
	 */
	public synchronized Bitmap getBitmap(String[] selection) {
		//因为是多线程，因此需要同步
		Bitmap bitmap = null;
		initHelper();
		// The first open of the file runs ImageSQLiteOpenHelper.onCreate, so the tables exist
		// before the query.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		//找到存储图片的数据库表一行的cursor对象
		String sql = "select imageIcon from imageInfos where imageName=?;";
		// The array binds the single ? placeholder, so it should hold exactly one image name; if
		// several rows share that name, only the first is used.
		Cursor cursor = db.rawQuery(sql, selection);
		if (cursor != null && cursor.moveToFirst()) {
			if (!cursor.isAfterLast()) {
				int index = cursor.getColumnIndex("imageIcon");
				byte[] blob = cursor.getBlob(index);
				// The cursor, database and helper are closed before decoding, because the blob is
				// already copied into a Java byte array.
				cursor.close();
				db.close();
				dbHelper.close();
				if(blob==null){
					System.out.println("数据库getBitmap()blob==null///");
				}else{
					System.out.println("数据库getBitmap()blob!=null///");
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inInputShareable = true;
					options.inPurgeable = true;
					// RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888, which halves
					// the decoded bitmap's memory and drops alpha.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					// calculateSampleSize returns 1, so the image decodes at full resolution.
					options.inSampleSize = calculateSampleSize(blob.length);
					// decodeByteArray returns null for bytes it cannot decode, which leaves the
					// result null.
					bitmap = BitmapFactory.decodeByteArray(blob, 0,
							blob.length, options);
				}
			} else {
				System.out.println("没经过数据库...............");
			}
		} else {
			System.out.println("数据库getBitmap()no bitmap///");
			cursor.close();
			db.close();
			dbHelper.close();
		}
		// The result is null when no row matches, when the stored blob is null, or when decoding
		// fails.
		return bitmap;
	}
	
	/**
	 * 根据byte数组大小估算采样率，目前固定返回1
	 */
	private int calculateSampleSize(int byteSize) {
		final double defaultSize = 155520.0;

		double sampleSize = byteSize / defaultSize;
		sampleSize = Math.ceil(sampleSize);
		return 1;
	}
	
	/**
	 * 存储商品列表
	 */
	public synchronized void saveProducts(List<ProductInfo> lists) {
		initHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The delete and every insert run in one transaction, so readers see either the old list
		// or the whole new one.
		db.beginTransaction();
		// The old list is wiped inside the transaction, so it is rolled back with the inserts.
		db.execSQL("delete from "+ImageSQLiteOpenHelper.PRODUCT_INFOS_TABLE);
		// An empty list skips the loop, so the commit leaves the product table empty.
		for (int i = 0; i < lists.size(); i++) {
			ProductInfo info = lists.get(i);
			ContentValues values = new ContentValues();
			values.put(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_NAME,info.getTitle());
			values.put(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_CONTENT,info.getSummary());
			values.put(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_ID,info.getId());
			String imgUrl = info.getImg();
			// Each item must return a non-null selected spec object here, or the
			// NullPointerException escapes in the middle of the open transaction.
			String selectImgUrl = info.getSelectGuiGeInfo().getGuigeimg();
			// When the selected spec has no image, the product's main image URL is stored instead.
			if (TextUtils.isEmpty(selectImgUrl)) {
				selectImgUrl = imgUrl;
			}
			values.put(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_IMAGE_URL,selectImgUrl);
			String color = info.getSelectGuiGeInfo().getGuigename();
			values.put(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_COLOR,color);
			values.put(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_FIRST_PRICE,info.getMarketprice());
			values.put(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_SECOND_PRICE,info.getSellprice());
			values.put(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_BUY_NUM,info.getBuyNum());
			// insert reports a failure as -1 instead of throwing, so a row that fails is left out
			// while the others still commit.
			db.insert(ImageSQLiteOpenHelper.PRODUCT_INFOS_TABLE, null, values);
		}
		// The transaction commits only if it is marked successful before endTransaction.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		dbHelper.close();
	}
	/**
	 * 从数据库中加载出商品列表,并且缓存在集合中
	 */
	public synchronized void loadProducts(ArrayList<ProductInfo> lists){
		initHelper();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		//查询商品表中的所有行
		String sql = "select * from "+ImageSQLiteOpenHelper.PRODUCT_INFOS_TABLE;
		// select * returns every column, and each value is looked up by column name, so the column
		// order does not matter.
		Cursor cursor = db.rawQuery(sql, null);
		// When the table is empty, moveToFirst is false and the caller's list stays unchanged.
		if (cursor.moveToFirst()) {
			while(!cursor.isAfterLast()){
				int productNameIndex = cursor.getColumnIndex(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_NAME);
				String productName = cursor.getString(productNameIndex);
				int productContentIndex = cursor.getColumnIndex(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_CONTENT);
				String productContent = cursor.getString(productContentIndex);
				int productIdIndex = cursor.getColumnIndex(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_ID);
				String productId = cursor.getString(productIdIndex);
				int productUrlIndex = cursor.getColumnIndex(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_IMAGE_URL);
				String productUrl = cursor.getString(productUrlIndex);
				//选择的默认颜色
				int productChoseColorIndex = cursor.getColumnIndex(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_COLOR);
				String productChoseColor = cursor.getString(productChoseColorIndex);
				
				int productFirstPriceIndex = cursor.getColumnIndex(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_FIRST_PRICE);
				String productFirstPrice = cursor.getString(productFirstPriceIndex);
				int productSecondPriceIndex = cursor.getColumnIndex(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_SECOND_PRICE);
				String productSecondPrice = cursor.getString(productSecondPriceIndex);
				
				int productBuyNumIndex = cursor.getColumnIndex(ImageSQLiteOpenHelper.ProductInfo.PRODUCT_BUY_NUM);
				String productBuyNum = cursor.getString(productBuyNumIndex);
				
				
				// The saved URL, which is already the selected spec image or the main image, fills
				// both image parameters of the constructor.
				ProductInfo info = new ProductInfo(productId, productName, productUrl, productContent, productUrl, productFirstPrice, productSecondPrice);
				info.getSelectGuiGeInfo().setGuigename(productChoseColor);
				// The buy count is stored as text; a null or non-numeric value throws
				// NumberFormatException here before the cursor is closed.
				info.setBuyNum(Integer.valueOf(productBuyNum));
				// Rows are added to what the list already holds, without clearing it first.
				lists.add(info);
				cursor.moveToNext();
			}
		}
		cursor.close();
		db.close();
		dbHelper.close();
	}
}
