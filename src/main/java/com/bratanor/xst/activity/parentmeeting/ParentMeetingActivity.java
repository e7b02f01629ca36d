package com.bratanor.xst.activity.parentmeeting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bratanor.widget.OnTabSelectListener;
import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.ParentMeetingPagerAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.fragment.ParentMeetingListFragment;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetParentMeetingListHelper;
import com.bratanor.xst.helper.UnreadHelper;
import com.bratanor.xst.model.CheckDirectorVo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.ProgressLayout;

public class ParentMeetingActivity extends YGFrameBaseActivity implements View.OnClickListener {

    SlidingTabLayout mStl;

    ViewPager vp_content_classevaluation;

    LinearLayout llRootView;

    FrameLayout flOtherRoomListContainer;

    private String[] mPagerTitles;

    private boolean isHeadTeacher;

    public static void start(Context context) {
        Intent intent = new Intent(context, ParentMeetingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_parent_meeting;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.parentmeeting_title));
        // The screen layout depends on whether the user is a class director, so nothing is built
        // until that check returns.
        showLoading();
        checkIsClazzDirector();
    }

    private void checkIsClazzDirector() {
        addToSubscriptionList(GetParentMeetingListHelper.checkIsClazzDirector(new BaseHttpHelper.DataCallback<CheckDirectorVo>() {
            @Override
            public void onSuccessMain(CheckDirectorVo checkDirectorVo) {
                showContent();
                // initTitle and initRootView both read isHeadTeacher, so it must be set before
                // either runs.
                isHeadTeacher = checkDirectorVo.getIsClazzDirector();
                initTitle();
                initRootView();
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    private void initPager() {
        ParentMeetingPagerAdapter pagerAdapter = new ParentMeetingPagerAdapter(getSupportFragmentManager(), mPagerTitles);
        vp_content_classevaluation.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side alive, so switching tabs does not rebuild them.
        vp_content_classevaluation.setOffscreenPageLimit(2);
        mStl.setViewPager(vp_content_classevaluation, mPagerTitles);
        // 指定跳转类型时切换到第二页
        if (getIntent().getIntExtra("extra_key_go_type", -1) == 103) {
            vp_content_classevaluation.setCurrentItem(1);
        }
        // Tab strip and pager each forward their own selection to the other so the two stay in
        // sync.
        mStl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                vp_content_classevaluation.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vp_content_classevaluation.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mStl.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initRootView() {
        // Head teachers whose role id is not 4 get the tabbed view. Everyone else gets a single
        // list fragment. initTitle uses the same condition, so change both together.
        if (isHeadTeacher && CurrUserData.getInstance().getRoleId() != 4) {
            llRootView.setVisibility(View.VISIBLE);
            flOtherRoomListContainer.setVisibility(View.GONE);
            mPagerTitles = getResources().getStringArray(R.array.parentmeeting_title_teacher);
            initPager();
        } else {
            llRootView.setVisibility(View.GONE);
            flOtherRoomListContainer.setVisibility(View.VISIBLE);
            replaceFragment(ParentMeetingListFragment.newInstance(true));
        }
    }

    /**
     * The target id is the same container as flOtherRoomListContainer, which is shown only in the
     * single-list branch.
     */
    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_other_microlesson_romm_list_container, fragment)
                .commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The unread count for key 1002 is cleared only when the screen is closing, not when it
        // just goes to the background.
        if (isFinishing()) {
            upReadData(1002);
        }
    }


    private void upReadData(int key) {
        // Writes only when something is unread, skipping a needless update.
        if (UnreadHelper.getUnreadNum(key) > 0) {
            UnreadHelper.updateUnread(key, 0);
        }
    }

    private void initTitle() {
        if (isHeadTeacher && CurrUserData.getInstance().getRoleId() != 4) {
            mToolbar.setRightBtn(0, getString(R.string.parentmeeting_title_right), this);
        }
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkIsClazzDirector();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The right button exists only for head teachers. The null bean opens the editor in create
        // mode.
        if (view.getId() == R.id.tvToolBarRight && isHeadTeacher) {
            CreateParentMeetingActivity.start(this, null);
        }
    }

    @Override
    public boolean isCountYM() {
        return false;
    }
}
