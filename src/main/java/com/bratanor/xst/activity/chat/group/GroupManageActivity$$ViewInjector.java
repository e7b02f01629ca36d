/*
 * Binds the group-manage screen's member list: inject looks up rv_group_member in the source,
 * casts it to RecyclerView and stores it in mRvMember, and reset sets that field back to null.
 */
package com.bratanor.xst.activity.chat.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class GroupManageActivity$$ViewInjector<T extends com.bratanor.xst.activity.chat.group.GroupManageActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_group_member, "field 'mRvMember'");
        target.mRvMember = (RecyclerView) finder.castView(view, R.id.rv_group_member, "field 'mRvMember'");
    }

    @Override public void reset(T target) {
        target.mRvMember = null;
    }
}
