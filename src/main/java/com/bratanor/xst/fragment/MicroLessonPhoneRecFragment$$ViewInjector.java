/*
 * Binds the seven views that MicroLessonPhoneRecFragment uses, looking each up by layout ID in the
 * source and casting it to its field type. The back button, camera switcher and record button also
 * get click listeners that forward to target.onClick, so one switch in the fragment handles all
 * three. reset clears the same seven fields. Each lookup uses findRequiredView, which throws when
 * the layout lacks that ID, so a missing view fails at injection time and not on first use.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyingmanta.flexcam.CameraGLView;
import com.bratanor.widget.BookMarkProgressWheel;
import com.bratanor.xst.R;

public class MicroLessonPhoneRecFragment$$ViewInjector<T extends MicroLessonPhoneRecFragment>
        implements ButterKnife.Injector<T> {
    /**
     * Plain views are found and cast in a single expression. Clickable ones are held in the local
     * view first so that the same object can receive a listener after assignment.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mCameraView = (CameraGLView) finder.castView((View) finder.findRequiredView(source, R.id.preView, "field 'mCameraView'"), R.id.preView, "field 'mCameraView'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.title_back, "field 'mTitleBack'");
        target.mTitleBack = (ImageButton) finder.castView(view, R.id.title_back, "field 'mTitleBack'");
        // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, so a
        // double tap on record does not start and stop a clip at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvRotationTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rotation_tip, "field 'mTvRotationTip'"), R.id.tv_rotation_tip, "field 'mTvRotationTip'");
        view = (View) finder.findRequiredView(source, R.id.record_camera_switcher, "field 'mRatationButton'");
        target.mRatationButton = (ImageButton) finder.castView(view, R.id.record_camera_switcher, "field 'mRatationButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_record, "field 'mBtnRecord'");
        target.mBtnRecord = (ImageButton) finder.castView(view, R.id.btn_record, "field 'mBtnRecord'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvRecTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rec_time, "field 'mTvRecTime'"), R.id.tv_rec_time, "field 'mTvRecTime'");
        target.mPwTime = (BookMarkProgressWheel) finder.castView((View) finder.findRequiredView(source, R.id.pw_time, "field 'mPwTime'"), R.id.pw_time, "field 'mPwTime'");
    }

    /**
     * Nulls every field that inject set, so the fragment keeps no references to views of a
     * destroyed layout.
     */
    @Override public void reset(T target) {
        target.mCameraView = null;
        target.mTitleBack = null;
        target.mTvRotationTip = null;
        target.mRatationButton = null;
        target.mBtnRecord = null;
        target.mTvRecTime = null;
        target.mPwTime = null;
    }
}
