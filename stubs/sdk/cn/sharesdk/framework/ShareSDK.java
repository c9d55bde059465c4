/*
 * Stand-in for ShareSDK's entry point (sharing goes to WeChat, a host program): nothing to set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private ShareSDK() {
	}

	/**
	 * Empty here, unlike ShareSDK's real setup.
	 */
	public static void initSDK(Context context) {
	}
}
