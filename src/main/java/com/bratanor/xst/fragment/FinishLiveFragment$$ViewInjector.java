/*
 * Binds the seven views of FinishLiveFragment through ButterKnife. inject looks up each id in the
 * source and casts it to the type of the matching field, and reset sets those same fields back to
 * null so the fragment no longer holds the views.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class FinishLiveFragment$$ViewInjector<T extends com.bratanor.xst.fragment.FinishLiveFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not found in the
    // source, so the layout must contain all seven ids for inject to finish.
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mIvCover'");
    target.mIvCover = finder.castView(view, R.id.iv_cover, "field 'mIvCover'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'mTvDuration'");
    target.mTvDuration = finder.castView(view, R.id.tv_duration, "field 'mTvDuration'");
    view = finder.findRequiredView(source, R.id.tv_like_num, "field 'mTvLikeNum'");
    target.mTvLikeNum = finder.castView(view, R.id.tv_like_num, "field 'mTvLikeNum'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'mTvCommentNum'");
    target.mTvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'mTvCommentNum'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave'");
    target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
    view = finder.findRequiredView(source, R.id.btn_not_save, "field 'mBtnNotSave'");
    target.mBtnNotSave = finder.castView(view, R.id.btn_not_save, "field 'mBtnNotSave'");
  }

  /**
   * Clears exactly the fields that inject set.
   */
  @Override public void reset(T target) {
    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvDuration = null;
    target.mTvLikeNum = null;
    target.mTvCommentNum = null;
    target.mBtnSave = null;
    target.mBtnNotSave = null;
  }
}
