/*
 * Binds the submit fragment's five widgets from the layout to their fields, and clears them again.
 * inject looks up each view by id, fails if the view is absent, and casts it to the field's type;
 * reset sets the same five fields back to null.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateAssessSubmitFragment$$ViewInjector<T extends CreateAssessSubmitFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so a layout missing one of these ids fails here, and the quoted
        // field name is what the failure message reports.
        target.mBtnSubmit = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'"), R.id.btn_submit, "field 'mBtnSubmit'");
        target.mTvClass = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_class, "field 'mTvClass'"), R.id.tv_class, "field 'mTvClass'");
        target.mTvTch = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tch, "field 'mTvTch'"), R.id.tv_tch, "field 'mTvTch'");
        target.mTvJudge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_judge, "field 'mTvJudge'"), R.id.tv_judge, "field 'mTvJudge'");
        target.mTvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
    }

    @Override
    public void reset(T target) {
        target.mBtnSubmit = null;
        target.mTvClass = null;
        target.mTvTch = null;
        target.mTvJudge = null;
        target.mTvTime = null;
    }
}
