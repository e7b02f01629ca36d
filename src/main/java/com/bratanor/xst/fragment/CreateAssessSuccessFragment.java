/*
 * Confirms that an assessment task was created and offers a way to its details. newInstance stores
 * the task in the arguments, onCreate reads it back, and a tap on the detail button hands it to
 * the host activity. The host must implement OnFragmentInteractionListener. The toolbar's left
 * button closes the whole activity.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bratanor.xst.R;
import com.bratanor.xst.model.CreateAssessVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

/**
 * A simple fragment subclass.
 * Activities that contain this fragment must implement
 * {@link OnFragmentInteractionListener} to handle interaction events.
 */
public class CreateAssessSuccessFragment extends YGFrameBaseFragment implements View.OnClickListener {
    /**
     * Same key string as the submit fragment uses; it only has to match newInstance and onCreate
     * within this class.
     */
    private static final String ARG_CREATE_ASSESS_VO = "name_key";

    Button mBtnDetail;

    private OnFragmentInteractionListener mListener;

    private CreateAssessVo mCreateAssess;

    public CreateAssessSuccessFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
        // With no arguments the task stays null, and detail later receives null.
        if (getArguments() != null) {
            mCreateAssess = getArguments().getParcelable(ARG_CREATE_ASSESS_VO);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public static CreateAssessSuccessFragment newInstance(CreateAssessVo vo) {
        CreateAssessSuccessFragment fragment = new CreateAssessSuccessFragment();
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

        mBtnDetail.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            // Unlike the submit fragment, this does not go through the listener: it finishes the
            // hosting activity.
            getActivity().finish();
        } else if (v == mBtnDetail) {
            mListener.detail(mCreateAssess);
        }
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_create_assess_success;
    }

    public interface OnFragmentInteractionListener {
        /**
         * Receives the task given to newInstance, or null when none was passed.
         */
        void detail(CreateAssessVo createAssess);
    }

}
