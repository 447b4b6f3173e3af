/*
 * Abstract fragment activity holding the season pager, its adapter and its page indicator as
 * package-visible fields that subclasses fill in.
 */
package com.dormerix.seasonpager;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import java.util.Random;

public abstract class BaseSeasonActivity extends FragmentActivity {
    private static final Random random = new Random();

    SeasonPagerAdapter pagerAdapter;
    ViewPager pager;
    com.viewpagerindicator.PageIndicator indicator;
}
