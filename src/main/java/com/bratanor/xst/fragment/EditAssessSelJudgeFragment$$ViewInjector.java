/*
 * Binds the views of EditAssessSelJudgeFragment by resource id, after the parent binder has bound
 * the inherited ones, and clears them on reset. Each lookup goes through findRequiredView, so a
 * layout missing any of these ids fails at bind time with the field name in the message instead of
 * leaving a null field.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class EditAssessSelJudgeFragment$$ViewInjector<T extends EditAssessSelJudgeFragment> extends CreateAssessSelJudgeFragment$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.btn, "field 'mBtn'");
        target.mBtn = finder.castView(view, R.id.btn, "field 'mBtn'");
        view = finder.findRequiredView(source, R.id.rv, "field 'mRv'");
        target.mRv = finder.castView(view, R.id.rv, "field 'mRv'");
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel'");
        target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
        target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
        view = finder.findRequiredView(source, R.id.rl_search, "field 'mRlSearch'");
        target.mRlSearch = finder.castView(view, R.id.rl_search, "field 'mRlSearch'");
        view = finder.findRequiredView(source, R.id.tv, "field 'mTvTip'");
        target.mTvTip = finder.castView(view, R.id.tv, "field 'mTvTip'");
    }

    /**
     * The parent reset runs first, then the six fields are nulled so the fragment drops its view
     * references.
     */
    @Override
    public void reset(T target) {
        super.reset(target);
        target.mBtn = null;
        target.mRv = null;
        target.mTvCancel = null;
        target.mEtSearch = null;
        target.mRlSearch = null;
        target.mTvTip = null;
    }
}
