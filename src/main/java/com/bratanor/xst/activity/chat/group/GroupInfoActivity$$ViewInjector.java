/*
 * Connects fields of a GroupInfoActivity to views found by resource id, and later lets go of them
 * again. inject asks the supplied Finder for each id and fails, naming the field, if a required
 * view is absent. It then casts each view to the field's declared type. reset sets the same fields
 * back to null. Both methods must cover the same fields, and those fields are assigned directly,
 * so the activity must not make them private.
 */
package com.bratanor.xst.activity.chat.group;

import android.view.View;

import butterknife.ButterKnife;

import com.bratanor.xst.R;

/**
 * T is bounded by GroupInfoActivity, so the assignments below compile against that class's
 * package-visible fields. A subclass of the activity can use this binder as well.
 */
public class GroupInfoActivity$$ViewInjector<T extends com.bratanor.xst.activity.chat.group.GroupInfoActivity> implements ButterKnife.Injector<T> {

    /**
     * Runs 32 lookups in a fixed order, passing source through to every findRequiredView call as
     * the object to search. The first id that cannot be resolved throws with a message naming that
     * field. Any fields after it in the list stay unset.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each line pairs a lookup with castView, which checks the found view against the field's
        // type. If the types do not match, its message uses the same quoted field description.
        target.mIvGroupHead = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_group_head, "field 'mIvGroupHead'"), R.id.iv_group_head, "field 'mIvGroupHead'");
        target.mRootGroupHead = (android.view.ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.root_group_head, "field 'mRootGroupHead'"), R.id.root_group_head, "field 'mRootGroupHead'");
        target.mRootGroupName = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_group_name, "field 'mRootGroupName'"), R.id.root_group_name, "field 'mRootGroupName'");
        target.mIvGroupNameArrow = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_group_name_arrow, "field 'mIvGroupNameArrow'"), R.id.iv_group_name_arrow, "field 'mIvGroupNameArrow'");
        target.mRootGroupQr = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_group_qr, "field 'mRootGroupQr'"), R.id.root_group_qr, "field 'mRootGroupQr'");
        target.mRootGroupDesc = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_group_desc, "field 'mRootGroupDesc'"), R.id.root_group_desc, "field 'mRootGroupDesc'");
        target.mTvGroupDesc = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_group_desc, "field 'mTvGroupDesc'"), R.id.tv_group_desc, "field 'mTvGroupDesc'");
        target.mIvGroupDescArrow = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_group_desc_arrow, "field 'mIvGroupDescArrow'"), R.id.iv_group_desc_arrow, "field 'mIvGroupDescArrow'");
        target.mRootGroupNotification = (android.view.ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.root_group_notification, "field 'mRootGroupNotification'"), R.id.root_group_notification, "field 'mRootGroupNotification'");
        target.mTvMyGroupNickname = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_my_group_nickname, "field 'mTvMyGroupNickname'"), R.id.tv_my_group_nickname, "field 'mTvMyGroupNickname'");
        target.mRootMyGroupNickname = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_my_group_nickname, "field 'mRootMyGroupNickname'"), R.id.root_my_group_nickname, "field 'mRootMyGroupNickname'");
        // Here the field name and the id differ (mRvMember against rv_group_member). The quoted
        // text names the field, so an error message will show mRvMember.
        target.mRvMember = (android.support.v7.widget.RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_group_member, "field 'mRvMember'"), R.id.rv_group_member, "field 'mRvMember'");
        target.mRootAllMember = (android.view.ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.root_all_member, "field 'mRootAllMember'"), R.id.root_all_member, "field 'mRootAllMember'");
        target.mTvAllMember = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_all_member, "field 'mTvAllMember'"), R.id.tv_all_member, "field 'mTvAllMember'");
        target.mRootChatStickyOnTop = (android.view.ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.root_chat_sticky_on_top, "field 'mRootChatStickyOnTop'"), R.id.root_chat_sticky_on_top, "field 'mRootChatStickyOnTop'");
        target.mSvChatStickyOnTop = (com.bratanor.widget.SwitchView) finder.castView((View) finder.findRequiredView(source, R.id.sv_chat_sticky_on_top, "field 'mSvChatStickyOnTop'"), R.id.sv_chat_sticky_on_top, "field 'mSvChatStickyOnTop'");
        target.mRootMuteMode = (android.view.ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.root_mute_mode, "field 'mRootMuteMode'"), R.id.root_mute_mode, "field 'mRootMuteMode'");
        target.mSvMuteMode = (com.bratanor.widget.SwitchView) finder.castView((View) finder.findRequiredView(source, R.id.sv_mute_mode, "field 'mSvMuteMode'"), R.id.sv_mute_mode, "field 'mSvMuteMode'");
        target.mRootChatFile = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_chat_file, "field 'mRootChatFile'"), R.id.root_chat_file, "field 'mRootChatFile'");
        target.mRootDelChatRecord = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_del_chat_record, "field 'mRootDelChatRecord'"), R.id.root_del_chat_record, "field 'mRootDelChatRecord'");
        target.mRootGroupManage = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_group_manage, "field 'mRootGroupManage'"), R.id.root_group_manage, "field 'mRootGroupManage'");
        target.mRootGroupSms = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_group_sms, "field 'mRootGroupSms'"), R.id.root_group_sms, "field 'mRootGroupSms'");
        target.mRootChangeOwner = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_change_owner, "field 'mRootChangeOwner'"), R.id.root_change_owner, "field 'mRootChangeOwner'");
        target.mRootExitGroup = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_exit_group, "field 'mRootExitGroup'"), R.id.root_exit_group, "field 'mRootExitGroup'");
        target.mRootDissolveGroup = (android.widget.LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_dissolve_group, "field 'mRootDissolveGroup'"), R.id.root_dissolve_group, "field 'mRootDissolveGroup'");
        target.mTvGroupName = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_group_name, "field 'mTvGroupName'"), R.id.tv_group_name, "field 'mTvGroupName'");
        target.mRootGroupNameHead = (android.view.ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.root_group_name_head, "field 'mRootGroupNameHead'"), R.id.root_group_name_head, "field 'mRootGroupNameHead'");
        // The _2 views form a second head-and-name pair. The activity draws the group avatar into
        // mIvGroupHead for non-owners and into mIvGroupHead2 for the group owner.
        target.mIvGroupHead2 = (android.widget.ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_group_head_2, "field 'mIvGroupHead2'"), R.id.iv_group_head_2, "field 'mIvGroupHead2'");
        target.mTvGroupName2 = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_group_name_2, "field 'mTvGroupName2'"), R.id.tv_group_name_2, "field 'mTvGroupName2'");
        target.mTvGroupNotification = (android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_group_notification, "field 'mTvGroupNotification'"), R.id.tv_group_notification, "field 'mTvGroupNotification'");
        // This field is a plain View, so no castView step is needed. The lookup alone still fails
        // if v_1 is missing.
        target.mV1 = (android.view.View) finder.findRequiredView(source, R.id.v_1, "field 'mV1'");
        target.mBtnGroupVerify = (android.widget.Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_group_verify, "field 'mBtnGroupVerify'"), R.id.btn_group_verify, "field 'mBtnGroupVerify'");
    }

    /**
     * Nulls the same 32 fields that inject assigned, so the target no longer holds references to
     * its views. Any field added to inject needs a matching line here to be released as well.
     */
    @Override
    public void reset(T target) {
        target.mIvGroupHead = null;
        target.mRootGroupHead = null;
        target.mRootGroupName = null;
        target.mIvGroupNameArrow = null;
        target.mRootGroupQr = null;
        target.mRootGroupDesc = null;
        target.mTvGroupDesc = null;
        target.mIvGroupDescArrow = null;
        target.mRootGroupNotification = null;
        target.mTvMyGroupNickname = null;
        target.mRootMyGroupNickname = null;
        target.mRvMember = null;
        target.mRootAllMember = null;
        target.mTvAllMember = null;
        target.mRootChatStickyOnTop = null;
        target.mSvChatStickyOnTop = null;
        target.mRootMuteMode = null;
        target.mSvMuteMode = null;
        target.mRootChatFile = null;
        target.mRootDelChatRecord = null;
        target.mRootGroupManage = null;
        target.mRootGroupSms = null;
        target.mRootChangeOwner = null;
        target.mRootExitGroup = null;
        target.mRootDissolveGroup = null;
        target.mTvGroupName = null;
        target.mRootGroupNameHead = null;
        target.mIvGroupHead2 = null;
        target.mTvGroupName2 = null;
        target.mTvGroupNotification = null;
        target.mV1 = null;
        target.mBtnGroupVerify = null;
    }
}
