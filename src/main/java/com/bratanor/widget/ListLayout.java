/*
 * Builds one evaluation row in code: a numbered title and a multi-line comment box. The comment
 * box reports every text change, with this row's position, to the listener. buildView creates the
 * views and setValue fills them, so the two must be called in that order. setValue also locks the
 * box when the item's status marks it as ended.
 */
package com.bratanor.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.xst.model.SubjectiveAspectsVo;

/**
 * 评课时一道主观题的一行：题目加一个多行输入框。输入变化时把第 position 题的内容交给监听。
 * currentStatus 为 2（已截止）时只能查看不能输入。
 */
public class ListLayout {

    public interface OnEditTextDataListener {
        void onDataChanged(int position, String content);
    }

    /**
     * The status value that makes the comment box read-only.
     */
    private static final int STATUS_END = 2;

    private final Activity mActivity;
    private final int mPosition;
    private final OnEditTextDataListener mListener;

    private TextView mTvTitle;
    private EditText mEtContent;

    public ListLayout(Activity activity, int position, OnEditTextDataListener listener) {
        mActivity = activity;
        mPosition = position;
        mListener = listener;
    }

    /**
     * 创建这一题的视图（尚未填值，填值用 setValue）
     */
    public View buildView(SubjectiveAspectsVo vo) {
        float density = mActivity.getResources().getDisplayMetrics().density;
        // 10dp and 15dp converted to pixels and rounded to the nearest pixel.
        int dp10 = (int) (10 * density + 0.5f);
        int dp15 = (int) (15 * density + 0.5f);

        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp15, dp10, dp15, dp10);

        mTvTitle = new TextView(mActivity);
        mTvTitle.setTextColor(Color.parseColor("#333333"));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(mTvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mEtContent = new EditText(mActivity);
        mEtContent.setGravity(Gravity.TOP | Gravity.START);
        mEtContent.setMinLines(3);
        mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEtContent.setHint("请输入评语");
        LinearLayout.LayoutParams etLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        etLp.topMargin = dp10;
        root.addView(mEtContent, etLp);

        // The watcher is attached before setValue runs, so the initial setText there also reaches
        // the listener with the existing content.
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    // Sends the full current text, not the change, so the listener can simply
                    // overwrite its stored value for this position.
                    mListener.onDataChanged(mPosition, s.toString());
                }
            }
        });
        return root;
    }

    /**
     * 填入题目和已有内容，并按状态决定能否编辑。需在 buildView 之后调用。
     */
    public void setValue(SubjectiveAspectsVo vo) {
        // Position is zero-based, so position 0 shows as "1、" followed by the name, or by nothing
        // if the name is null.
        mTvTitle.setText((mPosition + 1) + "、" + (vo.getSubjectiveAspectName() == null ? "" : vo.getSubjectiveAspectName()));
        String content = vo.getSubjectiveAspectContent();
        // Null or empty content leaves the box as it is, so earlier text is not cleared.
        if (!TextUtils.isEmpty(content)) {
            mEtContent.setText(content);
            // Places the cursor after the existing text.
            mEtContent.setSelection(content.length());
        }
        // Any status other than 2 stays editable.
        boolean editable = vo.getCurrentStatus() != STATUS_END;
        mEtContent.setEnabled(editable);
        // Focus is turned off as well as enabled, so the box cannot be focused for typing.
        mEtContent.setFocusable(editable);
        mEtContent.setFocusableInTouchMode(editable);
    }
}
