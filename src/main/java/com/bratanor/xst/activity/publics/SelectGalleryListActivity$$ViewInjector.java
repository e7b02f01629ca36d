/*
 * Binds this activity's view fields from its layout and wires click handling for them. inject
 * looks up each required view by id in source and casts it into the matching field of target. For
 * the five text views it also attaches a debouncing listener that forwards to target.onClick.
 * reset clears the same seven fields, so the two methods must always cover the same set.
 */
package com.bratanor.xst.activity.publics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class SelectGalleryListActivity$$ViewInjector<T extends SelectGalleryListActivity> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView call passes a string naming the field, which the finder uses to report
     * an id missing from source. The listener is set on the view just looked up, so the same
     * instance is both stored in the field and made clickable.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
        target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_bar_title, "field 'tvBarTitle'");
        target.tvBarTitle = finder.castView(view, R.id.tv_bar_title, "field 'tvBarTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The list and the bottom bar are only stored, with no listener, so taps on them never
        // reach target.onClick.
        target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.rv_list, "field 'mListView'"), R.id.rv_list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.tv_left_below_see, "field 'tvLeftBelowSee'");
        target.tvLeftBelowSee = finder.castView(view, R.id.tv_left_below_see, "field 'tvLeftBelowSee'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_left_below_compression, "field 'tvLeftBelowCompression'");
        target.tvLeftBelowCompression = finder.castView(view, R.id.tv_left_below_compression, "field 'tvLeftBelowCompression'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llBelow = finder.castView((View) finder.findRequiredView(source, R.id.ll_below, "field 'llBelow'"), R.id.ll_below, "field 'llBelow'");
    }

    /**
     * Nulls every field that inject set, so the target keeps no view references after unbinding.
     * Listeners already attached stay on the views themselves.
     */
    @Override public void reset(T target) {
        target.tvLeft = null;
        target.tvBarTitle = null;
        target.tvRight = null;
        target.mListView = null;
        target.tvLeftBelowSee = null;
        target.tvLeftBelowCompression = null;
        target.llBelow = null;
    }
}
