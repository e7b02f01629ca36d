/*
 * Picks one of two layouts by the current user's role: role ids 2 and 5 get a tabbed pager with
 * teacher titles, role ids 3 and 4 get a MicroLessonPublishedFragment in a frame, and other roles
 * get neither branch. initTitle must run before initRootView because it reads rec_type from the
 * Intent, which initPager hands to the pager adapter. The toolbar's right button opens the
 * response screen and shows an unreplied marker when the replyNum extra is positive.
 */
package com.bratanor.xst.activity.microlesson;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bratanor.util.ModuleNameManager;
import com.bratanor.widget.OnTabSelectListener;
import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.MicroLessonRoomPagerAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.fragment.MicroLessonPublishedFragment;
import com.bratanor.ygbase.YGFrameBaseActivity;

@Deprecated
public class MicroLessonRoomListActivity extends YGFrameBaseActivity implements View.OnClickListener {

    SlidingTabLayout mStl;
    ViewPager vp_content_classevaluation;
    LinearLayout llRootView;

    private String[] mPagerTitles;


    // 回复数
    private int replyNum;

    FrameLayout flOtherRoomListContainer;

    // 区分是使用 oNvr 的结果还是 oPhone 的结果
    private int rec_type;

    public static final int REC_TYPE_NVR = 0;
    public static final int REC_TYPE_PHONE = 1;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_micro_lesson_room_list;
    }

    @Override
    protected void initViews() {
        initTitle();
        initRootView();
        showContent();
    }

    private void initPager() {


        MicroLessonRoomPagerAdapter pagerAdapter = new MicroLessonRoomPagerAdapter(getSupportFragmentManager(), rec_type, mPagerTitles);
        vp_content_classevaluation.setAdapter(pagerAdapter);
        vp_content_classevaluation.setOffscreenPageLimit(2);

        mStl.setViewPager(vp_content_classevaluation, mPagerTitles);

        // 指定跳转类型时默认打开第二页
        if (getIntent().getIntExtra("extra_key_go_type", -1) == 103) {
            vp_content_classevaluation.setCurrentItem(1);
        }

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

    @Override
    public void initEvent() {
    }

    private void initRootView() {


        // No default branch: for any other role id neither view's visibility is set, mPagerTitles
        // stays null and no pager is built.
        switch (CurrUserData.getInstance().getRoleId()) {
            case 2:
            case 5:
                llRootView.setVisibility(View.VISIBLE);
                flOtherRoomListContainer.setVisibility(View.GONE);
                mPagerTitles = getResources().getStringArray(R.array.microlesson_room_title_teacher);
                initPager();
                break;
            case 3:
            case 4:
                llRootView.setVisibility(View.GONE);
                flOtherRoomListContainer.setVisibility(View.VISIBLE);
                replaceFragment(MicroLessonPublishedFragment.newInstance());

                break;
        }

    }


    private void replaceFragment(Fragment fragment) {
        // commit schedules the transaction instead of running it at once, so the fragment is
        // attached slightly after initViews returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_other_microlesson_romm_list_container,
                fragment).commit();
    }


    private void initTitle() {
        replyNum = getIntent().getIntExtra("name_key", -1);

        rec_type = getIntent().getIntExtra("name_key_2", -1);

        mToolbar.setTitle(ModuleNameManager.getModuleTitle(ModuleNameManager.MICROLESSON_SPACE));
        mToolbar.setRightBtn(-1, "问答", this);
        // Only a positive count shows the marker, so both 0 and the default -1 hide it.
        if (replyNum > 0) {
            mToolbar.showOrHideUnReplyView(true);
        } else {
            mToolbar.showOrHideUnReplyView(false);
        }
    }

    @Override
    public void onClick(View v) {

        // Only the toolbar's right button is handled; clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.tvToolBarRight:
                Intent intent = new Intent(this, MicroLessonResponseActivity.class);
                startActivity(intent);
                break;
        }

    }

    // 统计页面的标志，true 为统计页面，false 为不统计页面
    @Override
    public boolean isCountYM() {
        return false;
    }
}
