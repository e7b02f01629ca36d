/*
 * Binds a RightTextViewHolder by letting the base injector set the shared chat-row views and then
 * adding the message content text. reset clears the base fields and then that one.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class RightTextViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.RightTextViewHolder>
    extends BaseRightViewHolder$$ViewInjector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.chat_item_tv_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.chat_item_tv_content, "field 'mContent'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.mContent = null;
  }
}
