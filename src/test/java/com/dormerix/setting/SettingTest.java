/*
 * Tests the settings screen opened from the menu, whose four spinners set background, sound, font
 * and animations. Cancel must leave the stored preferences unchanged. Save must store the choices,
 * and the menu must then use them for its background and toast font. The sound button must preview
 * each sound on a MediaPlayer that is released once it has played.
 */
package com.dormerix.setting;

import static com.dormerix.AppTestSupport.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormerix.AppTestSupport;
import com.dormerix.ghalatnameh.R;
import com.dormerix.main.MainActivity;
import com.dormerix.main.MenuTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * Its order matches the positions choose takes and the digits the tests build from the
	 * selections.
	 */
	static final int[] SPINNERS = {R.id.spinner_background, R.id.spinner_sound, R.id.spinner_font, R.id.spinner_anim};

	static SettingActivity open(MainActivity main) {
		return AppTestSupport.next(MenuTest.tap(main, "SettingButton"));
	}

	/**
	 * Sets only the first items.length spinners, so choose(s, 2, sound) leaves font and animations
	 * as they were.
	 */
	static void choose(SettingActivity s, int... items) {
		for (int i = 0; i < items.length; i++)
			((Spinner) s.findViewById(SPINNERS[i])).setSelection(items[i]);
		AppTestSupport.idle(100);
	}

	/** Cancel drops the choices, Save stores them; back on the menu its background and toast font follow. */
	@Test
	public void saveKeepsAndCancelDropsTheChoices() {
		MainActivity main = AppTestSupport.launch();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
		for (int button : new int[] {R.id.cancel, R.id.ok}) {
			SettingActivity s = open(main);
			String shown = "";
			for (int id : SPINNERS)
				shown += ((Spinner) s.findViewById(id)).getSelectedItemPosition();
			// Every opening shows 2, 0, 2, 0, so the second pass shows that the cancelled choices
			// did not stick.
			assertEquals("2020", shown);
			choose(s, 0, 3, 1, 1);
			s.findViewById(button).performClick();
			assertTrue(s.isFinishing());
			// Save stores 0, 3 and 1, and animation position 1 is stored as false; after Cancel
			// the values read back are 2, 0, 2 and true instead of the choices.
			assertEquals(button == R.id.ok ? "031false" : "202true", "" + prefs.getInt(SettingActivity.backgroundKey, -1)
					+ prefs.getInt(SettingActivity.soundKey, -1) + prefs.getInt(SettingActivity.fontKey, -1)
					+ prefs.getBoolean(SettingActivity.animKey, true));
		}
		// Once the menu is resumed it shows the saved choices: background 0 is background01, and
		// font 1 is the abolfazl face on the toast.
		new Instrumentation().callActivityOnResume(main); // back on the menu
		assertEquals(R.drawable.background01, MenuTest.resId(main.findViewById(R.id.MainLayout).getBackground()));
		main.findViewById(R.id.notif).performClick();
		TextView text = AppTestSupport.toast();
		assertEquals("fonts/abolfazl.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
	}

	/** The preview plays the chosen sound, and nothing for "no sound"; each player is released after. */
	@Test
	public void soundPreviewPlaysTheChoice() {
		AppTestSupport.allowSounds();
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		SettingActivity s = open(AppTestSupport.launch());
		for (int sound = 0; sound < 5; sound++) {
			choose(s, 2, sound);
			s.findViewById(R.id.sound).performClick();
			// Sounds 0 to 3 each add one player, but sound 4, which is no sound, adds none. The
			// count therefore stops at 4, and the last player is still the one from sound 3.
			assertEquals(Math.min(sound + 1, 4), players.size());
			MediaPlayer last = players.get(players.size() - 1);
			assertTrue(sound == 4 || last.isPlaying());
			assertEquals(SettingActivity.soundResIds[Math.min(sound, 3)].intValue(), shadowOf(last).getSourceResId());
		}
		AppTestSupport.idle(200); // each sound has played out and let its player go
		for (MediaPlayer player : players)
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
