/*
 * Tests buying coins and the full version through Bazaar billing, each starting from 100 coins.
 * installBazaar registers a package, a service and a bind filter, so setup's query and bind
 * succeed and reach the store object. pay hands the payment screen's answer to the activity as a
 * RESULT_OK result. The tests cover a missing store, a store that refuses payment, repeated coin
 * purchases and a full version that unlocks all 832 levels.
 */
package com.dormerix.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.a.a.a.b;
import com.dormerix.AppTestSupport;
import com.dormerix.data.LevelDao;
import com.dormerix.ghalatnameh.R;
import com.dormerix.service.SetDatabase;
import com.dormerix.service.UnlockAll;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {
	SharedPreferences prefs;
	b store;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(AppTestSupport.app());
		prefs.edit().putString(MainActivity.scoreKey, "100").commit();
		AppTestSupport.allowSounds();
	}

	/** The host's part: Bazaar installed, serving the billing stand-in for its bind intent. */
	void installBazaar(boolean paid) {
		store = new b(AppTestSupport.app());
		store.paid = paid;
		// Without this package, service and filter, queryIntentServices finds nothing and setup
		// reports billing unavailable.
		ShadowPackageManager pm = shadowOf(AppTestSupport.app().getPackageManager());
		PackageInfo bazaar = new PackageInfo();
		bazaar.packageName = "com.farsitel.bazaar";
		pm.installPackage(bazaar);
		ComponentName billing = new ComponentName("com.farsitel.bazaar", "com.farsitel.bazaar.BillingService");
		pm.addServiceIfNotPresent(billing);
		pm.addIntentFilterForService(billing, new IntentFilter("ir.cafebazaar.pardakht.InAppBillingService.BIND"));
		shadowOf(AppTestSupport.app()).setComponentNameAndServiceForBindService(billing, store);
	}

	/** Bazaar's payment screen answers the purchase the activity started for a result. */
	void pay(Activity activity) {
		// Read before the started activity below, which is the screen the buy intent opened.
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		Intent screen = shadowOf(AppTestSupport.app()).getNextStartedActivity();
		// The data that store.pay returns for the screen reaches handleActivityResult through the
		// activity.
		shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, store.pay(screen));
		// Runs main-thread work posted while the result was handled, such as IabHelper's
		// asynchronous calls.
		AppTestSupport.idle(0);
	}


	/** The UnlockAll start among the started (and bound) services, or null. */
	static Intent startedUnlockAll() {
		// Takes started services in order and drops the ones that are not UnlockAll, so a second
		// call finds nothing.
		for (Intent i; (i = shadowOf(AppTestSupport.app()).getNextStartedService()) != null; )
			if (i.getComponent() != null && i.getComponent().getClassName().equals(UnlockAll.class.getName()))
				return i;
		return null;
	}

	static List<Consumer<View>> coinButtons(BuyCoinActiviy a) {
		// The five coin buttons, called directly with a null view.
		return Arrays.asList(a::Coin500Button, a::Coin1000Button, a::Coin2000Button, a::Coin30000Button, a::Coin15000Button);
	}

	@Test
	public void withoutBazaarEachBuyLeadsToBazaar() {
		BuyCoinActiviy coins = Robolectric.setupActivity(BuyCoinActiviy.class);
		for (Consumer<View> button : coinButtons(coins)) {
			button.accept(null);
			// Without the store, each coin button opens a dialog whose OK leads to
			// BazaarLearnActivity.
			BuyCoinActiviy.dialog.findViewById(R.id.ok).performClick();
			assertTrue(AppTestSupport.next(coins) instanceof BazaarLearnActivity);
		}
		coins.BuyFullVersionButton(null);
		BuyFullActivity full = AppTestSupport.next(coins);
		full.findViewById(R.id.buy).performClick();
		// The full-version screen instead shows a toast saying the store app is not installed.
		assertEquals("برنامه بازار نصب نیست", AppTestSupport.toast().getText().toString());
	}

	@Test
	public void unpaidBazaarRefusesEveryPurchase() {
		installBazaar(false);
		BuyCoinActiviy coins = Robolectric.setupActivity(BuyCoinActiviy.class);
		for (Consumer<View> button : coinButtons(coins)) {
			button.accept(null);
			// Each refused coin purchase shows the transaction-error toast, and the coins stay at
			// 100.
			assertEquals("خطا در تراکنش,دوباره امتحان کنید", AppTestSupport.toast().getText().toString());
		}
		assertEquals("100", prefs.getString(MainActivity.scoreKey, ""));
		BuyFullActivity full = Robolectric.setupActivity(BuyFullActivity.class);
		full.findViewById(R.id.buy).performClick();
		assertEquals("خطا در تراکنش", AppTestSupport.toast().getText().toString());
		assertFalse(full.isFinishing());
		// No UnlockAll start and no firstLevelSolvedKey change mean nothing was unlocked.
		assertNull(startedUnlockAll());
		assertNotEquals("yes", prefs.getString(MainActivity.firstLevelSolvedKey, ""));
	}

	@Test
	public void paidCoinsGiveTheFirstPurchaseBonusOnce() {
		installBazaar(true);
		BuyCoinActiviy coins = Robolectric.setupActivity(BuyCoinActiviy.class);
		coins.Coin500Button(null);
		pay(coins);
		// The first purchase adds 800 to the starting 100, and the same button adds 600 the second
		// time.
		assertEquals("900", prefs.getString(MainActivity.scoreKey, ""));
		coins.Coin500Button(null);
		pay(coins);
		assertEquals("1500", prefs.getString(MainActivity.scoreKey, ""));
		assertEquals("1500", ((TextView) coins.findViewById(R.id.ScoreTextView)).getText().toString());
		// Both coin purchases were consumed, so the store lists no owned items.
		assertTrue(store.getPurchases(3, "", "inapp").getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
	}

	@Test
	public void paidFullVersionUnlocksEveryLevel() {
		// The level database is built first so that UnlockAll has all 832 levels.
		AppTestSupport.runService(SetDatabase.class, new Intent(AppTestSupport.app(), SetDatabase.class));
		installBazaar(true);
		BuyFullActivity full = Robolectric.setupActivity(BuyFullActivity.class);
		full.findViewById(R.id.buy).performClick();
		pay(full);
		assertTrue(full.isFinishing());
		assertEquals("yes", prefs.getString(MainActivity.firstLevelSolvedKey, ""));
		// Runs the UnlockAll start that the purchase queued.
		AppTestSupport.runService(UnlockAll.class, startedUnlockAll());
		LevelDao levels = new LevelDao(AppTestSupport.app());
		levels.open();
		assertEquals(832, levels.getLevelCount());
		for (int i = 0; i < 832; i++)
			assertEquals("0", levels.loadLevel(i).locked);
		levels.close();
		// owned and not consumed: the screen opened again finds the purchase and unlocks at once
		assertTrue(Robolectric.setupActivity(BuyFullActivity.class).isFinishing());
	}
}
