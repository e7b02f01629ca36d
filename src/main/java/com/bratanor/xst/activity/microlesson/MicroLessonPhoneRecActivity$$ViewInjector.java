/*
 * Binds the views of MicroLessonPhoneRecActivity from its layout and wires their clicks, using
 * ButterKnife's Injector contract. inject looks up each required view by resource id, casts it and
 * stores it in the matching activity field. Five FrameLayouts (select photo, select video,
 * confirm, delete, next step) get debounced click listeners that all forward to the activity's
 * single onClick, which then branches on the view id. reset nulls the same thirteen fields, so it
 * pairs with an earlier inject on that target.
 */
package com.bratanor.xst.activity.microlesson;

import android.view.View;

import com.bratanor.xst.R;

/**
 * The target fields are assigned directly, so they must not be private in the activity.
 */
public class MicroLessonPhoneRecActivity$$ViewInjector<T extends com.bratanor.xst.activity.microlesson.MicroLessonPhoneRecActivity> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One local view is reused for every lookup, and each listener is attached to whichever
        // view was just found.
        View view;
        // findRequiredView fails with the quoted field description when the id is missing from the
        // inflated layout, so renaming or removing a layout id breaks injection at this point.
        view = finder.findRequiredView(source, R.id.fl_select_photo, "field 'flSelectPhoto'");
        target.flSelectPhoto = finder.castView(view, R.id.fl_select_photo, "field 'flSelectPhoto'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap on the button triggers one onClick.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        // Each bound button forwards to the same onClick, and the activity tells
                        // the buttons apart by their id.
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.fl_select_video, "field 'flSelectVideo'");
        target.flSelectVideo = finder.castView(view, R.id.fl_select_video, "field 'flSelectVideo'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.fl_confirm, "field 'flConfirm'");
        target.flConfirm = finder.castView(view, R.id.fl_confirm, "field 'flConfirm'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        // The two layouts, the text views and the container are only bound to fields and get no
        // click handling.
        view = finder.findRequiredView(source, R.id.ll_select_layout, "field 'llSelectLayout'");
        target.llSelectLayout = finder.castView(view, R.id.ll_select_layout, "field 'llSelectLayout'");
        view = finder.findRequiredView(source, R.id.ll_operating_layout, "field 'llOperatingLayout'");
        target.llOperatingLayout = finder.castView(view, R.id.ll_operating_layout, "field 'llOperatingLayout'");
        view = finder.findRequiredView(source, R.id.tv_select_video, "field 'tvSelectVideo'");
        target.tvSelectVideo = finder.castView(view, R.id.tv_select_video, "field 'tvSelectVideo'");
        view = finder.findRequiredView(source, R.id.tv_select_photo, "field 'tvSelectPhoto'");
        target.tvSelectPhoto = finder.castView(view, R.id.tv_select_photo, "field 'tvSelectPhoto'");
        view = finder.findRequiredView(source, R.id.fl_container, "field 'flContainer'");
        target.flContainer = finder.castView(view, R.id.fl_container, "field 'flContainer'");
        view = finder.findRequiredView(source, R.id.tv_del, "field 'tvDel'");
        target.tvDel = finder.castView(view, R.id.tv_del, "field 'tvDel'");
        // Delete is handled on the frame flDel, not on the text view tvDel inside it.
        view = finder.findRequiredView(source, R.id.fl_del, "field 'flDel'");
        target.flDel = finder.castView(view, R.id.fl_del, "field 'flDel'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
        target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
        view = finder.findRequiredView(source, R.id.tv_nextstep, "field 'tvNextstep'");
        target.tvNextstep = finder.castView(view, R.id.tv_nextstep, "field 'tvNextstep'");
        view = finder.findRequiredView(source, R.id.fl_nextstep, "field 'flNextstep'");
        target.flNextstep = finder.castView(view, R.id.fl_nextstep, "field 'flNextstep'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
    }

    /**
     * Clears every field inject set so the activity stops holding views after unbinding; the click
     * listeners remain on the views themselves.
     */
    @Override
    public void reset(T target) {
        target.flSelectPhoto = null;
        target.flSelectVideo = null;
        target.flConfirm = null;
        target.llSelectLayout = null;
        target.llOperatingLayout = null;
        target.tvSelectVideo = null;
        target.tvSelectPhoto = null;
        target.flContainer = null;
        target.tvDel = null;
        target.flDel = null;
        target.tvConfirm = null;
        target.tvNextstep = null;
        target.flNextstep = null;
    }
}
