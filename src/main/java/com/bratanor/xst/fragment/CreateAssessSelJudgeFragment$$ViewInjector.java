/*
 * Binds six views of CreateAssessSelJudgeFragment's layout to its fields: the button, the list,
 * the cancel text, the search field, the search bar container and the tip text. Each lookup is
 * required and cast to the field's type.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateAssessSelJudgeFragment$$ViewInjector<T extends CreateAssessSelJudgeFragment> implements butterknife.ButterKnife.Injector<T> {

    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        ((CreateAssessSelJudgeFragment) target).mBtn = finder.castView((View) finder.findRequiredView(source, R.id.btn, "field 'mBtn'"), R.id.btn, "field 'mBtn'");
        ((CreateAssessSelJudgeFragment) target).mRv = finder.castView((View) finder.findRequiredView(source, R.id.rv, "field 'mRv'"), R.id.rv, "field 'mRv'");
        ((CreateAssessSelJudgeFragment) target).mTvCancel = finder.castView((View) finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel'"), R.id.tv_cancel, "field 'mTvCancel'");
        ((CreateAssessSelJudgeFragment) target).mEtSearch = finder.castView((View) finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'"), R.id.et_search, "field 'mEtSearch'");
        ((CreateAssessSelJudgeFragment) target).mRlSearch = finder.castView((View) finder.findRequiredView(source, R.id.rl_search, "field 'mRlSearch'"), R.id.rl_search, "field 'mRlSearch'");
        ((CreateAssessSelJudgeFragment) target).mTvTip = finder.castView((View) finder.findRequiredView(source, R.id.tv, "field 'mTvTip'"), R.id.tv, "field 'mTvTip'");
    }

    /**
     * Clears all six references so none outlives the view hierarchy; inject must run again before
     * any is used.
     */
    @Override
    public void reset(T target) {
        ((CreateAssessSelJudgeFragment) target).mBtn = null;
        ((CreateAssessSelJudgeFragment) target).mRv = null;
        ((CreateAssessSelJudgeFragment) target).mTvCancel = null;
        ((CreateAssessSelJudgeFragment) target).mEtSearch = null;
        ((CreateAssessSelJudgeFragment) target).mRlSearch = null;
        ((CreateAssessSelJudgeFragment) target).mTvTip = null;
    }
}
