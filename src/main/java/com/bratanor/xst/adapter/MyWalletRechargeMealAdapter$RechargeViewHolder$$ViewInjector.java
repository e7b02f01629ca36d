/*
 * Binds the recharge footer's two payment-option checked text views, its submit button and its tip
 * text to a RechargeViewHolder by resource id, and reset nulls all four. The adapter reads
 * mBtnSubmit and the tip text right after the holder is built, so these lookups must succeed
 * before it wires listeners.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyWalletRechargeMealAdapter$RechargeViewHolder$$ViewInjector<T extends MyWalletRechargeMealAdapter.RechargeViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the field name, so a missing id reports which field could not be bound.
    view = finder.findRequiredView(source, R.id.ctv_wechat, "field 'mCtvWechat'");
    target.mCtvWechat = finder.castView(view, R.id.ctv_wechat, "field 'mCtvWechat'");
    view = finder.findRequiredView(source, R.id.ctv_ali, "field 'mCtvAli'");
    target.mCtvAli = finder.castView(view, R.id.ctv_ali, "field 'mCtvAli'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view = finder.findRequiredView(source, R.id.tv_my_wallet_recharge_tip, "field 'mTvMyWalletRechargeTip'");
    target.mTvMyWalletRechargeTip = finder.castView(view, R.id.tv_my_wallet_recharge_tip, "field 'mTvMyWalletRechargeTip'");
  }

  @Override public void reset(T target) {
    target.mCtvWechat = null;
    target.mCtvAli = null;
    target.mBtnSubmit = null;
    target.mTvMyWalletRechargeTip = null;
  }
}
