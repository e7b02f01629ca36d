/*
 * Measures the grid at the height of all its rows so it can sit inside a scrolling parent.
 */
package com.bratanor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可放进 ScrollView / ListView 的 GridView：高度按全部行测量，自己不再滚动。
 */
public class MeasureGridView extends GridView {

    public MeasureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size fits MeasureSpec's 30-bit size field, and AT_MOST with this bound lets every
        // row be measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
