/*
 * Shows the table detail of an existing assessment as an expandable list. The assessment id comes
 * in through the arguments, and loadData fetches its table detail, builds a new adapter from the
 * response and expands every group. The close button sends the user back through the host's
 * listener.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.bratanor.xst.R;
import com.bratanor.xst.adapter.EditAssessTablePreviewAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.EditAssessHelper;
import com.bratanor.xst.model.EditAssessTableDetailVo;
import com.bratanor.ygbase.view.ProgressLayout;

/**
 * 修改评课表预览Fragment
 */
public class EditAssessTablePreviewFragment extends CreateAssessTablePreviewFragment implements View.OnClickListener {
    private static final String ARG_ASSESS_ID = "name_key";
    private String mAssessId;
    ExpandableListView mElv;
    private OnFragmentInteractionListener mListener;
    /**
     * Declared here with the preview-specific adapter type; it is replaced on each successful
     * load.
     */
    protected EditAssessTablePreviewAdapter mAdapter;

    public EditAssessTablePreviewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        // A parent failure whose message names the listener requirement is swallowed and any other
        // is rethrown; the host must then implement this class's listener.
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
        // mAssessId stays null without arguments and is passed to getTableDetail as it is.
        if (getArguments() != null) {
            mAssessId = getArguments().getString(ARG_ASSESS_ID);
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
     * @param assessId 评课ID
     * @return A new instance of fragment EditAssessTablePreviewFragment.
     */
    public static EditAssessTablePreviewFragment newInstance(String assessId) {
        EditAssessTablePreviewFragment fragment = new EditAssessTablePreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSESS_ID, assessId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // The close button is set up before the parent's initViews runs, and its clicks come to
        // this class's onClick.
        mToolbar.setLeftBtn(R.drawable.btn_close1, null, this);
        super.initViews();
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's left button is handled; any other click is ignored here and not
        // passed to the parent.
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        }
    }

    @Override
    protected void loadData() {
        showLoading();
        addToSubscriptionList(EditAssessHelper.getTableDetail(mAssessId,
                new BaseHttpHelper.DataCallback<EditAssessTableDetailVo>() {
                    @Override
                    public void onSuccessMain(EditAssessTableDetailVo data) {
                        showContent();
                        // The adapter is attached first so the loop can expand its groups, 0 to
                        // getGroupCount() - 1, leaving every group open.
                        mAdapter = new EditAssessTablePreviewAdapter(getApplicationContext(), data);
                        mElv.setAdapter(mAdapter);
                        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                            mElv.expandGroup(i);
                        }
                    }

                    @Override
                    public void onFail(YGException e) {
                        showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
                    }
                }));
    }

    /**
     * Implemented by the host activity; back is its only callback, called for the close button.
     */
    public interface OnFragmentInteractionListener {
        void back();
    }
}
