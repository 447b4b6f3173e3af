package com.dormerix.pager;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

/**
 * Holds the adapter, pager and indicator fields of SelectLevelActivityBackup.
 */
public abstract class BaseSampleActivity extends FragmentActivity {

	TestFragmentAdapter mAdapter;

	ViewPager mPager;

	PageIndicator mIndicator;

}
