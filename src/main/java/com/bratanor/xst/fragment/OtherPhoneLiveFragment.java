/*
 * Shows someone else's live broadcast in a MienBaseFragment. newInstance stores the MienInfoVo
 * under the "name_key" argument. initViews sets the title when mMienInfo is present. onLiveStop
 * shows an alert whose dismissal leads to onBack, which finishes the host activity.
 */
package com.bratanor.xst.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.bratanor.xst.model.MienInfoVo;

/**
 * 监看他人直播fragment
 */

public class OtherPhoneLiveFragment extends MienBaseFragment {

    static public OtherPhoneLiveFragment newInstance(MienInfoVo liveInfo) {
        OtherPhoneLiveFragment fragment = new OtherPhoneLiveFragment();
        Bundle args = new Bundle();
        args.putParcelable("name_key", liveInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Without live info the title is left as the base class set it.
        if (null == mMienInfo) {
            return;
        }
        mTvTitle.setText(mMienInfo.getTitle());
    }

    @Override
    protected void onBack() {
        getActivity().finish();
    }

    public void onLiveStop() {
        // 直播停止后提示，关闭提示即退出
        getYGDialog().setAlert("直播已停止")
                .addOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any way of dismissing the alert leaves the screen, not only the button.
                        onBack();
                    }
                })
                .show();
    }
}
