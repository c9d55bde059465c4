/*
 * Downloads an APK over HTTP on a worker thread, shows its progress in a custom notification and
 * then opens the package installer. The worker talks to the UI only by posting to a Handler:
 * message code 0 carries a percentage, 100 carries the downloaded file and -100 reports failure. A
 * non-null handler field means a download is running, which blocks a second startUpdate. The
 * handler and the singleton are cleared after an install starts so a later call can begin afresh.
 * startUpdate must assign the handler before starting the thread, because downloadApk and
 * sendErrorMessage post to it.
 */
package com.drasalin.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.drasalin.library.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/** 版本自动升级类 */
public class VersionUpgradeUtils {
	// 指定连接的网络超时时间为10秒
	private final  int  timeout             = 10 * 1000;
	// 进度下限
	private final int minProgress      = 0;
	// 进度上限
	private final int maxProgress      = 100;
	// 错误的进度
	private final int errorProgress    = -100;
	// 记录上次更新时间
	long lastUpdateTime;
	int flag = 1;
	/**
	 * Fixed once per instance, so every update replaces the same notification.
	 */
	int notificationId =(int)System.currentTimeMillis();
	Handler handler;
	/**
	 * Cleared after a successful download, so the next getInstance builds a fresh object with a
	 * new notification.
	 */
	static VersionUpgradeUtils instance;
	// 上下文对象
	Context context;
	// 自定义进度布局
	private int layoutId = R.layout.notification_download;
	private NotificationManager notificationManager;
	private Notification notification;
	
	private VersionUpgradeUtils(Context context, int layoutId) {
		this.context = context;
		// A layoutId of 0 falls back to the library's default progress layout.
		this.layoutId = layoutId==0? R.layout.notification_download : layoutId ;
	}

	/**
	 * 获取更新工具类实例
	 * 
	 * @param context
	 * @param layoutId
	 *            自定义进度布局
	 * @return
	 */
	public static VersionUpgradeUtils getInstance(Context context, int layoutId) {
		// Arguments are used only when the instance is created; later calls return the existing
		// object and ignore a different context or layout.
		if (instance == null) {
			instance = new VersionUpgradeUtils(context, layoutId);
		}
		return instance;
	}


