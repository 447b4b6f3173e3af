/*
 * Sells coin packs through the Bazaar in-app billing service and adds them to the score string
 * kept in default preferences. When the Bazaar package is present, onCreate binds the billing
 * service and creates an IabHelper. Once setup finishes, it queries the inventory so an owned coin
 * purchase gets consumed. Each coin button starts a purchase flow for one SKU; purchaseListener
 * credits coins through addCoins and then consumes the purchase. Without the Bazaar app, the
 * buttons show a dialog that leads to BazaarLearnActivity. fromSelectLevel, read from the intent,
 * decides whether leaving reopens SelectLevelActivity.
 */
package com.dormerix.main;

import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerix.error.ConsumeFinishedListener;
import com.dormerix.error.ErrorInfo;
import com.dormerix.error.IabHelper;
import com.dormerix.error.Inventory;
import com.dormerix.error.PurchaseFinishedListener;
import com.dormerix.error.Purchase;
import com.dormerix.error.QueryInventoryListener;
import com.dormerix.error.SetupFinishedListener;
import com.dormerix.ghalatnameh.R;
import com.dormerix.pager.SelectLevelActivity;
import com.dormerix.setting.SettingActivity;

public class BuyCoinActiviy extends Activity {

	/**
	 * Static, so every instance shares it; both dialog buttons dismiss whatever dialog the field
	 * holds when they are clicked.
	 */
	public static Dialog dialog;
	/**
	 * Set to "yes" once the first-purchase bonus is paid; onCreate also hides the dont_buy label
	 * when it is set.
	 */
	public static String firstBuyKey = "FirstBuy001";

	IabHelper iabHelper;
	com.a.a.a.a billingService;

	private MediaPlayer purchaseSound;

	Typeface font = Typeface.SANS_SERIF;
	private SharedPreferences prefs;
	/**
	 * True only when the launching intent carried IsComeFromSelectLevel equal to "yes".
	 */
	private boolean fromSelectLevel = false;
	boolean billingSupported = false;

