/*
 * Backs a ViewPager with fragments and tab titles kept in two parallel lists that addFragment
 * extends together, so index i in one pairs with index i in the other. The page count is the
 * fragment count, and addFragment does not notify the pager of the change.
 */
package com.bratanor.xst.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bratanor.ygbase.YGSwitchBarFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<YGSwitchBarFragment> mFragmentList = new ArrayList<>();
    private final List<String> mTitleList = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(YGSwitchBarFragment fragment, String title) {
        mFragmentList.add(fragment);
        mTitleList.add(title);
    }

    @Override
    public YGSwitchBarFragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the title list with the same position as getItem, relying on addFragment having
        // kept both lists the same length.
        return mTitleList.get(position);
    }
}
