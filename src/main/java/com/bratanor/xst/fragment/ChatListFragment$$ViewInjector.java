/*
 * Looks up the chat list fragment's search bar container, search text field and conversation list
 * view by id, each of which must exist, and casts them into its fields. reset nulls all three, so
 * the fragment keeps no view references after teardown.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ChatListFragment$$ViewInjector<T extends ChatListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRootSearchBar = finder.castView((View) (finder.findRequiredView(source, R.id.root_search_bar, "field 'mRootSearchBar'")), R.id.root_search_bar, "field 'mRootSearchBar'");
    target.mEtSearchBar = finder.castView((View) (finder.findRequiredView(source, R.id.et_search_bar, "field 'mEtSearchBar'")), R.id.et_search_bar, "field 'mEtSearchBar'");
    target.mListView = finder.castView((View) (finder.findRequiredView(source, R.id.interactionListView, "field 'mListView'")), R.id.interactionListView, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.mRootSearchBar = null;
    target.mEtSearchBar = null;
    target.mListView = null;
  }
}
