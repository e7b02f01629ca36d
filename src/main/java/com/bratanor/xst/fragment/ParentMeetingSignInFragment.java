/*
 * Shows the sign-in records of one parent meeting. Role 4 sees a sign button reflecting their own
 * status, and other roles see a paged list of signed and unsigned entries. lazyLoad requests page
 * 1. The refresh layout's pull-down resets to page 1 and pull-up advances mPage. Every successful
 * response is kept in mParentsSignIn, which showOrHideSign, changeSignStatus and onClick read.
 * Pull-down refresh stays disabled until an OffsetChangedEvent enables it, so the fragment
 * registers on the event bus in initViews and unregisters in onDestroyView.
 */
package com.bratanor.xst.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bratanor.util.EventTools;
import com.bratanor.util.ListUtils;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.ParentMeetingSignInAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.eventbus.OffsetChangedEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.GetParentMeetingListHelper;
import com.bratanor.xst.model.CreateParentMeetingRespVo;
import com.bratanor.xst.model.ParentsSignInVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;

/**
 * 家长会签到记录
 */
public class ParentMeetingSignInFragment extends YGFrameBaseFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private final static String ARG_IS_ADVISER = "name_key";
    private final static String ARG_PM_ID = "name_key_2";
    PullToRefreshRecyclerView mRefreshRv;
    TextView tvSign;
    NestedScrollView svSign;
    /**
     * Meeting id sent with both the list and sign-in requests; -1 when the argument is absent.
     */
    private int mId;
    //区分是老师端，还是家长端
    private boolean mAdviser;
    //当前页码
    private int mPage;
    //签到数据
    private ParentsSignInVo mParentsSignIn;

    /**
     * The RecyclerView inside mRefreshRv, taken in initListView.
     */
    RecyclerView mRv;
    /**
     * Shared with the adapter; composeData appends to it and a page-1 response clears it first.
     */
    private ArrayList<ParentsSignInVo.SignInListBean> mDataList = new ArrayList<>();
    private ParentMeetingSignInAdapter mAdapter;

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_parent_meeting_sign_in;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must be non-null, as newInstance guarantees; missing flags default to true
        // and -1.
        mAdviser = bundle.getBoolean(ARG_IS_ADVISER, true);
        mId = bundle.getInt(ARG_PM_ID, -1);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so the event bus stops delivering to a fragment whose views are
        // going away.
        EventTools.unregister(this);
        super.onDestroyView();
    }

    public static ParentMeetingSignInFragment newInstance(boolean isAdvisor, int id) {
        ParentMeetingSignInFragment fragment = new ParentMeetingSignInFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_ADVISER, isAdvisor);
        args.putInt(ARG_PM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        //列表数据
        initListView();
        EventTools.register(this);
    }


    @Override
    public void initEvent() {
        //错误点击重新获取数据
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries by asking the refresh layout to refresh itself programmatically.
                mRefreshRv.doPullRefreshing(true, 100);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The loading state is replaced by showContent or showError once the request returns.
        showLoading();
        //签到列表
        mPage = 1;
        getListData(mPage);
    }


    private void initListView() {
        mRv = mRefreshRv.getRefreshableView();
        mRefreshRv.setNestedScrollingEnabled(false);

        mRefreshRv.setEnableRefresh(false);// 关闭下拉刷新，由OffsetChangedEvent来决定是否开启
        //关闭回弹效果
        mRefreshRv.setEnableOverScroll(false);
        // Both callbacks funnel into getListData, with mPage tracking which page is in flight.
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
                                            @Override
                                            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                                                mPage = 1;
                                                getListData(mPage);
                                            }

                                            @Override
                                            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                                                // Incremented before the request; onFail undoes it,
                                                // so after a failed page 3 the next pull-up asks for
                                                // page 3 again.
                                                mPage++;
                                                getListData(mPage);
                                            }
                                        }
        );
        //设置适配器和布局管理器
        initAdapter();

    }

    /**
     * 家长显示签到按钮，其他角色显示签到列表
     */
    private void showOrHideSign() {
        int roleId = CurrUserData.getInstance().getRoleId();
        boolean isClassTeacher = roleId == 2;
        // Only role 4 gets the sign-button view; every other role id gets the list.
        boolean isParent = !isClassTeacher && roleId == 4;

        if (isParent) {
            //家长
            mRefreshRv.setVisibility(View.GONE);
            svSign.setVisibility(View.VISIBLE);
            changeSignStatus();
        } else {
            //其他角色
            mRefreshRv.setVisibility(View.VISIBLE);
            svSign.setVisibility(View.GONE);
        }
    }

    /**
     * 签到默认状态
     */
    private void changeSignStatus() {
        // Null until a request has succeeded, so only a toast is shown and the button is left as
        // it is.
        if (mParentsSignIn == null) {
            showYgToast("请检查网络...", false);
            return;
        }
        // The selected state marks a signed parent, whose button carries no text.
        if (mParentsSignIn.getSignStatus()) {
            tvSign.setSelected(true);
            tvSign.setText("");
        } else {
            tvSign.setSelected(false);
            tvSign.setText("点击签到");
        }
    }

    private void initAdapter() {
        mAdapter = new ParentMeetingSignInAdapter(mContext, mDataList);
        mRv.setAdapter(mAdapter);
        mRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    /**
     * 数据列表
     */
    private void getListData(final int page) {
        // Skips requests once the fragment is detached or before its views are bound.
        if (!isAdded() || mRefreshRv == null) {
            return;
        }
        addToSubscriptionList(GetParentMeetingListHelper.getParentsmeetsignList(mId, page, new BaseHttpHelper.DataCallback<ParentsSignInVo>() {
            @Override
            public void onSuccessMain(ParentsSignInVo vo) {
                //非家长显示签到列表
                if (CurrUserData.getInstance().getRoleId() != 4) {
                    // A response with both lists empty shows the empty screen on page 1, but on a
                    // later page it only ends the load. This return also skips storing vo and
                    // showContent.
                    if (ListUtils.isEmpty(vo.getNoSignArrayList()) && ListUtils.isEmpty(vo.getSignInArrayList())) {
                        if (mPage == 1) {
                            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_parentmeeting_sigin));
                            mRefreshRv.onPullDownRefreshComplete();
                        } else {
                            mRefreshRv.onPullUpRefreshComplete();
                        }
                        return;
                    }
                    // Branches on the shared mPage field, not on the page argument of this
                    // request.
                    if (mPage == 1) {
                        // Cleared so that a page-1 response replaces the list instead of appending
                        // to it.
                        mDataList.clear();
                        composeData(vo, true);
                        mRefreshRv.onPullDownRefreshComplete();
                    } else {
                        composeData(vo, false);
                        mRefreshRv.onPullUpRefreshComplete();
                    }
                } else {

                    // Role 4 has no list, so only the pull-down indicator is stopped.
                    mRefreshRv.onPullDownRefreshComplete();
                }
                // Stored for every role; the parent view and onClick depend on it.
                mParentsSignIn = vo;
                showOrHideSign();

                showContent();
            }

            @Override
            public void onFail(YGException e) {
                showYgToast(e.getMessage(), false);
                if (mPage == 1) {
                    // An error screen is shown only if nothing has loaded yet, so data already on
                    // screen stays visible.
                    if (mParentsSignIn == null) {
                        showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
                    }
                    mRefreshRv.onPullDownRefreshComplete();
                } else {
                    mPage--;
                    mRefreshRv.onPullUpRefreshComplete();
                }
            }
        }));
    }

    /**
     * 组装数据
     */
    private void composeData(ParentsSignInVo vo, boolean isRefresh) {
        // Signed rows come first, then unsigned ones. After a refresh with s signed rows, indexes
        // 0 to s-1 are signed and index s onward are unsigned.
        mDataList.addAll(vo.getSignInArrayList());
        mDataList.addAll(vo.getNoSignArrayList());
        // More pages are offered only while the latest page holds at least 30 rows.
        mRefreshRv.setHasMoreData(vo.getSignInArrayList().size() + vo.getNoSignArrayList().size() >= Integer.parseInt("30"));
        // Marks the last signed row with the signed total. With 3 signed rows, index 2 gets it.
        // This runs only on refresh, because the indexes assume the list was just cleared.
        if (isRefresh && !ListUtils.isEmpty(vo.getSignInArrayList())) {
            mDataList.get(vo.getSignInArrayList().size() - 1).setShowSignNum(true);
            mDataList.get(vo.getSignInArrayList().size() - 1).setSignOrUnSignNum(vo.getSignInCount());
        }
        if (isRefresh && !ListUtils.isEmpty(vo.getNoSignArrayList())) {
            if (!ListUtils.isEmpty(vo.getSignInArrayList())) {
                // The first unsigned row, at index s, carries the unsigned total. With no signed
                // rows, that row is index 0.
                mDataList.get(vo.getSignInArrayList().size()).setShowSignNum(true);
                mDataList.get(vo.getSignInArrayList().size()).setSignOrUnSignNum(vo.getNoSignCount());
            } else {
                if (isRefresh) {
                    mDataList.get(0).setShowSignNum(true);
                    mDataList.get(0).setSignOrUnSignNum(vo.getNoSignCount());
                }

            }
        }
        // Redraws the list after the rows and their count flags change.
        mAdapter.notifyDataListChanged();
    }

    /**
     * Only tv_sign is handled. An already-signed parent gets a toast, and otherwise a sign-in
     * request is sent.
     */
    @Override
    public void onClick(View v) {
        //家长签到
        if (v.getId() == R.id.tv_sign) {
            //签到
            if (mParentsSignIn.getSignStatus()) {
                showYgToast("您已经签到", true);
            } else {
                sign();
            }
        }
    }

    private void sign() {
        addToSubscriptionList(GetParentMeetingListHelper.parentSignIn(mId, new BaseHttpHelper.DataCallback<CreateParentMeetingRespVo>() {
            @Override
            public void onSuccessMain(CreateParentMeetingRespVo vo) {
                if (vo.getStatus()) {
                    showYgToast("签到成功..", true);
                    // Updates the cached status locally and redraws the button without reloading
                    // from the server.
                    mParentsSignIn.setSignStatus(1);
                    changeSignStatus();
                } else {

                    showYgToast("签到失败..", false);
                }
            }

            @Override
            public void onFail(YGException e) {
                showYgToast(e.getMessage(), false);
            }
        }));
    }

    /**
     * EventBus calls this method on the main thread. It toggles whether pull-down refresh is
     * allowed, and any other event type is ignored.
     */
    public void onEventMainThread(OffsetChangedEvent event) {
        switch (event.getType()) {
            case OPNE:
                mRefreshRv.setEnableRefresh(true);
                break;
            case CLOSE:
                mRefreshRv.setEnableRefresh(false);
                break;
        }
    }
}
