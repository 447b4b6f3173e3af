/*
 * Renders one page of 16 level cells for the level pager, giving each cell a level picture, a lock
 * image or a coming-soon image based on the database. TestFragmentAdapter creates it through
 * newInstance with a page position and a season, and both values survive recreation through the
 * saved state. onCreateView inflates page_level and collects the cell views with SetImageViews. It
 * then opens the database, fills every cell and closes it again. Cell i stands for level index
 * season * 80 + position * 16 + i.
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

public final class TestFragment extends Fragment {

	/**
	 * Saved-state keys. onCreate reads the season only when the position key is present, which
	 * holds because onSaveInstanceState writes both together.
	 */
	private static final String KEY_POSITION = "TestFragment:Position";
	private static final String KEY_SEASON = "TestFragment:Season";
	/**
	 * Cell views in layout order: index i holds the view whose id ends in i, so the loop's i
	 * selects both a cell's picture and its check mark.
	 */
	List<ImageView> LevelImages;
	List<ImageView> LevelImagesBackground;
	List<ImageView> Checks;
	DatabaseHandler db;
	private int mPosition = 0;
	private int mSeason = 0;

	/**
	 * _pos is the page within a season, and _season selects a block of 80 levels. Both are set on
	 * fields, not in the arguments bundle, and both are kept in the saved state.
	 */
	public static TestFragment newInstance(int _pos, int _season) {

		TestFragment fragment = new TestFragment();
		fragment.mPosition = _pos;
		fragment.mSeason = _season;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the page position and season after recreation. The keys must match the ones
		// written in onSaveInstanceState.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(KEY_POSITION)) {
				mPosition = savedInstanceState.getInt(KEY_POSITION);
				mSeason = savedInstanceState.getInt(KEY_SEASON);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A new helper is made each time the view is created; it is opened only around the cell
		// loop below.
		db = new DatabaseHandler(getActivity());

		LayoutInflater layoutinflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent so its own layout params apply. It is then wrapped in a
		// full-size vertical LinearLayout that centers it, and that wrapper is the returned view.
		LinearLayout layout = (LinearLayout) layoutinflater.inflate(
				R.layout.page_level, null);
		LinearLayout ln = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);
		ln.setOrientation(LinearLayout.VERTICAL);
		ln.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		ln.setGravity(Gravity.CENTER);
		ln.addView(layout);

		SetImageViews(layout);

		db.open();
		// Sixteen iterations, one for each cell gathered by SetImageViews. Example: season 1,
		// position 2, cell 3 gives 80 + 32 + 3 = 115. If the database reports 115 or fewer levels,
		// that cell shows coming_soon and its check mark keeps its layout state. The level count
		// is queried again on each iteration.
		for (int i = 0; i < LevelImages.size(); i++) {

			if ((mSeason * 80) + i + (mPosition * 16) >= db.getLevelNumber()) {
				LevelImages.get(i).setImageResource(R.drawable.coming_soon);
			} else {
				LevelsData level = db.getDataFromLevel((mSeason * 80) + i
						+ (mPosition * 16));
				// IsLocked and the solved flags are String fields compared with "1"; any other
				// value counts as false.
				if (!level.IsLocked.equals("1")) {

					new BitmapUtils();
					// GameActivity.levelPictures is indexed by the same level number as the
					// database. The picture is decoded as ARGB_8888 with 90 and 60 passed as the
					// target size.
					LevelImages
							.get(i)
							.setImageBitmap(
									BitmapUtils
											.decodeSampledBitmap(
													Bitmap.Config.ARGB_8888,
													getActivity().getResources(),
													GameActivity.levelPictures[(mSeason * 80)
															+ i
															+ (mPosition * 16)],
													90, 60));
					// The check mark shows only when both IsSolvedBefore and IsSolvedWithUser are
					// "1".
					Checks.get(i).setVisibility(View.INVISIBLE);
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
	 * Fills the three lists with 16 views each by id, in order 00 to 15. The lists are rebuilt on
	 * every call, so they always refer to the layout that was just inflated.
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
	 * Stores both fields so a recreated fragment shows the same page and season.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		outState.putInt(KEY_POSITION, mPosition);
		outState.putInt(KEY_SEASON, mSeason);
	}

}
