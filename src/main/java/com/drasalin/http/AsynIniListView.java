/*
 * Wraps AsynJsonLoader for a ListView: runs the request, dismisses an optional progress dialog,
 * and on failure replaces the list's adapter with a NotificationAdapter showing one message. The
 * caller's JsonCallback receives onSuccess only when the JSON "code" equals CODE_100. messages[0]
 * is used when nothing comes back and messages[1] for codes 110 and 120, each falling back to the
 * list_load_failed string. An item click listener can be set for the message shown on codes 110
 * and 120.
 */
package com.drasalin.http;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drasalin.adapter.NotificationAdapter;
import com.drasalin.customview.PullToRefreshView;
import com.drasalin.http.AsynJsonLoader.JsonCallback;
import com.drasalin.library.R;
import com.drasalin.utils.Constant;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynIniListView {

	/**
	 * 一進來初始化的錯誤提示數組,有兩個:1、網絡連接失敗的提示，2、返回數據有錯的提示
	 */
	String[] messages;

	public void setMessages(String[] messages) {
		this.messages = messages;
	}

	// 请求数据的等待滚动条
	Dialog progressDialog;

	public void setProgressDialog(Dialog progressDialog) {
		this.progressDialog = progressDialog;
	}
	
	AdapterView.OnItemClickListener itemClickListener;
	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private PullToRefreshView refreshView;
	ListView listView;
	Context context;

	public AsynIniListView(PullToRefreshView refreshView, ListView listView,
			Context context) {
		this.refreshView = refreshView;
		this.listView = listView;
		this.context = context;
	}

	public void loadData(String url, List<NameValuePair> params,
			final JsonCallback callback) {
		AsynJsonLoader loader = new AsynJsonLoader();
		// Built without a context, so the loader skips its network check and, with neither request
		// flag set, picks its method from whether params is non-empty.
		loader.request(url, params, null, new JsonCallback() {

			@Override
			public void onSuccess(String results) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (TextUtils.isEmpty(results)) {// 异常情况
					String message = null;
					// messages is indexed only when non-null, and an empty entry falls back to the
					// resource string.
					if (messages != null && !TextUtils.isEmpty(messages[0])) {
						message = messages[0];
					} else {
						message = context.getResources().getString(
								R.string.list_load_failed);
					}
					listView.setAdapter(new NotificationAdapter(context,
							message));
					// Clears item clicks on the no-result message.
					listView.setOnItemClickListener(null);
					// The empty-result path and unparsable JSON report onError; for codes 110
					// and 120 the caller's callback gets neither method.
					callback.onError();
				} else {
					JSONObject json;
					try {
						json = new JSONObject(results);
						// A missing "code" key throws JSONException and ends in callback.onError
						// below.
						String code = json.getString("code");
						if (Constant.CODE_110.equals(code) || Constant.CODE_120.equals(code)) {
							String message = null;
							if (messages != null
									&& !TextUtils.isEmpty(messages[1])) {
								message = messages[1];
							} else {
								message = context.getResources().getString(
										R.string.list_load_failed);
							}
							listView.setAdapter(new NotificationAdapter(
									context, message));
							// Unlike the no-result path, the message shown for codes 110 and 120
							// keeps the listener from setItemClickListener, which may be null.
							listView.setOnItemClickListener(itemClickListener);
						} else if (Constant.CODE_100.equals(code)) {
							callback.onSuccess(results);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callback.onError();
					}
				}
			}

			// The loader calls this when the request yields null, which is handled as an
			// empty result.
			@Override
			public void onError() {
				onSuccess(null);
			}
		});
	}

}
