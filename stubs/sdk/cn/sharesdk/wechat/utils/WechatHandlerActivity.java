/*
 * Stand-in for ShareSDK's WeChat handler activity. WeChat is a host program: here a WXMediaMessage
 * carried in the starting intent under EXTRA_MESSAGE is handed to onGetMessageFromWXReq, or to
 * onShowMessageFromWXReq when the intent's action is ACTION_SHOW.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	public static final String EXTRA_MESSAGE = "wechat_message";
	public static final String ACTION_SHOW = "cn.sharesdk.wechat.SHOW_MESSAGE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXMediaMessage msg = (WXMediaMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
		if (msg != null) {
			if (ACTION_SHOW.equals(getIntent().getAction())) {
				onShowMessageFromWXReq(msg);
			} else {
				onGetMessageFromWXReq(msg);
			}
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
