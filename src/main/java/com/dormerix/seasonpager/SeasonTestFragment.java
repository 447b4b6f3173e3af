/*
 * Builds one page of a season pager. For the season at mPosition it inflates a layout and shows
 * that season's title, level range, picture and solved-count text with Persian digits. It hides
 * the lock icon when the database row for the season's first level is unlocked. Text sizes are
 * chosen from the screen diagonal that GetDeviceInch computes. newInstance sets the position,
 * onSaveInstanceState and onCreate carry it across recreation, and onCreateView reads it, so it
 * must be set before the view is built.
 */
package com.dormerix.seasonpager;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormerix.database.DatabaseHandler;
import com.dormerix.database.LevelsData;
import com.dormerix.ghalatnameh.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class SeasonTestFragment extends Fragment {
	private static final Random RANDOM = new Random();
	/**
	 * Bundle key under which mPosition survives fragment recreation.
	 */
	private static final String KEY_POSITION = "TestFragment:Position";

	/**
	 * Zero-based season index into the three static arrays below and into
	 * SeasonSelectLevelActivity's count arrays, so it must stay within 0..6.
	 */
	private int mPosition = 0;

	/**
	 * Seven season titles, indexed by mPosition.
	 */
	public static String[] SeasonTexts = { "فصل اول", "فصل دوم", "فصل سوم", "فصل چهارم", "فصل پنجم", "فصل ششم", "فصل هفتم" };

	/**
	 * Level ranges per season, 80 levels each except the last, matching the mPosition * 80 lookup
	 * in onCreateView.
	 */
	public static String[] LevelTexts = { "از مرحله ۱ تا ۸۰", "از مرحله ۸۱ تا ۱۶۰", "از مرحله ۱۶۱ تا ۲۴۰", "از مرحله ۲۴۱ تا ۳۲۰",
			"از مرحله ۳۲۱ تا ۴۰۰", "از مرحله ۴۰۱ تا ۴۸۰", "از مرحله ۴۸۱ تا ۵۲۸" };

	/**
	 * Season pictures, parallel to SeasonTexts and LevelTexts.
	 */
	public static int[] SeasonPics = { R.drawable.z_56, R.drawable.z_89, R.drawable.z_162, R.drawable.z_290, R.drawable.z_359, R.drawable.z_450,
			R.drawable.z_501 };

	/**
	 * Three parallel lists filled by SetImageViews, each holding 16 views ordered by their id
	 * suffix 00..15.
	 */
	List<ImageView> LevelImages;
	List<ImageView> LevelImagesBackground;
	List<ImageView> Checks;

	/**
	 * The position is stored in a field, not in fragment arguments, so only onSaveInstanceState
	 * keeps it when the framework recreates the fragment.
	 */
	public static SeasonTestFragment newInstance(int _pos) {
		SeasonTestFragment fragment = new SeasonTestFragment();
		fragment.mPosition = _pos;

		return fragment;
	}

	/**
	 * Android recreates fragments through the public no-argument constructor, so it must stay.
	 */
	public SeasonTestFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation this restores the position saved by onSaveInstanceState; on first creation
		// the value from newInstance is kept.
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_POSITION))
			mPosition = savedInstanceState.getInt(KEY_POSITION);
	}

	/**
	 * Opened and closed within each onCreateView call, so it is closed outside that method.
	 */
	DatabaseHandler	db;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		db = new DatabaseHandler(getActivity());

		// Inflates with a null root, so the layout is built without container layout params and is
		// not attached here; the system attaches the returned view.
		LayoutInflater _Inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		LinearLayout _Layout = (LinearLayout) _Inflater.inflate(R.layout.page_season_level, null);

		ImageView _Image = (ImageView) _Layout.findViewById(R.id.levelImage);
		// Placeholder image, replaced by the season picture near the end of this method.
		_Image.setImageResource(R.drawable.z_10);

		TextView _Text = (TextView) _Layout.findViewById(R.id.seasonText);
		_Text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/season_font.ttf"));

		TextView _Text2 = (TextView) _Layout.findViewById(R.id.levelNumberText);
		_Text2.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/season_font.ttf"));

		TextView _Text3 = (TextView) _Layout.findViewById(R.id.solvedText);
		_Text3.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/season_font.ttf"));
		
		// Each branch sets title, range and solved text sizes in sp. For example, a 1080x1920
		// screen at about 400 dpi gives roughly 5.5 inches, which takes the fourth branch (60, 35,
		// 40).
		double _inch = GetDeviceInch();
		
		if (_inch < 3.2)
		{
			_Text.setTextSize(45f);
			_Text2.setTextSize(20f);
			_Text3.setTextSize(25f);
		}
		else if (_inch < 4)
		{
			_Text.setTextSize(50f);
			_Text2.setTextSize(25f);
			_Text3.setTextSize(30f);
		}
		else if (_inch < 5)
		{
			_Text.setTextSize(55f);
			_Text2.setTextSize(30f);
			_Text3.setTextSize(35f);
		}
		else if (_inch < 6.2)
		{
			_Text.setTextSize(60f);
			_Text2.setTextSize(35f);
			_Text3.setTextSize(40f);
		}
		else if (_inch < 8)
		{
			_Text.setTextSize(70f);
			_Text2.setTextSize(40f);
			_Text3.setTextSize(45f);
		}
		else
		{
			_Text.setTextSize(75f);
			_Text2.setTextSize(55f);
			_Text3.setTextSize(60f);
		}
		

		_Text.setText(SeasonTexts[mPosition]);
		_Text2.setText(LevelTexts[mPosition]);

		db.open();

		// Reads the row for the season's first level: position 2 asks for level 160.
		LevelsData _Data = db.getDataFromLevel(mPosition * 80);

		// Only the string "0" hides the lock; any other value leaves it visible.
		if (_Data.IsLocked.equals("0")) {
			ImageView _Lock = (ImageView) _Layout.findViewById(R.id.lock);
			_Lock.setVisibility(View.GONE);
		}

		// Shows solved and total counts for this season from SeasonSelectLevelActivity's static
		// arrays, both converted to Persian digits.
		_Text3.setText("مراحل حل شده :\n" + GetPersianNumber(SeasonSelectLevelActivity.solvedCounts[mPosition]) + " از " + GetPersianNumber(SeasonSelectLevelActivity.seasonSizes[mPosition]) + " مرحله");

		_Image.setImageResource(SeasonPics[mPosition]);

		// Closed before returning; nothing later in this fragment uses db.
		db.close();
		return _Layout;
	}

	/**
	 * Each list is freshly allocated, so repeated calls replace the previous references rather
	 * than append to them. Index i in every list corresponds to id suffix i.
	 */
	public void SetImageViews(LinearLayout _Layout) {

		LevelImages = new ArrayList<>();
		LevelImages.clear();
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic00));
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic01));
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic02));
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic03));
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic04));
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic05));
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic06));
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic07));
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic08));
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic09));
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic10));
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic11));
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic12));
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic13));
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic14));
		LevelImages.add((ImageView) _Layout.findViewById(R.id.level_pic15));

		LevelImagesBackground = new ArrayList<>();
		LevelImagesBackground.clear();
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background00));
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background01));
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background02));
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background03));
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background04));
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background05));
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background06));
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background07));
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background08));
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background09));
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background10));
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background11));
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background12));
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background13));
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background14));
		LevelImagesBackground.add((ImageView) _Layout.findViewById(R.id.level_background15));

		Checks = new ArrayList<>();
		Checks.clear();
		Checks.add((ImageView) _Layout.findViewById(R.id.check00));
		Checks.add((ImageView) _Layout.findViewById(R.id.check01));
		Checks.add((ImageView) _Layout.findViewById(R.id.check02));
		Checks.add((ImageView) _Layout.findViewById(R.id.check03));
		Checks.add((ImageView) _Layout.findViewById(R.id.check04));
		Checks.add((ImageView) _Layout.findViewById(R.id.check05));
		Checks.add((ImageView) _Layout.findViewById(R.id.check06));
		Checks.add((ImageView) _Layout.findViewById(R.id.check07));
		Checks.add((ImageView) _Layout.findViewById(R.id.check08));
		Checks.add((ImageView) _Layout.findViewById(R.id.check09));
		Checks.add((ImageView) _Layout.findViewById(R.id.check10));
		Checks.add((ImageView) _Layout.findViewById(R.id.check11));
		Checks.add((ImageView) _Layout.findViewById(R.id.check12));
		Checks.add((ImageView) _Layout.findViewById(R.id.check13));
		Checks.add((ImageView) _Layout.findViewById(R.id.check14));
		Checks.add((ImageView) _Layout.findViewById(R.id.check15));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_POSITION, mPosition);
	}
	

	/**
	 * Returns the physical diagonal in inches by Pythagoras on width and height in inches. Pixels
	 * are divided by the float dpi, so the division is not integer: 1080/400 = 2.7 and 1920/400 =
	 * 4.8, sqrt(7.29 + 23.04) ≈ 5.51.
	 */
	public double GetDeviceInch() {
	    DisplayMetrics dm = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
	    double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
	    double screenInches = Math.sqrt(x + y);
	    
	    return screenInches;
	    
	}
	/**
	 * Replaces each ASCII digit with its Persian digit, one digit at a time, so 42 becomes "۴۲". A
	 * minus sign for negative input stays as is. The patterns are single literal digits, so regex
	 * matching has no side effects.
	 */
	public String GetPersianNumber(int _int) {
		String str = String.valueOf(_int);
		
		String str0 = str.replaceAll("0", "۰");
		String str1 = str0.replaceAll("1", "۱");
		String str2 = str1.replaceAll("2", "۲");
		String str3 = str2.replaceAll("3", "۳");
		String str4 = str3.replaceAll("4", "۴");
		String str5 = str4.replaceAll("5", "۵");
		String str6 = str5.replaceAll("6", "۶");
		String str7 = str6.replaceAll("7", "۷");
		String str8 = str7.replaceAll("8", "۸");
		String str9 = str8.replaceAll("9", "۹");
		
		
		// Logs every converted string under the "persian number" tag.
		Log.d("persian number", str9);
		
		return str9;

	}

}
