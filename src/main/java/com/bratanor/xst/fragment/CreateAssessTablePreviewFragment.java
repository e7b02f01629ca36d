/*
 * Loads an assessment table by id and previews it as an expandable list with every group open. The
 * id arrives through the newInstance arguments. Loading starts from lazyLoad, a base-fragment
 * hook, and the error view's retry button calls it again. loadData shows a loading state and
 * requests the table; on success it builds the adapter, and on failure it shows the error view
 * with the message. The host activity must implement OnFragmentInteractionListener to handle the
 * close button.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.bratanor.xst.R;
import com.bratanor.xst.adapter.CreateAssessTablePreviewAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.CreateAssessHelper;
import com.bratanor.xst.model.AssessTableVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

/**
 * A simple fragment subclass.
 * Activities that contain this fragment must implement
 * {@link OnFragmentInteractionListener} to handle interaction events.
 */
public class CreateAssessTablePreviewFragment extends YGFrameBaseFragment implements View.OnClickListener {
    /**
     * Argument key for the table id, shared by newInstance and onCreate.
     */
    private static final String ARG_ASSESS_TABLE_ID = "name_key";

    ExpandableListView mElv;

    private OnFragmentInteractionListener mListener;

    private String mAssessTableId;

    /**
     * Replaced on every successful load.
     */
    protected CreateAssessTablePreviewAdapter mAdapter; //评价表适配器

    public CreateAssessTablePreviewFragment() {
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
        if (getArguments() != null) {
            mAssessTableId = getArguments().getString(ARG_ASSESS_TABLE_ID);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public static CreateAssessTablePreviewFragment newInstance(String assessTableId) {
        CreateAssessTablePreviewFragment fragment = new CreateAssessTablePreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSESS_TABLE_ID, assessTableId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        mToolbar.setLeftBtn(R.drawable.btn_close1, null, this);
        mToolbar.setTitle("评课表详情预览");
    }

    @Override
    public void initEvent() {
        // Sends clicks from the error view's retry button to onClick, which tells them apart by
        // view id.
        setErrorOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    protected void loadData() {
        showLoading();
        addToSubscriptionList(CreateAssessHelper.getTableDetail(mAssessTableId, new BaseHttpHelper.DataCallback<AssessTableVo>() {
            @Override
            public void onSuccessMain(AssessTableVo assessTableVo) {
                showContent();
                // A fresh adapter on each load means a retry rebuilds the list instead of adding
                // to it.
                mAdapter = new CreateAssessTablePreviewAdapter(getApplicationContext(), assessTableVo);
                mElv.setAdapter(mAdapter);
                // Expands each group so all rows show without a tap; with zero groups the loop
                // does nothing.
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    mElv.expandGroup(i);
                }
            }

            @Override
            public void onFail(YGException e) {
                // Uses the error layout, so the user can retry through btn_yg_err.
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v.getId() == R.id.btn_yg_err) {
            lazyLoad();
        }
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_create_assess_table_preview;
    }

    public interface OnFragmentInteractionListener {
        void back();
    }

}
