/*
 * Builds and sends the app's server calls. Each public method packs its arguments into a string
 * map or a name-value list, appends a path to Constant.serverUrl, and hands the result to a new
 * Request or MultiUpload. Results come back through the caller's IRequest, or through
 * MultiUpload.IuploadProgress for uploads, and most calls also pass a bean class name with the
 * URL. One shared instance is reached through getInstance, and its cache is the only state kept
 * between calls. Only the car-style and open-area lookups read and fill that cache, wrapping the
 * caller's IRequestDetail in an IRequest that stores non-empty lists before passing them on.
 */
package com.fenrolor.request;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.fenrolor.bean.AlipayInfo;
import com.fenrolor.bean.BCJinfo;
import com.fenrolor.bean.BasicYunDanDetailsInfo;
import com.fenrolor.bean.BasicYunDanInfo;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.CarStyle;
import com.fenrolor.bean.MessageInfo;
import com.fenrolor.bean.OpenArea;
import com.fenrolor.bean.ShouZhiInfo;
import com.fenrolor.bean.T2CompleteDetailsInfo;
import com.fenrolor.bean.T2CompleteInfo;
import com.fenrolor.bean.T2TransportingDetailsInfo;
import com.fenrolor.bean.T2WaitDetailsInfo;
import com.fenrolor.bean.TiXianDetailsInfo;
import com.fenrolor.bean.TiXianInfo;
import com.fenrolor.bean.UserDetail;
import com.fenrolor.bean.UserInfo;
import com.fenrolor.bean.VerifyInfo;
import com.fenrolor.bean.VersionInfo;
import com.fenrolor.bean.WalletInfo;
import com.fenrolor.utils.Constant;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.upload.MultiUpload;
import com.drasalin.utils.LRULinkedHashMap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Singleton holding the lookup cache. Every method other than the two list loaders sends straight
 * to its endpoint without touching shared state.
 */
public class RequestUtils {
	/**
	 * Created lazily by the first getInstance call and never reset here.
	 */
	private static RequestUtils instance;
	/**
	 * Keyed by a bean's class name, such as the CarStyle name, and holds the last non-empty list
	 * fetched for it. Built with 20 as its constructor argument. Shared with outside code through
	 * getCache, so entries put or removed there change what the next load call does.
	 */
	LRULinkedHashMap<String, Object> cache = new LRULinkedHashMap<String, Object>(
			20);

	/**
	 * Synchronized so that two threads calling first at the same moment cannot build two
	 * instances, each with its own cache.
	 */
	public static synchronized RequestUtils getInstance() {
		if (instance == null) {
			instance = new RequestUtils();
		}
		return instance;
	}

	/**
	 * Private so that getInstance is the only way in, which keeps a single cache.
	 */
	private RequestUtils() {
	}

	/**
	 * Returns the live map itself, so clearing it makes loadCarStyles and loadOpenAreas go back to
	 * the server on their next call.
	 */
	public LRULinkedHashMap<String, Object> getCache() {
		return cache;
	}

	// 获取车型
	public void loadCarStyles(final Context context,
			final IRequestDetail<ArrayList<CarStyle>> detail) {
		// The class name serves twice: as the cache key and as the name argument given to
		// sendRequest.
		final String name = CarStyle.class.getName();
		Object object = cache.get(name);
		// On a hit, detail.onSuccess runs at once on the caller's thread, before this method
		// returns, and no request is sent.
		if (object != null) {
			// Unchecked cast. It holds because the put below stores an ArrayList of CarStyle under
			// this key; anything else placed under this key through getCache would throw
			// ClassCastException here.
			detail.onSuccess((ArrayList<CarStyle>) object);
		} else {
			// Adapter that turns the raw BeanBase reply into a typed list and forwards both error
			// kinds to detail unchanged.
			IRequest request = new IRequest() {

				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(BeanBase bean) {
					ArrayList<CarStyle> list = (ArrayList<CarStyle>) bean
							.getData();
					// A null or empty list is not cached, so the next call asks the server again.
					// In that case the user sees a toast and neither detail callback runs.
					if (list != null && list.size() > 0) {
						// The list is stored before detail is notified, so a load started from
						// inside detail.onSuccess already hits the cache.
						cache.put(name, list);
						detail.onSuccess(list);
					} else {
						MultiUtils.showToast(context, "车型为空!");
					}
				}

				@Override
				public void onError() { 
					detail.onError();
				}

				@Override
				public void onNetworkError() { 
					detail.onNetworkError(); 
				}
			};
			// Sends with no parameters. Only the URL, the class name and the adapter are supplied.
			new Request(context, true)
					.sendRequest(Constant.serverUrl + "/truckModels/getTruck", null, null, name,
							request);
		}
	}

