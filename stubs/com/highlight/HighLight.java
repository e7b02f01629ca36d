/*
 * Stand-in for the HighLight library (a guide overlay that dims the screen over an activity): the
 * overlay. show() lays a dimmed layer over the activity's content; with intercept on it takes
 * all touches, and with autoRemove on a tap on it removes it. remove() takes it away.
 */
package com.highlight;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HighLight {

    private static final int MASK_COLOR = 0xCC000000;

    private final Context mContext;
    private boolean mAutoRemove = true;
    private boolean mIntercept = true;
    private FrameLayout mMaskView;
    private boolean mShowing;

    public HighLight(Context context) {
        mContext = context;
    }

    /**
     * 点击遮罩时是否自动移除
     */
    public HighLight autoRemove(boolean autoRemove) {
        mAutoRemove = autoRemove;
        return this;
    }

    /**
     * 遮罩是否拦截触摸事件
     */
    public HighLight intercept(boolean intercept) {
        mIntercept = intercept;
        return this;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public HighLight show() {
        if (mShowing) {
            return this;
        }
        ViewGroup content = findContent();
        if (content == null) {
            return this;
        }
        mMaskView = new FrameLayout(mContext);
        mMaskView.setBackgroundColor(MASK_COLOR);
        if (mIntercept) {
            // 拦截时遮罩接收全部触摸，不拦截时触摸事件传给下层界面
            mMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAutoRemove) {
                        remove();
                    }
                }
            });
        }
        content.addView(mMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mShowing = true;
        return this;
    }

    public HighLight remove() {
        if (mMaskView != null && mMaskView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mMaskView.getParent()).removeView(mMaskView);
        }
        mMaskView = null;
        mShowing = false;
        return this;
    }

    private ViewGroup findContent() {
        Context context = mContext;
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        View content = ((Activity) context).findViewById(android.R.id.content);
        return content instanceof ViewGroup ? (ViewGroup) content : null;
    }
}
