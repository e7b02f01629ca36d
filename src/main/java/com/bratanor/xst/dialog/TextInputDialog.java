/*
 * Shows an AlertDialog with a title, a message, one single-line text field and OK/Cancel buttons,
 * pre-filled with the given text and the cursor at its end. OK trims the input, keeps it in
 * mInputText and hands it to OnFinishListener. The dialog closes only when there is no listener or
 * the listener returns true, so a caller can reject input and leave it open.
 */
package com.bratanor.xst.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * 带标题、提示和初始内容的输入对话框（例如文件重命名）。
 * 确定时把输入交给 OnFinishListener，返回 true 才关闭对话框
 */
public class TextInputDialog extends AlertDialog {

    private String mInputText;
    private String mTitle;
    private String mMsg;
    private OnFinishListener mListener;
    private Context mContext;
    private EditText mFolderName;

    public interface OnFinishListener {
        /**
         * @return true 处理成功，关闭对话框
         */
        boolean onFinish(String text);
    }

    public TextInputDialog(Context context, String title, String msg, String text, OnFinishListener listener) {
        super(context);
        mTitle = title;
        mMsg = msg;
        mListener = listener;
        mInputText = text;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mFolderName = new EditText(mContext);
        mFolderName.setSingleLine(true);
        mFolderName.setText(mInputText);
        if (mInputText != null) {
            // Puts the cursor after the last character; for "report.doc", length 10 places it
            // after the c. The null check avoids calling length() on null.
            mFolderName.setSelection(mInputText.length());
        }

        setTitle(mTitle);
        setMessage(mMsg);
        setView(mFolderName);
        // Null listeners still make both buttons appear. Cancel keeps AlertDialog's default of
        // closing on click.
        setButton(BUTTON_POSITIVE, mContext.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, mContext.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);

        // Title, message, view and buttons must be set before super.onCreate, which builds the
        // dialog from them. getButton only returns the buttons after that, so the override below
        // has to follow this call.
        super.onCreate(savedInstanceState);

        // 确定按钮自己处理，失败时不关闭对话框
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputText = mFolderName.getText().toString().trim();
                // With no listener, any input closes the dialog, including a string left empty by
                // trimming.
                if (mListener == null || mListener.onFinish(mInputText)) {
                    dismiss();
                }
            }
        });
    }
}
