/*
 * Binds five views of CreateMicroLessonActivity by resource id into its package-visible fields and
 * attaches a click listener to each one, so every click reaches the activity's single onClick
 * method. Butter Knife calls inject when the activity binds its layout, and reset when it unbinds.
 */
package com.bratanor.xst.activity.microlesson;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;

public class CreateMicroLessonActivity$$ViewInjector<T extends CreateMicroLessonActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, and the quoted field name
    // appears in that error.
    view = finder.findRequiredView(source, R.id.tv_camera, "field 'tvCamera'");
    target.tvCamera = finder.castView(view, R.id.tv_camera, "field 'tvCamera'");
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // handled, so one quick double tap cannot launch two screens.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          // All five listeners send their clicks to the same target.onClick, which tells the views
          // apart by v.getId().
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_other_device, "field 'tvOtherDevice'");
    target.tvOtherDevice = finder.castView(view, R.id.tv_other_device, "field 'tvOtherDevice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_camera_cutting, "field 'tvCameraCutting'");
    target.tvCameraCutting = finder.castView(view, R.id.tv_camera_cutting, "field 'tvCameraCutting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The cancel control is bound as a Button, unlike the four TextView options above it.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel'");
    target.mBtnCancel = finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override public void reset(T target) {
    // Clearing the fields stops the activity from holding on to views after it unbinds.
    target.tvCamera = null;
    target.tvPhone = null;
    target.tvOtherDevice = null;
    target.tvCameraCutting = null;
    target.mBtnCancel = null;
  }
}
