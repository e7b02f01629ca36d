/*
 * Binds the two views of CreateAssessSelClsFragment's layout to its fields: inject looks up
 * R.id.btn and R.id.rv in the source, requires both to exist and casts them into mBtn and mRv, and
 * reset clears both.
 */
package com.bratanor.xst.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateAssessSelClsFragment$$ViewInjector<T extends CreateAssessSelClsFragment> implements butterknife.ButterKnife.Injector<T> {

    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        ((CreateAssessSelClsFragment) target).mBtn = finder.castView((View) finder.findRequiredView(source, R.id.btn, "field 'mBtn'"), R.id.btn, "field 'mBtn'");
        ((CreateAssessSelClsFragment) target).mRv = finder.castView((View) finder.findRequiredView(source, R.id.rv, "field 'mRv'"), R.id.rv, "field 'mRv'");
    }

    /**
     * Nulls both view fields so the fragment keeps no reference to a discarded view hierarchy;
     * inject must run again before they are used.
     */
    @Override
    public void reset(T target) {
        ((CreateAssessSelClsFragment) target).mBtn = null;
        ((CreateAssessSelClsFragment) target).mRv = null;
    }
}
