/*
 * Shows a summary of an existing course assessment and offers entry points to edit its parts. The
 * assessment arrives as a Parcelable in the arguments built by newInstance and is read back in
 * onCreate. initViews then fills the text fields from it and uses its status to decide which edit
 * entries are visible and clickable. Every click is forwarded to the host activity, which must
 * implement OnFragmentInteractionListener and does the actual navigation.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratanor.xst.R;
import com.bratanor.xst.model.EditAssessRespVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

public class EditAssessHomeFragment extends YGFrameBaseFragment implements View.OnClickListener {
    /**
     * Bundle key shared by newInstance and onCreate; both must use it for the assessment to reach
     * the fragment.
     */
    private static final String ARG_EDIT_ASSESS_RESP = "name_key";

    private OnFragmentInteractionListener mListener;

    TextView mTvEditTch;
    TextView mTvTch;
    TextView mTvEditCls;
    TextView mTvCls;
    TextView mTvEditTimeTip;
    TextView mTvEditTime;
    TextView mTvTime;
    TextView mTvJudgeEndDate;
    TextView mTvEditJudgeTch;
    TextView mTvJudgeTch;
    TextView mTvEditTable;
    TextView mTvPreview;
    TextView mTvAssessTable;
    TextView mTvAspect;

    private EditAssessRespVo mAssessVo;

    public EditAssessHomeFragment() {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, mAssessVo stays null and initViews skips filling and binding.
            mAssessVo = getArguments().getParcelable(ARG_EDIT_ASSESS_RESP);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public static EditAssessHomeFragment newInstance(EditAssessRespVo vo) {
        EditAssessHomeFragment fragment = new EditAssessHomeFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_EDIT_ASSESS_RESP, vo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_edit_assess;
    }

    @Override
    public void initViews() {
        mToolbar.setLeftBtn(this);
        mToolbar.setTitle("修改评课");

        // With no assessment, neither the fields nor the click listeners are set, and showContent
        // is not called.
        if (mAssessVo == null) {
            return;
        }

        fillDate();

        // mStatus must be non-null, since a switch on a null String throws NullPointerException.
        // Status "3" enables every edit entry and hides the time tip. Any other status hides the
        // teacher, class and table entries, which leaves only time, judge and preview clickable.
        String status = mAssessVo.mStatus;
        switch (status) {
            case "3":
                mTvEditTch.setOnClickListener(this);
                mTvEditCls.setOnClickListener(this);
                mTvEditTimeTip.setVisibility(View.GONE);
                mTvEditTime.setOnClickListener(this);
                mTvEditJudgeTch.setOnClickListener(this);
                mTvEditTable.setOnClickListener(this);
                mTvPreview.setOnClickListener(this);
                break;
            default:
                mTvEditTch.setVisibility(View.GONE);
                mTvEditCls.setVisibility(View.GONE);
                mTvEditTime.setOnClickListener(this);
                mTvEditJudgeTch.setOnClickListener(this);
                mTvEditTable.setVisibility(View.GONE);
                mTvPreview.setOnClickListener(this);
                break;
        }

        showContent();
    }

    @Override
    public void onClick(View v) {
        // Views that the status switch leaves without a listener never reach these branches, so
        // only the entries enabled for the current status are dispatched.
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v == mTvEditTch) {
            mListener.toEditTeacher();
        } else if (v == mTvEditCls) {
            mListener.toEditClass();
        } else if (v == mTvEditTime) {
            mListener.toEditTime();
        } else if (v == mTvEditJudgeTch) {
            mListener.toEditJudge();
        } else if (v == mTvEditTable) {
            mListener.toEditTable();
        } else if (v == mTvPreview) {
            mListener.toTablePreview();
        }
    }

    /**
     * Copies the assessment's fields into the TextViews and puts fixed labels in front of the time
     * and the end date.
     */
    private void fillDate() {
        mTvTch.setText(mAssessVo.mTchName);
        mTvCls.setText(mAssessVo.mClsName);
        mTvTime.setText("授课时间：" + mAssessVo.mTime);
        mTvJudgeEndDate.setText("截止时间：" + mAssessVo.mJudgeEndDate);
        mTvJudgeTch.setText(mAssessVo.mJudgeName);
        mTvAssessTable.setText(mAssessVo.mAssessTable);
        // Commas in the aspect list become line breaks, giving one aspect per line. The replaced
        // text is written back into mAssessVo, so a second call finds no commas and shows the same
        // result.
        if (mAssessVo.mAspect != null) {
            mAssessVo.mAspect = mAssessVo.mAspect.replace(",", "\n");
        }
        mTvAspect.setText(mAssessVo.mAspect);
    }

    @Override
    public void initEvent() {

    }

    /**
     * Navigation actions the host activity carries out; each one matches a clickable edit entry,
     * the preview or the toolbar back button.
     */
    public interface OnFragmentInteractionListener {

        void back();

        void toEditTeacher();

        void toEditClass();

        void toEditTime();

        void toEditJudge();

        void toEditTable();

        void toTablePreview();
    }

    @Override protected boolean isSaveRootView() {
        return true;
    }
}
