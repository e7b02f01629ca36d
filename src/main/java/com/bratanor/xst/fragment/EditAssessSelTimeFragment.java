/*
 * Lets the user change the time of an existing assessment, reusing the date list, selected index,
 * date adapter and judge end time held by the create-time parent. The assessment arrives as a
 * parcelable argument, and loadDateData splits its time string into date, start and end for
 * display. When the status is "3" it fetches selectable dates; otherwise it locks the view to the
 * original date. Tapping the next button validates the choice, then submit sends the update and
 * the host activity is told through the listener.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.CreateAssessHelper;
import com.bratanor.xst.helper.EditAssessHelper;
import com.bratanor.xst.model.CreateAssessSubmitRespVo;
import com.bratanor.xst.model.CreateAssessTimeVo;
import com.bratanor.xst.model.CreateAssessVo;
import com.bratanor.xst.model.EditAssessRespVo;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.Calendar;
import java.util.List;

/**
 * 编辑时间Fragment
 */
public class EditAssessSelTimeFragment extends CreateAssessSelTimeFragment implements View.OnClickListener {
    private static final String ARG_EDIT_ASSESS_RESP = "name_key";
    private EditAssessRespVo mAssessVo;
    /**
     * Left package-visible so the generated view injector can assign it.
     */
    RecyclerView mRvDate;
    TextView mTvDate;
    Button mBtnNext;
    TextView mTvStartTime;
    TextView mTvEndTime;
    TextView mTvJudgeEndDate;
    TextView mTvEditJudgeEndDate;
    ImageView mIvLeft;
    ImageView mIvRight;
    private OnFragmentInteractionListener mListener;

