/*
 * Binds the views every MienAdapter row shares. inject looks up each id in source through the
 * finder, casts the view to the field's declared type and stores it on the target. reset clears
 * the same twelve fields. The Live, Video and Pic injectors extend this class and call it before
 * binding their own fields, so every MienAdapter row layout must contain all twelve ids.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.flowLayout.FlowLayout;
import com.bratanor.xst.R;

public class MienAdapter$BaseViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.MienAdapter.BaseViewHolder> implements ButterKnife.Injector<T> {
  /**
   * ButterKnife's findRequiredView throws when an id is absent, so a layout lacking any of these
   * ids fails when the holder is created instead of leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_mien_home, "field 'mRoot'");
    target.mRoot = (android.view.ViewGroup) finder.castView(view, R.id.root_mien_home, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = (android.widget.ImageView) finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (android.widget.TextView) finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore'");
    target.mIvMore = (android.widget.ImageView) finder.castView(view, R.id.iv_more, "field 'mIvMore'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (android.widget.TextView) finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (android.widget.TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_class, "field 'mTvClass'");
    target.mTvClass = (android.widget.TextView) finder.castView(view, R.id.tv_class, "field 'mTvClass'");
    view = finder.findRequiredView(source, R.id.fl_category_tag, "field 'mFlCategoryTag'");
    // castView fails if the view under fl_category_tag is not a FlowLayout.
    target.mFlCategoryTag = (com.bratanor.widget.flowLayout.FlowLayout) finder.castView(view, R.id.fl_category_tag, "field 'mFlCategoryTag'");
    view = finder.findRequiredView(source, R.id.v_line, "field 'mVLine'");
    // mVLine is declared as a plain View, so no cast step is needed.
    target.mVLine = view;
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'mTvCollect'");
    target.mTvCollect = (android.widget.TextView) finder.castView(view, R.id.tv_collect, "field 'mTvCollect'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'mTvLike'");
    target.mTvLike = (android.widget.TextView) finder.castView(view, R.id.tv_like, "field 'mTvLike'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'mTvComment'");
    target.mTvComment = (android.widget.TextView) finder.castView(view, R.id.tv_comment, "field 'mTvComment'");
  }

  /**
   * Nulls every field that inject set, so the holder drops its references to the inflated views.
   */
  @Override public void reset(T target) {
    target.mRoot = null;
    target.mIvHead = null;
    target.mTvTime = null;
    target.mIvMore = null;
    target.mTvContent = null;
    target.mTvTitle = null;
    target.mTvClass = null;
    target.mFlCategoryTag = null;
    target.mVLine = null;
    target.mTvCollect = null;
    target.mTvLike = null;
    target.mTvComment = null;
  }
}
