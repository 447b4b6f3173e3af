/*
 * Tests the season pager that the menu's start button opens. It walks all eleven seasons, checking
 * each page's title, its level range and solved count in Persian digits, its lock badge and which
 * arrows show. It then checks that a locked season only toasts, while season 0 opens the level
 * grid. The static helpers open the activity, idle the looper and find the live page through the
 * pager's fragment tag.
 */
package com.dormerix.seasonpager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dormerix.AppTestSupport;
import com.dormerix.ghalatnameh.R;
import com.dormerix.main.MainActivity;
import com.dormerix.pager.SelectLevelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeasonTest {

	/**
	 * Shifts each ASCII digit to the Persian digit at the same offset from '۰', so fa(81) gives
	 * "۸۱"; it is meant for n of zero or more.
	 */
	public static String fa(int n) {
		StringBuilder b = new StringBuilder();
		for (char c : String.valueOf(n).toCharArray())
			b.append((char) ('۰' + c - '0'));
		return b.toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static SeasonSelectLevelActivity open() {
		return open(AppTestSupport.launch());
	}

	public static SeasonSelectLevelActivity open(MainActivity main) {
		main.findViewById(R.id.startButton).performClick();
		SeasonSelectLevelActivity s = AppTestSupport.next(main);
		AppTestSupport.idle(10);
		return s;
	}

	public static ViewPager pager(FragmentActivity a) {
		return (ViewPager) a.findViewById(R.id.pager);
	}

	/** The current page's view, or the given page's after a swipe to it. */
	public static View page(FragmentActivity a, int swipe) {
		// A negative swipe keeps the current page; either way the looper idles so the current
		// item's fragment exists before the lookup.
		if (swipe >= 0)
			pager(a).setCurrentItem(swipe);
		AppTestSupport.idle(10);
		// The pager's fragment adapter tags each page android:switcher:<pager id>:<position>,
		// which is how the current item's fragment is found.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager(a).getCurrentItem()).getView();
	}

	/** The season page's own layout, whose click is SeasonButton (the fragment's view wraps it). */
	public static View season(SeasonSelectLevelActivity s) {
		return (View) page(s, -1).findViewById(R.id.seasonText).getParent();
	}


	/** Right arrow to the end checking each page, swipes back, left arrow to the start. */
	@Test
	public void elevenSeasonsArrowsAndSwipes() {
		SeasonSelectLevelActivity s = open();
		assertEquals(11, pager(s).getAdapter().getCount());
		View left = s.findViewById(R.id.arrow_left), right = s.findViewById(R.id.arrow_right);
		for (int i = 0; i < 11; i++) {
			assertEquals(i, pager(s).getCurrentItem());
			View page = page(s, -1);
			assertEquals(SeasonLevelFragment.seasonTitles[i], text(page, R.id.seasonText));
			// Season i spans levels 80i+1 to 80i+80, capped at 832: for i = 10 that is 801 to 832,
			// so the last season's solved count shows 32 levels and the others show 80.
			assertEquals("از مرحله " + fa(80 * i + 1) + " تا " + fa(Math.min(80 * i + 80, 832)), text(page, R.id.levelNumberText));
			assertEquals("مراحل حل شده :\n۰ از " + fa(i < 10 ? 80 : 32) + " مرحله", text(page, R.id.solvedText));
			// Only season 0 is unlocked and lacks a left arrow; only season 10 lacks a right
			// arrow.
			assertEquals(i == 0 ? View.GONE : View.VISIBLE, page.findViewById(R.id.lock).getVisibility());
			assertEquals(i == 0 ? View.GONE : View.VISIBLE, left.getVisibility());
			assertEquals(i == 10 ? View.GONE : View.VISIBLE, right.getVisibility());
			if (i < 10)
				right.performClick();
		}
		// Swiping back from page 9 to page 1, without the arrows, must still keep both arrows
		// shown.
		for (int i = 9; i > 0; i--) {
			page(s, i);
			assertEquals(View.VISIBLE, left.getVisibility());
			assertEquals(View.VISIBLE, right.getVisibility());
		}
		left.performClick();
		page(s, -1);
		assertEquals(0, pager(s).getCurrentItem());
		assertEquals(View.GONE, left.getVisibility());
	}

	@Test
	public void lockedSeasonToastsFirstOpensItsLevels() {
		SeasonSelectLevelActivity s = open();
		s.findViewById(R.id.arrow_right).performClick();
		// Season 1 is locked, so the click only toasts and starts no activity.
		season(s).performClick();
		assertEquals("قفل", AppTestSupport.toast().getText().toString());
		assertNull(shadowOf(s).getNextStartedActivity());
		s.findViewById(R.id.arrow_left).performClick();
		// Back on season 0, the same click starts SelectLevelActivity with season 0 as its int
		// extra.
		season(s).performClick();
		Intent grid = shadowOf(s).getNextStartedActivity();
		assertEquals(SelectLevelActivity.class.getName(), grid.getComponent().getClassName());
		assertEquals(0, grid.getIntExtra("season", -1));
	}
}
