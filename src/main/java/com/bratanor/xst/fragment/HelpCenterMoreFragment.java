package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.bratanor.util.ListUtils;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.HelpCenterHelper;
import com.bratanor.xst.model.HelpCenterModuleVo;
import com.bratanor.xst.model.HelpCenterQuesVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心某个模块的全部问题，分页加载（每页 30 条），下拉刷新、上拉加载更多
 */
public class HelpCenterMoreFragment extends YGFrameBaseFragment implements View.OnClickListener {

    private static final String ARG_MODULE = "name_key";
    private static final int PAGE_SIZE = 30;

    @InjectView(R.id.refresh_rv)
    PullToRefreshRecyclerView mRefreshRv;

    private OnFragmentInteractionListener mListener;
    private HelpCenterModuleVo mModuleVo;
    private List<HelpCenterQuesVo> mDataList = new ArrayList<>();
    private QuesAdapter mAdapter;
    private int mPageIndex = 1;

    public static HelpCenterMoreFragment newInstance(HelpCenterModuleVo moduleVo) {
        HelpCenterMoreFragment fragment = new HelpCenterMoreFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_MODULE, moduleVo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mModuleVo = getArguments().getParcelable(ARG_MODULE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_help_center_more;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(mModuleVo == null ? getString(R.string.help_center) : mModuleVo.mName);
        mToolbar.setLeftBtn(this);
        mRefreshRv.setScrollLoadEnabled(true);
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                mPageIndex = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                mPageIndex++;
                loadData();
            }
        });
        RecyclerView rv = mRefreshRv.getRefreshableView();
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new QuesAdapter();
        rv.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        showLoading();
        mPageIndex = 1;
        loadData();
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    private void loadData() {
        if (mModuleVo == null) {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
            return;
        }
        final int pageIndex = mPageIndex;
        addToSubscriptionList(HelpCenterHelper.getMoreList(mModuleVo.mId, pageIndex, new BaseHttpHelper.DataListCallback<HelpCenterQuesVo>() {
            @Override
            public void onSuccessMain(List<HelpCenterQuesVo> list) {
                if (pageIndex == 1) {
                    mDataList.clear();
                    mRefreshRv.onPullDownRefreshComplete();
                } else {
                    mRefreshRv.onPullUpRefreshComplete();
                }
                if (!ListUtils.isEmpty(list)) {
                    mDataList.addAll(list);
                }
                mRefreshRv.setHasMoreData(list != null && list.size() >= PAGE_SIZE);
                if (mDataList.isEmpty()) {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                    return;
                }
                showContent();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(YGException e) {
                if (pageIndex == 1) {
                    mRefreshRv.onPullDownRefreshComplete();
                    if (mDataList.isEmpty()) {
                        showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
                        return;
                    }
                } else {
                    // 加载失败，下次仍加载这一页
                    mPageIndex--;
                    mRefreshRv.onPullUpRefreshComplete();
                }
                showYgToast(e.getMessage(), false);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            if (mListener != null) {
                mListener.back();
            }
        } else if (v.getId() == R.id.btn_yg_err) {
            lazyLoad();
        }
    }

    private class QuesAdapter extends RecyclerView.Adapter<QuesHolder> {

        @Override
        public QuesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new QuesHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_help_center_ques, parent, false));
        }

        @Override
        public void onBindViewHolder(QuesHolder holder, int position) {
            final HelpCenterQuesVo quesVo = mDataList.get(position);
            // 问题名前加上从 1 开始的序号
            holder.mTvQuesName.setText((position + 1) + "." + quesVo.mName);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.showDetail(quesVo);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    static class QuesHolder extends RecyclerView.ViewHolder {
        TextView mTvQuesName;

        QuesHolder(View itemView) {
            super(itemView);
            mTvQuesName = (TextView) itemView.findViewById(R.id.tv_ques_name);
        }
    }

    public interface OnFragmentInteractionListener {
        void back();

        void showDetail(HelpCenterQuesVo info);
    }
}
