/*
 * Wires the picture and video tile holder: inject finds the root layout, preview image and play
 * icon by id, casts each to its field's type and assigns it, and reset sets all three to null.
 * Every lookup is required, so a layout lacking one of these ids makes inject fail instead of
 * leaving a field null.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ChatFilePicVidAdapter$ViewHolder$$ViewInjector<T extends ChatFilePicVidAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_chat_file_pic_vid, "field 'mRootChatFilePicVid'");
    target.mRootChatFilePicVid = finder.castView(view, R.id.root_chat_file_pic_vid, "field 'mRootChatFilePicVid'");
    view = finder.findRequiredView(source, R.id.iv_preview, "field 'mIvPreview'");
    target.mIvPreview = finder.castView(view, R.id.iv_preview, "field 'mIvPreview'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'mIvPlay'");
    target.mIvPlay = finder.castView(view, R.id.iv_play, "field 'mIvPlay'");
  }

  @Override public void reset(T target) {
    target.mRootChatFilePicVid = null;
    target.mIvPreview = null;
    target.mIvPlay = null;
  }
}
