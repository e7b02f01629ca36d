/*
 * Binds the activity's search box, expandable contact list, catalog label and letter side bar.
 * Butter Knife calls it with the screen's root: inject looks up each view by id and casts it into
 * the matching field, and reset clears those fields.
 */
package com.bratanor.xst.activity.chat.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.sidebar.SideBar;
import com.bratanor.xst.R;

public class SelFriendActivity$$ViewInjector<T extends SelFriendActivity> implements ButterKnife.Injector<T> {

  /**
   * Each lookup is required, so a missing id or a view of the wrong type fails at bind time; the
   * quoted field name only labels that error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search_bar, "field 'mEtSearchBar'");
    target.mEtSearchBar = (EditText) finder.castView(view, R.id.et_search_bar, "field 'mEtSearchBar'");
    view = finder.findRequiredView(source, R.id.contactsListView, "field 'mListView'");
    target.mListView = (ExpandableListView) finder.castView(view, R.id.contactsListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_catalog, "field 'mTvCatalog'");
    target.mTvCatalog = (TextView) finder.castView(view, R.id.tv_catalog, "field 'mTvCatalog'");
    view = finder.findRequiredView(source, R.id.side_bar, "field 'mSideBar'");
    target.mSideBar = (SideBar) finder.castView(view, R.id.side_bar, "field 'mSideBar'");
  }

  /**
   * Drops the view references so they are not kept once the target is unbound.
   */
  @Override public void reset(T target) {
    target.mEtSearchBar = null;
    target.mListView = null;
    target.mTvCatalog = null;
    target.mSideBar = null;
  }
}
