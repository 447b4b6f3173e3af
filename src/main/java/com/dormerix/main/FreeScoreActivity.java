/*
 * Runs a free-coins screen where each row pays coins once, either when a given other app is found
 * installed or after the user rates this app in a store. The balance is a decimal string under
 * MainActivity.scoreKey in the default SharedPreferences. Each paid row stores "yes" under its own
 * key, and refreshClaimedRows turns those keys into greyed rows with no click handler and a marker
 * suffix. Rating takes two steps: RateButton opens the store page and records a seconds timestamp,
 * then onStart pays if the user came back more than 6 seconds later and clears the attempt
 * otherwise. When a target app is missing, a dialog links to its store page.
 */
package com.dormerix.main;

import java.util.List;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerix.ghalatnameh.R;
import com.dormerix.pager.SelectLevelActivity;
import com.dormerix.setting.SettingActivity;

public class FreeScoreActivity extends Activity {    
	/**
	 * Re-fetched from PreferenceManager in most methods before use; every re-fetch returns the
	 * default preferences of this context, so all reads and writes in this class share one file.
	 */
	private SharedPreferences prefs; 
	
	/**
	 * Null until showToastThrottled shows its first toast. Only that method updates it, so toasts
	 * shown directly through showCustomToast never start or extend the 3-second quiet window.
	 */
	private Time lastToastTime = null;
	/**
	 * showToastThrottled passes the whole seconds between two toasts; zero returns zero.
	 */
	private int abs(int a)
	{
		// A negative difference, as when the clock moves backwards, is flipped: -5 becomes 5, so
		// it is treated like a 5-second gap. For zero, -0 is still 0, so two toasts in the same
		// second give 0 and the second is dropped.
		if (a<=0)
			return -a;
		else
			return a;

	}
	
	//shows the toast only if the last one was shown more than 3 seconds ago
	private void showToastThrottled(Context context,String text)
	{
		// The gap is counted in whole seconds. Example: with the last toast at :10, a call at :14
		// gives 4 and is shown, while a call at :12 gives 2 and is dropped.
		Time currToastTime =  new Time();
		// Wall-clock time in the device's current time zone. Both Time values use the same zone,
		// so the zone cancels out when they are subtracted below.
		currToastTime.setToNow();
		// The first throttled call on this activity instance always shows, because there is
		// nothing to compare against yet.
		if (lastToastTime == null)
		{
			showCustomToast(text);
			lastToastTime = currToastTime;
		}
		else if(lastToastTime != null)
		{
			// Integer division truncates toward zero, so a gap of 3.9 seconds becomes 3 and is
			// treated like 3.
			int diff = abs((int) ((currToastTime.toMillis(false) - lastToastTime.toMillis(false)) / 1000));					
			// The test is strictly greater than 3, so a gap of exactly 3 seconds is dropped. A
			// dropped toast leaves lastToastTime unchanged, so the window always counts from the
			// last toast that was actually shown, not from the last attempt.
			if(diff>3)
			{
				showCustomToast(text);
				lastToastTime = currToastTime;
			}
		}
	}

	/**
	 * Shared by the row texts, the custom toast and every dialog. It stays SANS_SERIF unless
	 * loadTypeface picks one of the asset fonts.
	 */
	Typeface typeface = Typeface.SANS_SERIF;
	/**
	 * These four are public static, so other classes can refer to them through the class name.
	 * rateDoneKey marks that the store page was opened, rateBackDoneKey marks that the rating
	 * reward was paid, and rateStampKey holds the time of opening in whole seconds.
	 */
	public static String smsKey="Sms005";
	public static String rateDoneKey="NewRate006";
	public static String rateBackDoneKey="NewRateBack006";
	public static String rateStampKey="NewRateTime002";
	/**
	 * This class only reads rateKey and rateBackKey. A non-empty rateKey sends RateButton straight
	 * to its immediate-payout branch, and together the two keys select the partial-reward hint in
	 * refreshClaimedRows.
	 */
	public String rateKey="Rate006";
	public String rateBackKey="RateBack006";
	/**
	 * One claim key per partner-app row. An absent or empty value means unclaimed, and any
	 * non-empty value means claimed. Changing one of these strings hides claims stored under the
	 * old name, so that row becomes claimable again for existing users.
	 */
	public String enchantedKey="Enchanted003";
	public String mobileKey="Mobile002";
	public String deavKey="nitro001";
	public String riverKey="River001";
	public String keystoneKey="Keystone001";
	public String seaquestKey="Seauest001";
	public String baranKey="Baran001";
	public String musicKey="Music001";
	public String childKey="Child002";
	public String sargarmihaKey="sargarmiha002";
	public String reminderKey="reminder002";
	public String jadvalKey="jadval002";
	public String filmKey="Film001";
	public String rateTimeKey="RateTime002";
	/**
	 * Decides whether leaving this screen also starts SelectLevelActivity. It is true only when
	 * the launching intent carried IsComeFromSelectLevel equal to "yes".
	 */
	private boolean fromSelectLevel=false;
	/**
	 * Reassigned on every reward sound. Each created player releases itself through its completion
	 * listener, so the field may refer to a player that has already been released.
	 */
	private MediaPlayer player;
	/**
	 * Holds the most recently built dialog. The button listeners inside each show*Dialog method
	 * dismiss through this field at click time, not through a local reference.
	 */
	public Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        
		// setContentView must come first: loadTypeface, applyTypefaceToTexts and
		// refreshClaimedRows all look up views in this layout.
		setContentView(R.layout.free_score);
		// prefs is set here, before anything else reads it. RateButton, for example, reads prefs
		// without fetching it again.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// loadTypeface has to run before applyTypefaceToTexts, which applies the typeface field to
		// the row texts.
		loadTypeface();
		applyTypefaceToTexts();

