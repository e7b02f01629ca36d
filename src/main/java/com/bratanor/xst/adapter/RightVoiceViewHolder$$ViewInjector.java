/*
 * Binds a RightVoiceViewHolder. After the base injector runs, inject sets the voice image and the
 * voice length text, and reset clears the base fields and then these two. A missing id or a
 * mismatched view type throws during inject.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class RightVoiceViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.RightVoiceViewHolder>
    extends BaseRightViewHolder$$ViewInjector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.chat_item_iv_voice, "field 'mVoice'");
    target.mVoice = finder.castView(view, R.id.chat_item_iv_voice, "field 'mVoice'");
    view = finder.findRequiredView(source, R.id.chat_item_tv_voice, "field 'mVoiceLength'");
    target.mVoiceLength = finder.castView(view, R.id.chat_item_tv_voice, "field 'mVoiceLength'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.mVoice = null;
    target.mVoiceLength = null;
  }
}
