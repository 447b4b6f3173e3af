/*
 * Abstract base for pager activities; subclasses share the adapter, the ViewPager and the page
 * indicator fields declared here.
 */
package com.dormerix.seasonpager;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

import java.util.Random;

public abstract class SeasonBaseSampleActivity extends FragmentActivity {

	SeasonPagerAdapter mAdapter;

	ViewPager mPager;

	PageIndicator mIndicator;
	
	private static final Random RANDOM = new Random();

}
