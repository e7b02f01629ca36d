/*
 * Binds a RightVideoViewHolder. inject calls the base injector for the shared chat-row views, then
 * sets six video fields from the source: the preview picture, the icon, the length text, and a
 * container, progress bar and text for progress. reset clears the base fields through super and
 * then the same six. Every lookup is required, so a layout lacking any of these ids makes inject
 * throw.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class RightVideoViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.RightVideoViewHolder>
    extends BaseRightViewHolder$$ViewInjector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    // The description string appears only in the exception message when the id or the type does
    // not match.
    view = finder.findRequiredView(source, R.id.chat_item_iv_video_pic, "field 'mVideoPicture'");
    target.mVideoPicture =
        finder.castView(view, R.id.chat_item_iv_video_pic, "field 'mVideoPicture'");
    view = finder.findRequiredView(source, R.id.chat_item_iv_video_icon, "field 'mVideoIcon'");
    target.mVideoIcon = finder.castView(view, R.id.chat_item_iv_video_icon, "field 'mVideoIcon'");
    view = finder.findRequiredView(source, R.id.tv_video_len, "field 'mTvVideoLen'");
    target.mTvVideoLen = finder.castView(view, R.id.tv_video_len, "field 'mTvVideoLen'");
    view = finder.findRequiredView(source, R.id.root_video_process, "field 'mRootVideoProcess'");
    target.mRootVideoProcess =
        finder.castView(view, R.id.root_video_process, "field 'mRootVideoProcess'");
    view = finder.findRequiredView(source, R.id.pb_video_process, "field 'mPbVideoProcess'");
    target.mPbVideoProcess =
        finder.castView(view, R.id.pb_video_process, "field 'mPbVideoProcess'");
    view = finder.findRequiredView(source, R.id.tv_video_process, "field 'mTvVideoProcess'");
    target.mTvVideoProcess =
        finder.castView(view, R.id.tv_video_process, "field 'mTvVideoProcess'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.mVideoPicture = null;
    target.mVideoIcon = null;
    target.mTvVideoLen = null;
    target.mRootVideoProcess = null;
    target.mPbVideoProcess = null;
    target.mTvVideoProcess = null;
  }
}
