/*
 * Parent-side class replay screen: it loads the user's children, picks the one whose id matches
 * the stored current child id (or the first one), then loads that child's marked dates for the
 * shown month and the replay list for the selected day. Picking another child in the switch layout
 * stores the new choice and reloads both. mCurrChild is shared by loadRedDot, loadReplayList and
 * the play callback, so they depend on loadChild having succeeded first. Both the calendar
 * rendering and the list loading keep to a window of today and the 14 days before it, measured
 * from mToday.
 */
package com.bratanor.xst.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.view.CustomDayView;
import com.bratanor.util.DateUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.classreplay.ClsReplayMNPlayerActivity;
import com.bratanor.xst.adapter.ClsReplayParAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.ClsReplayHelper;
import com.bratanor.xst.helper.MyChildHelper;
import com.bratanor.xst.model.ChildInfoVo;
import com.bratanor.xst.model.ClsReplayRespVo;
import com.bratanor.xst.model.ClsReplayVo;
import com.bratanor.xst.model.response.ClsReplayTchDateRespVo;
import com.bratanor.ygbase.view.ProgressLayout;
import com.bratanor.ygbase.view.SwitchClsAdapter;
import com.bratanor.ygbase.view.SwitchClsLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 课堂回放 家长 的
 */
public class ClsReplayParFragment extends ClsReplayFragment implements View.OnClickListener {

    private List<ChildInfoVo> mChildList;
    private ChildInfoVo mCurrChild;
    /**
     * Captured once when the fragment is created; every window check measures from this moment,
     * including its time of day.
     */
    private Date mToday = new Date();

