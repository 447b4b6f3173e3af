/*
 * Shows the title and body held in GCMIntentService.lastTitle and lastBody, together with the
 * stored score, in text views styled with the font chosen in settings. onCreate inflates the
 * layout, fills both texts, then loads and applies the typeface. onResume fills the texts and the
 * score again each time the screen returns, so values that changed while it was paused are shown.
 * The buttons close the screen or hand off to the coin purchase screen.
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

import com.dormerix.ghalatnameh.GCMIntentService;
import com.dormerix.ghalatnameh.R;
import com.dormerix.setting.SettingActivity;

public class MessageActivity extends Activity {
	private SharedPreferences preferences;
	Typeface typeface = Typeface.SANS_SERIF;
	
	/**
	 * Maps the stored font index to a typeface. Index 0 is the system sans-serif, 1 to 3 load
	 * bundled TTF assets, and a missing key counts as 2. Any other value keeps the SANS_SERIF
	 * initial value.
	 */
	private void loadTypeface() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		int fontIndex = preferences.getInt(SettingActivity.fontKey, 2);

		switch (fontIndex) {
		case 0:
			typeface = Typeface.SANS_SERIF;
			break;
		case 1:
			typeface = Typeface.createFromAsset(getAssets(),
					"fonts/abolfazl.ttf");
			break;
		case 2:
			typeface = Typeface.createFromAsset(getAssets(),
			"fonts/homa.ttf");
			break;
		case 3:
			typeface = Typeface.createFromAsset(getAssets(),
			"fonts/ramollah.ttf");
			break;
		}
	}

	/**
	 * Must run after setContentView, because the views are looked up in the inflated layout.
	 */
	private void applyTypeface() {
		TextView tv1 = (TextView) this.findViewById(R.id.textView1);
		TextView tv2 = (TextView) this.findViewById(R.id.textView2);

		tv1.setTypeface(typeface);
		tv2.setTypeface(typeface);
	}

    public void BackButton(View view) {
    	this.finish();
    }
    
    /**
     * Passes "IsComeFromSelectLevel" as "no" to the purchase screen and then finishes, so Back
     * from that screen does not return here.
     */
    public void BuyButton(View view){
    	Intent intent = new Intent(this, BuyCoinActiviy.class);
    	intent.putExtra("IsComeFromSelectLevel", "no");
    	this.startActivity(intent);
    	this.overridePendingTransition(R.anim.left_to_right_activity,R.anim.right_to_left_activity);
    	this.finish();
    }
    
    public void FreeScoreButton(View view){
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.message);
		
		TextView txt1 = (TextView) this.findViewById(R.id.textView1);
		TextView txt2 = (TextView) this.findViewById(R.id.textView2);
		
		txt1.setText(GCMIntentService.lastTitle);
		txt2.setText(GCMIntentService.lastBody);
		
		// The typeface is read only on creation, so a font changed in settings appears only once
		// the activity is created again.
		loadTypeface();
		applyTypeface();
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		TextView txt1 = (TextView) this.findViewById(R.id.textView1);
		TextView txt2 = (TextView) this.findViewById(R.id.textView2);
		txt1.setText(GCMIntentService.lastTitle);
		txt2.setText(GCMIntentService.lastBody);
		
		TextView txtView = (TextView) this.findViewById(R.id.ScoreTextView);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The score is stored as a string; if the key is absent, the view shows empty text.
		txtView.setText(preferences.getString(MainActivity.scoreKey, ""));
	}
}
