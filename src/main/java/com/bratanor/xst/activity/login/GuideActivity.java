/*
 * Shows a three-page introduction in a ViewPager, with one dot per page. The selected page's dot
 * is highlighted. On the last page the dots are hidden and a start button appears, and tapping it
 * finishes the activity.
 */
package com.bratanor.xst.activity.login;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratanor.xst.R;

import java.util.ArrayList;

/**
 * 欢迎界面
 */
public class GuideActivity extends AppCompatActivity {
    private ImageView mPage0;
    private ImageView mPage1;
    private ImageView mPage2;
    private View mButton;
    private LinearLayout mLinearLayout;
    /**
     * Holds the page shown before the current selection; onPageSelected compares it with the new
     * page and then overwrites it.
     */
    private int currIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_page);
        mPage0 = (ImageView) findViewById(R.id.page0);
        mPage1 = (ImageView) findViewById(R.id.page1);
        mPage2 = (ImageView) findViewById(R.id.page2);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View guideView1 = inflater.inflate(R.layout.item_guide_1, viewPager, false);
        final View guideView2 = inflater.inflate(R.layout.item_guide_2, viewPager, false);
        final View guideView3 = inflater.inflate(R.layout.item_guide_3, viewPager, false);
        // The three page views are created once and kept here. The adapter adds and removes these
        // same objects, so isViewFromObject can compare by identity.
        final ArrayList<View> views = new ArrayList<View>();
        views.add(guideView1);
        views.add(guideView2);
        views.add(guideView3);

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the stored view for that position; it stays in the list and is added
                // again when the page returns.
                container.removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

        };
        viewPager.setAdapter(pagerAdapter);
        mButton = findViewById(R.id.btn_start);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin();
            }
        });
        // Hidden at first because page 0 is shown first; onPageSelected shows it only on page 2.
        mButton.setVisibility(View.GONE);
    }

    /**
     * Only closes the guide; no other screen is started here.
     */
    public void toLogin() {
        finish();
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            // All dots are reset first, so only the dot of the selected page ends up highlighted.
            mPage0.setBackgroundResource(R.drawable.sunvery_blue_circle);
            mPage1.setBackgroundResource(R.drawable.sunvery_blue_circle);
            mPage2.setBackgroundResource(R.drawable.sunvery_blue_circle);
            switch (arg0) {
                case 0:
                    mPage0.setBackgroundResource(R.drawable.sunvery_orangge_circle);
                    if (currIndex == arg0 + 1) {
                        animation = new TranslateAnimation(
                                (arg0 + 1) * 20, arg0 * 20, 0, 0);
                    }
                    break;
                case 1:
                    mPage1.setBackgroundResource(R.drawable.sunvery_orangge_circle);
                    if (currIndex == arg0 - 1) {
                        animation = new TranslateAnimation(
                                (arg0 - 1) * 20, arg0 * 20, 0, 0);
                    } else if (currIndex == arg0 + 1) {
                        animation = new TranslateAnimation(
                                (arg0 + 1) * 20, arg0 * 20, 0, 0);
                    }
                    break;
                case 2:
                    mPage2.setBackgroundResource(R.drawable.sunvery_orangge_circle);
                    if (currIndex == arg0 - 1) {
                        animation = new TranslateAnimation(
                                (arg0 - 1) * 20, arg0 * 20, 0, 0);
                    } else if (currIndex == arg0 + 1) {
                        animation = new TranslateAnimation(
                                (arg0 + 1) * 20, arg0 * 20, 0, 0);
                    }
                    break;
            }
            // Updated after the switch, because the cases compare against the page shown before.
            currIndex = arg0;
            if (animation != null) {
                animation.setFillAfter(true);
                animation.setDuration(300);
            }
            // Page 2 is the last of the three views, so the dots give way to the start button; any
            // other page swaps them back.
            if (currIndex == 2) {
                mLinearLayout.setVisibility(View.GONE);
                mButton.setVisibility(View.VISIBLE);
            } else {
                mLinearLayout.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

}
