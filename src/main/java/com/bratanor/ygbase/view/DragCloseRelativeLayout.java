/*
 * Gives a DragCloseHelper the first look at every touch event reaching this layout, so the helper
 * can take over gestures it recognises while other touches reach the children as usual.
 */
package com.bratanor.ygbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dragclosehelper.library.DragCloseHelper;

/**
 * 支持拖动关闭的 RelativeLayout：触摸事件先交给 DragCloseHelper，它处理了（正在拖动）就不再往下分发
 */
public class DragCloseRelativeLayout extends RelativeLayout {

    private DragCloseHelper mDragCloseHelper;

    public DragCloseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragCloseHelper(DragCloseHelper dragCloseHelper) {
        this.mDragCloseHelper = dragCloseHelper;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent runs before onInterceptTouchEvent and before the children, so the
        // children never see an event the helper reports as handled. With no helper set, the
        // layout behaves like a plain RelativeLayout.
        if (mDragCloseHelper != null && mDragCloseHelper.handleEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
