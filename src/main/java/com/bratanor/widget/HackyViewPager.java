/*
 * Wraps ViewPager touch handling so an IllegalArgumentException from a multi-touch event is
 * swallowed and that event reported as unhandled. A lock flag turns off swiping while
 * setCurrentItem still works.
 */
package com.bratanor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 用于图片缩放场景的 ViewPager：吞掉多指缩放时 ViewPager 抛出的 IllegalArgumentException；
 * setLocked(true) 后不能手势滑动，只能用代码切页。
 */
public class HackyViewPager extends ViewPager {

    private boolean mLocked;

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mLocked) {
            // When locked, nothing is intercepted, so child views such as a zoomable image get
            // every touch.
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 多指操作时 pointerIndex 越界，忽略本次事件
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLocked) {
            // Returning false here leaves the gesture unhandled, so the pager does not scroll.
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }
}
