/*
 * Shows a dialog with an optional top image, a title, a content text and up to two buttons, all
 * fixed by the constructor. onCreate inflates the layout, binds the views and then fills them in
 * initDialogView. A button is shown only when its label is non-empty. Button taps go to onClick,
 * which routes by view id to the listener's toSee or onClose and then dismisses the dialog.
 */
package com.bratanor.xst.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.xst.R;

public class ImageAndTextDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Dialog-specific listener, separate from DialogInterface.OnDismissListener. onClick calls it
     * without a null check.
     */
    private OnDismissListener mListener;

    /**
     * A value of 0 or less keeps the image the layout already defines.
     */
    int topImgId;
    String title;
    String content;
    String okText;
    String cancelText;
    private Context mContext;
    @InjectView(R.id.iv_top_bg)
    ImageView ivTopBg;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_content)
    TextView tvContent;

    @InjectView(R.id.bt_ok)
    AppCompatButton btOk;

    @InjectView(R.id.bt_cancel)
    AppCompatButton btCancel;


    public ImageAndTextDialog(Activity context, int topImgId, String title, String okText, String cancelText, String content, ImageAndTextDialog.OnDismissListener listener) {
        super(context, R.style.dialog_style);
        this.topImgId = topImgId;
        this.title = title;
        this.content = content;
        this.okText = okText;
        this.cancelText = cancelText;
        this.mListener = listener;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before the views are bound, because binding looks them up
        // in that layout.
        setContentView(R.layout.dlg_image_text);
        ButterKnife.inject(this);
        initDialogView();
        initDialogData();
        initDialogEvent();
        super.onCreate(savedInstanceState);
    }

    /**
     * An empty title or content keeps the layout's default text.
     */
    private void initDialogView() {
        if (topImgId > 0) {
            ivTopBg.setImageResource(topImgId);
        }
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        // Both buttons start hidden, and each is revealed only when it has a label. For example,
        // okText "See" with an empty cancelText shows a single OK button.
        btOk.setVisibility(View.GONE);
        btCancel.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(okText)) {
            btOk.setText(okText);
            btOk.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            btCancel.setText(cancelText);
            btCancel.setVisibility(View.VISIBLE);
        }
    }

    private void initDialogData() {

    }

    /**
     * Touches outside the dialog close it without calling the listener.
     */
    private void initDialogEvent() {
        setCanceledOnTouchOutside(true);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);

        btOk.setOnClickListener(this);
    }

    public interface OnDismissListener {
        public void toSee();
        public void onClose();
    }

    @Override
    public void onClick(View v) {
        // Both branches notify the listener before dismissing the dialog.
        switch (v.getId()) {
            case R.id.bt_cancel:
                mListener.onClose();
                dismiss();
                break;

            case R.id.bt_ok:
                mListener.toSee();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {}

}
