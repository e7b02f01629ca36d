/*
 * Shows a paged, pull-to-refresh list of purchase history entries. initViews sets up the
 * RecyclerView, adapter, refresh callbacks and a skeleton placeholder, then loads page 1.
 * Pull-down reloads page 1 and pull-up loads the next page, each through loader 27 with a request
 * built from the page number. onLoadFinished hides the skeleton, then either replaces or extends
 * mDataList and refreshes the adapter. On a filtered, unparsable or empty response it ends the
 * refresh and stops further paging. Tapping an entry with a positive lesson id opens its detail
 * screen.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.SkeletonUtils;
import com.bratanor.util.GsonUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.UniversalItemDecoration;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.microlesson.MicroLessonDetailActivity;
import com.bratanor.xst.adapter.MicroLessonWatchOrPayHistoryListAdapter;
import com.bratanor.xst.helper.loader.GetMicroLessonWatchAndPayLoader;
import com.bratanor.xst.model.MicroLessonDetailConnVo;
import com.bratanor.xst.model.MicroLessonWatchOrPayListVo;
import com.bratanor.xst.model.MicroLessonWatchOrPayVo;
import com.bratanor.xst.model.request.MicroLessonWatchAndPayRequest;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 慕课购买 历史
 */
public class MicroLessonPayHistoryFragment extends YGFrameBaseFragment implements MicroLessonWatchOrPayHistoryListAdapter.OnItemClickListener, LoaderManager.LoaderCallbacks <String> {
    PullToRefreshRecyclerView mRefreshRv;
    private List <MicroLessonWatchOrPayListVo> mDataList;
    private MicroLessonWatchOrPayHistoryListAdapter mAdapter;
    /**
     * Page requested last. 1 is the first page, and initData resets to it.
     */
    private int mPage = 1;
    /**
     * Set only until the first result arrives.
     */
    private SkeletonScreen mSkeletonScreen;

    public static MicroLessonPayHistoryFragment newInstance() {
        MicroLessonPayHistoryFragment fragment = new MicroLessonPayHistoryFragment();
        return fragment;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_refresh_recycler_view;
    }

    @Override
    public void initViews() {
        mDataList = new ArrayList <>();
        initListView();
        initData();
    }

