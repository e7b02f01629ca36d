/*
 * Wallet home screen that shows the balance and a paged list of wallet records, with recharge and
 * withdraw actions handed to the host activity. Loading happens in loadData, which requests the
 * page held in mPage. A pull-down resets the page to 1, and a pull-up moves to the next page. Page
 * 1 replaces the list and later pages append to it. A one-shot "name_key" flag in the arguments
 * decides whether initViews loads data. needLoadData sets that flag again so a later initViews
 * reloads.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratanor.util.ListUtils;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.MyWalletRecordAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MyWalletHelper;
import com.bratanor.xst.model.MyWalletRecordRespVo;
import com.bratanor.xst.model.MyWalletRecordVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class MyWalletHomeFragment extends YGFrameBaseFragment implements View.OnClickListener {

    /**
     * Argument key for the one-shot load flag: newInstance and needLoadData set it, and initViews
     * consumes it.
     */
    private static final String ARG_LOAD_DATA = "name_key";

    TextView mTvLearnBeanOverage;

    Button mBtnWithdraw;
    PullToRefreshRecyclerView mRefreshRv;
    private OnFragmentInteractionListener mListener;
    private List<MyWalletRecordVo> mDataList = new ArrayList<>();
    private MyWalletRecordAdapter mAdapter;
    /**
     * The 1-based page number for the next request; loadData reads it when its result arrives to
     * decide between replacing and appending.
     */
    private int mPage = 1;

    public MyWalletHomeFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public static MyWalletHomeFragment newInstance() {
        MyWalletHomeFragment fragment = new MyWalletHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_LOAD_DATA, true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_my_wallet_home;
    }

    @Override
    protected boolean isSaveRootView() {
        // The root view is kept, so initViews can run again on an existing list; the load flag
        // stops each of those runs from reloading.
        return true;
    }

    @Override
    public void initViews() {
        mToolbar.setLeftBtn(this);
        mToolbar.setTitle(getString(R.string.my_wallet));
        mToolbar.setRightBtn(-1, getString(R.string.recharge), this);
        // Only role ids 2 and 5 get a working withdraw button; for every other role it is hidden.
        if (CurrUserData.getInstance().getRoleId() == 2 || CurrUserData.getInstance().getRoleId() == 5) {
            mBtnWithdraw.setOnClickListener(this);
        } else {
            mBtnWithdraw.setVisibility(View.GONE);
        }

        mRefreshRv.setScrollLoadEnabled(true);
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-down always goes back to page 1, so its result replaces the whole list.
                mPage = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-up requests the next page; for example, after page 2 it asks for page 3,
                // and the results are appended.
                mPage++;
                loadData();
            }
        });
        RecyclerView recyclerView = mRefreshRv.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new MyWalletRecordAdapter(mDataList);
        recyclerView.setAdapter(mAdapter);

        // Data loads only when the flag is set, and the flag is then removed, so a rebuilt view
        // does not fetch again unless needLoadData is called.
        if (getArguments() != null && getArguments().getBoolean(ARG_LOAD_DATA)) {
            showLoading();
            loadData();
            getArguments().remove(ARG_LOAD_DATA);
        }
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    private void loadData() {
        addToSubscriptionList(MyWalletHelper.getRecordList(mPage, new BaseHttpHelper.DataCallback<MyWalletRecordRespVo>() {
            @Override
            public void onSuccessMain(MyWalletRecordRespVo data) {
                showContent();
                mTvLearnBeanOverage.setText(data.mOverage);
                // The page is checked when the response arrives, which ends the matching refresh
                // animation, pull-down for page 1 and pull-up for later pages.
                if (mPage == 1) {
                    // 第一页
                    mRefreshRv.onPullDownRefreshComplete();
                    mDataList.clear();
                    if (!ListUtils.isEmpty(data.mRecordList)) {
                        mDataList.addAll(data.mRecordList);
                    }
                } else {
                    mRefreshRv.onPullUpRefreshComplete();
                    if (!ListUtils.isEmpty(data.mRecordList)) {
                        mDataList.addAll(data.mRecordList);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // There is more data only when a page returns at least 30 records. For example, 30
                // records allow another pull-up, while 12 records or an empty or null list stop
                // it.
                mRefreshRv.setHasMoreData(!(ListUtils.isEmpty(data.mRecordList) || data.mRecordList.size() < Integer.parseInt("30")));
            }

            @Override
            public void onFail(YGException e) {
                // A failure replaces the content with the error view, whose retry button is
                // handled in onClick.
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            getActivity().finish();
        } else if (v == mToolbar.getRightBtn()) {
            mListener.toRecharge();
        } else if (v == mBtnWithdraw) {
            // The withdraw amount is parsed back from the displayed balance text, so that text
            // must hold a number Float.parseFloat accepts.
            mListener.toWithdraw(Float.parseFloat(mTvLearnBeanOverage.getText().toString()));
        } else if (v.getId() == R.id.btn_yg_err) {
            showLoading();
            loadData();
        }
    }

    /**
     * This only sets the flag again, and the reload happens on the next initViews; with no
     * arguments it does nothing.
     */
    public void needLoadData() {
        Bundle args = getArguments();
        if (args != null) {
            args.putBoolean(ARG_LOAD_DATA, true);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {

        void back();

        /**
         * 去充值
         */
        void toRecharge();

        /**
         * 去提现
         */
        void toWithdraw(float overage);
    }

}
