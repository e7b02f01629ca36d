/*
 * Applies chat events that arrive as Messages to a chat list view and its adapter, on the thread
 * whose Looper this Handler was created on. Senders put their payload in the message Bundle under
 * the BUNDLE_ and EXTRA_ keys declared here. A local-message load replaces the adapter contents
 * when it is empty and otherwise pages older messages in after ending the pull refresh. Send
 * results are matched to adapter rows by msgId before the list is redrawn. An exit message clears
 * the service's subscriptions.
 */
package com.bratanor.xst.servicesImpl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.widget.XChatListView;
import com.bratanor.xst.adapter.ChatMsgAdapter;
import com.bratanor.xst.model.ChatInfo;

import java.io.File;
import java.util.List;

public class ChatMsgHandler extends Handler {

    private static final String TAG = ChatMsgHandler.class.getSimpleName();
    public static final int WHAT_SEND_MSG_SUCCESS = 2;//发送消息成功
    public static final int WHAT_SEND_MSG_FAILURE = 3;//发送消息失败
    public static final int WHAT_LOAD_LOCAL_MSG = 5;//加载本地消息
    public static final int WHAT_ACTIVITY_EXIT = 7;//退出聊天界面
    public static final int WHAT_UPLOAD_PROCESS = 8;
    public static final int WHAT_REFRESH_ADAPTER = 9;//刷新adpater绑定

    /**
     * Bundle keys shared with the senders; BUNDLE_CHAT_INFO_LIST must hold a parcelable ArrayList
     * of ChatInfo.
     */
    public static final String BUNDLE_CHAT_INFO_LIST = "ChatInfoList";//list
    public static final String EXTRA_CHAT_INFO = "eci";//bundle
    public static final String EXTRA_MSG_HEADER = "retMsh";//bundle
    public static final String BUNDLE_CHAT_POSITION = "bcp";//bundle

    private ChatMsgService mChatMsgService;

    private ChatMsgAdapter mChatMsgAdapter;
    private XChatListView mChatListView;

    private Context mContext;

    private File file = null;

    /**
     * super() with no Looper binds to the creating thread's Looper, so this must be built on a
     * Looper thread; handleMessage touches views, so that thread has to be the one that owns them.
     */
    public ChatMsgHandler(Context context, ChatMsgService chatMsgService, XChatListView chatListView, ChatMsgAdapter chatMsgAdapter) {
        super();
        this.mContext = context;
        this.mChatListView = chatListView;
        this.mChatMsgAdapter = chatMsgAdapter;

        this.mChatMsgService = chatMsgService;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public void handleMessage(Message msg) {
        // Message.getData() creates an empty Bundle when none was set, so bundle is never null
        // here.
        Bundle bundle = msg.getData();
        final int position;
        switch (msg.what) {
            //加载本地消息
            case WHAT_LOAD_LOCAL_MSG:
                List<ChatInfo> listChatInfo = bundle.getParcelableArrayList(BUNDLE_CHAT_INFO_LIST);

                L.d(TAG, "ListView count:" + mChatListView.getCount() + "，Adapter count:" + mChatMsgAdapter.getCount() + "，Handler接收的list size=" + (listChatInfo != null ? listChatInfo.size() : 0));
                // An empty adapter marks the initial load; a non-empty one means the user pulled
                // to fetch older messages.
                boolean first = mChatMsgAdapter.getCount() == 0;
                if (!first) {
                    // Blocks this handler's thread for 500 ms before the refresh indicator is
                    // stopped, and every other queued message waits too.
                    SystemClock.sleep(500);
                    mChatListView.stopRefresh(null);
                }
                // A null or empty list leaves the adapter as it is, although a running refresh has
                // already been stopped above.
                if (!ListUtils.isEmpty(listChatInfo)) {
                    if (first) {
                        mChatMsgAdapter.updateAdapter(listChatInfo);
                    } else {
                        mChatMsgAdapter.updatePreviewPage(listChatInfo);
                    }
                }
                // The default of -1 means no scroll. Posting the selection to the list view runs
                // it after this message returns, so the list already sees the new adapter count.
                position = bundle.getInt(BUNDLE_CHAT_POSITION, -1);
                if (position >= 0) {
                    mChatListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mChatListView.setSelection(position);
                        }
                    });
                }
                break;
            case WHAT_REFRESH_ADAPTER:
                mChatMsgAdapter.notifyDataSetChanged();
                break;
            case WHAT_SEND_MSG_SUCCESS://发送消息成功
                ChatInfo chatInfoSuccess = bundle.getParcelable(EXTRA_CHAT_INFO);
                handleSuccessResult(chatInfoSuccess);
                break;
            case WHAT_SEND_MSG_FAILURE://发送消息失败
                ChatInfo chatInfoFailure = bundle.getParcelable(EXTRA_CHAT_INFO);
                handleFailureResult(chatInfoFailure);
                break;


            case WHAT_ACTIVITY_EXIT:
                mChatMsgService.clearCompositeSubscription();

                break;
            default:
                break;
        }
    }

    /**
     * 处理发送成功
     *
     */
    private void handleSuccessResult(ChatInfo chatInfo) {
        // Scans for the first row with the same msgId. With no match the result goes to
        // updateNewDate. With a match the received object is not written into the adapter, and
        // only a redraw is requested.
        int selection = -1;
        for (int i = 0; i < mChatMsgAdapter.getCount(); i++) {
            if (mChatMsgAdapter.getItem(i).getMsgId().equals(chatInfo.getMsgId())) {
                selection = i;
                break;
            }
        }
        if (selection == -1) {
            mChatMsgAdapter.updateNewDate(chatInfo);
        } else {
            mChatMsgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理发送失败
     *
     */
    public void handleFailureResult(ChatInfo chatInfo) {
        // Same lookup as for success; afterwards the list also scrolls to the row the adapter
        // reports for this msgId.
        int selection = -1;
        for (int i = 0; i < mChatMsgAdapter.getCount(); i++) {
            if (mChatMsgAdapter.getItem(i).getMsgId().equals(chatInfo.getMsgId())) {
                selection = i;
                break;
            }
        }
        if (selection == -1) {
            mChatMsgAdapter.updateNewDate(chatInfo);
        } else {
            mChatMsgAdapter.notifyDataSetChanged();
        }
        mChatListView.setSelection(mChatMsgAdapter.getSelection(chatInfo.getMsgId()));
    }

    /**
     * 根据消息id获取在消息列表的下标
     *
     */
    private int getRealPosition(String msgId) {
        // Returns the index of the first row whose msgId equals msgId, or -1 for an empty id, a
        // null or empty adapter, or any exception thrown while reading rows.
        int result = -1;
        if (StringUtil.isEmpty(msgId)) {
            return result;
        }
        if (mChatMsgAdapter == null || mChatMsgAdapter.getCount() == 0) {
            return result;
        }
        try {
            for (int i = 0; i < mChatMsgAdapter.getCount(); i++) {
                if (msgId.equals(mChatMsgAdapter.getItem(i).getMsgId())) {
                    result = i;
                    break;
                }
            }
            return result;
        } catch (Exception e) {
            return result;
        }
    }


}
