/*
 * Supplies the pages of a parent-meeting detail pager. Position 1 gets a
 * ParentMeetingResponseFragment, and every other position gets a ParentMeetingSignInFragment. Both
 * are built from the head-teacher flag and id held since construction.
 */
package com.bratanor.xst.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bratanor.xst.fragment.ParentMeetingResponseFragment;
import com.bratanor.xst.fragment.ParentMeetingSignInFragment;
import com.bratanor.ygbase.YGFrameBaseFragment;

public class ParentMeetingDetailPagerAdapter extends FragmentPagerAdapter
{
	private static final String TAG = ParentMeetingDetailPagerAdapter.class.getSimpleName();
	private String[] mFragments;
	private boolean isHeadTeacher;
	private int id;
	private int answerCount;
	public ParentMeetingDetailPagerAdapter(FragmentManager fm, String[] fragments, boolean isHeadTeacher, int id, int answerCount)
	{
		super(fm);
		this.mFragments = fragments;
		this.isHeadTeacher=isHeadTeacher;
		this.id=id;
		this.answerCount=answerCount;
	}
	
	@Override
	public YGFrameBaseFragment getItem(int position)
	{
		YGFrameBaseFragment baseFragment = null;
		switch (position)
		{
		case 0:
		// Any position other than 1 falls through to the sign-in page, so with a three-title array
		// positions 0 and 2 would both show sign-in.
		default:
			baseFragment = ParentMeetingSignInFragment.newInstance(isHeadTeacher,id);
			break;
		case 1:
			baseFragment = ParentMeetingResponseFragment.newInstance(isHeadTeacher,id, answerCount);
			break;
		}
		return baseFragment;
	}
	
	@Override
	public int getCount()
	{
		// The page count is the length of the title array, not the number of fragment kinds
		// handled in getItem.
		return mFragments.length;
	}
	
}
