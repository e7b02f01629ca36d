/*
 * Pager adapter over fragments and titles that are appended in pairs, so index i of both lists
 * belongs to the same page. addFragment does not call notifyDataSetChanged, so pages are best
 * added before the adapter is attached.
 */
package com.bratanor.ygbase;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class YGFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<YGFrameBaseFragment> mFragmentList = new ArrayList<>();
    private final List<String> mTitleList = new ArrayList<>();

    public YGFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists grow together, keeping getItem and getPageTitle aligned by position.
     */
    public void addFragment(YGFrameBaseFragment fragment, String title) {
        mFragmentList.add(fragment);
        mTitleList.add(title);
    }

    @Override
    public YGFrameBaseFragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
