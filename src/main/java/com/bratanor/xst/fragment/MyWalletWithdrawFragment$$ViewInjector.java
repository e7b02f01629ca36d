/*
 * Wires the eight view fields of MyWalletWithdrawFragment to views in its layout, and clears them
 * again. inject looks up each view by resource id in source through the ButterKnife finder and
 * casts it to the field's type. reset sets the same fields back to null. The fields are
 * package-private in the fragment so that this class, in the same package, can assign them.
 */
package com.bratanor.xst.fragment;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyWalletWithdrawFragment$$ViewInjector<T extends MyWalletWithdrawFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids makes injection fail
   * with the quoted field name rather than leave a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mTvBankCardNo = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_bank_card_no, "field 'mTvBankCardNo'"), R.id.tv_bank_card_no, "field 'mTvBankCardNo'");
    target.mEtLearnBeanNum = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_learn_bean_num, "field 'mEtLearnBeanNum'"), R.id.et_learn_bean_num, "field 'mEtLearnBeanNum'");
    target.mTvLearnBeanNumTip = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_learn_bean_num_tip, "field 'mTvLearnBeanNumTip'"), R.id.tv_learn_bean_num_tip, "field 'mTvLearnBeanNumTip'");
    target.mTvTip = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'"), R.id.tv_tip, "field 'mTvTip'");
    target.mTvWithdrawAll = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_withdraw_all, "field 'mTvWithdrawAll'"), R.id.tv_withdraw_all, "field 'mTvWithdrawAll'");
    target.mTvMoneyNum = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_money_num, "field 'mTvMoneyNum'"), R.id.tv_money_num, "field 'mTvMoneyNum'");
    target.mBtnSubmit = (Button) finder.castView(finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'"), R.id.btn_submit, "field 'mBtnSubmit'");
    target.mTvBindBankCard = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_bind_bank_card, "field 'mTvBindBankCard'"), R.id.tv_bind_bank_card, "field 'mTvBindBankCard'");
  }

  /**
   * Nulling every field lets the fragment drop its view references for as long as it outlives its
   * views.
   */
  @Override public void reset(T target) {
    target.mTvBankCardNo = null;
    target.mEtLearnBeanNum = null;
    target.mTvLearnBeanNumTip = null;
    target.mTvTip = null;
    target.mTvWithdrawAll = null;
    target.mTvMoneyNum = null;
    target.mBtnSubmit = null;
    target.mTvBindBankCard = null;
  }
}
