/*
 * Binds the permission row, its label, the category tag row and the tag flow layout of
 * PublishMienBaseFragment by id; subclass injectors call this first.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.flowLayout.FlowLayout;
import com.bratanor.xst.R;

public class PublishMienBaseFragment$$ViewInjector<T extends PublishMienBaseFragment> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with the quoted field name if an id is absent, so any layout used by
     * a subclass must contain all four views.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_permission, "field 'mLlPermission'");
        target.mLlPermission = (LinearLayout) finder.castView(view, R.id.ll_permission, "field 'mLlPermission'");
        view = finder.findRequiredView(source, R.id.tv_permission, "field 'mTvPermission'");
        target.mTvPermission = (TextView) finder.castView(view, R.id.tv_permission, "field 'mTvPermission'");
        view = finder.findRequiredView(source, R.id.ll_which_category_tag, "field 'mLlCategoryTag'");
        target.mLlCategoryTag = (LinearLayout) finder.castView(view, R.id.ll_which_category_tag, "field 'mLlCategoryTag'");
        view = finder.findRequiredView(source, R.id.fl_category_tag, "field 'mFlCategoryTag'");
        target.mFlCategoryTag = (FlowLayout) finder.castView(view, R.id.fl_category_tag, "field 'mFlCategoryTag'");
    }

    /**
     * Clears the four bound fields so the fragment drops its views after they are destroyed.
     */
    @Override public void reset(T target) {
        target.mLlPermission = null;
        target.mTvPermission = null;
        target.mLlCategoryTag = null;
        target.mFlCategoryTag = null;
    }
}
