/*
 * Shows the file messages of one IM conversation, either a single chat or a group, newest first,
 * in a list where a date row comes before each run of files from the same calendar day. Batches of
 * up to ten files are built on a shared background thread by scanning messages in pages of 50,
 * then appended on the main thread to mChatInfoList, which the adapter reads. mPageIndex and
 * mLastChatInfo carry over between batches, so each pull-up load continues after the last message
 * examined and adds a date row only when the day changes. Tapping a row opens the sender's detail
 * screen or the file itself.
 */
package com.bratanor.xst.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.bratanor.util.ListUtils;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.DetailActivity;
import com.bratanor.xst.adapter.ChatFileFileAdapter;
import com.bratanor.xst.file.FileInfo;
import com.bratanor.xst.helper.ImHelper;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 聊天已发送文件列表
 */
public class ChatFileFileFragment extends YGFrameBaseFragment {

    PullToRefreshRecyclerView mRefreshRv;

    /**
     * Exactly one of these two is expected to be set; onCreate builds mConversation only in that
     * case.
     */
    private String       mUserId;
    private String       mGroupId;
    private Conversation mConversation;
    private ChatFileFileAdapter            mAdapter;
    /**
     * Shared with the adapter, which renders it; only the main-thread onSuccess appends to it.
     */
    private ArrayList<ChatInfo> mChatInfoList = new ArrayList<>();

    /**
     * Offset of the next message to fetch, advanced on LOAD_SCHEDULER once for every message
     * examined, whether or not it holds a file.
     */
    private int mPageIndex = 0;
    // Last file entry built by the loader; read and written only on LOAD_SCHEDULER.
    private ChatInfo mLastChatInfo;

