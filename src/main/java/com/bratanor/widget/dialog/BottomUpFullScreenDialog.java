/*
 * A bottom dialog whose window size is fixed when it is constructed. The width and height passed
 * in are returned by the size hooks that BottomUpDialog.initWindow reads. After that base styling,
 * the window also gets FLAG_LAYOUT_IN_SCREEN.
 */
package com.bratanor.widget.dialog;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 可指定窗口宽高和主题的底部对话框，窗口可以铺到状态栏和导航栏的范围内。
 */
public abstract class BottomUpFullScreenDialog extends BottomUpDialog {

    private final int mWidth;
    private final int mHeight;

    /**
     * @param width  窗口宽度，可用 MATCH_PARENT / WRAP_CONTENT 或像素值
     * @param height 窗口高度，同上
     */
    public BottomUpFullScreenDialog(Activity context, int themeResId, int width, int height) {
        super(context, themeResId);
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected void initWindow(Window window) {
        super.initWindow(window);
        // The base method returns early on a null window, so adding the flag is guarded the same
        // way.
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
    }

    @Override
    protected int getWindowWidth() {
        return mWidth;
    }

    @Override
    protected int getWindowHeight() {
        return mHeight;
    }
}
