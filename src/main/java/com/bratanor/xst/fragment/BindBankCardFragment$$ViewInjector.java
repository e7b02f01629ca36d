/*
 * Binds the cardholder and card-number EditTexts and the submit Button to BindBankCardFragment's
 * fields by id, casting each to its declared type. The string passed with each id names the field
 * in the failure message when a view is missing or has the wrong type.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class BindBankCardFragment$$ViewInjector<T extends BindBankCardFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_cardholder, "field \'mEtCardholder\'");
        target.mEtCardholder = (EditText) finder.castView(view, R.id.et_cardholder, "field \'mEtCardholder\'");
        view = (View) finder.findRequiredView(source, R.id.et_card_no, "field \'mEtCardNo\'");
        target.mEtCardNo = (EditText) finder.castView(view, R.id.et_card_no, "field \'mEtCardNo\'");
        view = (View) finder.findRequiredView(source, R.id.btn_submit, "field \'mBtnSubmit\'");
        target.mBtnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field \'mBtnSubmit\'");
    }

    @Override
    public void reset(T target) {
        // Clearing all three fields lets the fragment drop its view references on reset.
        target.mEtCardholder = null;
        target.mEtCardNo = null;
        target.mBtnSubmit = null;
    }
}
