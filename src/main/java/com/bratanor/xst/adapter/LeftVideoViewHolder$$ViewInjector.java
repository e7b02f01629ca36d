/*
 * Binds a LeftVideoViewHolder's thumbnail image, video icon and length text from its item view,
 * after the parent injector has bound the inherited fields; reset clears the same three after the
 * parent's reset. Each id is required, so inflating a layout without one fails during inject
 * rather than leaving a null field.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class LeftVideoViewHolder$$ViewInjector<T extends LeftVideoViewHolder> extends BaseViewHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    target.mVideoPicture = finder.castView((View) finder.findRequiredView(source, R.id.chat_item_iv_video_pic, "field 'mVideoPicture'"), R.id.chat_item_iv_video_pic, "field 'mVideoPicture'");
    target.mVideoIcon = finder.castView((View) finder.findRequiredView(source, R.id.chat_item_iv_video_icon, "field 'mVideoIcon'"), R.id.chat_item_iv_video_icon, "field 'mVideoIcon'");
    target.mTvVideoLen = finder.castView((View) finder.findRequiredView(source, R.id.tv_video_len, "field 'mTvVideoLen'"), R.id.tv_video_len, "field 'mTvVideoLen'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.mVideoPicture = null;
    target.mVideoIcon = null;
    target.mTvVideoLen = null;
  }
}
