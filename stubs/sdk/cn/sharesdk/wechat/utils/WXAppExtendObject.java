/*
 * Stand-in for WeChat's WXAppExtendObject: an app message's extra information.
 */
package cn.sharesdk.wechat.utils;

import java.io.Serializable;

public class WXAppExtendObject implements Serializable {
	public String extInfo;
}
