/*
 * Robolectric tests cover the rewarded video offer on four screens. A free button blinks when an
 * ad is known to be available; its dialog's show button starts VideoActivity for request code 36,
 * and a fully watched result pays 30 coins. Each check's time and answer are cached in preferences
 * under lastAdCheckTimeKey and adAvailableKey. stale clears both so the next screen checks again,
 * network switches between the network present at setUp and none, and play runs the video and
 * hands its result back to the screen.
 */
package com.dormerix.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.dormerix.AppTestSupport;
import com.dormerix.ghalatnameh.R;
import com.dormerix.pager.SelectLevelActivity;
import com.dormerix.seasonpager.SeasonSelectLevelActivity;

import ir.tapsell.tapsellvideosdk.developer.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
	SharedPreferences prefs;
	ConnectivityManager cm;
	/**
	 * The active network seen at setUp, kept so network(true) can restore it.
	 */
	NetworkInfo up;

	@Before
	public void setUp() {
		AppTestSupport.allowSounds();
		prefs = PreferenceManager.getDefaultSharedPreferences(AppTestSupport.app());
		cm = (ConnectivityManager) AppTestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		up = cm.getActiveNetworkInfo();
	}

	int coins() {
		return Integer.parseInt(prefs.getString(MainActivity.scoreKey, ""));
	}

	void network(boolean on) {
		shadowOf(cm).setActiveNetworkInfo(on ? up : null);
	}

	static boolean blinking(Activity a) {
		View b = a.findViewById(R.id.FreeButtonID);
		Animation anim = b.getAnimation();
		// Blinking means shown and animated by an endless AlphaAnimation that hasn't ended.
		return b.isShown() && anim instanceof AlphaAnimation && anim.getRepeatCount() == Animation.INFINITE
				&& !anim.hasEnded();
	}

	/** Forgets the last ad check, as after 10 minutes. */
	void stale() {
		prefs.edit().remove(MainActivity.lastAdCheckTimeKey).remove(MainActivity.adAvailableKey).commit();
	}

	/** Taps the free button and "show"; returns the video started for request code 36. */
	ShadowActivity.IntentForResult tapShow(Activity screen) {
		screen.findViewById(R.id.FreeButtonID).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.show).performClick();
		// The video must be started for a result with request code 36, which the screen uses to
		// match the reply.
		ShadowActivity.IntentForResult video = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(36, video.requestCode);
		return video;
	}

	/** Plays the video (to its end, or left early) and hands its answer to the screen. */
	void play(Activity screen, ShadowActivity.IntentForResult started, boolean toEnd) {
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started.intent).setup().get();
		// To the end: idle for the video's full LENGTH_MS; left early: press back unless the video
		// already finished.
		if (toEnd)
			AppTestSupport.idle(VideoActivity.LENGTH_MS);
		else if (!video.isFinishing())
			video.onBackPressed();
		assertTrue(video.isFinishing());
		// Delivers the video's result code and intent to the screen, as the system would.
		shadowOf(screen).receiveResult(started.intent, shadowOf(video).getResultCode(),
				shadowOf(video).getResultIntent());
	}

	/** The main path on one screen: checked, blinking, watched to the end: 30 coins once, hidden. */
	void paysForWatchedVideo(Activity screen) {
		AppTestSupport.idle(10);
		// The short idle lets the screen's check finish, which stamps a time.
		assertTrue(prefs.getLong(MainActivity.lastAdCheckTimeKey, 0) > 0);
		assertTrue(blinking(screen));
		int before = coins();
		play(screen, tapShow(screen), true);
		assertEquals(before + 30, coins());
		assertEquals("30 سکه دریافت شد!", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.findViewById(R.id.FreeButtonID).isShown());
	}

	@Test
	public void mainMenu() {
		paysForWatchedVideo(AppTestSupport.launch());
	}

	@Test
	public void seasonScreen() {
		MainActivity main = AppTestSupport.launch();
		// Clears the menu's cached answer so the season screen has to check for itself.
		stale();
		main.findViewById(R.id.startButton).performClick();
		Activity season = AppTestSupport.next(main);
		assertTrue(season instanceof SeasonSelectLevelActivity);
		paysForWatchedVideo(season);
	}

	@Test
	public void levelScreen() {
		AppTestSupport.launch();
		stale();
		paysForWatchedVideo(Robolectric.buildActivity(SelectLevelActivity.class,
				new Intent().putExtra("season", 0)).setup().get());
	}

	@Test
	public void gameScreen() {
		AppTestSupport.launch();
		stale();
		GameActivity game = Robolectric.buildActivity(GameActivity.class,
				new Intent().putExtra("level", 0)).setup().get();
		paysForWatchedVideo(game);
		// The button must stay hidden after a further idle.
		AppTestSupport.idle(10);
		assertFalse(game.findViewById(R.id.FreeButtonID).isShown());
	}

	@Test
	public void noConnectionKeepsButtonHidden() {
		network(false);
		MainActivity main = AppTestSupport.launch();
		// With no network a check still runs, stamps a time and stores false.
		assertTrue(prefs.getLong(MainActivity.lastAdCheckTimeKey, 0) > 0);
		assertFalse(main.findViewById(R.id.FreeButtonID).isShown());
		assertFalse(prefs.getBoolean(MainActivity.adAvailableKey, true));
	}

	@Test
	public void insideTenMinutesCachedAnswerDecides() {
		AppTestSupport.launch();
		long checked = prefs.getLong(MainActivity.lastAdCheckTimeKey, 0);
		// Launch cached "available"; inside the window that answer is used without a new check, so
		// the button blinks.
		network(false); // an asked network would now say no
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.idle(10);
		assertTrue(blinking(again));
		prefs.edit().putBoolean(MainActivity.adAvailableKey, false).commit();
		network(true);
		again = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.idle(10);
		assertFalse(again.findViewById(R.id.FreeButtonID).isShown());
		// The cached false wins over a working network, and the check time is not renewed.
		assertEquals(checked, prefs.getLong(MainActivity.lastAdCheckTimeKey, 0));
	}

	@Test
	public void failedVideosShowToastAndPayNothing() {
		MainActivity main = AppTestSupport.launch();
		int before = coins();
		// Leaving early gives the watch-to-the-end toast, no coins, and hides the button.
		play(main, tapShow(main), false); // left before the end
		assertEquals("خطا، برای دریافت 30 سکه، ویدئو را تا انتها تماشا کنید", ShadowToast.getTextOfLatestToast());
		assertFalse(main.findViewById(R.id.FreeButtonID).isShown());
		AppTestSupport.idle(10);
		ShadowActivity.IntentForResult started = tapShow(main);
		// The network drops before the result arrives, which gives the no-connection toast.
		network(false);
		play(main, started, true);
		assertEquals("اتصال برقرا نشد", ShadowToast.getTextOfLatestToast());
		// Calls onActivityResult directly with extras saying connected but no ad available, which
		// gives the no-ad toast.
		shadowOf(main).callOnActivityResult(36, Activity.RESULT_CANCELED, new Intent()
				.putExtra("TAPSELL_DIRECT_CONNECTED_RESPONSE", true)
				.putExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE", false));
		assertEquals("تبلیغ یافت نشد", ShadowToast.getTextOfLatestToast());
		assertEquals(before, coins());
	}

	@Test
	public void fullVersionMakesNoCheck() {
		// With firstLevelSolvedKey "yes", launch makes no ad check: no time is stored and nothing
		// blinks.
		prefs.edit().putString(MainActivity.firstLevelSolvedKey, "yes").commit();
		MainActivity main = AppTestSupport.launch();
		assertFalse(prefs.contains(MainActivity.lastAdCheckTimeKey));
		assertFalse(blinking(main));
	}
}
