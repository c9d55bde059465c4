/*
 * sendRequest turns the parameter map into form pairs and posts them with AsynJsonLoader. When
 * asked, it shows a loading dialog and hands it to the loader. It parses the reply into a BeanBase
 * with clzName. Code 0 goes to onSuccess; any other code shows the server's message and calls
 * onError; no reply shows a network error and calls onNetworkError.
 */
package com.fenrolor.request;

import android.content.Context;

import com.drasalin.http.AsynJsonLoader;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.dialog.DataDownLoading;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.utils.JsonParser;
import com.fenrolor.utils.MultiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
 * 向服务器发送一个请求(UTF-8表单POST),解析应答并回调;出错时的提示在这里给出
 */
public class Request {
	private Context context;
	private boolean showLoading;//是否显示加载对话框

	public Request(Context context, boolean showLoading) {
		this.context = context;
		this.showLoading = showLoading;
	}

	/**
	 * @param url 请求地址
	 * @param params 表单参数,可为null
	 * @param headers 请求头,可为null
	 * @param clzName 数据解析成的bean的类名,为null时数据原样返回
	 * @param request 回调
	 */
	public void sendRequest(String url, HashMap<String, String> params,
			List<NameValuePair> headers, final String clzName,
			final IRequest request) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// A null map sends an empty form; pair order follows HashMap iteration, which is
		// unspecified.
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		AsynJsonLoader loader = new AsynJsonLoader(context);
		loader.setPostRequest(true);
		// The dialog is shown before the request and handed to the loader; this class never
		// dismisses it itself.
		if (showLoading) {
			DataDownLoading dialog = new DataDownLoading(context, com.drasalin.library.R.style.c);
			dialog.show();
			loader.setProgressDialog(dialog);
		}
		loader.request(url, pairs, headers, new AsynJsonLoader.JsonCallback() {

			@Override
			public void onSuccess(String results) {
				BeanBase bean = JsonParser.parseBaseBean(results, clzName);
				// Only code 0 counts as success; code 1 with a message shows that message as a
				// toast and calls onError.
				if (bean.getCode() == 0) {
					request.onSuccess(bean);
				} else {
					MultiUtils.showToast(context, bean.getMsg());
					request.onError();
				}
			}

			@Override
			public void onError() {
				MultiUtils.showToast(context, context.getString(R.string.request_network_error));
				request.onNetworkError();
			}
		});
	}
}
