/*
 * Binds the five view fields of the response row holder to child views of a row, and clears them
 * again. inject looks up each id in the source through the finder, which requires the view to be
 * present and casts it to the field's type; reset sets the same five fields back to null so the
 * holder stops referencing the row views.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class MicroLessonResponseAdapter$ViewHolder$$ViewInjector<T extends com.bratanor.xst.adapter.MicroLessonResponseAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The field name is passed to both the lookup and the cast so that either failure can name
        // the field it was meant for.
        target.tvUnsponseDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_unsponse_desc, "field 'tvUnsponseDesc'"), R.id.tv_unsponse_desc, "field 'tvUnsponseDesc'");
        target.tvResponse = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_response, "field 'tvResponse'"), R.id.tv_response, "field 'tvResponse'");
        target.tvReplyPerson = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_reply_person, "field 'tvReplyPerson'"), R.id.tv_reply_person, "field 'tvReplyPerson'");
        target.tvReplyContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_reply_content, "field 'tvReplyContent'"), R.id.tv_reply_content, "field 'tvReplyContent'");
        target.llRootView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_rootView, "field 'llRootView'"), R.id.ll_rootView, "field 'llRootView'");
    }

    @Override
    public void reset(T target) {
        target.tvUnsponseDesc = null;
        target.tvResponse = null;
        target.tvReplyPerson = null;
        target.tvReplyContent = null;
        target.llRootView = null;
    }
}
