/*
 * ButterKnife injector for MyNoticeListDetailActivity: inject finds the required view R.id.rv_list
 * and casts it into the target's rv_list field, and reset clears that field back to null.
 */
package com.bratanor.xst.activity.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyNoticeListDetailActivity$$ViewInjector<T extends MyNoticeListDetailActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
        target.rv_list = (RecyclerView) finder.castView(view, R.id.rv_list, "field 'rv_list'");
    }

    @Override
    public void reset(T target) {
        target.rv_list = null;
    }
}
