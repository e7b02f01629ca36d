/*
 * Binds the views of the appointment dialog's layout to its fields, and later clears them. inject
 * looks up each view by its resource id in the given source, casts it to the field's widget type
 * and stores it on the target. reset sets those same eleven fields back to null. The dialog calls
 * inject right after inflating its layout and before it uses any of these fields.
 */
package com.bratanor.xst.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.NoSlidingBookmarkSeekbar;
import com.bratanor.widget.pickerwheel.picker.LoopDateTimeRangePicker;
import com.bratanor.xst.R;

public class SelAppointmentDlg$$ViewInjector<T extends SelAppointmentDlg> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails rather than returning null when the id is missing from the
        // source, and the quoted field text goes into that error. castView likewise reports a view
        // of the wrong type, so a layout mismatch shows up here and not as a later null
        // dereference.
        view = (View) finder.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm'");
        target.mTvConfirm = (TextView) finder.castView(view, R.id.tv_confirm, "field 'mTvConfirm'");
        view = (View) finder.findRequiredView(source, R.id.tv_date_blue, "field 'mTvDateBlue'");
        target.mTvDateBlue = (TextView) finder.castView(view, R.id.tv_date_blue, "field 'mTvDateBlue'");
        view = (View) finder.findRequiredView(source, R.id.iv_sel_appointment_pre, "field 'mIvSelAppointmentPre'");
        target.mIvSelAppointmentPre = (ImageView) finder.castView(view, R.id.iv_sel_appointment_pre, "field 'mIvSelAppointmentPre'");
        view = (View) finder.findRequiredView(source, R.id.iv_sel_appointment_next, "field 'mIvSelAppointmentNext'");
        target.mIvSelAppointmentNext = (ImageView) finder.castView(view, R.id.iv_sel_appointment_next, "field 'mIvSelAppointmentNext'");
        view = (View) finder.findRequiredView(source, R.id.rv_date, "field 'mRvDate'");
        target.mRvDate = (RecyclerView) finder.castView(view, R.id.rv_date, "field 'mRvDate'");
        view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
        target.mTvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'mTvDate'");
        view = (View) finder.findRequiredView(source, R.id.picker, "field 'mPicker'");
        target.mPicker = (LoopDateTimeRangePicker) finder.castView(view, R.id.picker, "field 'mPicker'");
        // The two appointment ids are bound as NoSlidingBookmarkSeekbar, not RecyclerView, so the
        // layout must declare that widget class for them.
        view = (View) finder.findRequiredView(source, R.id.rv_appointment_top, "field 'rvAppointmentTop'");
        target.rvAppointmentTop = (NoSlidingBookmarkSeekbar) finder.castView(view, R.id.rv_appointment_top, "field 'rvAppointmentTop'");
        view = (View) finder.findRequiredView(source, R.id.rv_appointment, "field 'rvAppointment'");
        target.rvAppointment = (NoSlidingBookmarkSeekbar) finder.castView(view, R.id.rv_appointment, "field 'rvAppointment'");
        view = (View) finder.findRequiredView(source, R.id.ll_text_box1, "field 'll_text_box1'");
        target.ll_text_box1 = (RecyclerView) finder.castView(view, R.id.ll_text_box1, "field 'll_text_box1'");
        view = (View) finder.findRequiredView(source, R.id.ll_text_box2, "field 'll_text_box2'");
        target.ll_text_box2 = (RecyclerView) finder.castView(view, R.id.ll_text_box2, "field 'll_text_box2'");
    }

    @Override
    public void reset(T target) {
        // Clearing the fields drops the dialog's references to the inflated views, so the target
        // must not use them again until inject runs anew.
        target.mTvConfirm = null;
        target.mTvDateBlue = null;
        target.mIvSelAppointmentPre = null;
        target.mIvSelAppointmentNext = null;
        target.mRvDate = null;
        target.mTvDate = null;
        target.mPicker = null;
        target.rvAppointmentTop = null;
        target.rvAppointment = null;
        target.ll_text_box1 = null;
        target.ll_text_box2 = null;
    }
}
