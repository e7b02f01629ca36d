/*
 * Fills a RightFileViewHolder. inject first lets the BaseRightViewHolder injector bind the shared
 * chat-row views, then binds the file title, description, status, icon and progress bar from the
 * same source. reset clears the base fields through super and then these five. Each lookup throws
 * when its id is absent or the view's type differs from the field's.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class RightFileViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.RightFileViewHolder>
    extends BaseRightViewHolder$$ViewInjector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first leaves the shared row fields to the base injector instead of repeating
    // those lookups here.
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.chat_item_tv_file_name, "field 'mFileTitle'");
    target.mFileTitle = finder.castView(view, R.id.chat_item_tv_file_name, "field 'mFileTitle'");
    view = finder.findRequiredView(source, R.id.chat_item_tv_file_desc, "field 'mFileDesc'");
    target.mFileDesc = finder.castView(view, R.id.chat_item_tv_file_desc, "field 'mFileDesc'");
    view = finder.findRequiredView(source, R.id.chat_item_tv_file_status, "field 'mFileStatus'");
    target.mFileStatus =
        finder.castView(view, R.id.chat_item_tv_file_status, "field 'mFileStatus'");
    view = finder.findRequiredView(source, R.id.chat_item_iv_file_icon, "field 'mFileIcon'");
    target.mFileIcon = finder.castView(view, R.id.chat_item_iv_file_icon, "field 'mFileIcon'");
    view = finder.findRequiredView(source, R.id.chat_item_file_pb, "field 'mFileProgressBar'");
    target.mFileProgressBar =
        finder.castView(view, R.id.chat_item_file_pb, "field 'mFileProgressBar'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.mFileTitle = null;
    target.mFileDesc = null;
    target.mFileStatus = null;
    target.mFileIcon = null;
    target.mFileProgressBar = null;
  }
}
