/*
 * Shows a swipeable pager of seasons, where season n covers level indices n*80 upward in the
 * LevelDao, and keeps per-season solved counts in static arrays. It also drives a blinking
 * free-coins button backed by a rewarded-video ad service. onCreate reads the last_level and
 * last_season extras and calls setupPager. While the first-level-solved flag is not "yes", it then
 * either posts checkAdTask or reuses the cached availability flag. Ad answers set adReady and call
 * updateFreeButton. A finished video returns through onActivityResult under request code 36, which
 * may award 30 coins and then asks the service again. onResume rebuilds the pager on every resume,
 * so on first launch it is built twice.
 */
package com.dormerix.seasonpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.CirclePageIndicator;
import com.dormerix.data.LevelDao;
import com.dormerix.data.LevelData;
import com.dormerix.ghalatnameh.R;
import com.dormerix.main.BuyCoinActiviy;
import com.dormerix.main.MainActivity;
import com.dormerix.pager.SelectLevelActivity;
import com.dormerix.setting.SettingActivity;

import ir.tapsell.tapsellvideosdk.developer.CheckCtaAvailabilityResponseHandler;
import ir.tapsell.tapsellvideosdk.developer.DeveloperInterface;

@SuppressWarnings({ "deprecation", "unused" })
public class SeasonSelectLevelActivity extends BaseSeasonActivity {

    // Gate for FreeScoreButton. It is set from the ad check response or from the cached preference
    // in onCreate, and cleared after every video result.
    public static boolean adReady = false;
    // Number of levels per season whose solved field is "1", one slot for each of the 11 seasons
    // (0 to 10); recomputed on every setupPager call.
    public static int[] solvedCounts = new int[11];
    // Levels per season: 80 for seasons 0 to 9 and 32 for season 10, matching the loop bounds in
    // setupPager.
    public static int[] seasonSizes = new int[11];
    // Set in onCreate; used as the context for preference writes in the ad callback and the video
    // dialog button, which run after onCreate returns.
    public static Activity currentActivity;
    // Null until the first throttled toast; afterwards holds the time of the last toast actually
    // shown.
    private Time lastToastTime = null;
    // Shared alpha fade from fully opaque to 30%; updateFreeButton configures it into an endless
    // blink and cancels it when hiding.
    public static Animation freeButtonAnimation = new AlphaAnimation(1F,
	    0.3F);
    SharedPreferences prefs;
    LevelDao levelStore;
    // Posted by updateFreeButton with a 1 ms delay, so the hide runs again after the current
    // message. It restores alpha to 255 (fully opaque on the 0–255 scale) so the next blink starts
    // from full opacity.
    private Runnable hideFreeButtonTask = new Runnable() {
	public void run() {
	    Log.d("set color", ":|");
	    ImageView imageView = (ImageView) findViewById(R.id.FreeButtonID);
	    imageView.setVisibility(View.GONE);
	    ((LinearLayout) findViewById(R.id.FreeButtonParrent))
		    .setVisibility(View.GONE);
	    imageView.setAlpha(255);
	}
    };
    // Asks the ad service whether a video can be shown. The answer is cached under adAvailableKey,
    // so onCreate can reuse it for ten minutes without asking again. It reads currentActivity and
    // appContext, so both must be set before it is posted.
    private Runnable checkAdTask = new Runnable() {
	public void run() {
	    try {
		Log.d("111", "!!");
		DeveloperInterface.getInstance(appContext).checkCtaAvailability(
			appContext,
			DeveloperInterface.DEFAULT_MIN_AWARD,
			32,
			new CheckCtaAvailabilityResponseHandler() {
			    @Override
			    public void onResponse(
				    Boolean isConnected, Boolean isAvailable) {
				System.err.println(isConnected + " "
					+ isAvailable);
				// Only a connected service that also reports a video stores true; any other answer
				// stores false and hides the button.
				if (isConnected && isAvailable) {
				    prefs = PreferenceManager
					    .getDefaultSharedPreferences(currentActivity);
				    Editor e = prefs.edit();
				    e = prefs.edit();
				    e.putBoolean(
					    MainActivity.adAvailableKey,
					    true);
				    // commit writes synchronously, so the cached flag is stored before
				    // updateFreeButton changes the screen.
				    e.commit();
				    Log.d("okeye", "!!");
				    adReady = true;
				    updateFreeButton();

				} else {
				    prefs = PreferenceManager
					    .getDefaultSharedPreferences(currentActivity);
				    Editor e = prefs.edit();
				    e = prefs.edit();
				    e.putBoolean(
					    MainActivity.adAvailableKey,
					    false);
				    e.commit();
				    Log.d("nokeye", "!!");
				    adReady = false;
				    updateFreeButton();

				}

			    }
			});
	    } catch (Exception e) {
	    }
	}
    };

