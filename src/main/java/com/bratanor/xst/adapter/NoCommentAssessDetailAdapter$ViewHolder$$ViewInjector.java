/*
 * Binds the three views of a NoCommentAssessDetailAdapter row holder: inject asks the finder for
 * each required view by id and casts it into the matching holder field, and reset sets those
 * fields back to null so the holder no longer refers to the views.
 */
package com.bratanor.xst.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class NoCommentAssessDetailAdapter$ViewHolder$$ViewInjector<T extends NoCommentAssessDetailAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is followed by a cast with the same id and field description, so an error for a
    // missing view names the field it was meant for.
    view = finder.findRequiredView(source, R.id.tv_teachername, "field 'tvTeachername'");
    target.tvTeachername = finder.castView(view, R.id.tv_teachername, "field 'tvTeachername'");
    view = finder.findRequiredView(source, R.id.tv_comment_state, "field 'tvCommentState'");
    target.tvCommentState = finder.castView(view, R.id.tv_comment_state, "field 'tvCommentState'");
    view = finder.findRequiredView(source, R.id.fl_rootview, "field 'fl_rootview'");
    target.fl_rootview = finder.castView(view, R.id.fl_rootview, "field 'fl_rootview'");
  }

  @Override
  public void reset(T target) {
    target.tvTeachername = null;
    target.tvCommentState = null;
    target.fl_rootview = null;
  }
}
