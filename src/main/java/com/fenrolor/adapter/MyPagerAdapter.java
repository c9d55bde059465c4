/*
 * Supplies ViewPager pages by creating fragments from a list of classes, one per position. Each
 * new fragment gets a Bundle whose "position" key holds its page index. FragmentPagerAdapter calls
 * getItem only when the fragment manager has no fragment for that position, so a class is created
 * anew only when its page has to be built.
 */
package com.fenrolor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Class> fragmentClasses;


	public MyPagerAdapter(FragmentManager fm, ArrayList<Class> fragmentClasses) {
		super(fm);
		this.fragmentClasses = fragmentClasses;
	}

	@Override
	public Fragment getItem(int position) {
		// newInstance needs each class to have an accessible no-argument constructor. If it
		// throws, the stack trace is printed and null is returned.
		Class clazz = fragmentClasses.get(position);
		Fragment fragment = null;
		try {
			fragment = (Fragment) clazz.newInstance();
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			fragment.setArguments(bundle);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return fragmentClasses == null ? null : fragment;
	}

	@Override
	public int getCount() {
		// A null class list gives zero pages.
		return fragmentClasses == null ? 0 : fragmentClasses.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	

	

}
