/*
 * Binds the success fragment's detail button from the layout by id, and clears the field again on
 * reset; a layout without that id fails the lookup.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CreateAssessSuccessFragment$$ViewInjector<T extends CreateAssessSuccessFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mBtnDetail = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_detail, "field 'mBtnDetail'"), R.id.btn_detail, "field 'mBtnDetail'");
    }

    @Override
    public void reset(T target) {
        target.mBtnDetail = null;
    }
}
