/*
 * Lets the user pick background, sound, font and animation options from four spinners, and stores
 * them in the default shared preferences. onCreate reads the stored values into the four index
 * fields and applies the stored font. For each spinner it then sets the selection and installs a
 * listener that copies the chosen position back into its field; the font listener also reapplies
 * the typeface at once. Nothing is stored until SaveButton writes all four values, while
 * CancelButton and BackButton close the screen without writing.
 */
package com.dormerix.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormerix.ghalatnameh.R;
import com.dormerix.main.BuyCoinActiviy;
import com.dormerix.main.MainActivity;

public class SettingActivity extends Activity 
{
	/**
	 * Keys under which SaveButton stores the settings and onCreate reads them. The first three
	 * hold ints and animKey holds a boolean.
	 */
	public static String backgroundKey = "BackgroundData001";
	public static String soundKey = "SoundData001";
	public static String fontKey = "FontData001";
	public static String animKey = "AnimData001"; 
	
	/**
	 * Current spinner positions, seeded from preferences in onCreate and updated by the spinner
	 * listeners.
	 */
	int backgroundIndex;
	int soundIndex;
	int fontIndex;
	int animIndex;
	
	/*Sound Resources Id*/
	public static Integer[] soundResIds = 
		{
			R.raw.a01, R.raw.a02, R.raw.a03, R.raw.a04
		};
	/**
	 * Holds the latest preview player. Each SoundButton press creates a new one, which releases
	 * itself on completion.
	 */
	private MediaPlayer mediaPlayer;
	private SharedPreferences preferences;
	
