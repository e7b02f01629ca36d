package com.bratanor.xst.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;

import butterknife.InjectView;

import com.bratanor.util.EventTools;
import com.bratanor.widget.MeasureGridView;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.HomeFunctionAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.model.FirstMenuItem;

import java.util.ArrayList;

/**
 * 老师、行政首页的基类：上方功能菜单网格，下方可下拉刷新的列表。
 * 子类组装菜单（fillGridViewItem）、设置列表（fillRecyclerView）并加载数据（loadData）
 */
@Deprecated
public abstract class HomepageBaseFragment extends HomepageMenuBaseFragment {

    @InjectView(R.id.gv)
    MeasureGridView mGv;
    @InjectView(R.id.refresh_rv)
    PullToRefreshRecyclerView mRefreshRv;

    protected HomeFunctionAdapter mFunctionAdapter;

    /**
     * 设置列表适配器，并开始第一次加载
     */
    protected abstract void fillRecyclerView();

    /**
     * 加载列表数据，完成后调用 mRefreshRv.onPullDownRefreshComplete()
     */
    protected abstract void loadData();

    @Override
    protected void initViews() {
        showContent();
        mToolbar.setTitle(CurrUserData.getInstance().getSchName());
        mToolbar.removeLeftBtn();

        initGridView();

        mRefreshRv.setPullLoadEnabled(false);
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshMenuUnread();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
            }
        });
        mRefreshRv.getRefreshableView().setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        fillRecyclerView();

        EventTools.register(this);
    }

    private void initGridView() {
        mMenuUnreadMap = new SparseArray<>();
        mMenuList = new ArrayList<>();
        fillGridViewItem();
        mGv.setNumColumns(mMenuList.size() < 4 ? Math.max(mMenuList.size(), 1) : 4);
        mFunctionAdapter = new HomeFunctionAdapter(getApplicationContext(), mMenuList);
        mGv.setAdapter(mFunctionAdapter);
    }

    @Override
    public void initEvent() {
    }

    @Override
    protected void onVisible() {
        refreshMenuUnread();
    }

    @Override
    protected void refreshMenuUnread() {
        if (mMenuList == null || mFunctionAdapter == null) {
            return;
        }
        for (FirstMenuItem item : mMenuList) {
            item.mUnreadNum = item.getUnreadNum();
        }
        mFunctionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        EventTools.unregister(this);
        super.onDestroyView();
    }
}
