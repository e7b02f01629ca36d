/*
 * Binds the fourteen widgets of the time-selection fragment's layout into its package-visible
 * fields and clears them again. inject looks up each view by resource id in the given source,
 * casts it to the field's declared type and assigns it. reset sets the same fields back to null,
 * and the fragment triggers it through ButterKnife.reset in onDestroyView. The quoted field names
 * only appear in the exception message when a view is absent.
 */
package com.bratanor.xst.fragment;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateAssessSelTimeFragment$$ViewInjector<T extends CreateAssessSelTimeFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so a layout lacking one of these ids makes findRequiredView
        // throw and leaves the later fields unassigned; adding or renaming an id in the layout
        // must be mirrored here.
        target.mRvDate = finder.castView(finder.findRequiredView(source, R.id.rv_date, "field 'mRvDate'"), R.id.rv_date, "field 'mRvDate'");
        target.mTvDate = finder.castView(finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'"), R.id.tv_date, "field 'mTvDate'");
        target.mBtnNext = finder.castView(finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext'"), R.id.btn_next, "field 'mBtnNext'");
        target.mTvStartTime = finder.castView(finder.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime'"), R.id.tv_start_time, "field 'mTvStartTime'");
        target.mTvEndTime = finder.castView(finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime'"), R.id.tv_end_time, "field 'mTvEndTime'");
        target.mTvJudgeEndDate = finder.castView(finder.findRequiredView(source, R.id.tv_judge_end_date, "field 'mTvJudgeEndDate'"), R.id.tv_judge_end_date, "field 'mTvJudgeEndDate'");
        target.mTvEditJudgeEndDate = finder.castView(finder.findRequiredView(source, R.id.tv_edit_judge_end_date, "field 'mTvEditJudgeEndDate'"), R.id.tv_edit_judge_end_date, "field 'mTvEditJudgeEndDate'");
        target.mIvLeft = finder.castView(finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'"), R.id.iv_left, "field 'mIvLeft'");
        target.mIvRight = finder.castView(finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight'"), R.id.iv_right, "field 'mIvRight'");
        target.ll_text_box1 = finder.castView(finder.findRequiredView(source, R.id.ll_text_box1, "field 'll_text_box1'"), R.id.ll_text_box1, "field 'll_text_box1'");
        target.rvAppointmentTop = finder.castView(finder.findRequiredView(source, R.id.rv_appointment_top, "field 'rvAppointmentTop'"), R.id.rv_appointment_top, "field 'rvAppointmentTop'");
        target.ll_text_box2 = finder.castView(finder.findRequiredView(source, R.id.ll_text_box2, "field 'll_text_box2'"), R.id.ll_text_box2, "field 'll_text_box2'");
        // The field name differs from its id here: the view with id ll_bar is stored in
        // layout_ll_bar.
        target.layout_ll_bar = finder.castView(finder.findRequiredView(source, R.id.ll_bar, "field 'layout_ll_bar'"), R.id.ll_bar, "field 'layout_ll_bar'");
        target.rvAppointment = finder.castView(finder.findRequiredView(source, R.id.rv_appointment, "field 'rvAppointment'"), R.id.rv_appointment, "field 'rvAppointment'");
    }

    @Override
    public void reset(T target) {
        // Nulling every bound field drops the view references once the view is torn down; the
        // fragment must not use these fields again until inject runs.
        target.mRvDate = null;
        target.mTvDate = null;
        target.mBtnNext = null;
        target.mTvStartTime = null;
        target.mTvEndTime = null;
        target.mTvJudgeEndDate = null;
        target.mTvEditJudgeEndDate = null;
        target.mIvLeft = null;
        target.mIvRight = null;
        target.ll_text_box1 = null;
        target.rvAppointmentTop = null;
        target.ll_text_box2 = null;
        target.layout_ll_bar = null;
        target.rvAppointment = null;
    }
}
