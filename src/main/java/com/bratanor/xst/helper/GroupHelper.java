/*
 * Wraps the JMessage IM group API for the app. Each public operation turns the app's string group
 * id into a long, fetches group info or members from IM when needed, calls IM, and reports through
 * a DataCallback or OperateCallback. The parse methods convert IM objects to app models with
 * affiliation 1 for owner, 2 for admin and 3 for everyone else. Group type and class id travel in
 * the description JSON through toDesc and applyDesc. withGroupId, withGroup and getMembers chain
 * these steps, and fail routes errors to whichever callback type was given. Dissolving a group,
 * clearing its history and agreeing a join request also update local state or post EventBus
 * events.
 */
package com.bratanor.xst.helper;

import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bratanor.util.DateUtil;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.xst.dao.NewFriendDao;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.eventbus.ChatMessageEvent;
import com.bratanor.xst.eventbus.GroupEvent;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.GroupMemberInfo;
import com.bratanor.xst.model.NewFriend;
import com.bratanor.xst.model.UserVo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群组：对极光IM群接口的封装，IM的群资料转换成app的GroupInfo / GroupMemberInfo（成员ID为app用户ID）。
 * <p>
 * 群类型与班级：IM群资料只有名称、简介、头像，所以群简介存一个json：
 * {"roomType":1,"classId":"班级ID","description":"简介文字"}，roomType 1为系统群（班级群），2为普通群。
 * 简介不是json时整段当作简介文字，群按普通群处理。
 * <p>
 * 回调都在主线程；IM返回码非0即失败，错误码和描述原样交给onFail。
 */
public class GroupHelper extends BaseJiGuangHelper {
    private static final String TAG = GroupHelper.class.getSimpleName();

    /**
     * 本地判断出的失败（群ID不合法、找不到成员）用的错误码
     */
    public static final int ERR_LOCAL = -1;

    /**
     * These JSON keys are written by toDesc and read by applyDesc. Renaming one stops older group
     * descriptions from being read back.
     */
    private static final String KEY_ROOM_TYPE = "roomType";
    private static final String KEY_CLASS_ID = "classId";
    private static final String KEY_DESCRIPTION = "description";

    // ------------------------------------------------------------------ 转换

    /**
     * IM群资料 -> app群信息（含成员、我、群主、管理员）
     */
    public static GroupInfo parse(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
        GroupInfo vo = new GroupInfo();
        String gid = String.valueOf(jgGroupInfo.getGroupID());
        vo.setId(gid);
        vo.setName(jgGroupInfo.getGroupName());
        vo.setPhotoUrl(jgGroupInfo.getAvatar());
        // Fills room type, class id and description text from the raw IM description.
        applyDesc(vo, jgGroupInfo.getGroupDescription());

        List<GroupMemberInfo> memberList = new ArrayList<>();
        List<GroupMemberInfo> adminList = new ArrayList<>();
        // If no user is logged in, myId is null and no member is set as me.
        String myId = CurrUserData.getInstance().getUserID();
        for (cn.jpush.im.android.api.model.GroupMemberInfo jgMember : jgGroupInfo.getGroupMembers()) {
            GroupMemberInfo member = parse(gid, jgMember);
            memberList.add(member);
            // Each owner-type member overwrites any earlier owner. The owner and ordinary members
            // are not added to adminList, but every member is added to memberList.
            if (member.getAffiliation() == 1) {
                vo.setOwner(member);
            } else if (member.getAffiliation() == 2) {
                adminList.add(member);
            }
            if (myId != null && myId.equals(member.getMemberId())) {
                vo.setMe(member);
            }
        }
        vo.setMemberList(memberList);
        vo.setAdminList(adminList);
        return vo;
    }

    /**
     * IM群成员 -> app群成员
     */
    public static GroupMemberInfo parse(String gid, cn.jpush.im.android.api.model.GroupMemberInfo jgMember) {
        UserVo userVo = ImHelper.parse(jgMember.getUserInfo());
        GroupMemberInfo member = new GroupMemberInfo();
        member.setGroupId(gid);
        member.setMemberId(userVo.getId());
        // Falls back to the user id when the real name is empty, so the display name is never
        // blank for a user with an id.
        member.setMemberName(TextUtils.isEmpty(userVo.getRealName()) ? userVo.getId() : userVo.getRealName());
        member.setMemberNickName(jgMember.getNickName());
        member.setHeadUrl(userVo.getHeadUrl());
        member.setRoleId(userVo.getRoleId());
        // Any IM type other than owner or admin maps to 3, the value isMuteModeTarget treats as an
        // ordinary member.
        switch (jgMember.getType()) {
            case owner:
                member.setAffiliation(1);
                break;
            case admin:
                member.setAffiliation(2);
                break;
            default:
                member.setAffiliation(3);
                break;
        }
        return member;
    }