    @Override
    protected void initReplayAdapter() {
        // Checks run in order: a hidden replay only shows a toast, then any description other than
        // the upload-success text is shown as the toast, and only then is the player started if
        // the URL is non-empty, with the current child's school id and request code 1.
        mReplayAdapter = new ClsReplayParAdapter(getApplicationContext(), mReplayList, new ClsReplayParAdapter.Callback() {
            @Override
            public void onReplay(ClsReplayVo data) {
                if (data.isHidden()) {
                    showYgToast("该节课老师未公开", false);
                } else {
                    if (!StringUtil.isEmpty(data.mDescription) && !"上传成功".equals(data.mDescription)) {
                        showYgToast(data.mDescription, false);
                    } else {
                        if (!StringUtil.isEmpty(data.getUrl())) {
                            ClsReplayMNPlayerActivity.startForResult(ClsReplayParFragment.this, data, mCurrChild.mSchId, 1);
                        } else {
                            showYgToast("视频数据出错，无法播放", false);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected CustomDayView genCustomDayView() {
        return new CustomParDayView(mContext, R.layout.custom_day);
    }

    private class CustomParDayView extends CustomDayView {

        public CustomParDayView(Context context, int layoutResource) {
            super(context, layoutResource);
        }

        @Override
        protected void renderSelect() {
            // The deprecated Date constructor takes the year minus 1900 and a 0-based month, while
            // the calendar day's month is 1-based, so this yields local midnight of that day.
            Date date = new Date(day.getDate().year - 1900, day.getDate().month - 1, day.getDate().day);
            long fiveDay = mToday.getTime() - date.getTime();
            // Allowed differences are 0 up to just under 15 days: today gives only the time since
            // midnight, 14 days back gives 14 days plus that time and stays in, 15 days back is
            // excluded, and any future day is negative, so those days render greyed out with no
            // selection background.
            if (fiveDay < 0 || fiveDay >= 15L * 24 * 60 * 60 * 1000) {
                selectedBackground.setVisibility(View.INVISIBLE);
                dateTv.setTextColor(Color.parseColor("#ffcccccc"));
            } else {
                super.renderSelect();
            }
        }

        @Override
        public IDayRenderer copy() {
            return new CustomParDayView(context, layoutResource);
        }
    }

    @Override
    protected void checkIsClsAdvisor() {
    }

    @Override
    protected void lazyLoad() {
        // Everything else loads from the child callback, so the loading state stays up until the
        // child list answers.
        showLoading();
        loadChild();
    }

    private void loadChild() {
        addToSubscriptionList(MyChildHelper.getAllChild(new BaseHttpHelper.DataListCallback<ChildInfoVo>() {
            @Override
            public void onSuccessMain(List<ChildInfoVo> data) {
                mChildList = data;
                if (!ListUtils.isEmpty(mChildList)) {
                    showContent();
                    // Falls back to the first child when no child matches the stored current child
                    // id.
                    int sel = 0;
                    for (int i = 0; i < mChildList.size(); i++) {
                        if (mChildList.get(i).mChildId.equals(CurrUserData.getInstance().getCurrChildId())) {
                            sel = i;
                            break;
                        }
                    }
                    mCurrChild = mChildList.get(sel);
                    initSwitchCls(sel);
                    loadRedDot();
                    loadReplayList();
                } else {
                    // With no children the error page is shown and neither the marks nor the
                    // replay list are requested.
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_child_data));
                }
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
                // The retry listener is registered only here; onClick maps the error button back
                // to loadChild.
                setErrorOnClickListener(ClsReplayParFragment.this);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // The error page's button restarts the whole chain from the child list; other ids go to
        // the superclass handler.
        if (v.getId() == R.id.btn_yg_err) {
            showLoading();
            loadChild();
        } else {
            super.onClick(v);
        }
    }

    SwitchClsLayout mSwitchCls;

    private void initSwitchCls(int sel) {
        // With a single child the switch layout's visibility is left as the layout set it.
        if (mChildList.size() > 1) {
            mSwitchCls.setVisibility(View.VISIBLE);
            mSwitchCls.setAdapter(new SwitchClsAdapter<ChildInfoVo>(mSwitchCls, mChildList, sel) {
                @Override
                protected String getText(int position) {
                    return mChildList.get(position).mChildName;
                }

                @Override
                protected void onClick(int position) {
                    mCurrChild = mChildList.get(position);
                    // Storing the id and school id means a later loadChild selects this same child
                    // again.
                    CurrUserData.getInstance().setCurrChildId(mCurrChild.mChildId);
                    CurrUserData.getInstance().setCurrChildSchId(mCurrChild.mSchId);
                    loadRedDot();
                    loadReplayList();
                }
            });
        }
    }

    private void showSelChild() {
        mSwitchCls.expand();
    }

    @Override
    protected void loadRedDot() {
        // The month is zero-padded, so year Y and month 3 give Y followed by "03".
        String yearMonth = currentDate.getYear() + String.format("%02d", currentDate.getMonth());
        addToSubscriptionList(ClsReplayHelper.getReplayDateList(yearMonth, mCurrChild.mChildId, new BaseHttpHelper.DataCallback<ClsReplayTchDateRespVo>() {
            @Override
            public void onSuccessMain(ClsReplayTchDateRespVo data) {
                if (!ListUtils.isEmpty(data.mList)) {
                    markCalendar(data.mList);
                } else {
                    // With no dates returned, stored marks are cleared and the calendar redrawn so
                    // marks from an earlier load do not stay visible.
                    Utils.cleanMarkData();
                    calendarAdapter.invalidateCurrentCalendar();
                }
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    //获取列表数据
    @Override
    protected void loadReplayList() {
        // Cleared to midnight of the selected day, as renderSelect measures it, so today stays in
        // the window; MONTH is 0-based.
        Calendar select = Calendar.getInstance();
        select.clear();

        select.set(Calendar.YEAR, currentDate.getYear());
        select.set(Calendar.MONTH, currentDate.getMonth() - 1);
        select.set(Calendar.DAY_OF_MONTH, currentDate.getDay());

        String month = String.format("%02d", currentDate.getMonth());
        String day = String.format("%02d", currentDate.getDay());

        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index from 0 to 6 into
        // weekDays.
        mTvHead.setText(month + "月" + day + "日" + "    " + DateUtil.weekDays[select.get(Calendar.DAY_OF_WEEK) - 1]);

        // Cleared before the window check so a day outside the window shows an empty list rather
        // than the previous day's entries.
        mReplayList.clear();
        long fiveDay = mToday.getTime() - select.getTime().getTime();
        // Same window as renderSelect: for a day 20 days back the difference is at least 15 days,
        // so the list is refreshed empty and no request is sent.
        if (fiveDay < 0 || fiveDay >= 15L * 24 * 60 * 60 * 1000) {
            mReplayAdapter.notifyDataListChanged();
            return;
        }
        if (mReplayAdapter != null) {
            mReplayAdapter.notifyWaiting();
        }

        // Builds the day as year plus zero-padded month and day, so year Y, month 3, day 7 gives Y
        // followed by "0307".
        String selDate = currentDate.getYear() + String.format("%02d", currentDate.getMonth()) + String.format("%02d", currentDate.getDay());

        addToSubscriptionList(ClsReplayHelper.getReplayList(selDate, mCurrChild.mChildId, new BaseHttpHelper.DataCallback<ClsReplayRespVo>() {
            @Override
            public void onSuccessMain(ClsReplayRespVo result) {
                // The response is kept in mRespVo and fillReplayList turns it into the list
                // entries.
                mRespVo = result;
                fillReplayList();
                showContent();
            }

            @Override
            public void onFail(YGException e) {
                // A failed load leaves an empty list instead of a stale one.
                if (mReplayAdapter != null) {
                    mReplayList.clear();
                    mReplayAdapter.notifyDataListChanged();
                }
            }
        }));
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_cls_replay_par;
    }
}
