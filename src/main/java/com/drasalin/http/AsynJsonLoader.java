/*
 * Runs one HTTP request on a new thread and delivers the text result to a JsonCallback on the main
 * looper, after dismissing an optional progress dialog. A non-null result goes to onSuccess and
 * null goes to onError. postRequest is checked before getRequest; with neither flag set, the
 * method depends on whether params is non-empty.
 */
package com.drasalin.http;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drasalin.utils.NetUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public class AsynJsonLoader {

	// 请求数据的等待滚动条
	Dialog progressDialog;
	Context context;

	public void setProgressDialog(Dialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	public AsynJsonLoader() {

	}

	public AsynJsonLoader(Context context) {
		this.context = context;
	}

	boolean postRequest = false;

	public void setPostRequest(boolean postRequest) {
		this.postRequest = postRequest;
	}

	boolean getRequest = false;

	public void setGetRequest(boolean getRequest) {
		this.getRequest = getRequest;
	}

	public void request(final String url, final List<NameValuePair> params,
			final List<NameValuePair> extraParams, final JsonCallback callback) {
		// Bound to the main looper, so callbacks run on the UI thread whichever thread calls
		// request.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Object result = msg.obj;
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (result != null) {// 获取到数据
					callback.onSuccess((String) result);
				} else {// 异常情况
					callback.onError();
				}
			}
		};
		new Thread() {
			public void run() {
				String result;
				// The network check runs only when the loader was built with a context; an
				// unavailable network yields null and so onError.
				if (context != null && !NetUtils.isNetworkAvailable(context)) {
					result = null;
				} else if (postRequest) {
					result = new HttpUtils().doPost(url, params, extraParams);
				} else if (getRequest) {
					result = new HttpUtils().doGet(url, params, extraParams);
				} else {
					if (params != null && params.size() > 0) {
						result = new HttpUtils().doRequestWithParams(url, params, extraParams);
					} else {
						result = new HttpUtils().doRequest(url, extraParams);
					}
				}
				// A null result from HttpUtils also reaches onError through the handler.
				handler.sendMessage(handler.obtainMessage(0, result));
			}
		}.start();
	}

	public static interface JsonCallback {
		public void onSuccess(String results);

		public void onError();
	}

}