    /**
     * 从群简介中取出群类型、班级ID和简介文字
     */
    private static void applyDesc(GroupInfo vo, String desc) {
        // Defaults are set first, so a null or non-JSON description leaves room type 2 and the raw
        // text. Example: "Welcome all" gives type 2 and description "Welcome all".
        vo.setRoomType(2);
        vo.setDescription(desc);
        if (desc == null || !desc.trim().startsWith("{")) {
            return;
        }
        // Fields are applied one by one, so a failure partway keeps the earlier ones. Example:
        // {"roomType":1,"classId":[1]} sets type 1, then getAsString on the array throws, so the
        // description stays the raw JSON text.
        try {
            JsonObject obj = new JsonParser().parse(desc).getAsJsonObject();
            JsonElement roomType = obj.get(KEY_ROOM_TYPE);
            if (roomType != null && !roomType.isJsonNull()) {
                vo.setRoomType(roomType.getAsInt());
            }
            JsonElement classId = obj.get(KEY_CLASS_ID);
            if (classId != null && !classId.isJsonNull()) {
                vo.setClassId(classId.getAsString());
            }
            JsonElement description = obj.get(KEY_DESCRIPTION);
            // A missing description key gives an empty text, not the raw JSON. Example:
            // {"roomType":1,"classId":"c7"} gives type 1, class c7 and description "".
            vo.setDescription(description == null || description.isJsonNull() ? "" : description.getAsString());
        } catch (Exception e) {
            L.w(TAG, "群简介不是json，按普通群处理：" + desc);
        }
    }

    /**
     * 群类型、班级ID、简介文字 -> 群简介json
     */
    private static String toDesc(int roomType, String classId, String description) {
        JsonObject obj = new JsonObject();
        obj.addProperty(KEY_ROOM_TYPE, roomType);
        // A null or empty class id is left out. Example: toDesc(2, null, "hi") yields
        // {"roomType":2,"description":"hi"}, because Gson keeps insertion order.
        if (!TextUtils.isEmpty(classId)) {
            obj.addProperty(KEY_CLASS_ID, classId);
        }
        obj.addProperty(KEY_DESCRIPTION, description == null ? "" : description);
        return obj.toString();
    }

    // ------------------------------------------------------------------ 判断

    /**
     * 群事件通知里涉及的成员是否包含我
     */
    public static boolean isIncludeMe(EventNotificationContent content) {
        List<String> userNames = content.getUserNames();
        if (ListUtils.isEmpty(userNames)) {
            return false;
        }
        // IM event user names are IM usernames, so my app id is converted with toImUsername before
        // the comparison.
        return userNames.contains(ImHelper.toImUsername(CurrUserData.getInstance().getUserID()));
    }

    /**
     * 从群事件通知的成员中去掉操作人自己（禁言等事件只关心被操作的成员）
     */
    public static void filterOperator(EventNotificationContent content) {
        UserInfo operator = content.getOperatorUserInfo();
        // Entries are removed from the lists the content returns. A null operator or a null name
        // list leaves the content unchanged.
        List<String> userNames = content.getUserNames();
        if (operator == null || userNames == null) {
            return;
        }
        List<String> displayNames = content.getUserDisplayNames();
        // Walks backwards so a removal does not shift indexes still to be visited. Each matching
        // display name at the same index is removed too, keeping the two lists aligned when both
        // are present.
        for (int i = userNames.size() - 1; i >= 0; i--) {
            if (operator.getUserName().equals(userNames.get(i))) {
                userNames.remove(i);
                if (displayNames != null && i < displayNames.size()) {
                    displayNames.remove(i);
                }
            }
        }
    }

