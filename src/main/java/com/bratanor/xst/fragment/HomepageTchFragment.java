/*
 * Teacher homepage screen: fills the menu grid with four entries and shows a list of hot micro
 * lessons and the latest mien entries. The adapter is built over two list fields that loadData
 * refreshes in place. loadData fetches both sources in parallel on IO threads, collects the
 * results into temporary lists, and only on the main thread swaps them into the fields, records a
 * time pair and notifies the adapter. Event-bus handlers reload after a mien is added or deleted,
 * and show an assessment-class guide on request.
 */
package com.bratanor.xst.fragment;

import android.os.SystemClock;
import android.widget.ImageView;

import com.bratanor.util.DateUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.microlesson.MicroLessonDetailActivity;
import com.bratanor.xst.adapter.HomepageTchAdapter;
import com.bratanor.xst.eventbus.GuideEvent;
import com.bratanor.xst.eventbus.MienInfoEvent;
import com.bratanor.xst.helper.MicroLessonRankHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.HotMicroLessonRespVo;
import com.bratanor.xst.model.LatestMienRespVo;
import com.bratanor.xst.model.MicroLessonDetailConnVo;
import com.bratanor.xst.model.MienInfoVo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 首页-老师
 */
@Deprecated
public class HomepageTchFragment extends HomepageBaseFragment {

    private HomepageTchAdapter mAdapter;

    /**
     * Cleared and refilled in place by loadData rather than reassigned, then the adapter is told
     * to refresh.
     */
    private List<HotMicroLessonRespVo.HotMicroLessonVo> mHotMicroLessonList = new ArrayList<>();
    private List<MienInfoVo> mLatestActivityList = new ArrayList<>();


    /**
     * Set together with mMsLocal on each successful load: a formatted wall-clock string and the
     * elapsedRealtime reading taken right after it. Before the first success they are null and 0,
     * and that is what onClickMien would pass on.
     */
    private String mServiceTime;
    private long mMsLocal;
    /**
     * The load in flight, or null once it has delivered a result or failed.
     */
    private Subscription mSubscription;

    public static HomepageTchFragment newInstance() {
        return new HomepageTchFragment();
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_homepage_tch;
    }

    @Override
    protected void fillGridViewItem() {
        addClsLiveMenu();
        addClsReplayMenu();
        addAssessClsMenu();
        addMsgMenu();
    }

    @Override
    protected void fillRecyclerView() {
        mAdapter = new HomepageTchAdapter(this, mHotMicroLessonList, mLatestActivityList, new HomepageTchAdapter.Callback() {
            @Override
            public void onClickMicroLesson(HotMicroLessonRespVo.HotMicroLessonVo hotMicroLessonV, ImageView v) {
                // Opens the detail screen with the lesson id, 0, its preview URL, the tapped image
                // for the transition, and -1.
                MicroLessonDetailActivity.start(getActivity(),
                        new MicroLessonDetailConnVo(hotMicroLessonV.getId(),
                                0, hotMicroLessonV.getPreviewUrl()),
                        v, -1);
            }

            @Override
            public void onClickMien(MienInfoVo mienInfoV) {
                // Hands MienHelper the time pair from the last successful load, so its checks work
                // from that snapshot rather than a fresh clock read.
                MienHelper.checkStatus(mienInfoV.getId(), -1, -1,
                        mServiceTime,
                        mMsLocal, null,
                        getYGDialog(), getSubscriptionList(), getActivity());

            }

            @Override
            public void toMicroLesson() {

            }

            @Override
            public void toMien() {

            }
        });
        mRefreshRv.getRefreshableView().setAdapter(mAdapter);
        // Puts the adapter in its waiting state before the first request is sent.
        mAdapter.notifyWaiting();
        loadData();
    }

    @Override
    protected void loadData() {
        // Cancelling the previous request stops an older response from landing after a newer one
        // and overwriting the lists.
        if (null != mSubscription) mSubscription.unsubscribe();//如果之前就有订阅，则解除

        // Filled on background threads; the field lists are only touched later, on the main
        // thread.
        final List<HotMicroLessonRespVo.HotMicroLessonVo> mlList = new ArrayList<>();
        final List<MienInfoVo> aList = new ArrayList<>();

        // zip waits for one response from each source. Both run concurrently because each has its
        // own subscribeOn. If either fails, the whole load goes to onError and neither section is
        // updated.
        mSubscription = Observable.zip(
                MicroLessonRankHelper.createHotObservable().subscribeOn(Schedulers.io()),
                MienHelper.createLatestObservable().subscribeOn(Schedulers.io()),
                new Func2<HotMicroLessonRespVo, LatestMienRespVo, Void>() {
                    @Override
                    public Void call(HotMicroLessonRespVo hotMicroLessonVRespV, LatestMienRespVo latestMienVoRespV) {
                        // A null response or null list leaves that temporary list empty, so a
                        // successful load then clears that section.
                        if (null != hotMicroLessonVRespV && null != hotMicroLessonVRespV.getList()) {
                            mlList.addAll(hotMicroLessonVRespV.getList());
                        }

                        if (null != latestMienVoRespV && null != latestMienVoRespV.getList()) {
                            aList.addAll(latestMienVoRespV.getList());
                        }
                        return null;// 无所谓，忽略这个返回值
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the old lists stay as they were; only the pull-to-refresh
                        // indicator is stopped.
                        mRefreshRv.onPullDownRefreshComplete();
                        mSubscription = null;
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        mHotMicroLessonList.clear();
                        mHotMicroLessonList.addAll(mlList);

                        mLatestActivityList.clear();
                        mLatestActivityList.addAll(aList);

                        // Captured only when data arrives, so the time pair matches the data now
                        // on screen.
                        mServiceTime = DateUtil.getSystemDate(DateUtil.SDF);
                        mMsLocal = SystemClock.elapsedRealtime();

                        mAdapter.notifyDataListChanged();
                        mRefreshRv.onPullDownRefreshComplete();
                        mSubscription = null;
                    }
                });
        addToSubscriptionList(mSubscription);
    }


    /**
     * Adding or deleting a mien reloads both sections; other event types are ignored.
     */
    public void onEventMainThread(MienInfoEvent event) {
        switch (event.getType()) {
            case add:
            case delete:
                loadData();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(GuideEvent event) {
        switch (event.getType()) {
            case showAssessClassGuide:
                showAssessClassGuide();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until the grid exists. Index 2 is the third grid child, and fillGridViewItem
     * adds the assessment-class menu third.
     */
    public void showAssessClassGuide() {
        if (null == mGv) return;
        showHeightLight(initHightLight(mGv.getChildAt(2), R.layout.view_guide_assessclass, -1));
    }

}
