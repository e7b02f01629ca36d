/*
 * Drives one chat screen's outgoing messages, history loading and local records for a JMessage
 * conversation. To send, genChatInfoItem wraps the input in a TextContent whose "data" extra holds
 * a JSON description, creates a pending send message, and the item is added to the adapter. Text
 * is then sent directly through ImHelper. Files are uploaded first (video via MNUploadHelper,
 * others via OSSHelper); the local message is then rebuilt with the returned URL by updateExtra
 * and sent the same way. Outcomes reach the caller's ChatMsgHandler as Android Messages, and
 * setChatMsgAdapter must be called before any method that touches mChatMsgAdapter.
 */
package com.bratanor.xst.servicesImpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.bratanor.util.CurrentDate;
import com.bratanor.util.ImageUtil;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.MsgDate;
import com.bratanor.util.StringUtil;
import com.bratanor.util.T;
import com.bratanor.widget.XChatListView;
import com.bratanor.xst.adapter.ChatMsgAdapter;
import com.bratanor.xst.dao.ChatFileDao;
import com.bratanor.xst.dao.ChatMessageDao;
import com.bratanor.xst.dao.MessageDao;
import com.bratanor.xst.data.ConstData;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.eventbus.ChatMessageEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.ConversationHelper;
import com.bratanor.xst.helper.ImHelper;
import com.bratanor.xst.helper.MNUploadHelper;
import com.bratanor.xst.helper.OSSHelper;
import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.xst.model.ChatMessage;
import com.bratanor.xst.model.GroupMemberInfo;
import com.bratanor.xst.model.MessageInfo;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the list view, adapter, conversation and context shared by every method; the adapter is
 * not set by the constructor and stays null until setChatMsgAdapter runs.
 */
public class ChatMsgService {
    private final String TAG = ChatMsgService.class.getSimpleName();

    private XChatListView mChatListView;
    private ChatMsgAdapter mChatMsgAdapter;
    private Conversation mConversation;
    private Context mContext;
    /**
     * Created on the first setTopMessage call and emptied by clearCompositeSubscription, so it
     * stays null if no top-message request was ever made.
     */
    private CompositeSubscription mCompositeSubscription = null;

    public ChatMsgService(Context mContext, Conversation mConversation, XChatListView mChatListView) {
        this.mContext = mContext;
        this.mConversation = mConversation;
        this.mChatListView = mChatListView;
    }

    public void setChatMsgAdapter(ChatMsgAdapter mChatMsgAdapter) {
        this.mChatMsgAdapter = mChatMsgAdapter;
    }

