/*
 * Abstract base activity holding the page adapter, view pager and page indicator as
 * package-visible fields that subclasses wire up and read.
 */
package com.dormerix.pager;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

import java.util.Random;

public abstract class PagerBaseActivity extends FragmentActivity {
    private static final Random random = new Random();
    PageAdapter pagerAdapter;
    ViewPager pager;
    PageIndicator indicator;
}
