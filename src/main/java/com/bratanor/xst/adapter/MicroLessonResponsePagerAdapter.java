/*
 * Supplies the pages of a fragment pager. Page 0 gets a response fragment created with 1 and every
 * other page gets one created with 2. The page count is the length of the string array given to
 * the constructor.
 */
package com.bratanor.xst.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bratanor.xst.fragment.MicroLessonResponseFragment;
import com.bratanor.ygbase.YGFrameBaseFragment;

/**
 * 响应适配器
 */
public class MicroLessonResponsePagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "MicroLessonResponsePagerAdapter";
    private String[] mFragments;

    public MicroLessonResponsePagerAdapter(FragmentManager fm, String[] mFragments) {
        super(fm);
        this.mFragments = mFragments;
    }

    @Override
    public YGFrameBaseFragment getItem(int position) {
        switch (position) {
            case 0:
                return MicroLessonResponseFragment.newInstance(1, null);
            default:
                return MicroLessonResponseFragment.newInstance(2, null);
        }
    }

    @Override
    public int getCount() {
        // An array of two entries gives the two pages; a longer array repeats the second kind for
        // each extra page.
        return mFragments.length;
    }
}
