/*
 * Handles taps and long presses on one row of the chat message list. Each handler first loads the
 * row's ChatInfo from the adapter by position into mChatInfo. onClick then routes by view id: a
 * retry prompt for a failed send, the sender's detail page, an image gallery, a map, voice
 * playback, a file or a video. onLongClick builds a popup of action labels whose views carry ids
 * handled by the second switch in onClick, which runs delete, copy, forward, favorite, pin or
 * revoke and then dismisses the popup. Which constructor was used decides which fields exist: the
 * voice constructors set the player and views, and the other constructors set the message service
 * and its handler.
 */
package com.bratanor.xst.activity.chat.conversation;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.im.android.api.model.Message;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.util.T;
import com.bratanor.util.VoiceProcess;
import com.bratanor.widget.XChatListView;
import com.bratanor.widget.dialog.SingleActionSheet;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.DetailActivity;
import com.bratanor.xst.activity.publics.ImagePreviewActivity;
import com.bratanor.xst.adapter.ChatMsgAdapter;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.dao.GroupDao;
import com.bratanor.xst.dao.MessageDao;
import com.bratanor.xst.dao.UserDao;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.YGDialog;
import com.bratanor.xst.eventbus.ChatMessageEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.ChatHelper;
import com.bratanor.xst.helper.MyCollectionHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.xst.servicesImpl.ChatMsgHandler;
import com.bratanor.xst.servicesImpl.ChatMsgService;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天按键监听类
 */
public class ChatClickListener implements View.OnClickListener, View.OnLongClickListener, SingleActionSheet.ActionSheetSelected {
    private static final String TAG = ChatClickListener.class.getSimpleName();
    private Context mContext;
    private ChatMsgAdapter mChatMsgAdapter;
    private XChatListView mChatListView;
    private VoiceProcess mVoiceProcess;
    /**
     * unreadImage is set only by the seven-argument constructor; when it is null, playing a voice
     * message leaves the unread state alone.
     */
    private ImageView unreadImage, voiceImage;
    private String voicePath;
    /**
     * title and content are filled by the failed-send branch of onClick just before the retry
     * action sheet is shown.
     */
    private String title = null;
    private String content = null;
    /**
     * Reloaded from the adapter on every click or long press when position is not negative; the
     * dialog, action sheet and popup callbacks read it later, so they act on the row that was last
     * clicked.
     */
    private ChatInfo mChatInfo;
    private int position;
    private ChatMsgService mChatMsgService;
    private ChatMsgHandler mChatMsgHandler;
    /**
     * Created by onLongClick and dismissed at the end of onClick, so tapping any popup item closes
     * the popup.
     */
    private PopupWindow popupWindow;

    /**
     * Delegates to the voice constructor and then adds the unread marker, which voice clicks
     * clear.
     */
    public ChatClickListener(Context context, ChatMsgAdapter chatMsgAdapter, VoiceProcess voiceProcess, ImageView voiceImage, ImageView unreadImage, String voicePath, int position) {
        this(context, chatMsgAdapter, voiceProcess, voiceImage, voicePath, position);
        this.unreadImage = unreadImage;
    }

    /**
     * Builds the ChatMsgHandler that the resend and revoke calls report through, using the given
     * list view.
     */
    public ChatClickListener(Context context, ChatMsgService chatMsgService, ChatMsgAdapter chatMsgAdapter, XChatListView chatListView, int position) {
        this.mContext = context;
        this.mChatMsgService = chatMsgService;
        this.mChatMsgAdapter = chatMsgAdapter;
        this.mChatListView = chatListView;
        mChatMsgHandler = new ChatMsgHandler(mContext, mChatMsgService, mChatListView, mChatMsgAdapter);
        this.position = position;
    }

