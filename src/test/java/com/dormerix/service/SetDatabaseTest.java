/*
 * Checks the level table that the SetDatabase service fills. Launching must fill it once with 832
 * rows and set the menu's flag. LevelDao must write every public LevelData field and read it back.
 * Each stored level's letters and slots must spell its own answer, with no two answers the same.
 */
package com.dormerix.service;

import static org.junit.Assert.*;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.dormerix.AppTestSupport;
import com.dormerix.data.LevelDao;
import com.dormerix.data.LevelData;
import com.dormerix.main.GameActivity;
import com.dormerix.main.MainActivity;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetDatabaseTest {

	private LevelDao openDao() {
		LevelDao dao = new LevelDao(AppTestSupport.app());
		dao.open();
		return dao;
	}

	/** The launcher starts the service; its broadcast reaches the menu; a second run adds no rows. */
	@Test
	public void fillsTheTableOnceAndTellsTheMenu() {
		AppTestSupport.launch();
		assertEquals("yes", PreferenceManager.getDefaultSharedPreferences(AppTestSupport.app())
				.getString(MainActivity.setDataKey, ""));
		LevelDao dao = openDao();
		assertEquals(832, dao.getLevelCount());
		LevelData first = dao.loadLevel(0);
		// Only level 0 starts with all four flags at 0; the first and last of the others start
		// locked.
		assertEquals("0000", first.locked + first.solved + first.skipped + first.hintShown);
		assertEquals("1", dao.loadLevel(1).locked);
		assertEquals("1", dao.loadLevel(831).locked);
		// A second run of the service must leave 832 rows, so a rerun adds no duplicates.
		AppTestSupport.runService(SetDatabase.class, new Intent(AppTestSupport.app(), SetDatabase.class));
		assertEquals(832, dao.getLevelCount());
		dao.close();
	}

	/** Every column is written and read back under LevelData's one name for it. */
	@Test
	public void levelDaoRoundTripsEveryField() throws Exception {
		LevelDao dao = openDao();
		LevelData data = new LevelData();
		for (String suffix : new String[] {"-a", "-b"}) {
			for (Field f : LevelData.class.getFields())
				f.set(data, f.getName().equals("levelId") ? "900" : f.getName() + suffix);
			if (suffix.equals("-a"))
				dao.insertLevel(data);
			else
				dao.updateLevel(data, 900);
			LevelData back = dao.loadLevel(900);
			for (Field f : LevelData.class.getFields())
				assertEquals(f.get(data), f.get(back));
		}
		// This test never runs the service, so a single row shows that the update replaced the
		// inserted row instead of adding one.
		assertEquals(1, dao.getLevelCount());
		dao.close();
	}

	/** Each stored level can be solved: its slots, filled as correctSlots says, spell its answer. */
	@Test
	public void everyLevelLayoutHoldsItsAnswer() {
		AppTestSupport.runService(SetDatabase.class, new Intent(AppTestSupport.app(), SetDatabase.class));
		// Built only for its letter-to-drawable lookups, where 0 means a letter has no image.
		GameActivity tiles = new GameActivity();
		Set<String> answers = new HashSet<String>();
		LevelDao dao = openDao();
		for (int i = 0; i < 832; i++) {
			LevelData d = dao.loadLevel(i);
			String where = "level " + i + " " + d.answer;
			assertTrue(where, answers.add(d.answer));
			assertFalse(where, SetDatabase.messages[i].isEmpty());
			assertEquals(where, 24, d.letters.length());
			for (char c : d.letters.toCharArray())
				assertNotEquals(where, 0, tiles.getSuggestionLetterDrawable(c));
			StringBuilder spelled = new StringBuilder();
			Set<Character> used = new HashSet<Character>();
			// Each of the 22 slots is one of three kinds. A '!' in slotChars marks an unused slot,
			// stored as '0' with '!'. A correct of '0' marks a blank slot '1', spelled as a space.
			// Any other correct marks a letter slot '2' and indexes letters from 'A', each index
			// used once: 'C' spells letters.charAt(2).
			for (int k = 0; k < 22; k++) {
				char slot = d.slots.charAt(k), correct = d.correctSlots.charAt(k);
				if (d.slotChars.charAt(k) == '!') {
					assertEquals(where, "0!", "" + slot + correct);
				} else if (correct == '0') {
					assertEquals(where, '1', slot);
					spelled.append(' ');
				} else {
					assertEquals(where, '2', slot);
					assertTrue(where, used.add(correct));
					char letter = d.letters.charAt(correct - 'A');
					assertNotEquals(where, 0, tiles.getAnswerLetterDrawable(letter));
					spelled.append(letter);
				}
			}
			assertEquals(where, d.answer, spelled.toString());
		}
		dao.close();
		// The two name tables hold 1664 entries between them, twice the level count.
		assertEquals(832 * 2, SetDatabase.ideaNames.length + SetDatabase.designerNames.length);
	}
}