    private void initListView() {
        mRefreshRv.setScrollLoadEnabled(true);
        //获取内部的RecyclerView
        RecyclerView rv = mRefreshRv.getRefreshableView();
        //创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(UIUtils.getContext());
        //设置布局管理器
        rv.setLayoutManager(layoutManager);
        // Each row gets a 0.5dp top offset drawn in the common line color, which puts a divider
        // above every row.
        rv.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public UniversalItemDecoration.Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.top = UIUtils.dp2px(0.5f);
                decoration.decorationColor = UIUtils.getColor(R.color.line_common_color);
                return decoration;
            }
        });

        // The adapter is given mDataList. onLoadFinished edits that list and then calls
        // notifyDataListChanged.
        mAdapter = new MicroLessonWatchOrPayHistoryListAdapter(mContext, mDataList, this, 1);
        //设置adapter
        rv.setAdapter(mAdapter);
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // The page is raised before the request, so onLoadFinished sees a page above 1 and
                // appends.
                mPage++;
                getGoAssessListData(mPage);
            }
        });

        // The skeleton covers the list until onLoadFinished hides it.
        mSkeletonScreen = SkeletonUtils.getInstance()
                .addRecyclerView(rv, mAdapter, R.layout.item_skeleton_microlesson_list);
    }

    @SuppressWarnings("unchecked")
    private void getGoAssessListData(int page){
        // The second argument is fixed at 2 for this list. The request is parceled under name_key
        // for the loader.
        MicroLessonWatchAndPayRequest request = new MicroLessonWatchAndPayRequest(page, 2);
        Bundle bundle = new Bundle();
        bundle.putParcelable("name_key", request);
        // Loader 27 is destroyed after each result, so each call here builds a new loader with the
        // current bundle instead of reusing the previous one.
        getLoaderManager().initLoader(27, bundle, this);
    }

    private void initData() {
        // A reload starts over at page 1 with pull loading enabled again.
        mRefreshRv.setPullLoadEnabled(true);
        mPage = 1;
        getGoAssessListData(mPage);
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    public void onItemClick(int Position, ImageView view) {
        MicroLessonWatchOrPayListVo vo = mDataList.get(Position);
        if (!ListUtils.isEmpty(mDataList)) {
            // Only entries with a positive lesson id open the detail screen. The tapped image view
            // and -1 are passed along.
            if (mDataList.get(Position).getLessonId() > 0) {
                MicroLessonDetailConnVo dto = new MicroLessonDetailConnVo(vo.getLessonId(), vo.getWatchTime(), vo.getCoverUrl());
                MicroLessonDetailActivity.start((Activity) mContext, dto, view, -1);
            }
        }
    }

    @Override
    public android.support.v4.content.Loader <String> onCreateLoader(int id, Bundle args) {
        Loader <String> outLoader = null;
        // Only id 27 is served. Any other id returns null.
        if (id == 27) {
            outLoader = new GetMicroLessonWatchAndPayLoader(mContext, id, args);
        }
        return outLoader;
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader <String> loader, String data) {
        getLoaderManager().destroyLoader(loader.getId());
        if (loader.getId() == 27) {
            // The skeleton is hidden once, on the first result, whatever that result is.
            if (mSkeletonScreen != null) {
                SkeletonUtils.getInstance().hide(mSkeletonScreen);
                mSkeletonScreen = null;
            }

            // The three early exits share the same handling. On page 1 the empty state is shown,
            // and on later pages only the pull-up ends. Either way paging stops with
            // setHasMoreData(false), so an empty page 3 keeps pages 1 and 2 on screen.
            if (responseFilter(data)) {
                if (mPage == 1) {
                    showError(ProgressLayout.ErrType.ERR_NULL, UIUtils.getString(R.string.content_empty_lesson_paylist));
                    mRefreshRv.onPullDownRefreshComplete();
                } else {
                    mRefreshRv.onPullUpRefreshComplete();
                }
                mRefreshRv.setHasMoreData(false);
                return;
            }
            MicroLessonWatchOrPayVo vo = new GsonUtil <MicroLessonWatchOrPayVo>() {
            }.deal(data);
            if (vo == null) {
                if (mPage == 1) {
                    showError(ProgressLayout.ErrType.ERR_NULL, UIUtils.getString(R.string.content_empty_lesson_paylist));
                    mRefreshRv.onPullDownRefreshComplete();
                } else {
                    mRefreshRv.onPullUpRefreshComplete();
                }
                mRefreshRv.setHasMoreData(false);
                return;
            }

            if (ListUtils.isEmpty(vo.getList())){
                if (mPage == 1) {
                    showError(ProgressLayout.ErrType.ERR_NULL, UIUtils.getString(R.string.content_empty_lesson_paylist));
                    mRefreshRv.onPullDownRefreshComplete();
                } else {
                    mRefreshRv.onPullUpRefreshComplete();
                }
                mRefreshRv.setHasMoreData(false);
                return;
            }

            // Page 1 replaces the list, and later pages append to it. For example, 20 rows
            // followed by 15 give 35.
            if (mPage == 1) {
                mDataList.clear();
                mDataList.addAll(vo.getList());
                mAdapter.notifyDataListChanged();
                mRefreshRv.onPullDownRefreshComplete();
            } else {
                mDataList.addAll(vo.getList());
                mAdapter.notifyDataListChanged();
                mRefreshRv.onPullUpRefreshComplete();
            }
            // A non-empty page keeps paging on and switches to the content state.
            mRefreshRv.setHasMoreData(true);

            showContent();
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader <String> loader) {

    }
}