	// 获取开通区域
	public void loadOpenAreas(final Context context, 
			final IRequestDetail<ArrayList<OpenArea>> detail) {
		// Follows the same flow as loadCarStyles, keyed by the OpenArea class name. It differs
		// only in passing false to Request and in the toast text.
		final String name = OpenArea.class.getName();
		Object object = cache.get(name);
		if (object != null) {
			detail.onSuccess((ArrayList<OpenArea>) object);
		} else {
			IRequest request = new IRequest() {

				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(BeanBase bean) {
					ArrayList<OpenArea> list = (ArrayList<OpenArea>) bean
							.getData();
					// An empty area list leaves the cache untouched and calls neither detail
					// callback; only the toast is shown.
					if (list != null && list.size() > 0) {
						cache.put(name, list);
						detail.onSuccess(list);
					} else {
						MultiUtils.showToast(context, "开通区域为空!");
					}
				}

				@Override
				public void onError() { 
					detail.onError();
				}

				@Override
				public void onNetworkError() { 
					detail.onNetworkError(); 
				}
			};
			new Request(context, false)
					.sendRequest(Constant.serverUrl + "/area/getArea", null, null, name,
							request);
		}
	}

	// 验证验证码
	public void verifyCode(final Context context, String mobile, String vCode,
			final IRequest request) {
		// Only mobile and vCode are sent, and null is passed as the bean class name, so the
		// request names no reply bean.
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("mobile", mobile);
		parames.put("vCode", vCode);
		new Request(context, true).sendRequest(Constant.serverUrl + "/crashUser/doVeri",
				parames, null, null, request);
	}

	// 用户注册
	public void register(final Context context, String mobile, String password,
			String vCode, final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("mobile", mobile);
		parames.put("password", password);
		parames.put("vCode", vCode);
		// The context must be an Activity, because it is cast for getDeviceId. Passing an
		// application or service context throws ClassCastException before anything is sent.
		parames.put("imei", MultiUtils.getDeviceId((Activity) context));
		// register, login and refreshUser all name UserInfo as the reply bean.
		new Request(context, true).sendRequest(Constant.serverUrl + "/crashUser/regSubmit", parames,
				null, UserInfo.class.getName(), request);
	}

	// 用户登陆
	public void login(final Context context, String mobile, String password,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("mobile", mobile);
		parames.put("password", password);
		new Request(context, true).sendRequest(Constant.serverUrl + "/crashUser/loginUser", parames, null,
				UserInfo.class.getName(), request);
	}
	
	//刷新用户信息
	public void refreshUser(final Context context, String uid,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("uid", uid);
		new Request(context, false).sendRequest(Constant.serverUrl + "/crashUser/refreshDate", parames, null,
				UserInfo.class.getName(), request);
	}

	// 忘记密码
	public void forgetPassword(final Context context, String mobile,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("mobile", mobile);
		// Sends only the mobile number and names no reply bean.
		new Request(context, true).sendRequest(Constant.serverUrl + "/crashUser/fogertPassword",
				parames, null, null, request);
	}

	// 获取提现验证码
	public void requestWithdrawalCode(final Context context, final String mobile,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("mobile", mobile);
		new Request(context, true).sendRequest(Constant.serverUrl + "/crashUser/withdrawalCode", parames,
				null, null, request);
	}

	// 上传司机证件
	public void uploadDriverImage(String uid, String code, File file,
			MultiUpload.IuploadProgress progress) {
		// uid and code are concatenated into the query string unchanged and are also sent as form
		// fields below. For example, uid "7" and code "c1" give the path
		// /driverCer/fileupload?uid=7&imageName=c1.
		String url = Constant.serverUrl + "/driverCer/fileupload?uid=" + uid
				+ "&imageName=" + code;
		MultiUpload multiUpload = new MultiUpload(url, progress);
		List<BasicNameValuePair> parames = new ArrayList<BasicNameValuePair>();
		parames.add(new BasicNameValuePair("uid", uid));
		parames.add(new BasicNameValuePair("imageName", code));
		// The file is posted under the field name code, the same string that is sent as imageName.
		HashMap<File, String> files = new HashMap<File, String>();
		files.put(file, code);
		// No Context or IRequest is involved, so progress and results reach the caller only
		// through the IuploadProgress passed in.
		multiUpload.upload(parames, files);
	}