	/**
	 * Stores the binder-derived object when the service connects and clears it on disconnect;
	 * binding is only requested in onCreate when the Bazaar package is found.
	 */
	ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name,
				IBinder boundService) {
			billingService = com.a.a.a.b.a(boundService);
		}

		public void onServiceDisconnected(ComponentName name) {
			billingService = null;
		}
	};

	ConsumeFinishedListener consumeListener = new ConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, ErrorInfo result) {
			// Returns early when the helper is gone, so a late callback does nothing; otherwise it
			// only logs the consume result, and no coins change here.
			if (iabHelper == null) {
				return;
			}
			result.log();
		}
	};

	QueryInventoryListener queryInventoryListener = new QueryInventoryListener() {
		@Override
		public void onQueryInventoryFinished(ErrorInfo result, Inventory inv) {
			if (iabHelper == null) {
				return;
			}
			if (!result.isFailure()) {
				if (inv.getPurchase("ghalatnameh_coin_600") != null) {
					iabHelper.consumeAsync(
							inv.getPurchase("ghalatnameh_coin_600"),
							consumeListener);
				} else if (inv.getPurchase("ghalatnameh_coin_1500") != null) {
					iabHelper.consumeAsync(
							inv.getPurchase("ghalatnameh_coin_1500"),
							consumeListener);
				} else if (inv.getPurchase("ghalatnameh_coin_6000") != null) {
					iabHelper.consumeAsync(
							inv.getPurchase("ghalatnameh_coin_6000"),
							consumeListener);
				} else if (inv.getPurchase("ghalatnameh_coin_35000") != null) {
					iabHelper.consumeAsync(
							inv.getPurchase("ghalatnameh_coin_35000"),
							consumeListener);
				}
			}
		}
	};

	PurchaseFinishedListener purchaseListener = new PurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(ErrorInfo result, Purchase info) {
			// On failure only an error toast is shown. Otherwise the SKU picks the credit: 600,
			// 1500 and 6000 add their own amount, while ghalatnameh_coin_35000 adds 40000. Coins
			// are added before consumeAsync is called, and an unmatched SKU is neither credited
			// nor consumed.
			if (result.isFailure()) {
				showTransactionError();
				return;
			} else if (info.getSku().equals("ghalatnameh_coin_600")) {
				addCoins(600);
				iabHelper.consumeAsync(info, consumeListener);
			} else if (info.getSku().equals("ghalatnameh_coin_1500")) {
				addCoins(1500);
				iabHelper.consumeAsync(info, consumeListener);
			} else if (info.getSku().equals("ghalatnameh_coin_6000")) {
				addCoins(6000);
				iabHelper.consumeAsync(info, consumeListener);
			} else if (info.getSku().equals("ghalatnameh_coin_35000")) {
				addCoins(40000);
				iabHelper.consumeAsync(info, consumeListener);
			}
		}
	};

	final void showTransactionError() {
		showToast("خطا در تراکنش,دوباره امتحان کنید");
	}

	/*
	 * دیالوگ جهت دانلود کافه بازار
	 */
	private void showBuyDialog() {
		// Builds a new dialog on each call and stores it in the static field; ColorDrawable(0)
		// gives the window a fully transparent background.
		dialog = new Dialog(this, R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.bazaar_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCancelable(true);

		Button dialogOkButton = (Button) dialog.findViewById(R.id.ok);
		dialogOkButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK opens the Bazaar help screen and then dismisses the dialog, while cancel only
				// dismisses it.
				Intent pluginIntent = new Intent(BuyCoinActiviy.this,
						BazaarLearnActivity.class);
				startActivity(pluginIntent);
				dialog.dismiss();
			}
		});

		Button dialogCancelButton = (Button) dialog.findViewById(R.id.cancel);
		dialogCancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Index comes from fontKey with default 2 (homa.ttf), and values outside 0 to 3 keep
	 * SANS_SERIF; it must run before applyFont and showToast, which both read font.
	 */
	private void loadFont() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int fontIndex = prefs.getInt(SettingActivity.fontKey, 2);
		switch (fontIndex) {
		case (0):
			font = Typeface.SANS_SERIF;
			break;
		case (1):
			font = Typeface.createFromAsset(getAssets(), "fonts/abolfazl.ttf");
			break;
		case (2):
			font = Typeface.createFromAsset(getAssets(), "fonts/homa.ttf");
			break;
		case (3):
			font = Typeface.createFromAsset(getAssets(), "fonts/ramollah.ttf");
			break;
		}
	}

	private void applyFont() {
		TextView text1 = (TextView) findViewById(R.id.textView1);
		TextView dont_buy = (TextView) findViewById(R.id.dont_buy);
		text1.setTypeface(font);
		dont_buy.setTypeface(font);
	}

	/**
	 * finish runs before SelectLevelActivity is started, so this screen leaves the back stack
	 * either way; onBackPressed repeats the same steps.
	 */
	public void BackButton(View view) {
		finish();
		if (fromSelectLevel) {
			Intent intent = new Intent(BuyCoinActiviy.this,
					SelectLevelActivity.class);
			startActivity(intent);
		}
		overridePendingTransition(R.anim.right_to_left_activity_back,
				R.anim.left_to_right_activity_back);
	}

	public void BazaarLearnButton(View view) {

		Intent intent = new Intent(BuyCoinActiviy.this, BazaarLearnActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens BuyFullActivity unless firstLevelSolvedKey holds "yes"; in that case a toast reports
	 * the item as already bought on this device.
	 */
	public void BuyFullVersionButton(View view) {

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (!prefs.getString(MainActivity.firstLevelSolvedKey, "").equals("yes")) {
			Intent intent = new Intent(BuyCoinActiviy.this,
					BuyFullActivity.class);
			startActivity(intent);
		} else {
			showToast("این محصول قبلا در این دستگاه خریداری شده است");
		}

	}

	/**
	 * Starts the purchase flow for ghalatnameh_coin_1500 with request code 2, and onActivityResult
	 * later hands the result to iabHelper. If launching throws IllegalStateException, the helper
	 * is disposed and the same method runs again after 100 ms with a null view, which it never
	 * reads. When the package is present but iabHelper is null, the click does nothing.
	 */
	public void Coin1000Button(View view) {

		if (isPackageInstalled("com.farsitel.bazaar")) {

			if (iabHelper != null) {
				try {
					iabHelper.launchPurchaseFlow(this,
							"ghalatnameh_coin_1500",
							2, purchaseListener,"");
				} catch (IllegalStateException e1) {
					iabHelper.dispose();
					Handler handler = new Handler();

					handler.postDelayed(new Runnable() {
						public void run() {
							Coin1000Button(null);
						}
					}, 100); // specify the number of milliseconds
				}
			}

		} else {

			showBuyDialog();
		}

	}

	/**
	 * Launches ghalatnameh_coin_35000, the same SKU as Coin30000Button, with the same
	 * dispose-and-retry handling.
	 */
	public void Coin15000Button(View view) {

		if (isPackageInstalled("com.farsitel.bazaar")) {

			if (iabHelper != null) {
				try {
					iabHelper.launchPurchaseFlow(this,
							"ghalatnameh_coin_35000",
							2, purchaseListener,"");
				} catch (IllegalStateException e1) {
					iabHelper.dispose();
					Handler handler = new Handler();

					handler.postDelayed(new Runnable() {
						public void run() {
							Coin15000Button(null);
						}
					}, 100); // specify the number of milliseconds
				}
			}

		} else {

			showBuyDialog();
		}
	}

	/**
	 * Buys ghalatnameh_coin_6000, which purchaseListener credits as 6000 coins; retry handling
	 * matches Coin1000Button.
	 */
	public void Coin2000Button(View view) {

		if (isPackageInstalled("com.farsitel.bazaar")) {

			if (iabHelper != null) {
				try {
					iabHelper.launchPurchaseFlow(this, "ghalatnameh_coin_6000",
							2, purchaseListener, "");
				} catch (IllegalStateException e1) {
					iabHelper.dispose();
					Handler handler = new Handler();

					handler.postDelayed(new Runnable() {
						public void run() {
							Coin2000Button(null);
						}
					}, 100);
				}
			}

		} else {

			showBuyDialog();
		}

	}

	/**
	 * Buys ghalatnameh_coin_35000, which purchaseListener credits as 40000 coins.
	 */
	public void Coin30000Button(View view) {

		if (isPackageInstalled("com.farsitel.bazaar")) {

			if (iabHelper != null) {
				try {
					iabHelper.launchPurchaseFlow(this,"ghalatnameh_coin_35000",
							2, purchaseListener,"");
				} catch (IllegalStateException e1) {
					iabHelper.dispose();
					Handler handler = new Handler();

					handler.postDelayed(new Runnable() {
						public void run() {
							Coin30000Button(null);
						}
					}, 100);
				}
			}

		} else {

			showBuyDialog();
		}
	}

	/**
	 * Buys ghalatnameh_coin_600, credited as 600 coins; without the Bazaar app it shows the
	 * download dialog instead.
	 */
	public void Coin500Button(View view) {
		if (isPackageInstalled("com.farsitel.bazaar")) {

			if (iabHelper != null) {
				try {
					iabHelper.launchPurchaseFlow(this, "ghalatnameh_coin_600",
							2, purchaseListener,"");
				} catch (IllegalStateException e1) {
					iabHelper.dispose();
					Handler handler = new Handler();

					handler.postDelayed(new Runnable() {
						public void run() {
							Coin500Button(null);
						}
					}, 100);
				}
			}

		} else {

			showBuyDialog();
		}
	}

	/**
	 * Plays the purchase sound only in normal ringer mode, then adds coin to the stored score. The
	 * score must be a decimal integer string, because Integer.valueOf throws NumberFormatException
	 * otherwise. Example: a stored "100" with coin 600 becomes "700"; if firstBuyKey is not yet
	 * "yes", it is set and 200 more are added, leaving "900".
	 */
	public void addCoins(int coin) {

		AudioManager myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			purchaseSound = MediaPlayer.create(this, R.raw.purchase);
			purchaseSound.setVolume(0.5f, 0.5f);
			purchaseSound.start();
		}
		TextView ScoreTextView = (TextView) findViewById(R.id.ScoreTextView);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Editor AddScore = prefs.edit();
		String MyScore = prefs.getString(MainActivity.scoreKey, "");
		int temp1 = Integer.valueOf(MyScore);
		temp1 += coin;
		MyScore = String.valueOf(temp1);
		AddScore.putString(MainActivity.scoreKey, MyScore);
		AddScore.commit();
		ScoreTextView.setText(prefs.getString(MainActivity.scoreKey, ""));
		showToast(String.valueOf(coin) + " سکه دریافت شد!");

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (!prefs.getString(firstBuyKey, "").equals("yes")) {
			// The same editor is committed twice: first for the flag, then for the bonus score,
			// which is read back from preferences after the first commit.
			Editor temp4 = prefs.edit();
			temp4.putString(firstBuyKey, "yes");
			temp4.commit();
			showToast("200 سکه هدیه به دلیل اولین خرید دریافت شد");
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			String MyScore2 = prefs.getString(MainActivity.scoreKey, "");
			int temp3 = Integer.valueOf(MyScore2);
			temp3 += 200;
			MyScore2 = String.valueOf(temp3);
			temp4.putString(MainActivity.scoreKey, MyScore2);
			temp4.commit();
			ScoreTextView
					.setText(prefs.getString(MainActivity.scoreKey, ""));
		}
	}

	/**
	 * Scans every installed application and matches by substring, so any package whose name
	 * contains packagename counts as installed; it returns false when none does.
	 */
	public boolean isPackageInstalled(String packagename) {

		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm
				.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.contains(packagename)) {
				return true;
			}
		}
		return false;
	}

	public void showToast(String message) {

		LayoutInflater mInflater = getLayoutInflater();
		View view = mInflater.inflate(R.layout.cust_toast_layout,
				(ViewGroup) findViewById(R.id.relativeLayout1));

		TextView toastTextView = (TextView) view.findViewById(R.id.toast_text);
		toastTextView.setText(message);
		toastTextView.setTypeface(font);

		Toast toast = new Toast(this);
		toast.setView(view);
		toast.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The helper takes the results it recognises, and only when it reports false does the
		// result go to super; when iabHelper is null, super is not called at all.
		if (iabHelper != null && !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {

		finish();
		if (fromSelectLevel) {
			Intent intent = new Intent(BuyCoinActiviy.this,
					SelectLevelActivity.class);
			startActivity(intent);
		}
		overridePendingTransition(R.anim.right_to_left_activity_back,
				R.anim.left_to_right_activity_back);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_coin);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		loadFont();
		applyFont();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (prefs.getString(firstBuyKey, "").equals("yes")) {
			TextView dont_buy = (TextView) findViewById(R.id.dont_buy);
			dont_buy.setVisibility(View.GONE);
		}

		// Binding and helper setup happen only when the Bazaar package is found. Otherwise
		// iabHelper stays null, the coin buttons show the download dialog while the package is
		// still missing, and onDestroy skips unbindService.
		if (isPackageInstalled("com.farsitel.bazaar")) {

			Intent serviceIntent = new Intent(
					"ir.cafebazaar.pardakht.InAppBillingService.BIND");
			serviceIntent.setPackage("com.farsitel.bazaar");
			bindService(serviceIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);

			iabHelper = new IabHelper(this,
					"YOUR_BAZAAR_RSA_PUBLIC_KEY");

			iabHelper.startSetup(new SetupFinishedListener() {

				@Override
				public void onSetupFinished(ErrorInfo result) {

					result.log();
					// Inventory is queried only after setup reports back, whatever its result, so
					// a leftover coin purchase can be consumed.
					iabHelper.queryInventoryAsync(queryInventoryListener);
				}
			});
		}

		Intent buycoin_intent = getIntent();

		// A null extra sets false, and a non-null value other than "yes" leaves the default false.
		if (buycoin_intent.getStringExtra("IsComeFromSelectLevel") != null) {
			if (buycoin_intent.getStringExtra("IsComeFromSelectLevel").equals(
					"yes")) {
				fromSelectLevel = true;
			}
		} else {
			fromSelectLevel = false;
		}

		TextView ScoreTextView = (TextView) findViewById(R.id.ScoreTextView);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		ScoreTextView.setText(prefs.getString(MainActivity.scoreKey, ""));
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// the service is only bound when the billing helper was created
		if (serviceConnection != null && iabHelper != null) {
			unbindService(serviceConnection);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
