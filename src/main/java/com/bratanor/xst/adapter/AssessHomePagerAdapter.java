/*
 * Supplies the assessment home tabs, choosing each page's fragment by its position and by whether
 * the user is a researcher.
 */
package com.bratanor.xst.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bratanor.xst.fragment.AssessOfMeListFragment;
import com.bratanor.xst.fragment.GoAssessListFragment;
import com.bratanor.xst.fragment.MyCreatedAssessListFragment;
import com.bratanor.ygbase.YGFrameBaseFragment;

public class AssessHomePagerAdapter extends FragmentPagerAdapter {

    /**
     * Only its length is used here, as the page count.
     */
    private String[] mFragments;
    private boolean mResearcher;

    public AssessHomePagerAdapter(FragmentManager fm, String[] fragments, boolean researcher) {
        super(fm);
        mFragments = fragments;
        mResearcher = researcher;
    }

    /**
     * Researchers get Go, then AssessOfMe, then MyCreated for every position from 2 on; others get
     * Go at 0 and AssessOfMe everywhere else, e.g. position 2 without the researcher flag yields
     * AssessOfMe.
     */
    @Override
    public YGFrameBaseFragment getItem(int position) {
        return mResearcher ?
                (position == 0 ? GoAssessListFragment.newInstance() : (position == 1 ? AssessOfMeListFragment.newInstance() : MyCreatedAssessListFragment.newInstance())) :
                (position == 0 ? GoAssessListFragment.newInstance() : AssessOfMeListFragment.newInstance());
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