	// 获取司机证件
	public void loadDriverCertificate(final Context context, String uid,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("uid", uid);
		new Request(context, false).sendRequest(
				Constant.serverUrl + "/driverCer/seeDriverCertificate", parames, null, VerifyInfo.class.getName(), request);
	}

	// 修改密码
	public void updatePassword(final Context context, String uid,
			String oldPassword, String newPassword,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("uid", uid);
		parames.put("oldPassword", oldPassword);
		parames.put("newPassword", newPassword);
		new Request(context, true).sendRequest(Constant.serverUrl + "/crashUser/updateOldPassword",
				parames, null, null, request);
	}

	// 更新资料
	public void updateUserProfile(final Context context, File userImage,
			UserDetail detail, MultiUpload.IuploadProgress progress) {
		// The user id goes into both the query string and the form body.
		String url = Constant.serverUrl + "/crashUser/updateCrashUser?uid="
				+ detail.getUserId();
		List<BasicNameValuePair> parames = new ArrayList<BasicNameValuePair>();
		parames.add(new BasicNameValuePair("uid", detail.getUserId()));
		// Precondition: detail must have a city and a car style whose codes are non-null. If
		// either is missing, a NullPointerException is thrown before anything is sent.
		parames.add(new BasicNameValuePair("cityCode", detail.getCity()
				.getCode().toString()));
		parames.add(new BasicNameValuePair("driving", detail.getDriveAge()));
		parames.add(new BasicNameValuePair("truckCode", detail.getCarStyle()
				.getTruckCode().toString()));
		parames.add(new BasicNameValuePair("plateNumber", detail.getCarNumber()));
		parames.add(new BasicNameValuePair("maxVolume", detail.getMaxSize()));
		parames.add(new BasicNameValuePair("mobile", detail.getMobile()));
		// When userImage is null the file map stays empty and only the profile fields are posted.
		HashMap<File, String> files = new HashMap<File, String>();
		if(userImage != null){
			files.put(userImage, "userHeadImg");
		} 
		new MultiUpload(url, progress).upload(parames, files);
	} 

	// 意见反馈
	public void saveFeedback(final Context context, String uid,
			String content, String version, final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("uid", uid);
		parames.put("content", content);
		parames.put("version", version);
		new Request(context, true).sendRequest(Constant.serverUrl + "/feed/saveFeed",
				parames, null, null, request);
	}

	// 检查版本
	public void checkVersion(final Context context,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		// The fixed flag value "0" is sent on every check, and VersionInfo is named as the reply
		// bean.
		parames.put("androidFlg", "0");
		new Request(context, true).sendRequest(Constant.serverUrl + "/versionDriver/getVernDriver",
				parames, null, VersionInfo.class.getName(), request);
	}

	// 获取运单列表
	public void loadWayOrders(final Context context, int pageSize, int pageNumber,
			int listType, BDLocation location, String cityCode,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		// Integers become decimal strings by concatenation, so pageSize 10 is sent as "10". The
		// list type is sent under the key flage as spelled.
		parames.put("pageSize", pageSize + "");
		parames.put("pageNumber", pageNumber + "");
		parames.put("flage", listType + "");
		// Coordinates are optional. With a null location both keys are left out rather than sent
		// empty.
		if (location != null) {
			parames.put("longitude", location.getLongitude() + "");
			parames.put("latitude", location.getLatitude() + "");
		}
		// cityCode is sent only when listType is 1; for any other type it is dropped even when one
		// is passed. For example, listType 1 with cityCode "A1" adds cityCode=A1, while listType 0
		// with the same argument sends no cityCode.
		if (listType == 1) {
			parames.put("cityCode", cityCode);
		}
		new Request(context, false).sendRequest(Constant.serverUrl + "/wayBillOrder/getWayOrdes",
				parames, null, BasicYunDanInfo.class.getName(), request);
	}

