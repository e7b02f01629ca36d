/*
 * Converts a JMessage Message into a flat chat record that the app can show and pass between
 * components through a Parcel. The Message constructor reads the sender, conversation target,
 * direction, send status and time. For a text message it then parses the JSON in the "data" extra
 * into a media type and a FileInfo; for an event notification it builds a SpannableString notice
 * whose member names are colored through SpanTextVo and labelled through checkSelf. Getters and
 * setters expose the fields afterwards, and getHeadUrl rewrites a relative avatar path in place.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.bratanor.xst.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.EventNotificationContent.EventNotificationType;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.bratanor.util.FileUtils;
import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.helper.ImHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 聊天消息信息
 */
public class ChatInfo implements Parcelable {

    /**
     * Log tag for the L.i and L.e calls in the Message constructor.
     */
    private static final String TAG = ChatInfo.class.getSimpleName();

    /**
     * Lets Android rebuild instances from a Parcel. createFromParcel hands off to the protected
     * Parcel constructor, so that constructor's read order is the one that must match
     * writeToParcel.
     */
    public static final Creator<ChatInfo> CREATOR = new Creator<ChatInfo>() {
        @Override
        public ChatInfo createFromParcel(Parcel in) {
            return new ChatInfo(in);
        }

        @Override
        public ChatInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the caller fills.
            return new ChatInfo[size];
        }
    };

    /** 消息id */
    private String mMsgId;
    /** 私聊id */
    private String mSid;
    /** 发言人userId */
    private String mUserId;
    /** 发言人name */
    private String mUsername;
    /** 发言人头像路径 */
    private String mHeadUrl;
    /** 发言人角色id */
    private int mRoleId;
    /** 群id */
    private String mGid;
    /** 群名称 */
    private String mGroupName;
    /** 消息内容 */
    private String mContent;
    /** 文件信息对象 media_type值不同，对象有所不同 */
    private FileInfo fInfo = null;
    /** 多媒体文件下载进度 */
    private int filePrg = 0;
    /** 消息发送时间 */
    private Date mDate;
    /** 是否未看 */
    private boolean unread;
    /** 本人-0，他人-1 */
    private int mSendType;
    /** 发送状态 0：成功，1：失败，2:发送中...*/
    private int mSendStatus;
    /**
     * 消息内容格式<br>
     * 文字消息：0
     * <p>
     * 1：图片；2：语音；3：位置；4：文件；6：视频
     * <p>
     * 系统通知消息：7
     */
    private int mMediaType;
    /** 图片转码字符串(base64String) */
    private String base64Str = null;
    
    /** notice extra info */
    private SpannableString mNoticeCnt;
    
    /** 原始消息 */
    private Message mMessage;

    /**
     * Leaves every field at its Java default, to be filled through setters. Under the field
     * comments' codes, mSendType 0 and mSendStatus 0 read as sent by me and sent successfully.
     */
    public ChatInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later read. mNoticeCnt and mMessage are not in the parcel, so they stay null in an
     * instance built here.
     */
    protected ChatInfo(Parcel in) {
        mMsgId = in.readString();
        mSendType = in.readInt();
        mSendStatus = in.readInt();
        mMediaType = in.readInt();
        mUserId = in.readString();
        mUsername = in.readString();
        mRoleId = in.readInt();
        mHeadUrl = in.readString();
        mSid = in.readString();
        mGid = in.readString();
        mGroupName = in.readString();
        mContent = in.readString();
        fInfo = in.readParcelable(FileInfo.class.getClassLoader());
        filePrg = in.readInt();
        long tmpMDate = in.readLong();
        // -1 is the value writeToParcel writes for a null mDate; any other long becomes a Date.
        mDate = tmpMDate != -1 ? new Date(tmpMDate) : null;
        // unread travels as a byte, 1 for true and 0 for false.
        unread = in.readByte() != 0;
        base64Str = in.readString();
    }

    /**
     * Builds the record from an SDK Message and keeps that Message in mMessage. Id, sender,
     * target, direction, status and time are taken first. The content type then decides which
     * fields are filled: mContent, mMediaType and fInfo for text messages, or mMediaType and
     * mNoticeCnt for event notifications.
     */
    public ChatInfo(Message message) {
        this.mMessage = message;
        // Uses the server id when it is positive and the local id otherwise; for example, server
        // id 0 with local id 12 gives "12".
        if (message.getServerMessageId() > 0) {
            this.mMsgId = String.valueOf(message.getServerMessageId());
        } else {
            this.mMsgId = String.valueOf(message.getId());
        }
        UserInfo userInfo = message.getFromUser();
        // Sender details come through ImHelper.parse into a UserVo. In a group chat, mUsername may
        // be replaced further down by the member display name.
        UserVo userVo = ImHelper.parse(userInfo);
        this.mUserId = userVo.getId();
        this.mUsername = userVo.getDisplayName();
        this.mHeadUrl = userVo.getHeadUrl();
        this.mRoleId = userVo.getRoleId();
        // In a single chat the target is the other user, whose SDK user name ImHelper.toUserId
        // turns into an app user id; mGid stays null.
        if (message.getTargetType() == ConversationType.single) {/* 点对点 */
            UserInfo target = (UserInfo) message.getTargetInfo();
            this.mSid = ImHelper.toUserId(target.getUserName());
        } else if (message.getTargetType() == ConversationType.group) {/* 群聊 */
            // In a group chat the target is the group, and mSid stays null.
            cn.jpush.im.android.api.model.GroupInfo targetInfo = (cn.jpush.im.android.api.model.GroupInfo) message.getTargetInfo();
            this.mGid = String.valueOf(targetInfo.getGroupID());
            this.mGroupName = targetInfo.getGroupName();
            // Looks up the sender within the group; when found, GroupHelper's member display name
            // replaces the name taken from UserVo.
            GroupMemberInfo groupMemberInfo = targetInfo.getGroupMember(userInfo.getUserName(), null);
            if (groupMemberInfo != null) {
                this.mUsername = GroupHelper.parse(mGid, groupMemberInfo).getMemberDisplayName();
            }
        }
        // Direction maps to the mSendType codes: outgoing is 0 and anything else is 1.
        this.mSendType = message.getDirect() == MessageDirect.send ? 0 : 1;
        // send_going becomes 2, send_success becomes 0, and send_fail and created both become 1.
        // Any other status matches no case and keeps the default 0.
        switch (message.getStatus()) {
            case send_going:
                this.mSendStatus = 2;
                break;
            case send_success:
                this.mSendStatus = 0;
                break;
            case send_fail:
            case created:
                this.mSendStatus = 1;
                break;
        }
        this.mDate = new Date(message.getCreateTime());
        // unread is the inverse of the SDK read flag.
        this.unread = !message.haveRead();
        
        // Text messages carry the app's media type and file details as a JSON string under the
        // "data" string extra. The visible text goes into mContent whatever the media type.
        if(message.getContentType() == ContentType.text){/* 文字content: TextContent */
            TextContent textContent = (TextContent) message.getContent();
            Map<String, String> extras = textContent.getStringExtras();
            try {
                String data = extras.get("data");
                // Several failures jump to the catch block: a missing or malformed "data" value, a
                // missing "mtype", or any parse failure inside the switch. That block keeps the
                // text and treats the message as plain text of type 0.
                JSONObject extraJobj = new JSONObject(data);
                this.mMediaType = extraJobj.getInt("mtype");
                this.mContent = textContent.getText();
                // Media branches that have one create a fresh FileInfo and copy only the keys that
                // are present. Type 3, and any value without a case, leave fInfo null while
                // mMediaType keeps the parsed value.
                switch (mMediaType) {
                    case 0:
                        L.i(TAG, "文字消息：" + mContent);
                        break;
                    case 1:
                        L.i(TAG, "图片消息：" + data);
                        fInfo = new FileInfo();
                        // Images record name, path, url and dimensions, but no size or length.
                        if (extraJobj.has("name")) {
                            fInfo.setName(extraJobj.getString("name"));
                        }
                        if (extraJobj.has("path")) {
                            fInfo.setPath(extraJobj.getString("path"));
                        }
                        if (extraJobj.has("url")) {
                            fInfo.setUrl(extraJobj.getString("url"));
                        }
                        // "wh" holds width and height joined by an asterisk; for example,
                        // "640*480" splits into 640 and 480. Any other number of parts leaves both
                        // unset, and a non-numeric part throws NumberFormatException, which sends
                        // the message to the catch block.
                        if (extraJobj.has("wh")) {
                            String whStr = extraJobj.getString("wh");
                            String[] arr = whStr.split("\\*");
                            if (arr.length == 2) {
                                fInfo.setWidth(Integer.parseInt(arr[0]));
                                fInfo.setHeight(Integer.parseInt(arr[1]));
                            }
                        }
                        break;
                    case 2:
                        L.i(TAG, "语音消息：" + data);
                        fInfo = new FileInfo();
                        // Voice size is read with getInt, while the file and video sizes below are
                        // read with getLong.
                        if (extraJobj.has("size")) {
                            fInfo.setSize(extraJobj.getInt("size"));
                        }
                        if (extraJobj.has("length")) {
                            fInfo.setLen(extraJobj.getInt("length"));
                        }
                        if (extraJobj.has("path")) {
                            fInfo.setPath(extraJobj.getString("path"));
                        }
                        if (extraJobj.has("url")) {
                            fInfo.setUrl(extraJobj.getString("url"));
                        }
                        break;
                    case 3:
                        L.i(TAG, "位置消息：" + data);
                        break;
                    case 4:    
                        L.i(TAG, "文件消息：" + data);
                        fInfo = new FileInfo();
                        if (extraJobj.has("name")) {
                            fInfo.setName(extraJobj.getString("name"));
                        }
                        if (extraJobj.has("size")) {
                            fInfo.setSize(extraJobj.getLong("size"));
                        }
                        if (extraJobj.has("path")) {
                            fInfo.setPath(extraJobj.getString("path"));
                        }
                        if (extraJobj.has("url")) {
                            fInfo.setUrl(extraJobj.getString("url"));
                        }
                        // Unlike the guarded reads above, "name" is required here. Without it
                        // getString throws, and the catch block resets mMediaType to 0 but leaves
                        // the FileInfo already assigned.
                        String fileName = extraJobj.getString("name");
                        // The extension that FileUtils.getFileFormat takes from the name becomes
                        // the FileInfo type.
                        String extendName = FileUtils.getFileFormat(fileName);
                        fInfo.setType(extendName);
                        break;
                    case 6:
                        L.i(TAG, "视频消息：" + data);
                        // Video combines the file fields with a length and a preview path and URL.
                        fInfo = new FileInfo();
                        if (extraJobj.has("name")) {
                            fInfo.setName(extraJobj.getString("name"));
                        }
                        if (extraJobj.has("size")) {
                            fInfo.setSize(extraJobj.getLong("size"));
                        }
                        if (extraJobj.has("length")) {
                            fInfo.setLen(extraJobj.getInt("length"));
                        }
                        if (extraJobj.has("path")) {
                            fInfo.setPath(extraJobj.getString("path"));
                        }
                        if (extraJobj.has("url")) {
                            fInfo.setUrl(extraJobj.getString("url"));
                        }
                        if (extraJobj.has("previewPath")) {
                            fInfo.setPreviewPath(extraJobj.getString("previewPath"));
                        }
                        if (extraJobj.has("previewUrl")) {
                            fInfo.setPreviewUrl(extraJobj.getString("previewUrl"));
                        }
                        break;
                }
                
            } catch (Exception e) {
                // Logs the failure and falls back: the raw text is kept and the type is forced to
                // 0, so the message still shows as text.
                L.e(TAG, "MessageInfo转ChatInfo", e);
                this.mContent = textContent.getText();
                this.mMediaType = 0;
            }
        } else if(message.getContentType() == ContentType.eventNotification) {/* 系统消息提示 */
            // Event notifications are always type 7. Instead of mContent, they fill mNoticeCnt
            // with a formatted notice.
            this.mMediaType = 7;
            EventNotificationContent content = (EventNotificationContent) message.getContent();
            EventNotificationType officialType = content.getEventNotificationType();
            // Collects the colored name ranges of a branch. It stays null in branches that color
            // nothing, which is why the removed and exit branches test it before applying spans.
            List<SpanTextVo> eventNotificationTexts = null;
            switch (officialType) {
                case group_info_updated:/* 群信息更新 */
                    // The operator label from checkSelf is inserted into the update_group_info
                    // string resource.
                    mNoticeCnt = new SpannableString(EduSunApp.getInstance().getString(R.string.update_group_info, checkSelf(content)));
                    break;
                case group_member_added: {/* 群成员加入事件 */
                    // When the current user is among the added members, the fixed I_join_group
                    // text is shown instead of the names.
                    if (!GroupHelper.isIncludeMe(content)) {
                        List<String> userDisplayNames = content.getUserDisplayNames();
                        eventNotificationTexts = new ArrayList<>(userDisplayNames.size());
                        StringBuilder builder = new StringBuilder();
                        // Names are joined with "、" and each range [start,end) is recorded in
                        // builder positions. For example, names "Ann" and "Bo" give "Ann、Bo" with
                        // ranges [0,3) and [4,6).
                        for (int i = 0; i < userDisplayNames.size(); i++) {
                            int start = builder.length();
                            builder.append(userDisplayNames.get(i));
                            int end = builder.length();
                            // Each range gets its own span object, because in a Spannable a single
                            // span instance covers only one range at a time.
                            SpanTextVo vo = new SpanTextVo(start, end, new ForegroundColorSpan(Color.parseColor("#049ffa")));
                            eventNotificationTexts.add(vo);
                            // After the tenth name (index 9) the loop appends "等人" and stops, so
                            // at most ten names are listed. The break comes before the separator
                            // step, so no "、" precedes "等人".
                            if (i == 9) {
                                builder.append("等人");
                                break;
                            }
                            if (i != userDisplayNames.size() - 1) {
                                builder.append("、");
                            }
                        }
                        // The ranges measured in builder are applied unchanged to the string
                        // produced from the group_member_added resource.
                        mNoticeCnt = new SpannableString(EduSunApp.getInstance().getString(R.string.group_member_added, builder.toString()));
                        for (SpanTextVo vo : eventNotificationTexts) {
                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text
                            // inserted at either end of a range.
                            mNoticeCnt.setSpan(vo.mStyle, vo.mStart, vo.mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        mNoticeCnt = new SpannableString(EduSunApp.getInstance().getString(R.string.I_join_group));
                    }
                    break;
                }
                case group_member_removed: {/* 群成员删除事件 */
                    StringBuilder builder = new StringBuilder();
                    // If the current user was removed, the notice names only "你" and nothing is
                    // colored. Otherwise every removed name is listed, with no ten-name limit as
                    // there is for additions.
                    if (GroupHelper.isIncludeMe(content)) {
                        builder.append("你");
                    } else {
                        List<String> userDisplayNames = content.getUserDisplayNames();
                        eventNotificationTexts = new ArrayList<>(userDisplayNames.size());
                        for (int i = 0; i < userDisplayNames.size(); i++) {
                            int start = builder.length();
                            builder.append(userDisplayNames.get(i));
                            int end = builder.length();
                            SpanTextVo vo = new SpanTextVo(start, end, new ForegroundColorSpan(Color.parseColor("#049ffa")));
                            eventNotificationTexts.add(vo);
                            if (i != userDisplayNames.size() - 1) {
                                builder.append("、");
                            }
                        }
                    }
                    mNoticeCnt = new SpannableString(EduSunApp.getInstance().getString(R.string.group_member_removed, builder.toString()));
                    if (eventNotificationTexts != null) {
                        for (SpanTextVo vo : eventNotificationTexts) {
                            mNoticeCnt.setSpan(vo.mStyle, vo.mStart, vo.mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    break;
                }
                case group_member_exit: {/* 群成员退群事件 */
                    StringBuilder builder = new StringBuilder();
                    // Same layout as removal: "你" when the current user left, otherwise the
                    // colored names of all leaving members.
                    if (GroupHelper.isIncludeMe(content)) {
                        builder.append("你");
                    } else {
                        List<String> userDisplayNames = content.getUserDisplayNames();
                        eventNotificationTexts = new ArrayList<>(userDisplayNames.size());
                        for (int i = 0; i < userDisplayNames.size(); i++) {
                            int start = builder.length();
                            builder.append(userDisplayNames.get(i));
                            int end = builder.length();
                            SpanTextVo vo = new SpanTextVo(start, end, new ForegroundColorSpan(Color.parseColor("#049ffa")));
                            eventNotificationTexts.add(vo);
                            if (i != userDisplayNames.size() - 1) {
                                builder.append("、");
                            }
                        }
                    }
                    mNoticeCnt = new SpannableString(EduSunApp.getInstance().getString(R.string.group_member_exit, builder.toString()));
                    if (eventNotificationTexts != null) {
                        for (SpanTextVo vo : eventNotificationTexts) {
                            mNoticeCnt.setSpan(vo.mStyle, vo.mStart, vo.mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    break;
                }
                case group_owner_changed: {/* 群主变更事件 */
                    StringBuilder builder = new StringBuilder();
                    // Every name in the event is listed and colored; whether the current user is
                    // among them does not change the text.
                    List<String> userDisplayNames = content.getUserDisplayNames();
                    eventNotificationTexts = new ArrayList<>(userDisplayNames.size());
                    for (int i = 0; i < userDisplayNames.size(); i++) {
                        int start = builder.length();
                        builder.append(userDisplayNames.get(i));
                        int end = builder.length();
                        SpanTextVo vo = new SpanTextVo(start, end, new ForegroundColorSpan(Color.parseColor("#049ffa")));
                        eventNotificationTexts.add(vo);
                        if (i != userDisplayNames.size() - 1) {
                            builder.append("、");
                        }
                    }
                    mNoticeCnt = new SpannableString(EduSunApp.getInstance().getString(R.string.change_group_owner, builder.toString()));
                    for (SpanTextVo vo : eventNotificationTexts) {
                        mNoticeCnt.setSpan(vo.mStyle, vo.mStart, vo.mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                }
                case group_member_keep_silence: {/* 设置用户禁言 */
                    // The notice is built entirely in builder: the operator label, "将", the names,
                    // then "禁言了". For example, the operator being the current user and the name
                    // "Tom" give "你将Tom禁言了", with Tom colored at [2,5).
                    StringBuilder builder = new StringBuilder(checkSelf(content));
                    builder.append("将");
                    List<String> userDisplayNames = content.getUserDisplayNames();
                    eventNotificationTexts = new ArrayList<>(userDisplayNames.size());
                    for (int i = 0; i < userDisplayNames.size(); i++) {
                        int start = builder.length();
                        builder.append(userDisplayNames.get(i));
                        int end = builder.length();
                        SpanTextVo vo = new SpanTextVo(start, end, new ForegroundColorSpan(Color.parseColor("#049ffa")));
                        eventNotificationTexts.add(vo);
                        if (i != userDisplayNames.size() - 1) {
                            builder.append("、");
                        }
                    }
                    builder.append("禁言了");
                    mNoticeCnt = new SpannableString(builder.toString());
                    for (SpanTextVo vo : eventNotificationTexts) {
                        mNoticeCnt.setSpan(vo.mStyle, vo.mStart, vo.mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                }
                case group_member_keep_silence_cancel: {/* 取消用户禁言 */
                    // Same construction as muting, but ending with "的禁言取消了".
                    StringBuilder builder = new StringBuilder(checkSelf(content));
                    builder.append("将");
                    List<String> userDisplayNames = content.getUserDisplayNames();
                    eventNotificationTexts = new ArrayList<>(userDisplayNames.size());
                    for (int i = 0; i < userDisplayNames.size(); i++) {
                        int start = builder.length();
                        builder.append(userDisplayNames.get(i));
                        int end = builder.length();
                        SpanTextVo vo = new SpanTextVo(start, end, new ForegroundColorSpan(Color.parseColor("#049ffa")));
                        eventNotificationTexts.add(vo);
                        if (i != userDisplayNames.size() - 1) {
                            builder.append("、");
                        }

                    }
                    builder.append("的禁言取消了");
                    mNoticeCnt = new SpannableString(builder.toString());
                    for (SpanTextVo vo : eventNotificationTexts) {
                        mNoticeCnt.setSpan(vo.mStyle, vo.mStart, vo.mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                }
                case group_keeper_added: {/* 设置管理员事件 */
                    // Operator label, "将", the colored names, then "设置为本群管理员"; the ranges are
                    // offsets into this same final text.
                    StringBuilder builder = new StringBuilder(checkSelf(content));
                    builder.append("将");
                    List<String> userDisplayNames = content.getUserDisplayNames();
                    eventNotificationTexts = new ArrayList<>(userDisplayNames.size());
                    for (int i = 0; i < userDisplayNames.size(); i++) {
                        int start = builder.length();
                        builder.append(userDisplayNames.get(i));
                        int end = builder.length();
                        SpanTextVo vo = new SpanTextVo(start, end, new ForegroundColorSpan(Color.parseColor("#049ffa")));
                        eventNotificationTexts.add(vo);
                        if (i != userDisplayNames.size() - 1) {
                            builder.append("、");
                        }
                    }
                    builder.append("设置为本群管理员");
                    mNoticeCnt = new SpannableString(builder.toString());
                    for (SpanTextVo vo : eventNotificationTexts) {
                        mNoticeCnt.setSpan(vo.mStyle, vo.mStart, vo.mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                }
                case group_keeper_removed: {/* 移除管理员事件 */
                    // Here the operator label is followed by "取消了", the colored names and
                    // "的管理员权限". With no operator and the name "Ann", this gives
                    // "系统管理员取消了Ann的管理员权限".
                    StringBuilder builder = new StringBuilder(checkSelf(content));
                    builder.append("取消了");
                    List<String> userDisplayNames = content.getUserDisplayNames();
                    eventNotificationTexts = new ArrayList<>(userDisplayNames.size());
                    for (int i = 0; i < userDisplayNames.size(); i++) {
                        int start = builder.length();
                        builder.append(userDisplayNames.get(i));
                        int end = builder.length();
                        SpanTextVo vo = new SpanTextVo(start, end, new ForegroundColorSpan(Color.parseColor("#049ffa")));
                        eventNotificationTexts.add(vo);
                        if (i != userDisplayNames.size() - 1) {
                            builder.append("、");
                        }
                    }
                    builder.append("的管理员权限");
                    mNoticeCnt = new SpannableString(builder.toString());
                    for (SpanTextVo vo : eventNotificationTexts) {
                        mNoticeCnt.setSpan(vo.mStyle, vo.mStart, vo.mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                }
                default:
                    // Any other event type shows the SDK's own event text with no coloring.
                    mNoticeCnt = new SpannableString(content.getEventText());
            }
        }
    }
    
    /** check operator is self? */
    private String checkSelf(EventNotificationContent content) {
        // Returns the label for who performed the event. It is "系统管理员" when the event has no
        // operator, and "你" when the operator's user name maps through ImHelper.toUserId to the
        // current user's id. Otherwise it is the operator's display name.
        UserInfo operatorUserInfo = content.getOperatorUserInfo();
        if (operatorUserInfo == null) {
            return "系统管理员";
        }
        return CurrUserData.getInstance().getUserID().equals(ImHelper.toUserId(operatorUserInfo.getUserName())) ? "你" : operatorUserInfo.getDisplayName();
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    public int getRoleId() {
        return mRoleId;
    }

    public void setRoleId(int roleId) {
        this.mRoleId = roleId;
    }

    public String getSid() {
        return mSid;
    }

    public void setSid(String sid) {
        this.mSid = sid;
    }

    public String getGid() {
        return mGid;
    }

    public void setGid(String gid) {
        this.mGid = gid;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    public String getGroupName() {
        return this.mGroupName;
    }

    public void setHeadUrl(String headUrl) {
        this.mHeadUrl = headUrl;
    }

    public String getHeadUrl() {
        // Treats a non-empty path starting with "/" as relative and prefixes it with the file
        // server URL from CurrUserData. The field itself is overwritten, so later calls return the
        // full URL without prefixing again, provided that URL does not begin with "/".
        if (!StringUtil.isEmpty(mHeadUrl) && mHeadUrl.startsWith("/")) {
            mHeadUrl = String.format("%s%s", CurrUserData.getInstance().getFileServerUrl(), mHeadUrl);
        }
        return mHeadUrl;
    }

    public void setDate(Date date) {
        this.mDate = date;
    }

    public Date getDate() {
        return this.mDate;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setSendType(int sendType) {
        this.mSendType = sendType;
    }

    public int getSendType() {
        return this.mSendType;
    }
    
    public void setMediaType(int mediaType) {
        this.mMediaType = mediaType;
    }

    public int getMediaType() {
        return this.mMediaType;
    }
    
    public void setSendStatus(int status) {
        this.mSendStatus = status;
    }

    public int getSendStatus() {
        return this.mSendStatus;
    }

    public void setBase64String(String base64String) {
        this.base64Str = base64String;
    }

    public String getBase64String() {
        return this.base64Str;
    }
    
    public int getFilePrg() {
        return filePrg;
    }

    public void setFilePrg(int filePrg) {
        this.filePrg = filePrg;
    }

    public FileInfo getFInfo() {
        return fInfo;
    }

    public void setFInfo(FileInfo fInfo) {
        this.fInfo = fInfo;
    }
    
    public SpannableString getNoticeCnt() {
        return mNoticeCnt;
    }

    public void setNoticeCnt(SpannableString noticeCnt) {
        this.mNoticeCnt = noticeCnt;
    }
    
    public String getMsgId() {
        return mMsgId;
    }

    public void setMsgId(String msgId) {
        this.mMsgId = msgId;
    }
    
    public Message getMessage() {
        return mMessage;
    }

    public void setMessage(Message message) {
        this.mMessage = message;
    }

    /**
     * for通知消息文本需要展示不同的颜色
     */
    private class SpanTextVo {
        /**
         * Start and end offsets of one colored name, end exclusive, in the text the span is later
         * set on.
         */
        private int mStart;
        private int mEnd;
        /**
         * Style applied over that range; each range holds its own ForegroundColorSpan instance.
         */
        private CharacterStyle mStyle;
        
        public SpanTextVo(int mStart, int mEnd, CharacterStyle mStyle) {
            this.mStart = mStart;
            this.mEnd = mEnd;
            this.mStyle = mStyle;
        }
    }
    
    @Override
    public String toString() {
        // Lists most fields for logging; mRoleId, mNoticeCnt and mMessage are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("ChatInfo [");
        sb.append("mMsgId=").append(mMsgId);
        sb.append("，mSid=").append(mSid);
        sb.append("，mUserId=").append(mUserId);
        sb.append("，mUsername=").append(mUsername);
        sb.append("，mHeadUrl=").append(mHeadUrl);
        sb.append("，mGid=").append(mGid);
        sb.append("，mGroupName=").append(mGroupName);
        sb.append("，mContent=").append(mContent);
        sb.append("，fInfo=").append(fInfo);
        sb.append("，filePrg=").append(filePrg);
        sb.append("，msgDate=").append(mDate);
        sb.append("，unread=").append(unread);
        sb.append("，mSendType=").append(mSendType);
        sb.append("，mSendStatus=").append(mSendStatus);
        sb.append("，mMediaType=").append(mMediaType);
        sb.append("，base64Str=").append(base64Str);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay identical to the read order in the Parcel constructor; mNoticeCnt
        // and mMessage are not written.
        dest.writeString(mMsgId);
        dest.writeInt(mSendType);
        dest.writeInt(mSendStatus);
        dest.writeInt(mMediaType);
        dest.writeString(mUserId);
        dest.writeString(mUsername);
        dest.writeInt(mRoleId);
        dest.writeString(mHeadUrl);
        dest.writeString(mSid);
        dest.writeString(mGid);
        dest.writeString(mGroupName);
        dest.writeString(mContent);
        // fInfo is written as a nested Parcelable and may be null; the reader rebuilds it with
        // FileInfo's class loader.
        dest.writeParcelable(fInfo, flags);
        dest.writeInt(filePrg);
        // A null date is written as -1, which the Parcel constructor turns back into null.
        dest.writeLong(mDate != null ? mDate.getTime() : -1L);
        dest.writeByte(unread ? (byte) 1 : (byte) 0);
        dest.writeString(base64Str);
    }
}
