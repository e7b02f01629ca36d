/*
 * Shows a bottom menu offering phone recording, NVR recording and NVR cutting, plus a close icon,
 * and reports the choice through a Callback set with setCallback. initInflateView inflates the
 * layout, binds the views and makes this dialog the click listener of all four. Any click
 * dismisses the menu before dispatching, and the dismiss listener installed in the constructor
 * then calls Callback.onDismiss. show() staggers an entrance animation over the three option
 * views.
 */
package com.bratanor.xst.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.widget.dialog.BottomUpDialog;
import com.bratanor.xst.R;

/**
 * 制作微课的底部菜单：手机录制、NVR 录制、NVR 剪辑、关闭。
 * 选择一项后关闭菜单再回调；关闭时（任何方式）回调 onDismiss
 */
public class MicroLessonManufactureDialog extends BottomUpDialog implements View.OnClickListener {

    /**
     * May stay null. Both places that use it check for null first, so the menu works without a
     * callback.
     */
    private Callback mCallback;

    @InjectView(R.id.tv_phone_record)
    TextView mTvPhoneRecord;
    @InjectView(R.id.tv_nvr_record)
    TextView mTvNvrRecord;
    @InjectView(R.id.tv_nvr_cutting)
    TextView mTvNvrCutting;
    @InjectView(R.id.iv_close)
    ImageView mIvClose;

    public MicroLessonManufactureDialog(Activity activity) {
        super(activity);
        // Installed once in the constructor so that every dismissal, including the dismiss() in
        // onClick, reaches Callback.onDismiss.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCallback != null) {
                    mCallback.onDismiss();
                }
            }
        });
    }

    @Override
    protected View initInflateView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dlg_micro_lesson_manufacture, null);
        ButterKnife.inject(this, contentView);
        mTvPhoneRecord.setOnClickListener(this);
        mTvNvrRecord.setOnClickListener(this);
        mTvNvrCutting.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        return contentView;
    }

    /**
     * Returns this so the call can be chained onto the constructor. Clicks and dismissal read
     * mCallback when they happen, so a callback set after showing still takes effect.
     */
    public MicroLessonManufactureDialog setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the menu for any clicked view. mIvClose matches none of the
        // branches below, so it only closes the menu.
        dismiss();
        if (mCallback == null) {
            return;
        }
        // Views are matched by identity against the bound fields, not by id.
        if (v == mTvPhoneRecord) {
            mCallback.phoneRecord();
        } else if (v == mTvNvrRecord) {
            mCallback.NVRRecord();
        } else if (v == mTvNvrCutting) {
            mCallback.NVRCutting();
        }
    }

    @Override
    public void show() {
        super.show();
        // The fields stay null until ButterKnife binds them in initInflateView, so this guard
        // skips the animations if binding has not happened.
        if (mTvPhoneRecord == null) {
            return;
        }
        // 三个入口依次弹入
        mTvPhoneRecord.startAnimation(getAnimation(150));
        // Offsets of 150, 250 and 350 ms put 100 ms between the start of each option's bounce.
        mTvNvrRecord.startAnimation(getAnimation(250));
        mTvNvrCutting.startAnimation(getAnimation(350));
    }

    /**
     * Each call loads a fresh Animation because the start offset is set on the instance. If one
     * instance were shared, all three views would get the last delay set.
     */
    private Animation getAnimation(int delay) {
        Animation popupAnimation = AnimationUtils.loadAnimation(mContext, R.anim.bounce_up_in);
        popupAnimation.setStartOffset(delay);
        return popupAnimation;
    }

    public interface Callback {
        /**
         * 手机录制
         */
        void phoneRecord();

        /**
         * 菜单关闭
         */
        void onDismiss();

        /**
         * NVR 录制
         */
        void NVRRecord();

        /**
         * NVR 剪辑
         */
        void NVRCutting();
    }
}
