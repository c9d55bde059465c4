/*
 * Runs startup for the whole app and the user refresh that MainActivity.onResume calls. onCreate
 * initialises the Baidu map SDK and JPush, saves the JPush registration id when it differs from
 * the stored one, and starts loading open areas. refreshUserData does nothing without a stored
 * user id. Otherwise it refreshes the stored user info and broadcasts Tab3Activity.UPDATE_ACTION.
 * When the saved JPush id is not yet marked as uploaded, it also sends that id and marks it
 * uploaded once the request succeeds.
 */
package com.fenrolor.guaguahuode;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.OpenArea;
import com.fenrolor.bean.UpdateUserJpushId;
import com.fenrolor.bean.UserDetail;
import com.fenrolor.bean.UserInfo;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.IRequestDetail;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.SharePreferencesUtils;

import java.util.ArrayList;

/**
 * 类描述：入口类
 */
public class MyApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
		// 设置开启日志,发布时请关闭日志
		JPushInterface.setDebugMode(true);
		// 初始化 JPush
		JPushInterface.init(this);
		// 保存新的推送id, refreshUserData 上传一次后标记为已上传
		com.drasalin.utils.SharePreferencesUtils<UpdateUserJpushId> jpushIds = new com.drasalin.utils.SharePreferencesUtils<UpdateUserJpushId>(this);
		String jpushId = JPushInterface.getRegistrationID(this);
		UpdateUserJpushId storedId = jpushIds.load(UpdateUserJpushId.class.getName());
		// Saving only a missing or changed id keeps the uploaded flag of an unchanged id, so it is
		// not sent again on every start; a new id is stored with false so refreshUserData will
		// upload it.
		if (storedId == null || !jpushId.equals(storedId.getJpushId())) {
			jpushIds.save(UpdateUserJpushId.class.getName(), new UpdateUserJpushId(jpushId, false));
		}
		//加载开放市区
		loadOpenAreas();
	}
	
	/**
	 * 加载开放市区
	 */
	private void loadOpenAreas() {
		IRequestDetail<ArrayList<OpenArea>> iRequestDetail = new IRequestDetail<ArrayList<OpenArea>>() {
			
			@Override
			public void onSuccess(ArrayList<OpenArea> data) {
				
			}
			
			@Override
			public void onError() {
				
			}
			
			@Override
			public void onNetworkError() {
				
			}
		};
		RequestUtils.getInstance().loadOpenAreas(this, iRequestDetail);
	}

	/**
	 * 刷新用户信息
	 */
	public void refreshUserData(){
		final UserDetail userDetail = SharePreferencesUtils.getLoginUserInfo(this);
		// Without a stored user id neither the user refresh nor the JPush id upload is sent.
		if(TextUtils.isEmpty(userDetail.getUserId())){
			return;
		}
		//检测用户信息
		IRequest iRequest = new IRequest() {
			
			@Override
			public void onSuccess(BeanBase bean) {
				SharePreferencesUtils.updateLoginUserInfo((UserInfo)bean.getData());
				SharePreferencesUtils.setLoginUserInfo(MyApplication.this, userDetail);
				// The broadcast runs only after the stored info is saved, so receivers of
				// UPDATE_ACTION can read the refreshed values.
				sendBroadcast(new Intent(Tab3Activity.UPDATE_ACTION));
			}
			
			@Override
			public void onError() {
			}
			
			@Override
			public void onNetworkError() {
			}
		};
		RequestUtils.getInstance().refreshUser(this, userDetail.getUserId(), iRequest);
		//更新JpushId
				final com.drasalin.utils.SharePreferencesUtils<UpdateUserJpushId> utils = new com.drasalin.utils.SharePreferencesUtils<>(this);
				final UpdateUserJpushId id = utils.load(UpdateUserJpushId.class.getName());
				// Upload runs only for a saved, non-empty id not yet marked uploaded; the flag is
				// set and saved only in onSuccess, so after a failed request the next refresh
				// tries again.
				if(id != null && !TextUtils.isEmpty(id.getJpushId()) && !id.isUpdate()){
					IRequest iRequest2 = new IRequest() {
						
						@Override
						public void onSuccess(BeanBase bean) {
							id.setUpdate(true);
							utils.save(UpdateUserJpushId.class.getName(), id);
						}
						
						@Override
						public void onError() {
						}
						
						@Override
						public void onNetworkError() {
						}
					};
					RequestUtils.getInstance().saveJpushId(this, userDetail.getUserId(), id.getJpushId(), iRequest2);
				}
	}
}
