/*
 * Supplies the pages of the assessment detail pager. Page titles only set the count, and each page
 * fragment is built from the same CommentedDetailVo. Position 2 receives only the lesson id, and
 * every position from 3 up gets the teacher-comment page.
 */
package com.bratanor.xst.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bratanor.xst.fragment.AssessBaseDataFragment;
import com.bratanor.xst.fragment.AssessEndNodeCommentFragment;
import com.bratanor.xst.fragment.CommentOnTeachersFragment;
import com.bratanor.xst.fragment.SynthesisAnalysisFragment;
import com.bratanor.xst.model.CommentedDetailVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

public class AssessEndDetailPagerAdapter extends FragmentPagerAdapter {
    private String[] mFragments;
    CommentedDetailVo data;
    /**
     * Holds the fragment from the last getItem call; getItem returns it when no data was given.
     */
    YGFrameBaseFragment fragment;

    public AssessEndDetailPagerAdapter(FragmentManager fm, String[] fragments, CommentedDetailVo data) {
        super(fm);
        mFragments = fragments;
        this.data = data;
    }

    @Override
    public YGFrameBaseFragment getItem(int position) {
        // With null data no fragment is built, so the last one (or null on the first call) is
        // returned.
        if (data != null) {
            switch (position) {
                case 0:
                    fragment = AssessBaseDataFragment.newInstance(data);
                    break;
                case 1:
                    fragment = SynthesisAnalysisFragment.newInstance(data);
                    break;
                case 2:
                    fragment = AssessEndNodeCommentFragment.newInstance(data.getLessionId());
                    break;
                default:
                    fragment = CommentOnTeachersFragment.newInstance(data);
                    break;
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count is the number of titles passed in, not the number of cases above.
        return mFragments.length;
    }
}
