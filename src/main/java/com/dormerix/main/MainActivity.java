/*
 * Runs the main menu screen: it shows the coin score, the notification toggle, the chosen
 * background and a pulsing free-coins button that leads to a rewarded video. onCreate shows a
 * one-time tutorial or a loading overlay that stays until a broadcast reports the data ready,
 * registers with GCM in the background, and decides whether to show the free-coins button. The ad
 * flow goes from onCreate to checkAdTask (or a cached flag), then updateFreeButton, then
 * showVideoDialog, then onActivityResult, which awards coins and asks again. Most state lives in
 * default SharedPreferences under the static keys, plus the static flags loading and adAvailable.
 */
package com.dormerix.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.dormerix.ghalatnameh.ConnectionChecker;
import com.dormerix.ghalatnameh.R;
import com.dormerix.ghalatnameh.ServerRegistrar;
import com.dormerix.seasonpager.SeasonSelectLevelActivity;
import com.dormerix.setting.SettingActivity;

import ir.tapsell.tapsellvideosdk.developer.CheckCtaAvailabilityResponseHandler;
import ir.tapsell.tapsellvideosdk.developer.DeveloperInterface;

import java.io.File;
import java.util.List;

public class MainActivity extends Activity {

	/**
	 * Preference key that holds "yes" once resultReceiver has seen RESULT_OK. Until then, onCreate
	 * and the tutorial's OK button show the loading overlay.
	 */
	public static String setDataKey = "SetData078";

	/**
	 * The score is stored as a decimal string, not an int. addScore parses and rewrites it, and
	 * onResume shows it as text.
	 */
	public static String scoreKey = "Score004";
	public static String addInUpdateScoreKey = "AddInUpdateScore007";
	public static String levelKey = "Level002";
	public static String mainLearnKey = "MainLearn003";
	public static String freeCheckKey = "FreeCheck003";
	public static String firstLevelSolvedKey = "IsFirstLevelSolved001";
	public static String marketKey = "bazaar";
	public static String notifKey = "Notif001";
	public static String freeNewKey = "FreeNew002";
	/**
	 * Holds the epoch second of the last ad query. adAvailableKey holds the cached answer that
	 * onCreate reuses inside the window.
	 */
	public static String lastAdCheckTimeKey = "timetime007";
	public static String adAvailableKey = "adtimetime006";

	/**
	 * Shared by showVideoDialog and showFirstLearnDialog. Each button listener dismisses whatever
	 * dialog this field holds when it is clicked.
	 */
	public static Dialog dialog;

	/**
	 * Guards the overlay so showLoading creates at most one ProgressDialog and hideLoading
	 * dismisses only one that was shown.
	 */
	public static boolean loading = false;
	ConnectionChecker connectionChecker;
	SharedPreferences prefs;
	public static boolean busy = false;
	/**
	 * Replaced with a fresh instance on each visible call of updateFreeButton, and cancelled on
	 * each hidden call.
	 */
	public static Animation freeButtonAnimation = new AlphaAnimation(1.0f,
			0.3f);;
	Animation buttonAnimation;
	public static ProgressDialog progressDialog;

	/**
	 * Set in onCreate before checkAdTask is posted. The task, its callback and the video button
	 * read them, so they point to the most recently created instance.
	 */
	public static Activity activity;
	public static Context appContext;

	/**
	 * Decides whether the free-coins button is visible and whether FreeScoreButton does anything.
	 * It is written by checkAdTask's callback, the cached preference in onCreate and every branch
	 * of onActivityResult.
	 */
	public static boolean adAvailable;

	/**
	 * Kept so onDestroy can cancel a registration still in progress. onPostExecute clears it.
	 */
	AsyncTask<Void, Void, Void> registerTask;

