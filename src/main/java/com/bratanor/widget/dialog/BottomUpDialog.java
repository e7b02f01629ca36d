/*
 * Base class for dialogs that slide up from the bottom of the screen. The constructor stores the
 * host Activity and turns on cancel-on-outside-touch. onCreate asks the subclass for its content
 * view and then styles the window through initWindow. The window size comes from the two
 * overridable getters, and show() does nothing once the host Activity is finishing.
 */
package com.bratanor.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bratanor.xst.R;

/**
 * 从底部弹出的对话框基类。子类在 initInflateView 中创建内容视图，第一次 show() 时（onCreate）才会调用，
 * 所以视图字段在第一次显示之前都是 null。
 */
public abstract class BottomUpDialog extends Dialog {

    /**
     * Kept as an Activity rather than a plain Context so that show() can call isFinishing().
     */
    protected Activity mContext;

    public BottomUpDialog(Activity context) {
        this(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    public BottomUpDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // 默认点击外部关闭，子类可在 initInflateView 中修改
        setCanceledOnTouchOutside(true);
    }

    /**
     * 创建对话框的内容视图
     */
    protected abstract View initInflateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initInflateView());
        initWindow(getWindow());
    }

    /**
     * 宽度铺满屏幕、高度随内容、贴底显示，并带上升动画
     */
    protected void initWindow(Window window) {
        if (window == null) {
            return;
        }
        // 去掉默认的窗口内边距，内容才能贴到屏幕两边
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and height come from hooks, so a subclass can change the size and still keep the
        // zero padding, the bottom gravity and the rising animation.
        lp.width = getWindowWidth();
        lp.height = getWindowHeight();
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_Bottom_Rising);
    }

    protected int getWindowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    protected int getWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void show() {
        // 宿主 Activity 已经结束时不再显示，避免 BadTokenException
        if (mContext != null && mContext.isFinishing()) {
            return;
        }
        super.show();
    }
}
