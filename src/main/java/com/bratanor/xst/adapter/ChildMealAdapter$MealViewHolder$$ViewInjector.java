/*
 * Binds the views of one meal row to the fields of a ChildMealAdapter.MealViewHolder and can clear
 * them again. ButterKnife.inject, called in the holder's constructor, runs inject here. inject
 * finds each id in the row and assigns the view to the matching field, and reset sets every field
 * back to null.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import com.bratanor.xst.R;

public class ChildMealAdapter$MealViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.ChildMealAdapter.MealViewHolder>   implements butterknife.ButterKnife.Injector<T> {
  /**
   * Each id goes through a required lookup, so a layout that lacks any of the seven ids fails
   * here. castView then converts the found view to the field's declared type and fails if the
   * types do not match.
   */
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_child_meal, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root_child_meal, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.tv_money_num, "field 'mTvMoneyNum'");
    target.mTvMoneyNum = finder.castView(view, R.id.tv_money_num, "field 'mTvMoneyNum'");
    view = finder.findRequiredView(source, R.id.tv_meal_name, "field 'mTvMealName'");
    target.mTvMealName = finder.castView(view, R.id.tv_meal_name, "field 'mTvMealName'");
    view = finder.findRequiredView(source, R.id.tv_no, "field 'mTvNo'");
    target.mTvNo = finder.castView(view, R.id.tv_no, "field 'mTvNo'");
    view = finder.findRequiredView(source, R.id.tv_expire, "field 'mTvExpire'");
    target.mTvExpire = finder.castView(view, R.id.tv_expire, "field 'mTvExpire'");
    view = finder.findRequiredView(source, R.id.iv_sel, "field 'mIvSel'");
    target.mIvSel = finder.castView(view, R.id.iv_sel, "field 'mIvSel'");
    view = finder.findRequiredView(source, R.id.iv_buy, "field 'mIvBuy'");
    target.mIvBuy = finder.castView(view, R.id.iv_buy, "field 'mIvBuy'");
  }

  @Override public void reset(T target) {
    target.mRoot = null;
    target.mTvMoneyNum = null;
    target.mTvMealName = null;
    target.mTvNo = null;
    target.mTvExpire = null;
    target.mIvSel = null;
    target.mIvBuy = null;
  }
}
