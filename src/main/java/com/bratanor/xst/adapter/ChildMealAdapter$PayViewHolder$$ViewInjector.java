/*
 * Binds the views of the payment row to the fields of a ChildMealAdapter.PayViewHolder and can
 * clear them again. The holder's constructor calls ButterKnife.inject, which runs inject here. The
 * adapter attaches click listeners to several of these fields right after construction, so they
 * must be filled by then. reset sets all seven fields to null.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import com.bratanor.xst.R;

public class ChildMealAdapter$PayViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.ChildMealAdapter.PayViewHolder>   implements butterknife.ButterKnife.Injector<T> {
  /**
   * The string passed with each id names the target field. It only appears in the failure raised
   * when a required id is missing or its view has the wrong type.
   */
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctv_wechat, "field 'mCtvWechat'");
    target.mCtvWechat = finder.castView(view, R.id.ctv_wechat, "field 'mCtvWechat'");
    view = finder.findRequiredView(source, R.id.ctv_ali, "field 'mCtvAli'");
    target.mCtvAli = finder.castView(view, R.id.ctv_ali, "field 'mCtvAli'");
    view = finder.findRequiredView(source, R.id.ctv_learn_bean, "field 'mCtvLearnBean'");
    target.mCtvLearnBean = finder.castView(view, R.id.ctv_learn_bean, "field 'mCtvLearnBean'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'mTvAmount'");
    target.mTvAmount = finder.castView(view, R.id.tv_amount, "field 'mTvAmount'");
    view = finder.findRequiredView(source, R.id.cb_agreement, "field 'mCbAgreement'");
    target.mCbAgreement = finder.castView(view, R.id.cb_agreement, "field 'mCbAgreement'");
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'mTvAgreement'");
    target.mTvAgreement = finder.castView(view, R.id.tv_agreement, "field 'mTvAgreement'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
  }

  @Override public void reset(T target) {
    target.mCtvWechat = null;
    target.mCtvAli = null;
    target.mCtvLearnBean = null;
    target.mTvAmount = null;
    target.mCbAgreement = null;
    target.mTvAgreement = null;
    target.mBtnSubmit = null;
  }
}
