/*
 * Holds the app's fixed strings: the server base URL, payment and site page URLs, two key names
 * and a service phone number. serverUrl is read from the serverUrl system property when the class
 * loads. If that property is missing, a built-in default is used.
 */
package com.fenrolor.utils;

public class Constant {

	/**
	 * System.getProperty runs once, during class initialisation, so setting the property after the
	 * class has loaded has no effect.
	 */
	public static final String serverUrl=System.getProperty("serverUrl", "https://203.0.113.10:9086/gghd-interface");
	
	public static final String alipayPayUrl = "https://www.paygate.example/app/trade/alipay/app.jsp";
	public static final String weixinPayUrl = "http://www.paygate.example/app/trade/weixin/app.jsp";

	public static final String siteUrl = "http://www.appsite.example";
	public static final String paySiteUrl = "http://www.paygate.example/app/";
	public static final String mobileSiteUrl = "http://m.paygate.example/";

	/**
	 * The page URLs below are concatenated from siteUrl when the class initialises, so a change to
	 * siteUrl moves all of them together.
	 */
	public static final String loginPageUrl = siteUrl + "/login.html";
	public static final String registerPageUrl = siteUrl + "/reg.html";
	public static final String walletCashPageUrl = siteUrl + "/wallet-cash.html";
	public static final String wishListPageUrl = siteUrl + "/wish-list.html";
	public static final String postWishPhotosTab0Url = siteUrl + "/postwish-photos.html?tabs=0";
	public static final String postWishPhotosTab1Url = siteUrl + "/postwish-photos.html?tabs=1";
	public static final String userPageUrl = siteUrl + "/user.html";

	public static final String emptyString = "";
	public static final String agreementPageUrl = siteUrl + "/agreement.html";
	public static final String priceDescriptionPageUrl = siteUrl + "/price-description.html";
	public static final String disclaimerPageUrl = siteUrl + "/disclaimer.html";

	/**
	 * The key strings are plain literals, so any code that writes under these keys must use the
	 * same text when reading.
	 */
	public static final String telKey = "tel";
	public static final String passKey = "pass";
	public static final String servicePhoneNumber = "4000000000";

}
