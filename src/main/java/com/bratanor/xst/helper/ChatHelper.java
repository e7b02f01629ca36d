/*
 * Stores and reads back chat-side records for the instant-messaging client, and builds styled chat
 * text. Live and offline messages pass through handleEvent into saveChatRemind, which records @-me
 * and strong-remind entries for group text messages, and into saveChatFile, which records messages
 * whose "data" extra has mtype 4. getFileChatMsg later turns those file records back into live
 * messages taken from their conversations. Notification clicks open MainActivity with the chat's
 * id. parseAtMember and parseText wrap matched text ranges in spans. The static methods share
 * state only through the DAOs reached by getInstance().
 */
package com.bratanor.xst.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.EditText;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;

import com.bratanor.util.FileUtils;
import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.activity.main.MainActivity;
import com.bratanor.xst.activity.publics.MNPlayerActivity;
import com.bratanor.xst.activity.publics.TextureViewPlayerActivity;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.dao.ChatFileDao;
import com.bratanor.xst.dao.ChatRemindDao;
import com.bratanor.xst.dao.ChatStickyOnTopDao;
import com.bratanor.xst.eventbus.ChatMessageEvent;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.xst.model.GroupMemberInfo;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChatHelper extends BaseJiGuangHelper {
    private static final String TAG = ChatHelper.class.getSimpleName();

    /**
     * Type keys passed to ChatRemindDao so that @-me and strong-remind records for the same group
     * can be stored and deleted separately.
     */
    public static final int TYPE_AT_ME = 1;//@我
    public static final int TYPE_AT_ALL = 2;//@全部
    public static final int TYPE_STRONG_REMIND = 3;//强提示

    private static final Pattern AT_PATTERN = Pattern.compile("@(\\S+?)\\s");
    /**
     * Matches runs of seven or more consecutive digits: "1234567" is matched and "123456" is not.
     */
    private static final Pattern NUM_PATTERN = Pattern.compile("(\\d{7,})");
    private static final Pattern URL_PATTERN = Pattern.compile("(https?://(?:www\\.|(?!www))[a-zA-Z0-9][a-zA-Z0-9-]+[a-zA-Z0-9]\\.[a-zA-Z0-9]{2,}|" +
            "www\\.[a-zA-Z0-9][a-zA-Z0-9-]+[a-zA-Z0-9]\\.[a-zA-Z0-9]{2,}|https?://(?:www\\.|(?!www))" +
            "[a-zA-Z0-9]+\\.[a-zA-Z0-9]{2,}|www\\.[a-zA-Z0-9]+\\.[a-zA-Z0-9]{2,})");

    /**
     * Returns the @-me record that saveChatRemind stored for this group, in the form ChatRemindDao
     * reports it.
     */
    public static ChatInfo checkAtMe(String gid) {
        return ChatRemindDao.getInstance().getMsgId(TYPE_AT_ME, gid);
    }

    public static void removeAtMe(String gid) {
        ChatRemindDao.getInstance().del(TYPE_AT_ME, gid);
    }

    public static ChatInfo checkStrongRemind(String gid) {
        return ChatRemindDao.getInstance().getMsgId(TYPE_STRONG_REMIND, gid);
    }

    /**
     * Same lookup saveChatRemind uses to decide whether a sender's group text messages create a
     * strong-remind record.
     */
    public static boolean isStrongReminder(String gid, String uid) {
        return ChatRemindDao.getInstance().isStrongReminder(gid, uid);
    }

    public static void addStrongReminder(String gid, String uid) {
        // Registers uid as a strong reminder for the group. The record has no message id and a
        // time of 0, unlike the per-message records that saveChatRemind adds under the same type.
        ChatRemindDao.getInstance().add(TYPE_STRONG_REMIND, gid, uid, null, 0L);
    }

    /**
     * Deletes the group's strong-remind records by type, whereas removeStrongReminder below
     * removes a sender's registration through delStrongReminder.
     */
    public static void removeStrongRemind(String gid) {
        ChatRemindDao.getInstance().del(TYPE_STRONG_REMIND, gid);
    }

    public static void removeStrongReminder(String gid, String uid) {
        ChatRemindDao.getInstance().delStrongReminder(gid, uid);
    }

    public static long getChatStickyOnTop(String gid, String sid) {
        long time = ChatStickyOnTopDao.getInstance().getTime(gid, sid);
        return time;
    }

    public static void addChatStickyOnTop(String gid, String sid) {
        ChatStickyOnTopDao.getInstance().add(gid, sid);
    }

    public static void removeChatStickyOnTop(String gid, String sid) {
        ChatStickyOnTopDao.getInstance().del(gid, sid);
    }

    public static void parseAtMember(EditText editText, CharSequence text, List<GroupMemberInfo> members) {
        if (text == null) {
            return;
        }
        SpannableString spannableString = SpannableString.valueOf(text);
        final Matcher atMatcher = AT_PATTERN.matcher(spannableString);
        while (atMatcher.find()) {
            final String insert = atMatcher.group(0);
            String txt = atMatcher.group(1);
            final int start = atMatcher.start();
            final int end = atMatcher.end();
            // The first member with an equal display name wins; the break keeps two members with
            // the same name from stacking two spans on one range.
            for (GroupMemberInfo member : members) {
                if (member.getMemberDisplayName().equals(txt)) {
                    spannableString.setSpan(new AtSpan(new AtDrawable(insert, editText.getTextSize())),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
            }
        }
        editText.setText(spannableString);
    }

    /**
     * Looks each ChatFileDao record up in its single conversation (by sid) or group conversation
     * (by gid). A record is kept only when that message still exists and its ChatInfo reports
     * media type 4. The result is null, not an empty list, when the DAO returns null or no record
     * survives. sid is checked first, so a record carrying both ids is looked up as a single chat.
     */
    public static List<ChatInfo> getFileChatMsg(int mediaType) {
        List<ChatInfo> result = null;
        List<ChatInfo> chatInfoList = ChatFileDao.getInstance().getList(mediaType);
        if (chatInfoList == null) {
            return result;
        }
        for (ChatInfo chatInfo : chatInfoList) {
            if (!StringUtil.isEmpty(chatInfo.getSid())) {
                // The stored sid is a user id and must be turned back into an IM username, the
                // reverse of the toUserId call in saveChatFile.
                Conversation conversation = JMessageClient.getSingleConversation(ImHelper.toImUsername(chatInfo.getSid()));
                if (conversation == null) {
                    // Records whose conversation or message is no longer present locally are
                    // skipped, not removed.
                    continue;
                }
                Message message = conversation.getMessage(Long.parseLong(chatInfo.getMsgId()));
                if (message == null) {
                    continue;
                }
                ChatInfo info = new ChatInfo(message);
                if (info.getMediaType() != 4) {
                    continue;
                }
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(info);
            } else if (!StringUtil.isEmpty(chatInfo.getGid())) {
                Conversation conversation = JMessageClient.getGroupConversation(Long.parseLong(chatInfo.getGid()));
                if (conversation == null) {
                    continue;
                }
                Message message = conversation.getMessage(Long.parseLong(chatInfo.getMsgId()));
                if (message == null) {
                    continue;
                }
                ChatInfo info = new ChatInfo(message);
                if (info.getMediaType() != 4) {
                    continue;
                }
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(info);
            }
        }
        return result;
    }

    public static void handleEvent(final MessageEvent event) {
        Message message = event.getMessage();
        saveChatRemind(message);
        saveChatFile(message);
    }

    public static void handleEvent(final OfflineMessageEvent event) {
        List<Message> list = event.getOfflineMessageList();
        for (Message message : list) {
            saveChatRemind(message);
            saveChatFile(message);
        }
        // Posted only after every offline message has been saved, so listeners see the remind and
        // file records already in their DAOs.
        ChatMessageEvent offlineMessageDone = new ChatMessageEvent(ChatMessageEvent.Type.offlineMessageDone);
        EventBus.getDefault().post(offlineMessageDone);
    }

    /**
     * 保存聊天区@我及强提示信息
     */
    private static void saveChatRemind(Message message) {
        // Only text messages are looked at; the custom payload checked by saveChatFile also
        // travels in text extras.
        if (message.getContentType() != ContentType.text) {
            return;
        }
        // Only group messages create remind records; single chats get none.
        if (message.getTargetInfo() instanceof GroupInfo) {
            final String fromUid = ImHelper.toUserId(message.getFromUser().getUserName());
            final String targetGid = String.valueOf(((GroupInfo) message.getTargetInfo()).getGroupID());
            // @-me takes precedence: a message that @-mentions me from a registered strong
            // reminder is stored once, as TYPE_AT_ME.
            if (message.isAtMe()) {//有人@我
                ChatRemindDao.getInstance().add(TYPE_AT_ME, targetGid, fromUid, String.valueOf(message.getServerMessageId()), message.getCreateTime());
            } else if (ChatRemindDao.getInstance().isStrongReminder(targetGid, fromUid)) {//强提示
                ChatRemindDao.getInstance().add(TYPE_STRONG_REMIND, targetGid, fromUid, String.valueOf(message.getServerMessageId()), message.getCreateTime());
            }
        }
    }

    /**
     * 保存文件信息
     */
    private static void saveChatFile(Message message) {
        if (message.getContentType() != ContentType.text) {
            return;
        }
        // The cast relies on the text content-type check just above.
        TextContent content = (TextContent) message.getContent();
        Map<String, String> map = content.getStringExtras();
        try {
            // The "data" extra must be a JSON object with an integer mtype. A missing extra,
            // invalid JSON or a missing mtype throws, is logged, and the message is skipped.
            JSONObject object = new JSONObject(map.get("data"));
            int type = object.getInt("mtype");
            // 4 = 文件消息
            if (4 != type) {
                return;
            }
        } catch (Exception e) {
            L.e(TAG, "saveChatFile()", e);
            return;
        }
        // A single-chat record keeps the sender's user id with a null gid; a group record keeps
        // the group id with a null sid. Both keep the server message id as a string and the create
        // time.
        if (message.getTargetType() == ConversationType.single) {
            String sid = ImHelper.toUserId(message.getFromUser().getUserName());
            ChatFileDao.getInstance().add(sid, null, String.valueOf(message.getServerMessageId()), message.getCreateTime());
        } else if (message.getTargetType() == ConversationType.group) {
            String gid = String.valueOf(((GroupInfo) message.getTargetInfo()).getGroupID());
            ChatFileDao.getInstance().add(null, gid, String.valueOf(message.getServerMessageId()), message.getCreateTime());
        }
    }

    /**
     * Opens MainActivity from the application context, passing the sid under "name_key_2" or,
     * failing that, the gid under "name_key_3". If neither id is set, nothing is started.
     */
    public static void handleEvent(NotificationClickEvent event) {
        Message message = event.getMessage();
        ChatInfo chatInfo = new ChatInfo(message);
        if (!StringUtil.isEmpty(chatInfo.getSid())) {
            // FLAG_ACTIVITY_NEW_TASK is required because an Activity is started from a
            // non-Activity context.
            EduSunApp.getInstance().startActivity(
                    new Intent(EduSunApp.getInstance(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                            putExtra("name_key_2", chatInfo.getSid()));
        } else if (!StringUtil.isEmpty(chatInfo.getGid())) {
            EduSunApp.getInstance().startActivity(
                    new Intent(EduSunApp.getInstance(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                            putExtra("name_key_3", chatInfo.getGid()));
        }
    }

    /**
     * 播放视频：本地文件存在则播放本地，否则在线播放
     */
    public static void playVideo(Context context, ChatInfo chatInfo) {
        FileInfo fInfo = chatInfo.getFInfo();
        if (fInfo == null) {
            return;
        }
        // A local copy is used only when its path is set and the file exists; otherwise the remote
        // url is streamed.
        if (!StringUtil.isEmpty(fInfo.getPath()) && FileUtils.checkFilePathExists(fInfo.getPath())) {
            TextureViewPlayerActivity.start(context, fInfo.getPath(), true, -1);
        } else {
            String previewUrl = null;
            if (!StringUtil.isEmpty(chatInfo.getFInfo().getPreviewPath())
                    && new File(chatInfo.getFInfo().getPreviewPath()).exists()) {
                previewUrl = "file://" + chatInfo.getFInfo().getPreviewPath();
            } else if (!StringUtil.isEmpty(chatInfo.getFInfo().getPreviewUrl())) {
                previewUrl = chatInfo.getFInfo().getPreviewUrl();
            }
            MNPlayerActivity.start(context, fInfo.getUrl(), previewUrl, true, -1);
        }
    }

    /**
     * Adds a ChatClickableSpan over every run of seven or more digits, then a ChatURLSpan over
     * every URL match. Returns null for null text.
     */
    public static CharSequence parseText(Activity context, CharSequence text) {
        if (text == null) {
            return null;
        }
        SpannableString spannableString = SpannableString.valueOf(text);
        Matcher numMatcher = NUM_PATTERN.matcher(spannableString);
        while (numMatcher.find()) {
            String num = numMatcher.group(0);
            final int start = numMatcher.start();
            final int end = numMatcher.end();
            spannableString.setSpan(new ChatClickableSpan(context, num), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Matcher urlMatcher = URL_PATTERN.matcher(spannableString);
        while (urlMatcher.find()) {
            String url = urlMatcher.group(0);
            final int start = urlMatcher.start();
            final int end = urlMatcher.end();
            if (!url.startsWith("https://") && !url.startsWith("http://")) {
                url = "http://" + url;
            }
            spannableString.setSpan(new ChatURLSpan(context, url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