	//Load Font
	Typeface currentTypeface = Typeface.SANS_SERIF;
	/**
	 * Maps fontIndex 0..3 to the default sans serif face or one of three font assets. Any other
	 * index leaves currentTypeface as it was.
	 */
	final void loadFont()
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		switch(fontIndex)
		{
			//1. Default
			case 0:
			{
				currentTypeface = Typeface.SANS_SERIF;				
			}break;
			//2. Abolfazl
			case 1:
			{
				currentTypeface = Typeface.createFromAsset(getAssets(),"fonts/abolfazl.ttf");
			}break;
			//3. Homa
			case 2:
			{
				currentTypeface = Typeface.createFromAsset(getAssets(),"fonts/homa.ttf");
			}break;
			//4. Ramollah
			case 3:
			{
				currentTypeface = Typeface.createFromAsset(getAssets(),"fonts/ramollah.ttf");
			}break;							
		}//End of switch(fontIndex)
		
	}//End of loadFont method
	
	//Apply loaded font to views
	final void applyFontToViews()
	{
		// These lookups need the content view, so this runs only after setContentView in onCreate.
		TextView sizeView = (TextView)findViewById(R.id.sizeView);
		TextView soundView = (TextView)findViewById(R.id.soundView);
		TextView fontView = (TextView)findViewById(R.id.fontView);
		
		sizeView.setTypeface(currentTypeface);
		soundView.setTypeface(currentTypeface);
		fontView.setTypeface(currentTypeface);
			
		Button ok = (Button)findViewById(R.id.ok);
		Button cancel = (Button)findViewById(R.id.cancel);
		Button sound = (Button)findViewById(R.id.sound);
		
		ok.setTypeface(currentTypeface);
		cancel.setTypeface(currentTypeface);
		sound.setTypeface(currentTypeface);
	}
	
	public void BackButton(View view)
	{
		finish();
	}

	public void BuyButton(View view)
	{	
		Intent buyActivity = new Intent(this, BuyCoinActiviy.class);		
		buyActivity.putExtra("IsComeFromSelectLevel", "no");
		startActivity(buyActivity);
		// Called right after startActivity so these enter and exit animations replace the default
		// transition.
		overridePendingTransition(R.anim.left_to_right_activity,
								  R.anim.right_to_left_activity);
	}

	public void CancelButton(View view)
	{		
		finish();
	}

	public void FreeScoreButton(View view)
	{		
		//Does nothing
		return;
	}

	public void SaveButton(View view)
	{		
		//Shared Preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		 
		//Save background data
		SharedPreferences.Editor backgroundEditor = preferences.edit();
		// Each value goes through its own editor and a synchronous commit before the next one is
		// written.
		backgroundEditor.putInt(backgroundKey, backgroundIndex);
		backgroundEditor.commit();
		
		//Save sound data
		SharedPreferences.Editor soundEditor = preferences.edit();
		soundEditor.putInt(soundKey, soundIndex);
		soundEditor.commit();
		
		//Save font data
		SharedPreferences.Editor fontEditor = preferences.edit();
		fontEditor.putInt(fontKey, fontIndex);
		fontEditor.commit();
		
		//Save animation
		if(animIndex == 0)
		{
			// Position 0 is stored as true and any other position as false, matching how onCreate
			// turns the stored boolean back into 0 or 1.
			SharedPreferences.Editor animEditor = preferences.edit();
			animEditor.putBoolean(animKey, true);
			animEditor.commit();
		}
		else
		{
			SharedPreferences.Editor animEditor = preferences.edit();
			animEditor.putBoolean(animKey, false);
			animEditor.commit();
		}
		
		// Runs after every commit has returned, so the values are stored when the screen closes.
		finish();
	}

	public void SoundButton(View view)
	{	
		// soundResIds has four entries, so index 4 has no sound and the press is ignored. Indexes
		// 0 to 3 create and start a player for the matching raw resource.
		if(soundIndex==4)
		{
			//Does nothing
		}
		else
		{
			mediaPlayer = MediaPlayer.create(this,
				soundResIds[soundIndex].intValue());
			mediaPlayer.start();
			// Releases the player when playback ends, so the activity need not track earlier
			// players.
			mediaPlayer.setOnCompletionListener(MediaPlayer::release);
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity_main);	  
			
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    
		//Try to load sound,background,fonts,anims
		soundIndex = preferences.getInt(soundKey, 0); 
		backgroundIndex = preferences.getInt(backgroundKey, 0);
		// Defaults when nothing is stored: sound 0, background 0, font 2 (the homa asset in
		// loadFont) and animation on.
		fontIndex = preferences.getInt(fontKey, 2);
		// A stored true, or no stored value, becomes spinner position 0; false becomes position 1.
		if(preferences.getBoolean(animKey, true) == true)
		{
			animIndex = 0;
		}
		else
		{
			animIndex = 1;
		}
		
		
		//Load and Apply Font
		loadFont();
		// Applied before any spinner is set up, so the labels show the stored font from the start.
		applyFontToViews();	
		
		//Background spinner listener
		Spinner backgroundSpinner = (Spinner) 
			findViewById(R.id.spinner_background);
		// A spinner keeps a single selection listener, so this toast listener is replaced by the
		// one installed just after setSelection.
		backgroundSpinner
			.setOnItemSelectedListener(new ToastSelectionListener());
		
		//Set the selected item
		backgroundSpinner.setSelection(backgroundIndex);
		
		backgroundSpinner.setOnItemSelectedListener
			(new AdapterView.OnItemSelectedListener()
		{
        @Override
        public void onItemSelected(AdapterView<?> parent,
				View view, int position, long id)
		{
    		// Records the choice only in memory; SaveButton is what persists it.
    		backgroundIndex = parent.getSelectedItemPosition();
		}
        @Override
        public void onNothingSelected(AdapterView<?> parent)
		{
        	// Do nothing.
        }
    });	
		
		//Sound spinner listener
		Spinner soundSpinner = (Spinner) 
				findViewById(R.id.spinner_sound);
		// Replaced by the index-recording listener below, like the background spinner's toast
		// listener.
		soundSpinner
			.setOnItemSelectedListener(new ToastSelectionListener());
		
		//Set the selected item
		soundSpinner.setSelection(soundIndex);
		
		soundSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
		@Override
		public void onItemSelected(AdapterView<?> parent,
				View view, int position, long id)
		{
			soundIndex = parent.getSelectedItemPosition();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
			// Do nothing.
		}
	});
		
		//Font spinner listener
		Spinner fontSpinner = (Spinner) 
				findViewById(R.id.spinner_font);
			fontSpinner
				.setOnItemSelectedListener(new ToastSelectionListener());
		
		//Set the selected item
		fontSpinner.setSelection(fontIndex);
		
		fontSpinner.setOnItemSelectedListener
			(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id)
			{
				// Reloads and reapplies the font right away, so the labels preview the chosen
				// typeface before anything is saved.
				fontIndex = parent.getSelectedItemPosition();
				//Set current font
				loadFont();
				applyFontToViews();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing.
			}
		});	
		
	    //Animation spinner listener
		Spinner animSpinner = (Spinner) 
				findViewById(R.id.spinner_anim);
		// Replaced by the index-recording listener below, like the other toast listeners.
		animSpinner
			.setOnItemSelectedListener(new ToastSelectionListener());
		
		//Set the selected item
		animSpinner.setSelection(animIndex);
		
		animSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
		@Override
		public void onItemSelected(AdapterView<?> parent,	View view, int position, long id)
		{
			animIndex = parent.getSelectedItemPosition();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
			// Do nothing.
		}
	}); 
		
	}
	
	@Override
	protected void onResume()
	{
		// Shows the score string stored under MainActivity.scoreKey, or empty text when none is
		// stored. It is read on every resume, so a value changed while another screen was in front
		// appears on return.
		TextView text = (TextView)findViewById(R.id.ScoreTextView);
		
		//Shared preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		//Show score
		text.setText(preferences.getString(MainActivity.scoreKey, ""));
		
	    super.onResume();
	}
}
