/*
 * Builds one page of the season pager. onCreateView inflates the season layout and sizes its three
 * texts by the physical screen diagonal. It fills them from per-season arrays indexed by
 * seasonIndex and hides the lock when the season's first level is unlocked in the level database,
 * then shows the season's final picture. seasonIndex is set by newInstance, saved by
 * onSaveInstanceState and restored in onCreate, so it is fixed before onCreateView reads it. Each
 * static array holds 11 entries, so seasonIndex must lie in 0..10.
 */
package com.dormerix.seasonpager;

import android.content.Context;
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

import com.dormerix.data.LevelDao;
import com.dormerix.ghalatnameh.R;

import java.util.Random;

public final class SeasonLevelFragment extends Fragment
{
	private static final Random random = new Random();
	/*For seasonTitle*/
	public static String[] seasonTitles = 
		{ "فصل اول","فصل دوم","فصل سوم",
		  "فصل چهارم","فصل پنجم","فصل ششم",
		  "فصل هفتم","فصل هشتم","فصل نهم",
		  "فصل دهم","فصل یازدهم"};
	/*For level range*/
	public static String[] levelRanges = 
		{ "از مرحله ۱ تا ۸۰" , "از مرحله ۸۱ تا ۱۶۰",
		  "از مرحله ۱۶۱ تا ۲۴۰","از مرحله ۲۴۱ تا ۳۲۰",
		  "از مرحله ۳۲۱ تا ۴۰۰","از مرحله ۴۰۱ تا ۴۸۰",  
		  "از مرحله ۴۸۱ تا ۵۶۰","از مرحله ۵۶۱ تا ۶۴۰",
		  "از مرحله ۶۴۱ تا ۷۲۰","از مرحله ۷۲۱ تا ۸۰۰",
		  "از مرحله ۸۰۱ تا ۸۳۲" };
	/*Final Picture Resource Id*/
	public static int[] levelImages =
		{
		R.drawable.z_56,
		R.drawable.z_89,
		R.drawable.z_162,		
		R.drawable.z_290,
		R.drawable.z_359,
		R.drawable.z_450,
		R.drawable.z_501,
		R.drawable.z_594,
		R.drawable.z_642,
		R.drawable.z_731,		
		R.drawable.z_825
		};
	/*Members*/
	private int seasonIndex = 0; //Season index
	/**
	 * Created anew on every onCreateView call and kept open only while the lock state is read.
	 */
	LevelDao levelDatabase;
	public static SeasonLevelFragment newInstance(int position)
	{
		//1. Create fragment from constructor
		SeasonLevelFragment seasonLevelFragment = new SeasonLevelFragment();
		// Set straight on the instance rather than through an arguments bundle, so after
		// recreation it comes back only through the saved-state key handled in onCreate.
		seasonLevelFragment.seasonIndex = position;
		return seasonLevelFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		//2. Database Initialize
		levelDatabase = new LevelDao(getActivity());
		
		//3. Inflate layout
	    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Inflated with no parent, so layout_* attributes on the root element of the XML are not
	    // applied.
	    LinearLayout pageLayout = (LinearLayout) layoutInflater.inflate(R.layout.page_season_level, null);  
	    
	    //4. Load Final Image
	    ImageView levelImageView = (ImageView) pageLayout.findViewById(R.id.levelImage);
	    // Placeholder picture; step 8 replaces it with the season's own image once the database
	    // has been read.
	    levelImageView.setImageResource(R.drawable.z_10);
	    
	    //5. Load TextViews for season
	    TextView seasonText = (TextView) pageLayout.findViewById(R.id.seasonText);
	    // Each of the three texts loads the same font asset separately.
	    seasonText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/season_font.ttf"));
	    TextView levelNumberText = (TextView) pageLayout.findViewById(R.id.levelNumberText);
	    levelNumberText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/season_font.ttf"));
	    TextView solvedText = (TextView) pageLayout.findViewById(R.id.solvedText);
	    solvedText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/season_font.ttf"));
	    
		// The text sizes step up in six bands. For example, a diagonal of about 4.59 inches is at
		// least 4.0 and below 5.0, so it gets 55, 30 and 35.
		double diagonal = getScreenDiagonal();	    
	    if(diagonal < 3.2)
	    {
	    	seasonText.setTextSize(45);
	    	levelNumberText.setTextSize(20);
	    	solvedText.setTextSize(25);
	    }
	    else if(diagonal < 4.0)
	    {
	    	seasonText.setTextSize(50);
	    	levelNumberText.setTextSize(25);
	    	solvedText.setTextSize(30);
	    }	    		
	    else if(diagonal < 5.0)
	    {
	    	seasonText.setTextSize(55);
	    	levelNumberText.setTextSize(30);
	    	solvedText.setTextSize(35);
	    }
	    else if(diagonal < 6.2)
	    {
	    	seasonText.setTextSize(60);
	    	levelNumberText.setTextSize(35);
	    	solvedText.setTextSize(40);
	    }
	    else if(diagonal < 8.0)
	    {
	    	seasonText.setTextSize(70);
	    	levelNumberText.setTextSize(40);
	    	solvedText.setTextSize(45);
	    }
	    else
	    {
	    	seasonText.setTextSize(75);
	    	levelNumberText.setTextSize(55);
	    	solvedText.setTextSize(60);
	    }
	    
	    // Both arrays are indexed directly, so an index above 10 throws
	    // ArrayIndexOutOfBoundsException here.
	    seasonText.setText(seasonTitles[seasonIndex]);
	    levelNumberText.setText(levelRanges[seasonIndex]);	    
	    
	    //6. Hide lock image if the season's first level is unlocked
	    levelDatabase.open();
		// The season's first level is 80 times the season index, so season 2 checks level 160. A
		// locked value of "0" hides the lock, and any other value leaves it shown.
		if(levelDatabase.loadLevel(80*seasonIndex).locked.equals("0"))
		{
			//Show unlock
			ImageView lock = (ImageView) pageLayout.findViewById(R.id.lock);
	        // GONE also removes the lock's space from the layout, not just its drawing.
	        lock.setVisibility(View.GONE);
		}
		
	    
	    //7. Solved Count
	    solvedText.setText("مراحل حل شده :\n"
				+ toPersianDigits(SeasonSelectLevelActivity.solvedCounts[seasonIndex])
				+ " از "
				+ toPersianDigits(SeasonSelectLevelActivity.seasonSizes[seasonIndex])
				+ " مرحله");
	    
	    //8. Final Image
	    levelImageView.setImageResource(levelImages[seasonIndex]);
	    
	    //9. Close database
	    levelDatabase.close();
	    
	    return pageLayout;		
	}
	
