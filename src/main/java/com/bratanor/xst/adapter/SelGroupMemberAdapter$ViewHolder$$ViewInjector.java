/*
 * Binds the checkbox, head image and name views of a group-member row to the holder's fields by
 * resource id, and reset clears those three fields to null again.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelGroupMemberAdapter$ViewHolder$$ViewInjector<T extends SelGroupMemberAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name in its message if the id is absent or the view
    // type differs.
    view = finder.findRequiredView(source, R.id.cb_member, "field 'mCheckBox'");
    target.mCheckBox = (CheckBox) finder.castView(view, R.id.cb_member, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = (ImageView) finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) finder.castView(view, R.id.tv_name, "field 'mTvName'");
  }

  @Override public void reset(T target) {
    target.mCheckBox = null;
    target.mIvHead = null;
    target.mTvName = null;
  }
}
