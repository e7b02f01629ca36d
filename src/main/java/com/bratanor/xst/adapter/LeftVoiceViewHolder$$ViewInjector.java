/*
 * Binds a LeftVoiceViewHolder's voice image, length text and failure-status image from its item
 * view, after the parent injector has handled the inherited fields. All three lookups are
 * required, and castView checks each against its field's type; reset nulls them after the parent's
 * reset so the holder no longer references the views.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class LeftVoiceViewHolder$$ViewInjector<T extends LeftVoiceViewHolder> extends BaseViewHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    target.mVoice = finder.castView((View) finder.findRequiredView(source, R.id.chat_item_iv_voice, "field 'mVoice'"), R.id.chat_item_iv_voice, "field 'mVoice'");
    target.mVoiceLength = finder.castView((View) finder.findRequiredView(source, R.id.chat_item_tv_voice, "field 'mVoiceLength'"), R.id.chat_item_tv_voice, "field 'mVoiceLength'");
    target.mItemStatus = finder.castView((View) finder.findRequiredView(source, R.id.chat_item_iv_fail, "field 'mItemStatus'"), R.id.chat_item_iv_fail, "field 'mItemStatus'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.mVoice = null;
    target.mVoiceLength = null;
    target.mItemStatus = null;
  }
}
