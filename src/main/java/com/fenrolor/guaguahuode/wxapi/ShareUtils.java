/*
 * Opens the ShareSDK one-key share panel with the title, text and link filled in, using resource
 * strings or fixed text wherever an argument is empty. share initializes the SDK, then builds the
 * OnekeyShare. It gets the image from getShareImagePath, which writes the launcher icon once as a
 * JPEG into the cache directory and reuses that file on later calls. When external storage is not
 * mounted or the write fails, the image path is null.
 */
package com.fenrolor.guaguahuode.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.fenrolor.guaguahuode.R;
import com.drasalin.imagedownloader.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ShareUtils {
	/**
	 * Each empty argument falls back on its own; an empty url puts the same fallback into the
	 * title link, the share link and the site link, so those three always match.
	 */
	public static void share(Context context, String title, String content, String url) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, context.getResources().getString(R.string.app_name));
		// 标题
		String defTitle = context.getResources().getString(R.string.share_def_title);
		// TextUtils.isEmpty treats both null and an empty string as empty, so a null title also
		// falls back to share_def_title.
		oks.setTitle(TextUtils.isEmpty(title) ? defTitle: title);

		// 标题的网络链接
		String defUrl = "http://sharesdk.cn";
        oks.setTitleUrl(TextUtils.isEmpty(url) ? defUrl : url);
		// 分享文本
        oks.setText(TextUtils.isEmpty(content) ? "我是分享文本": content);
		// 图片的本地路径
		oks.setImagePath(getShareImagePath(context));
		// 分享链接
        oks.setUrl(TextUtils.isEmpty(url) ? defUrl : url);
		// 评论
		oks.setComment("我是测试评论文本");
		// 分享此内容的网站名称
		oks.setSite(context.getResources().getString(R.string.app_name));
		// 分享此内容的网站地址
        oks.setSiteUrl(TextUtils.isEmpty(url) ? defUrl : url);
		oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {
			@Override
			public void onClick(View v, List<Object> checkedOnShareOnekeyPlatfromList) {
			}
		});
		// 启动分享GUI
		oks.show(context);
	}

	/**
	 * Returns the absolute path of a cached JPEG copy of the launcher icon, or null when storage
	 * is not mounted or creating or writing the file throws IOException.
	 */
	private static String getShareImagePath(Context context){
		String path = null;
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(StorageUtils.getCacheDirectory(context), "fangmm.jpg");
			// An existing file is returned as it is, so the icon is decoded and compressed only by
			// a call that finds no file.
			if (file.exists()) {
				return  file.getAbsolutePath();
			}
			try {
				file.createNewFile();
				Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				// Quality 100 is the highest JPEG setting; the stream is flushed and closed before
				// the path is returned.
				icon.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				return  file.getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// path is still null here, because both successful branches return earlier.
		return path;
	}

}
