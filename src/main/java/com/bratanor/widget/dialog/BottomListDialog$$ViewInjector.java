/*
 * ButterKnife binding for BottomListDialog: inject looks up the menu list and the two text views
 * by id in the given source and assigns them to the dialog's package-visible fields, and reset
 * sets those fields back to null.
 */
package com.bratanor.widget.dialog;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class BottomListDialog$$ViewInjector<T extends BottomListDialog>
        implements ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source)
    {
        // findRequiredView raises an error naming the field when an id is absent, so the inflated
        // layout has to contain all three ids.
        target.mLvBottomMenu = (ListView) finder.castView(finder.findRequiredView(source, R.id.lv_bottom_menu, "field 'mLvBottomMenu'"), R.id.lv_bottom_menu, "field 'mLvBottomMenu'");
        target.tvTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvDesc = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'"), R.id.tv_desc, "field 'tvDesc'");
    }

    @Override
    public void reset(T target)
    {
        target.mLvBottomMenu = null;
        target.tvTitle = null;
        target.tvDesc = null;
    }

}
