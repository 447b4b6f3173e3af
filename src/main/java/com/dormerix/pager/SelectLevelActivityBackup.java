/*
 * Shows the level-selection screen as a pager of 16-level pages with a circle indicator, and
 * starts the game for a tapped level. onCreate reads the optional last_level extra and calls
 * SetPage, which sizes the adapter from the database level count and picks the starting page.
 * onResume applies the background and score and then calls SetPage again. LevelButton maps a
 * cell's tag plus the page offset to a level index, checks it against the database and either
 * opens GameActivity or shows a throttled custom toast.
 */
package com.dormerix.pager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.CirclePageIndicator;
import com.dormerix.database.DatabaseHandler;
import com.dormerix.database.LevelsData;
import com.dormerix.ghalatnameh.R;
import com.dormerix.main.BuyCoinActiviy;
import com.dormerix.main.FreeScoreActivity;
import com.dormerix.main.GameActivity;
import com.dormerix.main.MainActivity;
import com.dormerix.setting.SettingActivity;

public class SelectLevelActivityBackup extends BaseSampleActivity {

	DatabaseHandler db;
	/**
	 * Level index from the last_level extra, or -1 when the extra is absent; SetPage uses it to
	 * pick the starting page.
	 */
	private int lastLevel;
	private SharedPreferences preferences;
	/**
	 * Time of the last toast that was shown; it stays null until the first toast, which lets the
	 * first message through.
	 */
	private Time oldTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_level);
		db = new DatabaseHandler(this);

		lastLevel = getIntent().getIntExtra("last_level", -1);
		SetPage();
	}

	/**
	 * The level index is the view's String tag parsed as an int, plus 16 for each page before the
	 * current one. For example, tag "5" on page 2 gives 5 + 32 = 37. The level opens only when the
	 * database count is greater than that index and the level is not locked, and opening it
	 * finishes this activity.
	 */
	public void LevelButton(View v) {
		db.open();
		int levelNumber = db.getLevelNumber();
		int pageOffset = mPager.getCurrentItem()*16;
		if (levelNumber>Integer.valueOf((String) v.getTag()) + pageOffset) {
			LevelsData level = db.getDataFromLevel(Integer.valueOf((String) v.getTag()) + pageOffset);
			if (level != null && level.IsLocked.equals("1")) {
				showThrottledToast(this, "قفل");
			} else {
				Intent intent = new Intent(this, GameActivity.class);
				intent.putExtra("level", Integer.valueOf(level.Level));
				startActivity(intent);
				finish();
			}
		} else {
			showThrottledToast(this, "به زودی");
		}

		db.close();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		TextView ScoreTextView = (TextView) findViewById(R.id.ScoreTextView);
		SetBackground();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The score is stored as a String under MainActivity.scoreKey; an empty string is shown
		// when it is unset.
		ScoreTextView.setText(preferences.getString(MainActivity.scoreKey, ""));
		// Rebuilds the pager so its page count and starting page follow the database as it is now;
		// on first start this runs after the call in onCreate as well.
		SetPage();
		super.onResume();

	}

	public void BackButton(View v) {

		finish();
	}

	/**
	 * Throttles toasts. The first message always shows. After that, a message shows only when the
	 * clock differs from the last shown toast's by more than 3 whole seconds.
	 */
	private void showThrottledToast(Context context, String msg) {
		Time now = new Time();
		now.setToNow();
		if (oldTime == null) {
			CustomToastShow(msg);
			oldTime = now;
		} else if (oldTime != null && abs((int) ((now.toMillis(false) - oldTime.toMillis(false)) / 1000)) > 3) {
			CustomToastShow(msg);
			oldTime = now;
		}

	}

	private int abs(int i) {
		return (i > 0) ? i : -i;
	}

	public void CustomToastShow(String text) {

		LayoutInflater inflater = getLayoutInflater();

		View view = inflater.inflate(R.layout.cust_toast_layout,
				(ViewGroup) findViewById(R.id.relativeLayout1));

		TextView ToastText = (TextView) view.findViewById(R.id.toast_text);
		ToastText.setText(text);
		ToastText.setTypeface(getSelectedTypeface());

		Toast toast = new Toast(this);

		toast.setView(view);
		toast.show();
	}

	/**
	 * Maps the font setting (default 2) to a typeface: 0 is the system sans-serif, 1 and 3 load
	 * bundled assets, and 2 or any other value loads homa.ttf.
	 */
	private Typeface getSelectedTypeface() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Typeface typeface;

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

		default:
			typeface = Typeface.createFromAsset(getAssets(), "fonts/homa.ttf");
			break;

		}
		return typeface;
	}

	public void SetPage() {

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator = indicator;
		indicator.setViewPager(mPager);
		// Indicator sizes are scaled by screen density, so the radius is 5dp and the stroke is
		// 2dp.
		final float density = getResources().getDisplayMetrics().density;
		indicator.setRadius(5 * density);
		indicator.setPageColor(0x880000FF);
		indicator.setFillColor(Color.GRAY);
		indicator.setStrokeColor(Color.BLACK);
		indicator.setStrokeWidth(2 * density);

		db.open();
		// The page count is the ceiling of the level count over 16: 33 levels give (32 / 16) + 1 =
		// 3 pages, and 32 levels give 2.
		mAdapter.setCount(((db.getLevelNumber() - 1) / 16) + 1);
		// Without a last_level extra, the page holding the last unlocked level is shown; otherwise
		// lastLevel's page is shown, e.g. 37 / 16 = page 2.
		if (lastLevel == -1) {
			mPager.setCurrentItem(db.getLastNotLockLevel() / 16);
		} else {
			mPager.setCurrentItem(lastLevel / 16);
		}
		db.close();
	}

	/**
	 * Opens the coin screen with an extra marking that it came from here. This method finishes
	 * before the start call, while FreeScoreButton finishes after it.
	 */
	public void BuyButton(View v) {
		Intent intent = new Intent(this, BuyCoinActiviy.class);
		intent.putExtra("IsComeFromSelectLevel", "yes");
		finish();
		startActivity(intent);
		overridePendingTransition(R.anim.left_to_right_activity,
				R.anim.right_to_left_activity);
	}

	public void FreeScoreButton(View v) {
		Intent intent = new Intent(this, FreeScoreActivity.class);
		intent.putExtra("IsComeFromSelectLevel", "yes");
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.left_to_right_activity,
				R.anim.right_to_left_activity);
	}

	/**
	 * Picks one of three backgrounds from the background setting (default 0); any value other than
	 * 0, 1 or 2 leaves the layout's background unchanged.
	 */
	public void SetBackground() {
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.MainLayout);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Log.d("W", String
				.valueOf(preferences.getInt(
						SettingActivity.backgroundKey, 0)));
		switch (preferences.getInt(SettingActivity.backgroundKey, 0)) {

		case 0:
			mainLayout.setBackgroundResource(R.drawable.background01);
			break;
		case 1:
			mainLayout.setBackgroundResource(R.drawable.background02);
			break;
		case 2:
			mainLayout.setBackgroundResource(R.drawable.background03);

			break;

		}

	}
}
