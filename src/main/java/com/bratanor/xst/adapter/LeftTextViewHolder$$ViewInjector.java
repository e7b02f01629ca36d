/*
 * Binds a LeftTextViewHolder's content text and failure-status image from its item view, after the
 * parent injector has bound the inherited fields, and clears both again on reset. Both lookups are
 * required, so a layout lacking either id fails during inject.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class LeftTextViewHolder$$ViewInjector<T extends LeftTextViewHolder> extends BaseViewHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    target.mContent = finder.castView((View) finder.findRequiredView(source, R.id.chat_item_tv_content, "field 'mContent'"), R.id.chat_item_tv_content, "field 'mContent'");
    target.mItemStatus = finder.castView((View) finder.findRequiredView(source, R.id.chat_item_iv_fail, "field 'mItemStatus'"), R.id.chat_item_iv_fail, "field 'mItemStatus'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.mContent = null;
    target.mItemStatus = null;
  }
}