		Intent intent = getIntent();
		// The extra defaults to false when it is absent, so the help dialog appears only when a
		// caller asks for it explicitly.
		if(intent.getBooleanExtra("LearnMode",false))
		{
			showHelpLearnDialog();
		}
		// Only the exact string "yes" sets the flag. A missing extra or any other value, such as
		// the "no" that BuyButton sends to another screen, leaves it false.
		String comeSelectLevel=intent.getStringExtra("IsComeFromSelectLevel");
		if(comeSelectLevel!=null)
		{
			if(intent.getStringExtra("IsComeFromSelectLevel").equals("yes"))
			{
				fromSelectLevel=true;
			}

		}else
		{
			fromSelectLevel=false;
		}
		// Greys out rows claimed in earlier sessions. onResume runs the same refresh again, so a
		// claim recorded while this screen was in the background also shows up.
		refreshClaimedRows();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The background is applied on every resume rather than once in onCreate, so a choice
		// changed in the settings screen appears when the user returns here.
		applyBackground();
		refreshClaimedRows();

	}
	/**
	 * Detection uses a substring match on every installed package name. Example: "com.x.sms" also
	 * matches an installed "com.x.smsplus". Any name containing "Demo" or "demo" is skipped, so a
	 * demo build never earns the reward. An empty package list gives false.
	 */
	public boolean isAppInstalled(String packageName) {
		boolean isInstalled;
		PackageManager pm = getPackageManager();
		// GET_META_DATA only adds meta-data to each entry. The loop below reads nothing but
		// packageName.
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		isInstalled = false;
		for (ApplicationInfo packageInfo : packages) {
		    if((packageInfo.packageName).contains(packageName)
		    		&& !(packageInfo.packageName).contains("Demo") && !(packageInfo.packageName).contains("demo")){
		        isInstalled = true;
		        break;
		    }
		}
	
		return isInstalled ;
	}
	/**
	 * The toast uses the inflated custom layout instead of the default toast view, so its text can
	 * take the chosen typeface. No duration is set, so the platform's default duration applies.
	 */
	public void showCustomToast(String MessageString) {
		LayoutInflater inflater = getLayoutInflater();
		// The root passed here is looked up in this activity's layout and is used for layout
		// parameters; the inflated view is not attached to it.
		View layout = inflater.inflate(R.layout.cust_toast_layout,
		(ViewGroup) findViewById(R.id.relativeLayout1));

		TextView toastMessage = (TextView) layout.findViewById(R.id.toast_text);
		toastMessage.setText(MessageString);
		toastMessage.setTypeface(typeface);
		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.show();
	}
	
	
	/**
	 * Pays 50 coins for the row under baranKey. All the partner-app buttons follow the same flow,
	 * with their own key, row ids and amount. If the target package is missing, only a dialog is
	 * shown. Otherwise a sound plays, the claim key and the new balance go into one commit, and
	 * the row is greyed and disabled. Example: a stored balance of "120" becomes "170" in both the
	 * preferences and ScoreTextView.
	 */
	public void BaranPayamakButton(View v){
	
		if(!(isAppInstalled("com.dormerix.sms"))){ //baran payamak
			showBaranDialog();
		}else
		{
			
			
			// The sound plays only in normal ringer mode, so silent and vibrate modes skip it
			// while coins are still paid.
			AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
			if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
			player=MediaPlayer.create(this, R.raw.purchase);
			player.setVolume(0.5f, 0.5f);
			player.start();
			// Releasing the player when playback finishes frees it even though the player field is
			// overwritten on the next reward.
			player.setOnCompletionListener(MediaPlayer::release);
			}
			showCustomToast("50 سکه دریافت شد");
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			SharedPreferences.Editor editor=prefs.edit();
			editor.putString(baranKey, "yes");
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.baran_payamak);
			// The handler is attached through the layout, and clearing the row's listener stops
			// further taps from reaching this method, so a second tap cannot pay again on this
			// screen. After a restart, refreshClaimedRows does the same from the stored key.
			RateLinear.setOnClickListener(null);//disable click
			
			int coins=50;
			// The balance is kept as a decimal string, so it is parsed, increased and written back
			// as a string. It is read from the same preferences the editor writes to.
			int currentBalance=Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));		
			editor.putString(MainActivity.scoreKey,String.valueOf((currentBalance+coins)) );
			// commit writes synchronously. The claim key and the new balance are saved together in
			// one write, so neither is stored without the other.
			editor.commit();
			TextView coinsText=(TextView)findViewById(R.id.ScoreTextView);
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			// The text is read back from preferences after the commit, so the label shows exactly
			// what was stored.
			coinsText.setText(prefs.getString(MainActivity.scoreKey,""));
			// row_border3 is the claimed-row look. refreshClaimedRows sets the same drawable, so
			// claimed rows look the same whether claimed now or earlier.
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.baran_payamak_text);
			String text=rateText.getText().toString();
			// The marker is appended only if the text does not already contain the marker phrase.
			// Without this check, a refresh followed by a tap, or two refreshes, would add the
			// suffix twice.
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		
	}
	
	/**
	 * Same claim flow as the other partner rows, paying 200 coins under sargarmihaKey. Its install
	 * check and its dialog's store link use the same package name.
	 */
	public void SargarmihaButton(View v){
		if(!(isAppInstalled("com.parsasoft.sargarmiha"))){				
				
				showSargarmihaDialog();
			}else
			{					
							
				
				AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
				if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
				player=MediaPlayer.create(this, R.raw.purchase);
				player.setVolume(0.5f, 0.5f);
				player.start();
				player.setOnCompletionListener(MediaPlayer::release);
				}
				showCustomToast("200 سکه دریافت شد");
				prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);				
				SharedPreferences.Editor editor=prefs.edit();
				editor.putString(sargarmihaKey, "yes");
				LinearLayout RateLinear=(LinearLayout) findViewById(R.id.sargarmiha);
				RateLinear.setOnClickListener(null);//disable click
				
				int coins=200;
				int currentBalance=Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));		
				editor.putString(MainActivity.scoreKey,String.valueOf((currentBalance+coins)) );
				editor.commit();
				TextView coinsText=(TextView)findViewById(R.id.ScoreTextView);
				prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
				coinsText.setText(prefs.getString(MainActivity.scoreKey,""));
				RateLinear.setBackgroundResource(R.drawable.row_border3);
				TextView rateText=(TextView)findViewById(R.id.sargarmiha_text);
				String text=rateText.getText().toString();
				if(!text.contains("قبلا دریافت شده"))
				rateText.setText(text+" "+"(قبلا دریافت شده) ");
			}
		
	}
	
	/**
	 * Same claim flow, paying 100 coins under reminderKey. A missing target opens
	 * showLocationDialog, whose store link points to the same package that the install check
	 * searches for.
	 */
	public void ReminderButton(View v){
		
		if(!(isAppInstalled("com.iust.reminder"))){				
				
				showLocationDialog();
			}else
			{
				
				
				AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
				if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
				player=MediaPlayer.create(this, R.raw.purchase);
				player.setVolume(0.5f, 0.5f);
				player.start();
				player.setOnCompletionListener(MediaPlayer::release);
				}
				showCustomToast("100 سکه دریافت شد");
				prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);				
				SharedPreferences.Editor editor=prefs.edit();
				editor.putString(reminderKey, "yes");
				LinearLayout RateLinear=(LinearLayout) findViewById(R.id.reminder);
				RateLinear.setOnClickListener(null);//disable click
				
				int coins=100;
				int currentBalance=Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));		
				editor.putString(MainActivity.scoreKey,String.valueOf((currentBalance+coins)) );
				editor.commit();
				TextView coinsText=(TextView)findViewById(R.id.ScoreTextView);
				prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
				coinsText.setText(prefs.getString(MainActivity.scoreKey,""));
				RateLinear.setBackgroundResource(R.drawable.row_border3);

				TextView rateText=(TextView)findViewById(R.id.reminder_text);
				String text=rateText.getText().toString();
				if(!text.contains("قبلا دریافت شده"))
				rateText.setText(text+" "+"(قبلا دریافت شده) ");
			}
		
	}
	//جدول
	public void JadvalButton(View v){
		
		// Same claim flow, paying 200 coins under jadvalKey, with showJadvalDialog as the fallback
		// when the package is not found.
		if(!(isAppInstalled("com.iust.jadval"))){					
					
					showJadvalDialog();
				}else
				{
					
					
					AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
					if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
					player=MediaPlayer.create(this, R.raw.purchase);
					player.setVolume(0.5f, 0.5f);
					player.start();
					player.setOnCompletionListener(MediaPlayer::release);
					}
					showCustomToast("200 سکه دریافت شد");
					prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);				
					SharedPreferences.Editor editor=prefs.edit();
					editor.putString(jadvalKey, "yes");
					LinearLayout RateLinear=(LinearLayout) findViewById(R.id.jadval);
					RateLinear.setOnClickListener(null);//disable click
					
					int coins=200;
					int currentBalance=Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));		
					editor.putString(MainActivity.scoreKey,String.valueOf((currentBalance+coins)) );
					editor.commit();
					TextView coinsText=(TextView)findViewById(R.id.ScoreTextView);
					prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
					coinsText.setText(prefs.getString(MainActivity.scoreKey,""));
					RateLinear.setBackgroundResource(R.drawable.row_border3);
	
					TextView rateText=(TextView)findViewById(R.id.jadval_text);
					String text=rateText.getText().toString();
					if(!text.contains("قبلا دریافت شده"))
					rateText.setText(text+" "+"(قبلا دریافت شده) ");
				}
			
		}
	
	/**
	 * Same claim flow, paying 100 coins under filmKey for the guess_film row.
	 */
	public void FilmButton(View v){
		if(!(isAppInstalled("com.dormerix.film"))){				
			
			showFilmDialog();
		}else
		{
			 
			
			AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
			if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
			player=MediaPlayer.create(this, R.raw.purchase);
			player.setVolume(0.5f, 0.5f);
			player.start();
			player.setOnCompletionListener(MediaPlayer::release);
			}
			showCustomToast("100 سکه دریافت شد");
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			SharedPreferences.Editor editor=prefs.edit();
			editor.putString(filmKey, "yes");
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.guess_film);
			RateLinear.setOnClickListener(null);//disable click
			
			int coins=100;
			int currentBalance=Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));		
			editor.putString(MainActivity.scoreKey,String.valueOf((currentBalance+coins)) );
			editor.commit();
			TextView coinsText=(TextView)findViewById(R.id.ScoreTextView);
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			coinsText.setText(prefs.getString(MainActivity.scoreKey,""));
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.guess_film_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		
	}
	/**
	 * Same claim flow, paying 100 coins under musicKey for the music row.
	 */
	public void MusicButton(View v){
		if(!(isAppInstalled("com.dormerix.guessmusic"))){				
			
			showMusicDialog();
		}else
		{
			 
			
			AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
			if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
			player=MediaPlayer.create(this, R.raw.purchase);
			player.setVolume(0.5f, 0.5f);
			player.start();
			player.setOnCompletionListener(MediaPlayer::release);
			}
			showCustomToast("100 سکه دریافت شد");
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			SharedPreferences.Editor editor=prefs.edit();
			editor.putString(musicKey, "yes");
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.music);
			RateLinear.setOnClickListener(null);//disable click
			
			int coins=100;
			int currentBalance=Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));		
			editor.putString(MainActivity.scoreKey,String.valueOf((currentBalance+coins)) );
			editor.commit();
			TextView coinsText=(TextView)findViewById(R.id.ScoreTextView);
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			coinsText.setText(prefs.getString(MainActivity.scoreKey,""));
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.music_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		
	}
	/**
	 * Same claim flow, paying 100 coins under childKey for the child row.
	 */
	public void ChildButton(View v){
		if(!(isAppInstalled("com.dormerix.guesschildpersian"))){				
			
			showGuessChildDialog();
		}else
		{
			 
			
			AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
			if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
			player=MediaPlayer.create(this, R.raw.purchase);
			player.setVolume(0.5f, 0.5f);
			player.start();
			player.setOnCompletionListener(MediaPlayer::release);
			}
			showCustomToast("100 سکه دریافت شد");
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			SharedPreferences.Editor editor=prefs.edit();
			editor.putString(childKey, "yes");
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.child);
			RateLinear.setOnClickListener(null);//disable click
			
			int coins=100;
			int currentBalance=Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));		
			editor.putString(MainActivity.scoreKey,String.valueOf((currentBalance+coins)) );
			editor.commit();
			TextView coinsText=(TextView)findViewById(R.id.ScoreTextView);
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			coinsText.setText(prefs.getString(MainActivity.scoreKey,""));
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.child_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		
	}
	/**
	 * Same claim flow, paying 100 coins under deavKey. The key string's value does not follow the
	 * method name, so search for the field, not the text, when tracing stored claims.
	 */
	public void DeavButton(View v){
		if(!(isAppInstalled("com.iust.charge"))){				
			
			showDeavDialog();
		}else
		{
			 
			
			AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
			if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
			player=MediaPlayer.create(this, R.raw.purchase);
			player.setVolume(0.5f, 0.5f);
			player.start();
			player.setOnCompletionListener(MediaPlayer::release);
			}
			showCustomToast("100 سکه دریافت شد");
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			SharedPreferences.Editor editor=prefs.edit();
			editor.putString(deavKey, "yes");
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.deav);
			RateLinear.setOnClickListener(null);//disable click
			
			int coins=100;
			int currentBalance=Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));		
			editor.putString(MainActivity.scoreKey,String.valueOf((currentBalance+coins)) );
			editor.commit();
			TextView coinsText=(TextView)findViewById(R.id.ScoreTextView);
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			coinsText.setText(prefs.getString(MainActivity.scoreKey,""));
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.deav_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		
	}

	/**
	 * Same claim flow, paying 100 coins under mobileKey for the mobile_plus row.
	 */
	public void MobilePlusButton(View v){
		if(!(isAppInstalled("com.dormerix.mobile"))){				
			
			showMobileDialog();
		}else
		{
			 
			
			AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
			if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
			player=MediaPlayer.create(this, R.raw.purchase);
			player.setVolume(0.5f, 0.5f);
			player.start();
			player.setOnCompletionListener(MediaPlayer::release);
			}
			showCustomToast("100 سکه دریافت شد");
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			SharedPreferences.Editor editor=prefs.edit();
			editor.putString(mobileKey, "yes");
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.mobile_plus);
			RateLinear.setOnClickListener(null);//disable click
			
			int coins=100;
			int currentBalance=Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));		
			editor.putString(MainActivity.scoreKey,String.valueOf((currentBalance+coins)) );
			editor.commit();
			TextView coinsText=(TextView)findViewById(R.id.ScoreTextView);
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			coinsText.setText(prefs.getString(MainActivity.scoreKey,""));
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.mobile_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		
	}
	/**
	 * Same claim flow, paying 100 coins under riverKey. Its fallback dialog also sets an
	 * HTML-formatted message.
	 */
	public void RiverRaidButton(View v){
		if(!(isAppInstalled("com.dormerix.riverraidpersian"))){				
			
			showRiverDialog();
		}else
		{
			 
			
			AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
			if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
			player=MediaPlayer.create(this, R.raw.purchase);
			player.setVolume(0.5f, 0.5f);
			player.start();
			player.setOnCompletionListener(MediaPlayer::release);
			}
			showCustomToast("100 سکه دریافت شد");
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			SharedPreferences.Editor editor=prefs.edit();
			editor.putString(riverKey, "yes");
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.river_raid);
			RateLinear.setOnClickListener(null);//disable click
			
			int coins=100;
			int currentBalance=Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));		
			editor.putString(MainActivity.scoreKey,String.valueOf((currentBalance+coins)) );
			editor.commit();
			TextView coinsText=(TextView)findViewById(R.id.ScoreTextView);
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			coinsText.setText(prefs.getString(MainActivity.scoreKey,""));
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.river_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		
	}
	
	/**
	 * Same claim flow, paying 250 coins under keystoneKey. The install check and the dialog link
	 * use the same package name, spelling included.
	 */
	public void KeystoneKapersButton(View v){
		if(!(isAppInstalled("com.nemogames.KeystonKapers"))){				
			
			showKeystoneDialog();
		}else
		{
			 
			
			AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
			if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
			player=MediaPlayer.create(this, R.raw.purchase);
			player.setVolume(0.5f, 0.5f);
			player.start();
			player.setOnCompletionListener(MediaPlayer::release);
			}
			showCustomToast("250 سکه دریافت شد");
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			SharedPreferences.Editor editor=prefs.edit();
			editor.putString(keystoneKey, "yes");
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.keystone_kapers);
			RateLinear.setOnClickListener(null);//disable click
			
			int coins=250;
			int currentBalance=Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));		
			editor.putString(MainActivity.scoreKey,String.valueOf((currentBalance+coins)) );
			editor.commit();
			TextView coinsText=(TextView)findViewById(R.id.ScoreTextView);
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			coinsText.setText(prefs.getString(MainActivity.scoreKey,""));

			RateLinear.setBackgroundResource(R.drawable.row_border3);

			
			TextView rateText=(TextView)findViewById(R.id.keystone_kapers_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		
	}
	/**
	 * Same claim flow, paying 250 coins under seaquestKey. The key's string value is spelled
	 * differently from the field name.
	 */
	public void SeaquestButton(View v){
		if(!(isAppInstalled("com.nemogames.seaquest"))){				
			
			showSeaquestDialog();
		}else
		{
			 
			
			AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
			if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
			player=MediaPlayer.create(this, R.raw.purchase);
			player.setVolume(0.5f, 0.5f);
			player.start();
			player.setOnCompletionListener(MediaPlayer::release);
			}
			showCustomToast("250 سکه دریافت شد");
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			SharedPreferences.Editor editor=prefs.edit();
			editor.putString(seaquestKey, "yes");
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.seaquest);
			RateLinear.setOnClickListener(null);//disable click
			
			int coins=250;
			int currentBalance=Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));		
			editor.putString(MainActivity.scoreKey,String.valueOf((currentBalance+coins)) );
			editor.commit();
			TextView coinsText=(TextView)findViewById(R.id.ScoreTextView);
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			coinsText.setText(prefs.getString(MainActivity.scoreKey,""));
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.seaquest_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		
	}
	/**
	 * Same claim flow, paying 300 coins under enchantedKey. Unlike the other rows, its click
	 * handler is removed before the toast and the preference write.
	 */
	public void EnchantedForestButton(View v){
		if(!(isAppInstalled("com.nemogames.EnchantedForest"))){				
			showEnchantedDialog();
		}else
		{
			 
			
			AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
			if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
			player=MediaPlayer.create(this, R.raw.purchase);
			player.setVolume(0.5f, 0.5f);
			player.start();
			player.setOnCompletionListener(MediaPlayer::release);
			}
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.enchanted_forest);
			RateLinear.setOnClickListener(null);//disable click
			showCustomToast("300 سکه دریافت شد");
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			SharedPreferences.Editor editor=prefs.edit();
			editor.putString(enchantedKey, "yes");
			
			int coins=300;
			int currentBalance=Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));		
			editor.putString(MainActivity.scoreKey,String.valueOf((currentBalance+coins)) );
			editor.commit();
			TextView coinsText=(TextView)findViewById(R.id.ScoreTextView);
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			coinsText.setText(prefs.getString(MainActivity.scoreKey,""));
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.enchanted_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		
	}
	
	/**
	 * Has three branches. With rateKey set, it pays 50 coins at once and marks both rating steps
	 * done. Without the store app, it shows an install dialog. Otherwise it opens this app's store
	 * page and leaves the payment to onStart when the user returns.
	 */
	public void RateButton(View v){
		LinearLayout RateLinear=(LinearLayout) findViewById(R.id.rate);

		// RateLinear above is used only by this branch; the other two branches leave the row
		// clickable so the user can try again.
		if(!prefs.getString(rateKey, "").equals(""))//yes
		{					

			
			// The dialog opens first and the preference writes follow; the dialog only offers a
			// store link and does not affect the payout below.
			showRateDialog();
			AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
			if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
			player=MediaPlayer.create(this, R.raw.purchase);
			player.setVolume(0.5f, 0.5f);
			player.start();
			player.setOnCompletionListener(MediaPlayer::release);
			}
			
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			SharedPreferences.Editor editor=prefs.edit();
			// Setting both rateDoneKey and rateBackDoneKey keeps onStart out of its pending-rating
			// check, which needs rateBackDoneKey to be empty. This stops a second payout on
			// return.
			editor.putString(rateDoneKey, "yes");
			editor.commit();
			//rate back
			prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
			 // The same variable takes a new editor after its first commit; the coin balance below
			 // is written through it and saved by the commit at the end of this branch.
			 editor=prefs.edit();
			editor.putString(rateBackDoneKey, "yes");
			editor.commit();
			showToastThrottled(FreeScoreActivity.this, "50 سکه دیگر نیز دریافت شد" );
			RateLinear.setOnClickListener(null);//disable click
			
			int coins=50;
			int currentBalance=Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));		
			editor.putString(MainActivity.scoreKey,String.valueOf((currentBalance+coins)) );
			editor.commit();
			// With both done keys now set, the refresh greys the rate row and appends the marker.
			// It does not update ScoreTextView, so the new balance appears when onStart next runs.
			refreshClaimedRows();
			
		}else if(!(isAppInstalled("com.farsitel.bazaar"))){				
			
			// Reached only when rateKey is empty and the store package is not found. The same
			// substring match applies, so any installed package containing that name counts.
			showBazaarDialog();
		}else
		{
			// Without a connection, only a throttled toast is shown. No key is written, so the
			// attempt can simply be repeated.
			if(!isNetworkAvailable()){
				showToastThrottled(FreeScoreActivity.this,"اختلال در ارتباط با اینترنت" );
			}else{
				String uriString =
					"http://cafebazaar.ir/app/com.dormerix.ghalatnameh/?l=fa";
				// The intent opens this app's page in the store over a web URI. If no activity
				// handles it, startActivity throws, and this method does not catch that.
				Intent intent = new Intent(android.content.Intent.ACTION_EDIT, Uri.parse(uriString));
				
				startActivity(intent);
				prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
				SharedPreferences.Editor editor=prefs.edit();
				// rateDoneKey is written after startActivity returns. onStart treats it, with an
				// empty rateBackDoneKey, as a pending rating.
				editor.putString(rateDoneKey, "yes");
				editor.commit();
				 editor=prefs.edit();
				// The time is stored in whole seconds to match the seconds computed in onStart.
				// Example: stored 1000, return at 1008 gives 8 > 6, so 100 coins are paid.
				editor.putLong(rateStampKey, System.currentTimeMillis()/1000);
				editor.commit();
				
				// No coins are added on this path. Refreshing the label only shows the current
				// stored balance.
				TextView coinsText=(TextView)findViewById(R.id.ScoreTextView);
				prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
				coinsText.setText(prefs.getString(MainActivity.scoreKey,""));
			}
			
						
			
		}
		
		
		
	}
	/**
	 * Opens the coin purchase screen. Passing "no" marks the trip as not coming from level
	 * selection.
	 */
	public void BuyButton(View v){
		Intent i=new Intent(FreeScoreActivity.this,BuyCoinActiviy.class);
		i.putExtra("IsComeFromSelectLevel", "no");
		this.startActivity(i);
		// The custom slide animation replaces the default transition for this one start.
		overridePendingTransition(R.anim.left_to_right_activity,R.anim.right_to_left_activity);

	}
	
	/**
	 * Starts the friend-SMS screen with no extras and no custom transition.
	 */
	public void SmsButton(View v){
		Intent i=new Intent(FreeScoreActivity.this,SendAdsToFirends.class);
		this.startActivity(i);
		
	}
	/**
	 * A missing active network gives false. A network that is still connecting already counts as
	 * available.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	/**
	 * Rebuilds row state from the stored keys only, so it can run on every create and resume. The
	 * marker checks keep the appended text from growing on repeated calls.
	 */
	@SuppressLint("NewApi")
	public void refreshClaimedRows()
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);

		// This case covers partial rating progress: at least one done key is still empty, but both
		// rateKey and rateBackKey are set, so the row gets a long instruction hint instead of the
		// plain marker.
		if((prefs.getString(rateDoneKey,"").equals(""))||(prefs.getString(rateBackDoneKey,"").equals("")))
		{
			if((!prefs.getString(rateKey,"").equals(""))&&(!prefs.getString(rateBackKey,"").equals("")))
			{
				TextView rateText=(TextView)findViewById(R.id.rate_text);
				String text=rateText.getText().toString();
				// The hint contains the marker phrase itself. Once it is appended, neither it nor
				// the plain marker further down is added to this view again.
				if(!text.contains("قبلا دریافت شده"))
				rateText.setText(text+" "+"(50 سکه امتیاز دادن قبلا دریافت شده و 50 سکه آن هنوز دریافت نشده،برای دریافت کافی است فقط بر روی این دکمه یک بار کلیک کنید) ");
			}
		}
		// Greys and disables the rate row only when both steps are recorded. After just the store
		// visit the row stays tappable, and onStart decides on the payout.
		if((!prefs.getString(rateDoneKey,"").equals(""))&&(!prefs.getString(rateBackDoneKey,"").equals("")))
		{
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.rate);
			RateLinear.setOnClickListener(null);//disable click
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.rate_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		// From here on each block handles one partner row in the same way: a non-empty claim key
		// disables the row, applies row_border3 and appends the marker if it is missing. The order
		// of the blocks does not matter, because each one touches only its own views.
		if(!prefs.getString(enchantedKey, "").equals("")){
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.enchanted_forest);
			RateLinear.setOnClickListener(null);//disable click
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.enchanted_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		if(!prefs.getString(mobileKey, "").equals("")){
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.mobile_plus);
			RateLinear.setOnClickListener(null);//disable click
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.mobile_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		if(!prefs.getString(riverKey, "").equals("")){
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.river_raid);
			RateLinear.setOnClickListener(null);//disable click
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.river_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		if(!prefs.getString(keystoneKey, "").equals("")){
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.keystone_kapers);
			RateLinear.setOnClickListener(null);//disable click
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.keystone_kapers_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		if(!prefs.getString(seaquestKey, "").equals("")){
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.seaquest);
			RateLinear.setOnClickListener(null);//disable click
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.seaquest_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		if(!prefs.getString(baranKey, "").equals("")){
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.baran_payamak);
			RateLinear.setOnClickListener(null);//disable click
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.baran_payamak_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		if(!prefs.getString(childKey, "").equals("")){
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.child);
			RateLinear.setOnClickListener(null);//disable click
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.child_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		if(!prefs.getString(musicKey, "").equals("")){
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.music);
			RateLinear.setOnClickListener(null);//disable click
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.music_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		if(!prefs.getString(filmKey, "").equals("")){
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.guess_film);
			RateLinear.setOnClickListener(null);//disable click
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.guess_film_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		if(!prefs.getString(deavKey, "").equals("")){
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.deav);
			RateLinear.setOnClickListener(null);//disable click
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.deav_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		if(!prefs.getString(sargarmihaKey, "").equals("")){
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.sargarmiha);
			RateLinear.setOnClickListener(null);//disable click
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.sargarmiha_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		//جدول
		if(!prefs.getString(jadvalKey, "").equals("")){
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.jadval);
			RateLinear.setOnClickListener(null);//disable click
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.jadval_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		if(!prefs.getString(reminderKey, "").equals("")){
			LinearLayout RateLinear=(LinearLayout) findViewById(R.id.reminder);
			RateLinear.setOnClickListener(null);//disable click
			RateLinear.setBackgroundResource(R.drawable.row_border3);
			TextView rateText=(TextView)findViewById(R.id.reminder_text);
			String text=rateText.getText().toString();
			if(!text.contains("قبلا دریافت شده"))
			rateText.setText(text+" "+"(قبلا دریافت شده) ");
		}
		
		
		
	}
	/**
	 * Runs on each start, including the return from the store that RateButton opened. It pays or
	 * cancels the pending rating before onResume calls refreshClaimedRows, so the refresh already
	 * sees the result.
	 */
	@Override
	public void onStart() {
		TextView coinsText=(TextView)findViewById(R.id.ScoreTextView);
		prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);

		// A pending rating means the store was opened (rateDoneKey set) but the reward is not yet
		// recorded (rateBackDoneKey empty).
		if((!prefs.getString(rateDoneKey,"").equals(""))&&(prefs.getString(rateBackDoneKey,"").equals("")))
		{
			//the user came back from the store more than 6 seconds after opening it
			if(((System.currentTimeMillis()/1000)-prefs.getLong(rateStampKey, 0))>6){


				// A missing timestamp reads as 0, so the difference is the whole current epoch in
				// seconds and the payout path is taken.
				AudioManager am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
				if(am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
				player=MediaPlayer.create(this, R.raw.purchase);
				player.setVolume(0.5f, 0.5f);
				player.start();
				player.setOnCompletionListener(MediaPlayer::release);
				}
				//rate back
				prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
				SharedPreferences.Editor editor=prefs.edit();
				// rateBackDoneKey and the 100-coin balance are saved in the single commit below.
				// Both done keys are then set, so this branch cannot run again.
				editor.putString(rateBackDoneKey, "yes");
				// The toast is throttled: if another throttled toast was shown in the last 3
				// seconds it is dropped, but the coins are still paid.
				showToastThrottled(FreeScoreActivity.this,"100 سکه دریافت شد");
				LinearLayout RateLinear=(LinearLayout) findViewById(R.id.rate);
				// Only the click handler is removed here. The greyed background and marker come
				// from refreshClaimedRows in onResume, which runs after this method.
				RateLinear.setOnClickListener(null);//disable click

				int coins=100;
				int currentBalance=Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));		
				editor.putString(MainActivity.scoreKey,String.valueOf((currentBalance+coins)) );
				editor.commit();
			}else// återställa
			{
				prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
				SharedPreferences.Editor editor=prefs.edit();
				// Clearing rateDoneKey cancels the attempt: the row stays claimable and the next
				// RateButton tap writes a fresh timestamp. The old timestamp is left in place and
				// is simply overwritten then.
				editor.putString(rateDoneKey, "");
				showToastThrottled(FreeScoreActivity.this, "لطفا نظر خود را بعد از کلیک  کردن دکمه مربوطه در این قسمت و در بازار ثبت کنید");
				editor.commit();
			}
		}
		// The label is read from preferences on every start, so coins paid on this screen or on
		// another one appear after returning.
		prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
		coinsText.setText(prefs.getString(MainActivity.scoreKey,""));
		super.onStart();       
	}
	
	/**
	 * finish runs before the optional start of SelectLevelActivity. The start is still delivered,
	 * and this screen is not kept on the back stack.
	 */
	@Override
	public void onBackPressed(){
		finish();
		if(fromSelectLevel){			
				startActivity(new Intent(FreeScoreActivity.this,SelectLevelActivity.class));
		}			
		// The reverse animation pair makes leaving slide the opposite way to the one used when
		// opening screens.
		overridePendingTransition(R.anim.right_to_left_activity_back,R.anim.left_to_right_activity_back);
	}
	/**
	 * Same exit as the system back key, for the on-screen back button wired through the layout.
	 */
	public void BackButton(View v) {
		finish();
		if(fromSelectLevel){			
			startActivity(new Intent(FreeScoreActivity.this,SelectLevelActivity.class));
		}			
		overridePendingTransition(R.anim.right_to_left_activity_back,R.anim.left_to_right_activity_back);

	}
	/**
	 * Builds the missing-app dialog for the river_raid row. Every partner dialog follows this
	 * template. The OK button dismisses the dialog and opens the target's market details page. If
	 * that start throws for any reason, it opens the store app's own details page. If that also
	 * finds no activity, it shows a throttled toast. Cancel only dismisses.
	 */
	private void showRiverDialog() {
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.river_dialog);
	    // The transparent window background lets the layout's own rounded or framed background
	    // show without the default dialog frame.
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);
	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	           final String PUB_ID="riverraidpersian";
	           Intent i;
			try {
				// The target id is built as a fixed package prefix plus PUB_ID. Changing either
				// part changes which store page opens, and neither is checked against the name
				// searched by isAppInstalled.
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.dormerix."+PUB_ID));
				startActivity(i); 
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					// The fallback catch handles only ActivityNotFoundException. Any other
					// exception from this start propagates out of the click handler.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }        
	     }
	    });
	    Button buttonNo = (Button) dialog.findViewById(R.id.cancel);
	    buttonNo.setTypeface(typeface);
	    buttonNo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	        }
	     });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
          String firstPartText="متاسفانه این بازی ";
     	// The HTML font tag colours only the middle word red. Html.fromHtml turns the combined
     	// string into styled text for textView2.
     	String newFlashyText= "<font color='#EE0000'> "+"رایگان"+"</font>";
     	String lastPartText=" قدیمی و بسیار خاطره انگیز در دستگاه شما نصب نیست ";
     	String textToShow=firstPartText+newFlashyText+lastPartText+"!";	
        tv.setText(Html.fromHtml(textToShow));
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView4);
	    tv.setTypeface(typeface);
	    dialog.show();
	}
	
	/**
	 * Shown from onCreate when the LearnMode extra is true. It has only an OK button, which just
	 * dismisses the dialog.
	 */
	private void showHelpLearnDialog() {
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.help_learn_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);
	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	        }
	     });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);
	    dialog.show();
	}
	/**
	 * Missing-app dialog for the guess_film row. It follows the river template with its own layout
	 * and PUB_ID, and styles three text views instead of four.
	 */
	private void showFilmDialog() {
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.film_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);
	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	           final String PUB_ID="film";
	           Intent i;
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.dormerix."+PUB_ID));
				startActivity(i); 
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }        
	     }
	    });
	    Button buttonNo = (Button) dialog.findViewById(R.id.cancel);
	    buttonNo.setTypeface(typeface);
	    buttonNo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	        }
	     });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);
	    dialog.show();
	}
	/**
	 * Missing-app dialog for the music row, same template with four text views.
	 */
	private void showMusicDialog() {
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.music_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);
	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	           final String PUB_ID="guessmusic";
	           Intent i;
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.dormerix."+PUB_ID));
				startActivity(i); 
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }        
	     }
	    });
	    Button buttonNo = (Button) dialog.findViewById(R.id.cancel);
	    buttonNo.setTypeface(typeface);
	    buttonNo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	        }
	     });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView4);
	    tv.setTypeface(typeface);
	    dialog.show();
	}
	/**
	 * Missing-app dialog for the child row, same template.
	 */
	private void showGuessChildDialog() {
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.guesschild_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);
	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	           final String PUB_ID="guesschildpersian";
	           Intent i;
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.dormerix."+PUB_ID));
				startActivity(i); 
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }        
	     }
	    });
	    Button buttonNo = (Button) dialog.findViewById(R.id.cancel);
	    buttonNo.setTypeface(typeface);
	    buttonNo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	        }
	     });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView4);
	    tv.setTypeface(typeface);
	    dialog.show();
	}
	
	/**
	 * Opened by RateButton's immediate-payout branch. Its OK button links to this app's own market
	 * page, and the coins have already been paid, whatever the user chooses here.
	 */
	private void showRateDialog() {
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.rate_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);
	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	           final String PUB_ID="ghalatnameh";
	           Intent i;
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.dormerix."+PUB_ID));
				startActivity(i); 
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }        
	     }
	    });
	    Button buttonNo = (Button) dialog.findViewById(R.id.cancel);
	    buttonNo.setTypeface(typeface);
	    buttonNo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	        }
	     });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);
	    
	    dialog.show();
	}
	/**
	 * Shown when the store app is not found. Unlike the other dialogs, both buttons try the same
	 * store links, and the dialog is dismissed only after a start succeeds, so it stays open when
	 * both starts fail.
	 */
	private void showBazaarDialog() {
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.bazaar_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);
	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           final String PUB_ID="ghalatnameh";
	           Intent i;
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.dormerix."+PUB_ID));
				startActivity(i); 
				dialog.dismiss();
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
					dialog.dismiss();
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }        
	     }
	    });
	    Button buttonNo = (Button) dialog.findViewById(R.id.cancel);
	    buttonNo.setTypeface(typeface);
	    buttonNo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           final String PUB_ID="ghalatnameh";
	           Intent i;
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.dormerix."+PUB_ID));
				startActivity(i); 
				dialog.dismiss();
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
					dialog.dismiss();
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }
	           
	     }
	    });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);

	    dialog.show();
	}
	/**
	 * Missing-app dialog for the reminder row. Its link uses a different package prefix than the
	 * river and film dialogs.
	 */
	private void showLocationDialog() {
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.location_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);
	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	           final String PUB_ID="reminder";
	           Intent i;
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.iust."+PUB_ID));
				startActivity(i); 
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }        
	     }
	    });
	    Button buttonNo = (Button) dialog.findViewById(R.id.cancel);
	    buttonNo.setTypeface(typeface);
	    buttonNo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	        }
	     });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView4);
	    tv.setTypeface(typeface);
	    dialog.show();
	}
	//جدول
	private void showJadvalDialog() {
	    // Missing-app dialog for the jadval row. It uses the same package prefix as the reminder
	    // dialog, with its own layout.
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.jadval_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);
	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	           final String PUB_ID="jadval";
	           Intent i;
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.iust."+PUB_ID));
				startActivity(i); 
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }        
	     }
	    });
	    Button buttonNo = (Button) dialog.findViewById(R.id.cancel);
	    buttonNo.setTypeface(typeface);
	    buttonNo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	        }
	     });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView4);
	    tv.setTypeface(typeface);
	    dialog.show();
	}
	/**
	 * Missing-app dialog for the deav row. PUB_ID completes the same package name that DeavButton
	 * checks for.
	 */
	private void showDeavDialog() {
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.deav_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);
	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	           final String PUB_ID="charge";
	           Intent i;
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.iust."+PUB_ID));
				startActivity(i); 
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }        
	     }
	    });
	    Button buttonNo = (Button) dialog.findViewById(R.id.cancel);
	    buttonNo.setTypeface(typeface);
	    buttonNo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	        }
	     });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView4);
	    tv.setTypeface(typeface);
	    dialog.show();
	}
	/**
	 * Missing-app dialog for the sargarmiha row. The layout name's spelling differs from the
	 * method name, so both must match when renaming resources.
	 */
	private void showSargarmihaDialog() {
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.saragarmiha_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);
	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	           final String PUB_ID="sargarmiha";
	           Intent i;
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.parsasoft."+PUB_ID));
				startActivity(i); 
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }        
	     }
	    });
	    Button buttonNo = (Button) dialog.findViewById(R.id.cancel);
	    buttonNo.setTypeface(typeface);
	    buttonNo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	        }
	     });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView4);
	    tv.setTypeface(typeface);
	    dialog.show();
	}
	/**
	 * Missing-app dialog for the baran_payamak row. Its store link is built from the PUB_ID below,
	 * separately from the package name that BaranPayamakButton searches for.
	 */
	private void showBaranDialog() {
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.baran_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);
	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	           final String PUB_ID="payamak";
	           Intent i;
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.dormerix."+PUB_ID));
				startActivity(i); 
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }        
	     }
	    });
	    Button buttonNo = (Button) dialog.findViewById(R.id.cancel);
	    buttonNo.setTypeface(typeface);
	    buttonNo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	        }
	     });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView4);
	    tv.setTypeface(typeface);
	    dialog.show();
	}
	/**
	 * Missing-app dialog for the mobile_plus row, same template with four text views.
	 */
	private void showMobileDialog() {
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.mobile_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);
	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	           final String PUB_ID="mobile";
	           Intent i;
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.dormerix."+PUB_ID));
				startActivity(i); 
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }        
	     }
	    });
	    Button buttonNo = (Button) dialog.findViewById(R.id.cancel);
	    buttonNo.setTypeface(typeface);
	    buttonNo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	        }
	     });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView4);
	    tv.setTypeface(typeface);
	    dialog.show();
	}
	/**
	 * Missing-app dialog for the keystone_kapers row. PUB_ID keeps the exact case of the package
	 * name, because package ids are case-sensitive.
	 */
	private void showKeystoneDialog() {
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.keystone_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);
	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	           final String PUB_ID="KeystonKapers";
	           Intent i;
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.nemogames."+PUB_ID));
				startActivity(i); 
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }        
	     }
	    });
	    Button buttonNo = (Button) dialog.findViewById(R.id.cancel);
	    buttonNo.setTypeface(typeface);
	    buttonNo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	        }
	     });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView4); 
	    tv.setTypeface(typeface);
	    dialog.show();
	}
	
	/**
	 * Missing-app dialog for the seaquest row, same template and package prefix as the keystone
	 * dialog.
	 */
	private void showSeaquestDialog() {
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.seaquest_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);
	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	           final String PUB_ID="seaquest";
	           Intent i;
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.nemogames."+PUB_ID));
				startActivity(i); 
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }        
	     }
	    });
	    Button buttonNo = (Button) dialog.findViewById(R.id.cancel);
	    buttonNo.setTypeface(typeface);
	    buttonNo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	        }
	     });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView4); 
	    tv.setTypeface(typeface);
	    dialog.show();
	}
	/**
	 * Missing-app dialog for the enchanted_forest row, linking to the 300-coin target.
	 */
	private void showEnchantedDialog() {
	    dialog = new Dialog(this/*context*/,R.style.DialogSlideAnim);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.enchanted_dialog);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	    dialog.setCancelable(true);

	    Button buttonYes = (Button) dialog.findViewById(R.id.ok);
	    buttonYes.setTypeface(typeface);
	    buttonYes.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	           final String PUB_ID="EnchantedForest";
	           Intent i;
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.nemogames."+PUB_ID));
				startActivity(i); 
			} catch (Exception e) {
				final String appPackageName = "com.farsitel.bazaar";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					showToastThrottled(FreeScoreActivity.this,"لطفا اول نرم افزار بازار و سپس گوگل پلی را نصب کنید");
				}

	        }        
	     }
	    });
	    Button buttonNo = (Button) dialog.findViewById(R.id.cancel);
	    buttonNo.setTypeface(typeface);
	    buttonNo.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	           dialog.dismiss();
	        }
	     });

	    TextView tv = (TextView) dialog.findViewById(R.id.textView1);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView2);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView3);
	    tv.setTypeface(typeface);
	    tv = (TextView) dialog.findViewById(R.id.textView4); 
	    tv.setTypeface(typeface);
	    dialog.show();
	}
	
	/**
	 * Maps the stored font index to a typeface. An absent key reads as 2, so the second asset font
	 * is the default. An index outside 0 to 3 matches no case, so the field keeps its SANS_SERIF
	 * initial value. Each call loads the asset file again.
	 */
	private void loadTypeface(){
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int font_index=prefs.getInt(SettingActivity.fontKey, 2);
		switch (font_index){
		case(0):
			typeface=Typeface.SANS_SERIF;
			break;
		case (1):
			typeface=Typeface.createFromAsset(getAssets(),"fonts/abolfazl.ttf");
			break;
		case (2):		
			typeface=Typeface.createFromAsset(getAssets(),"fonts/homa.ttf");
			break;
		case(3):
			typeface=Typeface.createFromAsset(getAssets(),"fonts/ramollah.ttf");
			break;
		}
	}
	/**
	 * Maps the stored background index to one of three drawables, with 0 as the default. Any other
	 * value matches no case and leaves the layout's current background.
	 */
	public void applyBackground(){
		LinearLayout MainLayout=(LinearLayout) findViewById(R.id.MainLayout);
		prefs = PreferenceManager.getDefaultSharedPreferences(FreeScoreActivity.this);
		// Logs the raw index under a one-letter tag, only for debugging; it does not affect which
		// background is chosen.
		Log.d("W", String.valueOf(prefs.getInt(SettingActivity.backgroundKey, 0)));
		switch (prefs. getInt(SettingActivity.backgroundKey, 0))
		{
		case 0:
			MainLayout.setBackgroundResource(R.drawable.background01);
			break;
		case 1:
			MainLayout.setBackgroundResource(R.drawable.background02);
			break;
		case 2:
			MainLayout.setBackgroundResource(R.drawable.background03);
			break;
		}
	}
