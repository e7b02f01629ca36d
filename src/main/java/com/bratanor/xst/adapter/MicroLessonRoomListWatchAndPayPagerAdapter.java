/*
 * Supplies the pages of a pager showing watch history and pay history. getCount follows the length
 * of the string array. getItem builds a new watch-history fragment for index 0 and a pay-history
 * fragment for every other index, so an array longer than two repeats the pay page.
 */
package com.bratanor.xst.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bratanor.xst.fragment.MicroLessonPayHistoryFragment;
import com.bratanor.xst.fragment.MicroLessonWatchHistoryFragment;
import com.bratanor.ygbase.YGFrameBaseFragment;

/**
 * 已观看和付费列表的Fragment适配器
 */
public class MicroLessonRoomListWatchAndPayPagerAdapter extends FragmentPagerAdapter {
	private String[] mFragments;

	public MicroLessonRoomListWatchAndPayPagerAdapter(FragmentManager fm, String[] mFragments) {
		super(fm);
		this.mFragments = mFragments;
	}

	@Override
	public YGFrameBaseFragment getItem(int position) {
		YGFrameBaseFragment fragment = null;
		switch (position) {
		case 0:
			fragment = MicroLessonWatchHistoryFragment.newInstance();
			break;
		default:
			fragment = MicroLessonPayHistoryFragment.newInstance();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// The string array alone sets the number of pages.
		return mFragments.length;
	}
}
