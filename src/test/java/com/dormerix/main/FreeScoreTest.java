/*
 * Tests the free-coins screen: a partner app's reward, the store dialogs for a missing app and for
 * rating, and SMS invitations. setUp registers an SMS service, runs the splash screen to seed 901
 * coins and opens the screen. The tests check the coin total and, where relevant, the sent SMS,
 * the greyed row after a recreate and the toast for each invalid field.
 */
package com.dormerix.main;

import static com.dormerix.AppTestSupport.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.IBinder;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.dormerix.AppTestSupport;
import com.dormerix.ghalatnameh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class FreeScoreTest {

	/**
	 * Kept so that a test can recreate the activity and take the new instance.
	 */
	ActivityController<FreeScoreActivity> c;
	FreeScoreActivity a;

	@Before
	public void setUp() {
		// the phone's SMS service, with its SIM
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			@Override
			public int getPreferredSmsSubscription() {
				return 1;
			}

			@Override
			public IBinder asBinder() {
				return new Binder();
			}
		});
		Robolectric.buildActivity(SplashScreen.class).setup(); // seeds 901 coins
		AppTestSupport.allowSounds();
		// The device reports telephony, as a phone would.
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		c = Robolectric.buildActivity(FreeScoreActivity.class).setup();
		a = c.get();
	}

	static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	static String score() {
		return PreferenceManager.getDefaultSharedPreferences(app()).getString(MainActivity.scoreKey, "");
	}

	/** Taps a row, expects its dialog, taps OK and returns the store link it opened. */
	String dialogLink(int row) {
		a.findViewById(row).performClick();
		// The tap must open a dialog, and its OK starts a view intent whose data is returned.
		assertTrue(a.dialog.isShowing());
		a.dialog.findViewById(R.id.ok).performClick();
		return shadowOf(a).getNextStartedActivity().getDataString();
	}

	@Test
	public void installedPartnerAppPaysOnceAndStaysGreyed() {
		PackageInfo p = new PackageInfo();
		p.packageName = "com.nemogames.seaquest";
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = p.packageName;
		shadowOf(app().getPackageManager()).installPackage(p);
		a.findViewById(R.id.seaquest).performClick();
		// Two taps pay once: 901 + 250 = 1151.
		a.findViewById(R.id.seaquest).performClick();
		assertEquals("1151", score());
		assertEquals("1151", ((TextView) a.findViewById(R.id.ScoreTextView)).getText().toString());
		// After a recreate the reward is remembered: the row ignores taps, shows the greyed border
		// and says it was already received.
		c.recreate();
		a = c.get();
		View row = a.findViewById(R.id.seaquest);
		assertFalse(row.performClick());
		assertEquals("1151", score());
		assertEquals(R.drawable.row_border3, shadowOf(row.getBackground()).getCreatedFromResId());
		assertTrue(((TextView) a.findViewById(R.id.seaquest_text)).getText().toString().contains("قبلا دریافت شده"));
	}

	@Test
	public void missingPartnerAppOpensItsStoreDialog() {
		// With the app missing, the dialog links to its market page and pays nothing.
		assertEquals("market://details?id=com.nemogames.seaquest", dialogLink(R.id.seaquest));
		assertEquals("901", score());
	}

	@Test
	public void rateWithoutBazaarOpensBazaarDialog() {
		assertEquals("market://details?id=com.dormerix.ghalatnameh", dialogLink(R.id.rate));
		// Rating without Bazaar leaves rateDoneKey empty.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(app()).getString(FreeScoreActivity.rateDoneKey, ""));
	}

	/** Opens the invitation screen from the SMS row, fills the six fields and taps send. */
	SendAdsToFirends send(String... f) {
		((View) a.findViewById(R.id.smsButton_text).getParent()).performClick();
		SendAdsToFirends s = AppTestSupport.next(a);
		// Prefix and number fields alternate, giving three numbers in all.
		int[] ids = { R.id.pish1, R.id.number1, R.id.pish2, R.id.number2, R.id.pish3, R.id.number3 };
		for (int i = 0; i < 6; i++)
			((EditText) s.findViewById(ids[i])).setText(f[i]);
		s.findViewById(R.id.smsButton).performClick();
		return s;
	}

	@Test
	public void smsRowInvitesThreeValidNumbersFor300Coins() {
		SendAdsToFirends s = send("0912", "1234567", "0935", "7654321", "0912", "1111111");
		// The third number is sent last, 901 + 300 = 1201, and the invitation screen closes.
		assertEquals("09121111111", sms().getLastSentMultipartTextMessageParams().getDestinationAddress());
		assertEquals("1201", score());
		assertTrue(s.isFinishing());
	}

	@Test
	public void eachInvalidFieldKindNamesTheFieldAndSendsNothing() {
		// Each case breaks one rule: an unknown prefix, a number that is too short, and a repeated
		// number. The seventh entry is the expected toast.
		String[][] cases = {
				{ "0999", "1234567", "0912", "2345678", "0912", "3456789", "پیش شماره 1 تعریف نشده است" },
				{ "0912", "1234567", "0912", "23456", "0912", "3456789", "شماره 2 معتبر نیست" },
				{ "0912", "1234567", "0935", "2345678", "0912", "1234567", "شماره 1با شماره 3 یکسان است." } };
		for (String[] k : cases) {
			send(k);
			assertEquals(k[6], AppTestSupport.toast().getText().toString().trim());
			// No SMS is sent and no coins are added for any invalid case.
			assertNull(sms().getLastSentMultipartTextMessageParams());
			assertEquals("901", score());
		}
	}
}
