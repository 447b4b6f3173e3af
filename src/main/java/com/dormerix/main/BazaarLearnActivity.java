/*
 * Shows a help screen about getting the Bazaar app, with every label and the OK button drawn in
 * the font selected in settings. onCreate inflates learn_bazaar, then runs loadFont and applyFont
 * in that order. DownloadBazaarButton opens the store's web page with ACTION_VIEW. BuyButton opens
 * the coin store with the extra set to "no", so backing out of the store simply returns here.
 */
package com.dormerix.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormerix.ghalatnameh.R;
import com.dormerix.setting.SettingActivity;

public class BazaarLearnActivity extends Activity {
	Typeface font = Typeface.SANS_SERIF;

	private SharedPreferences prefs;

	/**
	 * Index comes from fontKey with default 2, which picks homa.ttf; values outside 0 to 3 match
	 * no case and leave SANS_SERIF in place.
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
	 * Sets the loaded typeface on twelve text views and the OK button; every id must exist in
	 * learn_bazaar, or findViewById returns null and setTypeface throws.
	 */
	private void applyFont() {
		TextView textview1 = (TextView) findViewById(R.id.textView1);
		TextView textview2 = (TextView) findViewById(R.id.textView2);
		TextView textview3 = (TextView) findViewById(R.id.textView3);
		TextView textview4 = (TextView) findViewById(R.id.textView4);
		TextView textview5 = (TextView) findViewById(R.id.textView5);
		TextView textview6 = (TextView) findViewById(R.id.textView6);
		TextView textview7 = (TextView) findViewById(R.id.textView7);
		TextView textview8 = (TextView) findViewById(R.id.textView8);
		TextView textview9 = (TextView) findViewById(R.id.textView9);
		TextView textview10 = (TextView) findViewById(R.id.textView10);
		TextView textview11 = (TextView) findViewById(R.id.textView11);
		TextView textview12 = (TextView) findViewById(R.id.textView12);
		Button ok_button = (Button) findViewById(R.id.ok);

		textview1.setTypeface(font);
		textview2.setTypeface(font);
		textview3.setTypeface(font);
		textview4.setTypeface(font);
		textview5.setTypeface(font);
		textview6.setTypeface(font);
		textview7.setTypeface(font);
		textview8.setTypeface(font);
		textview9.setTypeface(font);
		textview10.setTypeface(font);
		textview11.setTypeface(font);
		textview12.setTypeface(font);
		ok_button.setTypeface(font);
	}

	public void BackButton(View view) {
		finish();
	}

	/**
	 * An IsComeFromSelectLevel value of "no" leaves fromSelectLevel false in BuyCoinActiviy, so
	 * leaving it just finishes and comes back to this screen instead of opening
	 * SelectLevelActivity.
	 */
	public void BuyButton(View view) {
		Intent intent = new Intent(BazaarLearnActivity.this,
				BuyCoinActiviy.class);
		intent.putExtra("IsComeFromSelectLevel", "no");
		startActivity(intent);
		overridePendingTransition(R.anim.left_to_right_activity,
				R.anim.right_to_left_activity);
	}

	/**
	 * startActivity throws ActivityNotFoundException if no installed app handles ACTION_VIEW for
	 * this URI.
	 */
	public void DownloadBazaarButton(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://cafebazaar.ir/"));
		startActivity(intent);
	}

	public void FreeScoreButton(View view) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_bazaar);
		loadFont();
		applyFont();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
