/*
 * Stand-in for WeChat's WXMediaMessage (WeChat is a host program): the carried media object.
 */
package cn.sharesdk.wechat.utils;

import java.io.Serializable;

public class WXMediaMessage implements Serializable {
	public Object mediaObject;
}
