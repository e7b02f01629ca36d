/*
 * Binds five view fields of a BottomSelectMenuDialog target to views with matching ids in source,
 * and clears them again: the list, the cancel text, the title, the close icon and the title
 * container. inject resolves every id through the finder, which fails and names the field when a
 * view is missing, and casts each view to its declared type. reset sets the same five fields to
 * null.
 */
package com.bratanor.widget.dialog;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class BottomSelectMenuDialog$$ViewInjector<T extends BottomSelectMenuDialog>
        implements ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source)
    {
        target.mLvBottomMenu = (ListView) finder.castView(finder.findRequiredView(source, R.id.lv_bottom_menu, "field 'mLvBottomMenu'"), R.id.lv_bottom_menu, "field 'mLvBottomMenu'");
        target.mTvCancel = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel'"), R.id.tv_cancel, "field 'mTvCancel'");
        target.tvTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.ivClose = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'"), R.id.iv_close, "field 'ivClose'");
        // The title container is cast to FrameLayout, so ll_title in the layout must be that type
        // or the cast fails.
        target.llTitle = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'"), R.id.ll_title, "field 'llTitle'");
    }

    @Override
    public void reset(T target)
    {
        target.mLvBottomMenu = null;
        target.mTvCancel = null;
        target.tvTitle = null;
        target.ivClose = null;
        target.llTitle = null;
    }

}
