/*
 * Serves the pages of the assess detail screen as fragments built from the same data and status.
 * Page 0 is the per-node comment fragment, and every other position is the overall comment
 * fragment.
 */
package com.bratanor.xst.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bratanor.xst.activity.assess.GoAssessDetailActivity;
import com.bratanor.xst.fragment.AssessNodeCommentFragment;
import com.bratanor.xst.fragment.GoAssessOverallCommentFragment;
import com.bratanor.xst.model.AssessDetailNoCommentVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

public class GoAssessDetailPagerAdapter extends FragmentPagerAdapter {
    private String[] mFragments;
    GoAssessDetailActivity activity;
    AssessDetailNoCommentVo data;
    int currentStatus;

    public GoAssessDetailPagerAdapter(FragmentManager fm, String[] fragments, int status,
                                      AssessDetailNoCommentVo data) {
        super(fm);
        mFragments = fragments;
        currentStatus = status;
        this.data = data;
    }

    @Override
    public YGFrameBaseFragment getItem(int position) {
        return (position == 0 ? AssessNodeCommentFragment.newInstance(data, currentStatus)
                : GoAssessOverallCommentFragment.newInstance(data, currentStatus));
    }

    @Override
    public int getCount() {
        // Only the length of the titles array is read, e.g. two titles give two pages.
        return mFragments.length;
    }

}
