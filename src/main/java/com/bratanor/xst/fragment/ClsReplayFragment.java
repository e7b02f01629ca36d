/*
 * Shows the class-replay recordings for one calendar day beneath a swipeable month calendar, and
 * lets the user play, edit or hide each recording. The day picked on the calendar or the month
 * paged to becomes currentDate, the state that every loader reads. loadRedDot fetches the days in
 * that month that have replays and marks them on the calendar. loadReplayList fetches that day's
 * replays, flattens them into mReplayList and refreshes the list adapter. Both loaders depend on
 * initViews having run, because they read currentDate, mTvHead and calendarAdapter, which it sets
 * up. Every network request is handed to the base fragment through addToSubscriptionList.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.CustomDayView;
import com.ldf.calendar.view.MonthPager;
import com.bratanor.util.DateUtil;
import com.bratanor.util.DensityUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.RecyclerViewUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.widget.ClsReplayHeadView;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.classreplay.ClsReplayMNNvrPlayerActivity;
import com.bratanor.xst.activity.classreplay.ClsReplayMNPlayerActivity;
import com.bratanor.xst.activity.microlesson.MicroLessonCuttingActivity;
import com.bratanor.xst.adapter.ClsReplayAdapter;
import com.bratanor.xst.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.bratanor.xst.adapter.YGRecyclerViewAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.ClsReplayMenuDlg;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.ClsReplayHelper;
import com.bratanor.xst.helper.GetParentMeetingListHelper;
import com.bratanor.xst.model.BaseRespVo;
import com.bratanor.xst.model.CheckDirectorVo;
import com.bratanor.xst.model.ClsReplayRespVo;
import com.bratanor.xst.model.ClsReplayTchDateVo;
import com.bratanor.xst.model.ClsReplayVo;
import com.bratanor.xst.model.MicroLessonCuttingVo;
import com.bratanor.xst.model.response.ClsReplayTchDateRespVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

public class ClsReplayFragment extends YGFrameBaseFragment implements View.OnClickListener {
    /**
     * Contract the host activity must fulfil; onAttach rejects any activity that does not
     * implement it, and onClick calls toAllDayReplay when the toolbar's right button is tapped.
     */
    public interface OnFragmentInteractionListener {
        void toAllDayReplay();

        void onBack();
    }

    /**
     * Host activity as listener; set in onAttach and nulled in onDetach, so it is only usable
     * while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Package-visible so the generated ClsReplayFragment$$ViewInjector in the same package can
     * assign it, along with monthPager and content.
     */
    RecyclerView mRvClsReplay;

    MonthPager monthPager;
    CoordinatorLayout content;
    private OnSelectDateListener onSelectDateListener;
    /**
     * Month pages taken from calendarAdapter on every page change; a pager position is mapped onto
     * this list by modulo its size.
     */
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    /**
     * Last selected pager position, written in onPageSelected; starts at the same current-day
     * index the pager is first set to.
     */
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    /**
     * Text view inside the list's header view; initHeadView sets it, and each loadReplayList
     * rewrites it with the selected day and weekday.
     */
    TextView mTvHead;

    private boolean initiated = false;
    /**
     * Backing list of the replay adapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same list instance.
     */
    protected List<ClsReplayVo> mReplayList = new ArrayList<>();
    protected YGRecyclerViewAdapter mReplayAdapter;
    protected CalendarViewAdapter calendarAdapter;// 日历数据适配器
    /**
     * Day the screen shows; its year and month drive loadRedDot, and its full date drives
     * loadReplayList.
     */
    protected CalendarDate currentDate;
    /**
     * Last successful replay-list response, kept here because fillReplayList reads it from this
     * field.
     */
    protected ClsReplayRespVo mRespVo;

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_cls_replay;
    }

    @Override
    public void initViews() {
        checkIsClsAdvisor();
        mRvClsReplay.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        initReplayAdapter();
        HeaderAndFooterRecyclerViewAdapter headerAdapter = new HeaderAndFooterRecyclerViewAdapter(mReplayAdapter);
        mRvClsReplay.setAdapter(headerAdapter);
        initHeadView();
        initCurrentDate();
        initCalendarView();
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        showLoading();
        loadRedDot();
        loadReplayList();
    }

    /**
     * Protected so subclasses can supply another adapter. The play callback picks a player: a
     * recording with live-info entries opens the NVR player, otherwise a non-empty URL opens the
     * plain player, and otherwise a toast is shown. Both players are started for a result with
     * request code 1.
     */
    protected void initReplayAdapter() {
        mReplayAdapter = new ClsReplayAdapter(getApplicationContext(), mReplayList, new ClsReplayAdapter.Callback() {
            @Override
            public void onReplay(ClsReplayVo vo) {
                if (!ListUtils.isEmpty(vo.mLiveInfoList)) {
                    ClsReplayMNNvrPlayerActivity.startForResult(getActivity(), vo, CurrUserData.getInstance().getSchId(), 1);
                } else if (!StringUtil.isEmpty(vo.getUrl())) {
                    ClsReplayMNPlayerActivity.startForResult(ClsReplayFragment.this, vo, CurrUserData.getInstance().getSchId(), 1);
                } else {
                    showYgToast("视频数据出错，无法播放", false);
                }
            }

            @Override
            public void onMore(ClsReplayVo vo) {
                showMoreDialog(vo);
            }
        });
    }

    private void initHeadView() {
        // Runs after initViews has already set the header/footer adapter on the list.
        ClsReplayHeadView clsReplayHeadView = new ClsReplayHeadView(mContext);
        mTvHead = (TextView) clsReplayHeadView.findViewById(R.id.tv_cls_replay_head);
        mTvHead.getPaint().setFakeBoldText(true);
        RecyclerViewUtils.setHeaderView(mRvClsReplay, clsReplayHeadView);
    }


    private void initCalendarView() {
        // Adds previous and next month buttons to the toolbar, placed left and right of the title
        // with a 20 dp gap, then builds the calendar adapter and the month pager.
        int marginPx = DensityUtil.dp2px(getContext(), 20);
        // The title's side margins are zeroed so the arrow buttons sit right beside the title
        // text.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mToolbar.getTitleView().getLayoutParams();
        params1.leftMargin = 0;
        params1.rightMargin = 0;

        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setId(R.id.btn_prev_month);
        imageButton.setImageResource(R.drawable.btn_pre_month);
        imageButton.setBackgroundResource(0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.actionbar_height));
        // Bottom-aligned to the title and given the action-bar height so it lines up with the
        // title; onClick matches the id set above.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tvToolBarTitle);
        params.addRule(RelativeLayout.LEFT_OF, R.id.tvToolBarTitle);
        params.rightMargin = marginPx;
        imageButton.setLayoutParams(params);
        imageButton.setOnClickListener(this);
        mToolbar.addView(imageButton);

        ImageButton imageButton1 = new ImageButton(getContext());
        imageButton1.setId(R.id.btn_next_month);
        imageButton1.setImageResource(R.drawable.btn_next_month);
        imageButton1.setBackgroundResource(0);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.actionbar_height));
        params2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tvToolBarTitle);
        params2.addRule(RelativeLayout.RIGHT_OF, R.id.tvToolBarTitle);
        params2.leftMargin = marginPx;
        imageButton1.setLayoutParams(params2);
        imageButton1.setOnClickListener(this);
        mToolbar.addView(imageButton1);
        mToolbar.setBackgroundResource(android.R.color.white);

        // Must run before the adapter below is built, because the adapter receives the current
        // onSelectDateListener reference at construction and would otherwise get null.
        initListener();
        // The calendar's height is fixed at 240 dp, converted to pixels.
        monthPager.setViewHeight(Utils.dpi2px(mContext, 240));
        CustomDayView customDayView = genCustomDayView();
        calendarAdapter = new CalendarViewAdapter(
                mContext,
                onSelectDateListener,
                CalendarAttr.WeekArrayType.Sunday,
                customDayView);
        // Whenever the calendar type changes, the replay list scrolls back to its first item.
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType dateType) {
                mRvClsReplay.scrollToPosition(0);
            }
        });
        initMonthPager();
    }

    /**
     * Protected hook that lets subclasses return a different day cell; the default inflates the
     * custom_day layout.
     */
    protected CustomDayView genCustomDayView() {
        return new CustomDayView(mContext, R.layout.custom_day);
    }

    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                refreshClickDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //偏移量 -1表示上一个月 ，1表示下一个月
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    /**
     * Tapping a day reloads only that day's list; red dots are not reloaded here.
     */
    private void refreshClickDate(CalendarDate date) {
        currentDate = date;
        loadReplayList();
        //设置日历上方的月份文字
        mToolbar.setTitle(currentDate.getMonth() + "月");
    }

    /**
     * Protected so subclasses can start on another date; the toolbar title is set from its month.
     */
    protected void initCurrentDate() {
        currentDate = new CalendarDate();
        mToolbar.setTitle(currentDate.getMonth() + "月");
    }

    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Fades pages by their distance from the centre: position 0 gives alpha 1,
                // position 0.75 gives sqrt(0.25) = 0.5, and ±1 gives 0.
                view.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                currentCalendars = calendarAdapter.getPagers();
                // The pager position is mapped onto the adapter's pages by modulo; with 3 pages,
                // position 500 maps to page 2.
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    // The new page's seed date becomes currentDate; only the red dots and the
                    // title are refreshed here, not the replay list.
                    currentDate = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    //清除标记并重新加载当月标记，设置日历上方的月份文字
                    Utils.cleanMarkData();
                    calendarAdapter.invalidateCurrentCalendar();
                    loadRedDot();
                    mToolbar.setTitle(currentDate.getMonth() + "月");
                }
            }
        });
    }

    protected void loadRedDot() {
        // The request month is the year followed by the month padded to two digits, so month 3
        // gives yyyy03.
        String requestDate = currentDate.getYear() + String.format("%02d", currentDate.getMonth());
        Subscription subscription = ClsReplayHelper.getReplayDateList(requestDate, null, new BaseHttpHelper.DataCallback<ClsReplayTchDateRespVo>() {
            @Override
            public void onSuccessMain(ClsReplayTchDateRespVo respVo) {
                // An empty month clears all marks and redraws the current page, so dots from the
                // previous month do not remain.
                if (!ListUtils.isEmpty(respVo.mList)) {
                    markCalendar(respVo.mList);
                } else {
                    Utils.cleanMarkData();
                    calendarAdapter.invalidateCurrentCalendar();
                }
            }

            @Override
            public void onFail(YGException e) {
                // Red-dot failures switch to the error layout; its retry button reloads the red
                // dots and the replay list.
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        });
        addToSubscriptionList(subscription);
    }

    protected void loadReplayList() {
        // java.util.Calendar is used only to get the weekday; its MONTH field is zero-based, hence
        // the -1.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.YEAR, currentDate.getYear());
        c.set(java.util.Calendar.MONTH, currentDate.getMonth() - 1);
        c.set(java.util.Calendar.DAY_OF_MONTH, currentDate.getDay());
        String monStr = String.format("%02d", currentDate.getMonth());
        String dayStr = String.format("%02d", currentDate.getDay());
        // DAY_OF_WEEK runs from 1 to 7, so subtracting 1 gives a zero-based index into
        // DateUtil.weekDays.
        mTvHead.setText(monStr + "月" + dayStr + "日    " + DateUtil.weekDays[c.get(java.util.Calendar.DAY_OF_WEEK) - 1]);

        //每次切换日期的时候，清除之前的数据，并刷新列表
        mReplayList.clear();
        if (mReplayAdapter != null) {
            mReplayAdapter.notifyWaiting();
        }
        // Request day in yyyyMMdd form; month 8, day 5 gives the year followed by 0805.
        String clazzTime = currentDate.getYear() + monStr + dayStr;
        Subscription subscription = ClsReplayHelper.getReplayList(clazzTime, null, new BaseHttpHelper.DataCallback<ClsReplayRespVo>() {
            @Override
            public void onSuccessMain(ClsReplayRespVo respVo) {
                mRespVo = respVo;
                fillReplayList();
                showContent();
            }

            @Override
            public void onFail(YGException e) {
                // On failure the list is shown empty rather than keeping the old day's items.
                if (mReplayAdapter != null) {
                    mReplayList.clear();
                    mReplayAdapter.notifyDataListChanged();
                }
            }
        });
        addToSubscriptionList(subscription);
    }

    /**
     * Builds a date-to-mark map with the value "0" for each replay day and hands it to the adapter
     * once, on the last element. Leading zeros in both month and day are stripped so the keys use
     * unpadded parts; for example, yyyy-08-05 becomes yyyy-8-5.
     */
    protected void markCalendar(List<ClsReplayTchDateVo> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }

        HashMap<String, String> markData = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            //日期yyyy-08-10转yyyy-8-10
            String date = list.get(i).mDate.replace("-0", "-");
            markData.put(date, "0");
            if (i == list.size() - 1) {
                calendarAdapter.setMarkData(markData);
            }
        }
    }

    protected void fillReplayList() {
        // The response holds a three-level nested list, and all levels are flattened in order into
        // mReplayList. A null outer list leaves the list empty, while the inner lists must be
        // non-null.
        List<List<List<ClsReplayVo>>> tempAllList = mRespVo.getList();
        mReplayList.clear();
        if (tempAllList != null) {
            for (int i = 0; i < tempAllList.size(); i++) {
                for (int j = 0; j < tempAllList.get(i).size(); j++) {
                    for (int k = 0; k < tempAllList.get(i).get(j).size(); k++) {
                        mReplayList.add(tempAllList.get(i).get(j).get(k));
                    }
                }
            }
        }
        mReplayAdapter.notifyDataListChanged();
    }

    /**
     * Opens the menu for one recording. Editing needs an uploaded video URL; the cutting screen
     * then gets the recording's URL, ids, class name and time range.
     */
    private void showMoreDialog(final ClsReplayVo vo) {
        new ClsReplayMenuDlg(getActivity(), vo, new ClsReplayMenuDlg.Callback() {
            @Override
            public void toEdit() {
                if (StringUtil.isEmpty(vo.getUrl())) {
                    showYgToast("视频还未上传，请稍后编辑", false);
                    return;
                }
                MicroLessonCuttingVo lessonVo = new MicroLessonCuttingVo(0, 1, 3);
                lessonVo.setSourceUrl(vo.getUrl());
                lessonVo.setClsRecId(vo.getId());
                lessonVo.setClsId(vo.getClsId());
                lessonVo.setClsName(vo.getClassName());
                lessonVo.setStartTime(vo.getStartTime());
                lessonVo.setEndTime(vo.getEndTime());
                MicroLessonCuttingActivity.start(getActivity(), lessonVo);
            }

            @Override
            public void toChangeHide() {
                changeHide(vo);
            }
        }).show();
    }

    /**
     * Sends the hide-toggle request, then shows a wait dialog whose cancel unsubscribes that
     * request. The server's status decides the new state: 1 marks the recording hidden, and any
     * other value marks it visible.
     */
    private void changeHide(final ClsReplayVo vo) {
        final Subscription subscription = ClsReplayHelper.changeHidden(vo.getId(), new BaseHttpHelper.DataCallback<BaseRespVo>() {
            @Override
            public void onSuccessMain(BaseRespVo respVo) {
                // Dismisses the wait dialog that was shown when the request started, then redraws
                // the list with the new state.
                getYGDialog().dismiss();
                vo.setHidden(respVo.getStatus() == 1);
                mReplayAdapter.notifyDataListChanged();
            }

            @Override
            public void onFail(YGException e) {
                getYGDialog().setFail(e.getMessage()).show();
            }
        });
        addToSubscriptionList(subscription);
        // The subscription is final so this cancel listener can reach it and abort the request.
        getYGDialog().setWait(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                subscription.unsubscribe();
            }
        }).show();
    }

    protected void checkIsClsAdvisor() {
        // The right toolbar button for the all-day replay is added only when the user is a class
        // director.
        Subscription subscription = GetParentMeetingListHelper.checkIsClazzDirector(new BaseHttpHelper.DataCallback<CheckDirectorVo>() {
            @Override
            public void onSuccessMain(CheckDirectorVo respVo) {
                if (respVo.getIsClazzDirector()) {
                    mToolbar.setRightBtn(-1, "全天实录", ClsReplayFragment.this);
                }
            }
        });
        addToSubscriptionList(subscription);
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getRightBtn()) {
            // mListener is non-null here because clicks arrive only while the fragment is
            // attached.
            mListener.toAllDayReplay();
        } else if (v.getId() == R.id.btn_prev_week || v.getId() == R.id.btn_prev_month) {
            int position = monthPager.getCurrentPosition() - 1;
            monthPager.setCurrentItem(position);
        } else if (v.getId() == R.id.btn_next_week || v.getId() == R.id.btn_next_month) {
            int position = monthPager.getCurrentPosition() + 1;
            monthPager.setCurrentItem(position);
        } else if (v.getId() == R.id.btn_yg_err) {
            showLoading();
            loadRedDot();
            loadReplayList();
        }
    }
}
