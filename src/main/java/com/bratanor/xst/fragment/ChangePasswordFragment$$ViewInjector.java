/*
 * Binds the original, new and confirm password EditTexts and the confirm TextView of
 * ChangePasswordFragment to their layout views by id, casting each to its field type. The string
 * passed with each id names the field in the failure message when the view is missing.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ChangePasswordFragment$$ViewInjector<T extends ChangePasswordFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_orig_pwd, "field \'mEtOrigPwd\'");
        target.mEtOrigPwd = (EditText) finder.castView(view, R.id.et_orig_pwd, "field \'mEtOrigPwd\'");
        view = (View) finder.findRequiredView(source, R.id.et_new_pwd, "field \'mEtNewPwd\'");
        target.mEtNewPwd = (EditText) finder.castView(view, R.id.et_new_pwd, "field \'mEtNewPwd\'");
        view = (View) finder.findRequiredView(source, R.id.et_confirm_pwd, "field \'mEtConfirmPwd\'");
        target.mEtConfirmPwd = (EditText) finder.castView(view, R.id.et_confirm_pwd, "field \'mEtConfirmPwd\'");
        view = (View) finder.findRequiredView(source, R.id.tv_confirm, "field \'mTvConfirm\'");
        target.mTvConfirm = (TextView) finder.castView(view, R.id.tv_confirm, "field \'mTvConfirm\'");
    }

    /**
     * Nulling all four fields on reset releases the fragment's view references so none outlive its
     * view.
     */
    @Override
    public void reset(T target) {
        target.mEtOrigPwd = null;
        target.mEtNewPwd = null;
        target.mEtConfirmPwd = null;
        target.mTvConfirm = null;
    }
}
