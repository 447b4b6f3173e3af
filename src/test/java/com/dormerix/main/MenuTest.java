/*
 * Robolectric tests cover the main menu and the screens it opens: first start through
 * SplashScreen, menu buttons, the about and store-help screens and sending an idea. Buttons are
 * clicked through tap, which finds the view whose XML android:onClick names a handler, so tests
 * need no ids. started drains the app's queue of started services looking for one class. stored
 * joins six preference values into one string so one assert checks them all.
 */
package com.dormerix.main;

import static com.dormerix.AppTestSupport.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerix.AppTestSupport;
import com.dormerix.ghalatnameh.R;
import com.dormerix.seasonpager.SeasonSelectLevelActivity;
import com.dormerix.service.SetDatabase;
import com.dormerix.setting.SettingActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());

	/** Clicks the view whose android:onClick names the handler. */
	public static <T extends Activity> T tap(T a, String handler) {
		assertTrue(handler, tap(a.getWindow().getDecorView(), handler));
		return a;
	}

	/**
	 * Depth-first over the tree; matches only listeners Android makes for android:onClick (class
	 * name ending "DeclaredOnClickListener") whose mMethodName, read by reflection, equals
	 * handler, and returns false if none matches.
	 */
	static boolean tap(View v, String handler) {
		View.OnClickListener l = shadowOf(v).getOnClickListener();
		if (l != null && l.getClass().getName().endsWith("DeclaredOnClickListener")
				&& handler.equals(ReflectionHelpers.getField(l, "mMethodName")))
			return v.performClick();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (tap(((ViewGroup) v).getChildAt(i), handler))
				return true;
		return false;
	}

	public static int resId(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	static Intent started(Class<?> service) {
		// Each call consumes queued service intents until one for the class turns up, dropping
		// those before it; returns null once the queue is empty.
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; )
			if (i.getComponent().getClassName().equals(service.getName()))
				return i;
		return null;
	}

	MainActivity start() {
		// Starts as the launcher would, through SplashScreen, idles briefly, then returns the
		// activity the splash started.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		AppTestSupport.idle(10);
		return AppTestSupport.next(splash);
	}

	String stored() {
		// E.g. score "50", notifications "no", background 0, sound 0, font 1 and animations true
		// give "50no001true".
		return prefs.getString(MainActivity.scoreKey, "") + prefs.getString(MainActivity.notifKey, "")
				+ prefs.getInt(SettingActivity.backgroundKey, -1) + prefs.getInt(SettingActivity.soundKey, -1)
				+ prefs.getInt(SettingActivity.fontKey, -1) + prefs.getBoolean(SettingActivity.animKey, false);
	}

	/** Defaults and the bonus once; the tutorial, then the loading dialog until SetDatabase reports. */
	@Test
	public void firstStartSeedsOnceAndWaitsForTheLevels() {
		// A static flag, reset here so an earlier test's value can't leak in.
		MainActivity.loading = false;
		MainActivity main = start();
		// The first start seeds the defaults, including background index 2, which draws
		// background03.
		assertEquals("901yes202true", stored());
		assertEquals(R.drawable.background03, resId(main.findViewById(R.id.MainLayout).getBackground()));
		assertTrue(MainActivity.dialog.isShowing());
		// Loading starts only after the tutorial's OK.
		assertFalse(MainActivity.loading);
		MainActivity.dialog.findViewById(R.id.ok).performClick();
		assertTrue(MainActivity.loading && MainActivity.progressDialog.isShowing());
		// Runs the SetDatabase service the activity started, then idles so its report reaches
		// MainActivity and closes the progress dialog.
		AppTestSupport.runService(SetDatabase.class, started(SetDatabase.class));
		AppTestSupport.idle(10);
		assertFalse(MainActivity.loading || MainActivity.progressDialog.isShowing());
		// setDataKey "yes" marks the levels as built, so the next start starts no SetDatabase
		// service.
		assertEquals("yes", prefs.getString(MainActivity.setDataKey, ""));

		// commit writes at once, before the second start reads the values back; the existing
		// values must be kept, not reseeded.
		prefs.edit().putString(MainActivity.scoreKey, "50").putString(MainActivity.notifKey, "no")
				.putInt(SettingActivity.backgroundKey, 0).putInt(SettingActivity.fontKey, 1).commit();
		main = start();
		assertEquals("50no001true", stored());
		assertNull(started(SetDatabase.class));
		assertFalse(MainActivity.dialog.isShowing() || MainActivity.loading);
		assertEquals(R.drawable.background01, resId(main.findViewById(R.id.MainLayout).getBackground()));
		assertEquals(R.drawable.notif_off, resId(((ImageView) main.findViewById(R.id.notif)).getDrawable()));
	}

	@Test
	public void menuButtons() {
		MainActivity main = AppTestSupport.launch();
		// Handlers and screens pair by index; each tap must start the paired activity.
		String[] handlers = {"StartButton", "AboutButton", "SettingButton", "SendIdeaButton", "BuyButton"};
		Class<?>[] screens = {SeasonSelectLevelActivity.class, AboutActivity.class, SettingActivity.class,
				SendIdeaActivity.class, BuyCoinActiviy.class};
		for (int i = 0; i < screens.length; i++)
			assertEquals(screens[i], AppTestSupport.next(tap(main, handlers[i])).getClass());
		ImageView notif = main.findViewById(R.id.notif);
		assertEquals(R.drawable.notif_on, resId(notif.getDrawable()));
		// Each tap flips the setting: first to "no", then back to "yes", with the matching icon.
		for (String s : new String[] {"no", "yes"}) {
			notif.performClick();
			assertEquals(s, prefs.getString(MainActivity.notifKey, ""));
			assertEquals(s.equals("yes") ? R.drawable.notif_on : R.drawable.notif_off, resId(notif.getDrawable()));
		}
		Intent share = shadowOf(tap(main, "ShareButton")).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Share sends the app's own package file as a file Uri in EXTRA_STREAM.
		File apk = new File(main.getPackageCodePath());
		assertTrue(apk.isFile());
		assertEquals(Uri.fromFile(apk), share.getParcelableExtra(Intent.EXTRA_STREAM));
		Intent page = shadowOf(tap(main, "FacebookButton")).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " https://www.facebook.com/example.page", page.getAction() + " " + page.getDataString());
	}

	@Test
	public void aboutAndBazaarHelp() {
		AboutActivity about = AppTestSupport.next(tap(AppTestSupport.launch(), "AboutButton"));
		for (int id : new int[] {R.id.textView1, R.id.textView2, R.id.textView4, R.id.textView5, R.id.textView10, R.id.textView20})
			assertNotEquals("", ((TextView) about.findViewById(id)).getText().toString());
		// The store help screen is built directly rather than reached through a menu.
		BazaarLearnActivity help = Robolectric.setupActivity(BazaarLearnActivity.class);
		assertNotEquals("", ((TextView) help.findViewById(R.id.textView1)).getText().toString());
		Intent site = shadowOf(tap(help, "DownloadBazaarButton")).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://cafebazaar.ir/", site.getAction() + " " + site.getDataString());
	}

	/** E-mail through a chooser; SMS asks, then needs telephony; an empty text only gives the toast. */
	@Test
	public void sendIdea() {
		SendIdeaActivity idea = AppTestSupport.next(tap(AppTestSupport.launch(), "SendIdeaButton"));
		// With no text typed, SMS only shows a toast and no confirmation dialog.
		idea.findViewById(R.id.smsButton).performClick();
		assertEquals("متنی وارد نشده است", AppTestSupport.toast().getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		((EditText) idea.findViewById(R.id.idea_text)).setText("مرحله تازه");
		// E-mail goes through a chooser wrapping an intent that carries the typed text.
		Intent chooser = shadowOf(tap(idea, "EmailButton")).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("مرحله تازه", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
		// Without telephony, confirming the dialog starts no SMS; with it, an ACTION_SENDTO intent
		// carries the text as sms_body.
		for (boolean phone : new boolean[] {false, true}) {
			shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, phone);
			AppTestSupport.idle(5000); // the toasts are throttled
			tap(idea, "SmsButton");
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AppTestSupport.idle(0);
			Intent sms = shadowOf(idea).getNextStartedActivity();
			assertEquals(phone ? Intent.ACTION_SENDTO + " smsto:5550100 مرحله تازه" : null,
					sms == null ? null : sms.getAction() + " " + sms.getDataString() + " " + sms.getStringExtra("sms_body"));
		}
		// The latest toast is still the one from the pass without telephony.
		assertEquals("دستگاه شما ارسال SMS را پشتیبانی نمی کند!", AppTestSupport.toast().getText().toString());
	}
}
