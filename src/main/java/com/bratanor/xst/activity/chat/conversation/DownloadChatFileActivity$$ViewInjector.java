/*
 * On inject, the file icon, name, size, progress bar and download button of
 * DownloadChatFileActivity are found by id and cast into the matching fields. Each lookup is
 * required, so the layout must contain all five ids before inject runs.
 */
package com.bratanor.xst.activity.chat.conversation;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class DownloadChatFileActivity$$ViewInjector<T extends com.bratanor.xst.activity.chat.conversation.DownloadChatFileActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_file, "field 'mIvFile'");
    target.mIvFile = finder.castView(view, R.id.iv_file, "field 'mIvFile'");
    view = finder.findRequiredView(source, R.id.tv_file_name, "field 'mTvFileName'");
    target.mTvFileName = finder.castView(view, R.id.tv_file_name, "field 'mTvFileName'");
    view = finder.findRequiredView(source, R.id.tv_file_size, "field 'mTvFileSize'");
    target.mTvFileSize = finder.castView(view, R.id.tv_file_size, "field 'mTvFileSize'");
    view = finder.findRequiredView(source, R.id.pb_download, "field 'mPbDownload'");
    target.mPbDownload = finder.castView(view, R.id.pb_download, "field 'mPbDownload'");
    view = finder.findRequiredView(source, R.id.btn_download, "field 'mBtnDownload'");
    target.mBtnDownload = finder.castView(view, R.id.btn_download, "field 'mBtnDownload'");
  }

  /**
   * Reset sets the same five fields to null so the activity keeps no view references after
   * unbinding. A field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.mIvFile = null;
    target.mTvFileName = null;
    target.mTvFileSize = null;
    target.mPbDownload = null;
    target.mBtnDownload = null;
  }
}
