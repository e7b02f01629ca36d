/*
 * Binds every view a CommentOnTeachersListAdapter.ChildHolder needs from a child row. It covers
 * the three tab buttons, the three plain indicator views, the radar chart, the content and
 * empty-state views, the score text, the two lists, the flipper and the radio group. inject finds
 * each view by id and stores it on the holder. reset sets the same fields back to null so the
 * holder no longer refers to the row's views. The field text passed with each lookup names the
 * field in the error the library raises when a required view is missing.
 */
package com.bratanor.xst.adapter;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

public class CommentOnTeachersListAdapter$ChildHolder$$ViewInjector<T extends CommentOnTeachersListAdapter.ChildHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.rbTabSynthesiscomments = finder.castView(finder.findRequiredView(source, R.id.rb_tab_synthesiscomments, "field 'rbTabSynthesiscomments'"), R.id.rb_tab_synthesiscomments, "field 'rbTabSynthesiscomments'");
    target.rbTabComments = finder.castView(finder.findRequiredView(source, R.id.rb_tab_comments, "field 'rbTabComments'"), R.id.rb_tab_comments, "field 'rbTabComments'");
    target.rbTabCommentnodes = finder.castView(finder.findRequiredView(source, R.id.rb_tab_commentnodes, "field 'rbTabCommentnodes'"), R.id.rb_tab_commentnodes, "field 'rbTabCommentnodes'");
    // The three indicator fields are declared as View, so they are stored as found, with no cast
    // to a narrower type.
    target.acPrV1 = finder.findRequiredView(source, R.id.ac_pr_v1, "field 'acPrV1'");
    target.acPrV2 = finder.findRequiredView(source, R.id.ac_pr_v2, "field 'acPrV2'");
    target.acPrV3 = finder.findRequiredView(source, R.id.ac_pr_v3, "field 'acPrV3'");
    target.radarView = finder.castView(finder.findRequiredView(source, R.id.radarView, "field 'radarView'"), R.id.radarView, "field 'radarView'");
    target.llContent = finder.castView(finder.findRequiredView(source, R.id.ll_content, "field 'llContent'"), R.id.ll_content, "field 'llContent'");
    target.tvDataNull = finder.castView(finder.findRequiredView(source, R.id.tv_data_null, "field 'tvDataNull'"), R.id.tv_data_null, "field 'tvDataNull'");
    target.tvDataScore = finder.castView(finder.findRequiredView(source, R.id.tv_data_score, "field 'tvDataScore'"), R.id.tv_data_score, "field 'tvDataScore'");
    target.lvListComment = finder.castView(finder.findRequiredView(source, R.id.lv_list_comment, "field 'lvListComment'"), R.id.lv_list_comment, "field 'lvListComment'");
    target.lvListNodecomment = finder.castView(finder.findRequiredView(source, R.id.lv_list_nodecomment, "field 'lvListNodecomment'"), R.id.lv_list_nodecomment, "field 'lvListNodecomment'");
    target.flipper = finder.castView(finder.findRequiredView(source, R.id.flipper, "field 'flipper'"), R.id.flipper, "field 'flipper'");
    target.rgTab = finder.castView(finder.findRequiredView(source, R.id.rg_tab, "field 'rgTab'"), R.id.rg_tab, "field 'rgTab'");
  }

  /**
   * Clears exactly the fields inject set, so every reference taken from the row is dropped.
   */
  @Override public void reset(T target) {
    target.rbTabSynthesiscomments = null;
    target.rbTabComments = null;
    target.rbTabCommentnodes = null;
    target.acPrV1 = null;
    target.acPrV2 = null;
    target.acPrV3 = null;
    target.radarView = null;
    target.llContent = null;
    target.tvDataNull = null;
    target.tvDataScore = null;
    target.lvListComment = null;
    target.lvListNodecomment = null;
    target.flipper = null;
    target.rgTab = null;
  }
}
