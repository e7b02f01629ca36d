package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MyNoticeFragment$$ViewInjector<T extends MyNoticeFragment>
        implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mEmptyView = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'"), R.id.emptyView, "field 'mEmptyView'"));
        target.mListView = ((ListView) finder.castView((View) finder.findRequiredView(source, R.id.interactionListView, "field 'mListView'"), R.id.interactionListView, "field 'mListView'"));
    }

    public void reset(T target) {
        target.mEmptyView = null;
        target.mListView = null;
    }
}
