/*
 * Loads and lists the weekly open times of one class's live stream in a bottom dialog. show(clsId)
 * opens the dialog and starts loadServerData only when the id differs from the last one. That load
 * folds weekdays with identical time slots into one row, appends the custom entries and refreshes
 * the adapter. On failure it shows the error and forgets the id. mDataList is shared with the
 * adapter by reference, so rebuilding it changes what the list displays.
 */
package com.bratanor.xst.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.ListUtils;
import com.bratanor.widget.dialog.BottomUpDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.ClsLiveOpenTimeAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.model.ClsLiveAllOpenTimeVo;
import com.bratanor.xst.model.ClsLiveOpenTimeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级直播 开放时间
 */
public class ClsLiveOpenTimeDlg extends BottomUpDialog implements View.OnClickListener {

    private List<ClsLiveOpenTimeVo> mDataList = new ArrayList<>();

    private ClsLiveOpenTimeAdapter mAdapter;

    /**
     * Id whose times are loaded or loading; null before the first load and after a failed one.
     */
    private String mClsId;

    @InjectView(R.id.rv_open_time)
    RecyclerView mRvOpenTime;
    @InjectView(R.id.tv_cancel)
    TextView mTvCancel;

    public ClsLiveOpenTimeDlg(Activity activity) {
        super(activity);
    }

    @Override
    protected View initInflateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_cls_live_open_time, null);
        ButterKnife.inject(this, view);

        mRvOpenTime.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ClsLiveOpenTimeAdapter(mDataList);
        // Starts in the waiting state because data arrives only after show(clsId) triggers a load.
        mAdapter.notifyWaiting();
        mRvOpenTime.setAdapter(mAdapter);

        mTvCancel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mTvCancel) {
            dismiss();
        }
    }

    /**
     * Showing again with the same class id skips the reload unless the last load failed. TextUtils.equals treats two nulls as
     * equal, so a first show(null) loads nothing.
     */
    public void show(String clsId) {
        super.show();

        if (TextUtils.equals(mClsId, clsId)) {
            return;
        }

        this.mClsId = clsId;

        loadServerData();
    }

    private void loadServerData() {
        // Captures this request's id so a late failure clears mClsId only if no other class was
        // requested in the meantime.
        final String loadingClsId = mClsId;
        LiveHelper.getAllOpenTime(mClsId, new BaseHttpHelper.DataCallback<ClsLiveAllOpenTimeVo>() {
            @Override
            public void onSuccessSub(ClsLiveAllOpenTimeVo data) {
                mDataList.clear();
                // 把时间段相同的星期合并成一条
                while (!ListUtils.isEmpty(data.mGeneralList)) {
                    StringBuilder timeBuilder = null;
                    List<String> timeList = null;
                    for (int i = 0; i < data.mGeneralList.size(); i++) {
                        if (ListUtils.isEmpty(data.mGeneralList.get(i).mTimeList)) {
                            data.mGeneralList.remove(i);
                            // Stepping i back keeps the index on the element that shifted into the
                            // removed slot.
                            --i;
                            continue;
                        }
                        if (timeList == null) {
                            timeList = data.mGeneralList.get(i).mTimeList;
                            timeBuilder = new StringBuilder("周");
                            timeBuilder.append(wrapDay(data.mGeneralList.get(i).mDay));
                            data.mGeneralList.remove(i);
                            --i;
                            continue;
                        }
                        // Comparison is on the joined strings, so the same slots in a different
                        // order form separate rows.
                        if (ListUtils.join(timeList).equals(ListUtils.join(data.mGeneralList.get(i).mTimeList))) {
                            timeBuilder.append("、");
                            timeBuilder.append(wrapDay(data.mGeneralList.get(i).mDay));
                            data.mGeneralList.remove(i);
                            --i;
                        }
                    }
                    if (timeBuilder != null && timeList != null) {
                        mDataList.add(new ClsLiveOpenTimeVo(timeBuilder.toString(), timeList));
                    }
                }

                // Custom entries are appended after the merged weekly rows, without merging.
                if (!ListUtils.isEmpty(data.mDefinedList)) {
                    mDataList.addAll(data.mDefinedList);
                }
            }

            @Override
            public void onSuccessMain(ClsLiveAllOpenTimeVo vo) {
                mAdapter.notifyDataListChanged();
            }

            @Override
            public void onFail(YGException e) {
                mAdapter.notifyError(e.getMessage());
                if (TextUtils.equals(mClsId, loadingClsId)) {
                    mClsId = null;
                }
            }
        });
    }

    /**
     * Reduces a day label to the single numeral used in the row title. The checks run in order
     * from one to six, first match wins, and then 天 or 日 both map to 日; for example "星期三" gives
     * "三". Labels with none of these come back unchanged, and null returns null.
     */
    private String wrapDay(String day) {
        if (day == null) {
            return null;
        }
        if (day.contains("一")) {
            return "一";
        } else if (day.contains("二")) {
            return "二";
        } else if (day.contains("三")) {
            return "三";
        } else if (day.contains("四")) {
            return "四";
        } else if (day.contains("五")) {
            return "五";
        } else if (day.contains("六")) {
            return "六";
        } else if (day.contains("天") || day.contains("日")) {
            return "日";
        }
        return day;
    }

}
