/*
 * Binds tvData and tvDesc of MicroLessonListRoomMenuAdapter.PublishedViewHolder to the tv_data and
 * tv_desc views of a menu row, throwing with the field's name when either is missing; reset nulls
 * both fields.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MicroLessonListRoomMenuAdapter$PublishedViewHolder$$ViewInjector<T extends MicroLessonListRoomMenuAdapter.PublishedViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvData = finder.castView(finder.findRequiredView(source, R.id.tv_data, "field 'tvData'"), R.id.tv_data, "field 'tvData'");
        target.tvDesc = finder.castView(finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'"), R.id.tv_desc, "field 'tvDesc'");
    }

    @Override
    public void reset(T target) {
        target.tvData = null;
        target.tvDesc = null;
    }
}
