/*
 * Builds one page of a level-select grid with sixteen cells, each showing a level picture, a lock
 * or a coming-soon image, and an optional check mark. The level shown in cell i is block * 80 +
 * page * 16 + i. newInstance sets page and block, onCreate restores them from saved state, and
 * onCreateView inflates the layout, gathers the cell views through initViews, then opens the
 * LevelDao, fills each cell and closes it. onSaveInstanceState writes page and block under the two
 * keys that onCreate reads back.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormerix.data.LevelDao;
import com.dormerix.data.LevelData;
import com.dormerix.main.BitmapUtils;
import com.dormerix.main.GameActivity;

import java.util.ArrayList;
import java.util.List;

public final class PageFragment extends Fragment {
	/**
	 * levelPics, levelBackgrounds and checks are filled by initViews in the same cell order, so
	 * index i in each list refers to the same grid cell.
	 */
	List<ImageView> levelPics;
	List<ImageView> levelBackgrounds;
	List<ImageView> checks;
	/**
	 * A new LevelDao is made on each onCreateView and is open only while the cells are being
	 * filled.
	 */
	LevelDao levelStore;
	/**
	 * page and block stay 0 unless set by newInstance or restored from saved state.
	 */
	private int page = 0;
	private int block = 0;

	/**
	 * Factory method for this fragment class.
	 * creates fragments, used by PageAdapter
	 * 
	 * @param page
	 *            The fragment argument representing the page number for this
	 *            fragment.
	 * @param block
	 *            The block of levels this page belongs to.
	 * @return returns a page fragment with page number
	 */
	public static PageFragment newInstance(int page, int block) {
		// Page and block are set straight on the fields; both are written to the saved state below.
		PageFragment fragment = new PageFragment();
		fragment.page = page;
		fragment.block = block;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The DAO is built here and must be opened before getLevelCount or loadLevel is called
		// below.
		levelStore = new LevelDao(getActivity());
		LayoutInflater Inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with a null parent, so its layout parameters are set in code on
		// the next lines.
		LinearLayout MainLayout = (LinearLayout) Inflater.inflate(com.dormerix.ghalatnameh.R.layout.page_level, null);
		// MotherLayout fills the parent and centres MainLayout inside it, and it is the view
		// returned to the pager.
		LinearLayout MotherLayout = new LinearLayout(this.getActivity());
		MainLayout.setOrientation(LinearLayout.VERTICAL);
		MainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		MainLayout.setGravity(Gravity.CENTER);
		MotherLayout.setOrientation(LinearLayout.VERTICAL);
		MotherLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		MotherLayout.setGravity(Gravity.CENTER);
		MotherLayout.addView(MainLayout);
		// initViews must run before the loop, because the loop reads levelPics and checks.
		initViews(MainLayout);
		levelStore.open();
		// The loop covers one cell per entry in levelPics, which initViews fills with sixteen
		// views.
		for (int i = 0; i < levelPics.size(); i++) {
			// Indexes past the stored level count show the coming-soon image, and their check view
			// is left as the layout defines it; for example, with block 0, page 1 and 20 stored
			// levels, cells 4 to 15 map to levels 20 to 31 and all take this branch.
			if (block * 80 + i + page * 16 >= levelStore.getLevelCount()) {
				levelPics.get(i).setImageResource(com.dormerix.ghalatnameh.R.drawable.coming_soon);
			} else {
				// Example: block 1, page 2, cell 3 gives 80 + 32 + 3 = 115.
				LevelData cell = levelStore.loadLevel(block * 80 + i + page * 16);
				// A cell whose locked value is anything other than "1" is treated as unlocked and
				// shows its level picture.
				if (!cell.locked.equals("1")) {
					new BitmapUtils();
					// The picture comes from GameActivity.levelPictures at the same level index
					// and is decoded through BitmapUtils.decodeSampledBitmap with the size
					// arguments 90 and 60.
					levelPics.get(i).setImageBitmap(
							BitmapUtils.decodeSampledBitmap(Bitmap.Config.ARGB_8888, this.getActivity().getResources(),
									GameActivity.levelPictures[block * 80 + i + page * 16], 90, 60));
					// The check is hidden first, and the test below shows it again only for a
					// level that is both solved and skipped.
					checks.get(i).setVisibility(View.INVISIBLE);
					// The check shows only when solved and skipped are both "1".
					if (cell.solved.equals("1") && cell.skipped.equals("1")) {
						checks.get(i).setVisibility(View.VISIBLE);
					} else
						checks.get(i).setVisibility(View.INVISIBLE);
				} else {
					// Locked cells never show a check, whatever their solved or skipped values.
					checks.get(i).setVisibility(View.INVISIBLE);
					levelPics.get(i).setImageResource(com.dormerix.ghalatnameh.R.drawable.lock);
				}
			}
		}
		// The DAO is closed only after every cell has been filled.
		levelStore.close();
		return (MotherLayout);
	}

	/**
	 * Looks up the sixteen picture, background and check views by id and builds each list anew on
	 * every call, so the lists always match the layout just inflated; an id missing from the
	 * layout adds a null entry.
	 */
	public void initViews(LinearLayout mainLayout) {
		levelPics = new ArrayList<ImageView>();
		levelPics.clear();
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic00));
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic01));
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic02));
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic03));
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic04));
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic05));
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic06));
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic07));
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic08));
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic09));
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic10));
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic11));
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic12));
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic13));
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic14));
		levelPics.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_pic15));
		levelBackgrounds = new ArrayList<ImageView>();
		levelBackgrounds.clear();
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background00));
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background01));
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background02));
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background03));
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background04));
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background05));
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background06));
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background07));
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background08));
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background09));
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background10));
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background11));
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background12));
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background13));
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background14));
		levelBackgrounds.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.level_background15));
		checks = new ArrayList<ImageView>();
		checks.clear();
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check00));
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check01));
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check02));
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check03));
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check04));
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check05));
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check06));
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check07));
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check08));
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check09));
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check10));
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check11));
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check12));
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check13));
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check14));
		checks.add((ImageView) mainLayout.findViewById(com.dormerix.ghalatnameh.R.id.check15));
	}

	/**
	 * Restores the page and block numbers from the saved state, if there is one.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass call comes first, and the saved state, when present, replaces the page
		// and block set by newInstance.
		super.onCreate(savedInstanceState);
		// Load saved fragment state
		if (savedInstanceState != null && savedInstanceState.containsKey("TestFragment:Position")) {
			// The block is read only when the position key exists, and Bundle.getInt gives 0 if
			// the block key is absent.
			page = savedInstanceState.getInt("TestFragment:Position");
			block = savedInstanceState.getInt("TestFragment:Block");
		}
	}

	/**
	 * Saves the page and block numbers into the given state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read in onCreate, or a recreated fragment falls back to
		// page 0 and block 0.
		super.onSaveInstanceState(outState);
		// Save the current page
		outState.putInt("TestFragment:Position", page);
		outState.putInt("TestFragment:Block", block);
	}

}