	/**
	 * 开始更新版本
	 * 
	 * @param url
	 */
	public void startUpdate(final String url) {
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(context, "sd卡不可用,不支持版本更新!", Toast.LENGTH_LONG).show();
		} else if (handler != null) {
			Toast.makeText(context, "该任务在下载中....", Toast.LENGTH_LONG).show();
		} else {
			// The no-argument Handler binds to the calling thread's Looper, so startUpdate must
			// run on a thread that has one, usually the main thread.
			handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					switch (msg.what) {
					case minProgress:
						long currentTime = System.currentTimeMillis(); // 记录当前时间
						// Throttles progress to one notification update every 500 ms. Skipped
						// percentages are harmless because completion arrives as its own message.
						if ((currentTime - lastUpdateTime) > 500) {// 两次更新相隔超过0.5秒,进行更新..
							Integer progress = (Integer) msg.obj;
							updateNotification(progress);
							lastUpdateTime = currentTime;
						}
						break;
					case maxProgress:
						updateNotification(maxProgress);
						File file = (File) msg.obj;
						if (file != null) {
							installApk(file);
							// Clearing the handler lets startUpdate accept a new download;
							// clearing the instance makes the next getInstance start from scratch.
							handler = null;// handler需要回收,否则将无法再次下载
							instance = null;
						}
						break;
					case errorProgress:
						updateNotification(errorProgress);
						Toast.makeText(context, "下载失败!", Toast.LENGTH_LONG).show();
						// Only the handler is cleared here, so the same instance and notification
						// are reused on the next attempt.
						handler = null;// 失败后也需回收,否则将无法再次下载
						break;
					default:
						break;
					}
				}
			};
			new Thread() {
				public void run() {
					downloadApk(url);
				}
			}.start();
		}
	}

	protected void updateNotification(Integer progress) {
			// The notification is built once, with the initial layout from buildProgressView.
			// Later calls only change the progress bar and text on its stored contentView and post
			// it again under the same id.
			if(notificationManager == null){
				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
				builder.setSmallIcon(R.drawable.ic_launcher);
				builder.setOngoing(true);
				builder.setAutoCancel(true);
				builder.setWhen(System.currentTimeMillis());
				builder.setTicker(context.getResources().getString(R.string.app_name)+"下载中...");
				builder.setContentTitle("title");
				builder.setContentText("text");
				builder.setContent(buildProgressView(progress));
				// Tapping the notification opens the class of the stored context.
				Intent notificationIntent = new Intent(context, context.getClass());
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
				builder.setContentIntent(pendingIntent);
				notification = builder.getNotification();
				notification.priority = Notification.PRIORITY_HIGH;
			}
			RemoteViews contentView = notification.contentView;
			contentView.setProgressBar(R.id.pb_progress, maxProgress, progress, false);
			contentView.setTextViewText(R.id.tv_progress, progress + "% ");
			notificationManager.notify(notificationId, notification);
			// A final state of 100 or -100 removes the notification right after that last update.
			if(progress == maxProgress || progress == errorProgress){
				notificationManager.cancel(notificationId);
			}
		}

	private RemoteViews buildProgressView(Integer progress) {
		RemoteViews views = new RemoteViews(context.getPackageName(),layoutId);
		views.setImageViewResource(R.id.iv_icon,  R.drawable.ic_launcher);
		views.setTextViewText(R.id.tv_title, context.getResources().getString(R.string.app_name)+"下载进度");
		views.setTextViewText(R.id.tv_progress, progress + "% ");
		views.setProgressBar(R.id.pb_progress, maxProgress, progress, false);
		return views;
	}

	private void downloadApk(String url) {
		DefaultHttpClient client = new DefaultHttpClient();
		BasicHttpParams params = new BasicHttpParams();
		// Both the connect and the read timeouts are set to 10 seconds.
		HttpConnectionParams.setConnectionTimeout(params, timeout);// 连接时
		HttpConnectionParams.setSoTimeout(params, timeout);// 读取时
		client.setParams(params);
		HttpGet get = new HttpGet(url);
		InputStream in = null;
		FileOutputStream out = null;
		try {
			HttpResponse response = client.execute(get);
			// Any status other than 200 is reported as a failure before anything is written.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				sendErrorMessage();
				return;
			}
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				return;
			}
			in = entity.getContent();
			long length = entity.getContentLength();
			byte[] buf = new byte[1048576];
			int len = 0;
			int totalLen = 0;
			out = new FileOutputStream(getDownloadFile(url));// 获取文件输出流
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len); // 写到本地
				totalLen += len; // 累加总长度
				Message msg = handler.obtainMessage();
				// Completion is detected by the byte count matching Content-Length exactly, and
				// the file is attached so the handler can install it.
				if (totalLen == length) {
					msg.what = maxProgress;
					msg.obj = getDownloadFile(url);
				} else {
					msg.what = minProgress;
					// The multiply is done in long so large files do not overflow int: 5,242,880
					// of 10,485,760 bytes gives 50. An unknown length reports 0.
					int progress = length > 0 ? (int) (totalLen * 100L / length) : minProgress;
					msg.obj = progress;
				}
				handler.sendMessage(msg);
			}
			// When Content-Length is unknown (-1), the count never matches, so completion is
			// posted once the stream ends.
			if (length < 0) {// 没有长度时读完即下载完成
				handler.sendMessage(handler.obtainMessage(maxProgress, getDownloadFile(url)));
			}

		} catch (ClientProtocolException e) {
			// 通信协议异常
			e.printStackTrace();
			sendErrorMessage();
		} catch (IOException e) {
			// 网络异常
			e.printStackTrace();
			sendErrorMessage();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				if (client != null) {
					client.getConnectionManager().shutdown();// 关闭所有网络连接,释放资源
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	/** 发送错误消息 */
	private void sendErrorMessage() {
		// Posts code -100 to the handler; the handler must still be non-null, which startUpdate
		// ensures before the worker starts.
		handler.sendEmptyMessage(errorProgress);
	}

	private File getDownloadFile(String url) {
		// The file goes to the root of external storage and is named after the URL's last path
		// segment, so a path ending in /files/update.apk gives update.apk. With no '/', the app
		// name plus ".apk" is used. Each call builds the same path from the same URL.
		String fileName = context.getResources().getString(R.string.app_name) + ".apk";
		if (!TextUtils.isEmpty(url)) {
			int index = url.lastIndexOf("/");
			if (index != -1){
				fileName = url.substring(index + 1);
			}
		}
		File rootFile = Environment.getExternalStorageDirectory();
		return new File(rootFile, fileName);
	}

	/** 安装apk包 */
	private void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK is needed when the stored context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 以新的activity任务栈启动该应用
		// The package-archive MIME type routes the file to the system installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