	/**
	 * Builds a confirm dialog in the homa font. Only its show button starts the video; cancel just
	 * closes the dialog.
	 */
	private void showVideoDialog() {
		dialog = new Dialog(MainActivity.this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.video_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);

		Typeface typ = Typeface.createFromAsset(getAssets(),
				"fonts/homa.ttf");

		TextView helpText = (TextView) dialog.findViewById(R.id.helpText);
		helpText.setTypeface(typ);

		Button showButton = (Button) dialog.findViewById(R.id.show);
		showButton.setTypeface(typ);
		showButton.setOnClickListener((new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				
				try {
					
					// The cached flag is cleared before the video starts, so a restart within the
					// 600 second window keeps the button hidden. The outcome arrives in
					// onActivityResult under request code 36. Any exception here is swallowed,
					// leaving the dialog closed and the flag cleared.
					prefs = PreferenceManager.getDefaultSharedPreferences(activity);
					Editor editor = prefs.edit();
					editor.putBoolean(adAvailableKey, false);
					editor.commit();
					
					DeveloperInterface.getInstance(activity).showNewVideo(activity, 36, DeveloperInterface.DEFAULT_MIN_AWARD, 32);
					
					
					
				} catch (Exception e) {
					}
					
			
			}
		}));

		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		cancelButton.setTypeface(typ);
		cancelButton.setOnClickListener((new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		}));

		// Copies the window's attributes and overrides the size so the dialog spans the screen
		// width, wraps its content height and is centred. The attributes are applied after show().
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Maps the font setting to a Typeface. A missing setting defaults to 2, and any value outside
	 * 0 to 3 also falls back to homa.ttf. For example, 0 gives the system sans serif and 3 loads
	 * ramollah.ttf from assets.
	 */
	private Typeface getTypeface() {
		prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		Typeface tp = null;
		switch (prefs.getInt(SettingActivity.fontKey, 2)) {
		case 0:
			tp = Typeface.SANS_SERIF;
			break;
		case 1:
			tp = Typeface.createFromAsset(MainActivity.this.getAssets(),
					"fonts/abolfazl.ttf");
			break;
		case 2:
			tp = Typeface.createFromAsset(MainActivity.this.getAssets(),
					"fonts/homa.ttf");
			break;
		case 3:
			tp = Typeface.createFromAsset(MainActivity.this.getAssets(),
					"fonts/ramollah.ttf");
			break;

		default:
			tp = Typeface.createFromAsset(MainActivity.this.getAssets(),
					"fonts/homa.ttf");
			break;
		}
		return tp;
	}

	/**
	 * Shown by onCreate until mainLearnKey is "yes". The OK button stores that flag so the
	 * tutorial never appears again.
	 */
	private void showFirstLearnDialog() {

		dialog = new Dialog(this, R.style.DialogSlideAnim);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.learn_first);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setCancelable(true);
		Button okButton = (Button) dialog.findViewById(R.id.ok);

		okButton.setOnClickListener((new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();

				prefs = PreferenceManager
						.getDefaultSharedPreferences(MainActivity.this);
				Editor editor = prefs.edit();
				editor.putString(mainLearnKey, "yes");
				editor.commit();
				dialog.dismiss();
				prefs = PreferenceManager
						.getDefaultSharedPreferences(MainActivity.this);
				// This is the same check onCreate makes when the tutorial is skipped, so the
				// loading overlay appears after the tutorial rather than under it.
				if (!prefs.getString(setDataKey, "").equals("yes"))
					showLoading();

			}
		}));

		dialog.show();
	}

	/**
	 * Shows a non-cancelable ProgressDialog with an empty title and message, replaced by the
	 * loading layout and a rotating image. The user cannot close it, so only hideLoading removes
	 * it.
	 */
	final void showLoading() {

		Log.d("a", String.valueOf(loading));
		if (!loading) {
			progressDialog = ProgressDialog.show(MainActivity.this, "", "");
			progressDialog.setContentView(R.layout.loading);
			progressDialog.setCancelable(false);
			loading = true;
			ImageView bar = (ImageView) progressDialog
					.findViewById(R.id.loadingImageView);
			Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
			bar.startAnimation(myAnim);
		}
	}

	final void hideLoading() {
		if (loading) {
			loading = false;
			progressDialog.dismiss();
		}
	}

	public void AboutButton(View v) {
		startActivity(new Intent(MainActivity.this, AboutActivity.class));
	}

	public void BackButton(View v) {
		finish();
	}

	public void BuyButton(View v) {
		Intent buyCoin = new Intent(MainActivity.this, BuyCoinActiviy.class);
		buyCoin.putExtra("IsComeFromSelectLevel", "no");
		startActivity(buyCoin);
		overridePendingTransition(
				R.anim.left_to_right_activity,
				R.anim.right_to_left_activity);
	}

	public void FacebookButton(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://www.facebook.com/example.page")));
	}

	/**
	 * Does nothing while adAvailable is false, even if the button is still on screen.
	 */
	public void FreeScoreButton(View v) {
		if (adAvailable)
			showVideoDialog();
	}

	/**
	 * Flips notifKey between "yes" and "no" and swaps the icon to match. Any value other than
	 * "yes", including a missing one, counts as off, so the first tap turns notifications on.
	 */
	public void NotifButton(View v) {
		prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		if (!prefs.getString(notifKey, "").equals("yes")) {
			ImageView imageView = (ImageView) findViewById(R.id.notif);
			imageView.setImageResource(R.drawable.notif_on);
			prefs = PreferenceManager
					.getDefaultSharedPreferences(MainActivity.this);
			Editor editor = prefs.edit();
			editor.putString(notifKey, "yes");
			editor.commit();
			showToast("نوتیفیکیش سکه هدیه فعال شد");
		} else {
			prefs = PreferenceManager
					.getDefaultSharedPreferences(MainActivity.this);
			Editor editor = prefs.edit();
			editor.putString(notifKey, "no");
			editor.commit();
			ImageView imageView = (ImageView) findViewById(R.id.notif);
			imageView.setImageResource(R.drawable.notif_off);
			showToast("نوتیفیکیش سکه هدیه غیر فعال شد");
		}
	}

	public void SendIdeaButton(View v) {
		startActivity(new Intent(MainActivity.this, SendIdeaActivity.class));
	}

	public void SettingButton(View v) {
		startActivity(new Intent(MainActivity.this, SettingActivity.class));
	}

	public void ShareButton(View v) {
		String apkPath = null;
		final List<ApplicationInfo> packages = getPackageManager()
				.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			if ((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
					|| (packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				continue;
			apkPath = packageInfo.sourceDir;
			if (apkPath.contains("com.dormerix.ghalatnameh"))
				break;
		}

		showToast("فایل نصب برنامه را از طریق بلوتوث ، ایمیل یا غیره، برای دوستانتان بفرستید.");

		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(apkPath)));
		startActivity(share);
	}

	/**
	 * Stops the pulsing start button before opening the season and level selection screen. onStart
	 * restarts the animation when this screen becomes visible again.
	 */
	public void StartButton(View v) {

		ImageView imageView = (ImageView) findViewById(R.id.startButton);
		buttonAnimation = AnimationUtils
				.loadAnimation(this, R.anim.button_anim);
		imageView.setAnimation(null);
		startActivity(new Intent(MainActivity.this,
				SeasonSelectLevelActivity.class));
	}

	/**
	 * When an ad is available, the icon and its parent are shown and pulse: alpha goes from 1.0 to
	 * 0.3 over 1000 ms and reverses forever, so a full fade out and back takes two seconds.
	 * Otherwise the animation is cancelled and both views are hidden.
	 */
	@SuppressLint("NewApi")
	public void updateFreeButton() {
		if (adAvailable)

		{
			ImageView icon = (ImageView) findViewById(R.id.FreeButtonID);
			icon.setVisibility(View.VISIBLE);

			LinearLayout ll = (LinearLayout) findViewById(R.id.FreeButtonParrent);
			ll.setVisibility(View.VISIBLE);

			if (freeButtonAnimation != null)
				freeButtonAnimation = new AlphaAnimation(1.0f, 0.3f);
			freeButtonAnimation.setDuration(1000);
			freeButtonAnimation.setInterpolator(new LinearInterpolator());
			freeButtonAnimation.setRepeatCount(Animation.INFINITE);
			freeButtonAnimation.setRepeatMode(Animation.REVERSE);
			icon.startAnimation(freeButtonAnimation);
		} else {
			ImageView icon = (ImageView) findViewById(R.id.FreeButtonID);
			freeButtonAnimation.cancel();
			icon.setVisibility(View.GONE);

			LinearLayout ll = (LinearLayout) findViewById(R.id.FreeButtonParrent);
			ll.setVisibility(View.GONE);
			(new Handler()).postDelayed(hideFreeButtonTask, 1);
		}
	}

	private Runnable hideFreeButtonTask = new Runnable() {
		public void run() {
			Log.d("set color", ":|");
			ImageView icon = (ImageView) findViewById(R.id.FreeButtonID);
			icon.setVisibility(View.GONE);

			LinearLayout ll = (LinearLayout) findViewById(R.id.FreeButtonParrent);
			ll.setVisibility(View.GONE);
			// The int overload of setAlpha uses a 0 to 255 scale, so 255 restores full opacity.
			icon.setAlpha(255);
		}
	};

	/**
	 * Reads the stored score, adds the amount, stores it back as a string and refreshes the
	 * on-screen score. For example, a stored "120" and addScore(30) store and show "150".
	 */
	public void addScore(int addScore) {
		int score = 0;
		prefs = PreferenceManager
				.getDefaultSharedPreferences(MainActivity.this);

		score += addScore;
		score += Integer.valueOf(prefs.getString(scoreKey, ""));
		Editor editor = prefs.edit();
		editor.putString(scoreKey, String.valueOf(score));
		editor.commit();
		TextView tv = (TextView) findViewById(R.id.ScoreTextView);
		tv.setText(prefs.getString(scoreKey, ""));
	}

	/**
	 * Inflates the custom toast layout into a plain Toast and sets its text in the font chosen in
	 * settings, so toasts match the rest of the screen.
	 */
	public void showToast(String message) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.cust_toast_layout,
				(ViewGroup) findViewById(R.id.relativeLayout1));

		TextView text = (TextView) layout.findViewById(R.id.toast_text);
		text.setText(message);
		text.setTypeface(getTypeface());

		Toast toast = new Toast(this);

		toast.setView(layout);
		toast.show();
	}

	/**
	 * Background setting 0, 1 and 2 map to the three background drawables. A missing setting
	 * counts as 0, and any other value leaves the current background unchanged. onResume calls
	 * this so a change made in settings shows on return.
	 */
	public void updateBackground() {

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.MainLayout);
		prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		switch (prefs.getInt(SettingActivity.backgroundKey, 0)) {
		case 0:
			mainLayout.setBackgroundResource(R.drawable.background01);
			break;

		case 1:
			mainLayout.setBackgroundResource(R.drawable.background02);
			break;

		case 2:
			mainLayout.setBackgroundResource(R.drawable.background03);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the ad service whether a video is available, with the same 32 that showNewVideo() uses.
	 * The answer is cached under adAvailableKey so onCreate() can reuse it inside the 600 second
	 * window without asking again.
	 */
	private Runnable checkAdTask = new Runnable() {
		public void run() {
			try {
				Log.d("111", "!!");
				DeveloperInterface developerInterface = DeveloperInterface
						.getInstance(appContext);

				// The answer arrives later through the callback. Each branch writes the cache,
				// sets adAvailable and refreshes the button. Any exception thrown while asking is
				// swallowed, leaving the flag and button as they were.
				developerInterface.checkCtaAvailability(appContext,
						DeveloperInterface.DEFAULT_MIN_AWARD, 32,
						new CheckCtaAvailabilityResponseHandler() {

							@Override
							public void onResponse(Boolean isConnected,
									Boolean isAvailable) {
								System.err.println(isConnected + " "
										+ isAvailable);
								// No connection and no available ad are treated the same: the
								// button is hidden and false is cached.
								if (!isConnected || !isAvailable) {
									prefs = PreferenceManager
											.getDefaultSharedPreferences(activity);
									Editor editor = prefs.edit();
									editor.putBoolean(adAvailableKey, false);
									editor.commit();
									Log.d("nokeye", "!!");
									adAvailable = false;

									updateFreeButton();

								} else {
									prefs = PreferenceManager
											.getDefaultSharedPreferences(activity);
									Editor editor = prefs.edit();
									editor.putBoolean(adAvailableKey, true);
									editor.commit();
									Log.d("okeye", "!!");
									adAvailable = true;

									updateFreeButton();

								}
							}
						});
				
			} catch (Exception e) {
				
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == 36) {
				System.err.println(data.hasExtra("TAPSELL_DIRECT_CONNECTED_RESPONSE"));
				System.err.println(data.hasExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE"));
				System.err.println(data.hasExtra("TAPSELL_DIRECT_AWARD_RESPONSE"));

				System.err.println(data.getBooleanExtra("TAPSELL_DIRECT_CONNECTED_RESPONSE", false));
				System.err.println(data.getBooleanExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE", false));
				System.err.println(data.getIntExtra("TAPSELL_DIRECT_AWARD_RESPONSE",-1));

				Boolean connected = data.getBooleanExtra("TAPSELL_DIRECT_CONNECTED_RESPONSE", false);
				Boolean available = data.getBooleanExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE", false);
				int award = data.getIntExtra("TAPSELL_DIRECT_AWARD_RESPONSE", -1);

				// The checks run in order: connection, then availability, then award. For example,
				// connected and available with award 0 shows the watch-to-the-end error and gives
				// no coins. Any positive award adds a flat 30 coins.
				if (connected == false) {
					Toast.makeText(this, "اتصال برقرا نشد", Toast.LENGTH_LONG).show();
					
					adAvailable = false;
					updateFreeButton();
				} else if (available == false) {
					Toast.makeText(this, "تبلیغ یافت نشد", Toast.LENGTH_LONG).show();
					
					adAvailable = false;
					updateFreeButton();
				} else if (award > 0) {
					addScore(30);
					Toast.makeText(this, "30 سکه دریافت شد!", Toast.LENGTH_LONG).show();
					
					adAvailable = false;
					updateFreeButton();
				} else {
					Toast.makeText(this, "خطا، برای دریافت 30 سکه، ویدئو را تا انتها تماشا کنید", Toast.LENGTH_LONG).show();
					
					adAvailable = false;
					updateFreeButton();
				}
				(new Handler()).postDelayed(checkAdTask, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_screen);
		prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

		// Registered before the loading decision so a RESULT_OK broadcast can hide the overlay and
		// set setDataKey. onDestroy unregisters it.
		this.registerReceiver(resultReceiver, new IntentFilter(
				"com.vogella.android.service.receiver"));
		if (!prefs.getString(notifKey, "").equals("yes")) {
			ImageView imageView = (ImageView) findViewById(R.id.notif);
			imageView.setImageResource(R.drawable.notif_off);
		} else {
			ImageView imageView = (ImageView) findViewById(R.id.notif);
			imageView.setImageResource(R.drawable.notif_on);
		}

		// The tutorial takes priority. The loading overlay is shown from its OK button instead, so
		// the two dialogs never open together.
		if (!prefs.getString(mainLearnKey, "").equals("yes")) {
			showFirstLearnDialog();
		} else {
			prefs = PreferenceManager
					.getDefaultSharedPreferences(MainActivity.this);
			if (!prefs.getString(setDataKey, "").equals("yes")) {
				showLoading();
			} else {

				if (loading)
					hideLoading();
			}
		}

		connectionChecker = new ConnectionChecker(
				getApplicationContext());
		// GCM registration starts only when ConnectionChecker reports a connection, and runs on a
		// background thread. Any exception in it is swallowed.
		if (connectionChecker.isConnected())
		{

			// Registers with GCM off the UI thread; cancelled in onDestroy().
			registerTask = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {

						final Context context = MainActivity.this;
						GCMRegistrar.checkDevice(context);
						GCMRegistrar.checkManifest(context);
						GCMRegistrar.setRegisterOnServerLifespan(context, -1753776128L);
						String registrationId = GCMRegistrar.getRegistrationId(context);

						// An empty registration id means the device is not registered yet.
						// Otherwise the id is sent to the server only if GCMRegistrar says the
						// server does not have it.
						if (registrationId.equals("")) {
							// Not registered on GCM yet.
							GCMRegistrar.register(context, new String[] { "YOUR_GCM_SENDER_ID" });

						} else {
							// Registered on GCM; send the id to the server if it is not there yet.
							if (!GCMRegistrar.isRegisteredOnServer(context)) {
								ServerRegistrar
										.register(context, registrationId);
							}
						}
					} catch (Exception e) {
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					registerTask = null;
				}
			};
			registerTask.execute(null, null, null);

		}

		try {

			// These statics must be set before checkAdTask is posted, because the task and its
			// callback read them.
			activity = this;
			appContext = this;

			// Once firstLevelSolvedKey is "yes", neither the ad check nor the cached flag is used,
			// and updateFreeButton is not called from here.
			if (!prefs.getString(firstLevelSolvedKey, "").equals("yes")) {

				// Ask the ad service again only if the last check is older than 600 seconds.
				if ((System.currentTimeMillis() / 1000)
						- prefs.getLong(lastAdCheckTimeKey, 0) > 600) {
					prefs = PreferenceManager
							.getDefaultSharedPreferences(activity);
					// The time is stored before asking, so a slow or failed query is not repeated
					// inside the window.
					Editor editor = prefs.edit();
					editor.putLong(lastAdCheckTimeKey,
							System.currentTimeMillis() / 1000);
					editor.commit();

					// init must come before checkAdTask. Posting through a Handler runs the check
					// on the main thread after onCreate returns.
					DeveloperInterface.getInstance(this)
							.init("YOUR_TAPSELL_APP_KEY",
									this);

					(new Handler()).postDelayed(checkAdTask, 1);
					Log.d("checkid", "EEE");
				} else {
					prefs = PreferenceManager
							.getDefaultSharedPreferences(activity);
					if (prefs.getBoolean(adAvailableKey, false)) {

						Log.d("dashte", "EEE");
						adAvailable = true;
						updateFreeButton();
					} else {
						Log.d("nadashte", "EEE");
						adAvailable = false;
						updateFreeButton();
					}
					Log.d("check nakard", "EEE");
				}

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Acts only on a bundle whose "result" equals RESULT_OK. A missing "result" reads as 0, which
	 * differs from RESULT_OK (-1), so it is ignored.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				int resultCode = bundle.getInt("result");
				if (resultCode == RESULT_OK) {
					hideLoading();

					prefs = PreferenceManager
							.getDefaultSharedPreferences(MainActivity.this);
					Editor editor = prefs.edit();
					editor.putString(setDataKey, "yes");
					editor.commit();
				}
			}

		}
	};

	/**
	 * Each cleanup step guards its own failure, so unregistering the receiver and super.onDestroy
	 * still run if GCMRegistrar.onDestroy throws.
	 */
	@Override
	protected void onDestroy() {

		if (registerTask != null) {
			registerTask.cancel(true);
		}

		try {
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}

		try {
			unregisterReceiver(resultReceiver);
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	/**
	 * Refreshes the score and background on each return to this screen, picking up coins and
	 * settings changed in other activities.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TextView tv = (TextView) findViewById(R.id.ScoreTextView);
		updateBackground();
		prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		tv.setText(prefs.getString(scoreKey, ""));
	}

	/**
	 * Restarts the start button animation each time the screen becomes visible, since StartButton
	 * clears it before leaving.
	 */
	@Override
	public void onStart() {

		ImageView imageView = (ImageView) findViewById(R.id.startButton);
		buttonAnimation = AnimationUtils
				.loadAnimation(this, R.anim.button_anim);
		imageView.startAnimation(buttonAnimation);
		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}
}
