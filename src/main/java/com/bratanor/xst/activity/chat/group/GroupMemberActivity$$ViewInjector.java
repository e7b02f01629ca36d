/*
 * Binds the group-member screen's views: inject finds et_search_bar and rv_group_member in the
 * source, casts them to EditText and RecyclerView and stores them in mEtSearchBar and mRvMember;
 * reset sets both fields back to null.
 */
package com.bratanor.xst.activity.chat.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class GroupMemberActivity$$ViewInjector<T extends com.bratanor.xst.activity.chat.group.GroupMemberActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView gets the field description so that a missing view can be reported
        // against the field it was meant to fill.
        view = finder.findRequiredView(source, R.id.et_search_bar, "field 'mEtSearchBar'");
        target.mEtSearchBar = (EditText) finder.castView(view, R.id.et_search_bar, "field 'mEtSearchBar'");
        view = finder.findRequiredView(source, R.id.rv_group_member, "field 'mRvMember'");
        target.mRvMember = (RecyclerView) finder.castView(view, R.id.rv_group_member, "field 'mRvMember'");
    }

    @Override public void reset(T target) {
        target.mEtSearchBar = null;
        target.mRvMember = null;
    }
}
