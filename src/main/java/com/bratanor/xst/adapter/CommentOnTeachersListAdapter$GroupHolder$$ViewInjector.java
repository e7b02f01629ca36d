/*
 * Binds the four views of a CommentOnTeachersListAdapter.GroupHolder from a group row: the teacher
 * name, the state text, the state arrow and the root frame. inject finds each view by id, casts it
 * and stores it on the holder. reset sets the same four fields back to null.
 */
package com.bratanor.xst.adapter;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CommentOnTeachersListAdapter$GroupHolder$$ViewInjector<T extends CommentOnTeachersListAdapter.GroupHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvTeachername = finder.castView(finder.findRequiredView(source, R.id.tv_teachername, "field 'tvTeachername'"), R.id.tv_teachername, "field 'tvTeachername'");
    target.tvCommentState = finder.castView(finder.findRequiredView(source, R.id.tv_comment_state, "field 'tvCommentState'"), R.id.tv_comment_state, "field 'tvCommentState'");
    target.ivCommentState = finder.castView(finder.findRequiredView(source, R.id.iv_comment_state, "field 'ivCommentState'"), R.id.iv_comment_state, "field 'ivCommentState'");
    target.flRootview = finder.castView(finder.findRequiredView(source, R.id.fl_rootview, "field 'flRootview'"), R.id.fl_rootview, "field 'flRootview'");
  }

  @Override public void reset(T target) {
    target.tvTeachername = null;
    target.tvCommentState = null;
    target.ivCommentState = null;
    target.flRootview = null;
  }
}
