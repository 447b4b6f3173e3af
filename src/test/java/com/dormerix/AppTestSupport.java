package com.dormerix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dormerix.ghalatnameh.R;
import com.dormerix.main.MainActivity;
import com.dormerix.main.SplashScreen;
import com.dormerix.service.SetDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What the host does for the tests: launching, delivering started services and posted work. */
public final class AppTestSupport {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main thread's posted work, delayed work up to the given milliseconds included. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets MediaPlayer.create play the app's raw sounds on the host. */
	public static void allowSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** The text view of the app's last (custom) toast. */
	public static TextView toast() {
		return ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
	}

	/** Creates the activity the given one started last, as Android would, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			return null;
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs an IntentService for the intent on this thread, as its worker thread would. */
	public static <T extends IntentService> T runService(Class<T> type, Intent intent) {
		return Robolectric.buildIntentService(type, intent).create().handleIntent().get();
	}

	/**
	 * Starts the app from the launcher as a user does: the splash screen, then the main menu it
	 * opens; the level service the splash started then finishes (it takes far longer than the
	 * splash's 1 ms) and its broadcast reaches the menu.
	 */
	public static MainActivity launch() {
		Application app = app();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		idle(10);
		MainActivity main = next(splash);
		Intent service = shadowOf(app).peekNextStartedService();
		if (service != null && service.getComponent().getClassName().equals(SetDatabase.class.getName()))
			runService(SetDatabase.class, shadowOf(app).getNextStartedService());
		idle(10);
		return main;
	}
}
