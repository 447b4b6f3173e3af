/*
 * Shows a splash layout, fills in default preferences on first launch, starts the SetDatabase
 * service unless the stored flag says data is already set, then opens MainActivity and closes
 * itself. onCreate does all preference work before onStart posts the navigation, so the defaults
 * exist before MainActivity runs.
 */
package com.dormerix.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.dormerix.ghalatnameh.R;
import com.dormerix.service.SetDatabase;
import com.dormerix.setting.SettingActivity;

public class SplashScreen extends Activity{
	
	private boolean isDataSet = false;
	private SharedPreferences prefs;
	
	private int delayMillis = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor;
		
		// Read before any defaults are written, so an empty value here means no score was ever
		// stored.
		String scoreString = prefs.getString(MainActivity.scoreKey, "");
		
		String notifString = prefs.getString(MainActivity.notifKey, "");
		if(notifString.equals("")){
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			editor = prefs.edit();
			editor.putString(MainActivity.notifKey, "yes");
			editor.commit();
		}
		
		if(scoreString.equals("")){
			editor = prefs.edit();
			editor.putString(MainActivity.scoreKey, "600");
			editor.commit();
		}
		
		// One-time bonus guarded by its own flag: on a first launch the score goes from 600 to
		// 901. The score seed above must come first, or parsing an empty string would throw.
		String addInUpdateScoreString = prefs.getString(MainActivity.addInUpdateScoreKey, "");
		if(addInUpdateScoreString.equals("")){
			editor = prefs.edit();
			editor.putString(MainActivity.addInUpdateScoreKey, "1");
			editor.commit();
			
			int score = Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));
			score += 301;
			
			editor.putString(MainActivity.scoreKey, String.valueOf(score));
			editor.commit();
		}
		
		// Display defaults are written only once, then settingDataKey is set to yes so later
		// launches keep the user's choices.
		String settingDoneString = prefs.getString(settingDataKey, "");
		if(!settingDoneString.equals("yes")){
			editor = prefs.edit();
			editor.putInt(SettingActivity.backgroundKey, 2);
			editor.commit();
			
			editor = prefs.edit();
			editor.putInt(SettingActivity.soundKey, 0);
			editor.commit();
			
			editor = prefs.edit();
			editor.putInt(SettingActivity.fontKey, 2);
			editor.commit();
			
			editor = prefs.edit();
			editor.putBoolean(SettingActivity.animKey, true);
			editor.commit();
			
			editor = prefs.edit();
			editor.putString(settingDataKey, "yes");
			editor.commit();
		}
		
		String setDataString = prefs.getString(MainActivity.setDataKey, "");
		if(setDataString.equals("yes")){
			isDataSet = true;
		}else{
			isDataSet = false;
		}
		
		if(!isDataSet){
			Intent sdIntent = new Intent(SplashScreen.this, SetDatabase.class);
		    startService(sdIntent);
		}
	}
	
    @Override
	protected void onStart() {
		super.onStart();
		
		// The Thread is used only as a Runnable; the Handler runs it on the main thread after
		// delayMillis, not on a new thread.
		new Handler().postDelayed(new Thread(){
			  @Override
			  public void run() {
			    super.run();
			    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
			    startActivity(intent);
			    finish();
			    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			  }
			}, delayMillis);
	}

	public static String settingDataKey = "SettingData001";
}
