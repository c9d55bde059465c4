/*
 * Sends a multipart POST of text fields and files to one URL on a background thread, and reports
 * progress, failure and the response body through a Handler. upload stores the parameters and
 * starts a thread that creates the client, builds the request with buildRequest, executes it and
 * shuts the client down. Progress comes from ProgressOutHttpEntity, which counts bytes as the body
 * is written. The Handler is created in the constructor, so the listener runs on the looper of the
 * thread that built the object, and setHeaders must be called before upload for its headers to be
 * sent.
 */
package com.drasalin.upload;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 多类型上传数据
 *
 */
public class MultiUpload {
	private String url;
	private List<NameValuePair> headers;
	/**
	 * initClient creates this client and closeClient shuts it down and sets it to null, so each
	 * upload gets a fresh client.
	 */
	DefaultHttpClient httpClient;
	private List<BasicNameValuePair> textParams;//文本参数
	private HashMap<File, String> fileParams;//文件参数
	/**
	 * Message codes: 0 carries an Integer percent, 1 signals failure, and 2 carries the response
	 * body String.
	 */
	Handler handler;
	public MultiUpload(String url,final IuploadProgress listener) {
		this.url = url;

		// The no-argument Handler binds to the current thread's Looper, so the constructor must
		// run on a thread that has one.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					listener.onProgress((Integer) msg.obj);
					break;
				case 1:
					listener.onFailure();
					break;
				case 2:
					listener.onResponse((String)msg.obj);
					default:
						break;
				}
			}
		};
		// The check runs after the handler exists; a null or empty url throws
		// IllegalArgumentException.
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("请求的服务器地址为空");
		}
	}

	/**
	 * 开始上传数据
	 * @param textParams 文本参数
	 * @param fileParams 文件参数
	 */
	public void upload(List<BasicNameValuePair> textParams,
			HashMap<File, String> fileParams) {
		// The parameters are kept in fields because buildRequest reads them later on the worker
		// thread.
		this.textParams = textParams;
		this.fileParams = fileParams;
		new Thread() {
			public void run() {
				initClient();
				HttpPost post = buildRequest();
				HttpResponse rsp;
				try {
					// This call blocks the worker thread and is bounded by the 5 second connect
					// and read timeouts set in initClient.
					rsp = httpClient.execute(post);
					if (rsp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// The body is read as UTF-8 before closeClient, because shutting down the
						// connection manager releases the connection.
						String result = EntityUtils.toString(rsp.getEntity(),"UTF-8");
						// The finally block calls closeClient again; that second call does nothing
						// because httpClient is already null.
						closeClient();
						Log.e("上传成功........", result);
						// A 200 response sends its body with code 2, which reaches onResponse,
						// matching the interface comments.
						handler.sendMessage(handler.obtainMessage(2,result));
					} else {
						// Non-200 responses and exceptions send code 1, which reaches onFailure.
						handler.sendEmptyMessage(1);
					}
				} catch (ClientProtocolException e) {
					handler.sendEmptyMessage(1);
					Log.e("ClientProtocolException", e.toString());
				} catch (IOException e) {
					handler.sendEmptyMessage(1);
					Log.e("IOException", e.toString());
				} finally {
					// Every path, including exceptions, shuts the client down.
					closeClient();
				}
			};
		}.start();
	}

	/**
	 * 生成请求中的数据
	 * @return 带上传进度监听的POST请求
	 */
	protected HttpPost buildRequest() {
		HttpPost post = new HttpPost(url);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		if (textParams != null && textParams.size() > 0) {//拼接文本类型的参数
			ContentType textContent = ContentType.create("text/plain", "UTF-8");
			for (BasicNameValuePair basicNameValuePair : textParams) {
				String value = basicNameValuePair.getValue();
				// Null values are sent as empty strings, so every field name still reaches the
				// server.
				if (value==null) {
					value = "";
				}
				builder.addTextBody(basicNameValuePair.getName(), value,
						textContent);
			}
		}

		if (fileParams != null && fileParams.size() > 0) {// 文件类型的参数
			ContentType fileContent = ContentType.create("application/octet-stream","UTF-8");
			// Each map key is the file to send and its value is the form field name; the part's
			// filename comes from File.getName.
			for (Map.Entry<File, String> entry : fileParams.entrySet()) {//拼接文件类型的参数
				builder.addBinaryBody(entry.getValue(), entry.getKey(),
						fileContent, entry.getKey().getName());
			}
		}
		final HttpEntity entity = builder.build();
		// The total length is read once so that each progress byte count can be turned into a
		// percent.
		final long contentLength = entity.getContentLength();
		post.setEntity(new ProgressOutHttpEntity(entity, new ProgressOutHttpEntity.ProgressListener() {
			@Override
			public void onProgress(long progress) {
				// The percent is computed as, for example, 50,000 of 200,000 bytes written →
				// 100*50000/200000 = 25; the multiplication is done in long before the division,
				// so small counts do not round to 0 early.
				int percent = (int) ((100*progress)/contentLength);
				handler.sendMessage(handler.obtainMessage(0, percent));
			}
		}));

		if (headers != null) {
			for (NameValuePair nv : headers) {
				post.addHeader(nv.getName(), nv.getValue());
			}
		}
		return post;
	}

	public void setHeaders(List<NameValuePair> headers) {
		this.headers = headers;
	}

	final void initClient() {
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");  
			// Expect: 100-continue lets the server refuse the request before the body is streamed.
			HttpProtocolParams.setUseExpectContinue(params, true); 
			HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);  
            HttpConnectionParams.setSoTimeout(params, 5 * 1000);
			httpClient.setParams(params);
		}
	}

	final void closeClient() {
		if (httpClient != null) {
			ClientConnectionManager ccm = httpClient.getConnectionManager();
			if (ccm != null) {
				// shutdown closes all connections held by this client's manager.
				ccm.shutdown();
			}
			httpClient = null;
		}
	}
	/**
	 * 上传回调接口
	 *
	 */
	public interface IuploadProgress{
		/**
		 * 进度变更
		 */
		void onProgress(int progress);
		
		/**
		 * 上传请求失败或响应码不是200时回调
		 */
		void onFailure();

		/**
		 * 响应码为200时回调，参数为服务器返回的内容
		 */
		void onResponse(String response);
	}
}
