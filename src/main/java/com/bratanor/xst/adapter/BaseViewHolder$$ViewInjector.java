/*
 * Fills a BaseViewHolder from a row view. Each of the four fields is looked up by id as a required
 * view and cast to the field's type, so inject fails on any layout that lacks one of them. reset
 * nulls all four. The subclass injector calls both methods through super before handling its own
 * fields.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class BaseViewHolder$$ViewInjector<T extends BaseViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_item_tv_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.chat_item_tv_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.chat_item_iv_head, "field 'mHead'");
    target.mHead = finder.castView(view, R.id.chat_item_iv_head, "field 'mHead'");
    view = finder.findRequiredView(source, R.id.chat_username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.chat_username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.chat_item_layout_content, "field 'mLayoutContent'");
    target.mLayoutContent = finder.castView(view, R.id.chat_item_layout_content, "field 'mLayoutContent'");
  }

  @Override
  public void reset(T target) {
    target.mTime = null;
    target.mHead = null;
    target.mUsername = null;
    target.mLayoutContent = null;
  }
}
