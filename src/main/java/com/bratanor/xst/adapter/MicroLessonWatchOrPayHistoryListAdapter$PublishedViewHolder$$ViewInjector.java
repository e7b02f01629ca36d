/*
 * Binds each view of a paid-history item to its holder field and later clears them again. inject
 * finds every id inside the source view, casts it to the field's declared type and stores it;
 * reset nulls the same twelve fields. It matches the watch-history binding except for the progress
 * bar, which this holder does not declare.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

/**
 * The type bound lets the cast results be assigned directly to the holder's package-private
 * fields.
 */
public class MicroLessonWatchOrPayHistoryListAdapter$PublishedViewHolder$$ViewInjector<T extends MicroLessonWatchOrPayHistoryListAdapter.PublishedViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup is required: an id missing from the paid-history item layout makes binding
        // fail, and the quoted field name appears in that failure.
        view = finder.findRequiredView(source, R.id.iv_video_bg, "field 'ivVideoBg'");
        target.ivVideoBg = finder.castView(view, R.id.iv_video_bg, "field 'ivVideoBg'");
        view = finder.findRequiredView(source, R.id.iv_microlesson_generateing, "field 'ivMicrolessonGenerateing'");
        target.ivMicrolessonGenerateing = finder.castView(view, R.id.iv_microlesson_generateing, "field 'ivMicrolessonGenerateing'");
        view = finder.findRequiredView(source, R.id.tv_microlesson_desc, "field 'tvMicrolessonDesc'");
        target.tvMicrolessonDesc = finder.castView(view, R.id.tv_microlesson_desc, "field 'tvMicrolessonDesc'");
        view = finder.findRequiredView(source, R.id.tv_microlesson_timelength_desc, "field 'tvMicrolessonTimelengthDesc'");
        target.tvMicrolessonTimelengthDesc = finder.castView(view, R.id.tv_microlesson_timelength_desc, "field 'tvMicrolessonTimelengthDesc'");
        view = finder.findRequiredView(source, R.id.fl_imgs, "field 'flImgs'");
        target.flImgs = finder.castView(view, R.id.fl_imgs, "field 'flImgs'");
        view = finder.findRequiredView(source, R.id.tv_course_name, "field 'tvCourseName'");
        target.tvCourseName = finder.castView(view, R.id.tv_course_name, "field 'tvCourseName'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.iv_data_null, "field 'ivDataNull'");
        target.ivDataNull = finder.castView(view, R.id.iv_data_null, "field 'ivDataNull'");
        view = finder.findRequiredView(source, R.id.tv_data_null, "field 'tvDataNull'");
        target.tvDataNull = finder.castView(view, R.id.tv_data_null, "field 'tvDataNull'");
        view = finder.findRequiredView(source, R.id.ll_data_null, "field 'llDataNull'");
        target.llDataNull = finder.castView(view, R.id.ll_data_null, "field 'llDataNull'");
        // The adapter tags this root with the row position and sets the click listener on it, so
        // item taps depend on this binding.
        view = finder.findRequiredView(source, R.id.rl_rootView, "field 'rl_rootView'");
        target.rl_rootView = finder.castView(view, R.id.rl_rootView, "field 'rl_rootView'");
    }

    /**
     * Uses the same fields as inject, in the same order; add or remove a view in both places
     * together.
     */
    @Override public void reset(T target) {
        target.ivVideoBg = null;
        target.ivMicrolessonGenerateing = null;
        target.tvMicrolessonDesc = null;
        target.tvMicrolessonTimelengthDesc = null;
        target.flImgs = null;
        target.tvCourseName = null;
        target.tvPrice = null;
        target.tvTime = null;
        target.ivDataNull = null;
        target.tvDataNull = null;
        target.llDataNull = null;
        target.rl_rootView = null;
    }
}
