/*
 * Makes an ExpandableListView take the full height of all its visible rows, so an enclosing scroll
 * container does the scrolling.
 */
package com.bratanor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可放进 ScrollView 的 ExpandableListView：高度按全部展开内容测量，自己不再滚动。
 */
public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST 加最大值，使列表把所有行都测量出来
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The shift keeps the size inside MeasureSpec's 30-bit size field, so the mode bits are
        // not corrupted.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
