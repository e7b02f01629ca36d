/*
 * Binds the two views of a document row, ll_rootView and tv_document_content, to a
 * MicroLessonDocumentAdapter.ViewHolder through the ButterKnife finder, and reset nulls both
 * fields again.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MicroLessonDocumentAdapter$ViewHolder$$ViewInjector<T extends MicroLessonDocumentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description names the field in the error raised when the id is missing from
        // the row layout.
        view = finder.findRequiredView(source, R.id.ll_rootView, "field 'llRootView'");
        target.llRootView = finder.castView(view, R.id.ll_rootView, "field 'llRootView'");
        view = finder.findRequiredView(source, R.id.tv_document_content, "field 'tvDocumentContent'");
        target.tvDocumentContent = finder.castView(view, R.id.tv_document_content, "field 'tvDocumentContent'");
    }

    @Override public void reset(T target) {
        target.llRootView = null;
        target.tvDocumentContent = null;
    }
}
