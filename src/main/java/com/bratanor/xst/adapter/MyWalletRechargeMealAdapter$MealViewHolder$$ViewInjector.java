/*
 * Looks up the root layout and the two number text views of a meal cell by resource id and stores
 * them on a MealViewHolder, and reset nulls each field. The holder constructor calls
 * ButterKnife.inject, so these views exist before any bind.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyWalletRechargeMealAdapter$MealViewHolder$$ViewInjector<T extends MyWalletRechargeMealAdapter.MealViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mRlRoot is the view whose selected state marks the chosen meal.
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRlRoot'");
    target.mRlRoot = finder.castView(view, R.id.rl_root, "field 'mRlRoot'");
    view = finder.findRequiredView(source, R.id.tv_learn_bean_num, "field 'mTvLearnBeanNum'");
    target.mTvLearnBeanNum = finder.castView(view, R.id.tv_learn_bean_num, "field 'mTvLearnBeanNum'");
    view = finder.findRequiredView(source, R.id.tv_money_num, "field 'mTvMoneyNum'");
    target.mTvMoneyNum = finder.castView(view, R.id.tv_money_num, "field 'mTvMoneyNum'");
  }

  @Override public void reset(T target) {
    target.mRlRoot = null;
    target.mTvLearnBeanNum = null;
    target.mTvMoneyNum = null;
  }
}
