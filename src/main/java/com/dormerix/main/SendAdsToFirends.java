/*
 * Lets the player send an invitation SMS to three friends and grants 300 coins once the messages
 * are sent. SmsButton first checks for telephony. It then calls hasInputErrors to validate three
 * prefix and number pairs, which reports every problem in a single throttled custom toast. Only
 * after that are the three messages sent, a sound played if the ringer is normal, and the score
 * string in default shared preferences raised by 300. The settings typeface is loaded once in
 * onCreate and applied to the labels, the button, the text field and the custom toasts; onResume
 * refreshes the displayed score.
 */
package com.dormerix.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerix.ghalatnameh.R;
import com.dormerix.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;

public class SendAdsToFirends extends Activity {

	private SharedPreferences preferences;
	/**
	 * Holds the latest sound player; each player releases itself when playback completes.
	 */
	private MediaPlayer player;
	/**
	 * Time of the last toast shown through showToastThrottled; null until the first toast.
	 */
	private Time lastToastTime = null;

	private int absoluteValue(int num) {
		if (num <= 0)
			return -1 * num;
		else
			return num;
	}

	// shows the toast unless the previous one was shown less than
	// three seconds ago
	private void showToastThrottled(Context context, String text) {
		Time currToastTime = new Time();
		currToastTime.setToNow();

		// Elapsed milliseconds are cut to whole seconds before the > 3 test, so a 3999 ms gap
		// gives 3 and is suppressed, while 4000 ms gives 4 and is shown. A suppressed toast leaves
		// lastToastTime unchanged, so the gap keeps growing from the last shown toast.
		if (lastToastTime == null) {
			showToast(text);
			lastToastTime = currToastTime;
		} else if (lastToastTime != null
				&& absoluteValue((int) ((currToastTime.toMillis(false)
						- lastToastTime.toMillis(false)) / 1000)) > 3) {
			showToast(text);
			lastToastTime = currToastTime;
		}
	}
	
	Typeface typeface = Typeface.SANS_SERIF;

	/**
	 * Same index-to-font mapping as MessageActivity: 0 is sans-serif, 1 to 3 are asset fonts, the
	 * default is 2, and unknown values keep the current typeface.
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
	 * Every view looked up here must exist in send_to_friends, so call this only after
	 * setContentView.
	 */
	private void applyTypeface() {
		TextView tv1 = (TextView) this.findViewById(R.id.textView1);
		TextView tv2 = (TextView) this.findViewById(R.id.textView2);
		TextView brand1 = (TextView) this.findViewById(R.id.brand1);
		TextView brand2 = (TextView) this.findViewById(R.id.brand2);
		TextView brand3 = (TextView) this.findViewById(R.id.brand3);
		Button smsButton = (Button) this.findViewById(R.id.smsButton);
		EditText text = (EditText) this.findViewById(R.id.sms_text);

		tv1.setTypeface(typeface);
		tv2.setTypeface(typeface);
		brand1.setTypeface(typeface);
		brand2.setTypeface(typeface);
		brand3.setTypeface(typeface);
		smsButton.setTypeface(typeface);
		text.setTypeface(typeface);
	}
	
	public void BackButton(View view) {
		this.finish();
	}

