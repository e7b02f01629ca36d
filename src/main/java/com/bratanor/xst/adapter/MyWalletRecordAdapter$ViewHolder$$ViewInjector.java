/*
 * Binds the name, amount, time and status text views of a wallet record row to a
 * MyWalletRecordAdapter.ViewHolder by resource id, and reset sets all four back to null. The
 * record adapter needs all four to be present, because every bind writes to mTvName, mTvNum and
 * mTvTime and shows or hides mTvMsg.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyWalletRecordAdapter$ViewHolder$$ViewInjector<T extends MyWalletRecordAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
    target.mTvNum = finder.castView(view, R.id.tv_num, "field 'mTvNum'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'mTvMsg'");
    target.mTvMsg = finder.castView(view, R.id.tv_msg, "field 'mTvMsg'");
  }

  @Override public void reset(T target) {
    target.mTvName = null;
    target.mTvNum = null;
    target.mTvTime = null;
    target.mTvMsg = null;
  }
}
