/*
 * Backs a chat screen's list: it keeps an ordered list of ChatInfo messages and builds one row per
 * message for a ListView. getItemViewType sorts each message by sender side (sendType 0 is the
 * right-hand side, anything else the left) and by media type into 13 row types. ChatMsgView then
 * inflates or reuses that type's layout with a view holder and hands it to one handler* binder.
 * The binders share helpers for the time header, avatar, group sender name and voice bubble width,
 * and attach ChatClickListener instances for clicks and long-clicks. The public update and remove
 * methods change the list in place and call notifyDataSetChanged so the ListView redraws.
 */
package com.bratanor.xst.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.DensityUtil;
import com.bratanor.util.EmotionUtil;
import com.bratanor.util.FileUtils;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.util.VoiceProcess;
import com.bratanor.widget.XChatListView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.conversation.ChatClickListener;
import com.bratanor.xst.dao.MessageDao;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.file.FileUtil;
import com.bratanor.xst.helper.ChatHelper;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.xst.servicesImpl.ChatMsgService;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Every public mutator edits mChatInfoList directly and then calls notifyDataSetChanged, so the
 * ListView must only be fed through these methods for positions to stay consistent with the rows
 * on screen.
 */
public class ChatMsgAdapter extends BaseAdapter {

    /**
     * Log tag used by every L.e call in this adapter.
     */
    private static final String TAG = ChatMsgAdapter.class.getSimpleName();

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The constructor stores the caller's list without copying it, so clear, addAll, add, set and
     * remove here also change the list the caller holds.
     */
    private List<ChatInfo> mChatInfoList;
    /**
     * Optional listener; when set, it is told the message id of each row as it is bound in
     * ChatMsgView.
     */
    private Callback mCallback;

    /**
     * Holds 100dp converted to pixels once in the constructor; the picture binders derive image
     * widths from it, so on a screen where 100dp is 200px a square image is 200px wide.
     */
    private int mPicFixHeight;// 图片固定高度

    /**
     * Shared voice helper: the voice binders ask it to download missing voice files and hand it
     * the running play animation, and it is passed on to the voice click listeners.
     */
    private VoiceProcess mVoiceProcess;
    /**
     * Passed only to the ChatClickListener attached to each right-hand row's status view.
     */
    private XChatListView mChatListView;
    private ChatMsgService mChatMsgService;

    private int pictrueProgress;
    private int videoProgress;
    private int fileProgress;


    /**
     * The row type ids must stay 0..12 and distinct, because getViewTypeCount returns 13 and
     * ListView uses the id as an index into its recycled-view pools.
     */
    private static final int TYPE_RIGHT_TEXT = 0;// 我发送文字
    private static final int TYPE_RIGHT_IMG = 1;// 我发送图片
    private static final int TYPE_RIGHT_VOICE = 2;// 我发送语音
    private static final int TYPE_RIGHT_LOCATION = 3;// 我发送位置
    private static final int TYPE_RIGHT_FILE = 4;// 我发送文件
    private static final int TYPE_RIGHT_VIDEO = 5;// 我发送视频

    private static final int TYPE_LEFT_TEXT = 6;// 好友发送文字
    private static final int TYPE_LEFT_IMG = 7;// 好友发送图片
    private static final int TYPE_LEFT_VOICE = 8;// 好友发送语音
    private static final int TYPE_LEFT_LOCATION = 9;// 好友发送位置
    private static final int TYPE_LEFT_FILE = 10;// 好友发送文件
    private static final int TYPE_LEFT_VIDEO = 11;// 好友发送视频
    /**
     * Only produced for left-hand messages with media type 7; a right-hand message with media type
     * 7 falls through to TYPE_RIGHT_TEXT.
     */
    private static final int TYPE_NOTICE = 12;//公告消息

    /**
     * The context is later cast to Activity when text messages are bound, so it is expected to be
     * the hosting Activity.
     */
    public ChatMsgAdapter(Context context, ChatMsgService chatMsgService, List<ChatInfo> chatInfoList, VoiceProcess voiceProcess, XChatListView chatListView) {
        mContext = context;
        mChatInfoList = chatInfoList;
        mInflater = LayoutInflater.from(context);
        mVoiceProcess = voiceProcess;
        mChatListView = chatListView;
        mChatMsgService = chatMsgService;
        mPicFixHeight = DensityUtil.dp2px(mContext, 100);
    }

    /**
     * Replaces any earlier callback; passing null stops the onVisible notifications.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 替换全部数据并更新listView
     */
    public void updateAdapter(List<ChatInfo> chatInfoList) {
        // Clearing and refilling the same list object keeps the caller's reference valid, unlike
        // assigning a new list.
        mChatInfoList.clear();// 清空本地数据
        mChatInfoList.addAll(chatInfoList);// 写入新数据
        notifyDataSetChanged();// 提醒更新
    }

    /**
     * 在头部插入上一页数据并更新listView
     */
    public void updatePreviewPage(List<ChatInfo> chatInfoList) {
        // Inserting at index 0 shifts every existing row down by chatInfoList.size(), so any
        // position the caller saved before this call is off by that amount afterwards.
        mChatInfoList.addAll(0, chatInfoList);// 写入新数据
        notifyDataSetChanged();// 提醒更新
    }

