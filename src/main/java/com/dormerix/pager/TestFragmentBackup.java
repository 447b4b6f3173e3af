/*
 * Renders one page of 16 level cells from the database with no season: cell i on a page stands for
 * level index position * 16 + i. newInstance sets the position, onSaveInstanceState stores it and
 * onCreate restores it, so a recreated fragment shows the same page. onCreateView inflates
 * page_level and gathers the cell views through SetImageViews. It then fills each cell with
 * coming_soon, a lock, or the level picture with a solved check, opening the database only around
 * that loop.
 */
package com.dormerix.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.dormerix.database.DatabaseHandler;
import com.dormerix.database.LevelsData;
import com.dormerix.ghalatnameh.R;
import com.dormerix.main.BitmapUtils;
import com.dormerix.main.GameActivity;

import java.util.ArrayList;
import java.util.List;

public final class TestFragmentBackup extends Fragment {

	/**
	 * Same key string as TestFragment's position key; onSaveInstanceState and onCreate must use
	 * the same key for the position to be restored.
	 */
	private static final String KEY_POSITION = "TestFragment:Position";
	/**
	 * Cell views in layout order, 16 to a list: index i holds the view whose id ends in i, so the
	 * loop's i selects both a cell's picture and its check mark.
	 */
	List<ImageView> LevelImages;
	List<ImageView> LevelImagesBackground;
	List<ImageView> Checks;
	DatabaseHandler db;
	private int mPosition = 0;

	/**
	 * The position is set on the field and not in an arguments bundle, so it carries across
	 * recreation only through the saved state.
	 */
	public static TestFragmentBackup newInstance(int _pos) {

		TestFragmentBackup fragment = new TestFragmentBackup();
		fragment.mPosition = _pos;

		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(KEY_POSITION)) {
				mPosition = savedInstanceState.getInt(KEY_POSITION);
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A new helper is made on each view creation and opened only around the cell loop.
		db = new DatabaseHandler(getActivity());
		
		LayoutInflater layoutinflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent so its own layout params apply, then wrapped in a full-size
		// centered vertical LinearLayout, which is what this method returns.
		LinearLayout layout = (LinearLayout) layoutinflater.inflate(
				R.layout.page_level, null);
		LinearLayout ln = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);
		ln.setOrientation(LinearLayout.VERTICAL);
		ln.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		ln.setGravity(Gravity.CENTER);
		ln.addView(layout);

		SetImageViews(layout);
		
		
		db.open();
		// One iteration per cell. Example: position 3, cell 4 stands for 48 + 4 = 52. With 52 or
		// fewer levels in the database, that cell shows coming_soon and its check mark keeps its
		// layout state; otherwise the level row decides between picture and lock.
		for (int i = 0; i < LevelImages.size(); i++) {

			if (mPosition * 16 + i >= db.getLevelNumber()) {
				LevelImages.get(i).setImageResource(R.drawable.coming_soon);
			} else {
				LevelsData level = db.getDataFromLevel(mPosition * 16 + i);
				// IsLocked and the solved flags are String fields compared with "1"; any other
				// value counts as false.
				if (!level.IsLocked.equals("1")) {

					new BitmapUtils();
					// levelPictures uses the same level index as the database. The picture is
					// decoded as ARGB_8888 with 90 and 60 passed as the target size.
					LevelImages.get(i).setImageBitmap(
							BitmapUtils.decodeSampledBitmap(
									Bitmap.Config.ARGB_8888, getActivity()
											.getResources(),
									GameActivity.levelPictures[mPosition
											* 16 + i], 90, 60));
					Checks.get(i).setVisibility(View.INVISIBLE);
					// The check mark becomes visible only when both solved flags are "1"; in every
					// other case it stays hidden.
					if (level.IsSolvedBefore.equals("1")
							&& level.IsSolvedWithUser.equals("1")) {
						Checks.get(i).setVisibility(View.VISIBLE);
					} else {
						Checks.get(i).setVisibility(View.INVISIBLE);
					}
				} else {
					// Locked cells show the lock image and never show a check mark.
					Checks.get(i).setVisibility(View.INVISIBLE);
					LevelImages.get(i).setImageResource(R.drawable.lock);
				}
			}
		}
		db.close();
		
		return ln;

	}
	


	/**
	 * Builds fresh lists from the given layout on each call, adding the ids in order 00 to 15 so
	 * that list index and cell number agree.
	 */
	public void SetImageViews(LinearLayout layout) {

		LevelImages = new ArrayList<ImageView>();
		LevelImages.clear();
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic00));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic01));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic02));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic03));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic04));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic05));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic06));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic07));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic08));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic09));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic10));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic11));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic12));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic13));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic14));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic15));

		LevelImagesBackground = new ArrayList<ImageView>();
		LevelImagesBackground.clear();
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background00));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background01));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background02));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background03));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background04));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background05));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background06));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background07));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background08));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background09));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background10));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background11));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background12));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background13));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background14));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background15));

		Checks = new ArrayList<ImageView>();
		Checks.clear();
		Checks.add((ImageView) layout.findViewById(R.id.check00));
		Checks.add((ImageView) layout.findViewById(R.id.check01));
		Checks.add((ImageView) layout.findViewById(R.id.check02));
		Checks.add((ImageView) layout.findViewById(R.id.check03));
		Checks.add((ImageView) layout.findViewById(R.id.check04));
		Checks.add((ImageView) layout.findViewById(R.id.check05));
		Checks.add((ImageView) layout.findViewById(R.id.check06));
		Checks.add((ImageView) layout.findViewById(R.id.check07));
		Checks.add((ImageView) layout.findViewById(R.id.check08));
		Checks.add((ImageView) layout.findViewById(R.id.check09));
		Checks.add((ImageView) layout.findViewById(R.id.check10));
		Checks.add((ImageView) layout.findViewById(R.id.check11));
		Checks.add((ImageView) layout.findViewById(R.id.check12));
		Checks.add((ImageView) layout.findViewById(R.id.check13));
		Checks.add((ImageView) layout.findViewById(R.id.check14));
		Checks.add((ImageView) layout.findViewById(R.id.check15));

	}
	/**
	 * Saves the position under the key that onCreate reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		outState.putInt(KEY_POSITION, mPosition);
	}

}
