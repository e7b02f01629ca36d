/*
 * Binds the widgets of a MyFragment layout to the fragment's view fields and later clears them
 * again. inject looks up each of 21 view ids in the given source, casts the match to the field's
 * declared widget type and stores it on the target. reset sets every field that inject fills back
 * to null. The two methods share no state of their own; the only state is the target's fields, so
 * reset is meaningful only after an inject on the same target.
 */
package com.bratanor.xst.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

/**
 * The bound T extends MyFragment lets the same binder fill the inherited fields of any subclass of
 * MyFragment.
 */
public class MyFragment$$ViewInjector<T extends MyFragment> implements ButterKnife.Injector<T> {
  /**
   * source is whatever the Finder strategy searches, such as a root view. Each lookup is
   * independent, so their order does not matter. The quoted "field '…'" text is only used to name
   * the field in the error raised when an id is absent or has the wrong widget type. In that case
   * binding stops and the field stays unset instead of getting null.
   */
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // For example, if the layout's sv_my element were a plain ScrollView, castView would fail here
    // rather than assign it to mSv.
    target.mSv = (NestedScrollView) finder.castView((View) finder.findRequiredView(source, R.id.sv_my, "field 'mSv'"), R.id.sv_my, "field 'mSv'");
    target.mIvHead = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'"), R.id.iv_head, "field 'mIvHead'");
    target.mTvRole = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_role, "field 'mTvRole'"), R.id.tv_role, "field 'mTvRole'");
    target.mTvRealName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_real_name, "field 'mTvRealName'"), R.id.tv_real_name, "field 'mTvRealName'");
    target.mTvSchName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sch_name, "field 'mTvSchName'"), R.id.tv_sch_name, "field 'mTvSchName'");
    target.mTvTel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tel, "field 'mTvTel'"), R.id.tv_tel, "field 'mTvTel'");
    target.mTvPoints = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_points, "field 'mTvPoints'"), R.id.tv_points, "field 'mTvPoints'");
    target.mTvToInfoPage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_to_info_page, "field 'mTvToInfoPage'"), R.id.tv_to_info_page, "field 'mTvToInfoPage'");
    target.mRootAllChild = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_all_child, "field 'mRootAllChild'"), R.id.root_all_child, "field 'mRootAllChild'");
    target.mTvAllChild = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_all_child, "field 'mTvAllChild'"), R.id.tv_all_child, "field 'mTvAllChild'");
    // mRvAllChild is only bound here; no adapter or layout manager is attached, so the fragment
    // must configure it after inject returns.
    target.mRvAllChild = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_all_child, "field 'mRvAllChild'"), R.id.rv_all_child, "field 'mRvAllChild'");
    target.mLlMsg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_msg, "field 'mLlMsg'"), R.id.ll_msg, "field 'mLlMsg'");
    target.mTvMsgUnread = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_msg_unread, "field 'mTvMsgUnread'"), R.id.tv_msg_unread, "field 'mTvMsgUnread'");
    target.mLlChgRole = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_chg_role, "field 'mLlChgRole'"), R.id.ll_chg_role, "field 'mLlChgRole'");
    target.mLlMyCollection = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_my_collection, "field 'mLlMyCollection'"), R.id.ll_my_collection, "field 'mLlMyCollection'");
    target.mLlSettings = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_settings, "field 'mLlSettings'"), R.id.ll_settings, "field 'mLlSettings'");
    target.mLlStuPermission = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_stu_permission, "field 'mLlStuPermission'"), R.id.ll_stu_permission, "field 'mLlStuPermission'");
    target.mLlAccount = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_account, "field 'mLlAccount'"), R.id.ll_account, "field 'mLlAccount'");
    target.mTvLearnBeanNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_learn_bean_num, "field 'mTvLearnBeanNum'"), R.id.tv_learn_bean_num, "field 'mTvLearnBeanNum'");
    target.mLlMyWallet = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_my_wallet, "field 'mLlMyWallet'"), R.id.ll_my_wallet, "field 'mLlMyWallet'");
    // After this line all 21 fields point at views from the current source, so handlers can use
    // them without null checks until reset runs.
    target.mLlHelpCenter = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_help_center, "field 'mLlHelpCenter'"), R.id.ll_help_center, "field 'mLlHelpCenter'");
  }

  /**
   * Nulls each field that inject filled, so the fragment no longer holds views once its layout is
   * discarded. Any later access before the next inject will find null.
   */
  public void reset(T target) {
    target.mSv = null;
    target.mIvHead = null;
    target.mTvRole = null;
    target.mTvRealName = null;
    target.mTvSchName = null;
    target.mTvTel = null;
    target.mTvPoints = null;
    target.mTvToInfoPage = null;
    target.mRootAllChild = null;
    target.mTvAllChild = null;
    target.mRvAllChild = null;
    target.mLlMsg = null;
    target.mTvMsgUnread = null;
    target.mLlChgRole = null;
    target.mLlMyCollection = null;
    target.mLlSettings = null;
    target.mLlStuPermission = null;
    target.mLlAccount = null;
    target.mTvLearnBeanNum = null;
    target.mLlMyWallet = null;
    // mLlHelpCenter is the last field cleared; the list matches inject one for one, so a field
    // added there also needs a line here.
    target.mLlHelpCenter = null;
  }
}
