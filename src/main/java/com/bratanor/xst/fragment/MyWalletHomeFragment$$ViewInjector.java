/*
 * Binds the wallet screen's balance text, withdraw button and refreshable record list, then nulls
 * all three on reset.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;

public class MyWalletHomeFragment$$ViewInjector<T extends MyWalletHomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each of the three lookups is required, so a layout missing any of these ids makes injection
    // fail. Note that the id tv_learn_bean_num fills the field mTvLearnBeanOverage.
    view = finder.findRequiredView(source, R.id.tv_learn_bean_num, "field 'mTvLearnBeanOverage'");
    target.mTvLearnBeanOverage = (TextView) finder.castView(view, R.id.tv_learn_bean_num, "field 'mTvLearnBeanOverage'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'mBtnWithdraw'");
    target.mBtnWithdraw = (Button) finder.castView(view, R.id.btn_withdraw, "field 'mBtnWithdraw'");
    view = finder.findRequiredView(source, R.id.refresh_rv, "field 'mRefreshRv'");
    target.mRefreshRv = (PullToRefreshRecyclerView) finder.castView(view, R.id.refresh_rv, "field 'mRefreshRv'");
  }

  @Override public void reset(T target) {

    target.mTvLearnBeanOverage = null;
    target.mBtnWithdraw = null;
    target.mRefreshRv = null;
  }
}
