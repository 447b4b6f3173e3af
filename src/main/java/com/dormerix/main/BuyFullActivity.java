/*
 * Sells a one-time unlock through a store app's in-app billing and applies it on this screen.
 * onCreate applies the saved font and score, and binds the billing service only when the store
 * package is installed. It then builds the helper, and once setup finishes it queries the
 * inventory. Both inventoryListener (item already owned) and purchaseListener (new purchase) run
 * the same unlock sequence: a toast, a sound, the UnlockAll service, a preference flag, then
 * finish. BuyButton starts the purchase flow, and its result comes back through onActivityResult
 * to the helper.
 */
package com.dormerix.main;

import java.util.List;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.b;
import com.dormerix.error.ErrorInfo;
import com.dormerix.error.IabHelper;
import com.dormerix.error.Inventory;
import com.dormerix.error.PurchaseFinishedListener;
import com.dormerix.error.QueryInventoryListener;
import com.dormerix.error.Purchase;
import com.dormerix.error.SetupFinishedListener;
import com.dormerix.ghalatnameh.R;
import com.dormerix.setting.SettingActivity;

public class BuyFullActivity extends Activity {

	/**
	 * Stays null when the store package is missing; BuyButton checks it, and onDestroy uses it to
	 * decide whether to unbind.
	 */
	IabHelper billingHelper;
	SharedPreferences preferences;
	/**
	 * Item id passed to launchPurchaseFlow and matched in both listeners.
	 */
	static String unlockSku = "ghalatnameh_unlock";
	Typeface typeface = Typeface.SANS_SERIF;
	com.a.a.a.a billingService;
	MediaPlayer purchaseSound;
	/**
	 * Written only by the inventory query result.
	 */
	boolean unlocked = false;
	
	private void loadFont() {

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// The stored index picks the typeface, defaulting to 2 (homa.ttf); any index outside 0 to
		// 3 keeps the sans serif initial value.
		switch (preferences.getInt(SettingActivity.fontKey, 2)) {
		case 0:
			typeface = Typeface.SANS_SERIF;
			break;
		case 1:
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/abolfazl.ttf");
			break;
		case 2:
			typeface = Typeface.createFromAsset(getAssets(), "fonts/homa.ttf");
			break;
		case 3:
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/ramollah.ttf");
			break;

		}
	}

	/**
	 * Looks up views from the buy_full layout, so it must run after setContentView, as onCreate
	 * does.
	 */
	private void applyFontToViews() {
		TextView myTextView = (TextView) findViewById(R.id.textView1);
		TextView myTextView2 = (TextView) findViewById(R.id.textView2);
		myTextView.setTypeface(typeface);
		myTextView2.setTypeface(typeface);
		Button myButton = (Button) findViewById(R.id.buy);
		myButton.setTypeface(typeface);
	}

	// Close the activity
	public void BackButton(View view) {
		this.finish();
	}

