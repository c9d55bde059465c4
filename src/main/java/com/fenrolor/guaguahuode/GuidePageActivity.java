/*
 * Shows a swipeable guide made of four image pages with a page indicator. The indicator follows
 * the selected page and is hidden on the last page. Only the last page's fragment gets the "show"
 * flag set to true.
 */
package com.fenrolor.guaguahuode;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.fragment.GuidePageFrgment;
import com.drasalin.customview.Indicator;

public class GuidePageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h);
		initPager();
	}

	private void initPager() {
		// The array length sets both the page count and which page counts as last. For these four
		// images, that is position 3.
		final int[] imageResIds = {R.drawable.C, R.drawable.D, R.drawable.E, R.drawable.F};

		ViewPager guidePager = (ViewPager) findViewById(R.id.dN);
		final Indicator indicator = (Indicator) findViewById(R.id.aB);
		guidePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return imageResIds.length;
            }

            @Override
            public Fragment getItem(int position) {
                GuidePageFrgment fragment = new GuidePageFrgment();
                Bundle bundle = new Bundle();
                // Only the final page receives show=true, so the fragment can tell it is the last
                // one.
                if (position == imageResIds.length - 1) {
                    bundle.putBoolean("show", true);
                } else {
                    bundle.putBoolean("show", false);
                }
                bundle.putString("path", "drawable://" + imageResIds[position]);
                fragment.setArguments(bundle);
                return fragment;
            }
        });

		guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				indicator.setSelectedIndex(position);
				// The indicator is hidden on the last page and shown again when the user swipes
				// back.
				if (position == imageResIds.length - 1) {
					indicator.setVisibility(View.INVISIBLE);
				} else {
					indicator.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		
	}

}
