/*
 * Hosts the assessment home screen: a tabbed pager whose tabs and pages depend on whether the user
 * has role 5, and a toolbar button whose action follows the selected page. initViews sets the
 * title and tab titles first, then builds the pager adapter with them. initEvent links tab taps
 * and page swipes in both directions. Child list fragments report the unassessed count through
 * getUnAssessNum to badge the first tab. Closing the screen clears the draft assessment kept in
 * CurrUserData.
 */
package com.bratanor.xst.activity.assess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bratanor.widget.OnTabSelectListener;
import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.AssessHomePagerAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.fragment.GoAssessListFragment;
import com.bratanor.ygbase.YGFrameBaseActivity;

/**
 * 课堂上点评
 */
public class AssessHomeActivity extends YGFrameBaseActivity implements View.OnClickListener, GoAssessListFragment.OnUnAssessNumListener {
    /**
     * Request code for editing an assessment; a RESULT_OK reply with this code rebuilds the pages
     * in onActivityResult.
     */
    public static final int REQ_CODE_EDIT_ASSESS = 100;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_assess_home;
    }


    ViewPager vp_content_classevaluation;
    SlidingTabLayout mStl;
    // 标签栏标题
    private String[] mPagerTitles;
    // 是否为教研员角色
    boolean mResearcher = true;
    // 是否显示创建评课入口
    boolean isShowCreateEntrance = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AssessHomeActivity.class));
    }

    private void initTitle() {
        mToolbar.setTitle(getString(R.string.class_evaluation_title));
        mToolbar.setRightBtn(0, getString(R.string.text_raing), this);

        // Role 5 selects the admin tab titles and the admin mode of the pager adapter, and enables
        // the create entry on the third page.
        mResearcher = CurrUserData.getInstance().getRoleId() == 5;
        if (mResearcher) {
            mPagerTitles = getResources().getStringArray(R.array.class_evaluation_admin_title);
        } else {
            mPagerTitles = getResources().getStringArray(R.array.class_evaluation_title);
        }
    }


    @Override
    protected void initViews() {
        initTitle();

        // initTitle must run first, because the adapter needs mResearcher and the titles.
        final AssessHomePagerAdapter adapter = new AssessHomePagerAdapter(getSupportFragmentManager(), mPagerTitles, mResearcher);
        vp_content_classevaluation.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive.
        vp_content_classevaluation.setOffscreenPageLimit(3);
        mStl.setViewPager(vp_content_classevaluation, mPagerTitles);
        showContent();
    }

    @Override
    public void initEvent() {
        mStl.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                vp_content_classevaluation.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int pos) {

            }
        });

        // 根据页面切换标题栏右侧按钮
        vp_content_classevaluation.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mStl.setCurrentTab(position);
                // Only the third page (index 2), for role 5, turns the right button into the
                // create entry; every other page restores the ranking button.
                if (position == 2 && mResearcher) {
                    // 显示创建评课入口
                    isShowCreateEntrance = true;
                    mToolbar.setRightBtn(0, "创建评课", AssessHomeActivity.this);
                    mToolbar.getRightBtn().setVisibility(View.VISIBLE);
                } else {
                    // 切换到其他
                    isShowCreateEntrance = false;
                    mToolbar.setRightBtn(0, getString(R.string.text_raing), AssessHomeActivity.this);
                    mToolbar.getRightBtn().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void getUnAssessNum(int unCommentedCount) {
        // A count above zero shows a badge on tab 0; zero or less hides it.
        if (unCommentedCount > 0) {
            mStl.showMsg(0, unCommentedCount);
        } else {
            mStl.hideMsg(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvToolBarRight:
                // The same toolbar button opens creation or ranking, decided by the flag set in
                // onPageSelected.
                if (isShowCreateEntrance) {
                    startActivity(new Intent(this, CreateAssessActivity.class));
                } else {
                    AssessRankingActivity.start(this);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any saved draft so that it does not outlive the assessment screens.
        CurrUserData.getInstance().setAccessCacheData(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-running initViews replaces the adapter, which reloads every page.
        if (requestCode == REQ_CODE_EDIT_ASSESS && resultCode == Activity.RESULT_OK) {
            // 重新加载页面
            initViews();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isCountYM() {
        return false;
    }

}
