/*
 * Binds the fragment's balance text view and recharge RecyclerView from the inflated layout by id,
 * and clears both fields again on reset.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyWalletRechargeFragment$$ViewInjector<T extends MyWalletRechargeFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field name when the id is absent, so both views must
    // exist in the fragment's layout before injection.
    target.mTvLearnBeanOverage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_learn_bean_overage, "field 'mTvLearnBeanOverage'"), R.id.tv_learn_bean_overage, "field 'mTvLearnBeanOverage'");
    target.mRvRecharge = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_recharge, "field 'mRvRecharge'"), R.id.rv_recharge, "field 'mRvRecharge'");
  }

  @Override
  public void reset(T target) {
    target.mTvLearnBeanOverage = null;
    target.mRvRecharge = null;
  }
}
