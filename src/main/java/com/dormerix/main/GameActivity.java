/*
 * Runs one level of a letter puzzle. It shows the level picture, 22 answer slots and 24 suggestion
 * letters, moves letters between them on taps, and checks for a win after each placement. A
 * LevelData record holds the whole state as fixed-length character strings: slots, slotChars,
 * usedLetters, removableLetters, correctSlots and revealed. Each move edits those strings, redraws
 * the affected views and saves the record through the static LevelDao, which is opened and closed
 * around every use. Most hint actions either run at once or first ask through a dialog, depending
 * on whether the level is solved and on a stored preference flag. The score lives in default
 * SharedPreferences as a decimal string, and a rewarded video launched with request code 36 adds
 * 30 to it in onActivityResult.
 */
package com.dormerix.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerix.data.LevelDao;
import com.dormerix.data.LevelData;
import com.dormerix.ghalatnameh.R;
import com.dormerix.pager.SelectLevelActivity;
import com.dormerix.service.SetDatabase;
import com.dormerix.setting.SettingActivity;
import com.dormerix.setting.ToastSelectionListener;

import ir.tapsell.tapsellvideosdk.developer.CheckCtaAvailabilityResponseHandler;
import ir.tapsell.tapsellvideosdk.developer.DeveloperInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Game state is split between instance fields and static fields. Statics such as inputEnabled,
 * dialog, database, freeScoreEnabled and skipped outlive one activity instance and are seen by the
 * new GameActivity that the next-level button starts.
 */
public class GameActivity extends Activity {
	/**
	 * Scratch holder for the following level while checkWin, skipLevel or skipLevelWithAnswer
	 * unlock it by saving it with locked set to "0".
	 */
	LevelData nextLevel;
	/**
	 * Font used for dialog and credit text. loadFont replaces it in onCreate before loadLevel or
	 * any dialog reads it; a font setting outside 0 to 3 keeps this sans-serif default.
	 */
	Typeface typeface = Typeface.SANS_SERIF;
	/**
	 * Reassigned to the default preferences in many methods just before use; listeners created
	 * earlier read whatever instance the field holds when they fire.
	 */
	SharedPreferences prefs;
	/**
	 * Index into SettingActivity.soundResIds for the end-of-level sound, read once in onCreate;
	 * the value 4 makes showEndDialog play nothing.
	 */
	int soundMode;
	/**
	 * Created in onCreate. Each use in this class opens it, does its reads or writes and closes it
	 * again, so no connection stays open between moves.
	 */
	public static LevelDao  database;
	/**
	 * Read from SettingActivity.animKey. When false, moves load null_anim instead of rotate_in, so
	 * their animation-end listeners, which hold the state changes, still run.
	 */
	boolean animateEnabled = true;
	/**
	 * Set to this activity in onCreate and read later by initAdRunnable and
	 * updateFreeButtonRunnable, which are posted to a Handler and run after onCreate has returned.
	 */
	public static Activity currentActivity;
	/**
	 * Set to this activity in onCreate alongside currentActivity.
	 */
	public static Context appContext;
	/**
	 * Last score parsed from preferences. Preferences remain the stored value; addScore and
	 * checkWin reparse them before each change instead of trusting this field.
	 */
	public int score;
	/**
	 * Whether the free video button is offered. onCreate sets it from the cached ad flag, and
	 * every branch of onActivityResult clears it before updateFreeButton runs.
	 */
	public static boolean freeScoreEnabled;
	/**
	 * Time of the last toast actually shown by showThrottledToast; null until the first one, which
	 * is therefore never suppressed.
	 */
	private Time lastToastTime = null ;
	/**
	 * Most recent MediaPlayer. Each player registers MediaPlayer::release as its completion
	 * listener, so it frees itself once playback ends.
	 */
	private MediaPlayer player;
	/**
	 * Initialises the Tapsell SDK for currentActivity; updateFreeButton posts it each time it
	 * hides the free button.
	 */
	private Runnable initAdRunnable = new Runnable() {
		@Override
		public void run() {
			DeveloperInterface.getInstance(  currentActivity).init("YOUR_TAPSELL_KEY" ,currentActivity);
		}				
	};
	/**
	 * Rereads MainActivity.adAvailableKey and redraws the free button. It is posted after each ad
	 * result and after each ad check.
	 */
	private Runnable updateFreeButtonRunnable = new Runnable() {
		
		@Override
		public void run( ) {
			// Rereading the stored flag picks up the value written by the availability callback in
			// onCreate, or the false written by showVideoDialog before a video starts.
			prefs = PreferenceManager.getDefaultSharedPreferences(currentActivity);
			freeScoreEnabled = prefs.getBoolean(MainActivity.adAvailableKey, false);
			updateFreeButton();
		}
	};
	/**
	 * Shows at most one toast per gap of more than 3 whole seconds.
	 */
	private void showThrottledToast(Context context, String message) {

		// Gaps are truncated to whole seconds before the test: 3.9 s gives 3 and the toast is
		// dropped, 4.2 s gives 4 and it shows. A dropped toast leaves lastToastTime unchanged, so
		// the gap keeps counting from the last toast shown.
		Time now = new Time();
		now.setToNow();
		if (lastToastTime == null) {
			showToast(message);
			lastToastTime = now;
		} else if (lastToastTime != null
				&& ((absoluteValue((int) ((now.toMillis(false) - lastToastTime.toMillis(false)) / 1000))) > 3)) {
			showToast(message);
			lastToastTime = now;
		}

	}

	/**
	 * Cleared by showEndDialog and set again by loadLevel. Every tap handler except ShowPicButton
	 * and BackButton returns early while it is false, so no move can change a finished level.
	 */
	public static boolean inputEnabled = true;

	/**
	 * Index i is suggestion letter i, the same position as in letters, usedLetters and
	 * removableLetters. A tapped view's tag character minus 'A' is taken as this index.
	 */
	List<ImageView> suggestionViews;
	/**
	 * Index i is answer slot i, the same position as in slots, slotChars, correctSlots and
	 * revealed. The order of findViewById calls in loadLevel fixes this mapping.
	 */
	List<ImageView> answerTextViews;
	/**
	 * Slot backgrounds, parallel to answerTextViews. Each shows the space, normal or green
	 * revealed drawable, or is hidden for unused and some space slots.
	 */
	List<ImageView> answerBackgroundViews;
	/**
	 * One flag per answer slot. loadLevel clears it and adds 22 false values; hasAnswered reads
	 * it.
	 */
	List<Boolean> answeredFlags;
	/**
	 * The record loaded by loadLevel. Its strings are rewritten in place by each move and written
	 * back with updateLevel under levelIndex.
	 */
	public LevelData currentLevel;

	/**
	 * Score label, looked up again in onStart, onResume and onCreate and refreshed from
	 * preferences each time.
	 */
	public TextView scoreView;

