/*
 * Runs a paged ranking list with a date, grade/subject, sort and teacher filter, and leaves the
 * actual ranking request to subclasses. initViews sets the header (last-year range, sort labels
 * from getSorts), sets up the pull-to-refresh list and starts a loader for grade and subject
 * options. When those options arrive, the selected ids are joined into comma strings and the first
 * ranking page is requested. The protected fields hold the current query. Each filter, sort, date,
 * teacher or pull-down change sets mPageIndex to 1 before calling loadRankingData, and a pull-up
 * raises it by one. Subclasses hand each page back through setRankingData.
 */
package com.bratanor.xst.activity.publics;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.GsonUtil;
import com.bratanor.widget.dialog.BottomMenuDialog;
import com.bratanor.widget.pickerwheel.picker.LoopDateTimeRangePickerDlg;
import com.bratanor.widget.tkrefreshlayout.OnRefreshListener;
import com.bratanor.widget.tkrefreshlayout.TwinklingRefreshLayout;
import com.bratanor.widget.tkrefreshlayout.view.PullToRefreshListView;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.BaseFilterAdapter;
import com.bratanor.xst.adapter.BaseRankingAdapter;
import com.bratanor.xst.adapter.RankingFilterAdapter;
import com.bratanor.xst.data.RequestCode;
import com.bratanor.xst.dialog.RankingFilterDialog;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.xst.helper.loader.GetMicroLessonRankingListLoader;
import com.bratanor.xst.helper.loader.LoaderId;
import com.bratanor.xst.model.GradeVo;
import com.bratanor.xst.model.RankingFilterRespVo;
import com.bratanor.xst.model.RankingVo;
import com.bratanor.xst.model.SearchTeacherVo;
import com.bratanor.ygbase.YGFrameBaseActivity;
import com.bratanor.ygbase.view.ProgressLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class BaseRankingActivity extends YGFrameBaseActivity implements LoaderManager.LoaderCallbacks<String>, View.OnClickListener {
    //控件，由 BaseRankingActivity$$ViewInjector 注入
    protected TextView mTvMsg;
    /**
     * Shows the chosen teacher's name; its header row mRlSearchRoot stays hidden until a teacher
     * comes back from the search screen.
     */
    TextView mTvSearchName;
    ImageView mIvSearchClose;
    RelativeLayout mRlSearchRoot;
    protected PullToRefreshListView mRefreshLv;
    TextView mTvRankingDate;
    TextView mTvRankingFilter;
    TextView mTvRankingSort;

    //list
    protected ArrayList<RankingVo> mData = new ArrayList<>();
    protected BaseRankingAdapter mRankingAdapter;
    //dialog
    protected LoopDateTimeRangePickerDlg mDateDlg;
    protected RankingFilterDialog mFilterDlg;
    protected BottomMenuDialog mSortDlg;
    //筛选
    protected RankingFilterRespVo mFilterResp;
    protected RankingFilterAdapter mFilterAdapter;
    //排序
    protected String[] mSorts;//可以自定义排序
    //网络
    protected String mGradeId;//年级id 逗号分隔
    protected String mSubId;//科目id 逗号分隔
    protected String mTchId = null;//教师id
    //其他
    protected String mStartDate;
    protected String mEndDate;
    /**
     * Page 1 makes setRankingData replace the list; higher pages make it append.
     */
    protected int mPageIndex;
    protected SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    protected SimpleDateFormat mDisplayDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Index into mSorts of the chosen sort; 0 matches the label initHeadView shows first.
     */
    protected int mSortSelected = 0;

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_base_ranking;
    }

    @Override
    protected void initViews() {
        // The header must come first because it fills mSorts and the default dates. The first
        // ranking request waits until the filter loader finishes, not this method.
        initHeadView();
        initListView();

        loadFilterDate();
    }

    @Override
    public void initEvent() {
        // Routes the error view's button into onClick, where the btn_yg_err id retries the filter
        // load.
        setErrorOnClickListener(this);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //子类实现
    ////////////////////////////////////////////////////////////////////////////////////////////////

    protected abstract String[] getSorts();

    /**
     * Called whenever the query changes, after mPageIndex has been set.
     */
    protected abstract void loadRankingData();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //排行数据
    ////////////////////////////////////////////////////////////////////////////////////////////////

    // 刷新数据
    protected void setRankingData(List<RankingVo> data) {
        if (mPageIndex == 1) {
            mData.clear();
            if (data != null) mData.addAll(data);
            mRankingAdapter.notifyDataListChanged();

            mRefreshLv.onPullDownRefreshComplete();
            mRefreshLv.setHasMoreData(data != null && data.size() >= 10);
        } else {
            if (data != null) mData.addAll(data);
            mRankingAdapter.notifyDataListChanged();

            mRefreshLv.onPullUpRefreshComplete();
            mRefreshLv.setHasMoreData(data != null && data.size() >= 10);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //头部，默认时间段为最近一年

    private void initHeadView() {
        mIvSearchClose.setOnClickListener(this);
        mRlSearchRoot.setVisibility(View.GONE);
        Calendar cal = Calendar.getInstance();
        mEndDate = mDateFormat.format(cal.getTime());
        String end = mDisplayDateFormat.format(cal.getTime());
        // The end date must be formatted before cal moves back a year, since both ends come from
        // the same Calendar.
        cal.add(Calendar.YEAR, -1);
        mStartDate = mDateFormat.format(cal.getTime());
        String start = mDisplayDateFormat.format(cal.getTime());
        mTvRankingDate.setText(start + "-" + end);
        ((ViewGroup) mTvRankingDate.getParent()).setOnClickListener(this);
        ((ViewGroup) mTvRankingFilter.getParent()).setOnClickListener(this);
        mSorts = getSorts();
        // Throws if getSorts returned an empty array.
        mTvRankingSort.setText(mSorts[0]);
        ((ViewGroup) mTvRankingSort.getParent()).setOnClickListener(this);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //initListView

    protected void initListView() {
        mRefreshLv.setScrollLoadEnabled(true);
        final ListView listView = mRefreshLv.getRefreshableView();
        UIHelper.makeListViewPure(listView);
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.line_common_height));//分割线高度
        mRankingAdapter = new BaseRankingAdapter(this, mData);
        listView.setAdapter(mRankingAdapter);
        mRefreshLv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                // Turns load-more back on, because an earlier short page may have switched it off.
                mRefreshLv.setHasMoreData(true);
                mPageIndex = 1;
                loadRankingData();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                // The page number goes up before the request, so setRankingData sees a page above
                // 1 and appends.
                mPageIndex++;
                loadRankingData();
            }
        });
    }

    /**
     * 加载年级以及科目筛选数据
     */
    private void loadFilterDate() {
        // initLoader reuses a loader that already exists for this id. onLoadFinished destroys it,
        // so a retry from the error button starts a fresh load.
        showLoading();
        getSupportLoaderManager().initLoader(LoaderId.LOADER_RANKING_FILTER, null, this);//年级科目
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //点击事件

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getRightBtn()) {
            SearchTeacherActivity.startForResult(this);
        } else if (v == mIvSearchClose) {
            // A null teacher id clears the teacher filter before page 1 is reloaded.
            mTchId = null;
            mTvSearchName.setText(null);
            mRlSearchRoot.setVisibility(View.GONE);
            mPageIndex = 1;
            loadRankingData();
        } else if (v == mTvRankingDate.getParent()) {
            showSelectDate();
        } else if (v == mTvRankingFilter.getParent()) {
            showSelectFilter();
        } else if (v == mTvRankingSort.getParent()) {
            showSelectSort();
        } else if (v.getId() == R.id.btn_yg_err) {
            loadFilterDate();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //筛选

    /**
     * 日期选择
     */
    private void showSelectDate() {
        // Built on first use and reused later, so the picker keeps its last position between
        // openings.
        if (mDateDlg == null) {
            LoopDateTimeRangePickerDlg.Builder dateBuilder = new LoopDateTimeRangePickerDlg.Builder(this);
            dateBuilder.setTitle("选择时间段")
                    .setOnDateSelectedListener(new LoopDateTimeRangePickerDlg.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(long start, long end) {
                            // A reversed range keeps the dialog open and only shows a toast. A
                            // valid one updates both the query dates and the label, reloads page 1
                            // and then dismisses.
                            if (start <= end) {
                                mTvRankingDate.setSelected(true);
                                mStartDate = mDateFormat.format(new Date(start));
                                mEndDate = mDateFormat.format(new Date(end));
                                String date = mDisplayDateFormat.format(new Date(start)) + "-" + mDisplayDateFormat.format(new Date(end));
                                mTvRankingDate.setText(date);
                                mPageIndex = 1;
                                loadRankingData();
                                mDateDlg.dismiss();
                            } else {
                                showYgToast("起始日期不能晚于结束日期", false);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onDateSelected(String start, String end) {

                        }

                        @Override
                        public void onDateSelected(int[] start, int[] end) {

                        }
                    });
            dateBuilder.setOnlyShowDate();
            // The picker only offers years 2000 through 2050.
            dateBuilder.setMinYear(2000);
            dateBuilder.setMaxYear(2050);
            mDateDlg = dateBuilder.create();
        }
        mDateDlg.show();
    }

    private void showSelectFilter() {
        // The dialog is built once around mFilterAdapter, which setRankingFilter creates when the
        // filter loader finishes.
        if (mFilterDlg == null) {
            mFilterDlg = new RankingFilterDialog(BaseRankingActivity.this, mFilterAdapter);

            mFilterDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog is passed to the adapter's cancel, so confirmed
                    // choices reach the query only through onDone.
                    mFilterAdapter.cancel();
                }
            });
        }

        mFilterDlg.show();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //排序

    private void showSelectSort() {
        if (mSortDlg == null) {
            // Built once from mSorts; the item position picked becomes mSortSelected and the
            // header label.
            mSortDlg = new BottomMenuDialog(this, mSorts,
                    "切换排序规则", null, new BottomMenuDialog.Listener() {
                @Override
                public void onItemClick(int position) {
                    mSortSelected = position;
                    mTvRankingSort.setText(mSorts[position]);
                    mTvRankingSort.setSelected(true);
                    mPageIndex = 1;
                    loadRankingData();
                }

                @Override
                public void onCancel() {

                }
            });

        }
        mSortDlg.show();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //教师搜索

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful SEARCH_TCH result is handled here. It reads a SearchTeacherVo under
        // "name_key", filters by that teacher, shows the name row and reloads page 1. Other
        // results go to the superclass.
        if (requestCode == RequestCode.SEARCH_TCH && resultCode == RESULT_OK) {
            SearchTeacherVo vo = (SearchTeacherVo) data.getParcelableExtra("name_key");
            mTchId = vo.getTchId();
            mTvSearchName.setText(vo.getTchName());
            mRlSearchRoot.setVisibility(View.VISIBLE);
            mPageIndex = 1;
            loadRankingData();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //年级科目筛选

    private void setRankingFilter(RankingFilterRespVo resp) {
        // Null lists become empty ones, so joinIds and the onDone loops can iterate without
        // checks.
        if (resp.mGradeList == null) resp.mGradeList = new ArrayList<>();
        if (resp.mSubjectList == null) resp.mSubjectList = new ArrayList<>();
        mFilterResp = resp;
        // Builds the first mGradeId and mSubId from the mSelect flags in the response.
        joinIds();
        mFilterAdapter = new RankingFilterAdapter(mFilterResp, new BaseFilterAdapter.Callback() {
            @Override
            public void onChange(int from, int position, boolean select, boolean needUpdate) {

            }

            @Override
            public void onDone(Map<Integer, List<Integer>> filters) {
                mFilterDlg.dismiss();
                mTvRankingFilter.setSelected(true);
                for (Map.Entry<Integer, List<Integer>> entry : filters.entrySet()) {
                    Integer i = entry.getKey();
                    if (i == 0) {
                        List<Integer> position = entry.getValue();
                        for (int j = 0; j < mFilterResp.mGradeList.size(); j++) {
                            mFilterResp.mGradeList.get(j).mSelect = position != null && position.contains(j) ? 1 : 0;
                        }
                    } else if (i == 1) {
                        List<Integer> position = entry.getValue();
                        for (int j = 0; j < mFilterResp.mSubjectList.size(); j++) {
                            mFilterResp.mSubjectList.get(j).mSelect = position != null && position.contains(j) ? 1 : 0;
                        }
                    }
                }
                // The ids are joined again from the new flags before page 1 is reloaded.
                joinIds();
                mPageIndex = 1;
                loadRankingData();
            }
        });
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //拼接选中的年级id和科目id

    private void joinIds() {
        StringBuilder gradeId = new StringBuilder("");
        for (GradeVo g : mFilterResp.mGradeList) {
            if (g.mSelect == 1) {
                gradeId.append(g.getId()).append(",");
            }
        }
        if (gradeId.length() > 1) {
            gradeId.deleteCharAt(gradeId.length() - 1);
        }
        mGradeId = gradeId.toString();

        StringBuilder SubId = new StringBuilder("");
        for (RankingFilterRespVo.SubjectVo s : mFilterResp.mSubjectList) {
            if (s.mSelect == 1) {
                SubId.append(s.mId).append(",");
            }
        }
        if (SubId.length() > 1) {
            SubId.deleteCharAt(SubId.length() - 1);
        }
        mSubId = SubId.toString();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //loaderManager

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // Only LOADER_RANKING_FILTER gets a loader; any other id returns null.
        Loader<String> loader = null;
        switch (id) {
            case LoaderId.LOADER_RANKING_FILTER:
                loader = new GetMicroLessonRankingListLoader(this, id, args);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        int id = loader.getId();
        // Destroying the loader at once keeps a later initLoader call for this id from reusing it.
        getSupportLoaderManager().destroyLoader(loader.getId());
        switch (id) {
            case LoaderId.LOADER_RANKING_FILTER:
                // When responseFilter returns true, the method stops with no further handling.
                if (responseFilter(data)) return;
                RankingFilterRespVo resp = new GsonUtil<RankingFilterRespVo>(){}.deal(data);
                if (resp != null) {
                    // Page 1 and setRankingFilter come before loadRankingData, so the first
                    // request already carries the joined grade and subject ids. A null parse shows
                    // the no-data error instead.
                    mPageIndex = 1;
                    setRankingFilter(resp);
                    loadRankingData();
                } else {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

}
