/*
 * Fills the view fields of the comment-row holder from an inflated row by resource id, and clears
 * them again. inject looks up each of the five views as required, so a row layout that lacks any
 * of the ids fails here rather than later. It then casts each view to the field's widget type, and
 * reset undoes the assignments.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class AssessEndNodeCommentAdapter$ViewHolder$$ViewInjector<T extends AssessEndNodeCommentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each field takes two calls: find the required view, then cast it. The quoted field name only
     * labels the error raised when either step fails.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_classcommentnode_time, "field \'tv_classcommentnode_time\'");
        target.tv_classcommentnode_time = (TextView) finder.castView(view, R.id.tv_classcommentnode_time, "field \'tv_classcommentnode_time\'");
        view = (View) finder.findRequiredView(source, R.id.tv_classcommentnode_content, "field \'tv_classcommentnode_content\'");
        target.tv_classcommentnode_content = (TextView) finder.castView(view, R.id.tv_classcommentnode_content, "field \'tv_classcommentnode_content\'");
        view = (View) finder.findRequiredView(source, R.id.iv_classcommentnode_del, "field \'iv_classcommentnode_del\'");
        target.iv_classcommentnode_del = (ImageView) finder.castView(view, R.id.iv_classcommentnode_del, "field \'iv_classcommentnode_del\'");
        view = (View) finder.findRequiredView(source, R.id.iv_classcommentnode_change, "field \'iv_classcommentnode_change\'");
        target.iv_classcommentnode_change = (ImageView) finder.castView(view, R.id.iv_classcommentnode_change, "field \'iv_classcommentnode_change\'");
        view = (View) finder.findRequiredView(source, R.id.ll_rootView, "field \'llRootView\'");
        target.llRootView = (LinearLayout) finder.castView(view, R.id.ll_rootView, "field \'llRootView\'");
    }

    /**
     * Nulls the same five fields that inject set, so the holder no longer keeps the row's views.
     */
    @Override public void reset(T target) {
        target.tv_classcommentnode_time = null;
        target.tv_classcommentnode_content = null;
        target.iv_classcommentnode_del = null;
        target.iv_classcommentnode_change = null;
        target.llRootView = null;
    }
}