    /**
     * 添加新的数据更新到listView
     */
    public void updateData(String msgID, ChatInfo chatInfo) {
        // Replaces only the first message whose id equals msgID; if none matches, the list is left
        // unchanged but the list still redraws. getItem(i).getMsgId() must not be null for any
        // earlier row, since equals is called on it.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getMsgId().equals(msgID)) {
                mChatInfoList.set(i, chatInfo);
                break;
            }
        }
        notifyDataSetChanged();// 提醒更新
    }

    /**
     * 添加新的数据到末尾并更新listView
     */
    public void updateNewDate(ChatInfo chatInfo) {
        // Appends to the end, which is the newest end of the list because handlerTime compares
        // each row with the row above it.
        mChatInfoList.add(chatInfo);// 写入新数据
        notifyDataSetChanged();// 提醒更新
    }

    /**
     * 返回消息id对应的位置，找不到返回-1
     *
     */
    public int getSelection(String msgId) {
        // The loop has no break, so if several messages share the id the index of the last one is
        // returned; with no match the result stays -1.
        int selection = -1;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getMsgId().equals(msgId)) {
                selection = i;
            }
        }
        return selection;
    }

    /**
     * 删除单条消息
     */
    public void removeMsg(int position) {
        // The message id is read before removal because the row no longer exists afterwards; an
        // out-of-range position throws inside the try, is logged, and nothing is deleted.
        try {
            String msgId = mChatInfoList.get(position).getMsgId();// 获取消息id
            mChatInfoList.remove(position);
            // 从数据库删除该消息
            MessageDao.getInstance().removeMessageInfo(msgId);
        } catch (Exception e) {
            L.e(TAG, " ", e);
        }
        // Runs even when the try failed, so the list is refreshed in both cases.
        notifyDataSetChanged();
    }

    /**
     * 删除消息动画
     */
    public void removeMsg(final View view, final int position) {
        // Slides the row right by its own width while fading it to transparent over 200ms, and
        // only removes the data once the animation ends. The msgId is captured up front so the
        // database delete uses the id of the message that was at this position when the swipe
        // began.
        try {
            final String msgId = mChatInfoList.get(position).getMsgId();// 获取消息id
            // 右移并淡出
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator moveX = ObjectAnimator.ofFloat(view, "translationX", view.getWidth());
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0);
            animatorSet.playTogether(moveX, alpha);
            animatorSet.setDuration(200).start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The row view is recycled by the ListView for other messages, so its
                    // translation and alpha are put back to normal before the data change makes it
                    // redraw.
                    view.setTranslationX(0);
                    view.setAlpha(1);
                    mChatInfoList.remove(position);
                    notifyDataSetChanged();
                    // 从数据库删除该消息
                    MessageDao.getInstance().removeMessageInfo(msgId);
                }
            });
        } catch (Exception e) {
            // An invalid position throws on the get above, so no animation starts and the error is
            // only logged.
            L.e(TAG, " ", e);
        }
    }

    /**
     * 清空聊天记录
     */
    public void clearChatList() {
        // Only empties the in-memory list; unlike removeMsg, nothing is deleted from MessageDao
        // here.
        if (!ListUtils.isEmpty(mChatInfoList)) {
            mChatInfoList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the ListView asks for no views.
        return ListUtils.isEmpty(mChatInfoList) ? 0 : mChatInfoList.size();
    }

    @Override
    public ChatInfo getItem(int position) {
        return mChatInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows are inserted above or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct TYPE_* values (0 through 12) returned by
        // getItemViewType.
        return 13;
    }

    @Override
    public int getItemViewType(int position) {

        // Example: sendType 0 with media type 1 gives TYPE_RIGHT_IMG, sendType 1 with media type 1
        // gives TYPE_LEFT_IMG. Media type 5, and any value not listed in a switch, falls through
        // to the TYPE_RIGHT_TEXT return at the end for either side.
        if (getItem(position).getSendType() == 0) {
            switch (getItem(position).getMediaType()) {
                case 0:
                    return TYPE_RIGHT_TEXT;
                case 1:
                    return TYPE_RIGHT_IMG;
                case 2:
                    return TYPE_RIGHT_VOICE;
                case 3:
                    return TYPE_RIGHT_LOCATION;
                case 4:
                    return TYPE_RIGHT_FILE;
                case 6:
                    return TYPE_RIGHT_VIDEO;
            }
        } else {
            switch (getItem(position).getMediaType()) {
                case 0:
                    return TYPE_LEFT_TEXT;
                case 1:
                    return TYPE_LEFT_IMG;
                case 2:
                    return TYPE_LEFT_VOICE;
                case 3:
                    return TYPE_LEFT_LOCATION;
                case 4:
                    return TYPE_LEFT_FILE;
                case 6:
                    return TYPE_LEFT_VIDEO;
                case 7:
                    return TYPE_NOTICE;
            }
        }
        // Fallback for every unmatched media type, so this method only ever returns one of the 13
        // TYPE_* constants.
        return TYPE_RIGHT_TEXT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Delegates all creation and binding to ChatMsgView, passing the item so it is looked up
        // once per call.
        return ChatMsgView(getItem(position), position, convertView);
    }

    /**
     * 根据不同消息类型创建或复用条目并绑定数据
     */
    private View ChatMsgView(ChatInfo chatInfo, int position, View convertView) {
        // Exactly one of the holders below is filled in, the one matching this row's type; the
        // others stay null and are never read.
        View view;

        RightTextViewHolder rightTextViewHolder = null;
        RightPictureViewHolder rightPictureViewHolder = null;
        RightVoiceViewHolder rightVoiceViewHolder = null;
        RightLocationViewHolder rightLocationViewHolder = null;
        RightFileViewHolder rightFileViewHolder = null;
        RightVideoViewHolder rightVideoViewHolder = null;

        LeftTextViewHolder leftTextViewHolder = null;
        LeftPictureViewHolder leftPictureViewHolder = null;
        LeftVoiceViewHolder leftVoiceViewHolder = null;
        LeftLocationViewHolder leftLocationViewHolder = null;
        LeftFileViewHolder leftFileViewHolder = null;
        LeftVideoViewHolder leftVideoViewHolder = null;
        NoticeViewHolder noticeViewHolder = null;

        // With no recycled view, the layout for this row type is inflated and a new holder is
        // stored as the view's tag so later reuse can skip findViewById work.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_RIGHT_TEXT:
                    // Inflating with a null parent means the root layout params from the XML are
                    // not applied against the list.
                    view = mInflater.inflate(R.layout.chat_item_right_text, null);
                    rightTextViewHolder = new RightTextViewHolder(view);
                    view.setTag(rightTextViewHolder);
                    break;
                case TYPE_RIGHT_IMG:
                    view = mInflater.inflate(R.layout.chat_item_right_pic, null);
                    rightPictureViewHolder = new RightPictureViewHolder(view);
                    view.setTag(rightPictureViewHolder);
                    break;
                case TYPE_RIGHT_VOICE:
                    view = mInflater.inflate(R.layout.chat_item_right_voice, null);
                    rightVoiceViewHolder = new RightVoiceViewHolder(view);
                    view.setTag(rightVoiceViewHolder);
                    break;
                case TYPE_RIGHT_LOCATION:
                    view = mInflater.inflate(R.layout.chat_item_right_location, null);
                    rightLocationViewHolder = new RightLocationViewHolder(view);
                    view.setTag(rightLocationViewHolder);
                    break;
                case TYPE_RIGHT_FILE:
                    view = mInflater.inflate(R.layout.chat_item_right_file, null);
                    rightFileViewHolder = new RightFileViewHolder(view);
                    view.setTag(rightFileViewHolder);
                    break;
                case TYPE_RIGHT_VIDEO:
                    view = mInflater.inflate(R.layout.chat_item_right_video, null);
                    rightVideoViewHolder = new RightVideoViewHolder(view);
                    view.setTag(rightVideoViewHolder);
                    break;
                case TYPE_LEFT_TEXT:
                    view = mInflater.inflate(R.layout.chat_item_left_text, null);
                    leftTextViewHolder = new LeftTextViewHolder(view);
                    view.setTag(leftTextViewHolder);
                    break;
                case TYPE_LEFT_IMG:
                    view = mInflater.inflate(R.layout.chat_item_left_pic, null);
                    leftPictureViewHolder = new LeftPictureViewHolder(view);
                    view.setTag(leftPictureViewHolder);
                    break;
                case TYPE_LEFT_VOICE:
                    view = mInflater.inflate(R.layout.chat_item_left_voice, null);
                    leftVoiceViewHolder = new LeftVoiceViewHolder(view);
                    view.setTag(leftVoiceViewHolder);
                    break;
                case TYPE_LEFT_LOCATION:
                    view = mInflater.inflate(R.layout.chat_item_left_location, null);
                    leftLocationViewHolder = new LeftLocationViewHolder(view);
                    view.setTag(leftLocationViewHolder);
                    break;
                case TYPE_LEFT_FILE:
                    view = mInflater.inflate(R.layout.chat_item_left_file, null);
                    leftFileViewHolder = new LeftFileViewHolder(view);
                    view.setTag(leftFileViewHolder);
                    break;
                case TYPE_LEFT_VIDEO:
                    view = mInflater.inflate(R.layout.chat_item_left_video, null);
                    leftVideoViewHolder = new LeftVideoViewHolder(view);
                    view.setTag(leftVideoViewHolder);
                    break;
                case TYPE_NOTICE:
                    view = mInflater.inflate(R.layout.chat_item_notice, null);
                    noticeViewHolder = new NoticeViewHolder(view);
                    view.setTag(noticeViewHolder);
                    break;
                default:
                    // Not reached in practice, because getItemViewType only returns values handled
                    // by the cases above.
                    view = convertView;
                    break;

            }
        } else {
            // A recycled convertView comes from the pool for this same view type, so the tag is
            // the matching holder type and the cast holds.
            view = convertView;
            switch (getItemViewType(position)) {
                case TYPE_RIGHT_TEXT:
                    rightTextViewHolder = (RightTextViewHolder) view.getTag();
                    break;
                case TYPE_RIGHT_IMG:
                    rightPictureViewHolder = (RightPictureViewHolder) view.getTag();
                    break;
                case TYPE_RIGHT_VOICE:
                    rightVoiceViewHolder = (RightVoiceViewHolder) view.getTag();
                    break;
                case TYPE_RIGHT_LOCATION:
                    rightLocationViewHolder = (RightLocationViewHolder) view.getTag();
                    break;
                case TYPE_RIGHT_FILE:
                    rightFileViewHolder = (RightFileViewHolder) view.getTag();
                    break;
                case TYPE_RIGHT_VIDEO:
                    rightVideoViewHolder = (RightVideoViewHolder) view.getTag();
                    break;
                case TYPE_LEFT_TEXT:
                    leftTextViewHolder = (LeftTextViewHolder) view.getTag();
                    break;
                case TYPE_LEFT_IMG:
                    leftPictureViewHolder = (LeftPictureViewHolder) view.getTag();
                    break;
                case TYPE_LEFT_VOICE:
                    leftVoiceViewHolder = (LeftVoiceViewHolder) view.getTag();
                    break;
                case TYPE_LEFT_LOCATION:
                    leftLocationViewHolder = (LeftLocationViewHolder) view.getTag();
                    break;
                case TYPE_LEFT_FILE:
                    leftFileViewHolder = (LeftFileViewHolder) view.getTag();
                    break;
                case TYPE_LEFT_VIDEO:
                    leftVideoViewHolder = (LeftVideoViewHolder) view.getTag();
                    break;
                case TYPE_NOTICE:
                    noticeViewHolder = (NoticeViewHolder) view.getTag();
                    break;
            }

        }

        // 根据不同消息类型进行绑定
        switch (getItemViewType(position)) {
            case TYPE_RIGHT_TEXT:
                handlerRightTextMsgInfo(chatInfo, rightTextViewHolder, position);
                break;
            case TYPE_RIGHT_IMG:
                handlerRightPictureMsgInfo(chatInfo, rightPictureViewHolder, position);
                break;
            case TYPE_RIGHT_VOICE:
                handlerRightVoiceMsgInfo(chatInfo, rightVoiceViewHolder, position);
                break;
            case TYPE_RIGHT_LOCATION:
                handlerRightLocationMsgInfo(chatInfo, rightLocationViewHolder, position);
                break;
            case TYPE_RIGHT_FILE:
                handlerRightFileMsgInfo(chatInfo, rightFileViewHolder, position);
                break;
            case TYPE_RIGHT_VIDEO:
                handlerRightVideoMsgInfo(chatInfo, rightVideoViewHolder, position);
                break;
            case TYPE_LEFT_TEXT:
                handlerLeftTextMsgInfo(chatInfo, leftTextViewHolder, position);
                break;
            case TYPE_LEFT_IMG:
                handlerLeftPictureMsgInfo(chatInfo, leftPictureViewHolder, position);
                break;
            case TYPE_LEFT_VOICE:
                handlerLeftVoiceMsgInfo(chatInfo, leftVoiceViewHolder, position);
                break;
            case TYPE_LEFT_LOCATION:
                handlerLeftLocationMsgInfo(chatInfo, leftLocationViewHolder, position);
                break;
            case TYPE_LEFT_FILE:
                handlerLeftFileMsgInfo(chatInfo, leftFileViewHolder, position);
                break;
            case TYPE_LEFT_VIDEO:
                handlerLeftVideoMsgInfo(chatInfo, leftVideoViewHolder, position);
                break;
            case TYPE_NOTICE:
                handlerNotice(chatInfo, noticeViewHolder, position);
                break;
        }

        // Fires for every bind, including rebinds of rows already on screen after
        // notifyDataSetChanged, so the callback may see the same id many times.
        if (mCallback != null && chatInfo != null) {
            mCallback.onVisible(chatInfo.getMsgId());
        }

        return view;
    }

    /**
     * 右边文本
     */
    private void handlerRightTextMsgInfo(ChatInfo chatInfo, RightTextViewHolder rightTextViewHolder, int position) {
        // 加载初始数据
        handlerTime(chatInfo, rightTextViewHolder.mTime, position);
        // Right-hand avatars get no click listener, unlike handlerLeftHead.
        handlerRightHead(chatInfo, rightTextViewHolder.mHead);
        handlerGroupName(chatInfo, rightTextViewHolder.mUsername);
        try {
            // Emotion codes are turned into images first, then ChatHelper.parseText processes the
            // result; the cast requires mContext to be an Activity, and any failure here is caught
            // and logged, leaving the previous text in the recycled view.
            rightTextViewHolder.mContent.setText(ChatHelper.parseText((Activity) mContext, EmotionUtil.parseEmotion(mContext, rightTextViewHolder.mContent, chatInfo.getContent())));
            // 使消息内容中的链接可点击
            rightTextViewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            L.e(TAG, " ", e);
        }

        // 发送状态：0 成功，1 失败，2 发送中
        rightTextViewHolder.mItemStatus.setOnClickListener(new ChatClickListener(mContext, mChatMsgService, this, mChatListView, position));
        // Long-press on the bubble uses the four-argument ChatClickListener, while the status view
        // uses the overload that also receives the list view.
        rightTextViewHolder.mContent.setOnLongClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        // Send status 0 hides both the status icon and the spinner; 1 shows the status icon; 2
        // keeps the status icon's space (INVISIBLE) and shows the spinner. Any other value leaves
        // whatever visibility the recycled view had.
        if (chatInfo.getSendStatus() == 0) {
            rightTextViewHolder.mItemStatus.setVisibility(View.GONE);
            rightTextViewHolder.mItemProgressBar.setVisibility(View.GONE);
        }
        if (chatInfo.getSendStatus() == 1) {
            rightTextViewHolder.mItemStatus.setVisibility(View.VISIBLE);
            rightTextViewHolder.mItemProgressBar.setVisibility(View.GONE);
        }
        if (chatInfo.getSendStatus() == 2) {
            rightTextViewHolder.mItemStatus.setVisibility(View.INVISIBLE);
            rightTextViewHolder.mItemProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 右边图片
     */
    private void handlerRightPictureMsgInfo(ChatInfo chatInfo, RightPictureViewHolder rightPictureViewHolder, int position) {
        // 加载初始数据
        handlerTime(chatInfo, rightPictureViewHolder.mTime, position);
        handlerRightHead(chatInfo, rightPictureViewHolder.mHead);
        handlerGroupName(chatInfo, rightPictureViewHolder.mUsername);

        // 发送消息，图片附件信息
        FileInfo fInfo = chatInfo.getFInfo();

        ViewGroup.LayoutParams layoutParams = rightPictureViewHolder.mPicture.getLayoutParams();

        // Width comes from the image's aspect ratio against mPicFixHeight (call it H). Wider than
        // 2:1, e.g. 800x300, gives width 2H cropped; taller than 1:2, e.g. 400x900, gives width
        // H/2 cropped. Otherwise, e.g. 400x300 with H=200, width is 200*400/300 = 266 by integer
        // division. A 0x0 image matches none of the ratio tests and falls to WRAP_CONTENT.
        if (fInfo.getWidth() > fInfo.getHeight() * 2) {
            layoutParams.width = mPicFixHeight * 2;
            rightPictureViewHolder.mPicture.setAdjustViewBounds(false);
            rightPictureViewHolder.mPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (fInfo.getHeight() > fInfo.getWidth() * 2) {
            layoutParams.width = mPicFixHeight / 2;
            rightPictureViewHolder.mPicture.setAdjustViewBounds(false);
            rightPictureViewHolder.mPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (fInfo.getWidth() > 0 && fInfo.getHeight() > 0) {
            layoutParams.width = mPicFixHeight * fInfo.getWidth() / fInfo.getHeight();
            rightPictureViewHolder.mPicture.setAdjustViewBounds(true);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            rightPictureViewHolder.mPicture.setAdjustViewBounds(true);
        }

        // 获取图片数据进行加载
        if (!StringUtil.isEmpty(fInfo.getPath()) && FileUtils.checkFilePathExists(fInfo.getPath())) {
            ImageLoaderUtils.displayChatPicR(mContext, "file://" + fInfo.getPath(), rightPictureViewHolder.mPicture);
        } else if (!StringUtil.isEmpty(fInfo.getUrl()) && fInfo.getUrl().startsWith("http")) {
            ImageLoaderUtils.displayChatPicR(mContext, fInfo.getUrl(), rightPictureViewHolder.mPicture);
        } else {
            rightPictureViewHolder.mPicture.setImageResource(R.drawable.default_img_fail);
        }

        // 共享元素转场，API 21 及以上
        if (Build.VERSION.SDK_INT >= 21) {
            String pictureTransitionName = mContext.getString(R.string.transition_name_pic, String.valueOf(position));
            rightPictureViewHolder.mLayoutContent.setTag(pictureTransitionName);
            rightPictureViewHolder.mPicture.setTransitionName(pictureTransitionName);
        }

        // 发送状态
        rightPictureViewHolder.mItemStatus.setOnClickListener(new ChatClickListener(mContext, mChatMsgService, this, mChatListView, position));
        rightPictureViewHolder.mPicture.setOnClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        rightPictureViewHolder.mPicture.setOnLongClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        if (chatInfo.getSendStatus() == 0) {
            rightPictureViewHolder.mItemStatus.setVisibility(View.GONE);
            rightPictureViewHolder.mRootPicProcess.setVisibility(View.GONE);
        }
        if (chatInfo.getSendStatus() == 1) {
            rightPictureViewHolder.mItemStatus.setVisibility(View.VISIBLE);
            rightPictureViewHolder.mRootPicProcess.setVisibility(View.GONE);
        }
        // While sending, the picture shows its own percentage overlay from getFilePrg, e.g. 45
        // becomes "45%", instead of the generic spinner, which is hidden below for every status.
        if (chatInfo.getSendStatus() == 2) {
            rightPictureViewHolder.mItemStatus.setVisibility(View.INVISIBLE);
            rightPictureViewHolder.mRootPicProcess.setVisibility(View.VISIBLE);
            rightPictureViewHolder.mTvPicProcess.setText(chatInfo.getFilePrg() + "%");
        }
        rightPictureViewHolder.mItemProgressBar.setVisibility(View.GONE);
    }

    /**
     * 右边语音
     */
    private void handlerRightVoiceMsgInfo(ChatInfo chatInfo, RightVoiceViewHolder rightVoiceViewHolder, int position) {
        // 加载初始数据
        handlerTime(chatInfo, rightVoiceViewHolder.mTime, position);
        handlerRightHead(chatInfo, rightVoiceViewHolder.mHead);
        handlerGroupName(chatInfo, rightVoiceViewHolder.mUsername);

        // 发送消息，语音附件信息
        FileInfo fInfo = chatInfo.getFInfo();

        // Stays null if an exception is thrown before it is set, in which case the click listener
        // below receives a null path.
        String voicePath = null;
        try {
            // 本地文件存在则直接使用
            if (!StringUtil.isEmpty(fInfo.getPath()) && FileUtils.checkFilePathExists(fInfo.getPath())) {
                // A local path that exists on disk is used as is, with no download.
                voicePath = fInfo.getPath();
            } else {
                // 获取语音文件名
                String fileName;
                // The file name is whatever follows the last "/", e.g. "a/b/c.amr" gives "c.amr";
                // with no slash lastIndexOf gives -1 and substring(0) keeps the whole string. The
                // local path is preferred over the URL as the source of the name.
                if (!StringUtil.isEmpty(fInfo.getPath())) {// 从本地路径提取文件名
                    int posIndex = fInfo.getPath().lastIndexOf("/");
                    if (posIndex < 0) {
                        posIndex = -1;
                    }
                    fileName = fInfo.getPath().substring(posIndex + 1);
                } else {// 从网络地址提取文件名
                    int posIndex = fInfo.getUrl().lastIndexOf("/");
                    if (posIndex < 0) {
                        posIndex = -1;
                    }
                    fileName = fInfo.getUrl().substring(posIndex + 1);
                }
                // Voice files are looked for under VoiceProcess.FILE_PATH using that name, and a
                // download of the URL is requested only when that file is missing.
                voicePath = VoiceProcess.FILE_PATH + fileName;
                // 判断本地路径是否存在，如果不存在则立即下载语音
                if (!FileUtils.checkFilePathExists(voicePath)) {
                    mVoiceProcess.downLoadVoice(fInfo.getUrl(), fileName);
                }
                // 给语音本地路径赋值
                fInfo.setPath(voicePath);
            }
            // 该消息的语音正在播放时显示播放动画
            if (VoiceProcess.animState != null && VoiceProcess.animState.get(chatInfo.getMsgId()) != null && VoiceProcess.animState.get(chatInfo.getMsgId())) {
                rightVoiceViewHolder.mVoice.setImageResource(R.drawable.speak_right_anim);
                // The animation is read from the view's background, which is expected to be an
                // AnimationDrawable in this layout; it is passed to mVoiceProcess so it can be
                // controlled from there.
                AnimationDrawable anim = (AnimationDrawable) rightVoiceViewHolder.mVoice.getBackground();
                anim.start();
                if (mVoiceProcess != null) {
                    mVoiceProcess.setVoiceAnimation(anim);
                }
            }
            // A length of 0 shows no text; any other length is shown as the number followed by a
            // "“" mark, e.g. 12 becomes 12“.
            if (fInfo.getLen() == 0) {
                rightVoiceViewHolder.mVoiceLength.setText("");
            } else {
                rightVoiceViewHolder.mVoiceLength.setText(String.valueOf(fInfo.getLen()) + "“");
            }
        } catch (Exception e) {
            L.e(TAG, "右语音", e);
        }

        // 发送状态
        rightVoiceViewHolder.mItemStatus.setOnClickListener(new ChatClickListener(mContext, mChatMsgService, this, mChatListView, position));
        // Tapping the bubble uses the voice overload of ChatClickListener, which gets the voice
        // helper, the icon view and the resolved voicePath.
        rightVoiceViewHolder.mLayoutContent.setOnClickListener(new ChatClickListener(mContext, this, mVoiceProcess, rightVoiceViewHolder.mVoice, voicePath, position));
        rightVoiceViewHolder.mLayoutContent.setOnLongClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        // Sets the bubble width from the voice length; see handlerVoiceLayout for the numbers.
        handlerVoiceLayout(chatInfo, rightVoiceViewHolder.mLayoutContent);
        if (chatInfo.getSendStatus() == 0) {
            rightVoiceViewHolder.mItemStatus.setVisibility(View.GONE);
            rightVoiceViewHolder.mItemProgressBar.setVisibility(View.GONE);
        }
        if (chatInfo.getSendStatus() == 1) {
            rightVoiceViewHolder.mItemStatus.setVisibility(View.VISIBLE);
            rightVoiceViewHolder.mItemProgressBar.setVisibility(View.GONE);
        }
        if (chatInfo.getSendStatus() == 2) {
            rightVoiceViewHolder.mItemStatus.setVisibility(View.INVISIBLE);
            rightVoiceViewHolder.mItemProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 右边位置分享
     */
    private void handlerRightLocationMsgInfo(ChatInfo chatInfo, RightLocationViewHolder rightLocationViewHolder, int position) {
        // 加载初始数据
        handlerTime(chatInfo, rightLocationViewHolder.mTime, position);
        handlerRightHead(chatInfo, rightLocationViewHolder.mHead);
        handlerGroupName(chatInfo, rightLocationViewHolder.mUsername);

        // Location content is a comma-separated string whose third field (index 2) is shown as the
        // place name.
        String locationInfo = chatInfo.getContent();
        try {
            rightLocationViewHolder.mLocationPic.setImageResource(R.drawable.map);
            // 获取名称
            if (StringUtil.isEmpty(locationInfo)) {
                rightLocationViewHolder.mLocation.setVisibility(View.GONE);
            } else {
                // With fewer than three fields locInfo[2] throws ArrayIndexOutOfBoundsException,
                // which the catch below turns into a hidden label.
                String[] locInfo = locationInfo.split(",");
                rightLocationViewHolder.mLocation.setText(locInfo[2]);
            }
        } catch (Exception e) {
            L.e(TAG, " ", e);
            rightLocationViewHolder.mLocation.setVisibility(View.GONE);
        }

        // 发送状态
        rightLocationViewHolder.mItemStatus.setOnClickListener(new ChatClickListener(mContext, mChatMsgService, this, mChatListView, position));
        rightLocationViewHolder.mLayoutContent.setOnClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        rightLocationViewHolder.mLayoutContent.setOnLongClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        if (chatInfo.getSendStatus() == 0) {
            rightLocationViewHolder.mItemStatus.setVisibility(View.GONE);
            rightLocationViewHolder.mItemProgressBar.setVisibility(View.GONE);
        }
        if (chatInfo.getSendStatus() == 1) {
            rightLocationViewHolder.mItemStatus.setVisibility(View.VISIBLE);
            rightLocationViewHolder.mItemProgressBar.setVisibility(View.GONE);
        }
        if (chatInfo.getSendStatus() == 2) {
            rightLocationViewHolder.mItemStatus.setVisibility(View.INVISIBLE);
            rightLocationViewHolder.mItemProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 右边文件消息
     */
    private void handlerRightFileMsgInfo(ChatInfo chatInfo, RightFileViewHolder rightFileViewHolder, int position) {
        // 加载初始数据
        handlerTime(chatInfo, rightFileViewHolder.mTime, position);
        handlerRightHead(chatInfo, rightFileViewHolder.mHead);
        handlerGroupName(chatInfo, rightFileViewHolder.mUsername);

        // 发送消息，文件信息
        try {
            // Icon, title and size are set inside one try, so an exception (for example a missing
            // FileInfo) skips the remaining fields and only logs.
            FileInfo fInfo = chatInfo.getFInfo();
            rightFileViewHolder.mFileIcon.setImageDrawable(FileUtil.getChatFileDrawable(mContext, fInfo.getPath(), fInfo.getType()));
            rightFileViewHolder.mFileTitle.setText(fInfo.getName());
            rightFileViewHolder.mFileDesc.setText(FileUtil.getFileSize(fInfo.getSize()));
        } catch (Exception e) {
            L.e(TAG, " ", e);
        }
        rightFileViewHolder.mItemStatus.setOnClickListener(new ChatClickListener(mContext, mChatMsgService, this, mChatListView, position));
        rightFileViewHolder.mLayoutContent.setOnClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        rightFileViewHolder.mLayoutContent.setOnLongClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        // File rows also put a text status beside the file: 0 "发送成功", 1 "发送失败", 2 "正在发送". While
        // sending, the bar inside the file card shows getFilePrg and the generic spinner stays
        // hidden.
        if (chatInfo.getSendStatus() == 0) {
            rightFileViewHolder.mFileStatus.setText("发送成功");
            rightFileViewHolder.mFileProgressBar.setVisibility(View.GONE);
            rightFileViewHolder.mItemStatus.setVisibility(View.GONE);
            rightFileViewHolder.mItemProgressBar.setVisibility(View.GONE);
        }
        if (chatInfo.getSendStatus() == 1) {
            rightFileViewHolder.mFileStatus.setText("发送失败");
            rightFileViewHolder.mFileProgressBar.setVisibility(View.GONE);
            rightFileViewHolder.mItemStatus.setVisibility(View.VISIBLE);
            rightFileViewHolder.mItemProgressBar.setVisibility(View.GONE);
        }
        if (chatInfo.getSendStatus() == 2) {
            rightFileViewHolder.mFileStatus.setText("正在发送");
            rightFileViewHolder.mItemStatus.setVisibility(View.INVISIBLE);
            rightFileViewHolder.mItemProgressBar.setVisibility(View.GONE);
            rightFileViewHolder.mFileProgressBar.setVisibility(View.VISIBLE);
            rightFileViewHolder.mFileProgressBar.setProgress(chatInfo.getFilePrg());
        }
    }

    /**
     * 右边视频
     */
    private void handlerRightVideoMsgInfo(ChatInfo chatInfo, RightVideoViewHolder rightVideoViewHolder, int position) {
        // 加载初始数据
        handlerTime(chatInfo, rightVideoViewHolder.mTime, position);
        handlerRightHead(chatInfo, rightVideoViewHolder.mHead);
        handlerGroupName(chatInfo, rightVideoViewHolder.mUsername);
        // 视频文件信息
        FileInfo fInfo = chatInfo.getFInfo();

        if (!StringUtil.isEmpty(fInfo.getPreviewPath()) && new File(fInfo.getPreviewPath()).exists()) {
            ImageLoaderUtils.displayChatPicR(mContext, "file://" + fInfo.getPreviewPath(), rightVideoViewHolder.mVideoPicture);
        } else if (!StringUtil.isEmpty(fInfo.getPreviewUrl())) {
            ImageLoaderUtils.displayChatPicR(mContext, fInfo.getPreviewUrl(), rightVideoViewHolder.mVideoPicture);
        } else {
            rightVideoViewHolder.mVideoPicture.setImageResource(R.drawable.default_img_fail);
        }
        // The stored length is multiplied by 1000 before DateUtil.formatTime, e.g. 75 becomes
        // 75000.
        rightVideoViewHolder.mTvVideoLen.setText(DateUtil.formatTime(fInfo.getLen() * 1000));

        rightVideoViewHolder.mItemStatus.setOnClickListener(new ChatClickListener(mContext, mChatMsgService, this, mChatListView, position));
        // Only the play icon opens the video on click; the long-press menu is on the whole content
        // area.
        rightVideoViewHolder.mVideoIcon.setOnClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        rightVideoViewHolder.mLayoutContent.setOnLongClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        if (chatInfo.getSendStatus() == 0) {
            rightVideoViewHolder.mItemStatus.setVisibility(View.GONE);
            rightVideoViewHolder.mRootVideoProcess.setVisibility(View.GONE);
        }
        if (chatInfo.getSendStatus() == 1) {
            rightVideoViewHolder.mItemStatus.setVisibility(View.VISIBLE);
            rightVideoViewHolder.mRootVideoProcess.setVisibility(View.GONE);
        }
        // Like pictures, videos show a percentage overlay while sending and always hide the
        // generic spinner.
        if (chatInfo.getSendStatus() == 2) {
            rightVideoViewHolder.mItemStatus.setVisibility(View.INVISIBLE);
            rightVideoViewHolder.mRootVideoProcess.setVisibility(View.VISIBLE);
            rightVideoViewHolder.mTvVideoProcess.setText(chatInfo.getFilePrg() + "%");
        }
        rightVideoViewHolder.mItemProgressBar.setVisibility(View.GONE);
    }

    /**
     * 左边文本
     */
    private void handlerLeftTextMsgInfo(ChatInfo chatInfo, LeftTextViewHolder leftTextViewHolder, int position) {
        // 加载初始数据
        handlerTime(chatInfo, leftTextViewHolder.mTime, position);
        // Left-hand binders pass the position to handlerLeftHead so the avatar gets its own click
        // listener.
        handlerLeftHead(chatInfo, leftTextViewHolder.mHead, position);
        handlerGroupName(chatInfo, leftTextViewHolder.mUsername);
        try {
            leftTextViewHolder.mContent.setText(ChatHelper.parseText((Activity) mContext, EmotionUtil.parseEmotion(mContext, leftTextViewHolder.mContent, chatInfo.getContent())));
            // 使消息内容中的链接可点击
            leftTextViewHolder.mContent.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            L.e(TAG, " ", e);
        }

        leftTextViewHolder.mContent.setOnLongClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        // Received messages have no send state, so the status icon is always hidden.
        leftTextViewHolder.mItemStatus.setVisibility(View.GONE);
    }

    /**
     * 左边图片
     */
    private void handlerLeftPictureMsgInfo(ChatInfo chatInfo, LeftPictureViewHolder leftPictureViewHolder, int position) {
        // 加载初始数据
        handlerTime(chatInfo, leftPictureViewHolder.mTime, position);
        handlerLeftHead(chatInfo, leftPictureViewHolder.mHead, position);
        handlerGroupName(chatInfo, leftPictureViewHolder.mUsername);

        // 图片附件信息
        FileInfo fInfo = chatInfo.getFInfo();

        ViewGroup.LayoutParams layoutParams = leftPictureViewHolder.mPicture.getLayoutParams();

        // Same sizing rule as handlerRightPictureMsgInfo, based on mPicFixHeight and the image's
        // width-to-height ratio.
        if (fInfo.getWidth() > fInfo.getHeight() * 2) {
            layoutParams.width = mPicFixHeight * 2;
            leftPictureViewHolder.mPicture.setAdjustViewBounds(false);
            leftPictureViewHolder.mPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (fInfo.getHeight() > fInfo.getWidth() * 2) {
            layoutParams.width = mPicFixHeight / 2;
            leftPictureViewHolder.mPicture.setAdjustViewBounds(false);
            leftPictureViewHolder.mPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (fInfo.getWidth() > 0 && fInfo.getHeight() > 0) {
            layoutParams.width = mPicFixHeight * fInfo.getWidth() / fInfo.getHeight();
            leftPictureViewHolder.mPicture.setAdjustViewBounds(true);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            leftPictureViewHolder.mPicture.setAdjustViewBounds(true);
        }

        // 获取图片数据进行加载
        if (!StringUtil.isEmpty(fInfo.getUrl())) {
            ImageLoaderUtils.displayChatPicR(mContext, fInfo.getUrl(), leftPictureViewHolder.mPicture);
        } else {
            leftPictureViewHolder.mPicture.setImageResource(R.drawable.default_img_fail);
        }

        // 共享元素转场，API 21 及以上
        if (Build.VERSION.SDK_INT >= 21) {
            String pictureTransitionName = mContext.getString(R.string.transition_name_pic, String.valueOf(position));
            leftPictureViewHolder.mLayoutContent.setTag(pictureTransitionName);
            leftPictureViewHolder.mPicture.setTransitionName(pictureTransitionName);
        }
        // Tap and long-press on the picture both use the four-argument ChatClickListener.
        leftPictureViewHolder.mPicture.setOnClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        leftPictureViewHolder.mPicture.setOnLongClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
    }

    /**
     * 左边语音
     */
    private void handlerLeftVoiceMsgInfo(ChatInfo chatInfo, LeftVoiceViewHolder leftVoiceViewHolder, int position) {
        // 加载初始数据
        handlerTime(chatInfo, leftVoiceViewHolder.mTime, position);
        handlerLeftHead(chatInfo, leftVoiceViewHolder.mHead, position);
        handlerGroupName(chatInfo, leftVoiceViewHolder.mUsername);
        // 语音文件信息
        FileInfo fInfo = chatInfo.getFInfo();
        // Resolved the same way as for right-hand voice: an existing local path, else a file under
        // VoiceProcess.FILE_PATH named after the path or URL, downloaded if missing.
        String voicePath = null;
        try {
            // 本地文件存在则直接使用
            if (!StringUtil.isEmpty(fInfo.getPath()) && FileUtils.checkFilePathExists(fInfo.getPath())) {
                voicePath = fInfo.getPath();
            } else {
                // 获取语音文件名
                String fileName;
                if (!StringUtil.isEmpty(fInfo.getPath())) {// 从本地路径提取文件名
                    int posIndex = fInfo.getPath().lastIndexOf("/");
                    if (posIndex < 0) {
                        posIndex = -1;
                    }
                    fileName = fInfo.getPath().substring(posIndex + 1);
                } else {// 从网络地址提取文件名
                    int posIndex = fInfo.getUrl().lastIndexOf("/");
                    if (posIndex < 0) {
                        posIndex = -1;
                    }
                    fileName = fInfo.getUrl().substring(posIndex + 1);
                }
                voicePath = VoiceProcess.FILE_PATH + fileName;
                // 判断本地路径是否存在，如果不存在则立即下载语音
                if (!FileUtils.checkFilePathExists(voicePath)) {
                    mVoiceProcess.downLoadVoice(fInfo.getUrl(), fileName);
                }
                // 给语音本地路径赋值
                fInfo.setPath(voicePath);
            }
            // 该消息的语音正在播放时显示播放动画
            if (VoiceProcess.animState != null && VoiceProcess.animState.get(chatInfo.getMsgId()) != null && VoiceProcess.animState.get(chatInfo.getMsgId())) {
                leftVoiceViewHolder.mVoice.setImageResource(R.drawable.speak_left_anim);
                AnimationDrawable anim = (AnimationDrawable) leftVoiceViewHolder.mVoice.getBackground();
                anim.start();
                if (mVoiceProcess != null) {
                    mVoiceProcess.setVoiceAnimation(anim);
                }
            } else {
                // When this message is not playing, the static icon is set explicitly, so a
                // recycled row does not keep another message's playing image.
                leftVoiceViewHolder.mVoice.setImageResource(R.drawable.chat_voice_left_3);
            }
            // Unlike the right-hand side, the length is always shown, so a length of 0 appears as
            // 0“.
            leftVoiceViewHolder.mVoiceLength.setText(String.valueOf(fInfo.getLen()) + "“");
        } catch (Exception e) {
            L.e(TAG, "左语音", e);
        }

        // 点击播放语音
        leftVoiceViewHolder.mLayoutContent.setOnClickListener(new ChatClickListener(mContext, this, mVoiceProcess, leftVoiceViewHolder.mVoice, leftVoiceViewHolder.mItemStatus, voicePath, position));
        leftVoiceViewHolder.mLayoutContent.setOnLongClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        handlerVoiceLayout(chatInfo, leftVoiceViewHolder.mLayoutContent);
        // Status is hidden on every bind.
        leftVoiceViewHolder.mItemStatus.setVisibility(View.GONE);
    }

    /**
     * 左边位置分享
     */
    private void handlerLeftLocationMsgInfo(ChatInfo chatInfo, LeftLocationViewHolder leftLocationViewHolder, int position) {
        // 加载初始数据
        handlerTime(chatInfo, leftLocationViewHolder.mTime, position);
        handlerLeftHead(chatInfo, leftLocationViewHolder.mHead, position);
        handlerGroupName(chatInfo, leftLocationViewHolder.mUsername);

        // Parsed the same way as the right-hand location: comma-separated, third field as the
        // name.
        String locationInfo = chatInfo.getContent();
        try {
            if (StringUtil.isEmpty(locationInfo)) {
                leftLocationViewHolder.mLocation.setVisibility(View.GONE);
            } else {
                String[] locInfo = locationInfo.split(",");
                leftLocationViewHolder.mLocation.setText(locInfo[2]);
            }
            // The map image is set on both the normal and the error path, so it appears even when
            // the name cannot be parsed.
            leftLocationViewHolder.mLocationPic.setImageResource(R.drawable.map);
        } catch (Exception e) {
            L.e(TAG, " ", e);
            leftLocationViewHolder.mLocation.setVisibility(View.GONE);
            leftLocationViewHolder.mLocationPic.setImageResource(R.drawable.map);
        }

        leftLocationViewHolder.mLayoutContent.setOnClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        leftLocationViewHolder.mLayoutContent.setOnLongClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
    }

    /**
     * 左边文件消息
     */
    private void handlerLeftFileMsgInfo(ChatInfo chatInfo, LeftFileViewHolder leftFileViewHolder, int position) {
        // 加载初始数据
        handlerTime(chatInfo, leftFileViewHolder.mTime, position);
        handlerLeftHead(chatInfo, leftFileViewHolder.mHead, position);
        handlerGroupName(chatInfo, leftFileViewHolder.mUsername);
        // 接收到的消息，文件信息
        FileInfo fInfo = chatInfo.getFInfo();
        try {
            // The icon is chosen by FileUtil from the path and declared type; any failure while
            // filling the card is only logged.
            leftFileViewHolder.mFileIcon.setImageDrawable(FileUtil.getChatFileDrawable(mContext, fInfo.getPath(), fInfo.getType()));
            leftFileViewHolder.mFileTitle.setText(fInfo.getName());
            leftFileViewHolder.mFileDesc.setText(FileUtil.getFileSize(fInfo.getSize()));
        } catch (Exception e) {
            L.e(TAG, " ", e);
        }

        leftFileViewHolder.mLayoutContent.setOnClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        leftFileViewHolder.mLayoutContent.setOnLongClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        // Received files show no status text or progress, and both are reset on every bind so a
        // recycled row shows neither.
        leftFileViewHolder.mFileStatus.setText(null);
        leftFileViewHolder.mFileProgressBar.setVisibility(View.GONE);
    }

    /**
     * 左边视频
     */
    private void handlerLeftVideoMsgInfo(ChatInfo chatInfo, LeftVideoViewHolder leftVideoViewHolder, int position) {
        // 加载初始数据
        handlerTime(chatInfo, leftVideoViewHolder.mTime, position);
        handlerLeftHead(chatInfo, leftVideoViewHolder.mHead, position);
        handlerGroupName(chatInfo, leftVideoViewHolder.mUsername);
        // 视频文件信息
        FileInfo fInfo = chatInfo.getFInfo();
        // Preview lookup matches the right-hand video: existing local preview file, then preview
        // URL, then the failure drawable.
        if (!StringUtil.isEmpty(fInfo.getPreviewPath()) && new File(fInfo.getPreviewPath()).exists()) {
            ImageLoaderUtils.displayChatPicR(mContext, "file://" + fInfo.getPreviewPath(), leftVideoViewHolder.mVideoPicture);
        } else if (!StringUtil.isEmpty(fInfo.getPreviewUrl())) {
            ImageLoaderUtils.displayChatPicR(mContext, fInfo.getPreviewUrl(), leftVideoViewHolder.mVideoPicture);
        } else {
            leftVideoViewHolder.mVideoPicture.setImageResource(R.drawable.default_img_fail);
        }

        // Same length scaling as the right-hand video, e.g. 75 becomes 75000.
        leftVideoViewHolder.mTvVideoLen.setText(DateUtil.formatTime(fInfo.getLen() * 1000));
        leftVideoViewHolder.mVideoIcon.setOnClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
        leftVideoViewHolder.mLayoutContent.setOnLongClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
    }

    /**
     * 设置消息时间
     */
    private void handlerTime(ChatInfo chatInfo, TextView tvTime, int position) {
        // The date must not be null here or in the previous row, since getTime is called on both.
        Date date = chatInfo.getDate();
        boolean isTimeVisible = true;
        // The first row always shows its time. Later rows compare with the row directly above: a
        // gap under 300000 ms (5 minutes) hides the time, e.g. 10:00:00 then 10:04:59 hides it,
        // while 10:05:00 shows it. A message dated before the one above also gives a negative gap
        // and stays hidden.
        if (position > 0) {
            ChatInfo beforChatInfo = getItem(position - 1);
            if (date.getTime() - beforChatInfo.getDate().getTime() < 300000) {// 两个时间相隔小于5分钟不显示
                isTimeVisible = false;
            }
        }
        if (isTimeVisible) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(DateUtil.getTimeDisplay2(date));
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * 群聊设置群成员姓名
     */
    private void handlerGroupName(ChatInfo chatInfo, TextView tvGName) {
        // No group id (a one-to-one chat) or a message from the current user hides the name by
        // collapsing its height to 0 and removing padding, rather than using GONE.
        if (StringUtil.isEmpty(chatInfo.getGid()) || CurrUserData.getInstance().getUserID().equals(chatInfo.getUserId())) {
            tvGName.getLayoutParams().height = 0;
            tvGName.setPadding(0, 0, 0, 0);
        } else {
            // In a group, the username is shown if present; otherwise the user id "admin" shows
            // the R.string.admin text, and any other id is shown as is.
            if (!StringUtil.isEmpty(chatInfo.getUsername())) {
                tvGName.setText(chatInfo.getUsername());// 用户名称
            } else {
                if ("admin".equals(chatInfo.getUserId())) {
                    tvGName.setText(mContext.getString(R.string.admin));
                } else {
                    tvGName.setText(chatInfo.getUserId());
                }
            }
        }
    }

    /**
     * 设置右边头标
     */
    private void handlerRightHead(ChatInfo chatInfo, ImageView ivHead) {
        // The role id is passed to the loader along with the head URL; right-hand avatars get no
        // click handling.
        ImageLoaderUtils.displayHead(mContext, chatInfo.getHeadUrl(), ivHead, chatInfo.getRoleId());
    }

    /**
     * 设置左边头标
     */
    private void handlerLeftHead(ChatInfo chatInfo, ImageView ivHead, int position) {
        // Same avatar loading as the right-hand side, plus a click listener tied to this row's
        // position.
        ImageLoaderUtils.displayHead(mContext, chatInfo.getHeadUrl(), ivHead, chatInfo.getRoleId());
        ivHead.setOnClickListener(new ChatClickListener(mContext, mChatMsgService, this, position));
    }

    /**
     * 公告通知
     */
    private void handlerNotice(ChatInfo chatInfo, NoticeViewHolder noticeViewHolder, int position) {
        // Notice rows show only the notice text, with no time header, avatar or listeners.
        noticeViewHolder.mTvNotice.setText(chatInfo.getNoticeCnt());
    }

    /**
     * 根据语音长度设置语音框架的宽度
     */
    private void handlerVoiceLayout(ChatInfo chatInfo, ViewGroup layoutContent) {
        // The formula reduces to 1 + len/60, so the bubble is 100dp wide at length 0, 150dp at 30
        // and 200dp at 60; longer lengths keep growing with no upper limit.
        float voiceScale = (chatInfo.getFInfo().getLen() * 10000.0f / 60 + 10000.0f) / 10000;
        int voiceLayoutWidth = (int) (voiceScale * DensityUtil.dp2px(mContext, 100));
        layoutContent.getLayoutParams().width = voiceLayoutWidth;
    }

    /**
     * Implemented by the screen that owns the adapter; onVisible receives the id of each message
     * as its row is bound.
     */
    public interface Callback {
        void onVisible(String msgId);
    }
}
