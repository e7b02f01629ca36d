/*
 * Lists file messages from chat history page by page and reports each selection change to the host
 * activity. lazyLoad shows the loading state and loads page 1. Each pull-up raises mPageIndex and
 * loads the next page, whose items are appended to mDataList, the list the adapter is built on.
 * The adapter receives mMaxCount and sends its selection changes through the host's listener,
 * which onAttach requires.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.SelFileAdapter;
import com.bratanor.xst.helper.ChatHelper;
import com.bratanor.xst.model.ChatInfo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 通过聊天记录中选择文件
 */
public class SelFileFragment extends YGFrameBaseFragment {
    PullToRefreshRecyclerView mRefreshRv;

    private OnFragmentInteractionListener mListener;

    /**
     * Shared with the adapter, which is built once over this list, so each page is appended here
     * and the adapter is only notified.
     */
    private List<ChatInfo> mDataList = new ArrayList<ChatInfo>();
    private SelFileAdapter mAdapter;

    /**
     * Page number passed to ChatHelper. It starts at 1 and rises by one per pull-up: after two
     * pull-ups it is 3, and mDataList holds pages 1 to 3 in order.
     */
    private int mPageIndex = 1;
    private int mMaxCount;  //最多选择数量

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives 3. With no arguments at all, the field keeps its default of 0.
            mMaxCount = getArguments().getInt("maxCount", 3);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SelFileFragment.
     */
    public static SelFileFragment newInstance(int maxCount) {
        SelFileFragment fragment = new SelFileFragment();
        Bundle args = new Bundle();
        args.putInt("maxCount", maxCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Only pull-up loading is enabled; pull-down refresh is turned off and its callback does
        // nothing.
        mRefreshRv.setEnableRefresh(false);
        mRefreshRv.setScrollLoadEnabled(true);
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {

            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                mPageIndex++;
                loadData();
            }
        });

        RecyclerView rv = mRefreshRv.getRefreshableView();
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mAdapter = new SelFileAdapter(getActivity(), mDataList, mMaxCount, new SelFileAdapter.Callback() {
            @Override
            public void onSelectChange(ChatInfo fileInfo, boolean isCancel) {
                mListener.onSelectChange(fileInfo, isCancel);
            }
        });
        rv.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
    }

    @Override
    protected void lazyLoad() {
        showLoading();
        loadData();
    }

    public void loadData() {
        List<ChatInfo> mFileInfoList = ChatHelper.getFileChatMsg(mPageIndex);
        showContent();
        // A null page adds nothing, but the pull-up indicator is completed in either case.
        if (mFileInfoList != null) {
            mDataList.addAll(mFileInfoList);
            mAdapter.notifyDataListChanged();
        }

        mRefreshRv.onPullUpRefreshComplete();
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_refresh_recycler_view;
    }

    public interface OnFragmentInteractionListener {
        void onSelectChange(ChatInfo chatInfo, boolean isCancel);
    }
}