    /**
     * 发送文本消息
     */
    public void sendTextMsg(final ChatInfo content, List<GroupMemberInfo> pBeanList, final ChatMsgHandler handler) {
        // A null input does nothing: no item is shown and the handler is never called.
        if (content == null) {
            return;
        }
        // With no file, only media types 0 (text) and 3 (location) get display content; pBeanList
        // supplies the users to mention in a group.
        ChatInfo temp = genChatInfoItem(content, pBeanList, null);
        // The item is appended in the sending state before any network work, so it shows at once;
        // the scroll is posted 100 ms later, and Integer.MAX_VALUE is used as the target so the
        // list moves to its last row whatever the row count is.
        mChatMsgAdapter.updateNewDate(temp);
        mChatListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChatListView.smoothScrollToPosition(Integer.MAX_VALUE);
            }
        }, 100);
        startSendTextMsg(temp, handler);
    }

    private void startSendTextMsg(final ChatInfo chatInfo, final ChatMsgHandler handler) {
        // One Message and Bundle per send; the callback fills in what and data once the outcome is
        // known.
        final Message msg = new Message();
        final Bundle bundle = new Bundle();
        ImHelper.sendMsg(chatInfo, new BaseJiGuangHelper.OperateCallback() {
            @Override
            public void onSuccessMain() {
                // Send status 0 marks success; 1 marks failure and 2 marks sending elsewhere in
                // this class.
                chatInfo.setSendStatus(0);
                msg.what = ChatMsgHandler.WHAT_SEND_MSG_SUCCESS;
                processHandler();
                // Only file messages (type 4) are also recorded in ChatFileDao, keyed by sid and
                // gid, with the server-side id and creation time.
                if (chatInfo.getMediaType() == 4) {
                    ChatFileDao.getInstance().add(
                            chatInfo.getSid(), chatInfo.getGid(),
                            String.valueOf(chatInfo.getMessage().getServerMessageId()),
                            chatInfo.getMessage().getCreateTime()
                    );
                }
            }

            @Override
            public void onFail(int code, String message) {
                // On failure the same ChatInfo goes back with status 1, so the handler can show a
                // resend option for that row.
                chatInfo.setSendStatus(1);
                msg.what = ChatMsgHandler.WHAT_SEND_MSG_FAILURE;
                processHandler();
            }

            // Both outcomes put the updated ChatInfo under the key "eci"; the handler reads it
            // from there.
            private void processHandler() {
                bundle.putParcelable("eci", chatInfo);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 发送文件消息
     */
    public void sendFileMsg(final File file, final ChatInfo content, final ChatMsgHandler handler) {
        // A null or missing file returns silently, with no item added and no handler message.
        if (file == null || !file.exists()) {
            return;
        }
        // File messages carry no mentions; the file branch of genChatInfoItem records name, path
        // and size in the JSON.
        ChatInfo temp = genChatInfoItem(content, null, file);
        mChatMsgAdapter.updateNewDate(temp);
        mChatListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChatListView.smoothScrollToPosition(Integer.MAX_VALUE);
            }
        }, 100);
        startSendFileMsg(temp, handler);
    }

    private void startSendFileMsg(final ChatInfo chatInfo, final ChatMsgHandler handler) {
        final Message msg = new Message();
        final Bundle bundle = new Bundle();
        // Type 6 (video) goes to MNUploadHelper in the video folder and yields both a file URL and
        // a preview URL; every other type is uploaded through OSSHelper, which returns only a URL.
        if (chatInfo.getMediaType() == 6) {
            MNUploadHelper.FileBean fileBean = new MNUploadHelper.FileBean();
            fileBean.folderName = ConstData.MN_VID_FOLDER_NAME;
            fileBean.path = chatInfo.getFInfo().getPath();
            MNUploadHelper.uploadVid(fileBean, new MNUploadHelper.Callback() {
                @Override
                public void onSuccess(String path, String url, String previewUrl) {
                    chatInfo.getFInfo().setUrl(url);
                    chatInfo.getFInfo().setPreviewUrl(previewUrl);
                    cn.jpush.im.android.api.model.Message message = chatInfo.getMessage();
                    // The pending local message is deleted and replaced by one whose extras
                    // include the URL, so the ChatInfo's message and msgId change to the new
                    // message's id before the send starts.
                    mConversation.deleteMessage(message.getId());
                    cn.jpush.im.android.api.model.Message newMessage = updateExtra(message, url, previewUrl);
                    chatInfo.setMessage(newMessage);
                    chatInfo.setMsgId(String.valueOf(newMessage.getId()));
                    // 进行消息发送
                    startSendTextMsg(chatInfo, handler);
                }

                @Override
                public void onError(String path, String errorMsg) {
                    // An empty path from the uploader means the video could not be found, so a
                    // toast is shown first; the failure is reported either way.
                    if ("".equals(path)) {
                        T.show("视频不存在～");
                    }
                    // Upload failure never reaches ImHelper; the handler receives
                    // WHAT_SEND_MSG_FAILURE with status 1 under "eci".
                    chatInfo.setSendStatus(1);
                    msg.what = ChatMsgHandler.WHAT_SEND_MSG_FAILURE;
                    bundle.putParcelable("eci", chatInfo);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

                @Override
                public void onUploading(double percent) {
                    // The fraction is scaled to a whole percent, for example 0.425 becomes 42. It
                    // is stored only on the ChatInfo, and the handler is not notified.
                    chatInfo.setFilePrg((int) (percent * 100));
                }
            });
        } else {
            OSSHelper.uploadLocal(chatInfo.getFInfo().getPath(), new OSSHelper.Listener() {
                @Override
                public void onSuccess(String url) {
                    // The OSS path has no preview, so updateExtra gets null and adds no previewUrl
                    // key.
                    chatInfo.getFInfo().setUrl(url);
                    cn.jpush.im.android.api.model.Message message = chatInfo.getMessage();
                    mConversation.deleteMessage(message.getId());
                    cn.jpush.im.android.api.model.Message newMessage = updateExtra(message, url, null);
                    chatInfo.setMessage(newMessage);
                    chatInfo.setMsgId(String.valueOf(newMessage.getId()));

                    // 进行消息发送
                    startSendTextMsg(chatInfo, handler);
                }

                @Override
                public void onFailed(String error) {
                    // 上传失败
                    L.e(TAG, "上传OSS失败：" + error);
                    // The failure is both logged and shown as a toast, and the row is then marked
                    // failed through the handler.
                    T.show("上传失败");
                    chatInfo.setSendStatus(1);
                    msg.what = ChatMsgHandler.WHAT_SEND_MSG_FAILURE;
                    bundle.putParcelable("eci", chatInfo);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

                @Override
                public void onProgress(double progress) {
                    // Same scaling as the video path: a 0.5 progress is stored as 50.
                    chatInfo.setFilePrg((int) (progress * 100));
                }
            });
        }
    }

    /**
     * Rewrites the "data" JSON extra of an existing text message, adding "url" and, when present,
     * "previewUrl". For example, {"mtype":"4","name":"a.pdf"} gains "url". It then creates a new
     * send message from the same content object. If parsing fails, json stays null and the extras
     * are left unchanged, but a new message is still created.
     */
    private cn.jpush.im.android.api.model.Message updateExtra(cn.jpush.im.android.api.model.Message message, String fileUrl, String previewUrl) {
        TextContent tempContent = (TextContent) message.getContent();
        JSONObject json = null;
        try {
            json = new JSONObject(tempContent.getStringExtras().get("data"));
            json.put("url", fileUrl);
            if (previewUrl != null) {
                json.put("previewUrl", previewUrl);
            }
        } catch (JSONException e) {
            L.e(TAG, "updateExtra() 转json", e);
        }
        if (json != null) {
            // The extras are replaced by a fresh map holding only "data", so any other extra keys
            // on the content are dropped.
            Map<String, String> map = new HashMap<>();
            map.put("data", json.toString());
            tempContent.setExtras(map);
        }
        return mConversation.createSendMessage(tempContent);
    }

    /**
     * 重新发送消息_文本
     */
    public void reSendTextMsg(ChatInfo content, ChatMsgHandler handler) {
        // A resend reuses the existing ChatInfo and message rather than creating a new row; an
        // empty text body is ignored.
        if (content != null && !StringUtil.isEmpty(content.getContent())) {
            content.setSendStatus(2);// 设置为发送中
            startSendTextMsg(content, handler);
        }
    }

    /**
     * 重新发送消息_文件
     */
    public void reSendFileMsg(ChatInfo content, ChatMsgHandler handler) {
        if (content == null) {
            return;
        }
        // Resending a file repeats the whole upload, so the message is deleted and recreated again
        // and receives a new msgId.
        content.setSendStatus(2);// 设置为发送中
        startSendFileMsg(content, handler);

    }

    /**
     * 消息入库
     */
    private void saveDataToDB(ChatInfo storageData) {
        // Builds two records from one ChatInfo: a MessageInfo row for the message itself and a
        // ChatMessage summary for the conversation list. It then posts an addChatMessage event so
        // subscribers learn of the new summary.
        MessageInfo mesInfo = new MessageInfo();
        ChatMessage chatMessage = new ChatMessage();
        int mediaType = storageData.getMediaType();
        JSONObject data;
        String content;

        // The summary time is the device's current local time, in a form such as 2024-01-31
        // 09:05:00.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // An empty gid means a one-to-one chat, keyed by the peer's sid. A group chat is keyed by
        // the current user's id plus the group id.
        if (StringUtil.isEmpty(storageData.getGid())) {// 单聊
            mesInfo.setUserId(storageData.getSid());
            mesInfo.setGroupId(storageData.getGid());
            chatMessage.setUserId(storageData.getSid());
        } else {
            mesInfo.setUserId(CurrUserData.getInstance().getUserID());
            mesInfo.setGroupId(storageData.getGid());
            chatMessage.setUserId(CurrUserData.getInstance().getUserID());
            chatMessage.setGroupId(storageData.getGid());
        }

        // 转换媒体类型
        switch (mediaType) {
            case 0:// 文本
                content = storageData.getContent();
                mesInfo.setContent(content);
                chatMessage.setContent(content);
                L.i(TAG, "saveDataToDB 文字消息：" + content);
                break;
            case 1:// 图片
                try {
                    data = new JSONObject();
                    data.put("name", storageData.getFInfo().getName());
                    data.put("size", storageData.getFInfo().getSize());
                    data.put("path", storageData.getFInfo().getPath());
                    content = data.toString();
                    mesInfo.setContent(content);
                    chatMessage.setContent(content);
                    L.i(TAG, "saveDataToDB 图片消息：" + storageData.getContent());
                } catch (JSONException e) {
                    L.e(TAG, "将新增消息保存到本地数据库", e);
                }
                break;
            case 2:// 语音
                try {
                    data = new JSONObject();
                    data.put("name", storageData.getFInfo().getName());
                    data.put("size", storageData.getFInfo().getSize());
                    content = data.toString();
                    mesInfo.setContent(content);
                    chatMessage.setContent(content);
                    L.i(TAG, "saveDataToDB 语音消息：" + content);
                } catch (JSONException e) {
                    L.e(TAG, "将新增消息保存到本地数据库", e);
                }
                break;
            case 3:// 位置
                content = storageData.getContent();
                mesInfo.setContent(content);
                chatMessage.setContent(content);
                L.i(TAG, "saveDataToDB 位置消息：" + content);
                break;
            case 4:// 文件
                try {
                    data = new JSONObject();
                    data.put("name", storageData.getFInfo().getName());
                    data.put("size", storageData.getFInfo().getSize());
                    data.put("path", storageData.getFInfo().getPath());
                    content = data.toString();
                    mesInfo.setContent(content);
                    // For files and videos the transfer progress is kept in the time-span column.
                    mesInfo.setTimeSpan(storageData.getFilePrg());
                    mesInfo.setContent(content);
                    chatMessage.setContent(content);
                    L.i(TAG, "saveDataToDB 文件消息：" + content);
                } catch (JSONException e) {
                    L.e(TAG, "将新增消息保存到本地数据库", e);
                }
                break;
            case 6:// 视频
                try {
                    data = new JSONObject();
                    data.put("name", storageData.getFInfo().getName());
                    data.put("size", storageData.getFInfo().getSize());
                    data.put("path", storageData.getFInfo().getPath());
                    content = data.toString();
                    mesInfo.setContent(content);
                    mesInfo.setTimeSpan(storageData.getFilePrg());
                    mesInfo.setContent(content);
                    chatMessage.setContent(content);
                    L.i(TAG, "saveDataToDB 视频消息：" + content);
                } catch (JSONException e) {
                    L.e(TAG, "将新增消息保存到本地数据库", e);
                }
                break;
            default:
                break;
        }
        // These fields are set for every type, including those whose content stayed empty.
        mesInfo.setMsgId(storageData.getMsgId());
        mesInfo.setMediaType(mediaType);
        mesInfo.setSendSuccess(storageData.getSendStatus());
        mesInfo.setDirectiom(storageData.getSendType());
        mesInfo.setUnread(storageData.isUnread());

        // The message row is written before the summary, and the event is posted only after both
        // writes.
        MessageDao.getInstance().addMessageInfo(mesInfo);

        chatMessage.setTime(currentTime);
        chatMessage.setMediaType(mediaType);
        ChatMessageDao.getInstance().addOrUpdateChatMessage(chatMessage);
        ChatMessageEvent event = new ChatMessageEvent(ChatMessageEvent.Type.addChatMessage);
        event.setChatMessage(chatMessage);
        EventBus.getDefault().post(event);
    }

    /**
     * 重新发送消息后,更新本地数据库中消息数据
     */
    public void upDataToLocalDB(ChatInfo storageData, String userId) {
        // Only msgId, content and send status are filled in; the DAO receives userId separately.
        // Any exception is logged and swallowed, so the caller gets no error.
        try {
            MessageInfo mesInfo = new MessageInfo();
            mesInfo.setMsgId(storageData.getMsgId());
            mesInfo.setContent(storageData.getContent());
            mesInfo.setSendSuccess(storageData.getSendStatus());
            MessageDao.getInstance().updateMessageInfo(mesInfo, userId);

        } catch (Exception e) {
            L.e(TAG, "更新本地数据库中消息数据(仅限于发送)", e);
        }
    }

    /**
     * 文件下载时更新本地数据库进度
     */
    public void updateDbProgress(Context mContext, ChatInfo mChatInfo) {
        try {
            // The status is forced to 2, while the time-span field carries the current download
            // percentage taken from the ChatInfo.
            MessageInfo mesInfo = new MessageInfo();
            mesInfo.setMsgId(mChatInfo.getMsgId());
            mesInfo.setTimeSpan(mChatInfo.getFilePrg());
            mesInfo.setSendSuccess(2);
            MessageDao.getInstance().updateProg(mesInfo);

        } catch (Exception e) {
            L.e(TAG, "更新本地数据库中消息数据(文件下载进度更新)", e);
        }
    }

    /**
     * 更新数据库中的消息内容数据
     */
    public void updateDbContent(Context mContext, ChatInfo mChatInfo) {
        try {
            // Besides content and status, this always marks the message as read.
            MessageInfo mesInfo = new MessageInfo();
            mesInfo.setMsgId(mChatInfo.getMsgId());
            mesInfo.setContent(mChatInfo.getContent());
            mesInfo.setSendSuccess(mChatInfo.getSendStatus());
            mesInfo.setUnread(false);// 设置为已读
            MessageDao.getInstance().updateCnt(mesInfo);
        } catch (Exception e) {
            L.e(TAG, "更新本地数据库中消息数据", e);

        }
    }

    /**
     * 文件下载时更新本地数据库进度
     */
    public void updateDbPrg(String id, int stus) {
        try {
            // Resets the stored progress to 0 and stores the given status, for example when a
            // download ends or fails.
            MessageInfo mesInfo = new MessageInfo();
            mesInfo.setMsgId(id);
            mesInfo.setTimeSpan(0);
            mesInfo.setSendSuccess(stus);
            MessageDao.getInstance().updateProg(mesInfo);
        } catch (Exception e) {
            L.e(TAG, "下载时更新数据进度", e);
        }
    }

    /**
     * 当语音下载完成后更新content缓存路径
     */
    public void updateVoiceDownloadContent(String msgId, int length, String url, String path) {
        try {
            MessageInfo mesInfo = new MessageInfo();
            mesInfo.setMsgId(msgId);
            // The whole content is replaced by length, path and url, so the earlier name and size
            // JSON fields are not kept.
            JSONObject data = new JSONObject();
            data.put("length", length);
            data.put("path", path);
            data.put("url", url);
            mesInfo.setContent(data.toString());
            MessageDao.getInstance().updateCnt(mesInfo);
        } catch (JSONException e) {
            L.e(TAG, "下载语音完成后更新本地缓存路径", e);
        }
    }

    /**
     * 当前对话最新一条消息内容变化时 更新列表
     */
    public void updateChatMessageContent(ChatInfo chatInfo) {
        // Uses the same single-versus-group keying as saveDataToDB so that the update matches the
        // summary row written there.
        ChatMessage chatMessage = new ChatMessage();
        if (StringUtil.isEmpty(chatInfo.getGid())) {// 单聊
            chatMessage.setUserId(chatInfo.getSid());
        } else {
            chatMessage.setUserId(CurrUserData.getInstance().getUserID());
            chatMessage.setGroupId(chatInfo.getGid());
        }
        chatMessage.setMediaType(chatInfo.getMediaType());
        chatMessage.setContent(chatInfo.getContent());
        ChatMessageDao.getInstance().updateChatMessage(chatMessage);
    }

    /**
     * 获取JMessage本地聊天记录
     * offset代表本地消息列表的第一条位置,第一次进页面offset=0
     */
    public void getLocalMsg(final int offset, Conversation conv, final ChatMsgHandler handler) {
        final ArrayList<ChatInfo> eciList = new ArrayList<>();
        final Message msg = new Message();
        final Bundle bundle = new Bundle();
        // what is set before the empty check, so an empty history still reaches the handler as
        // WHAT_LOAD_LOCAL_MSG, just with no data.
        msg.what = ChatMsgHandler.WHAT_LOAD_LOCAL_MSG;

        // offset 从0开始
        List<cn.jpush.im.android.api.model.Message> mList = conv.getMessagesFromNewest(offset, ConstData.MESSAGE_QUERY_COUNT);
        if (ListUtils.isEmpty(mList)) {
            L.i(TAG, "无聊天记录");
            handler.sendMessage(msg);
            return;
        }
        // Walking the page backwards builds eciList oldest first, which is the order the list
        // shows.
        for (int count = mList.size() - 1; count > -1; count--) {
            cn.jpush.im.android.api.model.Message jMessage = mList.get(count);
            ChatInfo eci = new ChatInfo(jMessage);
            eciList.add(eci);
        }
        bundle.putParcelableArrayList("ChatInfoList", eciList);
        // On the first page (offset 0), "bcp" is Integer.MAX_VALUE, which matches the
        // scroll-to-end target used elsewhere. On later pages it is the number of rows loaded, for
        // example 15 when 15 older messages came back.
        bundle.putInt("bcp", offset == 0 ? Integer.MAX_VALUE : eciList.size()); // beyondCurrentPosition(bcp)
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * 跳转到指定消息
     */
    public void scrollToMsg(Conversation conversation, String msgId, final ChatMsgHandler handler) {
        // Long.parseLong throws NumberFormatException for a non-numeric id. An id with no local
        // message ends the call quietly.
        cn.jpush.im.android.api.model.Message message = conversation.getMessage(Long.parseLong(msgId));
        if (message == null) {
            return;
        }
        // If the target is already among the loaded rows, the list just scrolls to it and nothing
        // is loaded.
        int location = mChatMsgAdapter.getSelection(msgId);
        if (location != -1) {
            mChatListView.smoothScrollToPosition(location);
            return;
        }
        // Paging starts just past the rows the adapter already holds and moves 50 messages further
        // back per round.
        int beyondCurrentPosition = mChatMsgAdapter.getCount();
        List<cn.jpush.im.android.api.model.Message> mList;
        final ArrayList<ChatInfo> eciList = new ArrayList<>();
        while (true) {
            final Message msg = new Message();
            final Bundle bundle = new Bundle();
            msg.what = ChatMsgHandler.WHAT_LOAD_LOCAL_MSG;
            mList = conversation.getMessagesFromNewest(beyondCurrentPosition, 50);
            // 判断是否读取完
            if (ListUtils.isEmpty(mList)) {
                break;
            }
            for (int i = 0; i < mList.size(); i++) {
                cn.jpush.im.android.api.model.Message jMessage = mList.get(i);
                ChatInfo eci = new ChatInfo(jMessage);
                // Each page arrives newest first, and inserting every item at index 0 keeps
                // eciList oldest first across pages. For example, a page [m100, m99] becomes [m99,
                // m100], and the next page is placed in front of it.
                eciList.add(0, eci);
                // The list sent to the handler starts at the target message and runs up to the
                // newest of the loaded rows. The "bcp" value 0 goes with this list.
                if (eci.getMsgId().equals(msgId)) {
                    bundle.putParcelableArrayList("ChatInfoList", eciList);
                    bundle.putInt("bcp", 0); // beyondCurrentPosition(bcp)
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    return;
                }
            }
            // If the history runs out without a match, the loop ends and the handler is never
            // called.
            beyondCurrentPosition += 50;
        }
    }

    /**
     * 显示一条新消息并定位到列表末尾
     */
    public void showItem(ChatInfo info) {
        MsgDate mNewDate = new MsgDate();
        String temp = CurrentDate.getCurrentDate() + " " + CurrentDate.getCurrentTime();
        mNewDate.setMsgDate(temp);
        // A displayed incoming message is flagged unread before being appended.
        info.setUnread(true);
        mChatMsgAdapter.updateNewDate(info);
        // setSelection jumps to the last index, count - 1, without animation.
        int position = mChatMsgAdapter.getCount() - 1;
        mChatListView.setSelection(position);
    }

    /**
     * 生成待发送的消息条目
     */
    public ChatInfo genChatInfoItem(ChatInfo info, List<GroupMemberInfo> pBeanList, File file) {
        JSONObject json = new JSONObject();
        try {
            // The media type is stored as a string, so a type 6 becomes "mtype":"6".
            json.put("mtype", String.valueOf(info.getMediaType()));
        } catch (JSONException e) {
            L.e(TAG, "genChatInfoItem() 转json", e);
        }
        String content = null;
        // Without a file, any type other than 0 or 3 leaves content null.
        if (file == null) {// 非文件
            switch (info.getMediaType()) {
                case 0:
                    content = info.getContent();
                    break;
                case 3:
                    content = "[位置]";// 用于会话界面显示
                    break;
            }
        } else {
            // 其他文件类型
            try {
                // These three keys are written for every file type, before the type-specific keys
                // below.
                json.put("name", file.getName());
                json.put("path", file.getAbsolutePath());
                json.put("size", file.length());
            } catch (Exception e) {
                L.e(TAG, "genChatInfoItem() 转json", e);
            }
            switch (info.getMediaType()) {
                case 1:
                    BitmapFactory.Options tempOp = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the image size, without allocating pixels. The
                    // dimensions are stored as "width*height", for example "1080*1920", and become
                    // -1*-1 if the file cannot be decoded.
                    tempOp.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), tempOp);
                    try {
                        json.put("wh", tempOp.outWidth + "*" + tempOp.outHeight);
                    } catch (JSONException e) {
                        L.e(TAG, "genChatInfoItem() 转json", e);
                    }
                    content = "[图片]";// 用于会话界面显示
                    break;
                case 2:
                    try {
                        // Voice length comes from the caller's ChatInfo file info, not from the
                        // file itself.
                        json.put("length", info.getFInfo().getLen());
                    } catch (JSONException e) {
                        L.e(TAG, "genChatInfoItem() 转json", e);
                    }
                    content = "[语音]";// 用于会话界面显示
                    break;
                case 4:
                    content = "[文件]";// 用于会话界面显示
                    break;
                case 6:
                    try {
                        json.put("length", info.getFInfo().getLen());
                        // 获取视频预览图 路径
                        String previewPath = info.getFInfo().getPreviewPath();
                        // A thumbnail is generated only when no preview path is given or its file
                        // is missing. It is saved under the image cache with ".mp4" replaced by
                        // ".jpg", so clip.mp4 becomes clip.jpg, and a name without ".mp4" keeps
                        // its name.
                        if (previewPath == null || !new File(previewPath).exists()) {
                            Bitmap bitmap = ImageUtil.getVideoThumbnail(file.getAbsolutePath(), 1);
                            String name = file.getName().replace(".mp4", ".jpg");
                            previewPath = ConstData.CACHE_IMAGE_PATH + name;
                            ImageUtil.saveBitmapToSD(mContext, previewPath, bitmap, 100);
                        }
                        json.put("previewPath", previewPath);
                    } catch (JSONException e) {
                        L.e(TAG, "genChatInfoItem() 转json", e);
                    }
                    content = "[视频]";// 用于会话界面显示
                    break;
                default:
                    break;
            }
        }
        // extras用来存储其他数据，例如文件路径
        TextContent textContent = new TextContent(content);
        Map<String, String> map = new HashMap<>();
        map.put("data", json.toString());
        textContent.setExtras(map);
        cn.jpush.im.android.api.model.Message message;
        // Mentions are resolved only when the conversation target is a group. Members that cannot
        // be found are skipped, and a non-group target passes an empty user list to
        // createSendMessage.
        if (pBeanList != null && pBeanList.size() > 0) {
            List<UserInfo> userList = new ArrayList<>(pBeanList.size());
            if (mConversation.getTargetInfo() instanceof GroupInfo) {
                GroupInfo groupInfo = (GroupInfo) mConversation.getTargetInfo();
                for (GroupMemberInfo gbean : pBeanList) {
                    cn.jpush.im.android.api.model.GroupMemberInfo member = groupInfo.getGroupMember(ImHelper.toImUsername(gbean.getMemberId()), null);
                    if (member != null) {
                        userList.add(member.getUserInfo());
                    }
                }
            }
            message = mConversation.createSendMessage(textContent, userList, null);
        } else {
            message = mConversation.createSendMessage(textContent);
        }
        // The new item starts at 0% progress with status 2, the sending state that the send
        // callbacks later change to 0 or 1.
        ChatInfo temp = new ChatInfo(message);
        temp.setFilePrg(0);
        temp.setSendStatus(2);// 设置为发送中
        return temp;
    }

    /**
     * 撤销消息
     */
    public void revokeMessage(final ChatInfo chatInfo, final ChatMsgHandler handler) {

    }

    /**
     * 获取消息在列表中的位置
     *
     * @return -1表示异常
     */
    private int getPositionByMsgId(String msgId) {
        // Scans every row, and the last row whose msgId matches wins. Any exception during the
        // scan, such as a row with a null msgId, gives -1.
        int count = mChatMsgAdapter.getCount();
        if (StringUtil.isEmpty(msgId) || mChatMsgAdapter.getCount() <= 0) {
            return -1;
        }
        int position = -1;
        try {
            for (int i = 0; i < count; i++) {
                if (mChatMsgAdapter.getItem(i).getMsgId().equals(msgId)) {
                    position = i;
                }
            }
        } catch (Exception e) {
            L.e(TAG, "通过msgId获取此消息在listview中的位置", e);
            return -1;
        }
        return position;
    }

    /**
     * 设置群置顶消息
     */
    public void setTopMessage(final String groupId, String messageId, final String messageContent) {
        // The container is created lazily, so clearCompositeSubscription has nothing to clear
        // until the first call here.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }

        // On success, a topMessage event carrying the group id and the content is posted for other
        // screens to show. On failure, only the error text is shown as a toast.
        Subscription subscription = ConversationHelper.setTopMessage(messageId, messageContent, new BaseHttpHelper.DataCallback<BaseRespVo>() {
            @Override
            public void onSuccessMain(BaseRespVo baseRespVo) {
                ChatMessageEvent event = new ChatMessageEvent(ChatMessageEvent.Type.topMessage);
                event.setGroupId(groupId);
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setContent(messageContent);
                event.setChatMessage(chatMessage);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFail(YGException e) {
                T.show(e.getMessage());
            }
        });
        // The request is kept in the container so that clearCompositeSubscription can cancel it if
        // it is still pending.
        mCompositeSubscription.add(subscription);
    }


    /**
     * clear() unsubscribes and removes every pending request, but the container stays usable, so
     * later setTopMessage calls still work.
     */
    public void clearCompositeSubscription() {
        L.i(TAG, "clearCompositeSubscription");
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }

    public Conversation getConversation() {
        return mConversation;
    }
}