    /**
     * 群是否处于禁言模式：群里有家长普通成员，且他们全部被禁言
     *
     * @param mutedIdList 被禁言成员的用户ID
     */
    public static boolean isMuteMode(GroupInfo groupInfo, List<String> mutedIdList) {
        // An empty member list or an empty muted list is never mute mode.
        if (groupInfo == null || ListUtils.isEmpty(groupInfo.getMemberList()) || ListUtils.isEmpty(mutedIdList)) {
            return false;
        }
        boolean hasParent = false;
        for (GroupMemberInfo member : groupInfo.getMemberList()) {
            if (isMuteModeTarget(member)) {
                hasParent = true;
                if (!mutedIdList.contains(member.getMemberId())) {
                    return false;
                }
            }
        }
        // True only when at least one parent ordinary member exists and all of them are muted.
        // Example: parents A and B with muted [A] returns false at B, and a group with no such
        // members returns false. Owners and admins are never checked.
        return hasParent;
    }

    /**
     * 禁言模式作用的成员：家长（角色4）且是普通成员
     */
    private static boolean isMuteModeTarget(GroupMemberInfo member) {
        // Parents who are owner or admin are excluded, so mute mode never covers them.
        return member.getRoleId() == 4 && member.getAffiliation() == 3;
    }

    // ------------------------------------------------------------------ 查询

    //获取群信息
    public static void getGroupInfo(final String groupId, final DataCallback<GroupInfo> callback) {
        withGroup(groupId, callback, new GroupAction() {
            @Override
            public void run(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                // The raw IM group info, including members, is converted in one pass by parse.
                callback.onSuccessMain(parse(jgGroupInfo));
            }
        });
    }

