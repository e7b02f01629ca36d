/*
 * Binds eleven views of a published-lesson row to the matching fields of a PublishedViewHolder
 * through ButterKnife's Finder, and reset nulls those same eleven fields. The holder's constructor
 * reads tvStatus right after this binding runs, so that id must be present in the layout.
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

public class MicroLessonDraftBoxListAdapter$PublishedViewHolder$$ViewInjector<T extends MicroLessonDraftBoxListAdapter.PublishedViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Every view is required. A missing id, or a view of another type, stops inject with an error
    // that names the field in the quoted description, so any layout used with this holder must
    // contain all eleven ids.
    View view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.iv_video_bg, "field 'ivVideoBg'");
    target.ivVideoBg = finder.castView(view, R.id.iv_video_bg, "field 'ivVideoBg'");
    view = finder.findRequiredView(source, R.id.tv_microlesson_timelength_desc, "field 'tvMicrolessonTimelengthDesc'");
    target.tvMicrolessonTimelengthDesc = finder.castView(view, R.id.tv_microlesson_timelength_desc, "field 'tvMicrolessonTimelengthDesc'");
    view = finder.findRequiredView(source, R.id.fl_published_imgs, "field 'flPublishedImgs'");
    target.flPublishedImgs = finder.castView(view, R.id.fl_published_imgs, "field 'flPublishedImgs'");
    view = finder.findRequiredView(source, R.id.tv_published_course_name, "field 'tvPublishedCourseName'");
    target.tvPublishedCourseName = finder.castView(view, R.id.tv_published_course_name, "field 'tvPublishedCourseName'");
    // Both iv_more and ll_more are bound, but the adapter attaches its more-action listener to
    // ll_more only.
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    view = finder.findRequiredView(source, R.id.ll_more, "field 'llMore'");
    target.llMore = finder.castView(view, R.id.ll_more, "field 'llMore'");
    view = finder.findRequiredView(source, R.id.tv_published_time, "field 'tvPublishedTime'");
    target.tvPublishedTime = finder.castView(view, R.id.tv_published_time, "field 'tvPublishedTime'");
    view = finder.findRequiredView(source, R.id.tv_published_see_personnum, "field 'tvPublishedSeePersonnum'");
    target.tvPublishedSeePersonnum = finder.castView(view, R.id.tv_published_see_personnum, "field 'tvPublishedSeePersonnum'");
    // rl_rootView is the row container that later carries the position, record type and status
    // tags that the adapter's click handler reads.
    view = finder.findRequiredView(source, R.id.rl_rootView, "field 'rlRootView'");
    target.rlRootView = finder.castView(view, R.id.rl_rootView, "field 'rlRootView'");
    view = finder.findRequiredView(source, R.id.tv_rec_type, "field 'tvRecType'");
    target.tvRecType = finder.castView(view, R.id.tv_rec_type, "field 'tvRecType'");
  }

  @Override
  public void reset(T target) {
    // Nulls exactly the fields inject assigned, so the views are no longer kept alive through the
    // holder once it is reset.
    target.tvStatus = null;
    target.ivVideoBg = null;
    target.tvMicrolessonTimelengthDesc = null;
    target.flPublishedImgs = null;
    target.tvPublishedCourseName = null;
    target.ivMore = null;
    target.llMore = null;
    target.tvPublishedTime = null;
    target.tvPublishedSeePersonnum = null;
    target.rlRootView = null;
    target.tvRecType = null;
  }
}
