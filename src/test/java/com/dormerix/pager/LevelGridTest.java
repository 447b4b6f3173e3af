/*
 * Robolectric tests cover SelectLevelActivity, the paged grid of one season's level tiles, reached
 * from SeasonSelectLevelActivity through SeasonTest helpers. Tiles are found by their tag, 0 to 15
 * on a page, and count as locked when their image came from R.drawable.lock. Tests change
 * LevelData through LevelDao, leave with a back key press and check that the rebuilt screen reads
 * the new state. next idles briefly after each switch so pages can lay out.
 */
package com.dormerix.pager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormerix.AppTestSupport;
import com.dormerix.data.LevelDao;
import com.dormerix.data.LevelData;
import com.dormerix.ghalatnameh.R;
import com.dormerix.main.BazaarLearnActivity;
import com.dormerix.main.GameActivity;
import com.dormerix.main.MainActivity;
import com.dormerix.seasonpager.SeasonSelectLevelActivity;
import com.dormerix.seasonpager.SeasonTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelGridTest {

	static <T extends Activity> T next(Activity from) {
		T a = AppTestSupport.next(from);
		AppTestSupport.idle(10);
		return a;
	}

	static ImageView tile(SelectLevelActivity g, int page, int tag) {
		return (ImageView) SeasonTest.page(g, page).findViewWithTag(String.valueOf(tag));
	}

	static boolean locked(ImageView tile) {
		return shadowOf(tile.getDrawable()).getCreatedFromResId() == R.drawable.lock;
	}

	static void back(Activity a) {
		// Down then up, as a real key press.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	static String started(Activity a) {
		// Consumes the next started activity and gives its class name, or null if none was
		// started.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void seasonOneGrid() {
		AppTestSupport.allowSounds();
		SeasonSelectLevelActivity s = SeasonTest.open();
		SeasonTest.season(s).performClick();
		SelectLevelActivity g = next(s);
		assertEquals(5, g.pager.getAdapter().getCount());
		// A fresh start opens only level 0: tile 0 of page 0, the one case where p + t is 0.
		for (int p = 4; p >= 0; p--)
			for (int t = 0; t < 16; t++)
				assertEquals(p + t > 0, locked(tile(g, p, t)));
		tile(g, 0, 1).performClick();
		assertEquals("قفل", AppTestSupport.toast().getText().toString());
		assertNull(started(g));
		((ViewGroup) g.findViewById(R.id.bottomBar)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals(BazaarLearnActivity.class.getName(), started(g));
		tile(g, 0, 0).performClick();
		// peek leaves the intent queued so next can still start the game.
		assertEquals(0, shadowOf(g).peekNextStartedActivity().getIntExtra("level", -1));
		GameActivity play = next(g);
		LevelDao dao = new LevelDao(play);
		dao.open();
		LevelData d = dao.loadLevel(0);
		// Marks level 0 solved and skipped and unlocks level 1 straight in storage; the grid built
		// after back must show both.
		d.solved = d.skipped = "1";
		dao.updateLevel(d, 0);
		d = dao.loadLevel(1);
		d.locked = "0";
		dao.updateLevel(d, 1);
		dao.close();
		back(play);
		g = next(play);
		assertEquals(View.VISIBLE, g.findViewById(R.id.check00).getVisibility());
		assertFalse(locked(tile(g, 0, 1)));
		assertTrue(locked(tile(g, 0, 2)));
		((ViewGroup) g.findViewById(R.id.topBar)).getChildAt(0).performClick();
		// The top bar's first child returns to the season list at season 0.
		assertEquals(0, SeasonTest.pager(next(g)).getCurrentItem());
	}

	/** Levels 1..100 open, 1..99 solved: both screens start at level 100's season and page. */
	@Test
	public void startsAtLastUnlockedLevelAndBackKeepsSeason() {
		MainActivity main = AppTestSupport.launch();
		LevelDao dao = new LevelDao(main);
		dao.open();
		// Levels 0 to 99 are unlocked and 0 to 98 solved, so level 99 is the last unlocked one.
		// After the first season's 80 levels it sits at position 19: page 1 (19 / 16), tile 3 (19
		// % 16).
		for (int i = 0; i < 100; i++) {
			LevelData d = dao.loadLevel(i);
			d.locked = "0";
			d.solved = d.skipped = i < 99 ? "1" : "0";
			dao.updateLevel(d, i);
		}
		dao.close();
		SeasonSelectLevelActivity s = SeasonTest.open(main);
		assertEquals(1, SeasonTest.pager(s).getCurrentItem());
		assertEquals(View.VISIBLE, s.findViewById(R.id.arrow_left).getVisibility());
		assertEquals("مراحل حل شده :\n۱۹ از ۸۰ مرحله", SeasonTest.text(SeasonTest.season(s), R.id.solvedText));
		// After picking season 0 and coming back, the season list must stay on season 0 rather
		// than jump to the last unlocked level's season.
		SeasonTest.page(s, 0);
		SeasonTest.season(s).performClick();
		SelectLevelActivity g = next(s);
		back(g);
		s = next(g);
		assertEquals(0, SeasonTest.pager(s).getCurrentItem());
		SeasonTest.page(s, 1);
		SeasonTest.season(s).performClick();
		g = next(s);
		assertEquals(5, g.pager.getAdapter().getCount());
		assertEquals(1, g.pager.getCurrentItem());
		// Tile 4 on that page is level 100, still locked.
		assertTrue(locked(tile(g, 1, 4)));
		tile(g, 1, 3).performClick();
		assertEquals(99, shadowOf(g).getNextStartedActivity().getIntExtra("level", -1));
		// If later seasons also hold 80 levels, last level 820 falls in season index 10 at
		// position 20, page 1, which matches the pager asserts below.
		ActivityController<SelectLevelActivity> last = Robolectric.buildActivity(SelectLevelActivity.class, new Intent().putExtra("last_level", 820)).setup();
		last.recreate(); // as on rotation: the pages still show season 11's (locked) levels
		g = last.get();
		AppTestSupport.idle(10);
		assertTrue(locked(tile(g, 1, 0)));
		assertEquals(2, g.pager.getAdapter().getCount());
		assertEquals(1, g.pager.getCurrentItem());
		((ViewGroup) g.findViewById(R.id.topBar)).getChildAt(0).performClick();
		s = next(g);
		// Back from that grid lands on season 10, the last one, so no right arrow is shown.
		assertEquals(10, SeasonTest.pager(s).getCurrentItem());
		assertEquals(View.GONE, s.findViewById(R.id.arrow_right).getVisibility());
	}
}
