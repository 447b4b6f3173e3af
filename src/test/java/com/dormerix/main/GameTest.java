/*
 * Robolectric tests drive GameActivity through its suggestion tiles, answer slots and help
 * buttons, checking both the views and the LevelData kept by LevelDao. setUp lets sounds play and
 * launches the app before each test. Each test then builds a level with open, which stores the
 * activity in the shared game field that view, tap and the assertions read. Most tests close the
 * level's first dialog with ok and idle after each tap so animations finish. stored reloads a
 * level from the database, so tests compare what was saved with the in-memory game.currentLevel.
 */
package com.dormerix.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormerix.AppTestSupport;
import com.dormerix.data.LevelDao;
import com.dormerix.data.LevelData;
import com.dormerix.ghalatnameh.R;
import com.dormerix.service.SetDatabase;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Set by every open call; helpers and assertions always act on the activity opened last.
	 */
	GameActivity game;

	@Before
	public void setUp() {
		AppTestSupport.allowSounds();
		AppTestSupport.launch();
	}

	/**
	 * Builds the activity and drives it to resumed, passing n as the "level" extra; opening the
	 * same level again is how tests check what survives a restart.
	 */
	GameActivity open(int n) {
		return game = Robolectric.buildActivity(GameActivity.class,
				new Intent(AppTestSupport.app(), GameActivity.class).putExtra("level", n)).setup().get();
	}

	/**
	 * Finds a view by resource name made of name plus a two-digit index, e.g. "suggestionImage"
	 * and 3 give the id suggestionImage03.
	 */
	View view(String name, int i) {
		return game.findViewById(game.getResources().getIdentifier(String.format("%s%02d", name, i), "id", game.getPackageName()));
	}

	/**
	 * Compares images by the drawable resource they were created from; v must be an ImageView or
	 * the cast throws.
	 */
	static int res(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	/** Taps the game's button with this label; returns the latest dialog. */
	Dialog tap(String label) {
		ArrayList<View> found = new ArrayList<>();
		// Searches the whole window by visible text; if no view carries the label, get(0) throws
		// and the test fails.
		game.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// Returns the latest dialog even when the click showed none, so callers can compare
		// identities to see whether a new one appeared.
		return ShadowDialog.getLatestDialog();
	}

	static void ok() {
		// Confirms or closes the most recent dialog through its R.id.ok button, both for tutorials
		// and for paid help.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
	}


	static LevelData stored(int n) {
		// A fresh DAO per call, closed afterwards, so the result reflects only what was written to
		// storage.
		LevelDao dao = new LevelDao(AppTestSupport.app());
		dao.open();
		LevelData l = dao.loadLevel(n);
		dao.close();
		return l;
	}

	/** Suggestions fill the first empty slot; a tapped slot gives its letter back, kept on reopening. */
	@Test
	public void placeAndTakeBack() {
		open(0);
		ok();
		LevelData l = game.currentLevel;
		// Each tapped tile goes to the first empty slot, so two taps fill slots 0 and 1 in tap
		// order.
		for (int i = 0; i < 2; i++) {
			view("suggestionImage", i).performClick();
			AppTestSupport.idle(1000);
		}
		assertEquals(View.INVISIBLE, view("suggestionImage", 1).getVisibility());
		assertEquals(game.getAnswerLetterDrawable(l.letters.charAt(1)), res(view("answer_text_", 1)));
		assertEquals(l.letters.substring(0, 2), l.slotChars.substring(0, 2));
		// Tapping a filled slot gives its letter back: its tile shows again and the slot empties,
		// while slot 1 keeps its letter.
		view("answer_text_", 0).performClick();
		AppTestSupport.idle(1000);
		assertEquals(View.VISIBLE, view("suggestionImage", 0).getVisibility());
		assertEquals(View.INVISIBLE, view("answer_text_", 0).getVisibility());
		open(0);
		// The reopened level reads slots from storage: '2' marks an empty slot and 'A' plus a tile
		// index marks a filled one, so slot 1 holding tile 1 gives "2B2".
		assertEquals("2B2", stored(0).slots.substring(0, 3));
		assertEquals(View.VISIBLE, view("suggestionImage", 0).getVisibility());
		// Tile 2 goes to the first empty slot, slot 0, not after slot 1, turning "2B2" into "CB2".
		view("suggestionImage", 2).performClick();
		assertEquals("CB2", game.currentLevel.slots.substring(0, 3));
	}

	/** Each use hides up to 8 letters the answer doesn't take; then "nothing more", without a dialog. */
	@Test
	public void removeLettersHidesOnlyWrongOnes() {
		open(0);
		ok();
		// One char per tile; the loop below requires every hidden tile to be '0' here, so '0'
		// marks letters the answer doesn't use.
		String needed = game.currentLevel.removableLetters;
		Dialog asked = null;
		for (int use = 1; use <= 3; use++) {
			// Each paid use must show a new confirmation dialog, different from the one before.
			assertNotSame(asked, asked = tap("حذف حروف"));
			ok();
			int hidden = 0;
			for (int i = 0; i < 24; i++)
				if (view("suggestionImage", i).getVisibility() != View.VISIBLE) {
					assertEquals('0', needed.charAt(i));
					hidden++;
				}
			// Hidden tiles grow 8, 16, then 21: this level has 21 removable tiles, so the third
			// use hides only the last 5.
			assertEquals(Math.min(8 * use, 21), hidden);
		}
		// A fourth tap opens no new dialog and only shows a toast.
		assertSame(asked, tap("حذف حروف"));
		assertEquals("بیشتر از این نمیشه!", AppTestSupport.toast().getText().toString());
		// Once all are removed, storage holds '2' wherever there was '0'.
		assertEquals(needed.replace('0', '2'), stored(0).removableLetters);
	}

	/** The chosen slot gets its letter (moved from another slot) on green, and keeps it. */
	@Test
	public void showOneLetterFillsTheChosenSlotForGood() {
		open(0);
		ok();
		LevelData l = game.currentLevel;
		// correctSlots char k minus 'A' is the index of the tile holding the answer's letter k;
		// that tile lands in slot 0, the wrong slot, so the reveal must move it.
		view("suggestionImage", l.correctSlots.charAt(1) - 'A').performClick();
		AppTestSupport.idle(1000);
		((Spinner) tap("یک حرف").findViewById(R.id.spinner_show)).setSelection(1);
		AppTestSupport.idle(10);
		ok();
		// Checked twice: the second pass follows a tap on the revealed slot, which must not give
		// its letter back.
		for (int k = 0; k < 2; k++) {
			assertEquals(l.answer.charAt(1), l.slotChars.charAt(1));
			assertEquals(View.VISIBLE, view("answer_text_", 1).getVisibility());
			assertEquals(game.getAnswerLetterDrawable(l.answer.charAt(1)), res(view("answer_text_", 1)));
			assertEquals(R.drawable.answer_green_background, res(view("answer_bg_", 1)));
			view("answer_text_", 1).performClick();
			AppTestSupport.idle(1000);
		}
		// The letter was moved out of slot 0, not copied, so slot 0 is empty.
		assertEquals(' ', l.slotChars.charAt(0));
		assertEquals(View.INVISIBLE, view("answer_text_", 0).getVisibility());
		assertEquals('1', stored(0).revealed.charAt(1));
	}

	static Bitmap drawn(View v) {
		// Draws the view into a new bitmap of its laid-out size so pixels can be sampled; a
		// zero-sized view would make createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** On screen each tile shows its letter, and a revealed slot's frame is green, a typed one's not. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tilesShowLettersAndRevealedSlotsAGreenFrame() {
		// Starts from the reveal test's state, then fills slot 0 by tapping its correct tile, so
		// slot 0 is typed and slot 1 revealed.
		showOneLetterFillsTheChosenSlotForGood();
		view("suggestionImage", game.currentLevel.correctSlots.charAt(0) - 'A').performClick();
		AppTestSupport.idle(1000);
		for (int i = 0; i < 2; i++) {
			Bitmap slot = drawn((View) view("answer_text_", i).getParent());
			// A pixel two in from the left edge at mid height stands for the frame; green above
			// twice red must hold only for the revealed slot 1.
			int frame = slot.getPixel(2, slot.getHeight() / 2);
			assertEquals(i == 1, Color.green(frame) > 2 * Color.red(frame));
			assertNotEquals(frame, slot.getPixel(slot.getWidth() / 2, slot.getHeight() / 2));
		}
		for (int i = 0; i < 24; i++) {
			Bitmap tile = drawn(view("suggestionImage", i));
			// edge, a pixel near the top centre, is taken as background; marks counts pixels in
			// the central half of the tile that differ from it.
			int w = tile.getWidth(), h = tile.getHeight(), edge = tile.getPixel(w / 2, 1), marks = 0;
			for (int x = w / 4; x < 3 * w / 4; x++)
				for (int y = h / 4; y < 3 * h / 4; y++)
					if (tile.getPixel(x, y) != edge)
						marks++;
			// More than 1/40 of the tile's area must differ, e.g. a 100x100 tile needs over 250
			// marked pixels.
			assertTrue("tile " + i, marks > w * h / 40);
		}
	}

	@Test
	public void helpShowsTheLevelsHint() {
		open(3);
		// This level has no tutorial, so the ok after the tap confirms the help itself.
		tap("راهنما");
		ok();
		assertEquals(SetDatabase.messages[3], AppTestSupport.toast().getText().toString());
	}

	/** Skip: end dialog without answer; skip with answer: with it; both unlock the next level. */
	@Test
	public void skipsUnlockTheNextLevel() {
		// Pass 0 uses the plain skip and pass 1 the skip that shows the answer.
		for (int n = 0; n < 2; n++) {
			open(n);
			ok();
			tap(n == 0 ? "رد مرحله" : "نمایش جواب");
			ok();
			Dialog end = ShadowDialog.getLatestDialog();
			TextView answer = end.findViewById(R.id.answer_text);
			assertTrue(end.isShowing());
			assertEquals(n == 0 ? View.INVISIBLE : View.VISIBLE, answer.getVisibility());
			assertEquals(n == 0 ? "" : game.currentLevel.answer, answer.getText().toString());
			assertEquals(n == 0 ? View.GONE : View.VISIBLE, end.findViewById(R.id.why).getVisibility());
			assertEquals(View.GONE, end.findViewById(R.id.score).getVisibility());
			// Both unlock the next level, but solved stays "0" after a plain skip and becomes "1"
			// when the answer was shown.
			assertEquals("0", stored(n + 1).locked);
			assertEquals("" + n, stored(n).solved);
		}
	}

	@Test
	public void pictureShowsFullScreenUntilTapped() {
		// Level 5 has no tutorial, so the picture tap opens GameActivity.dialog, a static field,
		// at once.
		open(5).findViewById(R.id.level_pic).performClick();
		Dialog d = GameActivity.dialog;
		View pic = d.findViewById(R.id.iv_preview_image);
		AppTestSupport.idle(10);
		assertEquals(GameActivity.levelPictures[5], res(pic));
		// Full screen: the picture's height equals the window's decor view height.
		assertEquals(game.getWindow().getDecorView().getHeight(), pic.getHeight());
		pic.performClick();
		assertFalse(d.isShowing());
	}

	/** Level 1's tutorial, then level 2's, each until its OK; none on level 3. */
	@Test
	public void tutorialsOnLevelsOneAndTwo() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppTestSupport.app());
		for (int n = 0; n < 3; n++) {
			// Each level is opened three times: on levels 0 and 1 the tutorial shows on both opens
			// before its OK and on none after it, adding 2 dialogs.
			int shown = ShadowDialog.getShownDialogs().size();
			open(n);
			open(n);
			if (n < 2)
				ok();
			open(n);
			assertEquals(shown + (n < 2 ? 2 : 0), ShadowDialog.getShownDialogs().size());
			// learn2DataKey becomes "yes" only after level 1's tutorial is confirmed, and
			// learnDataKey after level 0's.
			assertEquals(n > 0 ? "yes" : "", prefs.getString(GameActivity.learn2DataKey, ""));
		}
		assertEquals("yes", prefs.getString(GameActivity.learnDataKey, ""));
	}

	@Test
	public void creditsLineOnlyForLevelsWithCredits() {
		for (int n : new int[] {0, 9, 19, 29}) {
			TextView line = open(n).findViewById(R.id.IdeaTextView);
			String text = line.getText().toString();
			// Level 0 alone hides the line, yet every level's text holds both its idea and
			// designer names.
			assertEquals(n > 0, line.getVisibility() == View.VISIBLE);
			assertTrue(text.contains(SetDatabase.ideaNames[n]) && text.contains(SetDatabase.designerNames[n]));
		}
	}
}