	/*Convert a number to persian digits*/
	public String toPersianDigits(int number)
	{
		// Swaps each ASCII digit for its Persian digit one digit at a time, so 160 becomes ۱۶۰. A
		// leading minus sign is left untouched, and every result is also written to the debug log.
		String result = String.valueOf(number);
		result = result.replaceAll("0", "۰");
		result = result.replaceAll("1", "۱");
		result = result.replaceAll("2", "۲");
		result = result.replaceAll("3", "۳");
		result = result.replaceAll("4", "۴");
		result = result.replaceAll("5", "۵");
		result = result.replaceAll("6", "۶");
		result = result.replaceAll("7", "۷");
		result = result.replaceAll("8", "۸");
		result = result.replaceAll("9", "۹");
		Log.d("persian number",result);
		return result;
	}	  
	
	//Life Cycle Methods
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Restores seasonIndex only when the bundle carries the key written by
		// onSaveInstanceState. Otherwise the value from newInstance, or the default 0, stays.
		if(savedInstanceState != null)
		{
			final String key = "TestFragment:Position";
			if (savedInstanceState.containsKey(key)) 
			{
				seasonIndex = savedInstanceState.getInt(key);
			}
		}
	}	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// This key must match the one read in onCreate, or the season index is lost on recreation.
		outState.putInt("TestFragment:Position", seasonIndex);
	}
	
	//Get diagonal of screen
	public double getScreenDiagonal()
	{		
		// Divides each pixel dimension by its dpi to get inches and combines them by Pythagoras.
		// For example, 720x1280 at 320 dpi gives 2.25 and 4 inches, and sqrt(5.0625 + 16) ≈ 4.59.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
	    double y = Math.pow(dm.heightPixels / dm.ydpi, 2);	    
	    return Math.sqrt(x + y);		
	}
};
