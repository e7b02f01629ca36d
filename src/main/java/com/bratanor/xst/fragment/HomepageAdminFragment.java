/*
 * Admin home page: a menu grid with live, replay, assessment and message entries, and a list
 * showing the top micro-lesson and assessment rankings. loadData fetches both rankings at once on
 * I/O threads and waits for both. On the main thread it then swaps the results into the lists the
 * adapter already holds. Guide events pick grid cells and highlight them.
 */
package com.bratanor.xst.fragment;

import android.content.Intent;
import android.view.View;

import com.highlight.HighLight;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.assess.AssessHomeAdminActivity;
import com.bratanor.xst.activity.assess.AssessRankingActivity;
import com.bratanor.xst.activity.microlesson.MicroLessonRankingActivity;
import com.bratanor.xst.adapter.HomepageAdminAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.eventbus.GuideEvent;
import com.bratanor.xst.helper.AssessRankHelper;
import com.bratanor.xst.helper.MicroLessonRankHelper;
import com.bratanor.xst.helper.UnreadHelper;
import com.bratanor.xst.model.AssessRankingTop3RespVo;
import com.bratanor.xst.model.FirstMenuItem;
import com.bratanor.xst.model.MicroLessonRankingListVo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 行政首页
 */
@Deprecated
public class HomepageAdminFragment extends HomepageBaseFragment {

    /**
     * The adapter is built on these two list objects, so loadData changes their contents in place
     * instead of replacing them.
     */
    private List<AssessRankingTop3RespVo.Top3Vo> mAssessRankingList = new ArrayList<AssessRankingTop3RespVo.Top3Vo>();
    private List<MicroLessonRankingListVo.ListBean> mMLRankingList = new ArrayList<MicroLessonRankingListVo.ListBean>();

    private HomepageAdminAdapter mAdapter;
    /**
     * The ranking request in flight; it is set back to null once the request ends with a result or
     * an error.
     */
    private Subscription mSubscription;


    public static HomepageAdminFragment newInstance() {
        HomepageAdminFragment fragment = new HomepageAdminFragment();
        return fragment;
    }

    protected void fillGridViewItem() {
        // The order of these calls sets the grid positions used by guide events: live first,
        // replay second.
        addClsLiveMenu();
        addClsReplayMenu();// 课堂回放
        addAssessClsMenu();
        addMsgMenu();
    }

    @Override
    protected void fillRecyclerView() {
        // The adapter's two callbacks open the micro-lesson ranking screen and the assessment
        // ranking screen.
        mAdapter = new HomepageAdminAdapter(mMLRankingList, mAssessRankingList, new HomepageAdminAdapter.Callback() {
            @Override
            public void toMicroLesson() {
                startActivity(new Intent(getApplicationContext(), MicroLessonRankingActivity.class));
            }

            @Override
            public void toAssessRank() {
                AssessRankingActivity.start(getActivity());

            }


        });
        mRefreshRv.getRefreshableView().setAdapter(mAdapter);
        mAdapter.notifyWaiting();
        loadData();
    }

    @Override
    protected void loadData() {
        // Cancels any earlier request, so a slower old result cannot overwrite a newer one.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        // Results are gathered in fresh local lists, so the shown lists change only after both
        // requests succeed, and then in one step on the main thread.
        final List<MicroLessonRankingListVo.ListBean> mlList = new ArrayList<MicroLessonRankingListVo.ListBean>();
        final List<AssessRankingTop3RespVo.Top3Vo> aList = new ArrayList<AssessRankingTop3RespVo.Top3Vo>();
        // zip emits only once both observables have produced a value; each source runs on the io
        // scheduler.
        mSubscription = Observable.zip(MicroLessonRankHelper.createRankObservable().subscribeOn(Schedulers.io()),
                AssessRankHelper.createRankObservable(CurrUserData.getInstance().getSchId(), CurrUserData.getInstance().getUserID()).subscribeOn(Schedulers.io()),
                new Func2<MicroLessonRankingListVo, AssessRankingTop3RespVo, Void>() {
                    @Override
                    public Void call(MicroLessonRankingListVo microLessonRanking, AssessRankingTop3RespVo assessRanking) {

                        if (microLessonRanking != null && microLessonRanking.getList() != null) {
                            // Copies at most three micro-lesson entries: the loop breaks after
                            // adding index 2. A list of 5 gives entries 0, 1 and 2, and a list of
                            // 2 gives both.
                            for (int i = 0; i < microLessonRanking.getList().size(); i++) {
                                mlList.add(microLessonRanking.getList().get(i));
                                if (i == 2) {
                                    break;
                                }
                            }
                        }


                        // Every assessment top entry is kept; a null response or null list leaves
                        // aList empty.
                        if (assessRanking != null && assessRanking.mTop3List != null) {
                            aList.addAll(assessRanking.mTop3List);
                        }

                        // The combined value carries nothing; onNext only signals that both
                        // results are in the local lists.
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On error the refresh indicator stops and the shown lists keep their earlier
                // contents.
                mRefreshRv.onPullDownRefreshComplete();
                mSubscription = null;
            }

            @Override
            public void onNext(Void aVoid) {
                mMLRankingList.clear();
                mMLRankingList.addAll(mlList);
                mAssessRankingList.clear();
                mAssessRankingList.addAll(aList);
                // The lists are filled before the notify call, so the adapter redraws from the new
                // data.
                mAdapter.notifyDataListChanged();
                mRefreshRv.onPullDownRefreshComplete();
                mSubscription = null;
            }
        });
        addToSubscriptionList(mSubscription);
    }


    /**
     * 评估菜单
     */
    protected void addAssessClsMenu() {
        // Anonymous subclass whose initializer block sets the icon and label when the item is
        // created.
        FirstMenuItem assessClsItem = new FirstMenuItem() {
            {
                mIconResId = R.drawable.ic_assess_cls;
                mLabel = getString(R.string.assess_class);
            }

            @Override
            public void onClick() {
                // A click clears the unread count under key 1001 before it opens the admin
                // assessment home. The same key supplies the badge count and the mMenuUnreadMap
                // entry.
                UnreadHelper.deleteUnread(1001);
                startActivity(new Intent(getActivity(), AssessHomeAdminActivity.class));

            }

            @Override
            public int getUnreadNum() {
                return UnreadHelper.getUnreadNum(1001);
            }
        };
        mMenuList.add(assessClsItem);
        mMenuUnreadMap.put(1001, assessClsItem);
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_homepage_tch;
    }

    /**
     * 显示新手引导
     *
     * @param event 新手引导信息
     */
    public void onEventMainThread(GuideEvent event) {
        // Each guide step targets one grid cell. The first step uses cell 0 with the live guide
        // layout, the next step cell 1 with the replay layout; other types are ignored.
        switch (event.getType()) {
            case showAdminClassRoomliveGuide:
                showAdminClassRoomliveGuide(mGv.getChildAt(0), R.layout.view_guide_classroomlive_admin);
                break;
            case classRoomLiveAdminNext:
                showAdminClassRoomliveGuide(mGv.getChildAt(1), R.layout.view_guide_clsreplay);
                break;
        }
    }

    /**
     * 行政首页班级直播新手引导
     */
    public void showAdminClassRoomliveGuide(final View targetView, int layoutResId) {
        // Returns when the grid is not set up. A null cell view makes initHightLight return null,
        // and showHeightLight then shows nothing.
        if (mGv == null) {
            return;
        }
        HighLight mHightLight = null;
        mHightLight = initHightLight(targetView, layoutResId, 0);
        showHeightLight(mHightLight);
    }

}
