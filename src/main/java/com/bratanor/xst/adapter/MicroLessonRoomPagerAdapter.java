/*
 * Supplies the pages of a pager holding the draft-box list at index 0 and the published list at
 * every later index. getCount follows the length of the string array, so the array decides how
 * many pages exist. Each call to getItem builds a new fragment through that page's newInstance.
 */
package com.bratanor.xst.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bratanor.xst.fragment.MicroLessonDraftBoxListFragment;
import com.bratanor.xst.fragment.MicroLessonPublishedFragment;
import com.bratanor.ygbase.YGFrameBaseFragment;

/**
 * 微课室的Fragment适配器
 */
public class MicroLessonRoomPagerAdapter extends FragmentPagerAdapter {
	private static final String TAG = "HomePageHeadlinesNewAdapter";
	private String[] mFragments;
	int rec_type;

	public MicroLessonRoomPagerAdapter(FragmentManager fm,int rec_type, String[] mFragments) {
		super(fm);
		this.mFragments = mFragments;
		this.rec_type=rec_type;
	}

	/**
	 * Any index other than 0 gets a new published-list fragment, so extra array entries repeat
	 * that page.
	 */
	@Override
	public YGFrameBaseFragment getItem(int position) {
		YGFrameBaseFragment fragment = null;
		switch (position) {
			case 0:
				fragment = MicroLessonDraftBoxListFragment.newInstance();
				break;
			default:
				fragment = MicroLessonPublishedFragment.newInstance();
				break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return mFragments.length;
	}
}
