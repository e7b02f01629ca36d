/*
 * Shows a group's members in a five-column grid with search, invite and kick. start passes a
 * GroupInfo and a muted id list. initViews reads both, builds the grid and adapter, and registers
 * with JMessageClient and EventBus; onDestroy unregisters both. An OK result from the invite or
 * kick screen, or a group notification for this group, calls loadMemberData. That method fetches
 * members and muted ids together, refills both lists in place, sorts the members and refreshes the
 * adapter. A GroupEvent of type beKicked or delete for this group closes the screen, and each
 * change to the search text refilters the adapter.
 */
package com.bratanor.xst.activity.chat.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.GroupMemberAdapter;
import com.bratanor.xst.comparator.GroupMemberComparator;
import com.bratanor.xst.eventbus.GroupEvent;
import com.bratanor.xst.helper.BaseJiGuangHelper;
import com.bratanor.xst.helper.GroupHelper;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.GroupMemberInfo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 群成员页面
 */
public class GroupMemberActivity extends YGFrameBaseActivity implements TextWatcher {

    /**
     * Request code for the friend-invite screen; an OK result shows a toast and reloads the
     * members.
     */
    private static final int REQ_ADD_MEMBER = 2;
    /**
     * 踢出成员的请求码
     */
    private static final int REQ_KICK_MEMBER = 3;

    /**
     * 成员排序用的比较器
     */
    private GroupMemberComparator mMemberComparator = new GroupMemberComparator();
    /**
     * Both views are set by GroupMemberActivity$$ViewInjector before initViews runs.
     */
    EditText mEtSearchBar;
    RecyclerView mRvMember;
    /**
     * 启动当前activity的Intent所需要的key参数
     */
    private final static String EXTRA_GROUP_INFO = "name_key";
    /**
     * Read back with getStringArrayListExtra, so start must pass an ArrayList of strings.
     */
    private final static String EXTRA_MUTED_ID_LIST = "name_key_2";

    /**
     * 群组对象
     */
    private GroupInfo mGroupInfo;

    /**
     * 成员集合
     */
    private List<GroupMemberInfo> mMemberList;

    /**
     * 禁言id集合
     */
    private List<String> mMutedIdList;

