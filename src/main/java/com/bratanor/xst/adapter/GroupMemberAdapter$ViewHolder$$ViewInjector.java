/*
 * Fills the four view fields of GroupMemberAdapter.ViewHolder from a source view. Each id is
 * looked up with findRequiredView, which fails with the named field when the view is absent, and
 * then cast to the field's type. reset nulls all four fields. Every row of that adapter uses this
 * one holder, so all four views must exist in its layout.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class GroupMemberAdapter$ViewHolder$$ViewInjector<T extends GroupMemberAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.iv_operate, "field 'mIvOperate'");
    target.mIvOperate = finder.castView(view, R.id.iv_operate, "field 'mIvOperate'");
    view = finder.findRequiredView(source, R.id.iv_affiliation, "field 'mIvAffiliation'");
    target.mIvAffiliation = finder.castView(view, R.id.iv_affiliation, "field 'mIvAffiliation'");
  }

  @Override public void reset(T target) {
    target.mIvHead = null;
    target.mTvName = null;
    target.mIvOperate = null;
    target.mIvAffiliation = null;
  }
}