	// 获取订单详情
	public void loadOrderDetail(final Context context, String wayOrderId,
			String currentLo, String currentLa,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		// Appending "" to a String changes nothing except that null becomes the text "null". A
		// missing id or coordinate is therefore sent as "null" rather than left out.
		parames.put("wayOrderId", wayOrderId + "");
		parames.put("longitude", currentLo + "");
		parames.put("latitude", currentLa + "");
		new Request(context, true).sendRequest(
				Constant.serverUrl + "/wayBillOrder/getOrderDetail", parames, null, BasicYunDanDetailsInfo.class.getName(),
				request);
	}

	// 抢单
	public void grabOrder(final Context context, String uId, String wayOrderId,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		// The key is uId here, while refreshUser and saveFeedback use uid. Each key must stay
		// spelled as its own endpoint is written.
		parames.put("uId", uId);
		parames.put("wayOrderId", wayOrderId);
		new Request(context, true).sendRequest(Constant.serverUrl + "/wayBillOrder/getGrabWayOrder",
				parames, null, BasicYunDanInfo.class.getName(), request);
	}

	// 获取已完成订单
	public void loadCompletedOrders(final Context context, String uId,
			int pageSize, int pageNumber,
			final IRequest request) {
		// This method takes pageSize before pageNumber, while loadBalanceDetails and loadMessages
		// take pageNumber first. Mixing up the order swaps the values that are sent.
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("uId", uId + "");
		parames.put("pageSize", pageSize + "");
		parames.put("pageNumber", pageNumber + "");
		new Request(context, false).sendRequest(
				Constant.serverUrl + "/wayBillOrder/getOrdercompleted", parames, null, T2CompleteInfo.class.getName(),
				request);
	}

	// 获取详情
	public void loadCompleteDetail(final Context context, String wayOrderId,
			String merchantId, String currentLo, String currentLa,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("wayOrderId", wayOrderId + "");
		parames.put("merchantId", merchantId);
		parames.put("longitude", currentLo + "");
		parames.put("latitude", currentLa + "");
		new Request(context, true).sendRequest(
				Constant.serverUrl + "/wayBillOrder/getCompleteDetail", parames, null, T2CompleteDetailsInfo.class.getName(),
				request);
	}

	// 获取待发货订单
	public void loadShipmentOrders(final Context context, String uId,
			int pageSize, int pageNumber,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("uId", uId + "");
		parames.put("pageSize", pageSize + "");
		parames.put("pageNumber", pageNumber + "");
		// Names T2WaitDetailsInfo as the reply bean for this list, even though the call is paged.
		new Request(context, false).sendRequest(
				Constant.serverUrl + "/wayBillOrder/getOrderShipment", parames, null, T2WaitDetailsInfo.class.getName(), request);
	}

	// 获取运输中订单
	public void loadTransportingOrders(final Context context, String uId,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("uId", uId + "");
		// Not paged: only the user id is sent.
		new Request(context, false).sendRequest(
				Constant.serverUrl + "/wayBillOrder/gettransport", parames, null, T2TransportingDetailsInfo.class.getName(),
				request);
	}

	// 发车
	public void departOrder(final Context context, String wayOrderId,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("wayOrderId", wayOrderId + "");
		// Only the order id is sent; no user id goes with it.
		new Request(context, true).sendRequest(Constant.serverUrl + "/wayBillOrder/getGrabsingle",
				parames, null, null, request);
	}

	// 获取账户
	public void loadWallet(final Context context, String uId,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("uId", uId + "");
		new Request(context, true).sendRequest(Constant.serverUrl + "/crashBalance/crashBalance", parames,
				null, WalletInfo.class.getName(), request);
	}

	// 提现
	public void withdraw(final Context context, String uId,
			String totalAmount, String mobile,
			String alipayAccount, String alipayName,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("uId", uId + "");
		// The amount is sent under the key totalAmout exactly as spelled here, while the cancel
		// and verify calls use totalAmount. Every value has "" appended, so a null argument
		// arrives as "null".
		parames.put("totalAmout", totalAmount + "");
		parames.put("mobile", mobile + "");
		parames.put("alipayAccount", alipayAccount + "");
		parames.put("alipayName", alipayName + "");
		new Request(context, true).sendRequest(Constant.serverUrl + "/crashBalance/withdrawals", parames,
				null, TiXianInfo.class.getName(), request);
	}
	
