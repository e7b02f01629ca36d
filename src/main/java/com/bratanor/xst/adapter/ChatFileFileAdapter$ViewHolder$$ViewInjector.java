/*
 * Wires the six views of a file row holder: inject finds each id in the source view, casts it to
 * the field's type and assigns it, and reset sets all six fields to null. Every lookup is
 * required, so a layout missing any of these ids makes inject fail rather than leave a field null.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ChatFileFileAdapter$ViewHolder$$ViewInjector<T extends ChatFileFileAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only goes into the error message raised when the id is not found or
    // the cast fails.
    view = finder.findRequiredView(source, R.id.root_chat_file_file, "field 'mRootChatFileFile'");
    target.mRootChatFileFile = finder.castView(view, R.id.root_chat_file_file, "field 'mRootChatFileFile'");
    view = finder.findRequiredView(source, R.id.iv_user_head, "field 'mIvUserHead'");
    target.mIvUserHead = finder.castView(view, R.id.iv_user_head, "field 'mIvUserHead'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
    view = finder.findRequiredView(source, R.id.iv_file, "field 'mIvFile'");
    target.mIvFile = finder.castView(view, R.id.iv_file, "field 'mIvFile'");
    view = finder.findRequiredView(source, R.id.tv_filename, "field 'mTvFilename'");
    target.mTvFilename = finder.castView(view, R.id.tv_filename, "field 'mTvFilename'");
    view = finder.findRequiredView(source, R.id.tv_file_info, "field 'mTvFileInfo'");
    target.mTvFileInfo = finder.castView(view, R.id.tv_file_info, "field 'mTvFileInfo'");
  }

  @Override public void reset(T target) {
    target.mRootChatFileFile = null;
    target.mIvUserHead = null;
    target.mTvUsername = null;
    target.mIvFile = null;
    target.mTvFilename = null;
    target.mTvFileInfo = null;
  }
}
