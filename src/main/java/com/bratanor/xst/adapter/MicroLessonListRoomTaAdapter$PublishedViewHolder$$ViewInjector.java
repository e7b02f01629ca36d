/*
 * Binds the seven view fields of MicroLessonListRoomTaAdapter.PublishedViewHolder to the views
 * with matching ids in the row and clears them again. inject looks each id up in source, casts the
 * view to the field's type and assigns it to target. reset sets the same seven fields to null, so
 * the holder stops referring to the row's views.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MicroLessonListRoomTaAdapter$PublishedViewHolder$$ViewInjector<T extends MicroLessonListRoomTaAdapter.PublishedViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Every id here is required. A missing view, or one whose type does not match its field,
        // makes findRequiredView or castView throw with the quoted field name. A layout change
        // must therefore keep these ids and view types.
        target.ivVideoBg = finder.castView(finder.findRequiredView(source, R.id.iv_video_bg, "field 'ivVideoBg'"), R.id.iv_video_bg, "field 'ivVideoBg'");
        target.tvMicrolessonTimelengthDesc = finder.castView(finder.findRequiredView(source, R.id.tv_microlesson_timelength_desc, "field 'tvMicrolessonTimelengthDesc'"), R.id.tv_microlesson_timelength_desc, "field 'tvMicrolessonTimelengthDesc'");
        target.flPublishedImgs = finder.castView(finder.findRequiredView(source, R.id.fl_published_imgs, "field 'flPublishedImgs'"), R.id.fl_published_imgs, "field 'flPublishedImgs'");
        target.tvPublishedCourseName = finder.castView(finder.findRequiredView(source, R.id.tv_published_course_name, "field 'tvPublishedCourseName'"), R.id.tv_published_course_name, "field 'tvPublishedCourseName'");
        target.tvCreatebyData = finder.castView(finder.findRequiredView(source, R.id.tv_createby_data, "field 'tvCreatebyData'"), R.id.tv_createby_data, "field 'tvCreatebyData'");
        target.tvIsFree = finder.castView(finder.findRequiredView(source, R.id.tv_is_free, "field 'tvIsFree'"), R.id.tv_is_free, "field 'tvIsFree'");
        target.rlRootView = finder.castView(finder.findRequiredView(source, R.id.rl_rootView, "field 'rlRootView'"), R.id.rl_rootView, "field 'rlRootView'");
    }

    @Override
    public void reset(T target) {
        target.ivVideoBg = null;
        target.tvMicrolessonTimelengthDesc = null;
        target.flPublishedImgs = null;
        target.tvPublishedCourseName = null;
        target.tvCreatebyData = null;
        target.tvIsFree = null;
        target.rlRootView = null;
    }
}
