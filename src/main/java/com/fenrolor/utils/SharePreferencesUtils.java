/*
 * Keeps the signed-in user's profile in a static in-memory UserDetail, filled lazily from a
 * BasicUserInfo saved in preferences, and also tracks a verification-code countdown and a version
 * name under plain preference keys. setLoginUserInfo saves the stored copy. getLoginUserInfo reads
 * it back while the cached user has no id. updateLoginUserInfo patches the cache from a server
 * UserInfo, and clearLoginUserInfo clears the preferences file named after BasicUserInfo and drops
 * the cache. The countdown begins with startCodeCountdown storing 60 and is driven by
 * startVerifyCountdown, whose ticks decrement the same "getCodeTime" key that getCodeTime reads.
 */
package com.fenrolor.utils;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenrolor.bean.BasicUserInfo;
import com.fenrolor.bean.CarStyle;
import com.fenrolor.bean.OpenArea;
import com.fenrolor.bean.UpdateUserJpushId;
import com.fenrolor.bean.UserDetail;
import com.fenrolor.bean.UserInfo;

public class SharePreferencesUtils {

	/**
	 * Shared cache of the signed-in user: null until the first getLoginUserInfo call, and null
	 * again after clearLoginUserInfo.
	 */
	private static UserDetail loginUserDetail;
	
	public static UserDetail getLoginUserInfo(Context context) {
		if (loginUserDetail == null) {
			loginUserDetail = new UserDetail();
		}
		// An empty user id means the cache is new or was never filled, so the saved BasicUserInfo
		// is loaded; once an id is set, later calls return the cache without reading storage.
		if (TextUtils.isEmpty(loginUserDetail.getUserId())) {
			com.drasalin.utils.SharePreferencesUtils<BasicUserInfo> sharePreferencesUtils = 
					new com.drasalin.utils.SharePreferencesUtils<BasicUserInfo>(context);
			BasicUserInfo userInfo = sharePreferencesUtils.load(BasicUserInfo.class.getName());
			if (userInfo != null) {
				System.out.println("读取保存在本地的数据:" + userInfo.toString());
				copyFromBasicInfo(userInfo);
			}
		}
		System.out.println("getLoginUserInfo=" + loginUserDetail.toString());
		return loginUserDetail;
	}
	
	/**
	 * Copies the profile fields across one by one; gender, token and timestamp are not taken from
	 * the stored copy.
	 */
	private static void copyFromBasicInfo(BasicUserInfo basicUserInfo) {
		if (basicUserInfo != null) {
			loginUserDetail.setUserId(basicUserInfo.getUserId());
			loginUserDetail.setMobile(basicUserInfo.getMobile());
			loginUserDetail.setNickName(basicUserInfo.getNickName());
			loginUserDetail.setAvatarPath(basicUserInfo.getAvatarPath());
			loginUserDetail.setAuthentication(basicUserInfo.getAuthentication());
			loginUserDetail.setDriveAge(basicUserInfo.getDriveAge());
			loginUserDetail.setCarNumber(basicUserInfo.getCarNumber());
			loginUserDetail.setCarStyle(basicUserInfo.getCarStyle());
			loginUserDetail.setCity(basicUserInfo.getCity());
			loginUserDetail.setMaxSize(basicUserInfo.getMaxSize());
		}
	}

	/**
	 * Does nothing while no cache exists, so getLoginUserInfo must have run first; only the
	 * in-memory copy changes and nothing is saved.
	 */
	public static void updateLoginUserInfo(UserInfo userInfo) {
		if (loginUserDetail != null) {
			loginUserDetail.setUserId(userInfo.getUid());
			loginUserDetail.setMobile(userInfo.getMobile());
			loginUserDetail.setNickName(userInfo.getName());
			loginUserDetail.setAvatarPath(userInfo.getHeadImg());
			loginUserDetail.setAuthentication(userInfo.getAuthentication());
			loginUserDetail.setDriveAge(userInfo.getDrivingage());
			loginUserDetail.setCarNumber(userInfo.getPlateNumber());
			loginUserDetail.setMaxSize(userInfo.getMaxVolume());
			// Car style and city are edited in place, so both must already be non-null on the
			// cache, or these setters throw a NullPointerException.
			CarStyle carStyle = loginUserDetail.getCarStyle();
			carStyle.setTruckCode(userInfo.getTruckCode());
			carStyle.setTruckModel(userInfo.getTruckModel());
			//非常规方式的赋值方法
			OpenArea openArea = loginUserDetail.getCity();
			openArea.setCode(userInfo.getCityCode());
			openArea.setName(userInfo.getCity());
		}
	}
	
