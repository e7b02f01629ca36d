/*
 * Binds the views of a draft row to the fields of a MicroLessonRoomDraftboxHolder, and clears them
 * again in reset. ButterKnife finds this injector by the holder's class name when BaseHolder's
 * constructor calls ButterKnife.inject. So the fields are filled before the holder's own
 * constructor body runs, and reset undoes the work by nulling the same eleven fields.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MicroLessonRoomListTeacherAdapter$MicroLessonRoomDraftboxHolder$$ViewInjector<T extends MicroLessonRoomListTeacherAdapter.MicroLessonRoomDraftboxHolder> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines looks up one id inside source, which is the inflated item view, and stores
   * the result in the matching field. The lookups are optional, so an id absent from the layout
   * leaves its field null instead of failing. castView raises an error naming the quoted field
   * only when a view is found but has another type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.tv_type_desc, null);
    target.tvTypeDesc = (TextView) finder.castView(view, R.id.tv_type_desc, "field 'tvTypeDesc'");
    view = finder.findOptionalView(source, R.id.tv_seedraftbox_all, null);
    target.tvSeedraftboxAll = (TextView) finder.castView(view, R.id.tv_seedraftbox_all, "field 'tvSeedraftboxAll'");
    view = finder.findOptionalView(source, R.id.ll_content, null);
    target.llContent = (LinearLayout) finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findOptionalView(source, R.id.iv_video_bg, null);
    target.ivVideoBg = (ImageView) finder.castView(view, R.id.iv_video_bg, "field 'ivVideoBg'");
    view = finder.findOptionalView(source, R.id.tv_time_lenth, null);
    target.tvTimeLenth = (TextView) finder.castView(view, R.id.tv_time_lenth, "field 'tvTimeLenth'");
    view = finder.findOptionalView(source, R.id.fl_published_imgs, null);
    target.flPublishedImgs = (FrameLayout) finder.castView(view, R.id.fl_published_imgs, "field 'flPublishedImgs'");
    view = finder.findOptionalView(source, R.id.tv_published_course_name, null);
    target.tvPublishedCourseName = (TextView) finder.castView(view, R.id.tv_published_course_name, "field 'tvPublishedCourseName'");
    view = finder.findOptionalView(source, R.id.tv_status, null);
    target.tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findOptionalView(source, R.id.tv_rec_type, null);
    target.tvRecType = (TextView) finder.castView(view, R.id.tv_rec_type, "field 'tvRecType'");
    view = finder.findOptionalView(source, R.id.tv_time, null);
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // The adapter attaches its click listener to this view in onCreateViewHolder and tags it on
    // every bind, so the draft layout needs this id.
    view = finder.findOptionalView(source, R.id.rl_rootView, null);
    target.rlRootView = (RelativeLayout) finder.castView(view, R.id.rl_rootView, "field 'rlRootView'");
  }

  /**
   * Nulls every field that inject set, so the holder stops referring to the row's views.
   */
  @Override public void reset(T target) {
    target.tvTypeDesc = null;
    target.tvSeedraftboxAll = null;
    target.llContent = null;
    target.ivVideoBg = null;
    target.tvTimeLenth = null;
    target.flPublishedImgs = null;
    target.tvPublishedCourseName = null;
    target.tvStatus = null;
    target.tvRecType = null;
    target.tvTime = null;
    target.rlRootView = null;
  }
}
