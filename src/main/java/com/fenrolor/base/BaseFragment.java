/*
 * Fragment base that, in onCreate, takes its host activity as context and loads the logged-in
 * user's details from shared preferences through SharePreferencesUtils.
 */
package com.fenrolor.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenrolor.bean.UserDetail;
import com.fenrolor.utils.SharePreferencesUtils;

public class BaseFragment extends Fragment {
	public Context context;
	public UserDetail userDetail;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context=this.getActivity();
		userDetail = SharePreferencesUtils.getLoginUserInfo(context);

	}

}
