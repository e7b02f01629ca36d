/*
 * Shows the IM conversation list, rebuilding it from the messaging client whenever the fragment
 * becomes visible and whenever a message, sync, chat or contact event arrives while it is visible.
 * initViews registers the fragment with both the messaging client and the event bus, and
 * onDestroyView unregisters it from both. fillData builds and sorts the conversation view objects
 * on an IO thread and copies them into the adapter's list on the main thread. mSubscription acts
 * as a busy flag: at most one load runs at a time, and remove cancels it to force a fresh read.
 * Tapping a conversation opens its chat. A long press asks for confirmation, then deletes the
 * conversation.
 */
package com.bratanor.xst.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;

import com.bratanor.util.EventTools;
import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.contacts.SearchActivity;
import com.bratanor.xst.activity.chat.conversation.ChatActivity;
import com.bratanor.xst.adapter.MsgAdapter;
import com.bratanor.xst.eventbus.ChatMessageEvent;
import com.bratanor.xst.eventbus.ContactsEvent;
import com.bratanor.xst.eventbus.ImStatusEvent;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.helper.ImHelper;
import com.bratanor.xst.helper.UnreadHelper;
import com.bratanor.xst.model.ConversationVo;
import com.bratanor.xst.service.ImService;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatListFragment extends YGFrameBaseFragment implements View.OnClickListener {

    /**
     * Boolean argument read in initListView; it is absent when the no-argument newInstance is
     * used.
     */
    private static final String ARG_NESTED_SCROLLING_ENABLED = "name_key";

    private MsgAdapter mAdapter;
    private List<ConversationVo> mConversationList;
    private Subscription mSubscription;

    ViewGroup mRootSearchBar;
    EditText mEtSearchBar;
    ListView mListView;

    public ChatListFragment() {
    }

    @Override
    public void onDestroyView() {
        // Undoes both registrations made in initViews, so events stop reaching the fragment once
        // its views are gone.
        JMessageClient.unRegisterEventReceiver(this);
        EventTools.unregister(this);
        super.onDestroyView();
    }

    public static ChatListFragment newInstance() {
        return new ChatListFragment();
    }

    public static ChatListFragment newInstance(boolean nestedScrollingEnabled) {
        ChatListFragment fragment = new ChatListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_NESTED_SCROLLING_ENABLED, nestedScrollingEnabled);
        fragment.setArguments(args);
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
    protected int tellMeLayout() {
        return R.layout.fragment_msg;
    }

    @Override
    public void initViews() {
        //设置打开聊天搜索的按钮
        mRootSearchBar.setOnClickListener(this);
        // Blocking descendant focus keeps the EditText inside the bar from taking focus, so a tap
        // acts as a click that opens search instead of starting text entry.
        mRootSearchBar.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mEtSearchBar.setOnClickListener(this);

        initListView();

        JMessageClient.registerEventReceiver(this);
        EventTools.register(this);
    }

    @Override
    protected void lazyLoad() {
        // Only the loading state is shown here; the data itself is loaded by onVisible.
        showLoading();
    }

    @Override
    protected void onVisible() {
        // Reloads the list each time the fragment becomes visible, so changes made while it was
        // hidden appear.
        fillData();
    }

    private void initListView() {
        mConversationList = new ArrayList<>();
        mAdapter = new MsgAdapter(getActivity(), mConversationList, new MsgAdapter.Callback() {
            @Override
            public void onClick(ConversationVo convVo) {
                // A conversation with a user opens a one-to-one chat. Otherwise a conversation
                // with group info opens a group chat. If it has neither, nothing happens.
                if (convVo.getUserVo() != null) {
                    ChatActivity.start(ChatListFragment.this, convVo.getUserVo(), true, -1);
                } else if (convVo.getGroupInfo() != null) {
                    ChatActivity.start(ChatListFragment.this, convVo.getGroupInfo(), -1);
                }
            }

            @Override
            public void onLongClick(final ConversationVo convVo) {
                // Deletion happens only after the user confirms in the dialog.
                getYGDialog().setConfirm("删除后,将无法恢复此消息?", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove(convVo);
                    }
                }).show();
            }
        });
        mListView.setAdapter(mAdapter);
        // Nested scrolling stays off unless the argument is present and true.
        if (getArguments() != null) {
            // 默认关闭 在需要的场合开启
            boolean nestedScrollingEnabled = getArguments().getBoolean(ARG_NESTED_SCROLLING_ENABLED);
            if (nestedScrollingEnabled) {
                setNestedScrollingEnabled(true);
            }
        }
    }

    private void fillData() {
        // While a load is still pending, further calls do nothing, so a burst of events leads to a
        // single reload.
        if (mSubscription != null) {
            return;
        }
        Single<List<ConversationVo>> single = Single.create(new Single.OnSubscribe<List<ConversationVo>>() {
            @Override
            public void call(SingleSubscriber<? super List<ConversationVo>> singleSubscriber) {
                List<ConversationVo> conversationVos = new ArrayList<>();
                //获取全部的Conversation数据
                List<Conversation> conversationList = JMessageClient.getConversationList();
                if (conversationList != null) {
                    for (Conversation conversation : conversationList) {
                        ConversationVo vo = new ConversationVo(conversation);
                        // Group conversations are listed only when their member list is non-empty
                        // and the current user is found in the group. One-to-one conversations are
                        // always listed.
                        if (vo.getGroupInfo() != null) {
                            if (!ListUtils.isEmpty(vo.getGroupInfo().getMemberList()) && vo.getGroupInfo().getMe() != null) {
                                conversationVos.add(vo);
                            }
                        } else {
                            conversationVos.add(vo);
                        }
                    }
                }
                // Sorting runs on the IO thread before the result is delivered, so the main thread
                // only copies the list.
                mAdapter.sort(conversationVos);
                singleSubscriber.onSuccess(conversationVos);
            }
        });
        mSubscription = single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<List<ConversationVo>>() {
            @Override
            public void onSuccess(List<ConversationVo> value) {
                showContent();
                mConversationList.clear();
                mConversationList.addAll(value);
                mAdapter.notifyDataListChanged();
                // The reference is cleared only after the list is updated, so later calls to
                // fillData can start a new load.
                mSubscription = null;
            }

            @Override
            public void onError(Throwable error) {
                // The error view shows the exception's message, and clearing the reference allows
                // a later retry.
                showError(ProgressLayout.ErrType.ERR_OTHER, error.getMessage());
                mSubscription = null;
            }
        });
        addToSubscriptionList(mSubscription);
    }

    /**
     * 清除消息数的小红点
     */
    private void cleanRedDot() {
        // The two unread counters are reset to zero only when the adapter holds no conversations.
        // The UnreadEvent is posted in every case.
        if (mAdapter != null && mAdapter.getCount() == 0) {
            UnreadHelper.updateUnread(10002, 0);
            UnreadHelper.updateUnread(10000, 0);
        }
        EventBus.getDefault().post(new UnreadEvent(10000));
    }

    @Override
    public void onClick(View v) {
        if (v == mRootSearchBar || v == mEtSearchBar) {
            //打开聊天搜索界面
            startActivity(new Intent(getActivity(), SearchActivity.class));
        } else if (v.getId() == R.id.btn_yg_err) {
            // The retry button on the error view detaches its listener, restarts the IM service
            // and shows loading again. Data itself is reloaded later by the sync or visibility
            // handlers.
            setErrorOnClickListener(null);
            getActivity().startService(ImService.getIntent(getActivity()));
            showLoading();
        }
    }

    private void remove(ConversationVo convVo) {
        if (convVo.getUserVo() != null) {
            // The IM username for a one-to-one conversation is derived from the user's id through
            // ImHelper, matching how such conversations are keyed.
            JMessageClient.deleteSingleConversation(ImHelper.toImUsername(convVo.getUserVo().getId()));
        } else if (convVo.getGroupInfo() != null) {
            GroupHelper.delChatConversation(convVo.getGroupInfo().getId());
        }
        // A load already in flight is cancelled so this reload reads the current list.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        fillData();
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        ViewCompat.setNestedScrollingEnabled(mListView, enabled);
    }

    /**
     * Each incoming message triggers a reload, but only while the fragment is visible; hidden
     * fragments catch up in onVisible.
     */
    public void onEventMainThread(MessageEvent event) {
        if (isFragmentVisible()) {
            fillData();
        }
    }

    /**
     * Only a successful sync causes a reload; other status types are ignored.
     */
    public void onEventMainThread(ImStatusEvent event) {
        switch (event.getType()) {
            case syncSuccess:
                if (isFragmentVisible()) {
                    fillData();
                }
                break;
        }
    }

    /**
     * Offline delivery finishing and each of the three deletion kinds change the conversation set,
     * so each of them triggers a visible reload.
     */
    public void onEventMainThread(ChatMessageEvent event) {
        switch (event.getType()) {
            case offlineMessageDone:
            case deleteSingle:
            case delete:
            case deleteAll:
                if (isFragmentVisible()) {
                    fillData();
                }
                break;
        }
    }

    /**
     * A deleted contact can remove a conversation, so the list is rebuilt when the fragment is
     * visible.
     */
    public void onEventMainThread(ContactsEvent event) {
        switch (event.getType()) {
            case delete:
                if (isFragmentVisible()) {
                    fillData();
                }
                break;
        }
    }
}
