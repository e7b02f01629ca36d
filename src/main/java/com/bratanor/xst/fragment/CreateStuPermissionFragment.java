/*
 * Screen for creating a student permission: the user picks a class, then students from it, a time
 * range and a validity term, and submits them. The hosting activity must implement
 * OnFragmentInteractionListener. The fragment sends navigation to it (back, class or student
 * selection, done) and gets the selections back through updateCls and updateStu, which fill mCls
 * and mStuList. The four date rows open a date picker whose choice is written into the row's
 * TextView, and those TextViews are the only place the dates are kept. The add button runs check,
 * which validates everything before submit sends it through StuPermissionHelper.add.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.widget.pickerwheel.picker.LoopDateTimePickerDlg;
import com.bratanor.xst.R;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.StuPermissionHelper;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.StudentVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class CreateStuPermissionFragment extends YGFrameBaseFragment implements View.OnClickListener
{
    /**
     * Set in onAttach and cleared in onDetach, so the click and request callbacks can only use it
     * while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Filled by the generated view injector. Each row layout is a click target, and the TextView
     * beside it shows the chosen value.
     */
    TextView mTvCls;
    RelativeLayout mRlCls;
    TextView mTvStu;
    LinearLayout mRlStu;
    TextView mTvRangeStartTime;
    RelativeLayout mRlRangeStartTime;
    TextView mTvRangeEndTime;
    RelativeLayout mRlRangeEndTime;
    TextView mTvValidTermStartTime;
    RelativeLayout mRlValidTermStartTime;
    TextView mTvValidTermEndTime;
    RelativeLayout mRlValidTermEndTime;

    /**
     * Class chosen through updateCls. It is null until then, which makes a tap on the student row
     * go to class selection instead.
     */
    private Class1Vo mCls = null;
    /**
     * Students chosen through updateStu; replaced as a whole on each update and emptied when the
     * class changes.
     */
    private List<StudentVo> mStuList = new ArrayList<>();
    /**
     * Holds the picker most recently built by showStartTime or showEndTime, so the selection
     * listener can dismiss it.
     */
    private LoopDateTimePickerDlg mDateDlg;

    public CreateStuPermissionFragment()
    {
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast below relies on this check: an activity without the listener fails at attach
        // time with a RuntimeException.
        if (!(activity instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    public static CreateStuPermissionFragment newInstance()
    {
        return new CreateStuPermissionFragment();
    }

    @Override protected int tellMeLayout()
    {
        return R.layout.fragment_create_stu_permission;
    }

    @Override protected void initViews()
    {
        mToolbar.setLeftBtn(this);
        // The right toolbar button is the add action that triggers check; every view registered
        // here is dispatched by onClick.
        mToolbar.setRightBtn(-1, getString(R.string.add), this);
        mRlCls.setOnClickListener(this);
        mRlStu.setOnClickListener(this);
        mRlRangeStartTime.setOnClickListener(this);
        mRlRangeEndTime.setOnClickListener(this);
        mRlValidTermStartTime.setOnClickListener(this);
        mRlValidTermEndTime.setOnClickListener(this);

        showContent();
    }

    @Override public void onClick(View v)
    {
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v == mToolbar.getRightBtn()) {
            check();
        } else if (v == mRlCls) {
            mListener.toSelCls();
        } else if (v == mRlStu) {
            // Students can only be chosen within a class, so with no class yet the user is sent to
            // class selection instead.
            if (mCls == null) {
                mListener.toSelCls();
            } else {
                mListener.toSelStu(mCls.getId());
            }
        } else if (v == mRlRangeStartTime) {
            // Both date pairs share the same two helpers. The pair's start and end TextViews are
            // passed in, so each picker can clear the other end when the order is broken.
            showStartTime(mTvRangeStartTime, mTvRangeEndTime);
        } else if (v == mRlRangeEndTime) {
            showEndTime(mTvRangeStartTime, mTvRangeEndTime);
        } else if (v == mRlValidTermStartTime) {
            showStartTime(mTvValidTermStartTime, mTvValidTermEndTime);
        } else if (v == mRlValidTermEndTime) {
            showEndTime(mTvValidTermStartTime, mTvValidTermEndTime);
        }
    }

    /**
     * Opens a date-only picker for an end date. The new end is compared as text with the start
     * TextView, and an end equal to or earlier than the start clears the start. For example,
     * picking the same day as the start empties the start row and sets only the end.
     */
    private void showEndTime(final TextView tvStart, final TextView tvEnd)
    {
        final LoopDateTimePickerDlg.Builder builder = new LoopDateTimePickerDlg.Builder(getApplicationContext());
        builder.setTitle("选择结束时间");
        builder.setOnDateSelectedListener(new LoopDateTimePickerDlg.OnDateSelectedListener() {
            @Override public void onDateSelected(int[] date)
            {

            }

            @Override public void onDateSelected(String date)
            {
                // Keeps only the first ten characters of the picker's string, so that string must
                // be at least ten long. The comparisons here and in check are plain string
                // comparisons on these values.
                String dateString = date.substring(0, 10);

                String endDate = tvStart.getText().toString();
                if (!StringUtil.isEmpty(endDate) && dateString.compareTo(endDate) <= 0) {
                    tvStart.setText(null);
                }

                tvEnd.setText(dateString);
                mDateDlg.dismiss();
            }

            @Override public void onDateSelected(long date)
            {

            }

            @Override public void onCancel()
            {

            }
        });
        builder.setOnlyShowDate();
        mDateDlg = builder.create();
        mDateDlg.show();
    }

    /**
     * Mirror of showEndTime for a start date: a start equal to or later than the current end
     * clears the end.
     */
    private void showStartTime(final TextView tvStart, final TextView tvEnd)
    {
        final LoopDateTimePickerDlg.Builder builder = new LoopDateTimePickerDlg.Builder(getApplicationContext());
        builder.setTitle("选择开始时间");
        builder.setOnDateSelectedListener(new LoopDateTimePickerDlg.OnDateSelectedListener() {
            @Override public void onDateSelected(int[] date)
            {

            }

            @Override public void onDateSelected(String date)
            {
                final String dateString = date.substring(0, 10);

                String startDate = tvEnd.getText().toString();
                if (!StringUtil.isEmpty(startDate) && dateString.compareTo(startDate) >= 0) {
                    tvEnd.setText(null);
                }

                tvStart.setText(dateString);
                mDateDlg.dismiss();
            }

            @Override public void onDateSelected(long date)
            {

            }

            @Override public void onCancel()
            {

            }
        });
        builder.setOnlyShowDate();
        mDateDlg = builder.create();
        mDateDlg.show();
    }

    private void check()
    {
        // The checks run in order and stop at the first failure with a toast: class, students,
        // time range, validity term. A range passes when both ends are set and the start is not
        // greater than the end by string comparison, so equal start and end pass here.
        if (mCls == null) {
            showYgToast("请选择班级", false);
            return;
        }

        if (ListUtils.isEmpty(mStuList)) {
            showYgToast("请选择学生", false);
            return;
        }

        String rangeStartTime = mTvRangeStartTime.getText().toString();
        String rangeEndTime = mTvRangeEndTime.getText().toString();
        if (StringUtil.isEmpty(rangeStartTime) || StringUtil.isEmpty(rangeEndTime)
                || rangeStartTime.compareTo(rangeEndTime) > 0) {
            showYgToast("请选择正确的时间范围", false);
            return;
        }

        String validTermStartTime = mTvValidTermStartTime.getText().toString();
        String validTermEndTime = mTvValidTermEndTime.getText().toString();
        if (StringUtil.isEmpty(validTermStartTime) || StringUtil.isEmpty(validTermEndTime)
                || validTermStartTime.compareTo(validTermEndTime) > 0) {
            showYgToast("请选择正确的有效期限", false);
            return;
        }

        submit();
    }

    /**
     * Joins the student ids with commas and deletes the trailing one; for example, ids A and B
     * give "A,B". check has already rejected an empty list, so there is always a trailing comma to
     * delete.
     */
    private void submit()
    {
        StringBuilder builder = new StringBuilder();
        for (StudentVo vo : mStuList) {
            builder.append(vo.getId());
            builder.append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        // The callback closes the wait dialog in both outcomes. On success it hands off to the
        // activity; on failure it shows a toast with the code from the exception's type.
        final Subscription subscription = StuPermissionHelper.add(mCls.getId(), builder.toString(),
                mTvRangeStartTime.getText().toString(), mTvRangeEndTime.getText().toString(),
                mTvValidTermStartTime.getText().toString(), mTvValidTermEndTime.getText().toString(),
                new BaseHttpHelper.OperateCallback() {
                    @Override public void onSuccessMain(String msg)
                    {
                        getYGDialog().dismiss();
                        mListener.submitDone();
                    }

                    @Override public void onFail(YGException ygException)
                    {
                        getYGDialog().dismiss();
                        showYgToast(getString(R.string.err_code_is, "添加失败～",
                                ygException.getType().getCode()), false);
                    }
                });
        // Registered with the base fragment's subscription list. Cancelling the wait dialog shown
        // below unsubscribes the request.
        addToSubscriptionList(subscription);

        getYGDialog().setWait(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog)
            {
                subscription.unsubscribe();
            }
        }).show();
    }

    @Override public void initEvent()
    {

    }

    /**
     * Called with the class chosen elsewhere. It clears the student list and its text, so students
     * picked under the previous class are not submitted with the new one.
     */
    public void updateCls(Class1Vo cls)
    {
        mCls = cls;
        mStuList.clear();
        mTvCls.setText(cls.getClsName());
        mTvStu.setText(null);
    }

    /**
     * Replaces the selection with sel's elements and shows their real names joined by commas; for
     * example, names X and Y give "X,Y". A null or empty list leaves mStuList empty and the text
     * blank.
     */
    public void updateStu(List<StudentVo> sel)
    {
        mStuList.clear();
        StringBuilder builder = new StringBuilder();
        if (!ListUtils.isEmpty(sel)) {
            mStuList.addAll(sel);

            for (StudentVo vo : sel) {
                builder.append(vo.getRealName());
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        mTvStu.setText(builder.toString());
    }

    /**
     * Returns the fragment's own list rather than a copy, so changes made by the caller alter what
     * submit sends.
     */
    public List<StudentVo> getSelectedStu()
    {
        return mStuList;
    }

    /**
     * Callbacks the host activity must provide; toSelStu receives the id of the selected class.
     */
    public interface OnFragmentInteractionListener
    {
        void back();

        void toSelCls();

        void toSelStu(String mCls);

        void submitDone();
    }

    @Override protected boolean isSaveRootView()
    {
        return true;
    }
}
