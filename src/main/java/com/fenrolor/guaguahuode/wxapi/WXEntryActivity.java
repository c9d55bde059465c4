/*
 * Handles requests that WeChat sends to this app through the ShareSDK WechatHandlerActivity base.
 * A get-message request opens the app's launch activity, and a show-message request toasts the
 * extInfo of an app-extend payload.
 */
package com.fenrolor.guaguahuode.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	/**
	 * 处理微信发出的向第三方应用请求app message
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// 打开本应用的启动页面
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));

	}

	/**
	 * 处理微信向第三方应用发起的消息，弹出其中携带的扩展信息
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// A null message, a null media object or any other payload type is ignored and shows no
		// toast.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

}
