/*
 * Hosts three order-list pages in a ViewPager (waiting, transporting and completed), linked to a
 * TabHost through a BasicTabIndictor. onCreate runs refresh for the title bar and setupTabs for
 * the tab host, then setupIndicator, which needs that tab host. Broadcasts with the four action
 * names make the matching page refresh through onVisibilityChanged(false). A depart broadcast also
 * moves to the transporting tab. The receiver is registered on the first resume and unregistered
 * in onDestroy.
 */
package com.fenrolor.guaguahuode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.base.MyListViewFragment;
import com.fenrolor.fragment.Near2NewestOrderFragment;
import com.fenrolor.fragment.T2Complete;
import com.fenrolor.fragment.T2Transporting;
import com.fenrolor.fragment.T2Wait;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.customview.BasicTabIndictor;

/**
 * 承载待装货、运输中、已收货三个Fragment的Activity
 */
public class Tab2Activity extends BaseActivity implements
		TabHost.TabContentFactory {
	private View rootView;
	private TabHost tabHost;

	/**
	 * The three page fields are set only when the pager creates a page in getItem, and stay null
	 * until then.
	 */
	T2Wait waitFragment;
	T2Transporting transportingFragment;
	T2Complete completeFragment;

	/**
	 * All four names use the Near2NewestOrderFragment class name as prefix; T2WaitDetailsActivity
	 * sends actionWaitFache after a successful depart.
	 */
	public static final String actionWaitFache = Near2NewestOrderFragment.class.getName()+"t2WaitFache",
			actionWaitExitOrder = Near2NewestOrderFragment.class.getName()+"t2WaitExitOrder",
			actionTransporting = Near2NewestOrderFragment.class.getName()+"t2Transporting",
			actionComplete = Near2NewestOrderFragment.class.getName()+"t2Complete";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = this.getLayoutInflater().inflate(R.layout.x, null);
		this.setContentView(rootView);

		refresh();
		setupTabs();
		setupIndicator();
	}

	// 创建viewpager
	private void setupIndicator() {
		BasicTabIndictor indicator = (BasicTabIndictor) findViewById(R.id.n);

		ViewPager viewPager = (ViewPager) findViewById(R.id.dN);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Fragment getItem(int position) {
				// Position 0 gives the waiting page and 1 the transporting page; any other
				// position gives the completed page, and getCount keeps positions within 0 to 2.
				MyListViewFragment fragment;
				if (position==0){
					fragment = new T2Wait();
					waitFragment = (T2Wait) fragment;
				}else if (position==1){
					fragment = new T2Transporting();
					transportingFragment = (T2Transporting) fragment;
				}else {
					fragment = new T2Complete();
					completeFragment = (T2Complete) fragment;
				}
				return fragment;
			}
		});
		indicator.setColor(getResources().getColor(R.color.g));
		indicator.setViewPager(viewPager);
		indicator.setTabHost(tabHost);
		// Selecting a page calls onVisibilityChanged(true) on that page's fragment if it exists;
		// for index 1 only the transporting page is called, never the completed one.
		indicator.setOnPageSelected(new BasicTabIndictor.OnPageSelected() {
			@Override
			public void onPageSelected(int index) {
				if (index==0 && waitFragment!=null)
					waitFragment.onVisibilityChanged(true);
				if (index==1 && transportingFragment!=null)
					transportingFragment.onVisibilityChanged(true);
				else if (index==2 && completeFragment!=null)
					completeFragment.onVisibilityChanged(true);
			}
		});
	}

	private void setupTabs() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab when the TabHost is taken from the layout.
		tabHost.setup();

		String[] tabTitles = new String[] { "待装货", "运输中", "已收货" };
		for (int i = 0; i < tabTitles.length; i++) {
			View view = this.getLayoutInflater().inflate(R.layout.aX, null);
			TextView tv = (TextView) view.findViewById(R.id.du);
			tv.setText(tabTitles[i]);
			// Tags come out as "tag0" to "tag2"; createTabContent supplies empty content for each.
			tabHost.addTab(tabHost.newTabSpec("tag" + i).setIndicator(view)
					.setContent(this));
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		String title = getResources().getString(R.string.bu);
		// The title bar gets a right-hand button with its own drawable, which opens
		// MessageListActivity.
		MultiUtils.setupTitleBar(this, rootView, false, null,
				null, title, R.drawable.er,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, MessageListActivity.class);
						startActivity(intent);
					}
				}, null, null);
	}

	@Override
	public View createTabContent(String tag) {
		// A zero-size placeholder, since the pager and not the TabHost shows the pages.
		View view = new View(context);
		view.setMinimumHeight(0);
		view.setMinimumWidth(0);
		return view;
	}


	/******************receiver to handle broadcast********************/
	private UpdateBroad updateReceiver;
	public class UpdateBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Both depart and exit broadcasts refresh the waiting page, but only a depart
				// switches to tab 1, the transporting tab.
				if (actionWaitFache.equals(intent.getAction())
						|| actionWaitExitOrder.equals(intent.getAction())) {
					// If the waiting page has not been created yet, the broadcast is dropped, and
					// the tab switch with it.
					if (waitFragment!=null){
						waitFragment.onVisibilityChanged(false);
						if (actionWaitFache.equals(intent.getAction())){
							tabHost.setCurrentTab(1);
						}
					}
				}else if (actionTransporting.equals(intent.getAction())){
					if (transportingFragment!=null){
						transportingFragment.onVisibilityChanged(false);
					}
				}else if (actionComplete.equals(intent.getAction())){
					if (completeFragment!=null){
						completeFragment.onVisibilityChanged(false);
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check prevents double registration across resumes, so the receiver keeps
		// listening while the activity is paused.
		if (updateReceiver == null) {
			updateReceiver = new UpdateBroad();
			IntentFilter filter = new IntentFilter();
			filter.addAction(actionWaitExitOrder);
			filter.addAction(actionWaitFache);
			filter.addAction(actionTransporting);
			filter.addAction(actionComplete);
			registerReceiver(updateReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the field lets a later resume register a fresh receiver.
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
	}



}
