/*
 * Binds the eight view fields of a MicroLessonListAdapter.ViewHolder to views found by id in a
 * row, and clears them again. inject looks up each id in source through the finder, casts the view
 * to the field's declared type and stores it on target. reset sets each of those same fields back
 * to null, so the holder no longer keeps the row's views. The holder's constructor calls
 * ButterKnife.inject, which finds this injector by the holder's class.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MicroLessonListAdapter$ViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.MicroLessonListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from the layout, and castView throws when
        // the view is of another type; the quoted field name is what either error reports.
        target.ivItemHybrid = finder.castView(finder.findRequiredView(source, R.id.iv_item_hybrid, "field 'ivItemHybrid'"), R.id.iv_item_hybrid, "field 'ivItemHybrid'");
        target.tvItemHybridCoursename = finder.castView(finder.findRequiredView(source, R.id.tv_item_hybrid_coursename, "field 'tvItemHybridCoursename'"), R.id.tv_item_hybrid_coursename, "field 'tvItemHybridCoursename'");
        target.tvClass = finder.castView(finder.findRequiredView(source, R.id.tv_item_class, "field 'tvClass'"), R.id.tv_item_class, "field 'tvClass'");
        target.tvSeePerson = finder.castView(finder.findRequiredView(source, R.id.tv_see_person, "field 'tvSeePerson'"), R.id.tv_see_person, "field 'tvSeePerson'");
        target.tvSourceLength = finder.castView(finder.findRequiredView(source, R.id.tv_source_length, "field 'tvSourceLength'"), R.id.tv_source_length, "field 'tvSourceLength'");
        target.tvItemHybridTerachername = finder.castView(finder.findRequiredView(source, R.id.tv_item_hybrid_terachername, "field 'tvItemHybridTerachername'"), R.id.tv_item_hybrid_terachername, "field 'tvItemHybridTerachername'");
        target.llRootView = finder.castView(finder.findRequiredView(source, R.id.ll_rootView, "field 'llRootView'"), R.id.ll_rootView, "field 'llRootView'");
        target.fl_content = finder.castView(finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'"), R.id.fl_content, "field 'fl_content'");
    }

    @Override
    public void reset(T target) {
        target.ivItemHybrid = null;
        target.tvItemHybridCoursename = null;
        target.tvClass = null;
        target.tvSeePerson = null;
        target.tvSourceLength = null;
        target.tvItemHybridTerachername = null;
        target.llRootView = null;
        target.fl_content = null;
    }
}
