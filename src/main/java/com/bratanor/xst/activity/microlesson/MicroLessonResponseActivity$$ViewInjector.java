/*
 * Binds MicroLessonResponseActivity's view pager, sliding tab strip and root layout from their
 * layout ids. findRequiredView fails with the quoted field name when a view is absent, and reset
 * clears the same three fields.
 */
package com.bratanor.xst.activity.microlesson;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bratanor.widget.SlidingTabLayout;
import com.bratanor.xst.R;

public class MicroLessonResponseActivity$$ViewInjector<T extends MicroLessonResponseActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each view is found first and then cast to the field's type, so a wrong widget type in
        // the layout fails here with the field name in the message.
        view = finder.findRequiredView(source, R.id.vp_content_classevaluation, "field 'vp_content_classevaluation'");
        target.vp_content_classevaluation = finder.castView(view, R.id.vp_content_classevaluation, "field 'vp_content_classevaluation'");
        view = finder.findRequiredView(source, R.id.stl_common, "field 'mStl'");
        target.mStl = finder.castView(view, R.id.stl_common, "field 'mStl'");
        view = finder.findRequiredView(source, R.id.ll_rootView, "field 'llRootView'");
        target.llRootView = finder.castView(view, R.id.ll_rootView, "field 'llRootView'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops the activity's references to views of the discarded layout.
        target.vp_content_classevaluation = null;
        target.mStl = null;
        target.llRootView = null;
    }
}
