/*
 * Binds the cutting screen's widgets into MicroLessonCuttingActivity fields and wires their taps,
 * on top of the base player screen's binding. inject looks up each id in source through the
 * ButterKnife finder, casts it into the matching field, and gives the pause, cutting, preview,
 * confirm and operate controls a debouncing listener that forwards to target.onClick. reset nulls
 * the same fields.
 */
package com.bratanor.xst.activity.microlesson;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.MNPlayerContentBaseActivity$$ViewInjector;

/**
 * The type parameter lets this binder serve the activity or a subclass, while the base binder
 * handles the inherited fields.
 */
public class MicroLessonCuttingActivity$$ViewInjector<T extends MicroLessonCuttingActivity> extends MNPlayerContentBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Inherited fields are bound first by the base injector, with the same finder and source.
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // every view bound this way must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.sb, "field 'mSb'");
    target.mSb = finder.castView(view, R.id.sb, "field 'mSb'");
    view = finder.findRequiredView(source, R.id.tv_speed, "field 'tvSpeed'");
    target.tvSpeed = finder.castView(view, R.id.tv_speed, "field 'tvSpeed'");
    view = finder.findRequiredView(source, R.id.iv_rec_play, "field 'ivRecPlay'");
    target.ivRecPlay = finder.castView(view, R.id.iv_rec_play, "field 'ivRecPlay'");
    view = finder.findRequiredView(source, R.id.tv_pause, "field 'tvPause'");
    target.tvPause = finder.castView(view, R.id.tv_pause, "field 'tvPause'");
    view = finder.findRequiredView(source, R.id.ll_pause, "field 'llPause'");
    target.llPause = finder.castView(view, R.id.ll_pause, "field 'llPause'");
    // All listeners end in the single target.onClick, where a switch on the view id picks the
    // action. The debouncing base class drops taps that come in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_rewind, "field 'tvRewind'");
    target.tvRewind = finder.castView(view, R.id.tv_rewind, "field 'tvRewind'");
    view = finder.findRequiredView(source, R.id.iv_cutting, "field 'ivCutting'");
    target.ivCutting = finder.castView(view, R.id.iv_cutting, "field 'ivCutting'");
    view = finder.findRequiredView(source, R.id.tv_cutting, "field 'tvCutting'");
    target.tvCutting = finder.castView(view, R.id.tv_cutting, "field 'tvCutting'");
    view = finder.findRequiredView(source, R.id.ll_cutting, "field 'llCutting'");
    target.llCutting = finder.castView(view, R.id.ll_cutting, "field 'llCutting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_operate, "field 'llOperate'");
    target.llOperate = finder.castView(view, R.id.ll_operate, "field 'llOperate'");
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
    target.rvContent = finder.castView(view, R.id.rv_content, "field 'rvContent'");
    view = finder.findRequiredView(source, R.id.bt_see, "field 'btSee'");
    target.btSee = finder.castView(view, R.id.bt_see, "field 'btSee'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_ok, "field 'btOk'");
    target.btOk = finder.castView(view, R.id.bt_ok, "field 'btOk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // bt_operate is optional. When the layout lacks it, no listener is attached, and because it is
    // never stored in a field, reset has nothing to clear for it.
    view = finder.findOptionalView(source, R.id.bt_operate, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    }
  }

  @Override public void reset(T target) {
    // Only the fields bound here are nulled; the listeners stay on the views.
    super.reset(target);

    target.mSb = null;
    target.tvSpeed = null;
    target.ivRecPlay = null;
    target.tvPause = null;
    target.llPause = null;
    target.tvRewind = null;
    target.ivCutting = null;
    target.tvCutting = null;
    target.llCutting = null;
    target.llOperate = null;
    target.rvContent = null;
    target.btSee = null;
    target.btOk = null;
  }
}
