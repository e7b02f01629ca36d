/*
 * Base for guide fragments: it maps the current user's numeric role id to role checks and creates
 * a HighLight overlay, which it registers with the host activity and shows on request.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import com.highlight.HighLight;
import com.bratanor.xst.activity.MainGuideActivity;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.ygbase.YGFrameBaseFragment;

/**
 * 新手引导
 */
@Deprecated
public abstract class GuideBaseFragment extends YGFrameBaseFragment {


    public HighLight mHightLight;

    public boolean isTch() {
        // Each role check reads the id from the shared user data on every call; the teacher check
        // accepts both 2 and 5.
        return CurrUserData.getInstance().getRoleId() == 2 || CurrUserData.getInstance().getRoleId() == 5;
    }

    public boolean isAdmin() {
        return CurrUserData.getInstance().getRoleId() == 1;
    }

    public boolean isPar() {
        return CurrUserData.getInstance().getRoleId() == 4;
    }

    public boolean isStu() {
        return CurrUserData.getInstance().getRoleId() == 3;
    }

    public void showHeightLight(HighLight mHightLight) {
        // Accepts null, and does not show again an overlay that is already showing.
        if (mHightLight != null && !mHightLight.isShowing()) {
            mHightLight.show();
        }
    }

    /**
     * 初始化新手引导界面
     */
    public HighLight initHightLight(final View targetView, int layoutResId, int msgId) {
        // Returns null without a target view, and showHeightLight then ignores that null.
        if (targetView == null) {
            return null;
        }
        // The overlay is not removed automatically and intercepts touches. The cast below requires
        // the host activity to be a MainGuideActivity.
        mHightLight = new HighLight(mContext)
                .autoRemove(false)
                .intercept(true);
        ((MainGuideActivity) getActivity()).setHighLight(mHightLight);
        return mHightLight;
    }
}
