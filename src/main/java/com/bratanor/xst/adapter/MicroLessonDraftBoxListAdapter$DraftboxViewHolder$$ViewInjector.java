/*
 * Binds seven views of a draft-box row to the matching fields of a DraftboxViewHolder through
 * ButterKnife's Finder, and reset nulls the same fields so the holder stops holding those views.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MicroLessonDraftBoxListAdapter$DraftboxViewHolder$$ViewInjector<T extends MicroLessonDraftBoxListAdapter.DraftboxViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each pair of lines finds the view by id in source and then casts it to the field's type. The
    // quoted field name goes into the error raised when the id is absent or the type does not
    // match.
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_rec_type, "field 'tvRecType'");
    target.tvRecType = finder.castView(view, R.id.tv_rec_type, "field 'tvRecType'");
    view = finder.findRequiredView(source, R.id.tv_time_lenth, "field 'tvTimeLenth'");
    target.tvTimeLenth = finder.castView(view, R.id.tv_time_lenth, "field 'tvTimeLenth'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.rl_rootView, "field 'rlRootView'");
    target.rlRootView = finder.castView(view, R.id.rl_rootView, "field 'rlRootView'");
    // The course-name id tv_published_course_name is bound to tvCourseName in this holder.
    view = finder.findRequiredView(source, R.id.tv_published_course_name, "field 'tvCourseName'");
    target.tvCourseName = finder.castView(view, R.id.tv_published_course_name, "field 'tvCourseName'");
    view = finder.findRequiredView(source, R.id.iv_video_bg, "field 'ivVideoBg'");
    target.ivVideoBg = finder.castView(view, R.id.iv_video_bg, "field 'ivVideoBg'");
  }

  @Override
  public void reset(T target) {
    // Clears the same seven fields that inject fills.
    target.tvTime = null;
    target.tvRecType = null;
    target.tvTimeLenth = null;
    target.tvStatus = null;
    target.rlRootView = null;
    target.tvCourseName = null;
    target.ivVideoBg = null;
  }
}
