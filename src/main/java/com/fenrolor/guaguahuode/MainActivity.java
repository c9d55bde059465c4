/*
 * Hosts the three-tab home screen, and each tab runs its own activity inside a TabHost. onCreate
 * first finishes other activities through MultiUtils and builds the tabs. It then registers this
 * instance as the main activity and opens the tab given by the intent's "position" extra, which
 * defaults to 0. onNewIntent repeats that selection for a reused instance. Back must be pressed
 * twice within 1.5 seconds to exit. onResume refreshes user data through MyApplication, and both
 * onResume and onPause report to JPush.
 */
package com.fenrolor.guaguahuode;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fenrolor.utils.MultiUtils;

/**
 * 类描述：主页面
 */
public class MainActivity extends TabActivity {
	/** 当前Activity的上下文 */
	private Context context;
	/** TabHost */
	private TabHost tabHost;
	/** 上次退出时间 */
	private long lastBackPressTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MultiUtils.finishAllActivities();
		super.onCreate(savedInstanceState);
		// 这里要指定主页的布局文件
		setContentView(R.layout.l);
		this.context = this;
		initTabs();
		// 指定activity
		MultiUtils.setMainActivity(this);
		// 设置当前显示tab
		selectTab(getIntent().getIntExtra("position", 0));
	}

	/**
	 * 初始化tab Activity
	 */
	private void initTabs() {
		// 映射TabHost个Tab页
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run on a TabHost found by id before any tab is added to it.
		tabHost.setup();

		// 分别设置个tab页的名字，图片和要显示的activity。
		String[] tabItemTitles = { "首页", "已抢运单", "我的" };
		int[] tabIconIds = { R.drawable.bs, R.drawable.bt, R.drawable.bu };
		Intent[] tabIntents = { 
				new Intent(context, Tab1Activity.class),
				new Intent(context, Tab2Activity.class), 
				new Intent(context, Tab3Activity.class) 
		};

		for (int i = 0; i < tabIntents.length; i++) {
			View mainTabItem = getLayoutInflater().inflate(R.layout.aY, null);
			ImageView ivIcon = (ImageView) mainTabItem.findViewById(R.id.am);
			TextView tvTitle = (TextView) mainTabItem.findViewById(R.id.du);
			ivIcon.setImageResource(tabIconIds[i]);
			tvTitle.setText(tabItemTitles[i]);
			// Tags run "tag0" to "tag2" by index; the title and icon arrays must be at least as
			// long as tabIntents, since the loop indexes all three by its length.
			TabSpec tabSpec = tabHost.newTabSpec("tag" + i).setIndicator(mainTabItem).setContent(tabIntents[i]);
			tabHost.addTab(tabSpec);
		}
	}
	
	@Override
	public void onBackPressed() {
		long now = System.currentTimeMillis();
		// With lastBackPressTime at 1000, a press at 2200 (gap 1200) falls through and exits,
		// while a press at 2600 (gap 1600) only shows the toast and records 2600.
		if(context instanceof MainActivity && (now - lastBackPressTime) > 1500){
			MultiUtils.showToast(MainActivity.this, "请再按一次退出!");
			lastBackPressTime = now;
			return;
		}
		MultiUtils.finishMainActivity();
		super.onBackPressed();
	}
	
	/**
	 * 设置当前显示tab
	 * @param position
	 */
	public void selectTab(int position) {
		// tabHost is null until initTabs runs, so a call before that does nothing.
		if(tabHost != null){
			tabHost.setCurrentTab(position);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//刷新用户信息
		((MyApplication) getApplication()).refreshUserData();
		//jpush数据统计
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//jpush数据统计
		JPushInterface.onPause(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent replaces the stored intent so getIntent reads the new position; without it the
		// extra from the first launch would be read again.
		setIntent(intent);
		selectTab(getIntent().getIntExtra("position", 0));
	}
}
