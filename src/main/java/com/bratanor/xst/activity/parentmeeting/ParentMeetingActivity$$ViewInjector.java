/*
 * Binds the parent-meeting screen's tab strip, pager, root layout and list container onto the
 * activity's fields. All four ids are required, and no click handling is attached.
 */
package com.bratanor.xst.activity.parentmeeting;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class ParentMeetingActivity$$ViewInjector<T extends com.bratanor.xst.activity.parentmeeting.ParentMeetingActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.stl_common, "field 'mStl'");
        target.mStl = finder.castView(view, R.id.stl_common, "field 'mStl'");
        view = finder.findRequiredView(source, R.id.vp_content_classevaluation, "field 'vp_content_classevaluation'");
        target.vp_content_classevaluation = finder.castView(view, R.id.vp_content_classevaluation, "field 'vp_content_classevaluation'");
        view = finder.findRequiredView(source, R.id.ll_rootView, "field 'llRootView'");
        target.llRootView = finder.castView(view, R.id.ll_rootView, "field 'llRootView'");
        view = finder.findRequiredView(source, R.id.fl_other_microlesson_romm_list_container, "field 'flOtherRoomListContainer'");
        target.flOtherRoomListContainer = finder.castView(view, R.id.fl_other_microlesson_romm_list_container, "field 'flOtherRoomListContainer'");
    }

    /**
     * Nulls the four fields so the activity holds no view references after teardown.
     */
    @Override
    public void reset(T target) {
        target.mStl = null;
        target.vp_content_classevaluation = null;
        target.llRootView = null;
        target.flOtherRoomListContainer = null;
    }
}
