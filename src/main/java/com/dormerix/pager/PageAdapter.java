package com.dormerix.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Serves pageCount pages, each built with the same section as its block.
 */
class PageAdapter extends FragmentPagerAdapter {
	// Number of items.
	private int pageCount = 1;
	// Block number passed on to every page
	private int section = 0;

	// Create the page fragments.
	public PageAdapter(FragmentManager fragmentManager, int section) {
		super(fragmentManager);
		this.section = section;
	}

	// Return the Fragment associated with a specified position.
	@Override
	public Fragment getItem(int position) {
		return (PageFragment.newInstance(position, section));
	}

	// Return the number of views available.
	@Override
	public int getCount() {
		return (pageCount);
	}

	// /////////////////////////////////////////////////////////////////////////
	// /// Custom Methods /////
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * Sets the number of pages; values outside 1..20 are ignored.
	 * 
	 * @param pageCount
	 *            = used to tell the Adapter how many pages to create
	 * 
	 * @see PageFragment
	 */
	public void setPageCount(int pageCount) {
		// Values outside 1..20 leave the previous count in place, and notifyDataSetChanged() is called only when a
		// count is accepted.
		if (pageCount > 0 && pageCount <= 20) {
			this.pageCount = pageCount;
			notifyDataSetChanged();
		}
	}

}
