/*
 * Binds seven view fields of a SwitchSelectMenuDialog target to views with matching ids in source,
 * and clears them again: the list, the title, the close icon, the title container, the SwitchView,
 * its description text and the switch container. inject looks up each id through the finder, which
 * fails with the quoted field name when a view is missing, and then casts the view to the field's
 * declared type. reset sets all seven fields back to null.
 */
package com.bratanor.widget.dialog;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.SwitchView;
import com.bratanor.xst.R;

public class SwitchSelectMenuDialog$$ViewInjector<T extends SwitchSelectMenuDialog>
        implements ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source)
    {
        target.mLvBottomMenu = (ListView) finder.castView(finder.findRequiredView(source, R.id.lv_bottom_menu, "field 'mLvBottomMenu'"), R.id.lv_bottom_menu, "field 'mLvBottomMenu'");
        target.tvTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.ivClose = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'"), R.id.iv_close, "field 'ivClose'");
        target.llTitle = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'"), R.id.ll_title, "field 'llTitle'");
        // Unlike the other dialog injectors, this one binds no cancel text view. The cast requires
        // sw_switch to be a SwitchView or a subclass of it.
        target.swSwitch = (SwitchView) finder.castView(finder.findRequiredView(source, R.id.sw_switch, "field 'swSwitch'"), R.id.sw_switch, "field 'swSwitch'");
        target.tvSwitchDesc = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_switch_desc, "field 'tvSwitchDesc'"), R.id.tv_switch_desc, "field 'tvSwitchDesc'");
        target.llSwitch = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.ll_switch, "field 'llSwitch'"), R.id.ll_switch, "field 'llSwitch'");
    }

    @Override
    public void reset(T target)
    {
        target.mLvBottomMenu = null;
        target.tvTitle = null;
        target.ivClose = null;
        target.llTitle = null;
        target.swSwitch = null;
        target.tvSwitchDesc = null;
        target.llSwitch = null;
    }

}
