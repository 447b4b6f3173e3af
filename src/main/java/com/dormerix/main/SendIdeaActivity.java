/*
 * Lets the player write a game idea and send it by email or by SMS. EmailButton passes the text to
 * a chooser of apps, with a fixed recipient and subject. SmsButton rejects empty text and asks for
 * confirmation in a dialog. It then checks for telephony and opens a messaging app with the text
 * filled in, so the user sends it from that app. Warnings use the same whole-second toast throttle
 * as SendAdsToFirends, and the settings typeface is loaded and applied once in onCreate.
 */
package com.dormerix.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

public class SendIdeaActivity extends Activity {

	private SharedPreferences preferences;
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
	
	Typeface typeface = Typeface.SANS_SERIF;

	/**
	 * Same index-to-font mapping as the other screens: 0 is sans-serif, 1 to 3 are asset fonts,
	 * the default is 2, and unknown values keep the current typeface.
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

	// shows the toast unless the previous one was shown less than
	// three seconds ago
	final void showToastThrottled(Context context, String text) {
		Time currToastTime = new Time();
		currToastTime.setToNow();

		// Elapsed time is cut to whole seconds before the > 3 test, so toasts less than 4000 ms
		// apart are dropped, and a dropped toast does not reset the timer.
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

	/**
	 * Every view looked up here must exist in send_idea, so call this only after setContentView.
	 */
	private void applyTypeface() {
		TextView tv1 = (TextView) this.findViewById(R.id.textView1);
		TextView tv2 = (TextView) this.findViewById(R.id.textView2);
		TextView tv3 = (TextView) this.findViewById(R.id.textView3);
		TextView tv4 = (TextView) this.findViewById(R.id.textView4);

		tv1.setTypeface(typeface);
		tv2.setTypeface(typeface);
		tv3.setTypeface(typeface);
		tv4.setTypeface(typeface);
		
		Button emailButton = (Button) this.findViewById(R.id.emailButton);
		Button smsButton = (Button) this.findViewById(R.id.smsButton);
		
		emailButton.setTypeface(typeface);
		smsButton.setTypeface(typeface);
		
		EditText text = (EditText) this.findViewById(R.id.idea_text);
		text.setTypeface(typeface);

	}
	
	
	/**
	 * Sends nothing by itself: ACTION_SENDTO with an smsto URI opens a messaging app with the body
	 * in the sms_body extra, and the user confirms the send there.
	 */
	final void sendSms(String body) {
		Uri uri = Uri.parse("smsto:5550100");
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
		smsIntent.putExtra("sms_body", body);
		startActivity(smsIntent);

	}

	public void BackButton(View view) {
		this.finish();
	}

	public void BuyButton(View view) {
		Intent intent = new Intent(this, BuyCoinActiviy.class);
		intent.putExtra("IsComeFromSelectLevel", "no");
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.left_to_right_activity,
				R.anim.right_to_left_activity);
	}

	/**
	 * createChooser lets the user pick any app that handles plain text. The text is passed even
	 * when empty, unlike in SmsButton.
	 */
	public void EmailButton(View view) {
		EditText text = (EditText) this.findViewById(R.id.idea_text);
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "feedback@mail.example" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "ایده بازی");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text
				.getText().toString());
		startActivity(Intent.createChooser(emailIntent, "Send Email"));
	}

	public void FreeScoreButton(View view) {
	}

	public void SmsButton(View view) {

		// Declared final so that the dialog's click listener can read it.
		final EditText text = (EditText) this.findViewById(R.id.idea_text);

		// Empty text stops here with a toast; text made only of whitespace passes this length
		// check.
		if (text.getText().toString().length() == 0) {
			showToastThrottled(this, "متنی وارد نشده است");
		} else {

			final AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

			alertbox.setTitle("هشدار");
			alertbox.setMessage("آیا میخواهید پیام را از طریق SMS ارسال کنید؟\n"
					+ "متن ارسالی : " + text.getText().toString());

			alertbox.setPositiveButton("بله",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

							// Telephony is checked only after the user confirms, so a device
							// without it still shows the dialog first.
							if (getPackageManager().hasSystemFeature(
									PackageManager.FEATURE_TELEPHONY)) {
								// this device has a telephony stack

								// send sms message
								sendSms(text.getText().toString());

							} else {
								showToastThrottled(SendIdeaActivity.this,
										"دستگاه شما ارسال SMS را پشتیبانی نمی کند!");
							}

						}
					});

			alertbox.setNegativeButton("خیر",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});

			alertbox.create().show();

		}

	}

	/**
	 * Unlike in SendAdsToFirends, the toast text here is not given the settings typeface.
	 */
	public void showToast(String text) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.cust_toast_layout,
				(ViewGroup) this.findViewById(R.id.relativeLayout1));
		TextView txtview = (TextView) layout.findViewById(R.id.toast_text);
		txtview.setText(text);

		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_idea);
		// Keeps the soft keyboard hidden when the screen opens, although it has the idea field.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		loadTypeface();
		applyTypeface();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the score on every return, so coins bought on the purchase screen appear here.
		TextView txtView = (TextView) this.findViewById(R.id.ScoreTextView);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		txtView.setText(preferences.getString(MainActivity.scoreKey, ""));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
