/*
 * Shows a bottom-up menu with three action items and a close icon. The parent class asks
 * initInflateView for the content, which binds the views, routes all clicks to this dialog and
 * sets the first item's visibility from the current user's role. Each action item forwards to the
 * optional callback and leaves the dialog open, and only the close icon dismisses it. Each show
 * plays a staggered entrance animation on the three items.
 */
package com.bratanor.xst.dialog;

import android.app.Activity;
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
import com.bratanor.xst.data.CurrUserData;

public class MainTabDialog extends BottomUpDialog implements View.OnClickListener {

    /**
     * May stay null. Clicks on the action items are then ignored.
     */
    private Callback mCallback;

    @InjectView(R.id.tv_create_wk)
    TextView mTvCreateWk;
    @InjectView(R.id.tv_live)
    TextView mTvLive;
    @InjectView(R.id.tv_video)
    TextView mTvVideo;
    @InjectView(R.id.iv_close)
    ImageView mIvClose;

    public MainTabDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View initInflateView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dlg_main_tab, null);
        ButterKnife.inject(this, contentView);
        mTvCreateWk.setOnClickListener(this);
        mTvLive.setOnClickListener(this);
        mTvVideo.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        // Role 1 hides the first item and roles 2 to 5 show it. Any other role leaves the
        // visibility set in the layout.
        int roleId = CurrUserData.getInstance().getRoleId();
        switch (roleId) {
            case 1:
                mTvCreateWk.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                mTvCreateWk.setVisibility(View.VISIBLE);
                break;
        }

        return contentView;
    }

    public MainTabDialog setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The action items do not dismiss the dialog, so closing it after an action is up to the
        // callback.
        if (v == mTvCreateWk) {
            if (mCallback != null) {
                mCallback.wk();
            }
        } else if (v == mTvLive) {
            if (mCallback != null) {
                mCallback.live();
            }
        } else if (v == mTvVideo) {
            if (mCallback != null) {
                mCallback.video();
            }
        } else if (v == mIvClose) {
            dismiss();
        }
    }

    /**
     * The animations start after super.show, when the views are attached. The offsets of 150, 250
     * and 350 ms make the items appear one after another.
     */
    @Override
    public void show() {
        super.show();
        mTvCreateWk.startAnimation(getAnimation(150));
        mTvLive.startAnimation(getAnimation(250));
        mTvVideo.startAnimation(getAnimation(350));
    }

    /**
     * A new animation is loaded on each call, so each item keeps its own start offset.
     */
    private Animation getAnimation(int delay) {
        Animation popupAnimation = AnimationUtils.loadAnimation(mContext,
                R.anim.bounce_up_in);
        popupAnimation.setStartOffset(delay);
        return popupAnimation;
    }

    public interface Callback {
        void wk();

        void live();

        void video();
    }
}
