/*
 * Supplies pager pages: each page is a TestFragment built from its position and from the season
 * fixed at construction.
 */
package com.dormerix.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

class TestFragmentAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {

	private int mCount = 1;
	private int seasonNumber = 0;

	public TestFragmentAdapter(FragmentManager fm, int season) {

		super(fm);
		seasonNumber = season;

	}

	@Override
	public Fragment getItem(int position) {

		return TestFragment.newInstance(position, seasonNumber);

	}

	@Override
	public int getCount() {

		return mCount;
	}

	/**
	 * Accepts only counts from 1 to 20 and notifies the pager; other values keep the old count,
	 * which starts at 1.
	 */
	public void setCount(int count) {

		if (count > 0 && count <= 20) {

			mCount = count;

			notifyDataSetChanged();
		}
	}

	@Override
	public int getIconResId(int index) {
		return 0;
	}

}