    // Rebuilt on each showVideoDialog call; static so the anonymous button listeners can dismiss
    // it.
    public static Dialog videoDialog;
    // Context handed to the ad service in checkAdTask; set together with currentActivity in
    // onCreate.
    public static Context appContext;

    public void BackButton(View view) {
	finish();
    }

    public void LeftButton(View view) {
	// ViewPager clamps the index to its page range, so pressing this on the first page (or the
	// next handler on the last page) leaves the page unchanged.
	pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    public void RightButton(View view) {
	pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    // Taken from the last_level and last_season extras, -1 when absent; setupPager uses them to
    // pick the starting page.
    private int lastLevel, lastSeason;

    // Checks the first level of the shown season, for example page 2 loads level 160. If its
    // locked field is "1", a throttled toast is shown and nothing else happens. Otherwise, or when
    // no such level exists, it opens SelectLevelActivity with the season index and finishes this
    // activity.
    public void SeasonButton(View view) {
	levelStore.open();
	LevelData firstLevel = levelStore.loadLevel(pager.getCurrentItem() * 80);
	levelStore.close();
	if (firstLevel != null) {
	    if (firstLevel.locked.equals("1")) {
		showThrottledToast(this, "قفل");
		return;
	    }
	}
	Intent intent = new Intent(this, SelectLevelActivity.class);
	intent.putExtra("season", pager.getCurrentItem());
	startActivity(intent);
	finish();

    }

    public void FreeScoreButton(View view) {
	// Without a ready ad the tap is ignored.
	if (adReady) {
	    showVideoDialog();
	}
    }

    // Shows the toast only if more than three seconds passed since the last one
    private void showThrottledToast(Context context, String text) {
	// The gap is counted in whole seconds, so a repeat within three seconds is dropped.
	Time now = new Time();
	now.setToNow();
	// The first toast is always shown and starts the timer.
	if (lastToastTime == null) {
	    showToast(text);
	    lastToastTime = now;
	} else if (lastToastTime != null
		&& (abs((int) ((now.toMillis(false) - lastToastTime.toMillis(false)) / 1000)) > 3)) {
	    showToast(text);
	    lastToastTime = now;
	}
    }

    private int abs(int a) {
	if (a <= 0) {
	    return -a;
	}
	return a;
    }

    // Builds a fresh untitled dialog with a transparent background, using the homa font for its
    // text and both buttons. The show button clears the cached ad flag and starts the video with
    // request code 36, which onActivityResult matches.
    private void showVideoDialog() {
	videoDialog = new Dialog(this);
	videoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	videoDialog.setContentView(R.layout.video_dialog);
	videoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	videoDialog.setCancelable(true);
	Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/homa.ttf");
	((TextView) videoDialog.findViewById(R.id.helpText)).setTypeface(tf);
	Button b = (Button) videoDialog.findViewById(R.id.show);
	b.setTypeface(tf);
	b.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		videoDialog.dismiss();
		try {

		    prefs = PreferenceManager
			    .getDefaultSharedPreferences(currentActivity);
		    Editor e = prefs.edit();
		    e = prefs.edit();
		    // Clearing the cache first means an onCreate within the ten-minute window will not
		    // show the button for an ad already used.
		    e.putBoolean(MainActivity.adAvailableKey, false);
		    e.commit();
		    DeveloperInterface.getInstance(currentActivity)
			    .showNewVideo(
				    currentActivity,
				    36,
				    DeveloperInterface.DEFAULT_MIN_AWARD,
				    32);

		} catch (Exception e) {

		}
	    }
	});
	b = (Button) videoDialog.findViewById(R.id.cancel);
	b.setTypeface(tf);
	b.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		videoDialog.dismiss();
	    }
	});
	// Stretches the dialog to full width, centred. The params are copied from the window and
	// applied after show().
	WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	lp.copyFrom(videoDialog.getWindow().getAttributes());
	lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	lp.gravity = Gravity.CENTER;
	videoDialog.show();
	videoDialog.getWindow().setAttributes(lp);
    }

    // Maps the fontKey preference (default 2) to a typeface; any value outside 0 to 3 falls back
    // to homa, the same as 2.
    private Typeface loadTypeface() {
	prefs = PreferenceManager.getDefaultSharedPreferences(this);
	switch (prefs.getInt(SettingActivity.fontKey, 2)) {
	case 0:
	    return Typeface.SANS_SERIF;
	case 1:
	    return Typeface.createFromAsset(getAssets(), "fonts/abolfazl.ttf");
	case 2:
	    return Typeface.createFromAsset(getAssets(), "fonts/homa.ttf");
	case 3:
	    return Typeface.createFromAsset(getAssets(), "fonts/ramollah.ttf");
	default:
	    return Typeface.createFromAsset(getAssets(), "fonts/homa.ttf");

	}
    }

    // The score is stored as a decimal string, so scoreKey must already hold an integer string; an
    // empty value makes Integer.valueOf throw before anything is written. After the write, the
    // score text view is refreshed from the stored value.
    public void addScore(int value) {
	prefs = PreferenceManager.getDefaultSharedPreferences(this);
	int increased_score = Integer.valueOf(prefs.getString(
		MainActivity.scoreKey, "")) + value;
	Editor e = prefs.edit();
	e.putString(MainActivity.scoreKey, String.valueOf(increased_score));
	e.commit();
	((TextView) findViewById(R.id.ScoreTextView)).setText(prefs.getString(
		MainActivity.scoreKey, ""));
    }

    // Inflates the custom toast layout and applies the user's chosen font on each call.
    public void showToast(String toast_message) {
	LayoutInflater inflater = getLayoutInflater();
	View layout = inflater.inflate(R.layout.cust_toast_layout,
		(ViewGroup) findViewById(R.id.relativeLayout1));
	TextView text = (TextView) layout.findViewById(R.id.toast_text);
	text.setText(toast_message);
	text.setTypeface(loadTypeface());
	Toast toast = new Toast(this);
	toast.setView(layout);
	toast.show();
    }

    @SuppressLint("NewApi")
    public void updateFreeButton() {
	// Hiding cancels the shared blink and hides both the icon and its parent, then posts
	// hideFreeButtonTask to repeat the hide and reset alpha.
	if (!adReady) {
	    ImageView imageView = (ImageView) findViewById(R.id.FreeButtonID);
	    freeButtonAnimation.cancel();
	    imageView.setVisibility(View.GONE);
	    ((LinearLayout) findViewById(R.id.FreeButtonParrent))
		    .setVisibility(View.GONE);
	    new Handler().postDelayed(hideFreeButtonTask, 1);
	} else {
	    ImageView imageView = (ImageView) findViewById(R.id.FreeButtonID);
	    imageView.setVisibility(View.VISIBLE);
	    ((LinearLayout) findViewById(R.id.FreeButtonParrent))
		    .setVisibility(View.VISIBLE);
	    // Sets up a 1000 ms linear fade that reverses and repeats forever, so the icon blinks on a
	    // two-second cycle.
	    if (freeButtonAnimation != null) {
		freeButtonAnimation = new AlphaAnimation(1, 0.3F);
	    }
	    freeButtonAnimation.setDuration(1000); // You can manage the blinking
						   // time with this parameter
	    freeButtonAnimation.setInterpolator(new LinearInterpolator());
	    freeButtonAnimation.setRepeatCount(Animation.INFINITE);
	    freeButtonAnimation.setRepeatMode(Animation.REVERSE);
	    imageView.startAnimation(freeButtonAnimation);

	}
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
	    Intent intent) {
	super.onActivityResult(requestCode, responseCode, intent);
	try {
	    // Checks run in order: connection, then availability, then award above zero. A missing
	    // award extra reads as -1 and leads to the error toast. Every branch clears adReady.
	    switch (requestCode) {
	    case 36:
		System.err.println(intent
			.hasExtra("TAPSELL_DIRECT_CONNECTED_RESPONSE"));
		System.err.println(intent
			.hasExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE"));
		System.err.println(intent.hasExtra("TAPSELL_DIRECT_AWARD_RESPONSE"));

		System.err.println(intent.getBooleanExtra(
			"TAPSELL_DIRECT_CONNECTED_RESPONSE", false));
		System.err.println(intent.getBooleanExtra(
			"TAPSELL_DIRECT_AVAILABLE_RESPONSE", false));
		System.err.println(intent.getIntExtra(
			"TAPSELL_DIRECT_AWARD_RESPONSE", -1));
		if (!intent.getBooleanExtra("TAPSELL_DIRECT_CONNECTED_RESPONSE",
			false)) {
		    Toast.makeText(this, "اتصال برقرار نشد", Toast.LENGTH_LONG)
			    .show();
		    adReady = false;
		    updateFreeButton();
		} else if (!intent.getBooleanExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE",
			false)) {
		    Toast.makeText(this, "تبلیغ یافت نشد", Toast.LENGTH_LONG)
			    .show();
		    adReady = false;
		    updateFreeButton();
		} else if (intent.getIntExtra("TAPSELL_DIRECT_AWARD_RESPONSE", -1) > 0) {
		    // 30 coins via addScore; if the stored score is not a number, the exception is caught
		    // and printed below.
		    addScore(30);
		    Toast.makeText(this, "30 سکه دریافت شد!", Toast.LENGTH_LONG)
			    .show();
		    adReady = false;
		    updateFreeButton();
		} else {
		    Toast.makeText(
			    this,
			    "خطا، برای دریافت 30 سکه، ویدئو را تا انتها تماشا کنید",
			    Toast.LENGTH_LONG).show();
		    adReady = false;
		    updateFreeButton();
		}
		// After any video result, the service is asked again so the button reflects whether
		// another video exists.
		new Handler().postDelayed(checkAdTask, 1);
	    default:
		break;

	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    // Opens the store, counts solved levels per season, and closes it. It then builds a new
    // adapter, pager binding and indicator, reopens the store to size the pager and choose the
    // start page, and sets the arrow visibility.
    public void setupPager() {
	levelStore.open();

	// The level index is season*80 + i; season 10 starts at 800 and has 32 levels, for 832 in all.
	seasonSizes[0] = 80;
	seasonSizes[1] = 80;
	seasonSizes[2] = 80;
	seasonSizes[3] = 80;
	seasonSizes[4] = 80;
	seasonSizes[5] = 80;
	seasonSizes[6] = 80;
	seasonSizes[7] = 80;
	seasonSizes[8] = 80;
	seasonSizes[9] = 80;
	seasonSizes[10] = 32;

	solvedCounts[0] = 0;
	for (int i = 0; i < 80; i++) {
	    // Every index in these ranges must return a level, because solved is read without a null
	    // check.
	    if (levelStore.loadLevel(i + 0).solved.equals("1"))
		solvedCounts[0]++;
	}
	solvedCounts[1] = 0;
	for (int i = 0; i < 80; i++) {
	    if (levelStore.loadLevel(i + 80).solved.equals("1"))
		solvedCounts[1]++;
	}
	solvedCounts[2] = 0;
	for (int i = 0; i < 80; i++) {
	    if (levelStore.loadLevel(i + 160).solved.equals("1"))
		solvedCounts[2]++;
	}
	solvedCounts[3] = 0;
	for (int i = 0; i < 80; i++) {
	    if (levelStore.loadLevel(i + 240).solved.equals("1"))
		solvedCounts[3]++;
	}
	solvedCounts[4] = 0;
	for (int i = 0; i < 80; i++) {
	    if (levelStore.loadLevel(i + 320).solved.equals("1"))
		solvedCounts[4]++;
	}
	solvedCounts[5] = 0;
	for (int i = 0; i < 80; i++) {
	    if (levelStore.loadLevel(i + 400).solved.equals("1"))
		solvedCounts[5]++;
	}
	solvedCounts[6] = 0;
	for (int i = 0; i < 80; i++) {
	    if (levelStore.loadLevel(i + 480).solved.equals("1"))
		solvedCounts[6]++;
	}
	solvedCounts[7] = 0;
	for (int i = 0; i < 80; i++) {
	    Log.d("QW", String.valueOf(i));
	    if (levelStore.loadLevel(i + 560).solved.equals("1"))
		solvedCounts[7]++;
	}
	solvedCounts[8] = 0;
	for (int i = 0; i < 80; i++) {
	    Log.d("QW", String.valueOf(i));
	    if (levelStore.loadLevel(i + 640).solved.equals("1"))
		solvedCounts[8]++;
	}
	solvedCounts[9] = 0;
	for (int i = 0; i < 80; i++) {
	    Log.d("QW", String.valueOf(i));
	    if (levelStore.loadLevel(i + 720).solved.equals("1"))
		solvedCounts[9]++;
	}

	solvedCounts[10] = 0;
	for (int i = 0; i < 32; i++) {
	    Log.d("QW", String.valueOf(i));
	    if (levelStore.loadLevel(i + 800).solved.equals("1"))
		solvedCounts[10]++;
	}

	levelStore.close();

	// A new adapter replaces the old one on each call, which happens from both onCreate and
	// onResume.
	pagerAdapter = new SeasonPagerAdapter(getSupportFragmentManager());

	pager = (ViewPager) findViewById(R.id.pager);
	pager.setAdapter(pagerAdapter);

	CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
	indicator = mIndicator;

	mIndicator.setViewPager(pager);
	// Radius and stroke are given in dp and converted to pixels; at density 2.0 the radius is 16
	// px and the stroke 4 px.
	final float density = getResources().getDisplayMetrics().density;
	mIndicator.setRadius(8 * density);
	// ARGB value: semi-transparent blue for the unselected dots.
	mIndicator.setPageColor(0x880000FF);
	mIndicator.setFillColor(Color.GRAY);
	mIndicator.setStrokeColor(Color.BLACK);
	mIndicator.setStrokeWidth(2 * density);

	levelStore.open();
	// Rounds the level count up to whole seasons of 80. Examples: 832 levels gives 831/80 + 1 = 11
	// pages, 800 gives 10, and 0 gives -1/80 + 1 = 1 because integer division truncates toward
	// zero.
	pagerAdapter.setPageCount(((levelStore.getLevelCount() - 1) / 80) + 1);
	Log.d("a", String.valueOf(lastSeason));

	// Start page priority is the last_season extra, then last_level/80 (level 165 gives page 2),
	// then the page of the last unlocked level.
	if (lastSeason != -1) {
	    pager.setCurrentItem(lastSeason);
	} else {
	    if (lastLevel == -1) {
		pager.setCurrentItem(levelStore
			.getLastUnlockedLevel() / 80);
	    } else {
		pager.setCurrentItem(lastLevel / 80);
	    }
	}

	// Initially this only hides arrows: the left one on page 0 and the right one on page 10, the
	// last season. onPageSelected keeps both in step afterwards.
	if (pager.getCurrentItem() == 0) {
	    ImageView arrow_left = (ImageView) findViewById(R.id.arrow_left);
	    arrow_left.setVisibility(View.GONE);
	} else if (pager.getCurrentItem() == 10) {
	    ImageView arrow_right = (ImageView) findViewById(R.id.arrow_right);
	    arrow_right.setVisibility(View.GONE);
	}

	// The listener is attached to the indicator rather than the pager, because CirclePageIndicator
	// takes the pager's page-change callback in setViewPager and forwards it here.
	mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	    @Override
	    public void onPageScrollStateChanged(int state) {
	    }

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    }

	    @Override
	    public void onPageSelected(int position) {
		ImageView arrow_left = (ImageView) findViewById(R.id.arrow_left);
		ImageView arrow_right = (ImageView) findViewById(R.id.arrow_right);
		if (position == 0) {
		    arrow_left.setVisibility(View.GONE);
		} else {
		    arrow_left.setVisibility(View.VISIBLE);
		}
		if (position == 10) {
		    arrow_right.setVisibility(View.GONE);
		} else {
		    arrow_right.setVisibility(View.VISIBLE);
		}
	    }
	});
	// Closes the second open made for the page count and start page.
	levelStore.close();
    }

    // Reads backgroundKey (default 0); values other than 0 to 2 leave the current background as it
    // is.
    public void updateBackground() {
	RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.MainLayout);
	prefs = PreferenceManager.getDefaultSharedPreferences(this);
	Log.d("W", String.valueOf(prefs.getInt(SettingActivity.backgroundKey,
		0)));
	switch (prefs.getInt(SettingActivity.backgroundKey, 0)) {
	case 0:
	    mRelativeLayout.setBackgroundResource(R.drawable.background01);
	    break;
	case 1:
	    mRelativeLayout.setBackgroundResource(R.drawable.background02);
	    break;
	case 2:
	    mRelativeLayout.setBackgroundResource(R.drawable.background03);
	    break;
	}
    }

    // Passes "no" under IsComeFromSelectLevel and finishes this screen before starting the coin
    // shop with a slide transition.
    public void BuyButton(View view) {
	Intent intent = new Intent(this, BuyCoinActiviy.class);
	intent.putExtra("IsComeFromSelectLevel", "no");
	finish();
	startActivity(intent);
	overridePendingTransition(R.anim.left_to_right_activity,
		R.anim.right_to_left_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The layout must be set before setupPager, which looks up the pager, indicator and arrow
	// views.
	setContentView(R.layout.select_season);
	levelStore = new LevelDao(this);
	prefs = PreferenceManager.getDefaultSharedPreferences(this);

	Intent intent = getIntent();
	// A missing extra becomes -1, which setupPager treats as "not given".
	lastLevel = intent.getIntExtra("last_level", -1);
	lastSeason = intent.getIntExtra("last_season", -1);
	setupPager();

	try {
	    // These statics must be set before checkAdTask is posted, because the task and its
	    // callback read them.
	    currentActivity = this;
	    appContext = this;
	    // The ad check and the free button only run while the first-level-solved flag is not
	    // "yes".
	    if (!prefs.getString(MainActivity.firstLevelSolvedKey, "").equals(
		    "yes")) {

		// Ask the ad service again at most every ten minutes
		long time_now = System.currentTimeMillis() / 1000;
		// Times are in seconds. A stored 0 makes the first run always check; with a last check at
		// 1000 and now 1601, the gap is 601 > 600, so the service is asked again.
		if (time_now
			- prefs.getLong(MainActivity.lastAdCheckTimeKey, 0) > 60 * 10) {

		    prefs = PreferenceManager
			    .getDefaultSharedPreferences(currentActivity);
		    Editor e = prefs.edit();
		    e = prefs.edit();
		    e.putLong(MainActivity.lastAdCheckTimeKey, time_now);
		    e.commit();
		    // The service is initialised before the check is posted; the 1 ms post runs
		    // checkAdTask on this thread after onCreate returns.
		    DeveloperInterface
			    .getInstance(this)
			    .init("YOUR_TAPSELL_APP_KEY",
				    this);
		    new Handler().postDelayed(checkAdTask, 1);

		    Log.d("checkid", "EEE");
		} else {
		    prefs = PreferenceManager
			    .getDefaultSharedPreferences(currentActivity);
		    // Within the ten-minute window, the availability cached by the last check decides the
		    // button state.
		    if (prefs.getBoolean(MainActivity.adAvailableKey, false)) {
			Log.d("dashte", "EEE");
			adReady = true;
			updateFreeButton();
		    } else {
			Log.d("nadashte", "EEE");
			adReady = false;
			updateFreeButton();
		    }
		    Log.d("check nakard", "EEE");
		}

	    }
	} catch (Exception e) {
	}

    }

    @Override
    protected void onRestart() {
	super.onRestart();
    }

    @Override
    protected void onResume() {
	// Refreshes the background, the score text from preferences and the whole pager, so solved
	// counts changed in other screens show on return.
	TextView scoreText = (TextView) findViewById(R.id.ScoreTextView);
	updateBackground();
	prefs = PreferenceManager.getDefaultSharedPreferences(this);
	scoreText.setText(prefs.getString(MainActivity.scoreKey, ""));
	setupPager();
	super.onResume();
    }

    @Override
    protected void onStop() {
	super.onStop();
    }
}
