/*
 * Copies two views from the inflated layout into SelGroupMemberActivity's fields. inject looks
 * each one up by its id, fails if it is missing, and casts it; reset clears both fields.
 */
package com.bratanor.xst.activity.chat.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class SelGroupMemberActivity$$ViewInjector<T extends SelGroupMemberActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is done before its cast, so an absent id fails with the quoted field name rather
     * than a null field.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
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
