/*
 * Binds ChatFileActivity's tab strip and view pager fields to the layout views found by id in
 * inject, and sets both fields back to null in reset.
 */
package com.bratanor.xst.activity.chat.conversation;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ChatFileActivity$$ViewInjector<T extends ChatFileActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mStl = finder.castView(finder.findRequiredView(source, R.id.stl_common, "field 'mStl'"), R.id.stl_common, "field 'mStl'");
    target.mVpFile = finder.castView(finder.findRequiredView(source, R.id.vp_file, "field 'mVpFile'"), R.id.vp_file, "field 'mVpFile'");
  }

  @Override public void reset(T target) {
    target.mStl = null;
    target.mVpFile = null;
  }
}
