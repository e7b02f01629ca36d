/*
 * Supplies the pages of a lesson detail pager. Position 0 builds a MicroLessonDetailFragment, and
 * every other position builds a MicroLessonResponseFragment with 3 and the same
 * MicroLessonDetailVo. The page count is the length of the string array, whose contents are not
 * otherwise read here. A count above two therefore repeats the response page.
 */
package com.bratanor.xst.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bratanor.xst.fragment.MicroLessonDetailFragment;
import com.bratanor.xst.fragment.MicroLessonResponseFragment;
import com.bratanor.xst.model.MicroLessonDetailVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

public class MicroLessonDetailPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "HomePageHeadlinesNewAdapter";
    private String[] mFragments;
    private MicroLessonDetailVo mMicroLessonDetailVo;

    public MicroLessonDetailPagerAdapter(FragmentManager fm, String[] fragments, MicroLessonDetailVo microLessonDetailVo) {
        super(fm);
        mFragments = fragments;
        mMicroLessonDetailVo = microLessonDetailVo;
    }

    @Override
    public YGFrameBaseFragment getItem(int position) {
        if (position == 0) {
            return MicroLessonDetailFragment.newInstance(mMicroLessonDetailVo);
        } else {
            return MicroLessonResponseFragment.newInstance(3, mMicroLessonDetailVo);
        }
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
