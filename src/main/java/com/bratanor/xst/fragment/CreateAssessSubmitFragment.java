/*
 * Shows a summary of a new class-assessment task and sends it to the server. newInstance stores
 * the task object in the arguments, onCreate reads it back, and initViews writes the class,
 * teacher, assessment group and listening time into the text views. A tap on submit first rejects
 * a start time that is not later than the current minute. Only then does submit post the task
 * behind a wait dialog and report the outcome through the host activity's listener. The host must
 * implement OnFragmentInteractionListener, which also receives the toolbar back tap.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.CreateAssessHelper;
import com.bratanor.xst.model.CreateAssessSubmitRespVo;
import com.bratanor.xst.model.CreateAssessVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.util.Calendar;

/**
 * A simple fragment subclass.
 * Activities that contain this fragment must implement
 * {@link OnFragmentInteractionListener} to handle interaction events.
 */
public class CreateAssessSubmitFragment extends YGFrameBaseFragment implements View.OnClickListener {
    /**
     * Argument key for the task object; newInstance and onCreate must use the same key.
     */
    private static final String ARG_CREATE_ASSESS_VO = "name_key";

    Button mBtnSubmit; //提交审核
    TextView mTvClass;
    TextView mTvTch;
    TextView mTvJudge;
    TextView mTvTime;

    private OnFragmentInteractionListener mListener;

    private CreateAssessVo mCreateAssess;

    public CreateAssessSubmitFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing on attach makes a host without the listener crash at once, instead of on the
        // first callback.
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
        if (getArguments() != null) {
            mCreateAssess = getArguments().getParcelable(ARG_CREATE_ASSESS_VO);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public static CreateAssessSubmitFragment newInstance(CreateAssessVo vo) {
        CreateAssessSubmitFragment fragment = new CreateAssessSubmitFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CREATE_ASSESS_VO, vo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        mToolbar.setLeftBtn(this);
        mToolbar.setTitle("创建评课任务");

        showContent();

        // Without a task object the views stay blank and the submit button gets no click listener,
        // so only the back button responds.
        if (mCreateAssess == null) return;
        //班级
        mTvClass.setText(mCreateAssess.getClassName());
        //教师
        String teacherName = mCreateAssess.getTeacherName();
        String graName = mCreateAssess.getGraName();
        String subName = mCreateAssess.getSubName();
        // Example: a teacher name, grade and subject of T, G and S show as "T(G S)".
        mTvTch.setText(teacherName + "(" + graName + " " + subName + ")");
        //评课组
        mTvJudge.setText(mCreateAssess.getAssessGroup().replace(",", "\n"));
        //听课时间
        mTvTime.setText(mCreateAssess.getDescription());

        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v == mBtnSubmit) {
            Calendar c = Calendar.getInstance();
            // Builds the current time as year-month-day hour:minute with two-digit fields.
            // Calendar months count from 0, so March (2) becomes "03".
            String thisTime = c.get(Calendar.YEAR) + "-" + String.format("%02d", (c.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", c.get(Calendar.DAY_OF_MONTH)) + " " + String.format("%02d", c.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", c.get(Calendar.MINUTE));
            // This is a plain string comparison, so it orders times correctly only when the start
            // time uses the same zero-padded layout. A start in the current minute counts as too
            // early.
            if (mCreateAssess.getStartTime().compareTo(thisTime) <= 0) {
                getYGDialog().setFail("听课时间不能早于现在～").show();
                return;
            }
            submit();
        }
    }

    private void submit() {
        // Cancelling the wait dialog clears the subscription list, which holds the submit request
        // added below.
        getYGDialog().setWait(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                clearSubscriptionList();
            }
        }).show();
        addToSubscriptionList(CreateAssessHelper.submit(mCreateAssess,
                new BaseHttpHelper.DataCallback<CreateAssessSubmitRespVo>() {
                    @Override
                    public void onSuccessMain(CreateAssessSubmitRespVo vo) {
                        // Success needs both status 0 and a non-empty id; status 0 without an id
                        // falls through to the generic failure. The returned id is written into
                        // the task before the task goes to the listener.
                        if (vo.getStatus() == 0 && !StringUtil.isEmpty(vo.getId())) {
                            getYGDialog().dismiss();
                            mCreateAssess.setId(vo.getId());
                            mListener.success(mCreateAssess);
                        } else if (vo.getStatus() == 1) {
                            // Status 1 reports a clash with the teacher's lessons, and status 2
                            // reports a rejected time.
                            getYGDialog().setFail("教师授课时间有冲突，\n请重新选择").show();
                        } else if (vo.getStatus() == 2) {
                            getYGDialog().setFail("所选时间已错误").show();
                        } else {
                            getYGDialog().setFail("提交失败").show();
                        }
                    }

                    @Override
                    public void onFail(YGException e) {
                        // Request errors show the exception's message in the same failure dialog.
                        getYGDialog().setFail(e.getMessage()).show();
                    }
                }));
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_create_assess_submit;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called with the task after its server id has been set.
         */
        void success(CreateAssessVo createAssess);

        /**
         * Called for the toolbar's left button.
         */
        void back();
    }

}
