/*
 * Shows friends and chat groups in an expandable list, with a header row for search, new friends
 * and adding friends, and a letter side bar for jumping between sections. lazyLoad fetches friends
 * and groups in parallel and refills two collections that the adapter shares: a list of groups and
 * a map from first character to friends. Once both fetches succeed, every group is expanded and
 * the side bar gets the map's keys. initViews must run before lazyLoad, because it creates those
 * collections and the adapter. Contact events and IM sync events reload at once, while group
 * notifications only set a flag that onVisible acts on later.
 */
package com.bratanor.xst.fragment;

import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;

import com.bratanor.util.L;
import com.bratanor.widget.sidebar.SideBar;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.addfriend.AddFriendActivity;
import com.bratanor.xst.activity.chat.addfriend.NewFriendActivity;
import com.bratanor.xst.activity.chat.contacts.SearchActivity;
import com.bratanor.xst.activity.chat.conversation.ChatActivity;
import com.bratanor.xst.adapter.ContactsAdapter;
import com.bratanor.xst.comparator.GroupComparator;
import com.bratanor.xst.comparator.UserComparator;
import com.bratanor.xst.eventbus.ContactsEvent;
import com.bratanor.xst.eventbus.ImStatusEvent;
import com.bratanor.xst.eventbus.UnreadEvent;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.ContactsHelper;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.helper.UnreadHelper;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ContactsFragment extends YGFrameBaseFragment implements View.OnClickListener {

    @InjectView(R.id.elv)
    ExpandableListView mListView;
    protected ContactsAdapter mAdapter;

    @InjectView(R.id.tv_catalog)
    TextView mTvCatalog;
    @InjectView(R.id.side_bar)
    SideBar mSideBar;
    private RelativeLayout mRootSearchBar;
    private EditText mEtSearchBar;
    private ViewGroup mRootNewFriend;

    /**
     * Undoes the two registrations made in initViews and unsubscribes the current load, so the
     * zipped result is no longer delivered once the view is gone.
     */
    @Override
    public void onDestroyView() {
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
        if (mLoadSubscription != null) {
            mLoadSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * A reload deferred by a group notification runs only here. The flag is cleared as soon as the
     * load starts, not when it finishes. The new-friend badge is re-read on every visit.
     */
    @Override
    protected void onVisible() {
        if (mNeedRefresh) {
            lazyLoad();
            mNeedRefresh = false;
        }
        checkUnread();
    }

    public static ContactsFragment newInstance() {
        return (new ContactsFragment());
    }

    /**
     * Order matters here: initData must create the collections before initListView hands them to
     * the adapter.
     */
    @Override
    protected void initViews() {
        initData();
        showContent();
        initListView();
        JMessageClient.registerEventReceiver(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initEvent() {
        // The error page's retry button comes to onClick, which matches it by id and reloads.
        setErrorOnClickListener(this);
    }

    //====================业务===============================

    private List<GroupInfo> mGroupList;
    /**
     * A LinkedHashMap keeps keys in insertion order. Friends are sorted before bucketing, so the
     * keys, and therefore the side bar letters, follow that sort order.
     */
    private Map<String, List<UserVo>> mUserMap;
    private UserComparator mUserComparator;
    private GroupComparator mGroupComparator;
    private ViewGroup mRootAddFriend;
    private TextView mTvNewFriendUnread;
    /**
     * Holds the running zip of both fetches. Each lazyLoad replaces it after unsubscribing the old
     * one.
     */
    private Subscription mLoadSubscription;

    /**
     * These collections are shared by reference with the adapter. Later loads clear and refill
     * them rather than replacing them, so the adapter keeps seeing current data.
     */
    private void initData() {
        mGroupList = new ArrayList<>();
        mUserMap = new LinkedHashMap<>();
        mUserComparator = new UserComparator();
        mGroupComparator = new GroupComparator();
    }

    protected void initListView() {
        UIHelper.makeListViewPure(mListView);
        mListView.setDividerHeight(0);
        mListView.setChildDivider(null);
        //去掉分组前面的展开箭头
        mListView.setGroupIndicator(null);
        //接口监听
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll events with nothing visible are ignored, so the side bar keeps its last
                // choice.
                if (visibleItemCount > 0) {
                    setSideBarSelected(firstVisibleItem);
                }
            }
        });

        //顶部快速搜索
        initTopBar();

        //添加数据
        mAdapter = new ContactsAdapter(getActivity(), mListView, mGroupList, mUserMap);
        mAdapter.setCallback(new ContactsAdapter.Callback() {
            @Override
            public void onGroupSelect(int groupPosition, int childPosition, GroupInfo group) {
                //进入群聊
                ChatActivity.start(ContactsFragment.this, group, -1);
            }

            @Override
            public void onUserSelect(int groupPosition, int childPosition, UserVo user) {
                //进入单聊
                ChatActivity.start(ContactsFragment.this, user, true, -1);
            }
        });
        // The header is added in initTopBar before this call. On older Android versions, adding a
        // header after setAdapter fails.
        mListView.setAdapter(mAdapter);
        //设置事件监听
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so groups cannot be collapsed by touch.
                // lazyLoad expands them all after each successful load.
                return true;
            }
        });

        //SideBar边栏设置
        mSideBar.setVisibility(View.INVISIBLE);
        // The side bar stays hidden until the first successful load gives it its letters.
        mSideBar.setTextView(mTvCatalog);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched entry is used. A result of -1 means the
                // adapter has no section for it, so the list does not move.
                final int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
    }

    /**
     * 顶部搜索栏
     */
    protected void initTopBar() {
        // Passing the list as parent with attachToRoot false gives the header the list's layout
        // params without attaching it. addHeaderView attaches it below.
        LinearLayout header = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.header_contacts, mListView, false);
        //查找控件+添加事件
        mRootSearchBar = (RelativeLayout) header.findViewById(R.id.root_search_bar);
        mRootSearchBar.setOnClickListener(this);
        // Blocking descendant focus keeps the EditText from taking focus, so a tap reaches the
        // click listeners, which open SearchActivity instead of editing in place.
        mRootSearchBar.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mEtSearchBar = (EditText) header.findViewById(R.id.et_search_bar);
        mEtSearchBar.setOnClickListener(this);
        mRootNewFriend = (ViewGroup) header.findViewById(R.id.root_new_friend);
        mRootNewFriend.setOnClickListener(this);
        mTvNewFriendUnread = (TextView) header.findViewById(R.id.tv_new_friend_unread);
        mRootAddFriend = (ViewGroup) header.findViewById(R.id.root_add_friend);
        mRootAddFriend.setOnClickListener(this);
        //添加到顶部
        mListView.addHeaderView(header);
    }

    /**
     * 根据列表位置设置侧边栏选中项
     */
    private void setSideBarSelected(int position) {
        // childcount holds a group index, not a count. The flat position, which counts the header
        // too, is unpacked to its group, and that group minus one is selected. For example, a
        // first visible row inside group 3 selects side bar entry 2.
        int childcount = ExpandableListView.getPackedPositionGroup(mListView.getExpandableListPosition(position));
        mSideBar.setChoose(childcount - 1);
    }

    protected void checkUnread() {
        // The badge is hidden first so that a count of zero leaves it hidden. The same type,
        // 10001, is the one the UnreadEvent handler filters on.
        mTvNewFriendUnread.setVisibility(View.GONE);
        int count = UnreadHelper.getUnreadNum(10001);
        if (count > 0) {
            mTvNewFriendUnread.setText(String.valueOf(count));
            mTvNewFriendUnread.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新列表数据
     */
    @Override
    protected void lazyLoad() {
        // Friends and groups are fetched in parallel. The list is redrawn as each part arrives,
        // and either failure shows the error page.
        Single<Void> ssFriend = Single.create(new Single.OnSubscribe<Void>() {
            @Override
            public void call(final SingleSubscriber<? super Void> singleSubscriber) {
                ContactsHelper.getFiendList(new BaseJiGuangHelper.DataCallback<List<UserVo>>() {
                    @Override
                    public void onSuccessMain(List<UserVo> data) {
                        // The map is cleared even when data is null, so a null reply empties the
                        // friend sections. Each friend is appended under the first char of
                        // getNamePy() after sorting. For example, sorted names li, liu, wang give
                        // {l: [li, liu], w: [wang]}. An empty getNamePy() would make charAt(0)
                        // throw.
                        mUserMap.clear();
                        if (data != null) {
                            Collections.sort(data, mUserComparator);
                            char c;
                            for (int i = 0; i < data.size(); i++) {
                                c = data.get(i).getNamePy().charAt(0);
                                List<UserVo> userList = mUserMap.get(String.valueOf(c));
                                if (userList == null) {
                                    userList = new ArrayList<UserVo>();
                                    mUserMap.put(String.valueOf(c), userList);
                                }
                                userList.add(data.get(i));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // onSuccess with null only signals completion to the zip below. The data
                        // itself already sits in mUserMap.
                        singleSubscriber.onSuccess(null);
                    }

                    @Override
                    public void onFail(int code, String desc) {
                        // Friend and group failures build the same message, so the error page
                        // cannot tell which fetch failed.
                        singleSubscriber.onError(new RuntimeException(getString(R.string.err_code_is, "获取通讯录失败", code)));
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
        Single<Void> ssGroup = Single.create(new Single.OnSubscribe<Void>() {
            @Override
            public void call(final SingleSubscriber<? super Void> singleSubscriber) {
                GroupHelper.getGroupList(new BaseJiGuangHelper.DataCallback<List<GroupInfo>>() {
                    @Override
                    public void onSuccessMain(List<GroupInfo> data) {
                        // Groups are copied into this fragment's own list before sorting, so the
                        // list passed to the callback is not reordered. A null reply leaves no
                        // groups.
                        mGroupList.clear();
                        if (data != null) {
                            mGroupList.addAll(data);
                            Collections.sort(mGroupList, mGroupComparator);
                        }
                        mAdapter.notifyDataSetChanged();
                        singleSubscriber.onSuccess(null);
                    }

                    @Override
                    public void onFail(int code, String desc) {
                        singleSubscriber.onError(new RuntimeException(getString(R.string.err_code_is, "获取通讯录失败", code)));
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
        // Events can call lazyLoad several times in a row. Unsubscribing first means only the
        // newest zip reaches the subscriber below.
        if (mLoadSubscription != null) {
            mLoadSubscription.unsubscribe();
        }
        // zip waits for both Singles and ends with the first error from either one. The combiner
        // returns null because only completion matters.
        mLoadSubscription = Single.zip(ssFriend, ssGroup, new Func2<Void, Void, Void>() {
            @Override
            public Void call(Void aVoid, Void aVoid2) {
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                showContent();
                mAdapter.notifyDataSetChanged();
                // Every group is expanded because group taps are consumed and could not open them
                // otherwise.
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    mListView.expandGroup(i);
                }
                mSideBar.setVisibility(View.VISIBLE);
                // The side bar letters are the map's keys in insertion order. requestLayout lets
                // the bar re-measure for a new number of letters.
                mSideBar.setData(mUserMap.keySet().toArray(new String[0]));
                mSideBar.requestLayout();
            }

            @Override
            public void onError(Throwable throwable) {
                // This shows the error page whose retry button leads back to lazyLoad through
                // onClick.
                showError(ProgressLayout.ErrType.ERR_OTHER, throwable.getMessage());
            }
        });
    }

    /**
     * 按钮点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Header views are matched by reference. The retry button is not a field, so it is matched
        // by id in the last branch.
        if (v == mRootSearchBar || v == mEtSearchBar) {
            //快速搜索
            startActivity(new Intent(getActivity(), SearchActivity.class));
        } else if (v == mRootNewFriend) {
            //新的朋友
            startActivity(new Intent(getActivity(), NewFriendActivity.class));
        } else if (v == mRootAddFriend) {
            //添加朋友
            startActivity(new Intent(getApplicationContext(), AddFriendActivity.class));
        } else if (v.getId() == R.id.btn_yg_err) {
            lazyLoad();
        }
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_contacts;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        // Lets a host switch nested scrolling on or off for the list.
        ViewCompat.setNestedScrollingEnabled(mListView, enabled);
    }

    //极光消息监听============================================================


    private boolean mNeedRefresh;

    /**
     * Reloads at once, even when the fragment is not visible.
     */
    public void onEventMainThread(ContactsEvent event) {
        lazyLoad();
    }

    public void onEventMainThread(UnreadEvent event) {
        // Only the type that checkUnread reads updates the badge. Other unread types are ignored.
        if (event.getType() == 10001) {
            checkUnread();
        }
    }

    public void onEventMainThread(ImStatusEvent event) {
        // Only syncSuccess triggers a reload. Other status types fall through the switch and do
        // nothing.
        switch (event.getType()) {
            case syncSuccess:
                lazyLoad();
                break;
        }
    }

    /**
     * 极光-群消息-监听
     *
     * @param event 消息事件
     */
    public void onEventMainThread(MessageEvent event) {
        L.i(TAG, "收到极光IM在线消息 code:" + event.getResponseCode() + " desc:" + event.getResponseDesc());
        // Messages with a non-zero response code, a null message or any content type other than
        // eventNotification are ignored.
        if (event.getResponseCode() == 0) {
            Message msg = event.getMessage();
            if (msg == null) return;
            // 判断消息类型
            switch (msg.getContentType()) {
                case eventNotification:
                    // This cast holds because the case has just matched eventNotification. Each
                    // group membership or info change only sets mNeedRefresh, so the reload waits
                    // for the next onVisible.
                    EventNotificationContent content = (EventNotificationContent) msg.getContent();
                    // 判断通知类型
                    switch (content.getEventNotificationType()) {
                        case group_member_added: // 群成员加群事件
                            mNeedRefresh = true;
                            break;
                        case group_member_removed:// 群成员被踢事件
                            mNeedRefresh = true;
                            break;
                        case group_dissolved: // 群解散事件
                            mNeedRefresh = true;
                            break;
                        case group_member_exit: // 群成员退群事件
                            mNeedRefresh = true;
                            break;
                        case group_info_updated://群信息变更事件
                            mNeedRefresh = true;
                            break;
                    }
                    break;
            }
        }
    }

}
