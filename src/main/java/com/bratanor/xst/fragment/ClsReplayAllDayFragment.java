/*
 * Base screen for paged all-day replay lists of one class, leaving to subclasses how classes are
 * loaded, which class is current and how the user switches class. Loading starts in lazyLoad,
 * which asks the subclass for its class list. The subclass then calls loadReplayList, which
 * fetches the page in mPageIndex for getCurrClsId. Page 1 replaces the shown lessons and later
 * pages append to them. Tapping a lesson opens the player with the device list from the last
 * response.
 */
package com.bratanor.xst.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratanor.util.ListUtils;
import com.bratanor.util.ModuleNameManager;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshListView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.classreplay.ClsReplayNvrPlayerActivity;
import com.bratanor.xst.adapter.ClsReplayAllDayAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.ClsReplayHelper;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.model.ClsReplayAllDayRespVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级回顾―全天实录
 */
public abstract class ClsReplayAllDayFragment extends YGFrameBaseFragment implements View.OnClickListener {
    /**
     * Package-private so the view injector in this package can assign them directly.
     */
    TextView mTvClsName;
    TextView mTvChgCls;
    PullToRefreshListView mLvRefresh;

    /**
     * Protected so subclasses can reset it to 1 when the class changes; loadReplayList uses it
     * both as the request page and to choose between replacing and appending.
     */
    protected int mPageIndex = 1;
    /**
     * Handed to the adapter and edited in place, with each edit followed by notifyDataListChanged.
     */
    private List<ClsReplayAllDayRespVo.LessonVo> mReplayList = new ArrayList<>();
    /**
     * Latest response, overwritten on every successful page; onReplay reads its device list.
     */
    private ClsReplayAllDayRespVo mRespVo;
    protected ClsReplayAllDayAdapter mReplayAdapter;

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_cls_replay_all_day;
    }

    @Override
    public void initViews() {
        showLoading();

        // Subclasses call this first and may then replace the back button and title.
        mToolbar.setLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mToolbar.setTitle(ModuleNameManager.getModuleTitle(ModuleNameManager.CLASSROOM_PLAYBACK));

        mTvChgCls.setOnClickListener(this); // 班级切换
        mLvRefresh.setScrollLoadEnabled(true);
        mLvRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                mPageIndex = 1;
                loadReplayList();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                mPageIndex++;
                loadReplayList();
            }
        });

        ListView lv = mLvRefresh.getRefreshableView();
        mReplayAdapter = new ClsReplayAllDayAdapter(getApplicationContext(), mReplayList, new ClsReplayAllDayAdapter.Callback() {
            @Override
            public void onReplay(ClsReplayAllDayRespVo.LessonVo vo) {
                // With no devices in the latest response, the player is not opened.
                if (ListUtils.isEmpty(mRespVo.getNvrList())) {
                    showYgToast("找不到播放设备", false);
                } else {
                    ClsReplayNvrPlayerActivity.startForResult(getActivity(), getCurrClsId(), vo.getStart(), vo.getEnd(), (ArrayList) mRespVo.getNvrList(), 1);
                }
            }
        });
        mReplayAdapter.notifyWaiting();
        UIHelper.makeListViewPure(lv);
        lv.setDividerHeight(0);
        lv.setAdapter(mReplayAdapter);
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this); // 绑定重试按钮
    }

    @Override
    protected void lazyLoad() {
        initClsList();
    }

    protected abstract void initClsList();

    protected void loadReplayList() {
        addToSubscriptionList(ClsReplayHelper.getReplayListAdmin(getCurrClsId(), mPageIndex, new BaseHttpHelper.DataCallback<ClsReplayAllDayRespVo>() {
            @Override
            public void onSuccessMain(ClsReplayAllDayRespVo respVo) {
                mRespVo = respVo;
                // Pages after the first are appended; page 1 clears the list first so a refresh or
                // class change does not mix lessons.
                if (mPageIndex > 1) {
                    if (!ListUtils.isEmpty(respVo.getLessonList())) {
                        mReplayList.addAll(respVo.getLessonList());
                    }
                    mReplayAdapter.notifyDataListChanged();
                    mLvRefresh.onPullUpRefreshComplete();
                    // A page of 10 or more lessons means more data: 10 keeps pull-up loading
                    // enabled, 7 ends it, and a null lesson list counts as none.
                    mLvRefresh.setHasMoreData(respVo.getLessonList() != null && respVo.getLessonList().size() >= 10);
                } else {
                    mReplayList.clear();
                    if (!ListUtils.isEmpty(respVo.getLessonList())) {
                        mReplayList.addAll(respVo.getLessonList());
                    }
                    mReplayAdapter.notifyDataListChanged();
                    mLvRefresh.onPullDownRefreshComplete();
                    mLvRefresh.setHasMoreData(respVo.getLessonList() != null && respVo.getLessonList().size() >= 10);
                }
            }

            @Override
            public void onFail(YGException e) {
                if (mPageIndex > 1) {
                    // Stepping back undoes the increment from pull-up, so the next pull-up asks
                    // for the same page again: a failure on page 3 leaves 2, and the retry
                    // requests 3.
                    mPageIndex--;
                    mLvRefresh.onPullUpRefreshComplete();
                    showYgToast(e.getMessage(), false);
                } else {
                    mLvRefresh.onPullDownRefreshComplete();
                    // A failed first page shows the error inside the list instead of a toast.
                    mReplayAdapter.notifyError(e.getMessage());
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (v == mTvChgCls) {
            showSelCls();
        } else if (v.getId() == R.id.btn_yg_err) { // 重新加载
            // Retry starts over from the class list, not just the replay page.
            lazyLoad();
        }
    }

    protected abstract String getCurrClsId();

    /**
     * 切换班级
     */
    protected abstract void showSelCls();
}