    // Loads run one at a time, in order, on this thread.
    private static final Scheduler LOAD_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserId = getArguments().getString("name_key");
            mGroupId = getArguments().getString("name_key_2");
        }

        // With both IDs or neither set, mConversation stays null and initViews sets nothing up; a
        // non-numeric group ID makes Long.parseLong throw NumberFormatException.
        if (mUserId != null && mGroupId == null) {
            mConversation = Conversation.createSingleConversation(ImHelper.toImUsername(mUserId));
        } else if (mUserId == null && mGroupId != null) {
            mConversation = Conversation.createGroupConversation(Long.parseLong(mGroupId));
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static ChatFileFileFragment newInstance(String userId, String groupId) {
        ChatFileFileFragment fragment = new ChatFileFileFragment();
        Bundle args = new Bundle();
        args.putString("name_key", userId);
        args.putString("name_key_2", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_refresh_recycler_view;
    }

    @Override
    protected void initViews() {
        // Without a conversation the list gets no listener, layout manager or adapter.
        if (mConversation == null) return;

        // Pull-down is disabled and only scroll loading stays on, so each pull-up fetches the next
        // batch.
        mRefreshRv.setEnableRefresh(false);
        mRefreshRv.setScrollLoadEnabled(true);
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {

            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                loadFileData();
            }
        });

        RecyclerView recyclerView = mRefreshRv.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mAdapter = new ChatFileFileAdapter(getActivity(), mChatInfoList, new ChatFileFileAdapter.Callback() {
            @Override
            public void onClickUser(ChatInfo chatInfo) {
                DetailActivity.start(getActivity(), chatInfo.getUserId(), chatInfo.getGid());
            }

            @Override
            public void onClickFile(FileInfo fileInfo) {
                // The path is checked on disk first because a message may point to a file that has
                // since been removed; a missing file only brings up a toast.
                final File file = new File(fileInfo.getPath());
                if (!file.exists()) {
                    showYgToast("文件已被删除", false);
                    return;
                }

                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(file);
                    // The MIME type from the file info lets the system pick a viewer; when none is
                    // installed, startActivity throws ActivityNotFoundException and a toast is
                    // shown instead.
                    intent.setDataAndType(uri, fileInfo.getType());
                    ChatFileFileFragment.this.mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showYgToast("无法打开，请下载相关软件", false);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void lazyLoad() {
        // The first load shows the loading state, which onSuccess or onError replaces with the
        // content view.
        showLoading();
        loadFileData();
    }

    /**
     * 加载文件数据
     */
    private void loadFileData() {
        // Each batch is built on a background thread and appended to the list in onSuccess, on
        // the main thread. The adapter is notified only in onSuccess or onError.
        addToSubscriptionList(Single
                .create(new Single.OnSubscribe<List<ChatInfo>>() {
                    @Override
                    public void call(SingleSubscriber<? super List<ChatInfo>> singleSubscriber) {
                        ArrayList<ChatInfo> result = new ArrayList<>();
                        // The outer loop ends when 10 file entries are collected or a fetch
                        // returns no messages.
                        boolean isLoop = true;
                        // Counts file entries only; date rows added to result are not counted, so
                        // one batch can hold up to 20 items.
                        int count = 0;
                        while (isLoop) {
                            // Asks for 50 messages starting mPageIndex messages back from the
                            // newest; for example, after a load that stopped on the 37th message,
                            // the next fetch starts at offset 37.
                            List<Message> messages = mConversation.getMessagesFromNewest(mPageIndex, 50);
                            // An empty page means the history is exhausted, and the batch ends
                            // with whatever it has collected, possibly nothing.
                            if (ListUtils.isEmpty(messages)) {
                                isLoop = false;
                                break;
                            }

                            for (int i = 0; i < messages.size(); i++) {
                                Message message = messages.get(i);
                                ChatInfo chatInfo = new ChatInfo(message);
                                // 4: 文件消息
                                if (4 == chatInfo.getMediaType()) {
                                    // With no earlier file entry, the first file always gets a
                                    // date row; every later file is compared against
                                    // mLastChatInfo.
                                    if (mLastChatInfo == null) {
                                        boolean needAdd = true;

                                        if (needAdd) {
                                            ChatInfo time = new ChatInfo();
                                            time.setDate(chatInfo.getDate());
                                            result.add(time);
                                        }
                                        result.add(chatInfo);
                                        mLastChatInfo = chatInfo;
                                        count++;
                                    } else {
                                        ChatInfo chatInfoBack = mLastChatInfo;
                                        Date dateBack = chatInfoBack.getDate();
                                        Date dateNow = chatInfo.getDate();
                                        // A date row is added only when both dates are known and
                                        // differ in year, month or day of month; for files dated
                                        // the 3rd, 3rd and 5th, result is row(3rd), file, file,
                                        // row(5th), file. A null date on either side adds no row.
                                        boolean needAdd = dateBack != null && dateNow != null
                                                && (dateBack.getYear() != dateNow.getYear()
                                                || dateBack.getMonth() != dateNow.getMonth()
                                                || dateBack.getDate() != dateNow.getDate());

                                        if (needAdd) {
                                            ChatInfo time = new ChatInfo();
                                            time.setDate(chatInfo.getDate());
                                            result.add(time);
                                        }
                                        result.add(chatInfo);
                                        mLastChatInfo = chatInfo;
                                        count++;
                                    }
                                }
                                // Advanced after every message, so the offset points just past the
                                // last message examined, even when the batch stops partway through
                                // a page.
                                ChatFileFileFragment.this.mPageIndex++;

                                // Checked after each message, so the batch stops as soon as the
                                // tenth file is added; the rest of that page is fetched again on
                                // the next load.
                                if (count == 10) {
                                    isLoop = false;
                                    break;
                                }
                            }
                        }

                        singleSubscriber.onSuccess(result);
                    }
                })
                .subscribeOn(LOAD_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<ChatInfo>>() {
                    @Override
                    public void onSuccess(List<ChatInfo> result) {
                        showContent();
                        // New entries go after the existing ones, so the list continues with older
                        // messages.
                        mChatInfoList.addAll(result);
                        mAdapter.notifyDataListChanged();
                        mRefreshRv.onPullUpRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable error) {
                        showContent();
                        showYgToast("读取失败", false);
                        // The error path leaves the list and adapter untouched; like onSuccess, it
                        // shows the content view and ends the pull-up indicator so another load
                        // can be started.
                        mRefreshRv.onPullUpRefreshComplete();
                    }
                }));
    }

    @Override
    public boolean isShowToolBar() {
        // Returns false, reporting that this fragment shows no toolbar.
        return false;
    }

    @Override
    public void initEvent() {

    }
}
