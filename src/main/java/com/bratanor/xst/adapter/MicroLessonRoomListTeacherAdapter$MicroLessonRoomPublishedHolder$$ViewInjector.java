/*
 * Binds the views of a published row to the fields of a MicroLessonRoomPublishedHolder, and clears
 * them again in reset. The adapter also builds this holder for its two empty-list layouts, so the
 * same fourteen lookups run against those views as well. Every lookup is optional, so an id
 * missing from a layout leaves its field null rather than throwing. The order of the lookups does
 * not matter, since each stores into its own field.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MicroLessonRoomListTeacherAdapter$MicroLessonRoomPublishedHolder$$ViewInjector<T extends MicroLessonRoomListTeacherAdapter.MicroLessonRoomPublishedHolder> implements ButterKnife.Injector<T> {
  /**
   * Runs inside BaseHolder's constructor, before MicroLessonRoomPublishedHolder's constructor
   * reads tvStatus, so tvStatus is already bound when its colors are captured.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.tv_type_desc, null);
    target.tvTypeDesc = (TextView) finder.castView(view, R.id.tv_type_desc, "field 'tvTypeDesc'");
    view = finder.findOptionalView(source, R.id.tv_seepublished_all, null);
    target.tvSeepublishedAll = (TextView) finder.castView(view, R.id.tv_seepublished_all, "field 'tvSeepublishedAll'");
    view = finder.findOptionalView(source, R.id.ll_content, null);
    target.llContent = (LinearLayout) finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findOptionalView(source, R.id.iv_video_bg, null);
    target.ivVideoBg = (ImageView) finder.castView(view, R.id.iv_video_bg, "field 'ivVideoBg'");
    view = finder.findOptionalView(source, R.id.tv_microlesson_timelength_desc, null);
    target.tvMicrolessonTimelengthDesc = (TextView) finder.castView(view, R.id.tv_microlesson_timelength_desc, "field 'tvMicrolessonTimelengthDesc'");
    view = finder.findOptionalView(source, R.id.fl_published_imgs, null);
    target.flPublishedImgs = (FrameLayout) finder.castView(view, R.id.fl_published_imgs, "field 'flPublishedImgs'");
    view = finder.findOptionalView(source, R.id.tv_published_course_name, null);
    target.tvPublishedCourseName = (TextView) finder.castView(view, R.id.tv_published_course_name, "field 'tvPublishedCourseName'");
    // tvStatus is read right after injection to keep the layout's default text colors, which
    // setPublished puts back for statuses 4 and 10.
    view = finder.findOptionalView(source, R.id.tv_status, null);
    target.tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findOptionalView(source, R.id.iv_more, null);
    target.ivMore = (ImageView) finder.castView(view, R.id.iv_more, "field 'ivMore'");
    // llMore gets the adapter's click listener and a position tag; a click on it reaches
    // onItemMore.
    view = finder.findOptionalView(source, R.id.ll_more, null);
    target.llMore = (LinearLayout) finder.castView(view, R.id.ll_more, "field 'llMore'");
    view = finder.findOptionalView(source, R.id.tv_rec_type, null);
    target.tvRecType = (TextView) finder.castView(view, R.id.tv_rec_type, "field 'tvRecType'");
    view = finder.findOptionalView(source, R.id.tv_published_see_personnum, null);
    target.tvPublishedSeePersonnum = (TextView) finder.castView(view, R.id.tv_published_see_personnum, "field 'tvPublishedSeePersonnum'");
    view = finder.findOptionalView(source, R.id.tv_published_time, null);
    target.tvPublishedTime = (TextView) finder.castView(view, R.id.tv_published_time, "field 'tvPublishedTime'");
    // llRootView is the whole-row click target; on each bind the adapter tags it with the position
    // and view type.
    view = finder.findOptionalView(source, R.id.ll_rootView, null);
    target.llRootView = (LinearLayout) finder.castView(view, R.id.ll_rootView, "field 'llRootView'");
  }

  /**
   * Clears all fourteen fields that inject set.
   */
  @Override public void reset(T target) {
    target.tvTypeDesc = null;
    target.tvSeepublishedAll = null;
    target.llContent = null;
    target.ivVideoBg = null;
    target.tvMicrolessonTimelengthDesc = null;
    target.flPublishedImgs = null;
    target.tvPublishedCourseName = null;
    target.tvStatus = null;
    target.ivMore = null;
    target.llMore = null;
    target.tvRecType = null;
    target.tvPublishedSeePersonnum = null;
    target.tvPublishedTime = null;
    target.llRootView = null;
  }
}