	public void BuyButton(View View) {
		if (isAppInstalled("com.farsitel.bazaar")) {
			if (billingHelper != null) {
				try {
					// Request code 2 and an empty payload; the outcome is routed through
					// onActivityResult into purchaseListener.
					billingHelper.launchPurchaseFlow(this, unlockSku, 2, purchaseListener, "");
				} catch (IllegalStateException e) {
					// another billing operation is still running: end it and retry shortly
					billingHelper.flagEndAsync();
					// Retries 100 ms later by calling BuyButton again; this repeats each time the
					// launch throws IllegalStateException.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							BuyButton(null);
						}
					}, 100);
				}
			}

		}else {
			showToast("برنامه بازار نصب نیست");
		}
	}

	public boolean isAppInstalled(String packageName) {
		List<ApplicationInfo> packages = this.getPackageManager()
				.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) {
			// Substring match, so any installed package whose name contains the argument counts as
			// installed.
			if (packageInfo.packageName.contains(packageName))
				return true;
		}
		return false;
	}

	public void showToast(String message) {
		LayoutInflater inflater = getLayoutInflater();
		// Builds the toast from the custom layout so the message can use the chosen typeface.
		View layout = inflater.inflate(R.layout.cust_toast_layout,
				(ViewGroup) findViewById(R.id.relativeLayout1));

		TextView text = (TextView) layout.findViewById(R.id.toast_text);
		text.setText(message);
		text.setTypeface(typeface);
		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.show();

	}
	
	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Keeps the interface obtained from the binder until the service disconnects.
			billingService = b.a(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			billingService = null;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results the helper recognises are consumed there; any others are passed up again.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_full);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		loadFont();
		applyFontToViews();
		TextView scoreTextView = (TextView) findViewById(R.id.ScoreTextView);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Shows the stored score string, or an empty text if none was saved.
		scoreTextView.setText(preferences.getString(MainActivity.scoreKey, ""));


		// billing

		if (isAppInstalled("com.farsitel.bazaar")) {
			// Binding and the helper are created only inside this check, which keeps billingHelper
			// null otherwise.
			bindService(new Intent(
					"ir.cafebazaar.pardakht.InAppBillingService.BIND").setPackage("com.farsitel.bazaar"),
					serviceConnection, BIND_AUTO_CREATE);

			billingHelper = new IabHelper(
					this,
					"YOUR_BAZAAR_RSA_PUBLIC_KEY");

			billingHelper.startSetup(new SetupFinishedListener() {
				@Override
				public void onSetupFinished(ErrorInfo result) {
					result.isSuccess();
					// Inventory is queried after setup whatever the setup result, so
					// inventoryListener also receives setup failures.
					billingHelper.queryInventoryAsync(inventoryListener);
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// the service is only bound when the billing helper was created
		if (serviceConnection != null && billingHelper != null) {
			unbindService(serviceConnection);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	QueryInventoryListener inventoryListener = new QueryInventoryListener() {
		@Override
		public void onQueryInventoryFinished(ErrorInfo result, Inventory inventory) {
			if (!result.isFailure()) {
				// An already-owned unlock triggers the same unlock sequence as a fresh purchase,
				// so opening this screen after buying re-applies it.
				unlocked = inventory.hasPurchase(unlockSku);

				if (unlocked) {
					showToast("خرید با موفقیت انجام شد");
					
					AudioManager audiManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
					 // The sound plays only in normal ringer mode; silent and vibrate skip it.
					 switch (audiManager.getRingerMode()) {
			         case AudioManager.RINGER_MODE_NORMAL:
			           
			            purchaseSound = MediaPlayer.create(BuyFullActivity.this, R.raw.purchase);
						// Half volume on both left and right channels.
						purchaseSound.setVolume(0.5f, 0.5f);
						purchaseSound.start();
				           break;

				        }
					
					Intent i = new Intent(BuyFullActivity.this, com.dormerix.service.UnlockAll.class);
					  startService(i);
					
					preferences = PreferenceManager.getDefaultSharedPreferences(BuyFullActivity.this);
					Editor editor = preferences.edit();
					editor.putString(MainActivity.firstLevelSolvedKey, "yes");
					// commit writes synchronously, so the flag is stored before the activity
					// finishes.
					editor.commit();
					finish();
					
				}
			}
		}
	};

	PurchaseFinishedListener purchaseListener = new PurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(ErrorInfo result, Purchase purchase) {
			// On success only the unlock item triggers the unlock; a purchase of any other item
			// does nothing here.
			if (result.isFailure()) {
				showToast("خطا در تراکنش");
			} else if (purchase.getSku().equals(unlockSku)) {
				showToast("خرید با موفقیت انجام شد");
				
				AudioManager audiManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				 switch (audiManager.getRingerMode()) {
		         case AudioManager.RINGER_MODE_NORMAL:
					
					 // Same sound rule as the inventory path: normal ringer mode only, half
					 // volume.
					 purchaseSound = MediaPlayer.create(BuyFullActivity.this, R.raw.purchase);
						purchaseSound.setVolume(0.5f, 0.5f);
						purchaseSound.start();
			           break;

			        }
				
				Intent i = new Intent(BuyFullActivity.this, com.dormerix.service.UnlockAll.class);
				  startService(i);
				
				preferences = PreferenceManager.getDefaultSharedPreferences(BuyFullActivity.this);
				Editor editor = preferences.edit();
				editor.putString(MainActivity.firstLevelSolvedKey, "yes");
				// The flag is committed before finish, as in inventoryListener.
				editor.commit();
				finish();

			}
		}
	};

}