/**
 * Applies the loaded typeface to twelve row text views and the sms_text EditText. It must run
 * after loadTypeface and setContentView, otherwise the views would get the default font or the
 * lookups would return null.
 */
private void applyTypefaceToTexts(){// تغییر فونت 
		
	TextView mobilePlusTextView=(TextView)findViewById(R.id.mobile_text);
	TextView enchantedForestTextView=(TextView)findViewById(R.id.enchanted_text);
	TextView rateTextView=(TextView)findViewById(R.id.rate_text);
	TextView smsButtonTextView=(TextView)findViewById(R.id.smsButton_text);
	TextView river_raidTextView=(TextView)findViewById(R.id.river_text);
	TextView keystoneKapersTextView=(TextView)findViewById(R.id.keystone_kapers_text);
	TextView seaquestTextView=(TextView)findViewById(R.id.seaquest_text);
	TextView filmTextView=(TextView)findViewById(R.id.guess_film_text);
	TextView baranPayamakTextView=(TextView)findViewById(R.id.baran_payamak_text);
	
	
	TextView musicTextView=(TextView)findViewById(R.id.music_text);
	TextView childTextView=(TextView)findViewById(R.id.child_text);
	TextView deavTextView=(TextView)findViewById(R.id.deav_text);
	
	
	mobilePlusTextView.setTypeface(typeface);
	enchantedForestTextView.setTypeface(typeface);
	rateTextView.setTypeface(typeface);
	smsButtonTextView.setTypeface(typeface);
	river_raidTextView.setTypeface(typeface);
	keystoneKapersTextView.setTypeface(typeface);
	seaquestTextView.setTypeface(typeface);
	filmTextView.setTypeface(typeface);
	baranPayamakTextView.setTypeface(typeface);
	
	musicTextView.setTypeface(typeface);
	childTextView.setTypeface(typeface);
	deavTextView.setTypeface(typeface);

	
	EditText smsEditText=(EditText)findViewById(R.id.sms_text);
	smsEditText.setTypeface(typeface);
	
		
}//applyTypefaceToTexts


}
