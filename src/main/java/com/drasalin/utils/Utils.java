/*
 * Groups Android helpers for bitmap encoding and scaled decoding, sizing and measuring views,
 * limiting EditText input, month lengths, rounding, phone-number checks and dialling. The only
 * shared state is a lazily created singleton that caches the display metrics. getDisplayMetrics
 * and dipToPx both fill that same field on first use, so whichever runs first sets the cached
 * values. Both decode methods make two passes: they read the image bounds, then decode at a
 * reduced sample size, and after an exception they retry with the target shrunk to four fifths.
 */
package com.drasalin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class Utils {
	private static Utils instance;
	/**
	 * Filled by the first call to getDisplayMetrics or dipToPx and never reset, so later calls
	 * reuse those metrics.
	 */
	private DisplayMetrics metrics;

	private Utils() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public DisplayMetrics getDisplayMetrics(Context context) {
		if (metrics == null) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
		}
		return metrics;
	}

	public int dipToPx(int dip, Context context) {

		if (metrics == null) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
		}

		// Multiplies by the display density and truncates: at density 1.5, 15 dip gives 22.5,
		// returned as 22.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
	}

	public static boolean isNetworkConnected(Context context) {
		return NetUtils.isNetworkAvailable(context);
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Appends each name directly followed by its value, with no separator within or between pairs:
	 * pairs a=1 and b=2 give "a1b2".
	 */
	public static String joinNameValuePairs(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			NameValuePair param = params.get(i);
			String key = param.getName();
			String value = param.getValue();
			sb.append(key + value);
		}
		return sb.toString();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * bitmap to byte[]
	 * 
	 * @param bitmap
	 * @return
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		byte[] result = null;
		if (bitmap != null) {
			// The initial capacity of width times height bytes is only a starting size; the stream
			// grows as the PNG is written. A null bitmap or a failed compress returns null.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 1);
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)) {
				result = baos.toByteArray();
			}
		}
		return result;
	}
	
	/**
	 * 按指定宽高牲从资源文件中创建Bitmap
	 * 
	 * @param res
	 * @param width
	 * @param height
	 * @param resourceId
	 * @return
	 */
	public static Bitmap decodeScaledResource(Resources res, int width, int height, int resourceId) {
		Bitmap result = null;
		if (res != null && resourceId != 0) {
			try {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass only fills outWidth and outHeight without allocating pixels, so
				// the stream is closed and reopened for the real decode.
				options.inJustDecodeBounds = true;
				InputStream in = res.openRawResource(resourceId);
				BitmapFactory.decodeStream(in, null, options);
				in.close();
				final int originalWidth = options.outWidth;
				final int originalHeight = options.outHeight;
				final BitmapFactory.Options options2 = new BitmapFactory.Options();
				options2.inJustDecodeBounds = false;
				options2.inPurgeable = true;
				options2.inInputShareable = true;
				options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options2.inSampleSize = 1;
				if (width > 0 && height > 0) {
					// Integer division picks the larger shrink factor so both sides fit: a
					// 2000x1000 image with a 500x500 target gives max(4, 2) = 4.
					options2.inSampleSize = Math.max(originalWidth / width, originalHeight / height);
				}
				in = res.openRawResource(resourceId);
				result = BitmapFactory.decodeStream(in, null, options2);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Each retry shrinks the target to four fifths, which raises the sample size (for
				// example 500 becomes 400, and 2000/400 gives 5). Retries stop once either side is
				// 1 or less.
				if (width > 1 && height > 1) {// 缩小到0后不再重试
					result = decodeScaledResource(res, (width * 4) / 5, (height * 4) / 5, resourceId);
				}
			}
		}
		return result;
	}

	/**
	 * 按指定宽高牲从File中创建Bitmap
	 * 
	 * @param selectedImagePath
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap decodeScaledFile(String selectedImagePath, int width, int height) {
		Bitmap result = null;
		// Also ends the retry chain: a side of 1 shrinks to 1*4/5 = 0, so that call returns null
		// without decoding.
		if (width != 0 && height != 0 && !TextUtils.isEmpty(selectedImagePath)) {
			System.out.println("图片路劲..." + selectedImagePath);
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(selectedImagePath, options);
				int originalWidth = options.outWidth;
				int originalHeight = options.outHeight;
				options.inJustDecodeBounds = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				// The same options object is reused for the second pass after turning off
				// bounds-only mode. A 3000x2000 image with a 1000x1000 target gives max(3, 2) = 3.
				options.inSampleSize = (int) Math.max(Math.ceil(originalWidth / width), Math.ceil(originalHeight
						/ height));
				result = BitmapFactory.decodeFile(selectedImagePath, options);
			} catch (Exception e) {
				e.printStackTrace();
				// Retries with both sides cut to four fifths; the guard above returns null once
				// either side reaches 0.
				result = decodeScaledFile(selectedImagePath, (width * 4) / 5, (height * 4) / 5);
			}
		}
		return result;
	}

	/**
	 * 按指定比例设置view的大小
	 * 
	 * @param rootView
	 * @param width
	 * @param height
	 */
	public static void setViewSize(View rootView, int width, int height, DisplayMetrics metrics) {
		android.view.ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
		if (width != 0) {
			// Scales values given against a 1080x1920 reference to the real screen: a width of 540
			// on a 720-pixel-wide display gives 720*540/1080 = 360. A value of 0 leaves that
			// dimension unchanged.
			layoutParams.width = (metrics.widthPixels * width) / 1080;
		}
		if (height != 0) {
			layoutParams.height = (metrics.heightPixels * height) / 1920;
		}
		rootView.setLayoutParams(layoutParams);
	}

	/**
	 * 测量view的大小,宽为填满父类,高为wrap...
	 * 
	 * @param view
	 */
	public static void measureMatchWidth(View view) {
		int width, height;
		LayoutParams lp = view.getLayoutParams();

		if (lp == null) {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 is unspecified with size 0, so a fixed width becomes an exact spec
		// and the other values let the view choose. The results are read afterwards from
		// getMeasuredWidth and getMeasuredHeight.
		width = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		height = lp.height;

		// Only a positive fixed height is exact; MATCH_PARENT and WRAP_CONTENT, which are
		// negative, both measure with no height limit.
		if (height > 0) {
			height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		view.measure(width, height);
	}

	/**
	 * 测量view的大小,宽高都为wrap...
	 * 
	 * @param view
	 */
	public static void measureWrapContent(View view) {
		int width, height;
		LayoutParams lp = view.getLayoutParams();

		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		width = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		height = lp.height;

		if (height > 0) {
			height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		view.measure(width, height);
	}

	/**
	 * 删除已经缓存的指定图片
	 * 
	 * @param url
	 */
	public static void deleteCachedFile(String url) {
		if (!TextUtils.isEmpty(url)) {
			// The name is the URL's hashCode appended to Constant.IMAGE_DIR, so this only finds
			// files saved under that same naming.
			File cacheFile = new File(Constant.IMAGE_DIR + url.hashCode());
			if (cacheFile.exists()) {
				cacheFile.delete();
			}
		}
	}

	/**
	 * 获取指定年,月的最大天数
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getDaysInMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// Calendar months start at 0, so month is taken as 1 to 12.
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DATE, 1);
		// Rolling the first day back by one wraps to the last day of the same month without
		// changing month or year: February in a leap year gives 29.
		calendar.roll(Calendar.DATE, -1);
		return calendar.get(Calendar.DATE);
	}
	
	/**
	 * 验证手机号码
	 *
	 * @param mobileNumber 不足11位均认为是非法号码
	 * @return 是否是手机号码
	 */
	public static boolean isValidPhoneNumber(String mobileNumber) {
		// Accepts exactly 11 digits starting with 13, 14, 15, 17 or 18. Shorter, longer or
		// non-digit input fails.
		Pattern regex = Pattern.compile("^((13)|(14)|(15)|(17)|(18))\\d{9}$");
		Matcher matcher = regex.matcher(mobileNumber);
		return matcher.matches();
	}

	/**
	 * 增加字符长度限制(英文1字节,汉字2字节.默认限制12字节)
	 * 
	 * @param editText
	 * @param maxLengthOfByte
	 *            0为默认长度
	 */
	public static void addLengthLimitWatcher(final EditText editText, final int maxLengthOfByte) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				if (TextUtils.isEmpty(text)) {
					return;
				}
				// A limit of 0 means the default of 12 weighted units.
				int maxLength = maxLengthOfByte == 0 ? 12 : maxLengthOfByte;// 最大字节长度
				int textLength = 0;
				for (int i = 0; i < text.length(); i++) {
					// Any character above code point 122 ('z') counts as two units and everything
					// else as one, so "ab中" weighs 4.
					if (text.toString().codePointAt(i) > 122) {
						textLength += 2;
					} else {
						textLength++;
					}
				}
				if (textLength > maxLength) {
					// Over the limit, the last character is dropped. setText runs this watcher
					// again on the shorter text.
					editText.setText(editText.getText().toString().substring(0, text.length() - 1));
				}
				// Turns the unit budget into a character cap by subtracting one for each wide
				// character: with limit 12 and "ab中", 12 - (4 - 3) = 11.
				editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength - (textLength - text.length())) });
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable text) {

			}
		});
	}

	/**
	 * 让editText只能编辑英文及数字
	 * 
	 * @param editText
	 */
	public static void addAsciiOnlyWatcher(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = editText.getText().toString();
				if (TextUtils.isEmpty(text)) {
					return;
				}
				for (int i = 0; i < text.length(); i++) {
					// Cuts the text at the first character above 'z' and keeps everything before
					// it, including digits and ASCII punctuation. The setText call re-enters this
					// watcher, which then finds nothing to cut and stops.
					if (text.codePointAt(i) > 122) {
						editText.setText(text.substring(0, i));
						// Moves the cursor to the end, since setText would otherwise leave it at
						// the start.
						editText.setSelection(editText.getText().toString().length());
						break;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	
	/**
	 * 跳转到拨号界面
	 *
	 * @param phone 电话号码
	 */
	public static void dialPhone(final Context context, final String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
	
	/**
	 * 四舍五入
	 * @param value
	 * @param scale
	 * @return
	 * @see BigDecimal#valueOf(double)
	 */
	public static double roundTo(double value, int scale) {
		// valueOf works from the double's shortest decimal string, so 2.675 stays 2.675 and
		// HALF_UP at scale 2 gives 2.68 rather than 2.67.
		BigDecimal bd = BigDecimal.valueOf(value); 
		return bd.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
}