	/**
	 * Shows the end-of-level dialog and blocks game input. inputEnabled is static and is set true
	 * again by loadLevel. showAnswer controls the answer text and the "why" button; showScore
	 * controls the score image. The dialog is not cancelable, so the player must leave through
	 * next level or back to menu.
	 */
	private void showEndDialog(boolean showAnswer , boolean showScore) {
		// Input is cut off before the dialog is built, so taps behind the sliding dialog cannot
		// change a level that has already ended.
		inputEnabled = false;
		dialog = new Dialog(this,R.style.EndDialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.end_level);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// Sound plays only when soundMode is not 4 and the ringer is in normal mode; silent and
		// vibrate modes fall through the switch and play nothing.
		if(soundMode != 4){
			AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			switch (audio.getRingerMode()) {
				case AudioManager.RINGER_MODE_NORMAL:
					
					// soundMode indexes SettingActivity.soundResIds directly, so any stored sound
					// setting other than 4 must be a valid index there.
					player = MediaPlayer.create(this, SettingActivity.soundResIds[soundMode]);
					player.setVolume(0.5f, 0.5f);
					player.start();
					player.setOnCompletionListener(MediaPlayer::release);
					break;
			}
		}


		dialog.setCancelable(false);

		ImageView scoreImage =(ImageView) dialog.findViewById(R.id.score);
		if(showScore == false){
			scoreImage.setVisibility(View.GONE);
		}else{
			scoreImage.setVisibility(View.VISIBLE);
		}
		
		TextView text = (TextView) dialog.findViewById(R.id.answer_text);
		text.setTypeface(typeface);
		if(showAnswer == false){
			text.setVisibility(View.INVISIBLE);
		}else{
			text.setText( currentLevel.answer);
		}
	
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		ImageView nextLevelButton = (ImageView) dialog.findViewById(R.id.next_level);
		
		// Hides next level on the final level. Example: with 50 levels in the database and
		// levelIndex 49, the count equals 49 + 1 and the button becomes invisible.
		database.open();
		if(database.getLevelCount() == levelIndex+1){
			nextLevelButton.setVisibility(View.INVISIBLE);
		}else{
			nextLevelButton.setVisibility(View.VISIBLE);
			
		}
		database.close();
		
		nextLevelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This click bounds the index by the length of levelPictures. Below index 831 it
				// starts a new GameActivity for the next level; at 831 it returns to level
				// selection instead.
				if (levelIndex < levelPictures.length - 1) {
					skipped = false;
					// levelIndex is raised after the skipped reset and is read afterwards by the
					// intent extra. finish() only schedules the close, so the code below it still
					// runs.
					levelIndex++;
					finish();
					Log.d("level index", String.valueOf(levelIndex));
					Intent intent = new Intent(GameActivity.this,
							GameActivity.class);
					intent.putExtra("level", levelIndex);
					startActivity(intent);

				} else {
					finish();
					
					Intent intent = new Intent(GameActivity.this,
							SelectLevelActivity.class);
					intent.putExtra("last_level", levelIndex);
					startActivity(intent);
				}
			}
		});
		Log.d("answer show" ,String.valueOf( showAnswer));
		// The why button follows showAnswer: it shows after a win or a skip with answer and is
		// gone after a plain skip.
		ImageView whyButton = (ImageView) dialog.findViewById(R.id.why);
		if(showAnswer == false){
			whyButton.setVisibility( View.GONE);
		}else{
			whyButton.setVisibility(View.VISIBLE);
		}
		
		whyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLevelHint();
			}
		});		

		
		// Back to menu closes this screen and opens level selection with last_level set to the
		// current index, the same route as BackButton.
		ImageView backMenuButton = (ImageView) dialog.findViewById(R.id.back_menu);
		backMenuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				Intent intent = new Intent(GameActivity.this,
		 				SelectLevelActivity.class);
		 		intent.putExtra("last_level", levelIndex);
		 		startActivity(intent);
			}
		});
		
		dialog.show();
		
	}
	/**
	 * showThrottledToast passes the whole seconds between two toasts.
	 */
	private int absoluteValue( int i)
	{
		if(i > 0)
			return i;
		return -i;
	}
	/**
	 * Asks before playing a rewarded video. Confirming stores false under adAvailableKey before
	 * the video starts, so a later updateFreeButtonRunnable keeps the button hidden until a new
	 * availability check sets the flag. The video starts with request code 36, which
	 * onActivityResult matches.
	 */
	private void showVideoDialog() {

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.video_dialog);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(


		true);
		((TextView) dialog.findViewById(R.id.helpText)).setTypeface(typeface);

		Button button1 = (Button) dialog.findViewById(R.id.show);
		button1.setTypeface(typeface);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				prefs.edit().putBoolean(MainActivity.adAvailableKey, false).commit();
				DeveloperInterface.getInstance(GameActivity.this).showNewVideo(GameActivity.this, 36, DeveloperInterface.DEFAULT_MIN_AWARD, 32);
			}
		});

		Button button2 = (Button) dialog.findViewById(R.id.cancel);
		button2.setTypeface(typeface);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		// The copied window attributes are stretched to full width and centred. They are applied
		// after show(), once the dialog window is on screen.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.show();
		dialog.getWindow().setAttributes(lp);
		
	}
 
	/**
	 * Confirmation for skipLevel. Its buttons act through the static dialog field, so cancel
	 * dismisses whichever dialog was created last when it is tapped.
	 */
	private void showSkipLevelDialog() {

		dialog = new Dialog(this,R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.skip_level_dialog);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(true);

		Button button2 = (Button) dialog.findViewById(R.id.ok);
		button2.setTypeface(typeface);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				skipLevel();

			}
		});

		Button button1 = (Button) dialog.findViewById(R.id.cancel);
		button1.setTypeface(typeface);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		(((TextView) dialog.findViewById(R.id.textView1))).setTypeface(typeface);
		(((TextView) dialog.findViewById(R.id.textView2))).setTypeface(typeface);
		(((TextView) dialog.findViewById(R.id.textView3))).setTypeface(typeface);
		(((TextView) dialog.findViewById(R.id.textView4))).setTypeface(typeface);

		dialog.show();
	}

	/**
	 * Confirmation for skipLevelWithAnswer. SkipLevelWithAnswerButton shows it only while the
	 * level is unsolved and firstLevelSolvedKey is not "yes".
	 */
	private void showSkipWithAnswerDialog() {

		dialog = new Dialog(this,R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.skip_level_with_answer_dialog);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(true);

		Button button2 = (Button) dialog.findViewById(R.id.ok);
		button2.setTypeface(typeface);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				skipLevelWithAnswer();

			}
		});

		Button button1 = (Button) dialog.findViewById(R.id.cancel);
		button1.setTypeface(typeface);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		((TextView) dialog.findViewById(R.id.textView1)).setTypeface(typeface);
		((TextView) dialog.findViewById(R.id.textView2)).setTypeface(typeface);
		((TextView) dialog.findViewById(R.id.textView3)).setTypeface(typeface);

		dialog.show();
	}

	/**
	 * Confirmation for removeRandomLetters. RemoveSomeLetterrButton shows it only after
	 * hasRemovableLetters has returned true.
	 */
	private void showRemoveLetterDialog() {

		dialog = new Dialog(this,R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.remove_letter_dialog);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(true);
        
		Button button2 = (Button) dialog.findViewById(R.id.ok);
		button2.setTypeface(typeface);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				removeRandomLetters();

			}
		});

		Button button1 = (Button) dialog.findViewById(R.id.cancel);
		button1.setTypeface(typeface);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		((TextView) dialog.findViewById(R.id.textView1)).setTypeface(typeface);
		((TextView) dialog.findViewById(R.id.textView2)).setTypeface(typeface);
		((TextView) dialog.findViewById(R.id.textView3)).setTypeface(typeface);

		dialog.show();
	}

	/**
	 * Lets the player pick which letter slot to reveal. The spinner lists 1-based positions
	 * counted over letter slots only, and the matching real slot index is kept in indexes for
	 * fillAnswer.
	 */
	private void showOneLetterDialog() {

		dialog = new Dialog(this,R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.show_one_letter_dialog);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(true);

		List<Integer> indexes = new ArrayList<Integer>();
		List<String> list = new ArrayList<String>();
		int slotNumber = 0;
		// Example: correctSlots "AB0C!!…" with slot 1 already revealed. Slot 0 lists "1", slot 1
		// is skipped but still counted, the space slot 2 is not counted, and slot 3 lists "3", so
		// numbering stays stable as letters are revealed.
		for (int i = 0; i < currentLevel.correctSlots.length(); ++i) {
			if (currentLevel.correctSlots.charAt(i) != '0'
					&& currentLevel.correctSlots.charAt(i) != '!') {
				if(currentLevel.revealed.charAt(i) != '0')
				{
					slotNumber++;
					continue;
				}
				indexes.add(i);
				list.add(String.valueOf(slotNumber + 1));
				slotNumber++;
			}
		}
		Log.d("DS" , String.valueOf(list.size() + 1));
		Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner_show);
		List<String> ftypeList = new ArrayList<String>();
		for(int i=0;i<list.size();i++){
			 Log.d("DS" , String.valueOf(list.get(i) + 1));
			ftypeList.add(list.get(i) + 1+ "");
		}
	    
 		 ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		spinner.setOnItemSelectedListener(new ToastSelectionListener());

		// This listener replaces the one set just above, since a Spinner holds a single
		// item-selected listener. It maps the chosen row back to a real slot index through
		// indexes.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				hintIndex = indexes .get(position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		Button button2 = (Button) dialog.findViewById(R.id.ok);
		button2.setTypeface(typeface);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// hintIndex keeps its previous value, starting at 0, until the spinner reports a
				// selection. fillAnswer then swaps out any wrong letter and locks the correct one.
				fillAnswer(hintIndex);
			}
		});

		Button button1 = (Button) dialog.findViewById(R.id.cancel);
		button1.setTypeface(typeface);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		((TextView) dialog.findViewById(R.id.textView1)).setTypeface(typeface);
		((TextView) dialog.findViewById(R.id.textView2)).setTypeface(typeface);
		TextView textView3 = ((TextView) dialog.findViewById(R.id.textView3));
		textView3.setTypeface(typeface);
		// textView3 is hidden once the level is solved or firstLevelSolvedKey is "yes", the same
		// condition the other hint buttons use to skip their dialogs.
		if(currentLevel.solved.equals("1") ||prefs.getString(MainActivity.firstLevelSolvedKey,"").equals("yes") )
		{
			textView3.setVisibility(View.GONE);
		}
		((TextView) dialog.findViewById(R.id.textView4)).setTypeface(typeface);

		dialog.show();
	}

	/**
	 * Offers a route to BuyCoinActiviy. This activity is not finished, so onResume refreshes the
	 * score label when the player comes back.
	 */
	final void showBuyDialog() {

		dialog = new Dialog(this,R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.learn_buy);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(true);
		 
		Button button2 = (Button) dialog.findViewById(R.id.ok);
		button2.setTypeface(typeface);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		Button button = (Button) dialog.findViewById(R.id.buy_dialog_button);

		button.setTypeface(typeface);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(GameActivity.this, BuyCoinActiviy.class);
				startActivity(intent);

			}
		});
		((TextView) dialog.findViewById(R.id.textView1)).setTypeface(typeface);
		((TextView) dialog.findViewById(R.id.textView2)).setTypeface(typeface);

		dialog.show();
	}

	/**
	 * Indexed by levelIndex, so SetDatabase.messages needs an entry for every level that can be
	 * opened.
	 */
	final void showLevelHint() {
		showToast(SetDatabase.messages[levelIndex]);
	}

	/**
	 * Confirmation before the first text hint of a level. Its ok button marks and saves hintShown,
	 * so HelpButton later goes straight to showLevelHint.
	 */
	private void showHelpDialog() {

		dialog = new Dialog(this,R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		
		dialog.setContentView(R.layout.help_dialog);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(true);

		Button button2 = (Button) dialog.findViewById(R.id.ok);
		button2.setTypeface(typeface);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// hintShown is saved before the toast appears, so the hint counts as used even if
				// the activity closes right after.
				currentLevel.hintShown = "1";
				database.open();
				database.updateLevel(currentLevel, levelIndex);
				database.close();
				showLevelHint();
			}
		}); 
		

		Button button1 = (Button) dialog.findViewById(R.id.cancel);
		button1.setTypeface(typeface);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
 				dialog.dismiss();

			}
		});
		((TextView) dialog.findViewById(R.id.textView1)).setTypeface(typeface);
		((TextView) dialog.findViewById(R.id.textView2)).setTypeface(typeface);
		((TextView) dialog.findViewById(R.id.textView3)).setTypeface(typeface);
		((TextView) dialog.findViewById(R.id.textView4)).setTypeface(typeface);

		dialog.show();
	}

	/**
	 * Shown on level 0 until its ok button stores learnDataKey as "yes". The dialog is cancelable,
	 * and cancelling it leaves the key unset, so it appears again on the next visit.
	 */
	private void showLearnDialog() {

		dialog = new Dialog(this,R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.learn_dialog);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(true);

		Button button2 = (Button) dialog.findViewById(R.id.ok);
		button2.setTypeface(typeface);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(learnDataKey, "yes");
				editor.commit();
				dialog.dismiss();
			}
		});
		((TextView) dialog.findViewById(R.id.textView1)).setTypeface(typeface);
		((TextView) dialog.findViewById(R.id.textView2)).setTypeface(typeface);

		dialog.show();
	}

	/**
	 * Shown on level 1 until its ok button stores learn2DataKey as "yes"; cancelling it leaves the
	 * key unset, as with showLearnDialog.
	 */
	final void showLearn2Dialog() {

		dialog = new Dialog(this,R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.learn2_dialog);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(true);

		Button button2 = (Button) dialog.findViewById(R.id.ok);
		button2.setTypeface(typeface);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(GameActivity.learn2DataKey, "yes");
				editor.commit();
				dialog.dismiss();
			}
		});
		((TextView) dialog.findViewById(R.id.textView1)).setTypeface(typeface);
		((TextView) dialog.findViewById(R.id.textView2)).setTypeface(typeface);

		dialog.show();
	}

	/**
	 * The dialog created last. Each show method overwrites it, and button listeners read it when
	 * clicked, not when they were created.
	 */
	public static Dialog dialog;
	/**
	 * Preference key whose value "yes" stops onCreate from showing showLearnDialog on level 0.
	 */
	public static String learnDataKey = "LearnData002";
	/**
	 * Preference key whose value "yes" stops onCreate from showing showLearn2Dialog on level 1.
	 */
	public static String learn2DataKey = "Learn2Data002";
	/**
	 * Static flag reset to false by the next-level button before the next GameActivity starts.
	 */
	public static boolean skipped = false;
	/**
	 * Slot index chosen in the reveal picker; fillAnswer reads it when ok is tapped.
	 */
	int hintIndex = 0;
	/**
	 * Slot chosen by findEmptySlot for the next placed letter, or -1 when no letter slot is empty.
	 */
	int selectedIndex = 0;
	public static int counter = 0;
	/**
	 * -1 marks an unset index. onCreate then takes the "level" intent extra, defaulting to 0.
	 */
	int levelIndex = -1;
	/**
	 * Picture per level, indexed by levelIndex. It has 832 entries, and its length bounds the
	 * next-level button in showEndDialog.
	 */
	public static int[] levelPictures = { R.drawable.z_1, R.drawable.z_2,
			R.drawable.z_3, R.drawable.z_4, R.drawable.z_5, R.drawable.z_6,
			R.drawable.z_7, R.drawable.z_8, R.drawable.z_9, R.drawable.z_10,
			R.drawable.z_11, R.drawable.z_12, R.drawable.z_13, R.drawable.z_14,
			R.drawable.z_15, R.drawable.z_16, R.drawable.z_17, R.drawable.z_18,
			R.drawable.z_19, R.drawable.z_20, R.drawable.z_21, R.drawable.z_22,
			R.drawable.z_23, R.drawable.z_24, R.drawable.z_25, R.drawable.z_26,
			R.drawable.z_27, R.drawable.z_28, R.drawable.z_29, R.drawable.z_30,
			R.drawable.z_31, R.drawable.z_32, R.drawable.z_33, R.drawable.z_34,
			R.drawable.z_35, R.drawable.z_36, R.drawable.z_37, R.drawable.z_38,
			R.drawable.z_39, R.drawable.z_40, R.drawable.z_41, R.drawable.z_42,
			R.drawable.z_43, R.drawable.z_44, R.drawable.z_45, R.drawable.z_46,
			R.drawable.z_47, R.drawable.z_48, R.drawable.z_49, R.drawable.z_50,
			R.drawable.z_51, R.drawable.z_52, R.drawable.z_53, R.drawable.z_54,
			R.drawable.z_55,R.drawable.z_56, R.drawable.z_57, R.drawable.z_58,
			R.drawable.z_59,R.drawable.z_60, R.drawable.z_61, R.drawable.z_62,
			R.drawable.z_63,R.drawable.z_64, R.drawable.z_65, R.drawable.z_66,
			R.drawable.z_67,R.drawable.z_68, R.drawable.z_69, R.drawable.z_70,
			R.drawable.z_71,R.drawable.z_72, R.drawable.z_73, R.drawable.z_74,
			R.drawable.z_75,R.drawable.z_76, R.drawable.z_77, R.drawable.z_78,
			R.drawable.z_79,R.drawable.z_80, R.drawable.z_81, R.drawable.z_82,
			R.drawable.z_83,R.drawable.z_84, R.drawable.z_85, R.drawable.z_86,
			R.drawable.z_87,R.drawable.z_88, R.drawable.z_89, R.drawable.z_90,
			R.drawable.z_91,R.drawable.z_92, R.drawable.z_93, R.drawable.z_94,
			R.drawable.z_95,R.drawable.z_96, R.drawable.z_97, R.drawable.z_98,
			R.drawable.z_99,R.drawable.z_100, R.drawable.z_101, R.drawable.z_102,
			R.drawable.z_103,R.drawable.z_104, R.drawable.z_105, R.drawable.z_106,
			R.drawable.z_107,R.drawable.z_108, R.drawable.z_109, R.drawable.z_110,
			R.drawable.z_111,R.drawable.z_112, R.drawable.z_113, R.drawable.z_114,
			R.drawable.z_115,R.drawable.z_116, R.drawable.z_117, R.drawable.z_118,
			R.drawable.z_119,R.drawable.z_120, R.drawable.z_121, R.drawable.z_122,
			R.drawable.z_123,R.drawable.z_124, R.drawable.z_125, R.drawable.z_126,
			R.drawable.z_127,R.drawable.z_128, R.drawable.z_129, R.drawable.z_130,
			R.drawable.z_131,R.drawable.z_132, R.drawable.z_133, R.drawable.z_134,
			R.drawable.z_135,R.drawable.z_136, R.drawable.z_137, R.drawable.z_138,
			R.drawable.z_139,R.drawable.z_140, R.drawable.z_141, R.drawable.z_142,
			R.drawable.z_143,R.drawable.z_144, R.drawable.z_145, R.drawable.z_146,
			R.drawable.z_147,R.drawable.z_148, R.drawable.z_149, R.drawable.z_150,
			R.drawable.z_151,R.drawable.z_152, R.drawable.z_153, R.drawable.z_154,
			R.drawable.z_155,R.drawable.z_156, R.drawable.z_157, R.drawable.z_158,
			R.drawable.z_159,R.drawable.z_160, R.drawable.z_161, R.drawable.z_162,
			R.drawable.z_163,R.drawable.z_164, R.drawable.z_165, R.drawable.z_166,
			R.drawable.z_167,R.drawable.z_168, R.drawable.z_169, R.drawable.z_170,
			R.drawable.z_171,R.drawable.z_172, R.drawable.z_173, R.drawable.z_174,
			R.drawable.z_175,R.drawable.z_176, R.drawable.z_177, R.drawable.z_178,
			R.drawable.z_179,R.drawable.z_180, R.drawable.z_181, R.drawable.z_182,
			R.drawable.z_183,R.drawable.z_184, R.drawable.z_185, R.drawable.z_186,
			R.drawable.z_187,R.drawable.z_188, R.drawable.z_189, R.drawable.z_190,
			R.drawable.z_191,R.drawable.z_192, R.drawable.z_193, R.drawable.z_194,
			R.drawable.z_195,R.drawable.z_196, R.drawable.z_197, R.drawable.z_198,
			R.drawable.z_199,R.drawable.z_200, R.drawable.z_201, R.drawable.z_202,
			R.drawable.z_203,R.drawable.z_204, R.drawable.z_205, R.drawable.z_206,
			R.drawable.z_207,R.drawable.z_208, R.drawable.z_209, R.drawable.z_210,
			R.drawable.z_211,R.drawable.z_212, R.drawable.z_213, R.drawable.z_214,
			R.drawable.z_215,R.drawable.z_216, R.drawable.z_217, R.drawable.z_218,
			R.drawable.z_219,R.drawable.z_220, R.drawable.z_221, R.drawable.z_222,
			R.drawable.z_223,R.drawable.z_224, R.drawable.z_225, R.drawable.z_226,
			R.drawable.z_227,R.drawable.z_228, R.drawable.z_229, R.drawable.z_230,
			R.drawable.z_231,R.drawable.z_232, R.drawable.z_233, R.drawable.z_234,
			R.drawable.z_235,R.drawable.z_236, R.drawable.z_237, R.drawable.z_238,
			R.drawable.z_239,R.drawable.z_240, R.drawable.z_241, R.drawable.z_242,
			R.drawable.z_243,R.drawable.z_244, R.drawable.z_245, R.drawable.z_246,
			R.drawable.z_247,R.drawable.z_248, R.drawable.z_249, R.drawable.z_250,
			R.drawable.z_251,R.drawable.z_252, R.drawable.z_253, R.drawable.z_254,
			R.drawable.z_255,R.drawable.z_256, R.drawable.z_257, R.drawable.z_258,
			R.drawable.z_259,R.drawable.z_260, R.drawable.z_261, R.drawable.z_262,
			R.drawable.z_263,R.drawable.z_264, R.drawable.z_265, R.drawable.z_266,
			R.drawable.z_267,R.drawable.z_268, R.drawable.z_269, R.drawable.z_270,
			R.drawable.z_271,R.drawable.z_272, R.drawable.z_273, R.drawable.z_274,
			R.drawable.z_275,R.drawable.z_276, R.drawable.z_277, R.drawable.z_278,
			R.drawable.z_279,R.drawable.z_280, R.drawable.z_281, R.drawable.z_282,
			R.drawable.z_283,R.drawable.z_284, R.drawable.z_285, R.drawable.z_286,
			R.drawable.z_287,R.drawable.z_288, R.drawable.z_289, R.drawable.z_290,
			R.drawable.z_291,R.drawable.z_292, R.drawable.z_293, R.drawable.z_294,
			R.drawable.z_295,R.drawable.z_296, R.drawable.z_297, R.drawable.z_298,
			R.drawable.z_299,R.drawable.z_300, R.drawable.z_301, R.drawable.z_302,
			R.drawable.z_303,R.drawable.z_304, R.drawable.z_305, R.drawable.z_306,
			R.drawable.z_307,R.drawable.z_308, R.drawable.z_309, R.drawable.z_310,
			R.drawable.z_311,R.drawable.z_312, R.drawable.z_313, R.drawable.z_314,
			R.drawable.z_315,R.drawable.z_316, R.drawable.z_317, R.drawable.z_318,
			R.drawable.z_319,R.drawable.z_320, R.drawable.z_321, R.drawable.z_322,
			R.drawable.z_323,R.drawable.z_324, R.drawable.z_325, R.drawable.z_326,
			R.drawable.z_327,R.drawable.z_328, R.drawable.z_329, R.drawable.z_330,
			R.drawable.z_331,R.drawable.z_332, R.drawable.z_333, R.drawable.z_334,
			R.drawable.z_335,R.drawable.z_336, R.drawable.z_337, R.drawable.z_338,
			R.drawable.z_339,R.drawable.z_340, R.drawable.z_341, R.drawable.z_342,
			R.drawable.z_343,R.drawable.z_344, R.drawable.z_345, R.drawable.z_346,
			R.drawable.z_347,R.drawable.z_348, R.drawable.z_349, R.drawable.z_350,
			R.drawable.z_351,R.drawable.z_352, R.drawable.z_353, R.drawable.z_354,
			R.drawable.z_355,R.drawable.z_356, R.drawable.z_357, R.drawable.z_358,
			R.drawable.z_359,R.drawable.z_360, R.drawable.z_361, R.drawable.z_362,
			R.drawable.z_363,R.drawable.z_364, R.drawable.z_365, R.drawable.z_366,
			R.drawable.z_367,R.drawable.z_368, R.drawable.z_369, R.drawable.z_370,
			R.drawable.z_371,R.drawable.z_372, R.drawable.z_373, R.drawable.z_374,
			R.drawable.z_375,R.drawable.z_376, R.drawable.z_377, R.drawable.z_378,
			R.drawable.z_379,R.drawable.z_380, R.drawable.z_381, R.drawable.z_382,
			R.drawable.z_383,R.drawable.z_384, R.drawable.z_385, R.drawable.z_386,
			R.drawable.z_387,R.drawable.z_388, R.drawable.z_389, R.drawable.z_390,
			R.drawable.z_391,R.drawable.z_392, R.drawable.z_393, R.drawable.z_394,
			R.drawable.z_395,R.drawable.z_396, R.drawable.z_397, R.drawable.z_398,
			R.drawable.z_399,R.drawable.z_400, R.drawable.z_401, R.drawable.z_402,
			R.drawable.z_403,R.drawable.z_404, R.drawable.z_405, R.drawable.z_406,
			R.drawable.z_407,R.drawable.z_408, R.drawable.z_409, R.drawable.z_410,
			R.drawable.z_411,R.drawable.z_412, R.drawable.z_413, R.drawable.z_414,
			R.drawable.z_415,R.drawable.z_416, R.drawable.z_417, R.drawable.z_418,
			R.drawable.z_419,R.drawable.z_420, R.drawable.z_421, R.drawable.z_422,
			R.drawable.z_423,R.drawable.z_424, R.drawable.z_425, R.drawable.z_426,
			R.drawable.z_427,R.drawable.z_428, R.drawable.z_429, R.drawable.z_430,
			R.drawable.z_431,R.drawable.z_432, R.drawable.z_433, R.drawable.z_434,
			R.drawable.z_435,R.drawable.z_436, R.drawable.z_437, R.drawable.z_438,
			R.drawable.z_439,R.drawable.z_440, R.drawable.z_441, R.drawable.z_442,
			R.drawable.z_443,R.drawable.z_444, R.drawable.z_445, R.drawable.z_446,
			R.drawable.z_447,R.drawable.z_448, R.drawable.z_449, R.drawable.z_450,
			R.drawable.z_451,R.drawable.z_452, R.drawable.z_453, R.drawable.z_454,
			R.drawable.z_455,R.drawable.z_456, R.drawable.z_457, R.drawable.z_458,
			R.drawable.z_459,R.drawable.z_460, R.drawable.z_461, R.drawable.z_462,
			R.drawable.z_463,R.drawable.z_464, R.drawable.z_465, R.drawable.z_466,
			R.drawable.z_467,R.drawable.z_468, R.drawable.z_469, R.drawable.z_470,
			R.drawable.z_471,R.drawable.z_472, R.drawable.z_473, R.drawable.z_474,
			R.drawable.z_475,R.drawable.z_476, R.drawable.z_477, R.drawable.z_478,
			R.drawable.z_479,R.drawable.z_480, R.drawable.z_481, R.drawable.z_482,
			R.drawable.z_483,R.drawable.z_484, R.drawable.z_485, R.drawable.z_486,
			R.drawable.z_487,R.drawable.z_488, R.drawable.z_489, R.drawable.z_490,
			R.drawable.z_491,R.drawable.z_492, R.drawable.z_493, R.drawable.z_494,
			R.drawable.z_495,R.drawable.z_496, R.drawable.z_497, R.drawable.z_498,
			R.drawable.z_499,R.drawable.z_500, R.drawable.z_501, R.drawable.z_502,
			R.drawable.z_503,R.drawable.z_504, R.drawable.z_505, R.drawable.z_506,
			R.drawable.z_507,R.drawable.z_508, R.drawable.z_509, R.drawable.z_510,
			R.drawable.z_511,R.drawable.z_512, R.drawable.z_513, R.drawable.z_514,
			R.drawable.z_515,R.drawable.z_516, R.drawable.z_517, R.drawable.z_518,
			R.drawable.z_519,R.drawable.z_520, R.drawable.z_521, R.drawable.z_522,
			R.drawable.z_523,R.drawable.z_524, R.drawable.z_525, R.drawable.z_526,
			R.drawable.z_527,R.drawable.z_528, R.drawable.z_529, R.drawable.z_530,
			R.drawable.z_531,R.drawable.z_532, R.drawable.z_533, R.drawable.z_534,
			R.drawable.z_535,R.drawable.z_536, R.drawable.z_537, R.drawable.z_538,
			R.drawable.z_539,R.drawable.z_540, R.drawable.z_541, R.drawable.z_542,
			R.drawable.z_543,R.drawable.z_544, R.drawable.z_545, R.drawable.z_546,
			R.drawable.z_547,R.drawable.z_548, R.drawable.z_549, R.drawable.z_550,
			R.drawable.z_551,R.drawable.z_552, R.drawable.z_553, R.drawable.z_554,
			R.drawable.z_555,R.drawable.z_556, R.drawable.z_557, R.drawable.z_558,
			R.drawable.z_559,R.drawable.z_560, R.drawable.z_561, R.drawable.z_562,
			R.drawable.z_563,R.drawable.z_564, R.drawable.z_565, R.drawable.z_566,
			R.drawable.z_567,R.drawable.z_568, R.drawable.z_569, R.drawable.z_570,
			R.drawable.z_571,R.drawable.z_572, R.drawable.z_573, R.drawable.z_574,
			R.drawable.z_575,R.drawable.z_576, R.drawable.z_577, R.drawable.z_578,
			R.drawable.z_579,R.drawable.z_580, R.drawable.z_581, R.drawable.z_582,
			R.drawable.z_583,R.drawable.z_584, R.drawable.z_585, R.drawable.z_586,
			R.drawable.z_587,R.drawable.z_588, R.drawable.z_589, R.drawable.z_590,
			R.drawable.z_591,R.drawable.z_592, R.drawable.z_593, R.drawable.z_594,
			R.drawable.z_595,R.drawable.z_596, R.drawable.z_597, R.drawable.z_598,
			R.drawable.z_599,R.drawable.z_600, R.drawable.z_601, R.drawable.z_602,
			R.drawable.z_603,R.drawable.z_604, R.drawable.z_605, R.drawable.z_606,
			R.drawable.z_607,R.drawable.z_608, R.drawable.z_609, R.drawable.z_610,
			R.drawable.z_611,R.drawable.z_612, R.drawable.z_613, R.drawable.z_614,
			R.drawable.z_615,R.drawable.z_616, R.drawable.z_617, R.drawable.z_618,
			R.drawable.z_619,R.drawable.z_620, R.drawable.z_621, R.drawable.z_622,
			R.drawable.z_623,R.drawable.z_624, R.drawable.z_625, R.drawable.z_626,
			R.drawable.z_627,R.drawable.z_628, R.drawable.z_629, R.drawable.z_630,
			R.drawable.z_631,R.drawable.z_632, R.drawable.z_633, R.drawable.z_634,
			R.drawable.z_635,R.drawable.z_636, R.drawable.z_637, R.drawable.z_638,
			R.drawable.z_639,R.drawable.z_640, R.drawable.z_641, R.drawable.z_642,
			R.drawable.z_643,R.drawable.z_644, R.drawable.z_645, R.drawable.z_646,
			R.drawable.z_647,R.drawable.z_648, R.drawable.z_649, R.drawable.z_650,
			R.drawable.z_651,R.drawable.z_652, R.drawable.z_653, R.drawable.z_654,
			R.drawable.z_655,R.drawable.z_656, R.drawable.z_657, R.drawable.z_658,
			R.drawable.z_659,R.drawable.z_660, R.drawable.z_661, R.drawable.z_662,
			R.drawable.z_663,R.drawable.z_664, R.drawable.z_665, R.drawable.z_666,
			R.drawable.z_667,R.drawable.z_668, R.drawable.z_669, R.drawable.z_670,
			R.drawable.z_671,R.drawable.z_672, R.drawable.z_673, R.drawable.z_674,
			R.drawable.z_675,R.drawable.z_676, R.drawable.z_677, R.drawable.z_678,
			R.drawable.z_679,R.drawable.z_680, R.drawable.z_681, R.drawable.z_682,
			R.drawable.z_683,R.drawable.z_684, R.drawable.z_685, R.drawable.z_686,
			R.drawable.z_687,R.drawable.z_688, R.drawable.z_689, R.drawable.z_690,
			R.drawable.z_691,R.drawable.z_692, R.drawable.z_693, R.drawable.z_694,
			R.drawable.z_695,R.drawable.z_696, R.drawable.z_697, R.drawable.z_698,
			R.drawable.z_699,R.drawable.z_700, R.drawable.z_701, R.drawable.z_702,
			R.drawable.z_703,R.drawable.z_704, R.drawable.z_705, R.drawable.z_706,
			R.drawable.z_707,R.drawable.z_708, R.drawable.z_709, R.drawable.z_710,
			R.drawable.z_711,R.drawable.z_712, R.drawable.z_713, R.drawable.z_714,
			R.drawable.z_715,R.drawable.z_716, R.drawable.z_717, R.drawable.z_718,
			R.drawable.z_719,R.drawable.z_720, R.drawable.z_721, R.drawable.z_722,
			R.drawable.z_723,R.drawable.z_724, R.drawable.z_725, R.drawable.z_726,
			R.drawable.z_727,R.drawable.z_728, R.drawable.z_729, R.drawable.z_730,
			R.drawable.z_731,R.drawable.z_732, R.drawable.z_733, R.drawable.z_734,
			R.drawable.z_735,R.drawable.z_736, R.drawable.z_737, R.drawable.z_738,
			R.drawable.z_739,R.drawable.z_740, R.drawable.z_741, R.drawable.z_742,
			R.drawable.z_743,R.drawable.z_744, R.drawable.z_745, R.drawable.z_746,
			R.drawable.z_747,R.drawable.z_748, R.drawable.z_749, R.drawable.z_750,
			R.drawable.z_751,R.drawable.z_752, R.drawable.z_753, R.drawable.z_754,
			R.drawable.z_755,R.drawable.z_756, R.drawable.z_757, R.drawable.z_758,
			R.drawable.z_759,R.drawable.z_760, R.drawable.z_761, R.drawable.z_762,
			R.drawable.z_763,R.drawable.z_764, R.drawable.z_765, R.drawable.z_766,
			R.drawable.z_767,R.drawable.z_768, R.drawable.z_769, R.drawable.z_770,
			R.drawable.z_771,R.drawable.z_772, R.drawable.z_773, R.drawable.z_774,
			R.drawable.z_775,R.drawable.z_776, R.drawable.z_777, R.drawable.z_778,
			R.drawable.z_779,R.drawable.z_780, R.drawable.z_781, R.drawable.z_782,
			R.drawable.z_783,R.drawable.z_784, R.drawable.z_785, R.drawable.z_786,
			R.drawable.z_787,R.drawable.z_788, R.drawable.z_789, R.drawable.z_790,
			R.drawable.z_791,R.drawable.z_792, R.drawable.z_793, R.drawable.z_794,
			R.drawable.z_795,R.drawable.z_796, R.drawable.z_797, R.drawable.z_798,
			R.drawable.z_799,R.drawable.z_800, R.drawable.z_801, R.drawable.z_802,
			R.drawable.z_803,R.drawable.z_804, R.drawable.z_805, R.drawable.z_806,
			R.drawable.z_807,R.drawable.z_808, R.drawable.z_809, R.drawable.z_810,
			R.drawable.z_811,R.drawable.z_812, R.drawable.z_813, R.drawable.z_814,
			R.drawable.z_815,R.drawable.z_816, R.drawable.z_817, R.drawable.z_818,
			R.drawable.z_819,R.drawable.z_820, R.drawable.z_821, R.drawable.z_822,
			R.drawable.z_823,R.drawable.z_824, R.drawable.z_825, R.drawable.z_826,
			R.drawable.z_827,R.drawable.z_828, R.drawable.z_829, R.drawable.z_830,
			R.drawable.z_831,R.drawable.z_832,
			
	};

	/**
	 * Returns a placed letter from an answer slot to its suggestion position. The tag's first
	 * character minus 'A' gives the slot, and the slot's code minus 'A' gives the suggestion
	 * index. Example: tag 'C' with slots[2] = 'F' hands back suggestion 5. Unused, space and empty
	 * slots and revealed letters are ignored.
	 */
	public void AnswerClick(View v) {
		if (v.getTag() == null || inputEnabled == false)
			return;
		int slotIndex = (((String) v.getTag()).charAt(0)) - 'A';
		int letterIndex = currentLevel.slots.charAt(slotIndex) - 'A';
		if (currentLevel.slots.charAt(slotIndex) != '0'
				&& currentLevel.slots.charAt(slotIndex) != '1'
				&& currentLevel.slots.charAt(slotIndex) != '2'
				&& currentLevel.revealed.charAt(slotIndex) == '0') {
			Animation anim;
			if (animateEnabled) {
				anim = AnimationUtils.loadAnimation(this, R.anim.rotate_in);
			} else {
				anim = AnimationUtils.loadAnimation(this, R.anim.null_anim);
			}
			// A repeat count of 1 plays the animation twice before onAnimationEnd fires.
			anim.setRepeatCount(1);
			answerTextViews.get(slotIndex).startAnimation(anim);
			// State strings change only in onAnimationEnd. With animations off, null_anim still
			// runs this listener, so the change still happens.
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The suggestion reappears and the answer image hides before the strings
					// change, both inside the same end callback.
					suggestionViews.get(letterIndex).setVisibility(View.VISIBLE);
					answerTextViews.get(slotIndex).setVisibility(
							View.INVISIBLE);

					// The three strings change together. Updating only some would leave a slot
					// marked empty while its letter still counts as used, or the reverse.
					char[] tmp = currentLevel.slotChars.toCharArray();
					tmp[slotIndex] = ' ';
					currentLevel.slotChars = String.valueOf(tmp);
					tmp = currentLevel.usedLetters.toCharArray();
					tmp[letterIndex] = '0';
					currentLevel.usedLetters = String.valueOf(tmp);
					tmp = currentLevel.slots.toCharArray();
					tmp[slotIndex] = '2';
					currentLevel.slots = String.valueOf(tmp);
					database.open();
					database.updateLevel(currentLevel,levelIndex);
					database.close();
				}
			});

		}
	}

	 

	/**
	 * Closes this screen and opens level selection with the current index as last_level; it works
	 * even while input is disabled.
	 */
	public void BackButton(View arg0) {

		finish();
		Intent intent = new Intent(this, SelectLevelActivity.class);
		intent.putExtra("last_level", levelIndex);
		startActivity(intent);
	}

	/**
	 * Opens BuyCoinActiviy with IsComeFromSelectLevel set to "no", using a slide transition. This
	 * activity stays open underneath.
	 */
	public void BuyButton(View arg0) {
		if (inputEnabled == false)
			return;
		Intent intent = new Intent(this, 
				BuyCoinActiviy.class);
		intent.putExtra("IsComeFromSelectLevel", "no");
		startActivity(intent);
	    overridePendingTransition(R.anim.left_to_right_activity, R.anim.right_to_left_activity);

	}

	/**
	 * Does nothing unless input is enabled and freeScoreEnabled is set; otherwise it asks through
	 * showVideoDialog.
	 */
	public void FreeScoreButton(View arg0) {
		if (inputEnabled == false || freeScoreEnabled == false)
			return;
		 
		showVideoDialog();

	}

	/**
	 * Goes straight to the hint when the level is solved, its hint was already confirmed, or
	 * firstLevelSolvedKey is "yes"; otherwise it asks first.
	 */
	public void HelpButton(View arg0) {
		if(inputEnabled == false){
			return;
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (currentLevel.solved.equals("1")|| currentLevel.hintShown.equals("1") || prefs.getString(MainActivity.firstLevelSolvedKey, "").equals("yes"))
			showLevelHint();
		else showHelpDialog();

	}

	public void RemoveSomeLetterrButton(View arg0) {
		if (inputEnabled == false)
			return;
		// The toast is throttled, so repeated taps with nothing left to remove do not stack
		// messages.
		if (!hasRemovableLetters()) {
			showThrottledToast(this, "\u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 \u0627\u06cc\u0646 \u0646\u0645\u06cc\u0634\u0647!");
			return;
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The confirmation appears only while the level is unsolved and firstLevelSolvedKey is not
		// "yes"; otherwise letters are removed at once.
		if (!currentLevel.solved.equals("1")&& !prefs.getString(MainActivity.firstLevelSolvedKey,"").equals("yes"))
			showRemoveLetterDialog();
		else
			removeRandomLetters();
	}

	/**
	 * Always goes through the picker dialog, because the player must choose which slot to reveal.
	 */
	public void ShowOneLetterButton(View arg0) {
		if (inputEnabled == false)
			return;
		showOneLetterDialog();
	}

	/**
	 * Opens the full-screen picture even while input is disabled, since it changes no state.
	 */
	public void ShowPicButton(View v) {
		showPreviewImage();
	}

	public void SkipLevelButton(View arg0) {
		if (inputEnabled == false)
			return;
		// A level already solved or skipped is skipped again without a confirmation.
		if (currentLevel.solved.equals("1") || currentLevel.skipped.equals("1")) {
			skipLevel();
		} else {
			showSkipLevelDialog();
		}
	}

	public void SkipLevelWithAnswerButton(View arg0) {
		if (inputEnabled == false)
			return;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (currentLevel.solved.equals("1")|| prefs.getString(MainActivity.firstLevelSolvedKey, "").equals("yes")) {
			skipLevelWithAnswer();
		}else
			showSkipWithAnswerDialog();
	}

	/**
	 * Places a free suggestion letter into the leftmost empty letter slot. The tag's first
	 * character minus 'A' gives the suggestion index; a used letter, or no empty slot, makes the
	 * tap do nothing.
	 */
	public void SuggestionClick(View v) {
		if(inputEnabled == false)
			return;
		int clickedIndex = (((String) v.getTag()).charAt(0)) - 'A';
		if (currentLevel.usedLetters.charAt(clickedIndex) == '0' && findEmptySlot()) {
			// The listener captures a local copy, because a second quick tap calls findEmptySlot
			// again and changes the field before this animation ends.
			int selectedIndex = this.selectedIndex;
			Animation anim;
			if (animateEnabled) {
				anim = AnimationUtils.loadAnimation(this, R.anim.rotate_in);
			} else {
				anim = AnimationUtils.loadAnimation(this, R.anim.null_anim);
			}
			anim.setRepeatCount(1);
			v.startAnimation(anim);
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The answer image is drawn from letters at clickedIndex, the same character
					// written to slotChars below.
					answerTextViews.get(selectedIndex).setVisibility(View.VISIBLE);
					answerTextViews.get(selectedIndex).setImageResource(
							getAnswerLetterDrawable(currentLevel.letters.charAt(clickedIndex)));
					v.setVisibility(View.INVISIBLE);
					// checkWin runs only after the animation, so the last letter appears on screen
					// before any end dialog opens.
					checkWin();

				}
			});
			// State is written at once, not in the animation callback. A fast second tap then sees
			// this slot filled and this letter used, and picks the next gap.
			char[] tmp = currentLevel.slots.toCharArray();
			tmp[this.selectedIndex] = ((String) v.getTag()).charAt(0);
			currentLevel.slots = String.valueOf(tmp);
			tmp = currentLevel.usedLetters.toCharArray();
			tmp[clickedIndex] = '1';
			currentLevel.usedLetters = String.valueOf(tmp);
			tmp = currentLevel.slotChars.toCharArray();
			tmp[this.selectedIndex] = currentLevel.letters.charAt(clickedIndex);
			currentLevel.slotChars = String.valueOf(tmp);
			database.open();
			database.updateLevel(currentLevel,levelIndex);
			database.close();
		}
	}

	/**
	 * Maps a letter to its answer-slot drawable. Two code points share one image, and any
	 * character not listed, such as ' ' or '!', gives 0.
	 */
	public int getAnswerLetterDrawable(char letter) {
		switch (letter) {
		case '\u0627':
			return R.drawable.a_a;
		case '\u0622':
			return R.drawable.a_aa;
		case '\u0628':
			return R.drawable.a_b;
		case '\u067e':
			return R.drawable.a_p;
		case '\u062a':
			return R.drawable.a_t;
		case '\u062b':
			return R.drawable.a_s3;
		case '\u062c':
			return R.drawable.a_j;
		case '\u0686':
			return R.drawable.a_ch;
		case '\u062d':
			return R.drawable.a_hj;
		case '\u062e':
			return R.drawable.a_kh;
		case '\u062f':
			return R.drawable.a_d;
		case '\u0630':
			return R.drawable.a_zd;
		case '\u0631':
			return R.drawable.a_r;
		case '\u0632':
			return R.drawable.a_z;
		case '\u0698':
			return R.drawable.a_zh;
		case '\u0633':
			return R.drawable.a_s;
		case '\u0634':
			return R.drawable.a_sh;
		case '\u0635':
			return R.drawable.a_sd;
		case '\u0636':
			return R.drawable.a_zs;
		case '\u0637':
			return R.drawable.a_ta;
		case '\u0638':
			return R.drawable.a_za;
		case '\u0639':
			return R.drawable.a_e;
		case '\u063a':
			return R.drawable.a_ghe;
		case '\u0641':
			return R.drawable.a_f;
		case '\u0642':
			return R.drawable.a_gh;
		case '\u06a9':
			return R.drawable.a_k;
		case '\u06af':
			return R.drawable.a_g;
		case '\u0644':
			return R.drawable.a_l;
		case '\u0645':
			return R.drawable.a_m;
		case '\u0646':
			return R.drawable.a_n;
		case '\u0648':
			return R.drawable.a_v;
		case '\u0647':
			return R.drawable.a_h;
		case '\u06cc':
		case '\u064a':
			return R.drawable.a_y;
		case '\u0626':
			return R.drawable.a_hamze;
		}
		return 0;
	}

	/**
	 * Same letters as getAnswerLetterDrawable but with the suggestion artwork; a letter added to
	 * one switch must be added to the other.
	 */
	public int getSuggestionLetterDrawable(char letter) {
		switch (letter) {
		case '\u0627':
			return R.drawable.b_a;
		case '\u0622':
			return R.drawable.b_aa;
		case '\u0628':
			return R.drawable.b_b;
		case '\u067e':
			return R.drawable.b_p;
		case '\u062a':
			return R.drawable.b_t;
		case '\u062b':
			return R.drawable.b_s3;
		case '\u062c':
			return R.drawable.b_j;
		case '\u0686':
			return R.drawable.b_ch;
		case '\u062d':
			return R.drawable.b_hj;
		case '\u062e':
			return R.drawable.b_kh;
		case '\u062f':
			return R.drawable.b_d;
		case '\u0630':
			return R.drawable.b_zd;
		case '\u0631':
			return R.drawable.b_r;
		case '\u0632':
			return R.drawable.b_z;
		case '\u0698':
			return R.drawable.b_zh;
		case '\u0633':
			return R.drawable.b_s;
		case '\u0634':
			return R.drawable.b_sh;
		case '\u0635':
			return R.drawable.b_sd;
		case '\u0636':
			return R.drawable.b_zs;
		case '\u0637':
			return R.drawable.b_ta;
		case '\u0638':
			return R.drawable.b_za;
		case '\u0639':
			return R.drawable.b_e;
		case '\u063a':
			return R.drawable.b_ghe;
		case '\u0641':
			return R.drawable.b_f;
		case '\u0642':
			return R.drawable.b_gh;
		case '\u06a9':
			return R.drawable.b_k;
		case '\u06af':
			return R.drawable.b_g;
		case '\u0644':
			return R.drawable.b_l;
		case '\u0645':
			return R.drawable.b_m;
		case '\u0646':
			return R.drawable.b_n;
		case '\u0648':
			return R.drawable.b_v;
		case '\u0647':
			return R.drawable.b_h;
		case '\u06cc':
		case '\u064a':
			return R.drawable.b_y;
		case '\u0626':
			return R.drawable.b_hamze;
		}
		return 0;
	}

 
	
	/**
	 * Shows and pulses, or hides, the free button according to freeScoreEnabled. The alpha
	 * animation swings from 1 to 0.3 over 1000 ms and reverses without end.
	 */
	@SuppressLint("NewApi") 
	public void updateFreeButton(){
		if(freeScoreEnabled){
			
			
			ImageView freeButton  = (ImageView) findViewById(R.id.FreeButtonID);
			freeButton.setVisibility(View.VISIBLE);
			LinearLayout freeButtonParent = ( LinearLayout ) findViewById( R.id.FreeButtonParrent );
			freeButtonParent.setVisibility(View.VISIBLE);
			if(freeButtonAnimation != null){
				 
				// The static field starts non-null, so each call builds a fresh animation here
				// before configuring and starting it.
				freeButtonAnimation = new AlphaAnimation(1, 0.3f);				
			}
			freeButtonAnimation.setDuration(1000);
			freeButtonAnimation.setInterpolator(new LinearInterpolator());
			freeButtonAnimation.setRepeatCount(Animation.INFINITE);
			freeButtonAnimation.setRepeatMode(Animation.REVERSE);
			freeButton.startAnimation(freeButtonAnimation);
		}else{

			ImageView freeButton  = (ImageView) findViewById(R.id.FreeButtonID);
			// The pulse is cancelled before the button hides, so it does not keep running on a
			// gone view.
			freeButtonAnimation.cancel();
			freeButton.setVisibility(View.GONE);
			LinearLayout freeButtonParent = ( LinearLayout ) findViewById( R.id.FreeButtonParrent );
			freeButtonParent.setVisibility(View.GONE);
			
			// Hiding the button schedules initAdRunnable, which initialises the Tapsell SDK for
			// currentActivity after 1 ms.
			new Handler().postDelayed(initAdRunnable, 1 );
		}

	}

	/**
	 * Shared by every instance. updateFreeButton replaces it on each show and cancels it on each
	 * hide.
	 */
	public static Animation freeButtonAnimation = new AlphaAnimation(1, 0.3f);	
 
	/**
	 * Adds amount to the stored score and plays the purchase sound. The score is stored as a String
	 * and must already hold a number.
	 */
	public void addScore(int amount){
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		score = Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));
		score += amount;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(MainActivity.scoreKey, String.valueOf(score));
		editor.commit();
		 // The purchase sound plays on every call, whatever the sound setting or ringer mode.
		 player = MediaPlayer.create(this, R.raw.purchase);
		 player.start();
		 player.setOnCompletionListener(MediaPlayer::release);
		scoreView.setText(prefs.getString(MainActivity.scoreKey, ""));
	}
	 
	/**
	 * Shows message in the custom toast layout with the current typeface. showThrottledToast and
	 * showLevelHint both route through it.
	 */
	public void showToast(String message ){
		LayoutInflater inflater = getLayoutInflater();
		View toastLayout = inflater.inflate(R.layout.cust_toast_layout,
				(ViewGroup) findViewById(R.id.relativeLayout1));
		TextView tv = (TextView) toastLayout.findViewById(R.id.toast_text);
		tv.setText(message);
		tv.setTypeface(typeface);

		Toast toast = new Toast(GameActivity.this);
		toast.setView(toastLayout);
		toast.show();
	}

	/**
	 * Binds 22 answer slots, 22 slot backgrounds and 24 suggestions to views and draws them from
	 * the saved state. levelIndex must be a valid index into levelPictures, SetDatabase.ideaNames
	 * and SetDatabase.designerNames. answeredFlags is cleared and refilled with 22 false values.
	 */
	public void loadLevel() {
		// Input is re-enabled first, because showEndDialog may have cleared the static flag in an
		// earlier instance.
		inputEnabled = true;
		((ImageView) findViewById(R.id.level_pic))
				.setImageResource(levelPictures[levelIndex]);
		// The order of these calls fixes each view's index, which must match positions in letters
		// and usedLetters.
		suggestionViews = new ArrayList<ImageView>();
		suggestionViews.clear();
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage00));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage01));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage02));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage03));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage04));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage05));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage06));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage07));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage08));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage09));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage10));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage11));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage12));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage13));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage14));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage15));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage16));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage17));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage18));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage19));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage20));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage21));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage22));
		suggestionViews.add((ImageView) findViewById(R.id.suggestionImage23));

		answerTextViews = new ArrayList<ImageView>();
		answerTextViews.clear();
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_00));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_01));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_02));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_03));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_04));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_05));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_06));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_07));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_08));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_09));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_10));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_11));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_12));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_13));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_14));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_15));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_16));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_17));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_18));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_19));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_20));
		answerTextViews.add((ImageView) findViewById(R.id.answer_text_21));

		answerBackgroundViews = new ArrayList<ImageView>();
		answerBackgroundViews.clear();
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_00));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_01));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_02));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_03));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_04));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_05));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_06));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_07));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_08));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_09));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_10));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_11));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_12));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_13));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_14));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_15));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_16));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_17));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_18));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_19));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_20));
		answerBackgroundViews
				.add((ImageView) findViewById(R.id.answer_bg_21));


		database.open();
		// The record is read fresh from the database, so any moves saved earlier are restored.
		currentLevel = database.loadLevel(levelIndex);
		database.close();

		// Clearing first keeps the list at 22 entries; without it each load would append 22 more.
		answeredFlags.clear();
		TextView ideaTextView = (TextView) findViewById(R.id.IdeaTextView);
		String creditText ="";
		// If both names are set and equal, one label with the shared name is shown. Otherwise each
		// non-empty name adds its own label, the designer part after a dash.
		if( SetDatabase.ideaNames[levelIndex].length() != 0 && 
				SetDatabase.designerNames[levelIndex].length() != 0 &&
				SetDatabase.designerNames[levelIndex].equals( SetDatabase.ideaNames[levelIndex]))
		{
			creditText = creditText + "\u0627\u06cc\u062f\u0647 \u0648 \u0637\u0631\u0627\u062d : " + SetDatabase.ideaNames[levelIndex] ;
		}
		else
		{
			if( SetDatabase.ideaNames[levelIndex].length() != 0  )
			{
				creditText = creditText + "\u0627\u06cc\u062f\u0647 : " + SetDatabase.ideaNames[levelIndex] ;
			}
			if( SetDatabase.designerNames[levelIndex].length() != 0  )
			{
				creditText = creditText + "- \u0637\u0631\u0627\u062d : " + SetDatabase.designerNames[levelIndex] ;
			}
		}
		// With no credit the view stays invisible and keeps its space in the layout.
		if( creditText.length() == 0 ){
			ideaTextView.setVisibility( View.INVISIBLE);
			ideaTextView.setText("" );
		}else 
		{
			ideaTextView.setVisibility( View.GONE);
			ideaTextView.setText("" );
			ideaTextView.setTypeface(typeface);
			ideaTextView.setVisibility( View.VISIBLE);
			ideaTextView.setBackgroundResource(R.drawable.row_border8);
			ideaTextView.setText(creditText);
		}


		// Every slot is reset to visible first, so the per-slot pass below only hides what it
		// needs.
		for (int i = 0; i < answerTextViews.size(); i++) {
			answerTextViews.get(i).setVisibility(View.VISIBLE);
			answerBackgroundViews.get(i).setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < answerTextViews.size(); i++) {
			answeredFlags.add(false);
			// '1' marks a space slot: no letter image, and its background shows the space drawable
			// or is hidden.
			if (currentLevel.slots.charAt(i) == '1') {

				answerTextViews.get(i).setVisibility(View.GONE);
				// A space slot at 11 or earlier has no background when the next space slot lies
				// past 11, or when there is no later one and the answer has 11 or more characters,
				// as in buildLevelLayout.
				// Other spaces show the space drawable.
				if ((currentLevel.slots.indexOf('1', i + 1) > 11 && i <= 11)
						|| (currentLevel.answer.length() >= 11 && currentLevel.slots
								.indexOf('1', i + 1) == -1 && i <= 11)) {
					answerBackgroundViews.get(i).setVisibility(View.GONE);
				} else {
					answerBackgroundViews.get(i).setImageResource(
							R.drawable.space);
				}
			} else if (currentLevel.slots.charAt(i) == '0') {
				answerTextViews.get(i).setVisibility(View.GONE);
				answerBackgroundViews.get(i).setVisibility(View.GONE);
			} else if (currentLevel.slots.charAt(i) == '2') {
				answerTextViews.get(i).setVisibility(View.INVISIBLE);
				if (currentLevel.revealed.charAt(i) == '0') {
					answerBackgroundViews.get(i).setImageResource(
							R.drawable.answer_background);
				} else {
					answerBackgroundViews.get(i).setImageResource(
							R.drawable.answer_green_background);
				}
			} else {
				answerTextViews.get(i).setVisibility(View.VISIBLE);
				if (currentLevel.revealed.charAt(i) == '0') {
					answerBackgroundViews.get(i).setImageResource(
							R.drawable.answer_background);
				} else {
					answerBackgroundViews.get(i).setImageResource(
							R.drawable.answer_green_background);
				}
				answerTextViews.get(i).setImageResource(
						getAnswerLetterDrawable(currentLevel.slotChars.charAt(i)));
			}
		}

		// usedLetters '0' shows the suggestion and '1' hides it; removed letters are stored as
		// '1', so they stay hidden too.
		for (int i = 0; i < suggestionViews.size(); i++) {
			suggestionViews.get(i).setImageResource(
					getSuggestionLetterDrawable(currentLevel.letters.charAt(i)));

			if (currentLevel.usedLetters.charAt(i) == '0') {
				suggestionViews.get(i).setVisibility(View.VISIBLE);
			} else if (currentLevel.usedLetters.charAt(i) == '1') {
				suggestionViews.get(i).setVisibility(View.INVISIBLE);

			}
		}

	}

	/**
	 * Places the correct letter in slot slotIndex and locks it as revealed, with a green
	 * background; AnswerClick will not remove it. correctSlots at that slot must be 'A'..'X',
	 * because '0' or '!' there gives a negative suggestion index. The level is saved and checkWin
	 * runs.
	 */
	public boolean fillAnswer(int slotIndex) {

		List<Integer> indexes = new ArrayList<Integer>();
		List<Integer> letters = new ArrayList<Integer>();
		int c = 0;
		for (int i = 0; i < currentLevel.correctSlots.length(); ++i) {
			if (currentLevel.correctSlots.charAt(i) != '0'
					&& currentLevel.correctSlots.charAt(i) != '!') {
				if(currentLevel.slots.charAt(i) == '2')
				{

				}
				else
				{
					indexes.add(i);
					letters.add(c);
				}
				c++;
			}
		}

		Log.d("ind", String.valueOf(slotIndex));
		// A wrong letter already in the target slot goes back to its suggestion position first.
		if (currentLevel.slots.charAt(slotIndex) != '0'
				&& currentLevel.slots.charAt(slotIndex) != '1'
				&& currentLevel.slots.charAt(slotIndex) != '2') {
			int oldLetterIndex = currentLevel.slots.charAt(slotIndex) - 'A';
			char[] tmp = currentLevel.usedLetters.toCharArray();
			tmp[oldLetterIndex] = '0';
			currentLevel.usedLetters = String.valueOf(tmp);
			suggestionViews.get(oldLetterIndex).setVisibility(View.VISIBLE);
			answerTextViews.get(slotIndex).setVisibility(View.INVISIBLE);
			tmp = currentLevel.slotChars.toCharArray();
			tmp[slotIndex] = ' ';
			currentLevel.slotChars = String.valueOf(tmp);
			tmp = currentLevel.slots.toCharArray();
			tmp[slotIndex] = '2';
			currentLevel.slots = String.valueOf(tmp);
		}

		// If the correct suggestion letter sits in another slot, it is pulled out of there so it
		// can move to slotIndex. slots holds only digits and 'A'..'X', so the match can only be
		// that letter.
		int otherSlot = currentLevel.slots
				.indexOf(currentLevel.correctSlots.charAt(slotIndex));
		if (otherSlot != -1) {
			int oldLetterIndex = currentLevel.slots.charAt(otherSlot) - 'A';
			char[] tmp = currentLevel.usedLetters.toCharArray();
			tmp[oldLetterIndex] = '0';
			currentLevel.usedLetters = String.valueOf(tmp);
			suggestionViews.get(oldLetterIndex).setVisibility(View.VISIBLE);
			answerTextViews.get(otherSlot).setVisibility(View.INVISIBLE);
			tmp = currentLevel.slotChars.toCharArray();
			tmp[otherSlot] = ' ';
			currentLevel.slotChars = String.valueOf(tmp);
			tmp = currentLevel.slots.toCharArray();
			tmp[otherSlot] = '2';
			currentLevel.slots = String.valueOf(tmp);
		}

		// The correct suggestion index is the slot's correctSlots code minus 'A'. Example: code
		// 'D' gives suggestion 3.
		int correctLetterIndex = currentLevel.correctSlots.charAt(slotIndex) - 'A';

		char[] tmp = currentLevel.slots.toCharArray();
		// Character.toChars(correctLetterIndex + 65) is 'A' + correctLetterIndex, the same
		// character as correctSlots at slotIndex.
		tmp[slotIndex] = String.valueOf(Character.toChars(correctLetterIndex + 65))
				.charAt(0);
		currentLevel.slots = String.valueOf(tmp);
		tmp = currentLevel.slotChars.toCharArray();
		tmp[slotIndex] = currentLevel.letters.charAt(correctLetterIndex);
		currentLevel.slotChars = String.valueOf(tmp);

		// revealed is set to '1', which makes AnswerClick refuse to remove this letter and
		// loadLevel draw it green.
		tmp = currentLevel.revealed.toCharArray();
		tmp[slotIndex] = '1';
		answerBackgroundViews.get(slotIndex).setImageResource(
				R.drawable.answer_green_background);
		currentLevel.revealed = String.valueOf(tmp);

		tmp = currentLevel.usedLetters.toCharArray();
		tmp[correctLetterIndex] = '1';
		currentLevel.usedLetters = String.valueOf(tmp);
		suggestionViews.get(correctLetterIndex).setVisibility(View.INVISIBLE);

		answerTextViews.get(slotIndex).setVisibility(View.VISIBLE);
		answerTextViews.get(slotIndex).setImageResource(
				getAnswerLetterDrawable(currentLevel.slotChars.charAt(slotIndex)));
		// The record is saved before checkWin, so a win reads and extends the already stored
		// state.
		database.open();
		database.updateLevel(currentLevel,levelIndex);
		database.close();
		checkWin();

		return true;

	}

	/**
	 * Scans slots left to right for the first '2'; spaces and filled slots are skipped. Example:
	 * slots "AB1C2…" gives 4.
	 */
	public boolean findEmptySlot() {
		selectedIndex = -1;
		for (int i = 0; i < 22; i++) {
			if (currentLevel.slots.charAt(i) == '2') {
				selectedIndex = i;
				return true;
			}
		}
		return false;
	}

	public void checkWin() {
		String answerStr = "";
		// Unused slots '!' are skipped, while spaces and empty slots both read ' '. Example:
		// answer "ab cd" fully placed in slots "22122…" gives "ab cd", which matches.
		for (int i = 0; i < 22; i++) {
			if( currentLevel.slotChars.charAt(i) != '!' )
				answerStr += currentLevel.slotChars.charAt(i);
		}

		if (answerStr.equals(currentLevel.answer)) {
			// True when the level was solved before this win.
			boolean alreadySolved = false;
			// Captured before solved is set below, so the reward is given only on the first win.
			if (currentLevel.solved.equals("1"))
				alreadySolved = true;

			database.open();
			// buildLevelLayout resets slots, used letters and reveals, so a solved level reopens
			// empty. solved and skipped are set afterwards because buildLevelLayout leaves them
			// alone.
			buildLevelLayout();
			currentLevel.solved = "1";
			currentLevel.skipped = "1";

			// Unlocks the next level, if there is one, by saving it with locked "0".
			if (database.getLevelCount() > levelIndex + 1 ){
				nextLevel = database.loadLevel(levelIndex + 1);
				nextLevel.locked = "0";
				database.updateLevel(nextLevel, levelIndex + 1);
			}
			database.updateLevel(currentLevel,levelIndex);
			database.close();


 
			if(alreadySolved)
			   	showEndDialog( true,false);	
			else{
				// Example: a stored score of "200" becomes 235 and is saved as "235". Replays of a
				// solved level skip this branch and show no score image.
				prefs = PreferenceManager.getDefaultSharedPreferences(this);
				score = Integer.valueOf(prefs.getString(MainActivity.scoreKey, ""));
				score += 35;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(MainActivity.scoreKey , String.valueOf(score));
				editor.commit(); 
				scoreView.setText(prefs.getString(MainActivity.scoreKey, ""));
				showEndDialog(true ,true);
			}
		}
	}

	/**
	 * True when any of the 24 letters still has removableLetters '0', meaning it is not part of
	 * the answer and has not been removed yet.
	 */
	public boolean hasRemovableLetters() {
		List<Integer> candidates = new ArrayList<Integer>();
		for (int i = 0; i < 24; i++) {
			if (currentLevel.removableLetters.charAt(i) == '0') {
				candidates.add(i);
			}
		}
		if (candidates.size() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Removes up to 8 random letters that are not part of the answer, saves the level and returns
	 * true; with no candidate it returns false without saving.
	 */
	public boolean removeRandomLetters() {
		List<Integer> candidates = new ArrayList<Integer>();
		for (int i = 0; i < 24; i++) {
			if (currentLevel.removableLetters.charAt(i) == '0') {
				candidates.add(i);
			}
		}
		int count = candidates.size();
		if (count == 0) {
			return false;
		}

		// Example: 5 candidates are all removed and the sixth pass finds count 0, saves and
		// returns. With 12 candidates, 8 go and 4 remain for the next use.
		for (int i = 0; i < 8; ++i) {
			if (count == 0) {
				database.open();
				database.updateLevel(currentLevel,levelIndex);
				database.close();
				return true;
			}
			// candidates and count shrink together, so nextInt(count) always picks a candidate not
			// yet taken.
			int toDelete = new Random().nextInt(count);
			int letterIndex = candidates.get(toDelete);
			candidates.remove(toDelete);
			// A free letter is only hidden; a placed one is first pulled out of its slot. Both
			// paths mark it used and removed ('2').
			if (currentLevel.usedLetters.charAt(letterIndex) == '0') {
				suggestionViews.get(letterIndex).setVisibility(View.INVISIBLE);
				char[] tmp = currentLevel.removableLetters.toCharArray();
				tmp[letterIndex] = '2';
				currentLevel.removableLetters = String.valueOf(tmp);
				tmp = currentLevel.usedLetters.toCharArray();
				tmp[letterIndex] = '1';
				currentLevel.usedLetters = String.valueOf(tmp);
			} else {

				// A used candidate is not part of the answer, so its code 'A' + letterIndex must
				// be sitting in some slot; its slot returns to empty.
				int answerPos = currentLevel.slots.indexOf(String
						.valueOf(Character.toChars(letterIndex + 65)));
				answerTextViews.get(answerPos).setVisibility(View.INVISIBLE);
				char[] tmp = currentLevel.slots.toCharArray();
				tmp[answerPos] = '2';
				currentLevel.slots = String.valueOf(tmp);
				tmp = currentLevel.slotChars.toCharArray();
				tmp[answerPos] = ' ';
				currentLevel.slotChars = String.valueOf(tmp);
				tmp = currentLevel.usedLetters.toCharArray();
				tmp[letterIndex] = '1';
				currentLevel.usedLetters = String.valueOf(tmp);
				tmp = currentLevel.removableLetters.toCharArray();
				tmp[letterIndex] = '2';
				currentLevel.removableLetters = String.valueOf(tmp);
			}
			count--;
		}
		database.open();
		database.updateLevel(currentLevel,levelIndex);
		database.close();
		return true;
	}

	/**
	 * Derives every layout string from answer and letters. Each non-space answer character must
	 * appear in letters at a distinct remaining position, or indexOf returns -1 and the array
	 * write throws.
	 */
	public void buildLevelLayout() {
		String remainingLetters = currentLevel.letters;
		String letterCodes = "000000000000000000000000";
		String removable = "000000000000000000000000";
		// Example: letters "ba…" and answer "ab": 'a' is found at 1, giving letterCodes[0] = 'B'
		// and removable[1] = '1'; 'b' is found at 0, giving letterCodes[1] = 'A'.
		for (int k = 0; k < currentLevel.answer.length(); ++k) {
			if (currentLevel.answer.charAt(k) == ' ')
				continue;
			// Each consumed position in remainingLetters is overwritten with '!', so a repeated
			// answer letter maps to the next unused copy in letters rather than the same one twice.
			int letterPos = remainingLetters.indexOf(currentLevel.answer.charAt(k));
			char[] tmp = remainingLetters.toCharArray();
			tmp[letterPos] = '!';
			remainingLetters = String.valueOf(tmp);
			tmp = removable.toCharArray();
			tmp[letterPos] = '1';
			removable = String.valueOf(tmp);
			tmp = letterCodes.toCharArray();

			// letterCodes holds, per answer position, 'A' plus the suggestion index of its letter.
			// Space positions keep '0', which is how space slots end up as '0' in correctSlots.
			tmp[k] = String.valueOf(Character.toChars(letterPos + 65))
					.charAt(0);
			letterCodes = String.valueOf(tmp);
		}

		String slotChars = "                      ";
		String slots = "0000000000000000000000";
		int extra = 0;
		boolean middleSpaced = false;
		// slots marks each slot as '0' unused, '1' a space, or '2' an empty letter slot. slotChars
		// mirrors it with '!' for unused and ' ' for the rest. extra counts the padding slots
		// inserted so far, so slot k holds answer character k - extra.
		for (int k = 0; k < 22; ++k) {
			if (middleSpaced) {
				extra++;
				char[] tmp = slots.toCharArray();
				tmp[k] = '0';
				slots = String.valueOf(tmp);

				tmp = slotChars.toCharArray();
				tmp[k] = '!';
				slotChars = String.valueOf(tmp);

				// Padding stops after slot 10, so the word following a qualifying space begins at
				// slot 11.
				if (k+1 > 10)
					middleSpaced = false;
				continue;
			}
			// Past the last answer character, shifted by the padding count, every slot is unused.
			if (k >= currentLevel.answer.length() + extra) {
				char[] tmp = slots.toCharArray();
				tmp[k] = '0';
				slots = String.valueOf(tmp);

				tmp = slotChars.toCharArray();
				tmp[k] = '!';
				slotChars = String.valueOf(tmp);
				continue;
			}
			char[] tmp = slots.toCharArray();
			tmp[k] = '2';
			slots = String.valueOf(tmp);

			tmp = slotChars.toCharArray();
			tmp[k] = ' ';
			slotChars = String.valueOf(tmp);

			if (currentLevel.answer.charAt(k - extra) == ' ') {
				tmp = slots.toCharArray();
				tmp[k] = '1';
				slots = String.valueOf(tmp);
				// A space at slot 11 or earlier starts padding when the next space lies past 11,
				// or when no space follows and the answer has 11 or more characters.
				if ((currentLevel.answer.indexOf(' ', k + 1) > 11 && k <= 11)
						|| (currentLevel.answer.length() >= 11 && currentLevel.answer
								.indexOf(' ', k + 1) == -1 && k <= 11)) {
					tmp = slots.toCharArray();
					tmp[k] = '1';
					slots = String.valueOf(tmp);
					middleSpaced = true;
				}
			}
		}

		extra = 0;

		// correctSlots gets '!' for unused slots. Every other slot, in order, takes the letterCodes
		// entry of the answer position it holds; extra is reused here as the count of used slots
		// seen so far.
		String correctSlots = "0000000000000000000000";
		// Example: answer "ab cd" with a, b, c, d at suggestion positions 2, 0, 5, 1 gives
		// letterCodes "CA0FB…", slots "22122000…" and correctSlots "CA0FB!!!…".
		for (int k = 0; k < slots.length(); ++k) {
			if (slots.charAt(k) == '0') {
				char[] tmp = correctSlots.toCharArray();
				tmp[k] = '!';
				correctSlots = String.valueOf(tmp);

				continue;
			}
			char[] tmp = correctSlots.toCharArray();
			tmp[k] = letterCodes.charAt(extra);
			correctSlots = String.valueOf(tmp);
			extra++;
		}
		// All six strings are replaced together; a caller must still save the record for the reset
		// to persist.
		currentLevel.slots = slots;
		currentLevel.slotChars = slotChars;
		currentLevel.usedLetters = "000000000000000000000000";
		currentLevel.removableLetters = removable;
		currentLevel.correctSlots = correctSlots;
		currentLevel.revealed = "000000000000000000000000";
	}

	/**
	 * Returns true as soon as any answeredFlags entry among the first answerTextViews.size() is
	 * true.
	 */
	public boolean hasAnswered() {

		boolean has = false;
		for (int i = 0; i < answerTextViews.size(); ++i) {
			if (answeredFlags.get(i)) {
				has = true;
				break;
			}
		}
		return has;
	}

	/**
	 * Marks the level skipped, saves it and unlocks the next. The slot state is kept, and the end
	 * dialog shows neither answer nor score.
	 */
	public void skipLevel() {
		currentLevel.skipped = "1";
		database.open();
		database.updateLevel(currentLevel,levelIndex);
		if (database.getLevelCount() > levelIndex + 1 ){
			nextLevel = database.loadLevel(levelIndex + 1);
			nextLevel.locked = "0";
			database.updateLevel(nextLevel, levelIndex + 1);
		}
		database.close();
		showEndDialog(false,false);

	}

	/**
	 * Marks the level solved and skipped and resets its layout, so the level later reopens empty
	 * with no score awarded; the end dialog shows the answer.
	 */
	public void skipLevelWithAnswer() {
		currentLevel.skipped = "1";
		currentLevel.solved = "1";
		buildLevelLayout();

		database.open();
		if (database.getLevelCount() > levelIndex + 1 ){
			nextLevel = database.loadLevel(levelIndex + 1);
			nextLevel.locked = "0";
			database.updateLevel(nextLevel, levelIndex + 1);
		}
		database.updateLevel(currentLevel,levelIndex);
		database.close();
		showEndDialog(true,false);

	}
	/**
	 * Shows the level picture in a translucent, title-less dialog. Tapping the image or pressing
	 * back cancels it.
	 */
	public void showPreviewImage() {
		dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.preview_image);
		ImageView myImage = (ImageView) dialog
				.findViewById(R.id.iv_preview_image);
		myImage.setImageResource( levelPictures[levelIndex]);
		myImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setCancelable(true);
		dialog.show();
	}



	/**
	 * Picks one of three backgrounds from SettingActivity.backgroundKey; any stored value other
	 * than 0, 1 or 2 leaves the current background unchanged.
	 */
	public void applyBackground() {
		LinearLayout lay = (LinearLayout) findViewById(R.id.MainLayout);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Log.d("W", String.valueOf(prefs.getInt(SettingActivity.backgroundKey, 0)));
		switch (prefs.getInt(SettingActivity.backgroundKey, 0)) {
		case 0:
			lay.setBackgroundResource(R.drawable.background01);
			break;
		case 1:
			lay.setBackgroundResource(R.drawable.background02);
			break;
		case 2:
			lay.setBackgroundResource(R.drawable.background03);
			break;
		}

	}
	/**
	 * Handles the video result for request code 36. A null data intent throws inside the try, and
	 * the catch only prints the stack trace.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if( requestCode == 36){
				System.err.println(data.hasExtra("TAPSELL_DIRECT_CONNECTED_RESPONSE"));
				System.err.println(data.hasExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE"));
				System.err.println(data.hasExtra("TAPSELL_DIRECT_AWARD_RESPONSE"));

				System.err.println(data.getBooleanExtra("TAPSELL_DIRECT_CONNECTED_RESPONSE" , false ) );
				System.err.println(data.getBooleanExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE" , false ) );
				System.err.println(data.getIntExtra("TAPSELL_DIRECT_AWARD_RESPONSE" ,-1 ));

				// Checks run in order: no connection, then no ad, then a positive award, else the
				// video was not finished. Every branch clears freeScoreEnabled and hides the
				// button.
				if (data.getBooleanExtra("TAPSELL_DIRECT_CONNECTED_RESPONSE" , false ) == false  ){
					Toast.makeText(this, "\u0627\u062a\u0635\u0627\u0644 \u0628\u0631\u0642\u0631\u0627 \u0646\u0634\u062f", Toast.LENGTH_LONG).show();
					freeScoreEnabled = false;
					updateFreeButton();
				}else if ( data.getBooleanExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE" , false ) == false){
					Toast.makeText(this, "\u062a\u0628\u0644\u06cc\u063a \u06cc\u0627\u0641\u062a \u0646\u0634\u062f", Toast.LENGTH_LONG).show();
					freeScoreEnabled = false;
					updateFreeButton();
				}
				else if ( data.getIntExtra("TAPSELL_DIRECT_AWARD_RESPONSE" ,-1 ) > 0){
					addScore(30);
					Toast.makeText(this, "30 \u0633\u06a9\u0647 \u062f\u0631\u06cc\u0627\u0641\u062a \u0634\u062f!", Toast.LENGTH_LONG).show();
     				freeScoreEnabled = false;
					updateFreeButton();
				} else	{
					Toast.makeText(this, "\u062e\u0637\u0627\u060c \u0628\u0631\u0627\u06cc \u062f\u0631\u06cc\u0627\u0641\u062a 30 \u0633\u06a9\u0647\u060c \u0648\u06cc\u062f\u0626\u0648 \u0631\u0627 \u062a\u0627 \u0627\u0646\u062a\u0647\u0627 \u062a\u0645\u0627\u0634\u0627 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_LONG).show();
 					freeScoreEnabled = false;
					updateFreeButton();
				}
 				// updateFreeButtonRunnable then rereads the stored flag, which may show the button
 				// again.
 				new Handler().postDelayed(updateFreeButtonRunnable, 1 );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Back closes this screen and reopens level selection with last_level, the same route as
	 * BackButton.
	 */
	@Override
	public void onBackPressed() {
 		finish();
 		Intent intent = new Intent(this,
 				SelectLevelActivity.class);
 		intent.putExtra("last_level", levelIndex);
 		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		setContentView(R.layout.game_main);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// answeredFlags and database must exist before loadLevel, which clears the list and reads
		// through the DAO.
		answeredFlags = new ArrayList<Boolean>();
		database = new LevelDao( this);

		animateEnabled = prefs.getBoolean(SettingActivity.animKey, true);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The font is loaded before loadLevel, which applies typeface to the credit text.
		loadFont();
		soundMode = prefs.getInt(SettingActivity.soundKey, 0);
		if (levelIndex == -1) {
			levelIndex = getIntent().getIntExtra("level", 0);
		}

		loadLevel();

		scoreView = (TextView) findViewById(R.id.ScoreTextView);
		String storedScore = prefs.getString(MainActivity.scoreKey, "");
		// An empty stored score is seeded with 200. addScore and checkWin parse this string, so
		// the seed must exist before any reward.
		if (storedScore.equals("")) {

			score = 200; 
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(MainActivity.scoreKey, String.valueOf(score));
			editor.commit();
		} else {
			score = Integer.valueOf(storedScore);
		}
		scoreView.setText(prefs.getString(MainActivity.scoreKey, ""));

		// The tutorial dialogs appear only on levels 0 and 1 and only until their keys hold "yes".
		if (!prefs.getString(learnDataKey, "").equals("yes")) {
			if (levelIndex == 0) {
				showLearnDialog();
			}
		}
		if (!prefs.getString(learn2DataKey, "").equals("yes")) {
			if (levelIndex == 1) {
				showLearn2Dialog();
			}
		}

 		// These statics are set before the ad code, because the posted runnables read
 		// currentActivity.
 		appContext = this;
		currentActivity = this;
		try {
			// The ad check runs only while firstLevelSolvedKey is not "yes"; otherwise
			// freeScoreEnabled and the button are left as they are.
			if( prefs.getString(MainActivity.firstLevelSolvedKey , "" ).equals("yes") == false){
				long currentTime = System.currentTimeMillis() / 1000L;
				// lastAdCheckTimeKey holds seconds and defaults to 0, so a first run always
				// checks.
				long secondsSinceLastCheck = currentTime - prefs.getLong(MainActivity.lastAdCheckTimeKey ,  0);

				// At most one check per 600 seconds. Example: last check at 1000 and now 1500
				// gives 500, so the cached adAvailableKey flag is used instead.
				if( secondsSinceLastCheck >  10*60  ){
					prefs = PreferenceManager.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = prefs.edit();
					// The timestamp is saved before the check starts, so even a check with no
					// answer delays the next one by 600 seconds.
					editor.putLong(MainActivity.lastAdCheckTimeKey , System.currentTimeMillis() / 1000L );
	 				editor.commit();
					DeveloperInterface.getInstance(  this).init("YOUR_TAPSELL_KEY",this);
					DeveloperInterface.getInstance(this).checkCtaAvailability(this, DeveloperInterface.DEFAULT_MIN_AWARD, 32, new CheckCtaAvailabilityResponseHandler() {
						public void onResponse(Boolean isConnected, Boolean isAvailable) {
							// The flag is true only when both connection and availability are
							// true; the posted runnable then applies it to the button.
							prefs.edit().putBoolean(MainActivity.adAvailableKey, isConnected && isAvailable).commit();
							new Handler().postDelayed(updateFreeButtonRunnable, 1 );
						}
					});
					Log.d("checkid" ,"EEE");
				}else{
					// Within 600 seconds of the last check, the cached flag decides whether the
					// button shows.
					prefs = PreferenceManager.getDefaultSharedPreferences(  currentActivity);
					if( prefs.getBoolean(MainActivity.adAvailableKey, false) ){	
						Log.d("dashte" ,"EEE");
						freeScoreEnabled= true;
					    updateFreeButton();
					}else{
						Log.d("nadashte" ,"EEE");
						freeScoreEnabled = false;
						updateFreeButton();
					}
	
					Log.d("check nakard" ,"EEE");
				}
			}
		} catch (Exception e) {
			
		}


	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}
    
	/**
	 * Background and score are reapplied here because settings or purchases may have changed them
	 * while another activity was on top.
	 */
	@Override
	protected void onResume() {
		super.onResume();
 
		applyBackground();
		scoreView = (TextView) findViewById(R.id.ScoreTextView);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		scoreView.setText(prefs.getString(MainActivity.scoreKey, ""));
	}
	@Override
	public void onStart() {
		// The score label is refreshed from preferences on every start.
		scoreView = (TextView) findViewById(R.id.ScoreTextView);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		scoreView.setText(prefs.getString(MainActivity.scoreKey, ""));
		super.onStart();
	}

	 

	/**
	 * Maps SettingActivity.fontKey, default 2, to a font. Values 1 to 3 load an asset font and 0
	 * picks sans-serif; other values keep the current typeface.
	 */
	private void loadFont() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		switch (prefs.getInt(SettingActivity.fontKey, 2)) {
		case 1:
			typeface = Typeface.createFromAsset(getAssets(), "fonts/abolfazl.ttf");
			break;
		case 2:
			typeface = Typeface.createFromAsset(getAssets(), "fonts/homa.ttf");
			break;
		case 3:
			typeface = Typeface.createFromAsset(getAssets(), "fonts/ramollah.ttf");
			break;
		case 0:
			typeface = Typeface.SANS_SERIF;
			break;
		}
	}

}
