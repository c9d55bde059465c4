/*
 * Hosts two pages of Near2NewestOrderFragment in a ViewPager, kept in step with a two-tab TabHost,
 * plus a city picker shown only on the second page. refresh builds the tabs and finds the city
 * views; setupViewPager then wires the pager, which needs those fields already set. References to
 * both fragments are kept so that a chosen city reaches the second page and order-removal
 * broadcasts reach the page they name. The receiver is registered on the first resume and
 * unregistered in onDestroy.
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
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.BasicYunDanInfo;
import com.fenrolor.bean.OpenArea;
import com.fenrolor.fragment.Near2NewestOrderFragment;
import com.fenrolor.listener.MyOnTabChangeListener;
import com.drasalin.customview.SelectorImageView;
import com.drasalin.utils.Utils;

/**
 * 包括附近与最新两个页面的Activity
 */
public class Tab1Activity extends BaseActivity implements View.OnClickListener,
		TabHost.TabContentFactory {
	/**
	 * Its tab contents are empty placeholders; the pager shows the real pages.
	 */
	TabHost tabHost;
	private View rootView;

	/**
	 * Shown, together with tvCity, only while the second page is selected.
	 */
	SelectorImageView selectorView;
	TextView tvCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = this.getLayoutInflater().inflate(R.layout.w, null);
		this.setContentView(rootView);

		refresh();
		setupViewPager();
	}

    private void setupViewPager(){
        ViewPager pager = (ViewPager)findViewById(R.id.dN);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Position 0 is the near page and 1 is the newest page; the same position reaches
                // the fragment as its argument.
                return 2;
            }

            // Each fragment gets its position as an argument and is kept in a field so that
            // broadcasts and city results can reach it; the fields stay null until the pager
            // creates or restores that page.
            @Override
            public Fragment getItem(int position) {
                /** bundle arguments*/
                Near2NewestOrderFragment fragment = new Near2NewestOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                fragment.setArguments(bundle);

                /** assign reference */
                if (position==0)
                	nearFragment = fragment;
                else if (position==1)
                	newestFragment = fragment;

                return fragment;
            }

            // A page restored after the activity is recreated comes back here without getItem.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object fragment = super.instantiateItem(container, position);
                if (position==0)
                	nearFragment = (Near2NewestOrderFragment) fragment;
                else if (position==1)
                	newestFragment = (Near2NewestOrderFragment) fragment;
                return fragment;
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            	System.out.println("onPageSelected:"+position);
                // Keeps the tab strip in step when the page changes by swiping.
                tabHost.setCurrentTab(position);
                // On page 0 the selector and the city label are hidden but keep their space,
                // because INVISIBLE is used rather than GONE.
                if (position==0){
					selectorView.setVisibility(View.INVISIBLE);
					tvCity.setVisibility(View.INVISIBLE);
                }else {
					selectorView.setVisibility(View.VISIBLE);
                	tvCity.setVisibility(View.VISIBLE);
                }

				/** rebind views */
				if (nearFragment!=null)
					nearFragment.bindViews();
				if (newestFragment!=null)
					newestFragment.bindViews();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
		// Tab taps are handed to MyOnTabChangeListener along with the pager and the tab host.
		tabHost.setOnTabChangedListener(new MyOnTabChangeListener(pager, tabHost));
    }

	@Override
	public void refresh() {
		super.refresh();
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab when the TabHost is taken from a layout.
		tabHost.setup();

		String[] tabTitles = new String[] { "附近", "最新" };// 两个button
		for (int i = 0; i < tabTitles.length; i++) {
			View view = this.getLayoutInflater().inflate(R.layout.aZ, null);
			// Each tab indicator is 70 by 28 dp, converted to pixels for the screen density.
			int height = Utils.getInstance().dipToPx(28, context);
			int width = Utils.getInstance().dipToPx(70, context);
			view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
			TextView tv = (TextView) view.findViewById(R.id.du);
			tv.setText(tabTitles[i]);
			// The first tab gets a different background drawable from the second.
			if (i == 0)
				tv.setBackgroundResource(R.drawable.bv);
			else
				tv.setBackgroundResource(R.drawable.bw);
			// Tags come out as "tag0" and "tag1"; the content comes from createTabContent below.
			tabHost.addTab(tabHost.newTabSpec("tag" + i).setIndicator(view)
					.setContent(this));
		}

		selectorView = (SelectorImageView) findViewById(R.id.au);
		tvCity = (TextView) findViewById(R.id.di);
		tvCity.setOnClickListener(this);
	}

	/**
	 * Set by the pager adapter in getItem or instantiateItem, and read by the receiver, the page
	 * listener and onActivityResult.
	 */
	Near2NewestOrderFragment nearFragment, newestFragment;
	@Override
	public View createTabContent(String tag) {
		// An empty view with zero minimum size, so the TabHost's content area takes no room.
		View view = new View(this);
		view.setMinimumHeight(0);
		view.setMinimumWidth(0);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.di://select city
			Intent intent = new Intent(context, CityListActivity.class);
			// 999 is the request code, but onActivityResult does not compare against it.
			startActivityForResult(intent, 999);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent carrying an OpenArea extra is applied, whatever the request or
		// result code; a pick that returns no data changes nothing.
		if (data!=null){
			OpenArea area = (OpenArea) data.getSerializableExtra(OpenArea.class.getName());
			if (area!=null){
				tvCity.setText(area.getName());
				// Only the newest page gets the area; the near page is not told.
				this.newestFragment.onAreaSelected(area);
			}
		}
	}

	/******************receiver to handle broadcast********************/
	private UpdateBroad updateReceiver;
	/**
	 * Each action name is the fragment class name plus a suffix, so senders must build it the same
	 * way.
	 */
	public static final String actionNear = Near2NewestOrderFragment.class.getName()+"near",
			actionNewest = Near2NewestOrderFragment.class.getName()+"newest";
	public class UpdateBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				BasicYunDanInfo ydItem;
				// The order is read before the action is checked and is passed on unchanged, even
				// if it is null.
				ydItem = (BasicYunDanInfo) intent.getSerializableExtra(BasicYunDanInfo.class.getName());
				if (actionNear.equals(intent.getAction())) {
					if (nearFragment!=null){
						nearFragment.removeOrder(ydItem);
					}
				}else if (actionNewest.equals(intent.getAction())){
					if (newestFragment!=null){
						newestFragment.removeOrder(ydItem);
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check stops repeated resumes from registering a second receiver, so the
		// receiver stays registered while the activity is paused.
		if (updateReceiver == null) {
			updateReceiver = new UpdateBroad();
			IntentFilter filter = new IntentFilter();
			filter.addAction(actionNear);
			filter.addAction(actionNewest);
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
