/*
 * Screen where the user types feedback and sends it with the toolbar's submit button. initViews
 * sets up the toolbar and then looks up the text box and anonymity checkbox, so both fields are
 * set before a click can reach submit. submit sends the text and the checkbox state through
 * SettingsHelper and adds the request to the activity's subscription list. On success it shows the
 * returned message and closes the screen; on failure it shows the error message and keeps the
 * typed text.
 */
package com.bratanor.xst.activity.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bratanor.util.StringUtil;
import com.bratanor.util.T;
import com.bratanor.xst.R;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.SettingsHelper;
import com.bratanor.ygbase.YGFrameBaseActivity;

/**
 * 反馈信息
 */
public class FeedbackActivity extends YGFrameBaseActivity {
    private EditText mFeedBack;
    private CheckBox mCbAnonymity;

    @Override
    public void initEvent() {
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        initActionBar();
        initContent();
    }

    private void initActionBar() {
        mToolbar.setTitle(getString(R.string.feedback));
        mToolbar.setRightBtn(-1, getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void initContent() {
        mFeedBack = (EditText) findViewById(R.id.feedback);
        mCbAnonymity = (CheckBox) findViewById(R.id.cb_anonymity);
    }

    /**
     * Input that StringUtil.isEmpty rejects is dropped silently, with no request and no message to
     * the user.
     */
    private void submit() {
        if (StringUtil.isEmpty(mFeedBack.getText().toString()))
            return;
        addToSubscriptionList(SettingsHelper.sendFeedback(
                mFeedBack.getText().toString(),
                mCbAnonymity.isChecked(),
                new BaseHttpHelper.OperateCallback() {
                    @Override
                    public void onSuccessMain(String msg) {
                        T.show(msg);
                        finish();
                    }

                    @Override
                    public void onFail(YGException e) {
                        showYgToast(e.getMessage(), false);
                    }
                }));
    }
}
