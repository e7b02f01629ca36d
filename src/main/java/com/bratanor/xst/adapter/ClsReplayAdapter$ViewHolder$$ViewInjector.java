/*
 * Binds the six views of a replay row to the fields of ClsReplayAdapter.ViewHolder and can clear
 * them again. The holder's constructor calls ButterKnife.inject, which runs inject here. Each id
 * is a required lookup, so a layout without one of them, or with a view of another type, fails
 * here. reset sets every field to null.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import com.bratanor.xst.R;

public class ClsReplayAdapter$ViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.ClsReplayAdapter.ViewHolder>   implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The root is assigned as a ViewGroup, and the adapter uses it for the row click and for the
    // position-based background.
    view = finder.findRequiredView(source, R.id.root_cls_replay, "field 'mRootClsReplay'");
    target.mRootClsReplay = finder.castView(view, R.id.root_cls_replay, "field 'mRootClsReplay'");
    view = finder.findRequiredView(source, R.id.tv_sub_name, "field 'mTvSubName'");
    target.mTvSubName = finder.castView(view, R.id.tv_sub_name, "field 'mTvSubName'");
    view = finder.findRequiredView(source, R.id.tv_cls_name, "field 'mTvClsName'");
    target.mTvClsName = finder.castView(view, R.id.tv_cls_name, "field 'mTvClsName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore'");
    target.mIvMore = finder.castView(view, R.id.iv_more, "field 'mIvMore'");
    view = finder.findRequiredView(source, R.id.iv_lock, "field 'mIvLock'");
    target.mIvLock = finder.castView(view, R.id.iv_lock, "field 'mIvLock'");
  }

  @Override public void reset(T target) {
    target.mRootClsReplay = null;
    target.mTvSubName = null;
    target.mTvClsName = null;
    target.mTvTime = null;
    target.mIvMore = null;
    target.mIvLock = null;
  }
}