    /**
     * 成员列表适配器
     */
    private GroupMemberAdapter mAdapter;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_group_member;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.group_member));
        this.mGroupInfo = (GroupInfo) getIntent().getSerializableExtra(EXTRA_GROUP_INFO);
        // Without a GroupInfo the screen shows an error and returns before the adapter exists and
        // before either event receiver is registered.
        if (mGroupInfo == null) {
            showError(ProgressLayout.ErrType.ERR_OTHER, getString(R.string.error_get_group_data));
            return;
        }
        // Empty when the caller sent no muted id list.
        mMutedIdList = getIntent().getStringArrayListExtra(EXTRA_MUTED_ID_LIST);
        if (mMutedIdList == null)
            mMutedIdList = new ArrayList<String>();
        // loadMemberData clears and refills this same list object rather than replacing the field.
        mMemberList = mGroupInfo.getMemberList();
        initContent();
        //注册接收消息事件
        JMessageClient.registerEventReceiver(this);
        //EventBus注册
        EventBus.getDefault().register(this);
    }

    /**
     * 界面展示
     */
    private void initContent() {
        // Five columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 5);
        mRvMember.setLayoutManager(gridLayoutManager);
        DensityUtil.dp2px(getApplicationContext(), 12.0F);
        // 7 dp converted to pixels once and reused by every item decoration.
        final int offset = DensityUtil.dp2px(getApplicationContext(), 7.0F);
        mRvMember.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                // Each position gets the same transparent top and bottom gap; no left or right gap
                // is set here.
                decoration.bottom = decoration.top = offset;
                decoration.decorationColor = Color.TRANSPARENT;

                return decoration;
            }
        });
        mAdapter = new GroupMemberAdapter(this, mMemberList, mMutedIdList, new GroupMemberAdapter.OperateCallback() {
            @Override
            public void onAdd() {
                // Friend selection for inviting; RESULT_OK arrives as REQ_ADD_MEMBER.
                SelFriendActivity.start(GroupMemberActivity.this, mGroupInfo, REQ_ADD_MEMBER);
            }

            @Override
            public void onDelete() {
                // Member selection in kick mode; RESULT_OK arrives as REQ_KICK_MEMBER.
                SelGroupMemberActivity.start(GroupMemberActivity.this, "移除群成员", mGroupInfo,
                        SelGroupMemberActivity.TYPE_KICK, REQ_KICK_MEMBER);
            }
        });
        // The add and kick flags are set before the adapter is attached, so the first layout
        // already reflects them.
        checkCanOperateMember();
        mRvMember.setAdapter(mAdapter);
        mEtSearchBar.setHint("搜索群成员");
        mEtSearchBar.addTextChangedListener(this);
    }

    /**
     * 加载群成员数据
     */
    private void loadMemberData() {
        // The two fetches are zipped, so the adapter is refreshed only when both succeed; a
        // failure in either shows the error view instead.
        addToSubscriptionList(Single.zip(Single.create(new Single.OnSubscribe<Void>() {
            @Override
            public void call(final SingleSubscriber<? super Void> subscriber) {
                GroupHelper.getGroupMemberList(mGroupInfo.getId(), new BaseJiGuangHelper.DataCallback<List<GroupMemberInfo>>() {
                    @Override
                    public void onSuccessMain(List<GroupMemberInfo> data) {
                        //获取成功后为数据重新赋值
                        if (data == null)
                            return;
                        // An empty result still succeeds here: the list is left empty and the zip
                        // continues.
                        mMemberList.clear();
                        if (!ListUtils.isEmpty(data)) {
                            mMemberList.addAll(data);
                            // Sorting happens right after refilling, so the adapter sees members
                            // in comparator order.
                            sortMember();
                        }
                        subscriber.onSuccess(null);
                    }

                    @Override
                    public void onFail(int error, String extra) {
                        subscriber.onError(null);
                    }
                });
            }
        }), Single.create(new Single.OnSubscribe<Void>() {
            @Override
            public void call(final SingleSubscriber<? super Void> subscriber) {
                GroupHelper.getMutedList(mGroupInfo.getId(), new BaseJiGuangHelper.DataCallback<List<String>>() {
                    @Override
                    public void onSuccessMain(List<String> data) {
                        //获取成功后为数据重新赋值
                        mMutedIdList.clear();
                        // The muted list is cleared first, so an empty result means no muted
                        // members.
                        if (!ListUtils.isEmpty(data))
                            mMutedIdList.addAll(data);
                        subscriber.onSuccess(null);
                    }

                    @Override
                    public void onFail(int error, String extra) {
                        subscriber.onError(null);
                    }
                });
            }
        }), new Func2<Void, Void, Void>() {
            @Override
            public Void call(Void aVoid, Void aVoid2) {
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                // The flags are recomputed after each reload because the group info may have
                // changed.
                showContent();
                checkCanOperateMember();
                mAdapter.notifyDataListChanged();
            }

            @Override
            public void onError(Throwable error) {
                showError(ProgressLayout.ErrType.ERR_OTHER, getString(R.string.error_get_group_member_data));
            }
        }));

    }

    private void checkCanOperateMember() {
        // Adding needs room type 2. Kicking also needs the current user's affiliation to differ
        // from 3. For example, room type 2 with affiliation 3 allows add but not kick, and any
        // other room type allows neither.
        mAdapter.setCanAdd(mGroupInfo.getRoomType() == 2);
        mAdapter.setCanKick(mGroupInfo.getRoomType() == 2 && mGroupInfo.getMe().getAffiliation() != 3);
    }

    /**
     * 对成员根据大小排序
     */
    private void sortMember() {
        // A null or empty list is left as it is.
        if (ListUtils.isEmpty(mMemberList))
            return;
        Collections.sort(mMemberList, mMemberComparator);
    }

    /**
     * 启动当前activity的Intent的封装方法
     *
     * @param t     activity或者Fragment
     * @param info  群的参数
     */
    public static <T> void start(T t, GroupInfo info, ArrayList<String> mutedIdList, int requestCode) {
        Context context;
        boolean isActivity = t instanceof Activity;
        // As in GroupManageActivity.start, an Activity caller supplies its application context, a
        // Fragment its own context, and any other type returns without launching.
        if (isActivity) {
            context = (Activity) t;
            context = context.getApplicationContext();
        } else if (t instanceof Fragment) {
            Fragment fragment = (Fragment) t;
            context = fragment.getContext();
        } else {
            return;
        }
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra(EXTRA_GROUP_INFO, info);
        // A null mutedIdList is allowed; initViews replaces it with an empty list.
        intent.putExtra(EXTRA_MUTED_ID_LIST, mutedIdList);

        if (isActivity) {
            ((Activity) t).startActivityForResult(intent, requestCode);
        } else {
            ((Fragment) t).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole current text is used as the filter key each time, not just the changed part.
        String key = mEtSearchBar.getText().toString();
        mAdapter.notifyDataListChanged(key);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads members; other results and request codes go to the base class.
        if (requestCode == REQ_ADD_MEMBER && resultCode == Activity.RESULT_OK) {
            showYgToast("加群邀请已发出", true);
            loadMemberData();
        } else if (requestCode == REQ_KICK_MEMBER && resultCode == Activity.RESULT_OK) {
            showYgToast("已将其移出群聊", true);
            loadMemberData();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onEventMainThread(GroupEvent event) {
        // Events for other groups are ignored; only beKicked and delete close the screen, and
        // every other type is ignored.
        if (!mGroupInfo.getId().equals(event.getGroupInfo().getId())) {
            return;
        }
        switch (event.getType()) {
            case beKicked:
            case delete:
                finish();
                break;
        }
    }

    public void onEventMainThread(MessageEvent event) {
        // Every received message event is logged before filtering.
        L.i(TAG, "收到极光IM在线消息 code:" + event.getResponseCode() + " desc:" + event.getResponseDesc());
        // Only events with response code 0 are processed.
        if (event.getResponseCode() == 0) {
            Message message = event.getMessage();
            if (message == null) {
                return;
            }
            // isOtherGroup starts true, so a message whose target is not a JMessage group is
            // ignored. A group target matches when its numeric id as a string equals this group's
            // id, for example 10086 matching "10086".
            boolean isOtherGroup = true;
            Object extra = message.getTargetInfo();
            if (extra instanceof cn.jpush.im.android.api.model.GroupInfo) {
                if (mGroupInfo != null) {
                    isOtherGroup = !String.valueOf(((cn.jpush.im.android.api.model.GroupInfo) extra).getGroupID()).equals(mGroupInfo.getId());
                }
            }
            if (isOtherGroup) {
                return;
            }
            // Only event notifications are checked, and only the membership, owner, keeper and
            // silence types in this list trigger a reload.
            if (message.getContentType() == ContentType.eventNotification) {
                EventNotificationContent content = (EventNotificationContent) message.getContent();
                switch (content.getEventNotificationType()) {
                    case group_member_added:
                    case group_member_removed:
                    case group_member_exit:
                    case group_owner_changed:
                    case group_keeper_added:
                    case group_keeper_removed:
                    case group_member_keep_silence:
                    case group_member_keep_silence_cancel:
                        loadMemberData();
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers registered in initViews are released before the base class tears down.
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
