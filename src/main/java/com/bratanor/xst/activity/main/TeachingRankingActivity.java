/*
 * Shows a ranking screen that combines top micro-lesson entries and top assessment entries in one
 * recycler list. initViews sets up the pull-to-refresh list and a HomepageAdminAdapter over two
 * shared lists. loadData then zips the two ranking requests, keeps at most three micro-lesson
 * items, and swaps both lists in on the main thread. The adapter's callback opens the full
 * micro-lesson or assessment ranking screens. Only pull-down refresh is used, and load-more is
 * turned off.
 */
package com.bratanor.xst.activity.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bratanor.util.DensityUtil;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshRecyclerView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.assess.AssessRankingActivity;
import com.bratanor.xst.activity.microlesson.MicroLessonRankingActivity;
import com.bratanor.xst.adapter.HomepageAdminAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.helper.AssessRankHelper;
import com.bratanor.xst.helper.MicroLessonRankHelper;
import com.bratanor.xst.model.AssessRankingTop3RespVo;
import com.bratanor.xst.model.MicroLessonRankingListVo;
import com.bratanor.ygbase.YGFrameBaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

//教学之星
public class TeachingRankingActivity extends YGFrameBaseActivity {

    PullToRefreshRecyclerView mRefreshRv;

    /**
     * These lists are shared with the adapter; loadData changes them only on the main thread, in
     * onNext.
     */
    private List<MicroLessonRankingListVo.ListBean> mMLRankingList = new ArrayList<>();
    private HomepageAdminAdapter mAdapter;
    private List<AssessRankingTop3RespVo.Top3Vo> mAssessRankingList = new ArrayList<>();

    /**
     * The load in progress, or null when none is running; loadData cancels it before starting
     * another.
     */
    private Subscription mSubscription;

    @Override
    public void initEvent() {
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_refresh_recycler_view;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.teaching_ranking));
        mRefreshRv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {

            }
        });
        // Pull-up is disabled, which is why onPullUpToRefresh is empty.
        mRefreshRv.setEnableLoadmore(false);
        mRefreshRv.getRefreshableView().setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Clipping to padding is off, so items may draw into the 10dp side padding set next, which
        // is converted to pixels.
        mRefreshRv.getRefreshableView().setClipToPadding(false);
        mRefreshRv.getRefreshableView().setPadding(
                DensityUtil.dp2px(getApplicationContext(), 10), 0,
                DensityUtil.dp2px(getApplicationContext(), 10), 0);
        mRefreshRv.getRefreshableView().setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mAdapter = new HomepageAdminAdapter(mMLRankingList, mAssessRankingList, new HomepageAdminAdapter.Callback() {
            @Override
            public void toMicroLesson() {
                startActivity(new Intent(getApplicationContext(), MicroLessonRankingActivity.class));
            }

            @Override
            public void toAssessRank() {
                AssessRankingActivity.start(TeachingRankingActivity.this);
            }
        });
        mRefreshRv.getRefreshableView().setAdapter(mAdapter);

        // Puts the adapter in its waiting state before the first load returns.
        mAdapter.notifyWaiting();
        loadData();
    }

    protected void loadData() {
        // Cancels an earlier load that is still running, so a quick second pull cannot deliver old
        // data after new data.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Results are gathered in fresh local lists, not the adapter's lists, so a failed or
        // cancelled load leaves the shown data untouched.
        final List<MicroLessonRankingListVo.ListBean> mlList = new ArrayList<>();
        final List<AssessRankingTop3RespVo.Top3Vo> aList = new ArrayList<>();
        //合并2个排行数据
        mSubscription = Observable.zip(MicroLessonRankHelper.createRankObservable().subscribeOn(Schedulers.io()),
                AssessRankHelper.createRankObservable(CurrUserData.getInstance().getSchId(), CurrUserData.getInstance().getUserID()).subscribeOn(Schedulers.io()),
                new Func2<MicroLessonRankingListVo, AssessRankingTop3RespVo, Void>() {
                    @Override
                    public Void call(MicroLessonRankingListVo microLessonVo, AssessRankingTop3RespVo assessVo) {
                        if (microLessonVo != null && microLessonVo.getList() != null) {
                            // Copies at most the first three items. With five entries, indexes 0,
                            // 1 and 2 are added and the loop stops after index 2; with two
                            // entries, both are added.
                            for (int i = 0; i < microLessonVo.getList().size(); i++) {
                                mlList.add(microLessonVo.getList().get(i));
                                if (i == 2) {
                                    break;
                                }
                            }
                        }
                        if (assessVo != null && assessVo.mTop3List != null) {
                            aList.addAll(assessVo.mTop3List);
                        }
                        // The combined value is only a signal; the data travels in mlList and
                        // aList.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the refresh indicator and leaves the lists with their previous
                        // contents; no error is shown.
                        mRefreshRv.onPullDownRefreshComplete();
                        mSubscription = null;
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        mMLRankingList.clear();
                        mMLRankingList.addAll(mlList);
                        mAssessRankingList.clear();
                        mAssessRankingList.addAll(aList);

                        mAdapter.notifyDataListChanged();

                        mRefreshRv.onPullDownRefreshComplete();

                        // Cleared so the next loadData has nothing to cancel.
                        mSubscription = null;
                    }
                });

        // Also handed to the base activity's subscription list.
        addToSubscriptionList(mSubscription);
    }

}