	/**
	 * Unlike MessageActivity, this screen does not finish, so it stays open behind the purchase
	 * screen.
	 */
	public void BuyButton(View view) {
		Intent intent = new Intent(this, BuyCoinActiviy.class);
		intent.putExtra("IsComeFromSelectLevel", "no");
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.left_to_right_activity,
				R.anim.right_to_left_activity);
	}

	public void FreeScoreButton(View view) {
	}

	public void SmsButton(View view) {

		// Without telephony the whole send and reward path is skipped and only a throttled warning
		// toast appears.
		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TELEPHONY)) {
			// this device has a telephony stack

			// send sms message
			SmsManager smsManager = SmsManager.getDefault();

			// This branch runs only when all six fields have passed.
			if (!hasInputErrors()) {

				List<String> pishArray = new ArrayList<String>();
				List<String> numberArray = new ArrayList<String>();
				
				// finish only schedules the activity to close, so the fields read below are still
				// available within this call.
				this.finish();
				
				pishArray.add(((EditText) this.findViewById(R.id.pish1))
						.getText().toString());
				pishArray.add(((EditText) this.findViewById(R.id.pish2))
						.getText().toString());
				pishArray.add(((EditText) this.findViewById(R.id.pish3))
						.getText().toString());

				numberArray.add(((EditText) this.findViewById(R.id.number1))
						.getText().toString());
				numberArray.add(((EditText) this.findViewById(R.id.number2))
						.getText().toString());
				numberArray.add(((EditText) this.findViewById(R.id.number3))
						.getText().toString());

				// divideMessage splits the fixed invitation text into SMS-sized parts, which
				// sendMultipartTextMessage then sends as one message per recipient.
				ArrayList<String> smsBodyArray = smsManager
						.divideMessage("سلام.\n" + 
								"من بازی به اسم 'غلط نامه' رو جدیدا بازی می کنم و به نظرم بازی قشنگیه.پیشنهاد می کنم شما هم این بازی رو امتحان کنید." + 
								"لینک دانلود از کافه بازار :\n" + 
								"http://cafebazaar.ir/app/com.dormerix.ghalatnameh/?l=fa"
						);

				// Each address is the prefix followed by the number, so prefix "0912" and number
				// "1234567" give "09121234567". Null sent and delivery intents mean the result of
				// each send is not observed.
				smsManager.sendMultipartTextMessage(
						pishArray.get(0)
								+ numberArray.get(0), null,
						smsBodyArray, null, null);
				smsManager.sendMultipartTextMessage(
						pishArray.get(1)
								+ numberArray.get(1), null,
						smsBodyArray, null, null);
				smsManager.sendMultipartTextMessage(
						pishArray.get(2)
								+ numberArray.get(2), null,
						smsBodyArray, null, null);

				
				// The sound plays only in normal ringer mode, not in silent or vibrate.
				AudioManager audioManager = (AudioManager) this
						.getSystemService(Context.AUDIO_SERVICE);
				int ringerMode = audioManager.getRingerMode();
				if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
					player = MediaPlayer.create(this, R.raw.purchase);
					player.setVolume(0.5f, 0.5f);
					player.start();
					player.setOnCompletionListener(MediaPlayer::release);
				}

				Toast.makeText(this, "300 سکه دریافت کردید",
						Toast.LENGTH_LONG).show();
				
				preferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = preferences.edit();

				// The score is a decimal string, so the reward turns "1200" into "1500".
				// Integer.valueOf throws if the stored value is empty or not numeric.
				String score = preferences.getString(MainActivity.scoreKey, "");
				int ScoreInt;
				ScoreInt = Integer.valueOf(score) + 300;
				editor.putString(MainActivity.scoreKey, String.valueOf(ScoreInt));
				// commit writes synchronously, so the value read back below is the new score.
				editor.commit();

				TextView txtView = (TextView) this
						.findViewById(R.id.ScoreTextView);
				preferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				txtView.setText(preferences.getString(MainActivity.scoreKey, ""));
				
				finish();

			}

		} else {
			showToastThrottled(this, "دستگاه شما ارسال SMS را پشتیبانی نمی کند!");
		}
	}

	/**
	 * Builds a toast from cust_toast_layout and shows the text in the settings typeface.
	 */
	public void showToast(String text) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.cust_toast_layout,
				(ViewGroup) this.findViewById(R.id.relativeLayout1));
		TextView txtview = (TextView) layout.findViewById(R.id.toast_text);
		txtview.setText(text);
		txtview.setTypeface(typeface);

		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Reads all six fields and collects every problem into one message rather than stopping at the
	 * first, so one throttled toast lists them all. Returns true if any check failed.
	 */
	public boolean hasInputErrors() {
		String msg = "";

		List<String> pishArray = new ArrayList<String>();
		List<String> numberArray = new ArrayList<String>();

		pishArray.add(((EditText) this.findViewById(R.id.pish1)).getText()
				.toString());
		pishArray.add(((EditText) this.findViewById(R.id.pish2)).getText()
				.toString());
		pishArray.add(((EditText) this.findViewById(R.id.pish3)).getText()
				.toString());

		numberArray.add(((EditText) this.findViewById(R.id.number1)).getText()
				.toString());
		numberArray.add(((EditText) this.findViewById(R.id.number2)).getText()
				.toString());
		numberArray.add(((EditText) this.findViewById(R.id.number3)).getText()
				.toString());

		boolean error = false;

		for (int i = 0; i < pishArray.size(); i++) {

			// A prefix shorter than four characters is rejected outright. A longer one must equal
			// one of the listed four-character prefixes, so extra characters also fail.
			if (pishArray.get(i).length() < 4) {
				msg += "پیش شماره " + String.valueOf(i + 1) + " معتبر نیست\n";
				error = true;
			} else {
				if (!(pishArray.get(i).equals("0912")
						|| pishArray.get(i).equals("0911")
						|| pishArray.get(i).equals("0921")
						|| pishArray.get(i).equals("0913")
						|| pishArray.get(i).equals("0914")
						|| pishArray.get(i).equals("0915")
						|| pishArray.get(i).equals("0916")
						|| pishArray.get(i).equals("0917")
						|| pishArray.get(i).equals("0918")
						|| pishArray.get(i).equals("0919")
						|| pishArray.get(i).equals("0930")
						|| pishArray.get(i).equals("0935")
						|| pishArray.get(i).equals("0936")
						|| pishArray.get(i).equals("0937")
						|| pishArray.get(i).equals("0938")
						|| pishArray.get(i).equals("0939")
						|| pishArray.get(i).equals("0932")
						|| pishArray.get(i).equals("0933")
						|| pishArray.get(i).equals("0910")
						|| pishArray.get(i).equals("0902")
						|| pishArray.get(i).equals("0920") 
						|| pishArray.get(i).equals("0901"))) {
					msg += "پیش شماره " + String.valueOf(i + 1)
							+ " تعریف نشده است\n";
					error = true;
				}
			}

			// A number needs at least 7 characters and must parse to 1 or more. Integer.valueOf
			// throws on non-digits or on values above 2147483647.
			if (numberArray.get(i).length() < 7) {
				msg += "شماره " + String.valueOf(i + 1) + " معتبر نیست\n";
				error = true;
			} else if (Integer.valueOf(numberArray.get(i)) < 1) {
				msg += "شماره " + String.valueOf(i + 1) + " معتبر نیست\n";
				error = true;
			}

		}

		// The duplicate check runs only when every field is valid. It compares pairs (1,2), (1,3)
		// and (2,3) and reports a pair that matches in both prefix and number.
		if (!error) {
			for (int i = 0; i < pishArray.size(); i++)
				for (int j = i + 1; j < pishArray.size(); j++) {
					if ((pishArray.get(i).equals(pishArray.get(j)))
							&& (numberArray.get(i).equals(numberArray.get(j)))) {
						msg += "شماره " + String.valueOf(i + 1) + "با شماره "
								+ String.valueOf(j + 1) + " یکسان است.\n";
						error = true;
					}
				}
		}

		// Even when the throttle hides the toast, the error is still returned, so sending stays
		// blocked.
		if (error) {
			showToastThrottled(this, msg);
		}

		return error;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_to_friends);
		// Keeps the soft keyboard hidden when the screen opens, although it has input fields.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		loadTypeface();
		applyTypeface();
	}

	@Override
	protected void onResume() {
		// Refreshes the score shown on return, for example after coming back from the purchase
		// screen.
		TextView txtView = (TextView) this.findViewById(R.id.ScoreTextView);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		txtView.setText(preferences.getString(MainActivity.scoreKey, ""));
		super.onResume();

	}

}
