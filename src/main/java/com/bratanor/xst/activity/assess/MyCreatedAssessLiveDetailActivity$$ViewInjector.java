/*
 * Binds the activity's text views, share button and video player by resource id into the target's
 * fields, and sends the share button's clicks to the target's onClick. inject has to run before
 * the activity reads any of these fields. reset clears the same fields afterwards.
 */
package com.bratanor.xst.activity.assess;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;
import com.bratanor.ygbase.view.MNPlayer;

public class MyCreatedAssessLiveDetailActivity$$ViewInjector<T extends MyCreatedAssessLiveDetailActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each field needs two steps: findRequiredView
        // throws if the id is absent from the source, and castView then checks the type. The
        // quoted text names the field in the error message.
        View view;
        view = finder.findRequiredView(source, R.id.tv_item_classcomment_classname, "field 'tvItemClasscommentClassname'");
        target.tvItemClasscommentClassname = (TextView) finder.castView(view, R.id.tv_item_classcomment_classname, "field 'tvItemClasscommentClassname'");
        view = finder.findRequiredView(source, R.id.tv_item_classcomment_teacher, "field 'tvItemClasscommentTeacher'");
        target.tvItemClasscommentTeacher = (TextView) finder.castView(view, R.id.tv_item_classcomment_teacher, "field 'tvItemClasscommentTeacher'");
        view = finder.findRequiredView(source, R.id.tv_item_classcomment_time, "field 'tvItemClasscommentTime'");
        target.tvItemClasscommentTime = (TextView) finder.castView(view, R.id.tv_item_classcomment_time, "field 'tvItemClasscommentTime'");
        view = finder.findRequiredView(source, R.id.tv_item_classcomment_group, "field 'tvItemClasscommentGroup'");
        target.tvItemClasscommentGroup = (TextView) finder.castView(view, R.id.tv_item_classcomment_group, "field 'tvItemClasscommentGroup'");
        view = finder.findRequiredView(source, R.id.tv_item_classcomment_end_time, "field 'tvItemClasscommentEndTime'");
        target.tvItemClasscommentEndTime = (TextView) finder.castView(view, R.id.tv_item_classcomment_end_time, "field 'tvItemClasscommentEndTime'");
        // This description names both the field and the method because this one view backs the
        // button field and the click binding.
        view = finder.findRequiredView(source, R.id.bt_classevaluation_live_share, "field 'btClassevaluationLiveShare' and method 'onClick'");
        target.btClassevaluationLiveShare = (AppCompatButton) finder.castView(view, R.id.bt_classevaluation_live_share, "field 'btClassevaluationLiveShare'");
        // The debouncing listener ignores a click that comes right after another, so rapid taps
        // run target.onClick only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.video_player, "field 'videoPlayer'");
        target.videoPlayer = (MNPlayer) finder.castView(view, R.id.video_player, "field 'videoPlayer'");
    }

    @Override
    public void reset(T target) {
        // Nulls the same seven fields that inject sets. The click listener on the button is left
        // in place.
        target.tvItemClasscommentClassname = null;
        target.tvItemClasscommentTeacher = null;
        target.tvItemClasscommentTime = null;
        target.tvItemClasscommentGroup = null;
        target.tvItemClasscommentEndTime = null;
        target.btClassevaluationLiveShare = null;
        target.videoPlayer = null;
    }
}
