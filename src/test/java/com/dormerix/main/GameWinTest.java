/*
 * One Robolectric test plays level 0 twice by tapping suggestion tiles in the order of the
 * answer's letters, then checks coins, the end dialog, storage and the next screen. Round 0 closes
 * the tutorial, wins and follows "next level"; round 1 replays the solved level and leaves through
 * "back". The score is kept as text in the default preferences under MainActivity.scoreKey.
 */
package com.dormerix.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.dormerix.AppTestSupport;
import com.dormerix.data.LevelDao;
import com.dormerix.data.LevelData;
import com.dormerix.ghalatnameh.R;
import com.dormerix.pager.SelectLevelActivity;
import com.dormerix.service.SetDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameWinTest {

	/**
	 * Taps level 1's suggestions in the answer's order; a replay of the solved level pays nothing.
	 * The end dialog's "why" shows the hint; "next level" opens level 2, "back" the level list.
	 */
	@Test
	public void firstLevelWonByTappingTheAnswer() {
		AppTestSupport.allowSounds();
		AppTestSupport.launch();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppTestSupport.app());
		int score = Integer.parseInt(prefs.getString(MainActivity.scoreKey, ""));
		for (int round = 0; round < 2; round++) {
			Intent intent = new Intent(AppTestSupport.app(), GameActivity.class).putExtra("level", 0);
			GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
			if (round == 0) // the level's tutorial
				ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
			String answer = game.currentLevel.answer;
			// Spaces are dropped since no tile carries them.
			for (char c : answer.replace(" ", "").toCharArray()) {
				int i = 0;
				// Takes the first tile with this letter still unused ('0' in usedLetters), so
				// repeated letters use separate tiles.
				while (game.currentLevel.letters.charAt(i) != c || game.currentLevel.usedLetters.charAt(i) != '0')
					i++;
				View tile = game.findViewById(game.getResources().getIdentifier(
						String.format("suggestionImage%02d", i), "id", game.getPackageName()));
				tile.performClick();
				AppTestSupport.idle(1000);
			}
			// Checked against the starting score both rounds: the first win pays 35 and the replay
			// adds nothing.
			assertEquals(score + 35, Integer.parseInt(prefs.getString(MainActivity.scoreKey, "")));
			Dialog end = ShadowDialog.getLatestDialog();
			assertTrue(end.isShowing());
			assertEquals(answer, ((TextView) end.findViewById(R.id.answer_text)).getText().toString());
			// The score line appears only on the first win.
			assertEquals(round == 0 ? View.VISIBLE : View.GONE, end.findViewById(R.id.score).getVisibility());
			LevelDao dao = new LevelDao(AppTestSupport.app());
			dao.open();
			LevelData solved = dao.loadLevel(0);
			assertEquals("1", solved.solved);
			assertEquals("0", dao.loadLevel(1).locked);
			dao.close();
			end.findViewById(R.id.why).performClick();
			assertEquals(SetDatabase.messages[0], AppTestSupport.toast().getText().toString());
			end.findViewById(round == 0 ? R.id.next_level : R.id.back_menu).performClick();
			intent = shadowOf(game).getNextStartedActivity();
			assertEquals((round == 0 ? GameActivity.class : SelectLevelActivity.class).getName(),
					intent.getComponent().getClassName());
			// Round 0 expects "level" 1 for the next game; round 1 expects "last_level" 0 for the
			// level list.
			assertEquals(1 - round, intent.getIntExtra(round == 0 ? "level" : "last_level", -1));
			assertTrue(game.isFinishing());
		}
	}
}
