/*
 * Binds the card text, bean count text and done button of MyWalletWithdrawProgressFragment by
 * resource id through the ButterKnife finder, failing with the quoted field name if a view is
 * missing; reset nulls the same three fields.
 */
package com.bratanor.xst.fragment;

import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyWalletWithdrawProgressFragment$$ViewInjector<T extends MyWalletWithdrawProgressFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mTvBankCard = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_bank_card, "field 'mTvBankCard'"), R.id.tv_bank_card, "field 'mTvBankCard'");
    target.mTvLearnBeanNum = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_learn_bean_num, "field 'mTvLearnBeanNum'"), R.id.tv_learn_bean_num, "field 'mTvLearnBeanNum'");
    target.mBtnDone = (Button) finder.castView(finder.findRequiredView(source, R.id.btn_done, "field 'mBtnDone'"), R.id.btn_done, "field 'mBtnDone'");
  }

  /**
   * Mirrors inject field by field, so none of the three views is kept after reset.
   */
  @Override public void reset(T target) {
    target.mTvBankCard = null;
    target.mTvLearnBeanNum = null;
    target.mBtnDone = null;
  }
}