    public ChatClickListener(Context context, ChatMsgService chatMsgService, ChatMsgAdapter chatMsgAdapter, int position) {
        this.mContext = context;
        this.mChatMsgService = chatMsgService;
        this.mChatMsgAdapter = chatMsgAdapter;
        // mChatListView is not assigned in this constructor, so the handler is built with the
        // field's default null.
        mChatMsgHandler = new ChatMsgHandler(mContext, mChatMsgService, mChatListView, mChatMsgAdapter);
        this.position = position;
    }

    /**
     * For voice rows only: mChatMsgService and mChatMsgHandler stay null here.
     */
    public ChatClickListener(Context context, ChatMsgAdapter chatMsgAdapter, VoiceProcess voiceProcess, ImageView voiceImage, String voicePath, int position) {
        this.mContext = context;
        this.mChatMsgAdapter = chatMsgAdapter;
        this.mVoiceProcess = voiceProcess;
        this.voiceImage = voiceImage;
        this.voicePath = voicePath;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            // A negative position skips the lookup and keeps any ChatInfo from an earlier click;
            // on the first click that is null, so the method returns.
            if (position > -1) mChatInfo = mChatMsgAdapter.getItem(position);
            if (mChatInfo == null) return;
            // The fail icon on a row with send type 0 opens a retry prompt. Media types 1, 2, 4
            // and 6 set the texts for an action sheet, and every other type gets a confirm dialog.
            if (mChatInfo.getSendType() == 0
                    && view.getId() == R.id.chat_item_iv_fail) {
                if (mChatInfo.getMediaType() == 1) {
                    title = "图片发送失败，恢复发送该图片?";
                    content = "恢复发送";
                } else if (mChatInfo.getMediaType() == 2) {
                    title = "语音发送失败，重新发送该条语音?";
                    content = "重新发送";
                } else if (mChatInfo.getMediaType() == 4) {
                    title = "文件发送失败，恢复发送该文件?";
                    content = "恢复发送";
                } else if (mChatInfo.getMediaType() == 6) {
                    title = "视频发送失败，恢复发送该视频?";
                    content = "恢复发送";
                } else {
                    // Only media types 0 and 3 are resent, both through reSendTextMsg; for any
                    // other type the confirm button just refreshes the list.
                    new YGDialog(mContext).setConfirm("消息发送失败，重新发送该条消息?", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (mChatInfo.getMediaType()) {
                                case 0:
                                    mChatMsgService.reSendTextMsg(mChatInfo, mChatMsgHandler);
                                    break;
                                case 3:
                                    mChatMsgService.reSendTextMsg(mChatInfo, mChatMsgHandler);
                                    break;
                            }
                            mChatMsgAdapter.notifyDataSetChanged();
                        }
                    }).show();
                    // Returning here keeps the action sheet below from also opening with stale
                    // title and content.
                    return;
                }
                // Passing this as the listener sends the user's choice to onSelectedClick, which
                // resends mChatInfo as a file message.
                SingleActionSheet singleActionSheet = new SingleActionSheet(mContext);
                singleActionSheet.setTitle(title)
                        .setContent(content)
                        .setCancel("取消")
                        .setActionSheetCancel(null)
                        .setActionSheetSelected(this)
                        .show();
            } else if (view.getId() == R.id.chat_item_iv_head) {
                if (mChatInfo.getSendType() == 1) {
                    // An empty group id opens the sender's details with no group; otherwise the
                    // group id is passed as well.
                    if (StringUtil.isEmpty(mChatInfo.getGid())) {
                        DetailActivity.start(mContext, mChatInfo.getUserId(), null);
                    } else {
                        DetailActivity.start(mContext, mChatInfo.getUserId(), mChatInfo.getGid());
                    }
                }
            } else if (view.getId() == R.id.chat_item_iv_pic) {
                // 查看图片
                List<String> list = new ArrayList<>();
                // The gallery shows every picture row in the adapter, not just the clicked one.
                // url/path entries and transition names are kept as parallel lists.
                List<String> transitionNames = new ArrayList<>();
                int size = mChatMsgAdapter.getCount();
                int selected = 0;
                // Example: pictures at adapter rows 1, 3 and 4 with position 3 give a list of
                // three entries and a selected index of 1.
                for (int i = 0; i < size; i++) {
                    ChatInfo info = mChatMsgAdapter.getItem(i);
                    if (info == null || info.getMediaType() != 1) continue;

                    // The remote URL is preferred, and the local path is used when the URL is
                    // empty.
                    if (!StringUtil.isEmpty(info.getFInfo().getUrl()))
                        list.add(info.getFInfo().getUrl());
                    else list.add(info.getFInfo().getPath());

                    // The transition name uses the adapter row index i, not the index in the
                    // gallery list.
                    transitionNames.add(mContext.getString(R.string.transition_name_pic, String.valueOf(i)));

                    if (i == position) {
                        selected = list.size() - 1;
                    }
                }
                ImagePreviewActivity.start(mContext, list.toArray(new String[0]),
                        transitionNames.toArray(new String[0]),
                        selected, 1, (ImageView) view, 12);
            } else if (view.getId() == R.id.chat_item_layout_content
                    && mChatInfo.getMediaType() == 3) {
                // 地图
                UIHelper.showMap(mContext, 2,
                        mChatInfo.getContent());
            } else if (view.getId() == R.id.chat_item_layout_content
                    && mChatInfo.getMediaType() == 2) {
                // 播放语音
                if (unreadImage != null) {
                    // The unread flag is cleared in memory, in the view and in MessageDao before
                    // playback starts.
                    mChatInfo.setUnread(false);
                    unreadImage.setVisibility(View.GONE);
                    MessageDao.getInstance()
                            .updateUnread(mChatInfo.getMsgId(), false);
                }
                // mVoiceProcess, voicePath and voiceImage are set only by the voice constructors.
                mVoiceProcess.playRecordVoice(voicePath, voiceImage,
                        mChatInfo.getSendType(), mChatInfo.getMsgId());
            } else if (view.getId() == R.id.chat_item_layout_content
                    && mChatInfo.getMediaType() == 4) {
                // 打开文件
                if (mChatInfo.getFInfo() == null) return;
                DownloadChatFileActivity.start(mContext, mChatInfo, -1);
            } else if (view.getId() == R.id.chat_item_iv_video_icon) {
                ChatHelper.playVideo(mContext, mChatInfo);
            }
        } catch (Exception e) {
            // Exceptions from the row-view dispatch are printed and swallowed, and the popup-item
            // switch below still runs.
            e.printStackTrace();
        }
        // This switch handles the ids that onLongClick gives to popup items. It runs after the
        // first block on every click.
        switch (view.getId()) {
            case R.id.chatContentRevoke:
                mChatMsgService.revokeMessage(mChatInfo, mChatMsgHandler);
                break;
            case R.id.chatContentDelete:
                // Media types 0, 1, 2, 3, 4 and 6 each get a confirmation sheet whose selection
                // calls deleteAndPostEvent. Any other type shows nothing.
                if (mChatInfo.getMediaType() == 0) {
                    new SingleActionSheet(mContext)
                            .setTitle("删除此消息后，将无法恢复！")
                            .setContent("删除")
                            .setCancel("取消")
                            .setActionSheetCancel(null)
                            .setActionSheetSelected(new SingleActionSheet.ActionSheetSelected() {
                                @Override
                                public void onSelectedClick() {
                                    deleteAndPostEvent(mChatInfo);
                                }
                            })
                            .show();
                } else if (mChatInfo.getMediaType() == 1) {
                    new SingleActionSheet(mContext)
                            .setTitle("删除此消息后，将无法恢复！")
                            .setContent("删除")
                            .setCancel("取消")
                            .setActionSheetCancel(null)
                            .setActionSheetSelected(new SingleActionSheet.ActionSheetSelected() {
                                @Override
                                public void onSelectedClick() {
                                    deleteAndPostEvent(mChatInfo);
                                }
                            })
                            .show();
                } else if (mChatInfo.getMediaType() == 2
                        || mChatInfo.getMediaType() == 3) {
                    new SingleActionSheet(mContext)
                            .setTitle("删除此消息后，将无法恢复！")
                            .setContent("删除")
                            .setCancel("取消")
                            .setActionSheetCancel(null)
                            .setActionSheetSelected(new SingleActionSheet.ActionSheetSelected() {
                                @Override
                                public void onSelectedClick() {
                                    deleteAndPostEvent(mChatInfo);
                                }
                            })
                            .show();
                } else if (mChatInfo.getMediaType() == 4) {
                    new SingleActionSheet(mContext)
                            .setTitle("删除此文件后，将无法恢复！")
                            .setContent("删除")
                            .setCancel("取消")
                            .setActionSheetCancel(null)
                            .setActionSheetSelected(new SingleActionSheet.ActionSheetSelected() {
                                @Override
                                public void onSelectedClick() {
                                    deleteAndPostEvent(mChatInfo);
                                }
                            })
                            .show();
                } else if (mChatInfo.getMediaType() == 6) {
                    new SingleActionSheet(mContext)
                            .setTitle("删除此视频后，将无法恢复！")
                            .setContent("删除")
                            .setCancel("取消")
                            .setActionSheetCancel(null)
                            .setActionSheetSelected(new SingleActionSheet.ActionSheetSelected() {
                                @Override
                                public void onSelectedClick() {
                                    deleteAndPostEvent(mChatInfo);
                                }
                            })
                            .show();
                }
                break;
            case R.id.chatContentCopy:
                // Only media type 0 is copied, and the message content is placed on the clipboard
                // as plain text.
                if (mChatInfo.getMediaType() == 0) {
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(mChatInfo.getContent());
                }
                break;
            case R.id.chatContentForward:
                ForwardActivity.start(mContext, mChatInfo, 6);
                break;
            case R.id.chatContentFavorite:
                // Favoriting needs the sender's UserVo from UserDao. Type 0 sends the text with
                // content type "0", type 1 sends the image URL with "1", and other types do
                // nothing.
                UserVo userVo = UserDao.getInstance().getUser(mChatInfo.getUserId());
                if (userVo != null) {
                    if (mChatInfo.getMediaType() == 0) {
                        favorite(userVo, mChatInfo.getContent(), "0");
                    } else if (mChatInfo.getMediaType() == 1) {
                        favorite(userVo, mChatInfo.getFInfo().getUrl(), "1");
                    }
                }
                break;
            case R.id.chatContentStickyTop:
                // Pinning reads the group by the message's group id and sends its id and class id
                // with the message content.
                GroupInfo group = GroupDao.getInstance().getGroupInfoById(mChatInfo.getGid());
                mChatMsgService.setTopMessage(group.getId(), group.getClassId(), mChatInfo.getContent());
                break;
        }
        // Runs for every click, so a tap on a row view also closes a popup that is still open.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Called by the retry action sheet that onClick opens for media types 1, 2, 4 and 6. A failure
     * is logged and shown as a toast instead of being thrown.
     */
    @Override
    public void onSelectedClick() {
        try {
            mChatMsgService.reSendFileMsg(mChatInfo, mChatMsgHandler);
            mChatMsgAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            L.e(TAG, " ", e);
            T.show("发送中出现错误!");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Same lookup as onClick. Returning true consumes the long press even when no item is
        // found.
        if (position > -1) mChatInfo = mChatMsgAdapter.getItem(position);
        if (mChatInfo == null) return true;
        List<String> mTitles = new ArrayList<>();
        if (mChatInfo.getGid() != null) {
            CurrUserData.getInstance().getUserID().equals(mChatInfo.getUserId());
        }
        // The menu depends on the pressed view. A picture gets forward (when the JMessage allows
        // it) and delete; text gets copy, optional forward and delete; other content gets delete
        // only. Any other view gets an empty popup.
        switch (v.getId()) {
            case R.id.chat_item_iv_pic:
                if (mChatInfo.getMessage() != null
                        && mChatInfo.getMessage().isSupportForward()) {
                    mTitles.add("转发");
                }
                mTitles.add("删除");
                break;
            case R.id.chat_item_tv_content:
                mTitles.add("复制");
                if (mChatInfo.getMessage() != null
                        && mChatInfo.getMessage().isSupportForward()) {
                    mTitles.add("转发");
                }
                mTitles.add("删除");
                break;
            case R.id.chat_item_layout_content:
                mTitles.add("删除");
                break;
        }
        // Each label becomes a TextView whose id routes the tap into onClick's second switch. A
        // label with no matching branch keeps its inflated id.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.chat_popupwindow, null);
        TextView textView = null;
        for (String item : mTitles) {
            textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.chat_popupwindow_item, null);
            if ("撤销".equals(item)) {
                textView.setId(R.id.chatContentRevoke);
            } else if ("置顶".equals(item)) {
                textView.setId(R.id.chatContentStickyTop);
            } else if ("复制".equals(item)) {
                textView.setId(R.id.chatContentCopy);
            } else if ("转发".equals(item)) {
                textView.setId(R.id.chatContentForward);
            } else if ("收藏".equals(item)) {
                textView.setId(R.id.chatContentFavorite);
            } else if ("删除".equals(item)) {
                textView.setId(R.id.chatContentDelete);
            }
            textView.setText(item);
            textView.setOnClickListener(this);
            layout.addView(textView);

            // A 1 dp white separator goes after every item except the last; indexOf finds the
            // right item because no label is added twice. Example: copy, forward, delete gives two
            // separators.
            if ((mTitles.indexOf(item)) != mTitles.size() - 1) {
                View view = new View(mContext);
                view.setBackgroundResource(R.color.white);
                view.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp2px(mContext, 1), ViewGroup.LayoutParams.MATCH_PARENT));
                layout.addView(view);
            }
        }

        // Built as focusable and then set non-focusable. The empty BitmapDrawable background goes
        // with outside-touchable, so a touch outside the popup can close it.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup is anchored at the view's screen position and raised 45 dp. Example: a top at
        // 600 px on a density-2 screen puts the popup at y = 510.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - DensityUtil.dp2px(mContext, 45));
        return true;
    }

    /**
     * Deletes the message from the service's conversation and then from the adapter at position,
     * and posts a deleteSingle event. The event is keyed by the single-chat id when one is set,
     * and by the group id otherwise. Nothing happens if there is no JMessage, if the conversation
     * delete returns false, or if both ids are empty.
     */
    private void deleteAndPostEvent(ChatInfo info) {
        Message message = info.getMessage();
        if (message == null) return;
        if (!StringUtil.isEmpty(info.getSid())) {
            boolean success = mChatMsgService.getConversation().deleteMessage(message.getId());
            if (!success) return;
            mChatMsgAdapter.removeMsg(position);
            ChatMessageEvent event = new ChatMessageEvent(ChatMessageEvent.Type.deleteSingle);
            event.setUserId(info.getSid());
            EventBus.getDefault().post(event);
        } else if (!StringUtil.isEmpty(info.getGid())) {
            boolean success = mChatMsgService.getConversation().deleteMessage(message.getId());
            if (!success) return;
            mChatMsgAdapter.removeMsg(position);
            ChatMessageEvent event = new ChatMessageEvent(ChatMessageEvent.Type.deleteSingle);
            event.setGroupId(info.getGid());
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Sends the favorite with type "3" and the sender's real name and avatar URL. On success the
     * server message is shown; on failure a toast shows the error code.
     */
    private void favorite(final UserVo userVo, String content, String contentType) {
        MyCollectionHelper.favorite("3", userVo.getRealName(), userVo.getHeadUrl(), content, contentType, null, new BaseHttpHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String retMsg) {
                T.show(retMsg);
            }

            @Override
            public void onFail(YGException ex) {
                T.show(EduSunApp.getInstance()
                        .getString(R.string.err_code_is, "收藏失败",
                                ex.getType().getCode()));
            }
        });
    }

}
