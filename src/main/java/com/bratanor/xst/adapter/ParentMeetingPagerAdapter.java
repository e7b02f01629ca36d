/*
 * Supplies the tabs of a parent-meeting pager, each a ParentMeetingListFragment. Position 0 is
 * created with true and every other position with false. The tab count is the length of the title
 * array passed in.
 */
package com.bratanor.xst.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bratanor.xst.fragment.ParentMeetingListFragment;
import com.bratanor.ygbase.YGFrameBaseFragment;

public class ParentMeetingPagerAdapter extends FragmentPagerAdapter
{
	private static final String TAG = ParentMeetingPagerAdapter.class.getSimpleName();
	private String[] mFragments;
	public ParentMeetingPagerAdapter(FragmentManager fm, String[] fragments)
	{
		super(fm);
		this.mFragments = fragments;
	}
	
	@Override
	public YGFrameBaseFragment getItem(int position)
	{
		YGFrameBaseFragment baseFragment = null;
		switch (position)
		{
		case 0:
			baseFragment = ParentMeetingListFragment.newInstance(true);
			break;
		case 1:
		// Position 1 and any higher position share the false page, so extra titles would repeat
		// it.
		default:
			baseFragment = ParentMeetingListFragment.newInstance(false);
			break;
		}
		return baseFragment;
	}
	
	@Override
	public int getCount()
	{
		return mFragments.length;
	}
	
}
