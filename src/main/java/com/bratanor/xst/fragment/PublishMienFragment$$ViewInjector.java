/*
 * Binds PublishMienFragment's text box, character counter and attachment grid after the base
 * injector has bound the shared permission and tag views.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.MeasureGridView;
import com.bratanor.xst.R;

public class PublishMienFragment$$ViewInjector<T extends PublishMienFragment> extends PublishMienBaseFragment$$ViewInjector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The base binding runs first so the shared fields are set before the subclass ones.
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
        target.mEtContent = (EditText) finder.castView(view, R.id.et_content, "field 'mEtContent'");
        view = finder.findRequiredView(source, R.id.tv_txt_count, "field 'mTvTxtCount'");
        target.mTvTxtCount = (TextView) finder.castView(view, R.id.tv_txt_count, "field 'mTvTxtCount'");
        view = finder.findRequiredView(source, R.id.mgv, "field 'mMgv'");
        target.mMgv = (MeasureGridView) finder.castView(view, R.id.mgv, "field 'mMgv'");
    }

    @Override public void reset(T target) {
        // Clears the base fields through super, then the three added here.
        super.reset(target);

        target.mEtContent = null;
        target.mTvTxtCount = null;
        target.mMgv = null;
    }
}
