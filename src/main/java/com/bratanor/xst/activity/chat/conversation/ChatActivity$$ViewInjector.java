package com.bratanor.xst.activity.chat.conversation;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

/**
 * ButterKnife injector that binds each layout view to its package-private field in ChatActivity.
 * Those fields therefore cannot be private.
 */
public class ChatActivity$$ViewInjector<T extends ChatActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing from the
   * layout. Every view here must therefore exist in activity_chat.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mRoot must be bound before initBody, which attaches the keyboard state helper to it.
    view = (View) finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
    view = (View) finder.findRequiredView(source, R.id.xclv_content, "field 'mLvChat'");
    target.mLvChat = finder.castView(view, R.id.xclv_content, "field 'mLvChat'");
    view = (View) finder.findRequiredView(source, R.id.root_chat_bottom, "field 'mRootChatBottom'");
    target.mRootChatBottom = finder.castView(view, R.id.root_chat_bottom, "field 'mRootChatBottom'");
    view = (View) finder.findRequiredView(source, R.id.et_txt_input, "field 'mEtTxtInput'");
    target.mEtTxtInput = finder.castView(view, R.id.et_txt_input, "field 'mEtTxtInput'");
    view = (View) finder.findRequiredView(source, R.id.iv_txt_send, "field 'mIvTxtSend'");
    target.mIvTxtSend = finder.castView(view, R.id.iv_txt_send, "field 'mIvTxtSend'");
    view = (View) finder.findRequiredView(source, R.id.iv_chat_voice, "field 'mIvChatVoice'");
    target.mIvChatVoice = finder.castView(view, R.id.iv_chat_voice, "field 'mIvChatVoice'");
    view = (View) finder.findRequiredView(source, R.id.iv_chat_camera, "field 'mIvChatCamera'");
    target.mIvChatCamera = finder.castView(view, R.id.iv_chat_camera, "field 'mIvChatCamera'");
    view = (View) finder.findRequiredView(source, R.id.iv_chat_gallery, "field 'mIvChatGallery'");
    target.mIvChatGallery = finder.castView(view, R.id.iv_chat_gallery, "field 'mIvChatGallery'");
    view = (View) finder.findRequiredView(source, R.id.iv_chat_face, "field 'mIvChatFace'");
    target.mIvChatFace = finder.castView(view, R.id.iv_chat_face, "field 'mIvChatFace'");
    view = (View) finder.findRequiredView(source, R.id.iv_chat_file, "field 'mIvChatFile'");
    target.mIvChatFile = finder.castView(view, R.id.iv_chat_file, "field 'mIvChatFile'");
    // The declared field type must match the view in the layout, because castView casts to that
    // type.
    view = (View) finder.findRequiredView(source, R.id.btn_record, "field 'mBtnRecord'");
    target.mBtnRecord = finder.castView(view, R.id.btn_record, "field 'mBtnRecord'");
    view = (View) finder.findRequiredView(source, R.id.root_chat_face_voice, "field 'mRootChatFaceVoice'");
    target.mRootChatFaceVoice = finder.castView(view, R.id.root_chat_face_voice, "field 'mRootChatFaceVoice'");
    view = (View) finder.findRequiredView(source, R.id.root_chat_face, "field 'mRootChatFace'");
    target.mRootChatFace = finder.castView(view, R.id.root_chat_face, "field 'mRootChatFace'");
    view = (View) finder.findRequiredView(source, R.id.vp_face, "field 'mVpFace'");
    target.mVpFace = finder.castView(view, R.id.vp_face, "field 'mVpFace'");
    view = (View) finder.findRequiredView(source, R.id.indicator_face, "field 'mIndicatorFace'");
    target.mIndicatorFace = finder.castView(view, R.id.indicator_face, "field 'mIndicatorFace'");
    view = (View) finder.findRequiredView(source, R.id.root_chat_voice, "field 'mRootChatVoice'");
    target.mRootChatVoice = finder.castView(view, R.id.root_chat_voice, "field 'mRootChatVoice'");
    view = (View) finder.findRequiredView(source, R.id.root_group_notification, "field 'mRootGroupNotification'");
    target.mRootGroupNotification = finder.castView(view, R.id.root_group_notification, "field 'mRootGroupNotification'");
    view = (View) finder.findRequiredView(source, R.id.tv_group_notification, "field 'mTvGroupNotification'");
    target.mTvGroupNotification = finder.castView(view, R.id.tv_group_notification, "field 'mTvGroupNotification'");
    view = (View) finder.findRequiredView(source, R.id.btn_go_look, "field 'mBtnGoLook'");
    target.mBtnGoLook = finder.castView(view, R.id.btn_go_look, "field 'mBtnGoLook'");
    view = (View) finder.findRequiredView(source, R.id.btn_known, "field 'mBtnKnown'");
    target.mBtnKnown = finder.castView(view, R.id.btn_known, "field 'mBtnKnown'");
    view = (View) finder.findRequiredView(source, R.id.btn_unread_msg, "field 'mBtnUnreadMsg'");
    target.mBtnUnreadMsg = finder.castView(view, R.id.btn_unread_msg, "field 'mBtnUnreadMsg'");
    view = (View) finder.findRequiredView(source, R.id.root_at_me_msg, "field 'mRootAtMeMsg'");
    target.mRootAtMeMsg = finder.castView(view, R.id.root_at_me_msg, "field 'mRootAtMeMsg'");
    view = (View) finder.findRequiredView(source, R.id.iv_at_me_head, "field 'mIvAtMeHead'");
    target.mIvAtMeHead = finder.castView(view, R.id.iv_at_me_head, "field 'mIvAtMeHead'");
    view = (View) finder.findRequiredView(source, R.id.tv_at_me, "field 'mTvAtMe'");
    target.mTvAtMe = finder.castView(view, R.id.tv_at_me, "field 'mTvAtMe'");
    view = (View) finder.findRequiredView(source, R.id.root_strong_remind, "field 'mRootStrongRemind'");
    target.mRootStrongRemind = finder.castView(view, R.id.root_strong_remind, "field 'mRootStrongRemind'");
    view = (View) finder.findRequiredView(source, R.id.iv_strong_remind_head, "field 'mIvStrongRemindHead'");
    target.mIvStrongRemindHead = finder.castView(view, R.id.iv_strong_remind_head, "field 'mIvStrongRemindHead'");
    view = (View) finder.findRequiredView(source, R.id.tv_strong_remind, "field 'mTvStrongRemind'");
    target.mTvStrongRemind = finder.castView(view, R.id.tv_strong_remind, "field 'mTvStrongRemind'");
    view = (View) finder.findRequiredView(source, R.id.btn_new_msg, "field 'mBtnNewMsg'");
    target.mBtnNewMsg = finder.castView(view, R.id.btn_new_msg, "field 'mBtnNewMsg'");
  }

  /**
   * Nulls every bound field so the activity no longer references its views after reset. Any code
   * that runs later must not use these fields.
   */
  @Override public void reset(T target) {
    target.mRoot = null;
    target.mLvChat = null;
    target.mRootChatBottom = null;
    target.mEtTxtInput = null;
    target.mIvTxtSend = null;
    target.mIvChatVoice = null;
    target.mIvChatCamera = null;
    target.mIvChatGallery = null;
    target.mIvChatFace = null;
    target.mIvChatFile = null;
    target.mBtnRecord = null;
    target.mRootChatFaceVoice = null;
    target.mRootChatFace = null;
    target.mVpFace = null;
    target.mIndicatorFace = null;
    target.mRootChatVoice = null;
    target.mRootGroupNotification = null;
    target.mTvGroupNotification = null;
    target.mBtnGoLook = null;
    target.mBtnKnown = null;
    target.mBtnUnreadMsg = null;
    target.mRootAtMeMsg = null;
    target.mIvAtMeHead = null;
    target.mTvAtMe = null;
    target.mRootStrongRemind = null;
    target.mIvStrongRemindHead = null;
    target.mTvStrongRemind = null;
    target.mBtnNewMsg = null;
  }
}
