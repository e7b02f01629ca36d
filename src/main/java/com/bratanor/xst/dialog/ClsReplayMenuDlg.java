/*
 * Shows a bottom menu for one class replay, with an edit action and a visibility toggle, and
 * forwards the choice to Callback. The replay is fixed at construction and read once while the
 * view is inflated, so the toggle's labels reflect its hidden state at that moment. Each action
 * dismisses the dialog before calling back.
 */
package com.bratanor.xst.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.widget.dialog.BottomUpDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.model.ClsReplayVo;

public class ClsReplayMenuDlg extends BottomUpDialog implements View.OnClickListener {

    private ClsReplayVo mVo;

    @InjectView(R.id.tv_edit_cls_replay)
    TextView mTvEditClsReplay;
    @InjectView(R.id.root_hide_cls_replay)
    LinearLayout mRootHideClsReplay;
    @InjectView(R.id.tv_hide_cls_replay_title)
    TextView mTvHideClsReplayTitle;
    @InjectView(R.id.tv_hide_cls_replay_tip)
    TextView mTvHideClsReplayTip;
    @InjectView(R.id.tv_close)
    TextView mTvClose;

    private Callback mCallback;

    public ClsReplayMenuDlg(Activity activity, ClsReplayVo vo, Callback callback) {
        super(activity);

        this.mVo = vo;
        this.mCallback = callback;
    }

    @Override
    protected View initInflateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_cls_replay_menu, null);
        ButterKnife.inject(this, view);

        // The toggle offers the opposite of the current state: a hidden replay shows the option to
        // make it public to parents and students, and otherwise the option to hide it from them.
        if (mVo.isHidden()) {
            mTvHideClsReplayTitle.setText("公开");
            mTvHideClsReplayTip.setText("(家长和学生均可看该课堂实录)");
        } else {
            mTvHideClsReplayTitle.setText("不公开");
            mTvHideClsReplayTip.setText("(家长和学生均看不到该课堂实录)");
        }

        mTvEditClsReplay.setOnClickListener(this);
        mRootHideClsReplay.setOnClickListener(this);
        mTvClose.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == mTvEditClsReplay) {
            // Dismiss runs before the callback, so anything the callback shows appears with this
            // menu already closed.
            dismiss();
            mCallback.toEdit();
        } else if (view == mRootHideClsReplay) {
            dismiss();
            mCallback.toChangeHide();
        } else if (view == mTvClose) {
            dismiss();
        }
    }

    public interface Callback {

        void toEdit();

        void toChangeHide();

    }

}
