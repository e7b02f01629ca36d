/*
 * Binds the edit time-selection fragment's views with ButterKnife. inject first lets the parent
 * injector bind its fields, then looks up each required view by resource id and casts it into the
 * matching field of the target. reset follows the same order: the parent's reset runs first, then
 * every field set here is nulled.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class EditAssessSelTimeFragment$$ViewInjector<T extends com.bratanor.xst.fragment.EditAssessSelTimeFragment>
    extends com.bratanor.xst.fragment.CreateAssessSelTimeFragment$$ViewInjector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        super.inject(finder, target, source);

        View view;
        // findRequiredView throws when the id is absent from the source, and the quoted field name
        // is used only in that error message, so a layout missing any of these ids fails at
        // injection rather than later.
        view = finder.findRequiredView(source, R.id.rv_date, "field 'mRvDate'");
        target.mRvDate = finder.castView(view, R.id.rv_date, "field 'mRvDate'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
        target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
        view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext'");
        target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
        view = finder.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime'");
        target.mTvStartTime = finder.castView(view, R.id.tv_start_time, "field 'mTvStartTime'");
        view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime'");
        target.mTvEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTvEndTime'");
        view = finder.findRequiredView(source, R.id.tv_judge_end_date, "field 'mTvJudgeEndDate'");
        target.mTvJudgeEndDate = finder.castView(view, R.id.tv_judge_end_date, "field 'mTvJudgeEndDate'");
        view = finder.findRequiredView(source, R.id.tv_edit_judge_end_date, "field 'mTvEditJudgeEndDate'");
        target.mTvEditJudgeEndDate = finder.castView(view, R.id.tv_edit_judge_end_date, "field 'mTvEditJudgeEndDate'");
        view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
        target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'");
        target.mIvRight = finder.castView(view, R.id.iv_right, "field 'mIvRight'");
    }

    @Override
    public void reset(T target)
    {
        super.reset(target);

        // Nulling these fields drops the references to views of a layout that is being torn down;
        // each field assigned in inject is cleared here.
        target.mRvDate = null;
        target.mTvDate = null;
        target.mBtnNext = null;
        target.mTvStartTime = null;
        target.mTvEndTime = null;
        target.mTvJudgeEndDate = null;
        target.mTvEditJudgeEndDate = null;
        target.mIvLeft = null;
        target.mIvRight = null;
    }
}
