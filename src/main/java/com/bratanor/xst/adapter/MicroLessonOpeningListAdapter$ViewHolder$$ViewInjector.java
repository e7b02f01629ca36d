/*
 * Binds the six view fields of MicroLessonOpeningListAdapter.ViewHolder to views found by id in
 * the row, and nulls them all in reset. Five lookups go through castView, which checks each found
 * view against its field's type; errors name the quoted field.
 */
package com.bratanor.xst.adapter;

import android.support.v4.widget.Space;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MicroLessonOpeningListAdapter$ViewHolder$$ViewInjector<T extends MicroLessonOpeningListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.ivItemDlgMicrolessonOpening = finder.castView(finder.findRequiredView(source, R.id.iv_item_dlg_microlesson_opening, "field 'ivItemDlgMicrolessonOpening'"), R.id.iv_item_dlg_microlesson_opening, "field 'ivItemDlgMicrolessonOpening'");
        target.flContent = finder.castView(finder.findRequiredView(source, R.id.fl_content, "field 'flContent'"), R.id.fl_content, "field 'flContent'");
        target.tvItemDlgMicrolessonOpeningname = finder.castView(finder.findRequiredView(source, R.id.tv_item_dlg_microlesson_openingname, "field 'tvItemDlgMicrolessonOpeningname'"), R.id.tv_item_dlg_microlesson_openingname, "field 'tvItemDlgMicrolessonOpeningname'");
        target.llRootView = finder.castView(finder.findRequiredView(source, R.id.ll_rootView, "field 'llRootView'"), R.id.ll_rootView, "field 'llRootView'");
        target.space =  finder.castView(finder.findRequiredView(source, R.id.space, "field 'space'"), R.id.space, "field 'space'");
        // v_shadown is declared as a plain View, so the found view is cast directly instead of
        // through castView; like the others it must exist, or findRequiredView throws.
        target. v_shadown = (View) finder.findRequiredView(source, R.id.v_shadown, "field 'v_shadown'");
    }

    @Override
    public void reset(T target) {
        target.ivItemDlgMicrolessonOpening = null;
        target.flContent = null;
        target.tvItemDlgMicrolessonOpeningname = null;
        target.llRootView = null;
        target.space = null;
        target.v_shadown = null;
    }
}
