/*
 * Binds a MainMenuAdapter row's root container, icon, unread badge and name from its item view,
 * and nulls all four on reset. Every lookup is required, and castView checks each view against its
 * field's type, so a layout that is missing an id or uses a different view class fails during
 * inject.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MainMenuAdapter$ViewHolder$$ViewInjector<T extends MainMenuAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRootMenu = finder.castView((View) finder.findRequiredView(source, R.id.root_menu, "field 'mRootMenu'"), R.id.root_menu, "field 'mRootMenu'");
    target.mIvMenuIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_menu_icon, "field 'mIvMenuIcon'"), R.id.iv_menu_icon, "field 'mIvMenuIcon'");
    target.mTvMenuUnread = finder.castView((View) finder.findRequiredView(source, R.id.tv_menu_unread, "field 'mTvMenuUnread'"), R.id.tv_menu_unread, "field 'mTvMenuUnread'");
    target.mTvMenuName = finder.castView((View) finder.findRequiredView(source, R.id.tv_menu_name, "field 'mTvMenuName'"), R.id.tv_menu_name, "field 'mTvMenuName'");
  }

  @Override public void reset(T target) {
    target.mRootMenu = null;
    target.mIvMenuIcon = null;
    target.mTvMenuUnread = null;
    target.mTvMenuName = null;
  }
}
