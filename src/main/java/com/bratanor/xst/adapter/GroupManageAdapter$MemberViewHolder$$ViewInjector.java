/*
 * Fills the three view fields of GroupManageAdapter.MemberViewHolder from a source view. inject
 * looks up each id with findRequiredView, which names the field in its error when the view is
 * absent, and then casts the view to the field's type. reset sets all three fields back to null so
 * the holder no longer refers to the views.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class GroupManageAdapter$MemberViewHolder$$ViewInjector<T extends GroupManageAdapter.MemberViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.ib_remove, "field 'mIbRemove'");
    target.mIbRemove = finder.castView(view, R.id.ib_remove, "field 'mIbRemove'");
  }

  @Override public void reset(T target) {
    target.mIvHead = null;
    target.mTvName = null;
    target.mIbRemove = null;
  }
}