    //获取我所在的群列表
    public static void getGroupList(final DataCallback<List<GroupInfo>> callback) {
        JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, final List<Long> groupIDList) {
                L.i(TAG, "极光>>>>>>>>>>获取群列表 responseCode:" + responseCode + " responseMessage:" + responseMessage);
                if (responseCode != 0) {
                    callback.onFail(responseCode, responseMessage);
                    return;
                }
                // No groups gives an empty list as a success, not a failure.
                if (ListUtils.isEmpty(groupIDList)) {
                    callback.onSuccessMain(new ArrayList<GroupInfo>());
                    return;
                }
                // 逐个取群资料，全部返回后按群ID列表的顺序回调；取不到的群跳过
                final Map<Long, GroupInfo> result = new HashMap<>();
                // The count is kept in a one-element array so the inner callbacks can decrement a
                // captured final variable. It starts at the number of ids and reaches 0 only after
                // every group request has answered.
                final int[] remain = {groupIDList.size()};
                for (final Long gid : groupIDList) {
                    JMessageClient.getGroupInfo(gid, new RequestCallback<cn.jpush.im.android.api.model.GroupInfo>() {
                        @Override
                        public void gotResult(int code, String msg, cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                            // A failed or null group is only logged. It still counts down below,
                            // so one bad group cannot block the whole list.
                            if (code == 0 && jgGroupInfo != null) {
                                result.put(gid, parse(jgGroupInfo));
                            } else {
                                L.w(TAG, "获取群[id:" + gid + "]信息失败 code:" + code + " msg:" + msg);
                            }
                            remain[0]--;
                            // On the last response the list is rebuilt in the order of
                            // groupIDList, not the order the answers came. Example: ids [5, 9, 12]
                            // with 9 failing gives the groups for 5 and 12, in that order.
                            if (remain[0] == 0) {
                                List<GroupInfo> list = new ArrayList<>();
                                for (Long id : groupIDList) {
                                    if (result.get(id) != null) {
                                        list.add(result.get(id));
                                    }
                                }
                                callback.onSuccessMain(list);
                            }
                        }
                    });
                }
            }
        });
    }

    //获取群成员列表
    public static void getGroupMemberList(final String groupId, final DataCallback<List<GroupMemberInfo>> callback) {
        getMembers(groupId, callback, new MembersAction() {
            @Override
            public void run(List<cn.jpush.im.android.api.model.GroupMemberInfo> members) {
                // Every member is converted in the order IM returns them.
                List<GroupMemberInfo> list = new ArrayList<>();
                for (cn.jpush.im.android.api.model.GroupMemberInfo member : members) {
                    list.add(parse(groupId, member));
                }
                callback.onSuccessMain(list);
            }
        });
    }

    //获取群管理员列表
    public static void getGroupAdminList(final String groupId, final DataCallback<List<GroupMemberInfo>> callback) {
        getMembers(groupId, callback, new MembersAction() {
            @Override
            public void run(List<cn.jpush.im.android.api.model.GroupMemberInfo> members) {
                List<GroupMemberInfo> list = new ArrayList<>();
                for (cn.jpush.im.android.api.model.GroupMemberInfo member : members) {
                    // Only IM admin type is kept, so the owner is not in this list.
                    if (member.getType() == cn.jpush.im.android.api.model.GroupMemberInfo.Type.admin) {
                        list.add(parse(groupId, member));
                    }
                }
                callback.onSuccessMain(list);
            }
        });
    }

    //获取某个群成员
    public static void getGroupMember(final String groupId, final String userId, final DataCallback<GroupMemberInfo> callback) {
        getMembers(groupId, callback, new MembersAction() {
            @Override
            public void run(List<cn.jpush.im.android.api.model.GroupMemberInfo> members) {
                cn.jpush.im.android.api.model.GroupMemberInfo member = findMember(members, userId);
                if (member == null) {
                    // A user missing from the member list is reported with ERR_LOCAL instead of an
                    // IM code.
                    callback.onFail(ERR_LOCAL, "不是群成员");
                } else {
                    callback.onSuccessMain(parse(groupId, member));
                }
            }
        });
    }

    //获取某个成员是否被禁言
    public static void getMemberMuteState(String groupId, final String userId, final DataCallback<Boolean> callback) {
        getMembers(groupId, callback, new MembersAction() {
            @Override
            public void run(List<cn.jpush.im.android.api.model.GroupMemberInfo> members) {
                cn.jpush.im.android.api.model.GroupMemberInfo member = findMember(members, userId);
                if (member == null) {
                    callback.onFail(ERR_LOCAL, "不是群成员");
                } else {
                    // Returns the member's IM silence flag as read at the time of this request.
                    callback.onSuccessMain(member.getKeepSilence());
                }
            }
        });
    }

    //获取被禁言成员的用户ID列表
    public static void getMutedList(String groupId, final DataCallback<List<String>> callback) {
        getMembers(groupId, callback, new MembersAction() {
            @Override
            public void run(List<cn.jpush.im.android.api.model.GroupMemberInfo> members) {
                List<String> list = new ArrayList<>();
                for (cn.jpush.im.android.api.model.GroupMemberInfo member : members) {
                    if (member.getKeepSilence()) {
                        // Converts each muted member's IM username back to an app user id, the
                        // form isMuteMode expects in mutedIdList.
                        list.add(ImHelper.toUserId(member.getUserInfo().getUserName()));
                    }
                }
                callback.onSuccessMain(list);
            }
        });
    }

    //获取群公告（新的在前）
    public static void getGroupNotification(String groupId, final DataCallback<List<GroupAnnouncement>> callback) {
        withGroup(groupId, callback, new GroupAction() {
            @Override
            public void run(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                // The group info is fetched first only because announcements are requested from
                // the IM group object.
                jgGroupInfo.getAnnouncementsByOrder(new RequestCallback<List<GroupAnnouncement>>() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage, List<GroupAnnouncement> list) {
                        if (responseCode != 0) {
                            callback.onFail(responseCode, responseMessage);
                            return;
                        }
                        callback.onSuccessMain(list);
                    }
                });
            }
        });
    }

    // ------------------------------------------------------------------ 建群、成员

    //建群（普通群），我是群主，成员之后用addMember邀请
    public static void createGroup(String name, String desc, final DataCallback<GroupInfo> callback) {
        // The new group is always type 2 with no class id, and it starts with an empty member
        // list.
        JMessageClient.createGroup(name, toDesc(2, null, desc), new ArrayList<String>(), new RequestCallback<Long>() {
            @Override
            public void gotResult(int responseCode, String responseMessage, Long groupId) {
                L.i(TAG, "极光>>>>>>>>>>建群 responseCode:" + responseCode + " responseMessage:" + responseMessage);
                // A null id counts as failure even when the code is 0, so onFail may receive code
                // 0 in that case.
                if (responseCode != 0 || groupId == null) {
                    callback.onFail(responseCode, responseMessage);
                    return;
                }
                // A second request fetches the full group, so the callback gets a parsed
                // GroupInfo. If that fetch fails, the same callback gets onFail, although the
                // group was already created.
                getGroupInfo(String.valueOf(groupId), callback);
            }
        });
    }

    //邀请成员入群
    public static void addMember(String groupId, List<UserVo> userList, final OperateCallback callback) {
        // Names are built before the id check, so userList must be non-null even when the group id
        // turns out invalid.
        final List<String> names = new ArrayList<>();
        for (UserVo user : userList) {
            names.add(ImHelper.toImUsername(user.getId()));
        }
        withGroupId(groupId, callback, new GroupIdAction() {
            @Override
            public void run(long gid) {
                // The whole list goes to IM in one call, unlike muting, which sets one member at a
                // time.
                JMessageClient.addGroupMembers(gid, names, basic("邀请入群", callback));
            }
        });
    }

    //移出群成员
    public static void kickMember(String groupId, List<GroupMemberInfo> memberList, final OperateCallback callback) {
        final List<String> names = new ArrayList<>();
        for (GroupMemberInfo member : memberList) {
            names.add(ImHelper.toImUsername(member.getMemberId()));
        }
        withGroupId(groupId, callback, new GroupIdAction() {
            @Override
            public void run(long gid) {
                JMessageClient.removeGroupMembers(gid, names, basic("移出群成员", callback));
            }
        });
    }

    //申请入群：把验证消息发给群主
    public static void sendGroupVerify(final String groupId, final String reason, final OperateCallback callback) {
        withGroup(groupId, callback, new GroupAction() {
            @Override
            public void run(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                // The request goes to a single chat with the group owner's username taken from the
                // fetched group info.
                Conversation conv = Conversation.createSingleConversation(jgGroupInfo.getGroupOwner());
                TextContent content = new TextContent("申请加入群「" + jgGroupInfo.getGroupName() + "」："
                        + (reason == null ? "" : reason));
                // The extras carry a JSON string under the key data, holding mtype 0 and the group
                // id as a string.
                JsonObject data = new JsonObject();
                data.addProperty("mtype", 0);
                data.addProperty("groupId", groupId);
                Map<String, String> extras = new HashMap<>();
                extras.put("data", data.toString());
                content.setExtras(extras);
                // A missing conversation or message is reported with ERR_LOCAL, and nothing is
                // sent.
                Message message = conv == null ? null : conv.createSendMessage(content);
                if (message == null) {
                    callback.onFail(ERR_LOCAL, "无法发送给群主");
                    return;
                }
                // The completion callback is attached before sendMessage, so the result reaches
                // the caller.
                message.setOnSendCompleteCallback(basic("申请入群", callback));
                JMessageClient.sendMessage(message);
            }
        });
    }

    //同意入群申请
    public static void agreeJoinGroup(final NewFriend newFriend, final OperateCallback callback) {
        final List<String> names = new ArrayList<>();
        names.add(ImHelper.toImUsername(newFriend.getUserId()));
        withGroupId(newFriend.getGroupId(), callback, new GroupIdAction() {
            @Override
            public void run(long gid) {
                JMessageClient.addGroupMembers(gid, names, new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                        L.i(TAG, "极光>>>>>>>>>>同意[id:" + newFriend.getUserId() + "]入群[id:" + newFriend.getGroupId()
                                + "] responseCode:" + responseCode + " responseMessage:" + responseMessage);
                        if (responseCode != 0) {
                            callback.onFail(responseCode, responseMessage);
                            return;
                        }
                        // The local record gets status 3 and an agreed date only after IM accepts
                        // the member. On failure it stays unchanged.
                        newFriend.setStatus(3);
                        newFriend.setAgreedDateStamp(DateUtil.getSystemDate(DateUtil.SDF));
                        NewFriendDao.getInstance().updateNewFriend(newFriend);
                        callback.onSuccessMain();
                    }
                });
            }
        });
    }

    //退群
    public static void exitGroup(String groupId, final OperateCallback callback) {
        withGroupId(groupId, callback, new GroupIdAction() {
            @Override
            public void run(long gid) {
                JMessageClient.exitGroup(gid, basic("退群", callback));
            }
        });
    }

    //解散群（群主），聊天内容一并删除
    public static void dissolveGroup(final String groupId, final OperateCallback callback) {
        withGroupId(groupId, callback, new GroupIdAction() {
            @Override
            public void run(final long gid) {
                JMessageClient.dissolveGroup(gid, new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                        L.i(TAG, "极光>>>>>>>>>>解散群[id:" + gid + "] responseCode:" + responseCode + " responseMessage:" + responseMessage);
                        if (responseCode != 0) {
                            callback.onFail(responseCode, responseMessage);
                            return;
                        }
                        // After IM confirms, the local conversation is deleted and a delete event
                        // is posted. The event's GroupInfo carries only the id, so listeners can
                        // rely on nothing else in it.
                        JMessageClient.deleteGroupConversation(gid);
                        GroupInfo vo = new GroupInfo();
                        vo.setId(groupId);
                        EventBus.getDefault().post(new GroupEvent(GroupEvent.Type.delete, vo));
                        callback.onSuccessMain();
                    }
                });
            }
        });
    }

    // ------------------------------------------------------------------ 群资料

    //修改群名
    public static void updateGroupName(String groupId, final String name, final OperateCallback callback) {
        withGroup(groupId, callback, new GroupAction() {
            @Override
            public void run(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                jgGroupInfo.updateName(name, basic("修改群名", callback));
            }
        });
    }

    //修改群简介（保留群类型和班级）
    public static void updateGroupDesc(final GroupInfo groupInfo, final String desc, final OperateCallback callback) {
        withGroup(groupInfo.getId(), callback, new GroupAction() {
            @Override
            public void run(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                // The JSON is rebuilt from groupInfo's type and class id, so editing the text
                // keeps them. groupInfo's own description field is not updated here.
                jgGroupInfo.updateDescription(toDesc(groupInfo.getRoomType(), groupInfo.getClassId(), desc),
                        basic("修改群简介", callback));
            }
        });
    }

    //修改群头像，成功后groupInfo的头像地址即为新地址
    public static void updateGroupHead(final GroupInfo groupInfo, final String headUrl, final OperateCallback callback) {
        withGroup(groupInfo.getId(), callback, new GroupAction() {
            @Override
            public void run(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                jgGroupInfo.updateAvatar(headUrl, new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                        L.i(TAG, "极光>>>>>>>>>>修改群头像 responseCode:" + responseCode + " responseMessage:" + responseMessage);
                        if (responseCode != 0) {
                            callback.onFail(responseCode, responseMessage);
                            return;
                        }
                        // The local copy is changed only after IM reports success, so on failure
                        // it still holds the old address.
                        groupInfo.setPhotoUrl(headUrl);
                        callback.onSuccessMain();
                    }
                });
            }
        });
    }

    //修改成员的群昵称
    public static void setMemberNickname(GroupInfo groupInfo, final String userId, final String nickname, final OperateCallback callback) {
        withGroup(groupInfo.getId(), callback, new GroupAction() {
            @Override
            public void run(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                // The group is fetched only to get the IM object that owns setMemNickname.
                jgGroupInfo.setMemNickname(ImHelper.toImUsername(userId), null, nickname, basic("修改群昵称", callback));
            }
        });
    }

    //发布群公告
    public static void publishGroupNotification(String groupId, final String text, final DataCallback<GroupAnnouncement> callback) {
        withGroup(groupId, callback, new GroupAction() {
            @Override
            public void run(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                jgGroupInfo.publishGroupAnnouncement(text, new RequestCallback<GroupAnnouncement>() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage, GroupAnnouncement announcement) {
                        L.i(TAG, "极光>>>>>>>>>>发布群公告 responseCode:" + responseCode + " responseMessage:" + responseMessage);
                        if (responseCode != 0) {
                            callback.onFail(responseCode, responseMessage);
                            return;
                        }
                        callback.onSuccessMain(announcement);
                    }
                });
            }
        });
    }

    // ------------------------------------------------------------------ 管理员、群主

    //设置管理员
    public static void addGroupAdmin(String groupId, final List<String> userIdList, final OperateCallback callback) {
        withGroup(groupId, callback, new GroupAction() {
            @Override
            public void run(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                // toImUsernames turns a null id list into an empty one, so a null list reaches IM
                // as an empty request.
                jgGroupInfo.addGroupKeeper(toImUsernames(userIdList), basic("设置管理员", callback));
            }
        });
    }

    //取消管理员
    public static void removeGroupAdmin(String groupId, final List<String> userIdList, final OperateCallback callback) {
        withGroup(groupId, callback, new GroupAction() {
            @Override
            public void run(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                jgGroupInfo.removeGroupKeeper(toImUsernames(userIdList), basic("取消管理员", callback));
            }
        });
    }

    //转让群主
    public static void changeGroupOwner(String groupId, final String userId, final OperateCallback callback) {
        withGroup(groupId, callback, new GroupAction() {
            @Override
            public void run(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                // The new owner's app id is converted to an IM username first.
                jgGroupInfo.changeGroupAdmin(ImHelper.toImUsername(userId), null, basic("转让群主", callback));
            }
        });
    }

    // ------------------------------------------------------------------ 禁言

    //禁言 / 解除禁言成员
    public static void setMemberMute(String groupId, final List<String> userIdList, final boolean mute, final OperateCallback callback) {
        withGroup(groupId, callback, new GroupAction() {
            @Override
            public void run(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                // Starts the one-by-one silence chain at index 0.
                setSilence(jgGroupInfo, toImUsernames(userIdList), mute, 0, callback);
            }
        });
    }

    //开启禁言模式：禁言全部家长普通成员
    public static void muteAllParent(final String groupId, final OperateCallback callback) {
        withGroup(groupId, callback, new GroupAction() {
            @Override
            public void run(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                List<String> names = new ArrayList<>();
                for (cn.jpush.im.android.api.model.GroupMemberInfo jgMember : jgGroupInfo.getGroupMembers()) {
                    // Members already muted are skipped. Each member is converted with parse so
                    // the same rule as isMuteMode applies. If no one qualifies, setSilence reports
                    // success at once.
                    if (!jgMember.getKeepSilence() && isMuteModeTarget(parse(groupId, jgMember))) {
                        names.add(jgMember.getUserInfo().getUserName());
                    }
                }
                setSilence(jgGroupInfo, names, true, 0, callback);
            }
        });
    }

    //关闭禁言模式：解除全部成员的禁言
    public static void unmuteAllParent(String groupId, final OperateCallback callback) {
        withGroup(groupId, callback, new GroupAction() {
            @Override
            public void run(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                List<String> names = new ArrayList<>();
                for (cn.jpush.im.android.api.model.GroupMemberInfo jgMember : jgGroupInfo.getGroupMembers()) {
                    // Any muted member is included, whatever their role or affiliation.
                    if (jgMember.getKeepSilence()) {
                        names.add(jgMember.getUserInfo().getUserName());
                    }
                }
                setSilence(jgGroupInfo, names, false, 0, callback);
            }
        });
    }

    /**
     * IM一次只能禁言一人，逐个设置，全部成功才算成功，遇到失败即停止
     */
    private static void setSilence(final cn.jpush.im.android.api.model.GroupInfo jgGroupInfo, final List<String> names,
                                   final boolean mute, final int index, final OperateCallback callback) {
        // Base case: past the end means every earlier call succeeded, so an empty list succeeds at
        // once.
        if (index >= names.size()) {
            callback.onSuccessMain();
            return;
        }
        jgGroupInfo.setGroupMemSilence(names.get(index), null, mute, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                L.i(TAG, "极光>>>>>>>>>>" + (mute ? "禁言" : "解除禁言") + "[" + names.get(index)
                        + "] responseCode:" + responseCode + " responseMessage:" + responseMessage);
                if (responseCode != 0) {
                    callback.onFail(responseCode, responseMessage);
                    return;
                }
                // The next member is sent only after the previous one succeeds. Example: names [a,
                // b, c] with b failing leaves a changed, reports b's error and never touches c. a
                // is not undone.
                setSilence(jgGroupInfo, names, mute, index + 1, callback);
            }
        });
    }

    // ------------------------------------------------------------------ 会话

    //清空群聊天记录
    public static void delChatRecord(String groupId) {
        // An invalid id or a group with no local conversation returns silently, and no event is
        // posted.
        Long gid = toGroupId(groupId);
        if (gid == null) {
            return;
        }
        Conversation conv = JMessageClient.getGroupConversation(gid);
        if (conv == null) {
            return;
        }
        conv.deleteAllMessage();

        // The delete event is posted only after the messages are removed and carries the group id,
        // so listeners can refresh that chat.
        ChatMessageEvent cme = new ChatMessageEvent(ChatMessageEvent.Type.delete);
        cme.setGroupId(groupId);
        EventBus.getDefault().post(cme);
    }

    //删除群会话
    public static void delChatConversation(String groupId) {
        Long gid = toGroupId(groupId);
        // An invalid id is silently ignored.
        if (gid != null) {
            JMessageClient.deleteGroupConversation(gid);
        }
    }

    // ------------------------------------------------------------------ 内部

    private interface GroupIdAction {
        void run(long gid);
    }

    private interface GroupAction {
        void run(cn.jpush.im.android.api.model.GroupInfo jgGroupInfo);
    }

    private interface MembersAction {
        void run(List<cn.jpush.im.android.api.model.GroupMemberInfo> members);
    }

    /**
     * Any parse failure, including a null or non-numeric id, gives null instead of throwing.
     * Example: "12345" gives 12345 and "abc" gives null.
     */
    private static Long toGroupId(String groupId) {
        try {
            return Long.parseLong(groupId);
        } catch (Exception e) {
            L.w(TAG, "群ID不合法：" + groupId);
            return null;
        }
    }

    /**
     * 群ID合法时执行action，否则回调失败（callback为DataCallback或OperateCallback）
     */
    private static void withGroupId(String groupId, Object callback, GroupIdAction action) {
        // The failure is reported through the callback, so callers never need to check the id
        // themselves.
        Long gid = toGroupId(groupId);
        if (gid == null) {
            fail(callback, ERR_LOCAL, "群ID不合法：" + groupId);
            return;
        }
        action.run(gid);
    }

    /**
     * 取IM群资料后执行action，取不到时回调失败
     */
    private static void withGroup(final String groupId, final Object callback, final GroupAction action) {
        // Chained on withGroupId, so an invalid id fails locally before any IM request is made.
        withGroupId(groupId, callback, new GroupIdAction() {
            @Override
            public void run(long gid) {
                JMessageClient.getGroupInfo(gid, new RequestCallback<cn.jpush.im.android.api.model.GroupInfo>() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage, cn.jpush.im.android.api.model.GroupInfo jgGroupInfo) {
                        L.i(TAG, "极光>>>>>>>>>>获取群[id:" + groupId + "]信息 responseCode:" + responseCode + " responseMessage:" + responseMessage);
                        // Null info is treated as failure even with code 0, so fail may receive
                        // code 0 here.
                        if (responseCode != 0 || jgGroupInfo == null) {
                            fail(callback, responseCode, responseMessage);
                            return;
                        }
                        action.run(jgGroupInfo);
                    }
                });
            }
        });
    }

    /**
     * 取IM群成员后执行action，取不到时回调失败
     */
    private static void getMembers(final String groupId, final Object callback, final MembersAction action) {
        withGroupId(groupId, callback, new GroupIdAction() {
            @Override
            public void run(long gid) {
                JMessageClient.getGroupMembers(gid, new RequestCallback<List<cn.jpush.im.android.api.model.GroupMemberInfo>>() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage, List<cn.jpush.im.android.api.model.GroupMemberInfo> members) {
                        L.i(TAG, "极光>>>>>>>>>>获取群[id:" + groupId + "]成员 responseCode:" + responseCode + " responseMessage:" + responseMessage);
                        // A null member list is handled like an IM error code and reported through
                        // fail.
                        if (responseCode != 0 || members == null) {
                            fail(callback, responseCode, responseMessage);
                            return;
                        }
                        action.run(members);
                    }
                });
            }
        });
    }

    /**
     * Matches by IM username, converting the app id first, and returns the first match or null.
     */
    private static cn.jpush.im.android.api.model.GroupMemberInfo findMember(List<cn.jpush.im.android.api.model.GroupMemberInfo> members, String userId) {
        String imUsername = ImHelper.toImUsername(userId);
        for (cn.jpush.im.android.api.model.GroupMemberInfo member : members) {
            if (imUsername.equals(member.getUserInfo().getUserName())) {
                return member;
            }
        }
        return null;
    }

    /**
     * Keeps the input order, one IM username for each app id.
     */
    private static List<String> toImUsernames(List<String> userIdList) {
        List<String> names = new ArrayList<>();
        if (userIdList != null) {
            for (String userId : userIdList) {
                names.add(ImHelper.toImUsername(userId));
            }
        }
        return names;
    }

    /**
     * A callback of any other type, or null, is silently ignored because instanceof is false for
     * it.
     */
    private static void fail(Object callback, int code, String msg) {
        if (callback instanceof DataCallback) {
            ((DataCallback<?>) callback).onFail(code, msg);
        } else if (callback instanceof OperateCallback) {
            ((OperateCallback) callback).onFail(code, msg);
        }
    }

    /**
     * what only labels the log line; the result goes to callback as success or as IM's code and
     * message.
     */
    private static BasicCallback basic(final String what, final OperateCallback callback) {
        return new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                L.i(TAG, "极光>>>>>>>>>>" + what + " responseCode:" + responseCode + " responseMessage:" + responseMessage);
                if (responseCode != 0) {
                    callback.onFail(responseCode, responseMessage);
                    return;
                }
                callback.onSuccessMain();
            }
        };
    }
}
