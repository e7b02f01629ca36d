/*
 * Binds the nine views of the login layout to LoginFragment's package-visible fields and clears
 * them again. inject looks up each view by its resource id in the source, casts it to the field's
 * type and assigns it. reset sets the same fields back to null, so the fragment no longer holds
 * views after teardown.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class LoginFragment$$ViewInjector<T extends com.bratanor.xst.fragment.LoginFragment> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required, so a layout missing any of these ids fails here with the quoted
     * field name in the message instead of leaving a null field.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The view variable is reused: each id is found first, then castView casts it to the
        // declared field type, which is where a widget of the wrong kind in the layout would be
        // reported.
        view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
        target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
        view = finder.findRequiredView(source, R.id.et_account, "field 'mEtAccount'");
        target.mEtAccount = finder.castView(view, R.id.et_account, "field 'mEtAccount'");
        view = finder.findRequiredView(source, R.id.btn_clear_account, "field 'mBtnClearAccount'");
        target.mBtnClearAccount = finder.castView(view, R.id.btn_clear_account, "field 'mBtnClearAccount'");
        view = finder.findRequiredView(source, R.id.et_pwd, "field 'mEtPwd'");
        target.mEtPwd = finder.castView(view, R.id.et_pwd, "field 'mEtPwd'");
        view = finder.findRequiredView(source, R.id.btn_clear_pwd, "field 'mBtnClearPwd'");
        target.mBtnClearPwd = finder.castView(view, R.id.btn_clear_pwd, "field 'mBtnClearPwd'");
        view = finder.findRequiredView(source, R.id.cb_agreement, "field 'mCbAgreement'");
        target.mCbAgreement = finder.castView(view, R.id.cb_agreement, "field 'mCbAgreement'");
        view = finder.findRequiredView(source, R.id.tv_agreement, "field 'mTvAgreement'");
        target.mTvAgreement = finder.castView(view, R.id.tv_agreement, "field 'mTvAgreement'");
        view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
        target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
        view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd'");
        target.mTvForgetPwd = finder.castView(view, R.id.tv_forget_pwd, "field 'mTvForgetPwd'");
    }

    /**
     * Nulls exactly the fields that inject assigned, in the same order, so both lists must change
     * together when a view is added or removed.
     */
    @Override
    public void reset(T target) {
        target.mIvHead = null;
        target.mEtAccount = null;
        target.mBtnClearAccount = null;
        target.mEtPwd = null;
        target.mBtnClearPwd = null;
        target.mCbAgreement = null;
        target.mTvAgreement = null;
        target.mBtnLogin = null;
        target.mTvForgetPwd = null;
    }
}
