/*
 * Shows a two-page pager whose tab labels come from microlessonroom_parent_title, while pages and
 * toolbar titles come from microlessonroom_teacher_title. The start overloads pass whether a right
 * toolbar button appears and which tab opens first, and initViews reads both. Each page selection
 * calls initTitle, which sets the right button and the toolbar title from the user's role, and
 * onClick sends role id 1 to the ranking screen and all others to the response screen.
 */
package com.bratanor.xst.activity.microlesson;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bratanor.util.UIUtils;
import com.bratanor.widget.OnTabSelectListener;
import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.MicroLessonRoomListWatchAndPayPagerAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.ygbase.YGFrameBaseActivity;

@SuppressWarnings("SameReturnValue")
public class MicroLessonRoomListWatchAndPayActivity extends YGFrameBaseActivity implements View.OnClickListener {

    SlidingTabLayout mStl;
    ViewPager mVpContent;

    boolean isShowRightButton;
    int selectedTab;


    String[] mTabTitles;
    String[] mTitles;

    private static final String EXTRA_SELECTED_TAB = "name_key_2";
    private static final String EXTRA_IS_SHOW_RIGHT_BTN = "name_key";

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_micro_lesson_room_list_watch_and_pay;
    }

    @Override
    public void initEvent() {

    }

    public static void start(Context context, boolean isShowRightButton, int selectedTab) {
        Intent intent = new Intent(context, MicroLessonRoomListWatchAndPayActivity.class);
        intent.putExtra(EXTRA_IS_SHOW_RIGHT_BTN, isShowRightButton);
        intent.putExtra(EXTRA_SELECTED_TAB, selectedTab);
        context.startActivity(intent);
    }

    /**
     * Same as the other overload, but adds FLAG_ACTIVITY_NEW_TASK when the caller holds a
     * non-Activity context.
     */
    public static void start(Context context, boolean isNewTask, boolean isShowRightButton, int selectedTab) {
        Intent intent = new Intent(context, MicroLessonRoomListWatchAndPayActivity.class);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_IS_SHOW_RIGHT_BTN, isShowRightButton);
        intent.putExtra(EXTRA_SELECTED_TAB, selectedTab);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        isShowRightButton = getIntent().getBooleanExtra(EXTRA_IS_SHOW_RIGHT_BTN, false);
        // Defaults to -1 when absent, which the check below treats like any non-zero value.
        selectedTab = getIntent().getIntExtra(EXTRA_SELECTED_TAB, -1);
        mTabTitles = getResources().getStringArray(R.array.microlessonroom_parent_title);
        mTitles = getResources().getStringArray(R.array.microlessonroom_teacher_title);
        // The adapter is built from mTitles, so the page count matches the array that initTitle
        // indexes by position.
        mVpContent.setAdapter(new MicroLessonRoomListWatchAndPayPagerAdapter(getSupportFragmentManager(), mTitles));
        mStl.setViewPager(mVpContent, mTabTitles);

        mStl.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mVpContent.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Registered before the initial setCurrentItem below, so that call's page change also
        // updates the title.
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mStl.setCurrentTab(position);
                initTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Only 0 opens the first page and sets its title directly; any other value, including -1
        // or 2, opens index 1, and onPageSelected then calls initTitle(1).
        if (selectedTab != 0) {
            mVpContent.setCurrentItem(1);
        } else {
            initTitle(0);
        }
        // Keeps up to two neighbouring pages alive, so both pages' fragments survive tab switches.
        mVpContent.setOffscreenPageLimit(2);

    }

    private void initTitle(int position) {


        // The right button is set again on every page change, with the label depending on whether
        // the role id is 1.
        if (isShowRightButton) {

            if (CurrUserData.getInstance().getRoleId() != 1) {
                mToolbar.setRightBtn(-1, "问答", this);
            } else {
                mToolbar.setRightBtn(-1, "微课排名", this);
            }

        }
        // Role ids 2 and 5 take the page's own title from mTitles; role ids 1, 3 and 4 get one
        // fixed title; any other role leaves the toolbar title unchanged.
        switch (CurrUserData.getInstance().getRoleId()) {
            case 1:
            case 3:
            case 4:
                mToolbar.setTitle(UIUtils.getString(R.string.microlessonspacetitle_other));
                break;
            case 2:
            case 5:
                mToolbar.setTitle(mTitles[position]);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvToolBarRight:
                // Mirrors the label choice in initTitle: role id 1 sees the ranking button and
                // opens the ranking screen, every other role opens the response screen in the
                // current task.
                if (CurrUserData.getInstance().getRoleId() != 1) {
                    MicroLessonResponseActivity.start(MicroLessonRoomListWatchAndPayActivity.this, false);
                } else {
                    startActivity(new Intent(this, MicroLessonRankingActivity.class));
                }
                break;
        }
    }

}
