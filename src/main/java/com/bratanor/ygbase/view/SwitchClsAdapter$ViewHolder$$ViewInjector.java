/*
 * Binds the three views of a switch-class row to ViewHolder fields by id; findRequiredView fails
 * when a view is absent, and reset clears the fields.
 */
package com.bratanor.ygbase.view;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SwitchClsAdapter$ViewHolder$$ViewInjector<T extends com.bratanor.ygbase.view.SwitchClsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found in the source, then cast to the field's type; the description string
    // names the field in failure messages.
    view = finder.findRequiredView(source, R.id.root_switch_cls, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root_switch_cls, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.tv_cls_head, "field 'mTvClsHead'");
    target.mTvClsHead = finder.castView(view, R.id.tv_cls_head, "field 'mTvClsHead'");
    view = finder.findRequiredView(source, R.id.tv_cls_name, "field 'mTvClsName'");
    target.mTvClsName = finder.castView(view, R.id.tv_cls_name, "field 'mTvClsName'");
  }

  @Override public void reset(T target) {
    target.mRoot = null;
    target.mTvClsHead = null;
    target.mTvClsName = null;
  }
}
