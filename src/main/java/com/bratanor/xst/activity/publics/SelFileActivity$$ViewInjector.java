/*
 * Binds SelFileActivity's total label, size-error label and send button from the given source;
 * findRequiredView fails if any of the three is absent. No listeners are set here, and reset nulls
 * the fields.
 */
package com.bratanor.xst.activity.publics;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelFileActivity$$ViewInjector<T extends SelFileActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
        target.mTvTotal = finder.castView(view, R.id.tv_total, "field 'mTvTotal'");
        view = finder.findRequiredView(source, R.id.tv_size_err, "field 'mTvSizeErr'");
        target.mTvSizeErr = finder.castView(view, R.id.tv_size_err, "field 'mTvSizeErr'");
        view = finder.findRequiredView(source, R.id.btn_send, "field 'mBtnSend'");
        target.mBtnSend = finder.castView(view, R.id.btn_send, "field 'mBtnSend'");
    }

    @Override
    public void reset(T target) {
        // The send button keeps the listener the activity attached.
        target.mTvTotal = null;
        target.mTvSizeErr = null;
        target.mBtnSend = null;
    }
}
