/*
 * Shows the current user's posts in a two-column staggered grid, with pull-down refresh and
 * scroll-up paging. loadData fetches page mPageIndex through MienHelper. Its first callback stamps
 * each item with the logged-in user's id and name, and onSuccessMain either replaces mDataList
 * (page 1) or appends to it. The adapter holds that same list. Each response also records a server
 * time and a local clock reading, which are passed to MienHelper.checkStatus when an item is
 * tapped. EventBus delete events remove the matching item, and names from onActivityReenter remap
 * the exit shared-element transition.
 */
package com.bratanor.xst.activity.mien;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.DensityUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.widget.RecyclerViewGridItemDecoration;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.MyMienAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.eventbus.MienInfoEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.xst.model.MyMienRespVo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.ProgressLayout;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyMienActivity extends YGFrameBaseActivity {
    /**
     * Filled by the generated view injector and nulled by its reset.
     */
    PullToRefreshRecyclerView mRefreshRv;
    private RecyclerView mRv;
    private MyMienAdapter mAdapter;
    /**
     * 1-based page asked for by the next loadData. Pull-down resets it to 1, pull-up increments
     * it, and a failed later page steps it back.
     */
    private int mPageIndex = 1;
    /**
     * Handed to the adapter by reference, so it is always changed in place and followed by a
     * notify call, never reassigned.
     */
    private List<MienInfoVo> mDataList = new ArrayList<>();
    /**
     * Server time from the latest response, or the device date when the server sent none. Paired
     * with mMsLocal.
     */
    private String mServiceTime;
    /**
     * SystemClock.elapsedRealtime() reading taken when mServiceTime is stored; both go to
     * checkStatus on each tap.
     */
    private long mMsLocal;
    /**
     * Set by onActivityReenter. Index 0 is the tag of the grid item to look up, and index 1 is the
     * transition name to map onto its preview image. It is consumed once, then reset to null.
     */
    private String[] mSharedElementNames;

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_refresh_recycler_view;
    }

    @Override
    protected void onDestroy() {
        // Matches the register at the end of initViews, so delete events stop reaching this
        // activity once it is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static void start(Fragment fragment) {
        Intent starter = new Intent(fragment.getActivity().getApplicationContext(), MyMienActivity.class);
        fragment.startActivity(starter);
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle("我的发布");
        mToolbar.setRightBtn(0, "消息列表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MienUnreadActivity.startForResult(MyMienActivity.this, 2);
            }
        });
        mRefreshRv.setScrollLoadEnabled(true);
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                mPageIndex = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // Advances before loading. onFail undoes this, so a failed page is requested again
                // on the next pull-up.
                mPageIndex++;
                loadData();
            }
        });
        mRv = mRefreshRv.getRefreshableView();
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to fill
        // gaps as the user scrolls.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRv.setLayoutManager(layoutManager);
        // 10dp in pixels, passed as both spacing arguments of the grid decoration.
        int gap = DensityUtil.dp2px(getApplication(), 10);
        mRv.addItemDecoration(new RecyclerViewGridItemDecoration(gap, gap));
        mAdapter = new MyMienAdapter(this, mDataList, new MyMienAdapter.Callback() {
            @Override
            public void onClick(MienInfoVo data, int position, ImageView ivPreview) {
                // Uses the server time and clock reading saved by the latest loadData, plus this
                // activity's dialog and subscription list.
                MienHelper.checkStatus(data.getId(), position, 0, mServiceTime, mMsLocal, ivPreview, getYGDialog(), getSubscriptionList(), MyMienActivity.this);
            }
        });
        mRv.setAdapter(mAdapter);
        // SharedElementCallback on activities needs API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // The framework's default mapping is replaced only when a reenter supplied
                    // names.
                    if (mSharedElementNames != null) {
                        // If no view in the grid carries that tag, the lookup returns null and the
                        // default mapping stays.
                        View holder = mRv.findViewWithTag(mSharedElementNames[0]);
                        if (holder != null) {
                            final ImageView previewView = (ImageView) holder.findViewById(R.id.iv_preview);
                            if (previewView != null) {
                                names.clear();
                                final String name = mSharedElementNames[1];
                                names.add(name);
                                sharedElements.clear();
                                sharedElements.put(name, previewView);
                            }
                        }
                        // Cleared whether or not the view was found, so a later exit cannot reuse
                        // stale names.
                        mSharedElementNames = null;
                    }
                }

                @Override
                public Parcelable onCaptureSharedElementSnapshot(final View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
                    // 恢复共享元素的透明度，并在延迟后再次恢复
                    sharedElement.setAlpha(1f);
                    mSafeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sharedElement.setAlpha(1f);
                        }
                    }, 750);
                    return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
                }
            });
        }
        // The loading state stays until onSuccessMain or onFail switches to content or an error
        // view.
        showLoading();
        loadData();
        // Registered last, after the list and adapter exist, because onEventMainThread uses both.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initEvent() {
        // Retry reloads mPageIndex, which is always 1 here: both showError paths run only for the
        // first page.
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadData();
            }
        });
    }

    private void loadData() {
        addToSubscriptionList(MienHelper.getMyMienList(mPageIndex, new BaseHttpHelper.DataCallback<MyMienRespVo>() {
            @Override
            public void onSuccessSub(MyMienRespVo resp) {
                // Stamps every returned item with the logged-in user's id and real name. A null or
                // empty list is skipped.
                if (!ListUtils.isEmpty(resp.getList())) {
                    for (MienInfoVo vo : resp.getList()) {
                        vo.setPublisherId(CurrUserData.getInstance().getUserID());
                        vo.setPublisherName(CurrUserData.getInstance().getRealName());
                    }
                }
            }

            @Override
            public void onSuccessMain(MyMienRespVo resp) {
                mServiceTime = resp.getServiceTime();
                // Falls back to the device date in DateUtil.SDF format when the response has no
                // server time.
                if (mServiceTime == null) {
                    mServiceTime = DateUtil.getSystemDate(DateUtil.SDF);
                }
                mMsLocal = SystemClock.elapsedRealtime();
                // Page 1 replaces the list. For example, after a pull-down from page 3, mPageIndex
                // is 1 again, and all three loaded pages are cleared before the new first page is
                // added.
                if (mPageIndex == 1) {
                    mRefreshRv.onPullDownRefreshComplete();
                    // Turns paging back on after an empty later page had turned it off.
                    mRefreshRv.setHasMoreData(true);
                    if (ListUtils.isEmpty(resp.getList())) {
                        // An empty first page shows the no-data error view, and the old list is
                        // left as it was.
                        showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                    } else {
                        showContent();
                        mDataList.clear();
                        mDataList.addAll(resp.getList());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    mRefreshRv.onPullUpRefreshComplete();
                    // An empty later page ends paging until a pull-down sets has-more again.
                    if (ListUtils.isEmpty(resp.getList())) {
                        mRefreshRv.setHasMoreData(false);
                    } else {
                        mDataList.addAll(resp.getList());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(YGException e) {
                // A failed later page keeps the list shown and steps the page index back.
                if (mPageIndex > 1) {
                    // For example, a failed page 3 sets the index back to 2, so the next pull-up
                    // asks for page 3 again.
                    mPageIndex--;
                    mRefreshRv.onPullUpRefreshComplete();
                    showYgToast(e.getMessage(), false);
                    return;
                }
                // A first-page failure replaces the screen with the error view, whose click
                // handler from initEvent retries.
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onActivityReenter(int resultCode, Intent data) {
        // Only an OK result that carries data sets the names. onMapSharedElements consumes them
        // during the reenter transition.
        if (resultCode == RESULT_OK && data != null) {
            mSharedElementNames = data.getStringArrayExtra("curr_shared_element_name_array");
        }
    }

    /**
     * EventBus calls this on the main thread for MienInfoEvent posts. Only the delete type is
     * acted on.
     */
    public void onEventMainThread(MienInfoEvent event) {
        switch (event.getType()) {
            case delete:
                MienInfoVo vo = event.getVo();
                // Without an item to match, the whole list is reloaded from page 1.
                if (vo == null || mDataList == null) {
                    mPageIndex = 1;
                    showLoading();
                    loadData();
                } else {
                    int index = -1;
                    MienInfoVo item;
                    // Linear search by id, and the first match wins.
                    for (int i = 0; i < mDataList.size(); i++) {
                        item = mDataList.get(i);
                        if (vo.getId().equals(item.getId())) {
                            index = i;
                            break;
                        }
                    }
                    // Nothing changes when the deleted id is not among the loaded pages.
                    if (index > -1) {
                        mAdapter.notifyItemRemoved(index);
                        mDataList.remove(index);
                    }
                }
                break;
        }
    }
}
