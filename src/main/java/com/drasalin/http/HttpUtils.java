/*
 * Blocking HTTP helpers on Apache HttpClient. doPost and doGet build the request and turn a
 * malformed URL into a logged null. Both then hand the request to execute, which adds the headers,
 * runs it on a new client with 10-second connect and read timeouts, and returns the UTF-8 body
 * only for status 200. The doRequest methods just choose POST with form params or GET without.
 * Each call creates and shuts down its own client, so calls share no connection state.
 */
package com.drasalin.http;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 同步的HTTP请求,在调用线程上执行;每个方法返回响应内容,失败(异常或响应码不是200)时返回null
 */
public class HttpUtils {
	private static final String CHARSET = "UTF-8";
	private static final int TIMEOUT = 10 * 1000;

	public HttpUtils() {

	}

	/**
	 * POST表单请求(UTF-8编码)
	 * 
	 * @param url
	 * @param params 表单参数,可为null
	 * @param headers 请求头,可为null
	 * @return 响应内容,失败时为null
	 */
	public String doPost(String url, List<NameValuePair> params, List<NameValuePair> headers) {
		HttpPost post;
		try {
			post = new HttpPost(url);
			if (params != null) {
				// With null params the POST is sent with no body.
				post.setEntity(new UrlEncodedFormEntity(params, CHARSET));
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("HttpUtils", e.toString());
			return null;
		} catch (IllegalArgumentException e) {// 地址不合法
			Log.e("HttpUtils", url + " -> " + e.toString());
			return null;
		}
		return execute(post, headers);
	}

	/**
	 * GET请求,参数拼接在url后(UTF-8编码)
	 * 
	 * @param url
	 * @param params 查询参数,可为null
	 * @param headers 请求头,可为null
	 * @return 响应内容,失败时为null
	 */
	public String doGet(String url, List<NameValuePair> params, List<NameValuePair> headers) {
		if (params != null && params.size() > 0) {
			// Params are URL-encoded and appended after an existing query with '&', or start a
			// query with '?'; e.g. a?x=1 with b=2 becomes a?x=1&b=2.
			url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(params, CHARSET);
		}
		HttpGet get;
		try {
			get = new HttpGet(url);
		} catch (IllegalArgumentException e) {// 地址不合法
			Log.e("HttpUtils", url + " -> " + e.toString());
			return null;
		}
		return execute(get, headers);
	}

	/**
	 * 带参数的请求,参数以表单提交
	 */
	public String doRequestWithParams(String url, List<NameValuePair> params, List<NameValuePair> headers) {
		return doPost(url, params, headers);
	}

	/**
	 * 不带参数的请求
	 */
	public String doRequest(String url, List<NameValuePair> headers) {
		return doGet(url, null, headers);
	}

	private String execute(HttpRequestBase request, List<NameValuePair> headers) {
		if (headers != null) {
			for (NameValuePair nv : headers) {
				// addHeader appends, so duplicate names in the list are all sent.
				request.addHeader(nv.getName(), nv.getValue());
			}
		}
		BasicHttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, CHARSET);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		// One client per request. The finally block shuts down its connection manager on every
		// path, success or failure, so no connection outlives the call.
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		try {
			HttpResponse rsp = httpClient.execute(request);
			if (rsp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(rsp.getEntity(), CHARSET);
			}
			// A non-200 response is only logged, its body unread, and the method falls through to
			// return null.
			Log.e("HttpUtils", request.getURI() + " -> " + rsp.getStatusLine());
		} catch (IOException e) {
			Log.e("HttpUtils", request.getURI() + " -> " + e.toString());
		} catch (IllegalArgumentException e) {
			Log.e("HttpUtils", request.getURI() + " -> " + e.toString());
		} finally {
			ClientConnectionManager ccm = httpClient.getConnectionManager();
			if (ccm != null) {
				ccm.shutdown();
			}
		}
		return null;
	}
}
