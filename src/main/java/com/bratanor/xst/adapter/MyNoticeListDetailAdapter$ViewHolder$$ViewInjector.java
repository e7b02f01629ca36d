/*
 * Binds the seven row widgets of MyNoticeListDetailAdapter.ViewHolder to views inside an inflated
 * row, and clears them again. ButterKnife.inject in the holder's constructor reaches inject here
 * with the row view as source. Each id is looked up through the finder and cast to the declared
 * type of the target field.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyNoticeListDetailAdapter$ViewHolder$$ViewInjector<T extends MyNoticeListDetailAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required. A row layout that lacks any of these ids fails here, with the
     * quoted field name in the message, instead of leaving a null field for the adapter to hit
     * later.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_content1, "field 'tvContent1'");
        target.tvContent1 = finder.castView(view, R.id.tv_content1, "field 'tvContent1'");
        view = finder.findRequiredView(source, R.id.tv_content2, "field 'tvContent2'");
        target.tvContent2 = finder.castView(view, R.id.tv_content2, "field 'tvContent2'");
        view = finder.findRequiredView(source, R.id.tv_content3, "field 'tvContent3'");
        target.tvContent3 = finder.castView(view, R.id.tv_content3, "field 'tvContent3'");
        view = finder.findRequiredView(source, R.id.tv_right_top, "field 'tvRightTop'");
        target.tvRightTop = finder.castView(view, R.id.tv_right_top, "field 'tvRightTop'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
        target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
        view = finder.findRequiredView(source, R.id.ll_rootView, "field 'llRootView'");
        target.llRootView = finder.castView(view, R.id.ll_rootView, "field 'llRootView'");
    }

    /**
     * Nulls the same seven fields that inject fills, so the holder drops its view references. Any
     * field added to inject needs a matching line here.
     */
    @Override public void reset(T target) {
        target.tvTitle = null;
        target.tvContent1 = null;
        target.tvContent2 = null;
        target.tvContent3 = null;
        target.tvRightTop = null;
        target.tv_right = null;
        target.llRootView = null;
    }
}
