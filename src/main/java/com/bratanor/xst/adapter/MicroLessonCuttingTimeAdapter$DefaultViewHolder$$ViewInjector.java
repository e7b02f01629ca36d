/*
 * Binds the eight views of a cutting-time row to the fields of a
 * MicroLessonCuttingTimeAdapter.DefaultViewHolder, and clears them again. inject looks up each id
 * in source through the ButterKnife finder and casts the view to the field's declared type. reset
 * nulls the same eight fields.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.SwipeMenuLayout;
import com.bratanor.xst.R;

public class MicroLessonCuttingTimeAdapter$DefaultViewHolder$$ViewInjector<T extends MicroLessonCuttingTimeAdapter.DefaultViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each lookup passes a description such as "field 'msgNewIcon'". It names the field in the
     * error findRequiredView raises when the id is absent from the inflated layout. castView then
     * casts to the type the target field declares, so a layout view whose class differs from the
     * DefaultViewHolder field fails at this point rather than later.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.msg_new_icon, "field 'msgNewIcon'");
        target.msgNewIcon = finder.castView(view, R.id.msg_new_icon, "field 'msgNewIcon'");
        view = finder.findRequiredView(source, R.id.msg_new_preview, "field 'msgNewPreview'");
        target.msgNewPreview = finder.castView(view, R.id.msg_new_preview, "field 'msgNewPreview'");
        view = finder.findRequiredView(source, R.id.tv_mess_list_affirm, "field 'tvMessListAffirm'");
        target.tvMessListAffirm = finder.castView(view, R.id.tv_mess_list_affirm, "field 'tvMessListAffirm'");
        view = finder.findRequiredView(source, R.id.tv_cutting_time, "field 'tvCuttingTime'");
        target.tvCuttingTime = finder.castView(view, R.id.tv_cutting_time, "field 'tvCuttingTime'");
        view = finder.findRequiredView(source, R.id.sm_menu, "field 'smMenu'");
        target.smMenu = finder.castView(view, R.id.sm_menu, "field 'smMenu'");
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
        target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
        view = finder.findRequiredView(source, R.id.ll_rootView, "field 'll_rootView'");
        target.ll_rootView = finder.castView(view, R.id.ll_rootView, "field 'll_rootView'");
        view = finder.findRequiredView(source, R.id.rl_rootView, "field 'rl_rootView'");
        target.rl_rootView = finder.castView(view, R.id.rl_rootView, "field 'rl_rootView'");
    }

    /**
     * Nulls every field that inject set, in the same order. After this the holder keeps no
     * reference to the row's views.
     */
    @Override public void reset(T target) {
        target.msgNewIcon = null;
        target.msgNewPreview = null;
        target.tvMessListAffirm = null;
        target.tvCuttingTime = null;
        target.smMenu = null;
        target.tvDelete = null;
        target.ll_rootView = null;
        target.rl_rootView = null;
    }
}
