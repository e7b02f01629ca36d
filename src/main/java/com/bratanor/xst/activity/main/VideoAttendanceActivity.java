/*
 * Shows video attendance pages, one per class returned by LiveHelper.getClassList, in a ViewPager
 * driven by a sliding tab strip. initViews and the error view's click both run loadData. On
 * success it copies the list into mClsList, builds one VideoAttendanceFragment per class, and
 * shows an alert when the selected class has no end days left. Listeners on the tab strip and the
 * pager keep their selection in step, and every page change repeats the end-day check.
 */
package com.bratanor.xst.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bratanor.util.ListUtils;
import com.bratanor.widget.OnTabSelectListener;
import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.fragment.VideoAttendanceFragment;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.helper.UnreadHelper;
import com.bratanor.xst.model.ClsLiveTchParVo;
import com.bratanor.ygbase.YGFragmentPagerAdapter;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：教学视频考勤
 */

public class VideoAttendanceActivity extends YGFrameBaseActivity {
    SlidingTabLayout mStl;

    ViewPager mVpVideoAttendance;

    /**
     * Indexed by tab position: checkEndDay reads the entry at the tab strip's current tab.
     */
    private List<ClsLiveTchParVo> mClsList = new ArrayList<>();

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_video_attendance;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, passing a fixed argument to
        // UnreadHelper.deleteUnread.
        UnreadHelper.deleteUnread(60000);
    }

    /**
     * Starts this screen for a result from an Activity or a support Fragment; any other object
     * makes it return without starting anything.
     */
    public static <T> void start(T object, int requestCode) {
        Context mContext;
        boolean isActivity = false;
        if (object instanceof Activity) {
            mContext = ((Activity) object).getApplicationContext();
            isActivity = true;
        } else if (object instanceof Fragment) {
            mContext = ((Fragment) object).getContext();
        } else {
            return;
        }
        Intent intent = new Intent(mContext, VideoAttendanceActivity.class);
        if (isActivity) {
            ((Activity) object).startActivityForResult(intent, requestCode);
        } else
            ((Fragment) object).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.video_attendance));
        loadData();
    }

    @Override
    public void initEvent() {
        // The error view retries the same load.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void loadData() {
        showLoading();
        addToSubscriptionList(LiveHelper.getClassList(new BaseHttpHelper.DataListCallback<ClsLiveTchParVo>() {
            @Override
            public void onSuccessMain(List<ClsLiveTchParVo> resultList) {
                // A null or empty list shows the empty-data error and skips the pager setup.
                if (ListUtils.isEmpty(resultList)) {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_child_data));
                    return;
                }
                showContent();
                // Cleared before refilling, so a reload replaces the classes rather than adding to
                // them.
                mClsList.clear();
                mClsList.addAll(resultList);
                fillData();
                // Checks the first shown class right after setup, before any page change has
                // happened.
                checkEndDay();
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    private void fillData() {
        // With a single class the tab strip is hidden, and the pager still holds that one page.
        if (mClsList.size() == 1) {
            mStl.setVisibility(View.GONE);
        }
        mStl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mVpVideoAttendance.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mVpVideoAttendance.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mStl.setCurrentTab(position);
                checkEndDay();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps up to five pages on each side of the current one, so nearby pages are kept rather
        // than rebuilt.
        mVpVideoAttendance.setOffscreenPageLimit(5);

        String[] clsNames = new String[mClsList.size()];

        YGFragmentPagerAdapter ygFragmentPagerAdapter = new YGFragmentPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < mClsList.size(); i++) {
            ClsLiveTchParVo clsInfo = mClsList.get(i);
            // mStuName serves as both the tab title and the page title.
            clsNames[i] = clsInfo.mStuName;
            ygFragmentPagerAdapter.addFragment(VideoAttendanceFragment.newInstance(clsInfo), clsInfo.mStuName);
        }
        mVpVideoAttendance.setAdapter(ygFragmentPagerAdapter);
        // Tab titles are passed in the same order as the fragments were added.
        mStl.setViewPager(mVpVideoAttendance, clsNames);
    }

    //检查该课程结业时间
    private void checkEndDay() {
        // Uses the tab strip's current tab as the index into mClsList, so the strip and the list
        // must stay in the same order.
        ClsLiveTchParVo clsLiveTchParVo = mClsList.get(mStl.getCurrentTab());
        // Zero or fewer days left shows the alert with the class name; it appears again each time
        // that page is selected.
        if (clsLiveTchParVo.mEndDays <= 0) {
            getYGDialog().setAlert(getString(R.string.prompt_end_day, clsLiveTchParVo.mStuName)).show();
        }
    }
}
