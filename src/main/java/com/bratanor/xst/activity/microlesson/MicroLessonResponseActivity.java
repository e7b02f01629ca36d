/*
 * Shows a titled screen of pages from MicroLessonResponsePagerAdapter under a sliding tab strip,
 * with page titles from the microlesson_response_title array. initViews loads those titles through
 * initTitle before it builds the adapter and tab strip, both of which read mPagerTitles. initEvent
 * keeps the tab strip and pager in step in both directions and hides the soft keyboard whenever a
 * page is selected.
 */
package com.bratanor.xst.activity.microlesson;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.widget.OnTabSelectListener;
import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.MicroLessonResponsePagerAdapter;
import com.bratanor.ygbase.YGFrameBaseActivity;

@SuppressWarnings("SameReturnValue")
public class MicroLessonResponseActivity extends YGFrameBaseActivity {

    ViewPager vp_content_classevaluation;
    SlidingTabLayout mStl;
    LinearLayout llRootView;
    private String[] mPagerTitles;


    @Override
    protected int tellMeLayout() {
        return R.layout.activity_micro_lesson_response;
    }

    @Override
    protected void initViews() {
        // Must run before the adapter is built, since it fills mPagerTitles, which would otherwise
        // still be null.
        initTitle();
        llRootView.setVisibility(View.VISIBLE);
        MicroLessonResponsePagerAdapter pagerAdapter = new MicroLessonResponsePagerAdapter(getSupportFragmentManager(), mPagerTitles);
        vp_content_classevaluation.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so their fragments are not
        // rebuilt while the user swipes.
        vp_content_classevaluation.setOffscreenPageLimit(2);
        mStl.setViewPager(vp_content_classevaluation, mPagerTitles);
        showContent();
    }

    private void initTitle() {
        mToolbar.setTitle(getString(R.string.microlesson_response));
        mToolbar.removeRightBtn();
        mPagerTitles = getResources().getStringArray(R.array.microlesson_response_title);
    }

    @Override
    public void initEvent() {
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
                // Hides the keyboard so one opened on the previous page does not stay over the
                // newly selected page.
                KeyboardHelper.hide(MicroLessonResponseActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    // 统计页面的标志，true 为统计页面，false 为不统计页面
    @Override
    public boolean isCountYM() {
        return false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the caller passes a non-Activity context such as the
     * application context; from an Activity the flag can be left off.
     */
    public static void start(Context context, boolean isNewTask) {
        Intent intent = new Intent(context, MicroLessonResponseActivity.class);

        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
