/*
 * Shows a modal text-input dialog with an optional title, hint and maximum length. Views are
 * created and wired in onCreate. Confirm passes the trimmed, non-empty text to the listener and
 * closes the dialog, while cancel calls the listener's dismiss and then closes it. show widens the
 * window to 80% of the screen, and show(String) also pre-fills and selects text.
 */
package com.bratanor.xst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratanor.util.WindowUtil;
import com.bratanor.xst.R;

public class CircleInputDialog extends Dialog {
    private String hint;
    private String title;
    private OnFinishListener mListener;
    private EditText mFolderName;
    private Context mContext;
    private View mView;
    private TextView titleView;

    public interface OnFinishListener {
        void onFinish(String text);

        void dismiss();
    }

    private TextView btn_cancel;
    private Button btn_confirm;
    /**
     * Stays 0 with the first constructor, which means no length filter is applied.
     */
    private int maxLength;

    public CircleInputDialog(Context myContext, String title, String mHint, OnFinishListener mListener) {
        super(myContext, R.style.dialog_style);
        this.hint = mHint;
        this.title = title;
        this.mListener = mListener;
        this.mContext = myContext;
    }

    public CircleInputDialog(Context myContext, String title, String mHint, OnFinishListener mListener, int maxLength) {
        super(myContext, R.style.dialog_style);
        this.hint = mHint;
        this.title = title;
        this.mListener = mListener;
        this.maxLength = maxLength;
        this.mContext = myContext;
    }

    /**
     * mFolderName is only set in onCreate, which runs on the first show, so this must not be
     * called before the dialog has been shown.
     */
    public String getInputText() {
        return mFolderName.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mView = getLayoutInflater().inflate(R.layout.dlg_circle_input, null);
        titleView = (TextView) mView.findViewById(R.id.title);
        mFolderName = (EditText) mView.findViewById(R.id.text);
        btn_cancel = (TextView) mView.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) mView.findViewById(R.id.btn_confirm);
        if (!TextUtils.isEmpty(hint))
            mFolderName.setHint(hint);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (maxLength > 0)
            mFolderName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input trims to empty, so the click is ignored and the dialog
                // stays open.
                if (TextUtils.isEmpty(getInputText()))
                    return;
                mListener.onFinish(getInputText());
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told about the cancel before the dialog closes.
                mListener.dismiss();
                dismiss();
            }
        });

        setContentView(mView);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show so the created window takes these values; e.g. a 1080 px wide
        // screen gives a width of 864 px, and the height follows the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (WindowUtil.getScreenWidth(mContext) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public void show(String text) {
        // The dialog is shown first so that onCreate has bound mFolderName before the text is set.
        show();
        mFolderName.setText(text);
        // Selecting the pre-filled text means typing replaces it.
        mFolderName.selectAll();
    }
}
