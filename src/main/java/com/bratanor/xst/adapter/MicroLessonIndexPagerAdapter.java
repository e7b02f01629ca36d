/*
 * Supplies one MicroLessonFragment page per title, each built from the full subject list and its
 * own page index.
 */
package com.bratanor.xst.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bratanor.xst.fragment.MicroLessonFragment;
import com.bratanor.xst.model.MicroLessonSearchVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.util.ArrayList;

public class MicroLessonIndexPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "MicroLessonIndexPagerAdapter";
    private ArrayList<MicroLessonSearchVo.SubjectBean> mSubjectBeans;
    private String[] mPagerTitles;

    public MicroLessonIndexPagerAdapter(FragmentManager fm, ArrayList<MicroLessonSearchVo.SubjectBean> subject, String[] pagerTitles) {
        super(fm);
        mSubjectBeans = subject;
        mPagerTitles = pagerTitles;
    }


    @Override
    public YGFrameBaseFragment getItem(int position) {
        // Every page receives the whole subject list, and the position tells the fragment which
        // page it is.
        return MicroLessonFragment.newInstance(mSubjectBeans, position);
    }

    @Override
    public int getCount() {
        // The page count follows the titles, not the subject list, so the two are expected to line
        // up by index.
        return mPagerTitles.length;
    }

}
