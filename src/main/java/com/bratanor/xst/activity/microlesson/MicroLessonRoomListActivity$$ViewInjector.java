/*
 * Binds MicroLessonRoomListActivity's tab strip, view pager, root layout and the frame that holds
 * the alternative fragment list, all as required views looked up by layout id. reset nulls the
 * same four fields so the activity keeps no references to views of a discarded layout.
 */
package com.bratanor.xst.activity.microlesson;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;

public class MicroLessonRoomListActivity$$ViewInjector<T extends MicroLessonRoomListActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.stl_common, "field 'mStl'");
        target.mStl = finder.castView(view, R.id.stl_common, "field 'mStl'");
        view = finder.findRequiredView(source, R.id.vp_content_classevaluation, "field 'vp_content_classevaluation'");
        target.vp_content_classevaluation = finder.castView(view, R.id.vp_content_classevaluation, "field 'vp_content_classevaluation'");
        view = finder.findRequiredView(source, R.id.ll_rootView, "field 'llRootView'");
        target.llRootView = finder.castView(view, R.id.ll_rootView, "field 'llRootView'");
        // The frame is required even though the activity shows it only for some roles, so the
        // layout must always contain it.
        view = finder.findRequiredView(source, R.id.fl_other_microlesson_romm_list_container, "field 'flOtherRoomListContainer'");
        target.flOtherRoomListContainer = finder.castView(view, R.id.fl_other_microlesson_romm_list_container, "field 'flOtherRoomListContainer'");
    }

    @Override
    public void reset(T target) {
        target.mStl = null;
        target.vp_content_classevaluation = null;
        target.llRootView = null;
        target.flOtherRoomListContainer = null;
    }
}