	// 取消订单
	public void cancelOrder(final Context context, String uId, String wayOrderId,
			String reason, final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("uId", uId + "");
		parames.put("wayOrderId", wayOrderId + "");
		parames.put("reason", reason + "");
		new Request(context, true).sendRequest(Constant.serverUrl + "/wayBillOrder/cancelOrder",
				parames, null, null, request);
	}
	
	// 取消余额支付订单
	public void cancelPayBalanceOrder(final Context context, String uId,
			String wayOrderId, double totalAmount, final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("uId", uId + "");
		parames.put("wayOrderId", wayOrderId + "");
		// A double is rendered by Double.toString: 12.5 gives "12.5", 10 gives "10.0", and 1.0E7
		// or larger is written in exponent form such as "1.0E7".
		parames.put("totalAmount", totalAmount + "");
		new Request(context, true).sendRequest(
				Constant.serverUrl + "/wayBillOrder/cancelPayBalanceOrder", parames, null, null,
				request);
	}
	
	// 取消支付宝支付订单
	public void cancelAlipayOrder(final Context context, String uId, String wayOrderId,
			double totalAmount, final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("uId", uId + "");
		parames.put("wayOrderId", wayOrderId + "");
		parames.put("totalAmount", totalAmount + "");
		// Takes the same parameters as cancelPayBalanceOrder but names AlipayInfo as the reply
		// bean.
		new Request(context, true).sendRequest(Constant.serverUrl + "/wayBillOrder/cancelAlipayOrder",
				parames, null, AlipayInfo.class.getName(), request);
	}
	
	// 支付宝付款校验
	public void verifyAlipay(final Context context, String uId, String wayOrderId,
			String totalAmount, final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("uId", uId + "");
		parames.put("wayOrderId", wayOrderId + "");
		// Here the amount arrives as a String and is sent as given, with no Double formatting.
		parames.put("totalAmount", totalAmount + "");
		new Request(context, true).sendRequest(Constant.serverUrl + "/wayBillOrder/verAlipay",
				parames, null, null, request);
	}
	
	//保存极光推送的id
	public void saveJpushId(final Context context, String uid, String jpushId,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("uid", uid + "");
		parames.put("jpushId", jpushId + "");
		// The value carries a leading space and is sent exactly as written.
		parames.put("phoneOs", " Android");
		new Request(context, false).sendRequest(Constant.serverUrl + "/crashUser/getCrashUserJpushId",
				parames, null, null, request);
	}
	
	// 获取收支明细
	public void loadBalanceDetails(final Context context, String uId, int pageNumber, int pageSize,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		// Unlike most calls here, uId is put without appending "", so a null uId stays null in the
		// map instead of becoming "null".
		parames.put("uId", uId);
		parames.put("pageSize", pageSize + "");
		parames.put("pageNumber", pageNumber + "");
		new Request(context, false).sendRequest(
				Constant.serverUrl + "/crashBalance/crashBalaceDetail", parames, null, ShouZhiInfo.class.getName(), request);
	}
	
	// 获取提现明细
	public void loadWithdrawalDetail(final Context context, String cuid,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		// The key is cuid, not uid or uId.
		parames.put("cuid", cuid);
		new Request(context, true).sendRequest(Constant.serverUrl + "/crashBalance/mBalacewithdrawals", parames, null,
				TiXianDetailsInfo.class.getName(), request);
	}
	
	// 获取余额信息
	public void loadAdminBalance(final Context context, String cuid,
			final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("cuid", cuid);
		new Request(context, true).sendRequest(Constant.serverUrl + "/crashBalance/mBalaceAdminstop", parames, null,
				BCJinfo.class.getName(), request);
	}
	
	// 获取消息列表
	public void loadMessages(final Context context, String userId, int pageNumber,
			int pageSize, final IRequest request) {
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("userId", userId);
		// The fixed flg value "2" is sent with every page request, next to the caller's paging
		// values.
		parames.put("flg", "2");
		parames.put("pageSize", pageSize + "");
		parames.put("pageNumber", pageNumber + "");
		new Request(context, false).sendRequest(Constant.serverUrl + "/message/messageLists",
				parames, null, MessageInfo.class.getName(), request);
	}
}
