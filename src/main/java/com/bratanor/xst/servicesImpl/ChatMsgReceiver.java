/*
 * Applies file-download progress broadcasts to the matching chat row in the adapter and redraws
 * the list. Only the "file.download.prg" action is processed, with extras "msgId", "length" and
 * "path"; other actions are only logged. The row is found by msgId each time, and at a length of
 * 100 or more it is marked complete with the downloaded path.
 */
package com.bratanor.xst.servicesImpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bratanor.util.L;
import com.bratanor.util.StringUtil;
import com.bratanor.util.T;
import com.bratanor.widget.XChatListView;
import com.bratanor.xst.adapter.ChatMsgAdapter;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.xst.model.MSGHeader;

import java.util.List;

public class ChatMsgReceiver extends BroadcastReceiver {
    private static final String TAG = ChatMsgReceiver.class.getSimpleName();
    private Context mContext;

    private ChatInfo mChatInfo;
    private MSGHeader retMsh = new MSGHeader();
    private List<ChatInfo> mChatInfoList;
    private ChatMsgService mChatMsgService;
    private XChatListView mChatListView;
    private ChatMsgAdapter mChatMsgAdapter;
    private ChatMsgHandler mHandler;

    public ChatMsgReceiver(Context context, XChatListView chatListView, List<ChatInfo> chatInfoList, ChatMsgAdapter chatMsgAdapter, ChatInfo chatInfo, ChatMsgHandler chatMsgHandler) {
        this.mContext = context;
        this.mChatListView = chatListView;
        this.mChatInfoList = chatInfoList;
        this.mChatMsgAdapter = chatMsgAdapter;
        this.mChatInfo = chatInfo;
        this.mHandler = chatMsgHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i(TAG, "action=" + intent.getAction());
        // The action string has to match the one the broadcasting side uses exactly.
        if (intent.getAction().equals("file.download.prg")) {
            try {
                // An unknown msgId gives -1, and the broadcast is then ignored. Any exception
                // in this block ends in the download-failure toast.
                int selection = getPositionByMsgId(intent.getStringExtra("msgId"));
                if (selection < 0) {
                    return;
                }
                // At 100 or more the download counts as finished: the path extra is stored in the
                // row's FileInfo and send status is reset to 0. For example, length 100 sets path
                // and status 0, then filePrg 100, while length 40 only sets filePrg 40.
                long prg = intent.getLongExtra("length", 0);
                if (prg >= 100) {
                    FileInfo fInfo = mChatMsgAdapter.getItem(selection).getFInfo();
                    fInfo.setPath(intent.getStringExtra("path"));
                    mChatMsgAdapter.getItem(selection).setFInfo(fInfo);
                    mChatMsgAdapter.getItem(selection).setSendStatus(0);
                }
                mChatMsgAdapter.getItem(selection).setFilePrg((int) prg);
                // Redraws the list so the row shows the new progress or path.
                mChatMsgAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                L.e(TAG, " ", e);
                T.show("下载失败");
            }
        } else {
            L.i(TAG, "action1:" + intent.getAction());
        }
    }

    /**
     * The loop does not break, so with duplicate ids the last match wins: for ids [a, b, a] and
     * msgId a the result is 2. Any exception while reading rows yields -1.
     */
    private int getPositionByMsgId(String msgId) {
        int selection = -1;
        int count = mChatMsgAdapter.getCount();
        if (StringUtil.isEmpty(msgId)) {
            return selection;
        }
        if (mChatMsgAdapter.getCount() <= 0) {
            return selection;
        }
        try {
            for (int i = 0; i < count; i++) {
                if (mChatMsgAdapter.getItem(i).getMsgId().equals(msgId)) {
                    selection = i;
                }
            }
        } catch (Exception e) {
            L.e(TAG, " ", e);
            return -1;
        }
        return selection;
    }
}
