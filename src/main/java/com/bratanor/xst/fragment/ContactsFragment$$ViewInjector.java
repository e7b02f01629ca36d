/*
 * Binds the contacts screen's list, catalog label and side bar into the fragment's fields, and
 * clears them again. inject looks up each required view in the source by resource id, casts it to
 * the field's type and assigns it. reset sets the same three fields back to null.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.sidebar.SideBar;
import com.bratanor.xst.R;

public class ContactsFragment$$ViewInjector<T extends ContactsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mListView = (ExpandableListView) finder.castView((View) finder.findRequiredView(source, R.id.elv, "field 'mListView'"), R.id.elv, "field 'mListView'");
    target.mTvCatalog = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_catalog, "field 'mTvCatalog'"), R.id.tv_catalog, "field 'mTvCatalog'");
    target.mSideBar = (SideBar) finder.castView((View) finder.findRequiredView(source, R.id.side_bar, "field 'mSideBar'"), R.id.side_bar, "field 'mSideBar'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
    target.mTvCatalog = null;
    target.mSideBar = null;
  }
}
