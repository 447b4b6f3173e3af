/*
 * Feeds the season pager one SeasonLevelFragment per position, from 0 up to pageCount. pageCount
 * starts at 1 and changes only through setPageCount.
 */
package com.dormerix.seasonpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class SeasonPagerAdapter extends FragmentPagerAdapter 
{
	//PageCount
	private int pageCount = 1;
	//Constructor
	public SeasonPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}
	//Override get item
	@Override
	public Fragment getItem(int position)
	{
		// FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
		return SeasonLevelFragment.newInstance(position);
	}
	//Getter
	@Override
	public int getCount() 
	{
		return pageCount;
	}
	//Setter	
	public void setPageCount(int pageCount)
	{
		// Values outside 1..20 are ignored. An accepted value triggers notifyDataSetChanged so the
		// pager asks getCount again.
		if(pageCount > 0 && pageCount <= 20)
		{
			
			this.pageCount = pageCount;
			
			notifyDataSetChanged();
		}
	}
};
