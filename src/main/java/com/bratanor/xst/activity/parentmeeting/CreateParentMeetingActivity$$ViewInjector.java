/*
 * Binds the create-meeting screen's widgets onto the activity's fields. Clicks on the two time
 * rows, the optional class row and the confirm button all go to the activity's single onClick
 * handler. inject must run after the layout is set so every looked-up id exists, and reset clears
 * the fields afterwards. Each lookup pairs findRequiredView with castView to the field's declared
 * type. The quoted field name is only the label used if a lookup or cast fails.
 */
package com.bratanor.xst.activity.parentmeeting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class CreateParentMeetingActivity$$ViewInjector<T extends com.bratanor.xst.activity.parentmeeting.CreateParentMeetingActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails on a missing id instead of returning null, so a layout without
        // any of these ids stops injection at that step.
        view = finder.findRequiredView(source, R.id.tv_class_name_desc, "field 'tvClassNameDesc'");
        target.tvClassNameDesc = finder.castView(view, R.id.tv_class_name_desc, "field 'tvClassNameDesc'");
        view = finder.findRequiredView(source, R.id.tv_select_class, "field 'tvSelectClass'");
        target.tvSelectClass = finder.castView(view, R.id.tv_select_class, "field 'tvSelectClass'");
        view = finder.findRequiredView(source, R.id.tv_select_time_start, "field 'tvSelectTimeStart'");
        target.tvSelectTimeStart = finder.castView(view, R.id.tv_select_time_start, "field 'tvSelectTimeStart'");
        view = finder.findRequiredView(source, R.id.ll_select_time_start, "field 'flSelectTimeStart'");
        target.flSelectTimeStart = finder.castView(view, R.id.ll_select_time_start, "field 'flSelectTimeStart'");
        // The listener goes on the row view just stored, so the whole row is the tap target. The
        // debouncing base class ignores clicks that arrive before its posted re-enable runs, so a
        // fast double tap reaches onClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
        target.textView = finder.castView(view, R.id.textView, "field 'textView'");
        view = finder.findRequiredView(source, R.id.tv_select_time_end, "field 'tvSelectTimeEnd'");
        target.tvSelectTimeEnd = finder.castView(view, R.id.tv_select_time_end, "field 'tvSelectTimeEnd'");
        view = finder.findRequiredView(source, R.id.ll_select_time_end, "field 'flSelectTimeEnd'");
        target.flSelectTimeEnd = finder.castView(view, R.id.ll_select_time_end, "field 'flSelectTimeEnd'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // onClick switches on the view id, so these shared listeners only do anything for ids that
        // have a matching case there.
        view = finder.findRequiredView(source, R.id.bt_ok, "field 'bt_ok'");
        target.bt_ok = finder.castView(view, R.id.bt_ok, "field 'bt_ok'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // The class row is optional. When the layout lacks it, no listener is set, and because no
        // field holds it, reset has nothing to clear for it.
        view = finder.findOptionalView(source, R.id.ll_select_class, null);
        if (view != null) {
            view.setOnClickListener(
                    new DebouncingOnClickListener() {
                        @Override
                        public void doClick(
                                View v
                        ) {
                            target.onClick(v);
                        }
                    });
        }
    }

    @Override
    public void reset(T target) {
        target.tvClassNameDesc = null;
        target.tvSelectClass = null;
        target.tvSelectTimeStart = null;
        target.flSelectTimeStart = null;
        target.textView = null;
        target.tvSelectTimeEnd = null;
        target.flSelectTimeEnd = null;
        target.bt_ok = null;
    }
}
