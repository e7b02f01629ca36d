/*
 * Shows the picture and video messages of one chat conversation as a four-column grid with day
 * headers, loading more items each time the user pulls up at the end of the list. onCreate turns
 * the user or group id from the arguments into a conversation, and initViews wires the list only
 * when that conversation exists. lazyLoad and each pull-up call loadFileData. It scans messages on
 * an IO thread into a copy of the current list, then swaps that copy into the adapter's list on
 * the main thread. mPageIndex is a running message offset shared by every load, so each load
 * resumes where the previous one stopped.
 */
package com.bratanor.xst.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.publics.ImagePreviewActivity;
import com.bratanor.xst.adapter.ChatFilePicVidAdapter;
import com.bratanor.xst.helper.ChatHelper;
import com.bratanor.xst.helper.ImHelper;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatFilePicVidFragment extends YGFrameBaseFragment {

    /**
     * Argument keys used by newInstance to store the ids and by onCreate to read them back.
     */
    private static final String ARG_DATA_GROUP_ID = "name_key_2";
    private static final String ARG_DATA_USER_ID = "name_key";

    private ArrayList<ChatInfo> mChatInfoList = new ArrayList<>();
    private ChatFilePicVidAdapter mAdapter;

    private String mUserId;
    private String mGroupId;
    /**
     * Count of conversation messages already scanned, whether or not they were kept; it is used as
     * the offset of the next fetch.
     */
    private int mPageIndex = 0;
    private Conversation mConversation;
    /**
     * Set while a scan is running, so a second pull-up during a load is ignored; both result
     * callbacks reset it to null.
     */
    private Subscription mLoadSubscription;

    PullToRefreshRecyclerView mRefreshRv;

    public ChatFilePicVidFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserId = getArguments().getString(ARG_DATA_USER_ID);
            mGroupId = getArguments().getString(ARG_DATA_GROUP_ID);
            // A conversation is created only when exactly one of the two ids is present. With both
            // or neither, mConversation stays null. A group id that is not a decimal number makes
            // Long.parseLong throw NumberFormatException.
            if (mUserId != null && mGroupId == null) {
                mConversation = Conversation.createSingleConversation(ImHelper.toImUsername(mUserId));
            } else if (mUserId == null && mGroupId != null) {
                mConversation = Conversation.createGroupConversation(Long.parseLong(mGroupId));
            }
        }
    }

    public static ChatFilePicVidFragment newInstance(String userId, String groupId) {
        ChatFilePicVidFragment fragment = new ChatFilePicVidFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_DATA_USER_ID, userId);
        bundle.putString(ARG_DATA_GROUP_ID, groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initViews() {
        // Without a conversation the refresh listener, adapter and layout manager are never set
        // up.
        if (mConversation == null) {
            return;
        }
        // Only pull-up loading is enabled, so the empty onPullDownToRefresh below is never needed
        // to fetch data.
        mRefreshRv.setEnableRefresh(false);
        mRefreshRv.setScrollLoadEnabled(true);
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                loadFileData();
            }

            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {

            }
        });

        mAdapter = new ChatFilePicVidAdapter(getActivity(), mChatInfoList, new ChatFilePicVidAdapter.Callback() {
            @Override
            public void onClickPic(ChatInfo chatInfo) {
                // Opens the preview with a one-element array holding this item's file URL.
                ImagePreviewActivity.start(ChatFilePicVidFragment.this, new String[]{chatInfo.getFInfo().getUrl()}, 0, 1, null, -1);
            }

            @Override
            public void onClickVid(ChatInfo info) {
                ChatHelper.playVideo(getActivity(), info);
            }
        });
        RecyclerView recyclerView = mRefreshRv.getRefreshableView();
        // The 2.5dp unit gives 7.5dp side padding and 5dp top and bottom padding. Turning off
        // clipToPadding lets items scroll under that padding.
        int padding = DensityUtil.dp2px(getApplicationContext(), 2.5f);
        recyclerView.setPadding(padding * 3, padding * 2, padding * 3, padding * 2);
        recyclerView.setClipToPadding(false);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 fills one of the four columns. Any other type spans all 4, so it
                // takes a full row.
                return mAdapter.getItemViewType(position) == 0 ? 1 : 4;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void lazyLoad() {
        showLoading();
        loadFileData();
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_refresh_recycler_view;
    }

    private void loadFileData() {
        // A scan that is still subscribed means a load is in progress, and this call is dropped.
        if (mLoadSubscription != null && !mLoadSubscription.isUnsubscribed()) {
            return;
        }
        // The scan appends to a copy rather than to the adapter's list, so the adapter's list
        // changes only on the main thread once the scan ends.
        final ArrayList<ChatInfo> loaded = new ArrayList<>(mChatInfoList);
        // The background scan walks messages from newest to oldest and keeps only those with media
        // type 1 or 6. It succeeds once pageSize items are collected or a fetch returns an empty
        // list.
        Single<Void> single = Single.create(new Single.OnSubscribe<Void>() {
            @Override
            public void call(SingleSubscriber<? super Void> singleSubscriber) {
                int pageSize = 10;
                int count = 0;
                while (true) {
                    //获得限定条数的消息列表，不限定mediaType类型
                    List<Message> messages = mConversation.getMessagesFromNewest(mPageIndex, 50);
                    if (ListUtils.isEmpty(messages)) {
                        singleSubscriber.onSuccess(null);
                        return;
                    }
                    for (int i = 0; i < messages.size(); i++) {
                        Message message = messages.get(i);
                        ChatInfo chatInfo = new ChatInfo(message);
                        if (1 == chatInfo.getMediaType() || 6 == chatInfo.getMediaType()) {
                            boolean addTime = false;
                            // A date header is inserted before a media item when the list is
                            // empty, or when the item's calendar day differs from that of the last
                            // entry. If either date is null, no header is added.
                            if (loaded.size() != 0) {
                                Date pre = loaded.get(loaded.size() - 1).getDate();
                                Date aft = chatInfo.getDate();
                                addTime = !(pre == null || aft == null || pre.getYear() == aft.getYear() && pre.getMonth() == aft.getMonth() && pre.getDate() == aft.getDate());
                            } else {
                                addTime = true;
                            }
                            if (addTime) {
                                // The header is a ChatInfo carrying only the date of the item that
                                // follows it.
                                ChatInfo pChatInfo = new ChatInfo();
                                pChatInfo.setDate(chatInfo.getDate());
                                loaded.add(pChatInfo);
                            }
                            loaded.add(chatInfo);
                            count++;
                        }
                        // The offset grows for every message examined, kept or not. Example: if
                        // the first batch of 50 has 3 media items, the offset reaches 50. If the
                        // 10th media item is message 20 of the next batch, the load stops with the
                        // offset at 71, and the next pull-up starts there.
                        mPageIndex++;
                        // The check runs after every message, so a load stops partway through a
                        // batch as soon as 10 media items have been added in this call.
                        if (count == pageSize) {
                            singleSubscriber.onSuccess(null);
                            return;
                        }
                    }
                }
            }
        });
        addToSubscriptionList(mLoadSubscription = single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void value) {
                        // Clearing the reference first lets the next pull-up start a new scan.
                        mLoadSubscription = null;
                        mChatInfoList.clear();
                        mChatInfoList.addAll(loaded);
                        showContent();
                        mAdapter.notifyDataListChanged();
                        mRefreshRv.onPullUpRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mLoadSubscription = null;
                        // On failure the copy is still swapped in, so any items the scan added
                        // before the error become the list contents.
                        mChatInfoList.clear();
                        mChatInfoList.addAll(loaded);
                        showContent();
                        showYgToast("读取失败", false);
                        mRefreshRv.onPullUpRefreshComplete();
                    }
                }));
    }
}
