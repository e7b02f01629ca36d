/*
 * Binds the two header text views of GoAssessDetailActivity, the class name and the teacher line,
 * after the parent injector's own binding has run. inject looks each view up by id in the source
 * as a required view, and reset calls the parent reset and then nulls both fields so the views can
 * be released.
 */
package com.bratanor.xst.activity.assess;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.MNPlayerViewPagerBaseActivity$$ViewInjector;

public class GoAssessDetailActivity$$ViewInjector<T extends GoAssessDetailActivity> extends MNPlayerViewPagerBaseActivity$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);
        target.mTvAssessClsName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_assess_cls_name, "field 'mTvAssessClsName'"), R.id.tv_assess_cls_name, "field 'mTvAssessClsName'");
        target.mTvAssessTch = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_assess_tch, "field 'mTvAssessTch'"), R.id.tv_assess_tch, "field 'mTvAssessTch'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);
        target.mTvAssessClsName = null;
        target.mTvAssessTch = null;
    }
}