    public EditAssessSelTimeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        // The parent's onAttach may throw because the host lacks the parent's own listener. Only
        // an exception whose message contains that listener text is swallowed and any other is
        // rethrown; after that, the host must implement this class's listener instead.
        try {
            super.onAttach(activity);
        } catch (Exception e) {
            if (!e.getMessage().contains(" must implement OnFragmentInteractionListener")) {
                throw e;
            }
        }
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mAssessVo stays null without arguments, and loadDateData, onClick and submit all
        // dereference it, so the fragment must be built through newInstance.
        if (getArguments() != null) {
            mAssessVo = getArguments().getParcelable(ARG_EDIT_ASSESS_RESP);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment EditAssessSelTimeFragment.
     */
    public static EditAssessSelTimeFragment newInstance(EditAssessRespVo assessVo) {
        EditAssessSelTimeFragment fragment = new EditAssessSelTimeFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_EDIT_ASSESS_RESP, assessVo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Replaces the toolbar's left button with a close icon routed to this class's onClick, and
        // clears any click listener on the title.
        mToolbar.setLeftBtn(R.drawable.btn_close1, null, this);
        mToolbar.setTitle("选择时间");
        mToolbar.getTitleView().setOnClickListener(null);

        mBtnNext.setText("确定修改");
    }

    @Override
    protected void loadDateData() {
        // Child 0 of the date list's parent is taken to be a TextView label; the cast fails if the
        // layout puts another kind of view there.
        TextView tv = (TextView) ((ViewGroup) mRvDate.getParent()).getChildAt(0);
        tv.setText("听课时间");

        // mTime is read by position: characters 0–9 are the date, 11–15 the start time and 17
        // onward the end time, with positions 10 and 16 skipped. A string shorter than 17
        // characters throws here.
        mTvDate.setText(mAssessVo.mTime.substring(0, 10));
        mTvStartTime.setText(mAssessVo.mTime.substring(11, 16));
        mTvEndTime.setText(mAssessVo.mTime.substring(17));
        mTvJudgeEndDate.setText(mAssessVo.mJudgeEndDate);
        // Seeds the shared mJudgeEndTime with the saved value, so onClick can detect an unchanged
        // judge end date and validate against it.
        mJudgeEndTime = mAssessVo.mJudgeEndDate;

        switch (mAssessVo.mStatus) {
            // Only status "3" lets the date be chosen again from a fetched list; every other
            // status takes the default branch and freezes the date and both times.
            case "3":
                loadServerDateData();
                break;
            default:
                showContent();
                // Child 9 of the same parent is blanked. The date list and arrows are hidden, and
                // the time views lose their background and click listener, so neither date nor
                // times can be changed.
                tv = (TextView) ((ViewGroup) mRvDate.getParent()).getChildAt(9);
                tv.setText(" ");
                mRvDate.setVisibility(View.GONE);
                mIvLeft.setVisibility(View.GONE);
                mIvRight.setVisibility(View.GONE);
                mTvStartTime.setBackgroundResource(0);
                mTvStartTime.setOnClickListener(null);
                mTvEndTime.setBackgroundResource(0);
                mTvEndTime.setOnClickListener(null);

                // Adds one entry holding the original date so that the lookups through mDateIndex
                // in onClick and submit find a date even though no list was fetched.
                CreateAssessTimeVo.DateVo dateVo = new CreateAssessTimeVo.DateVo();
                dateVo.setTime(mAssessVo.mTime.substring(0, 10));
                mDateList.add(dateVo);
                break;
        }
    }

    private void loadServerDateData() {
        showLoading();

        addToSubscriptionList(CreateAssessHelper.getDateList(new BaseHttpHelper.DataListCallback<CreateAssessTimeVo.DateVo>() {
            @Override
            public void onSuccessMain(List<CreateAssessTimeVo.DateVo> data) {
                // Clears before refilling, so a reload replaces rather than appends. If no entry
                // matches the original date, mDateIndex and the adapter's selected index keep
                // their previous values.
                mDateList.clear();
                if (!ListUtils.isEmpty(data)) {
                    showContent();
                    mDateList.addAll(data);
                    for (int i = 0; i < mDateList.size(); i++) {
                        if (mDateList.get(i).getTime().equals(mAssessVo.mTime.substring(0, 10))) {
                            mDateIndex = i;
                            mDateAdapter.mSelectedIndex = i;
                            break;
                        }
                    }
                    mDateAdapter.notifyDataSetChanged();
                } else {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                }
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v == mBtnNext) {
            String startTime = mTvStartTime.getText().toString();
            String endTime = mTvEndTime.getText().toString();
            Calendar cal = Calendar.getInstance();
            // Builds the current time as zero-padded "yyyy-MM-dd HH:mm"; for example, month index
            // 2 becomes "03". This lets plain string comparison with the chosen date and start
            // time follow chronological order.
            String now = cal.get(Calendar.YEAR) + "-" + String.format("%02d", cal.get(Calendar.MONTH) + 1)
                    + "-" + String.format("%02d", cal.get(Calendar.DATE)) + " "
                    + String.format("%02d", cal.get(Calendar.HOUR_OF_DAY)) + ":"
                    + String.format("%02d", cal.get(Calendar.MINUTE));
            // Checks run in order and the first failing one shows its message: missing times, a
            // start not after now (only when the date is editable), no change at all, and a start
            // not before the judge end time.
            if (StringUtil.isEmpty(startTime) || StringUtil.isEmpty(endTime)) {
                getYGDialog().setFail("您还没选择听课时间～").show();
            } else if ("3".equals(mAssessVo.mStatus)
                    && (mDateList.get(mDateIndex).getTime() + " " + startTime).compareTo(now) <= 0) {
                getYGDialog().setFail("听课时间不能早于现在～").show();
            } else if (mAssessVo.mTime.substring(0, 10).equals(mDateList.get(mDateIndex).getTime())
                    && mAssessVo.mTime.substring(11, 16).equals(startTime)
                    && mAssessVo.mTime.substring(17).equals(endTime)
                    && TextUtils.equals(mAssessVo.mJudgeEndDate, mJudgeEndTime)) {
                getYGDialog().setFail("您还没做出任何修改～").show();
            } else if ((mDateList.get(mDateIndex).getTime() + " " + startTime + ":00").compareTo(mJudgeEndTime) >= 0) {
                getYGDialog().setFail("评课截止日期不能早于听课日期～").show();
            } else {
                submit();
            }
        } else {
            super.onClick(v);
        }
    }

    private void submit() {
        // The button stays disabled until either callback re-enables it, which blocks a second
        // update while one is in flight.
        mBtnNext.setEnabled(false);

        CreateAssessVo vo = new CreateAssessVo();
        vo.setId(String.valueOf(mAssessVo.mId));

        // The date part comes from the selected date entry, joined with the times now shown.
        String startTime = mDateList.get(mDateIndex).getTime() + " " + mTvStartTime.getText().toString();
        String endTime = mDateList.get(mDateIndex).getTime() + " " + mTvEndTime.getText().toString();
        vo.setStartTime(startTime);
        vo.setEndTime(endTime);
        vo.setJudgeEndTime(mJudgeEndTime);

        addToSubscriptionList(EditAssessHelper.update(vo,
                new BaseHttpHelper.DataCallback<CreateAssessSubmitRespVo>() {
                    @Override
                    public void onSuccessMain(CreateAssessSubmitRespVo data) {
                        mBtnNext.setEnabled(true);
                        mListener.editDone();
                    }

                    @Override
                    public void onFail(YGException e) {
                        mBtnNext.setEnabled(true);
                        getYGDialog().setFail(e.getMessage()).show();
                    }
                }));
    }

    /**
     * Implemented by the host activity: back is called for the close button, and editDone after
     * the update succeeds.
     */
    public interface OnFragmentInteractionListener {
        void back();

        void editDone();
    }
}
