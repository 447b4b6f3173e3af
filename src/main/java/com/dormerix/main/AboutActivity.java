/*
 * Shows an about screen whose text views use the font chosen in settings and whose header shows
 * the stored coin score. onCreate inflates the layout first, then loadFont picks the typeface and
 * applyFont sets it, so applyFont relies on both having run. onResume re-reads the score string
 * every time the screen comes back into view, and BuyButton opens the coin store marked as not
 * coming from level selection.
 */
package com.dormerix.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.dormerix.ghalatnameh.R;
import com.dormerix.setting.SettingActivity;

public class AboutActivity extends Activity {
	Typeface font = Typeface.SANS_SERIF;

	private SharedPreferences prefs;

	/**
	 * Reads the font index from default preferences, defaulting to 2 (homa.ttf); an index outside
	 * 0 to 3 matches no case and leaves font as SANS_SERIF.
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

	/**
	 * Needs setContentView to have run first, or findViewById returns null and the setTypeface
	 * calls throw.
	 */
	private void applyFont() {
		TextView about_parag1 = (TextView) findViewById(R.id.textView1);
		TextView about_parag1_1 = (TextView) findViewById(R.id.textView2);
		TextView about_parag2 = (TextView) findViewById(R.id.textView4);
		TextView about_parag3 = (TextView) findViewById(R.id.textView5);
		TextView about_parag4 = (TextView) findViewById(R.id.textView10);
		TextView about_parag5 = (TextView) findViewById(R.id.textView20);

		about_parag1.setTypeface(font);
		about_parag1_1.setTypeface(font);
		about_parag2.setTypeface(font);
		about_parag3.setTypeface(font);
		about_parag4.setTypeface(font);
		about_parag5.setTypeface(font);
	}

	public void BackButton(View view) {
		finish();
	}

	public void BuyButton(View view) {
		Intent intent = new Intent(AboutActivity.this, BuyCoinActiviy.class);
		intent.putExtra("IsComeFromSelectLevel", "no");
		startActivity(intent);
		overridePendingTransition(R.anim.left_to_right_activity,
				R.anim.right_to_left_activity);
	}

	public void FreeScoreButton(View view) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		loadFont();
		applyFont();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading the score here rather than in onCreate means coins added on another screen show
		// up when the user returns.
		TextView ScoreTextView = (TextView) findViewById(R.id.ScoreTextView);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		ScoreTextView.setText(prefs.getString(MainActivity.scoreKey, ""));
	}

}
