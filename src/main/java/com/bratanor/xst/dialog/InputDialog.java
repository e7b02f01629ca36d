/*
 * Shows a dialog with one text field and confirm and cancel buttons. Confirm passes the trimmed
 * text to the listener and closes, but refuses empty input with a toast. Cancel calls the
 * listener's dismiss and then closes. An optional maximum length limits how many characters can be
 * typed.
 */
package com.bratanor.xst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bratanor.util.T;
import com.bratanor.xst.R;

public class InputDialog extends Dialog {

    private View mView;
    private EditText mFolderName;
    /* 提示内容 */
    private String hint;
    private OnFinishListener mListener;
    private Button btn_cancel;
    private Button btn_confirm;
    private Context mContext;
    /**
     * Stays 0 with the three-argument constructor, and 0 or any negative value means no length
     * limit.
     */
    private int maxLength;   //最大限定长度

    public InputDialog(Context context, String hint,
                       OnFinishListener listener) {
        super(context, R.style.dialog_style);
        this.hint = hint;
        this.mListener = listener;
        this.mContext = context;
    }

    public InputDialog(Context context, String hint,
                       OnFinishListener listener, int maxLength) {
        super(context, R.style.dialog_style);
        this.hint = hint;
        this.mListener = listener;
        this.maxLength = maxLength;
        this.mContext = context;
    }

    /**
     * Returns the entry with surrounding whitespace removed. It works only after onCreate, when
     * the field exists.
     */
    public String getInputText() {
        return mFolderName.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are inflated and wired first, and the content view is set only once setup is
        // complete.
        mView = getLayoutInflater().inflate(R.layout.input_dialog, null);
        mFolderName = (EditText) mView.findViewById(R.id.text);
        btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) mView.findViewById(R.id.btn_confirm);
        mFolderName.setHint(hint);

        if (maxLength > 0) {
            mFolderName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty. For example, "  " trims to "", so the
                // toast appears and the dialog stays open.
                if (TextUtils.isEmpty(getInputText())) {
                    T.show("请输入回复内容...");
                } else {
                    // The same trimmed text that passed the check is handed to the listener, and
                    // the dialog closes afterwards.
                    mListener.onFinish(getInputText());
                    dismiss();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener's dismiss is a callback telling it about the cancel, and it runs
                // before the dialog itself closes.
                mListener.dismiss();
                dismiss();
            }
        });
        setContentView(mView);
        super.onCreate(savedInstanceState);
    }

    public interface OnFinishListener {
        public void onFinish(String text);

        public void dismiss();
    }

}