	public static void setLoginUserInfo(Context context, BasicUserInfo userInfo) {
		com.drasalin.utils.SharePreferencesUtils<BasicUserInfo> sharePreferencesUtils = 
				new com.drasalin.utils.SharePreferencesUtils<BasicUserInfo>(context);
		sharePreferencesUtils.save(BasicUserInfo.class.getName(), userInfo);
		System.out.println("setLoginUserInfo=" + userInfo.toString());
	}

	public static void clearLoginUserInfo(Context context) {
		// Committing writes the emptied file synchronously before the in-memory user is dropped.
		Editor editor = context.getSharedPreferences(BasicUserInfo.class.getName(), Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
		if (loginUserDetail != null) {
			loginUserDetail.setUserId(null);
			loginUserDetail.setAvatarPath(null);
			loginUserDetail.setGender(null);
			loginUserDetail.setMobile(null);
			loginUserDetail.setNickName(null);
			loginUserDetail.setToken(null);
			loginUserDetail.setTimestamp(0);
			// Nulling the field makes the next getLoginUserInfo build a fresh UserDetail; the
			// resets above still reach any caller holding the old object.
			loginUserDetail = null;
			com.drasalin.utils.SharePreferencesUtils<UpdateUserJpushId> sharePreferencesUtils = 
			new com.drasalin.utils.SharePreferencesUtils<UpdateUserJpushId>(context);
			UpdateUserJpushId jpushId = sharePreferencesUtils.load(UpdateUserJpushId.class.getName());
			// The push-id record is kept but its update flag is set to false and saved; a missing
			// record is left alone, and this only runs when a cache existed.
			if (jpushId != null) {
				jpushId.setUpdate(false);
				sharePreferencesUtils.save(UpdateUserJpushId.class.getName(), jpushId);
			}
		}
	}

	/**
	 * Counts countdown starts; each runnable keeps the value from its own start and stops once a
	 * newer start has raised it.
	 */
	private static int countdownRun;

	/**
	 * Each tick reads the remaining seconds from preferences, so a countdown started on an earlier
	 * screen goes on from where it was. Example: stored 60 shows 59 on the first tick, about 1 ms
	 * after the call, and the button re-enables after 60 ticks. A stored -1 re-enables at once.
	 * A new call ends the countdown of an earlier one, so only the latest view ticks.
	 */
	public static void startVerifyCountdown(final Context context, final TextView view, final String hint) {
		// The no-argument Handler binds to the calling thread's Looper, so this must run on a
		// Looper thread, normally the UI thread, which also lets the ticks update the view.
		final Handler handler = new Handler();
		final int run = ++countdownRun;
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				if (run != countdownRun) {
					return;
				}
				int time = getCodeTime(context);
				if (time > 0) {
					time--;
					Editor editor = context.getSharedPreferences("LoginUserInfo", Context.MODE_PRIVATE).edit();
					editor.putInt("getCodeTime", time);
					editor.commit();

					view.setText(time + "s后重新获取");
					view.setEnabled(false);
					handler.postDelayed(this, 1000);
				} else {
					Editor editor = context.getSharedPreferences("LoginUserInfo", Context.MODE_PRIVATE).edit();
					editor.putInt("getCodeTime", -1);
					editor.commit();
					view.setText(!TextUtils.isEmpty(hint) ? hint : "获取验证码");
					view.setEnabled(true);
					// Nothing is posted again on this branch, so the loop ends here.
					handler.removeCallbacks(this);
				}
			}
		};
		handler.postDelayed(runnable, 1);
	}
	
	public static int getCodeTime(Context context) {
		// An unset key reads as -1, which the countdown treats as finished.
		synchronized (SharePreferencesUtils.class) {
			return context.getSharedPreferences("LoginUserInfo", Context.MODE_PRIVATE).getInt("getCodeTime", -1);
		}
	}
	
	/**
	 * Only stores 60 seconds; startVerifyCountdown must be called to show the ticks.
	 */
	public static void startCodeCountdown(Context context) {
		Editor editor = context.getSharedPreferences("LoginUserInfo", Context.MODE_PRIVATE).edit();
		editor.putInt("getCodeTime", 60);
		editor.commit();
	}
	
	public static void stopCodeCountdown(Context context) {
		Editor editor = context.getSharedPreferences("LoginUserInfo", Context.MODE_PRIVATE).edit();
		editor.putInt("getCodeTime", -1);
		editor.commit();
	}
	

	public static String getVersionName(Context context) {
			// Falls back to an empty string when no version name has been saved.
			return context.getSharedPreferences("versionName", Context.MODE_PRIVATE).getString("versionName", "");
	}
	
	public static void setVersionName(Context context,String versionName) {
				  Editor editor=context.getSharedPreferences("versionName", Context.MODE_PRIVATE).edit();
                  editor.putString("versionName", versionName);
                  editor.commit();
		
	}

}
