/*
 * Lets the user change which assessment table and which aspects an existing assessment uses,
 * reusing the lists, selection fields and adapter of the create-table parent. loadData fetches
 * tables and aspects for the current school and this assessment, and takes entries flagged
 * mSelected == 1 as the current choice. The next button requires a table; submit then sends the
 * table id and joined aspect ids, and the host is told through the listener, which also receives
 * preview requests.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.EditAssessHelper;
import com.bratanor.xst.model.CreateAssessSubmitRespVo;
import com.bratanor.xst.model.CreateAssessTableRespVo;
import com.bratanor.xst.model.CreateAssessVo;
import com.bratanor.xst.model.EditAssessRespVo;
import com.bratanor.ygbase.view.ProgressLayout;

/**
 * 选择听课评课表Fragment
 */
public class EditAssessSetTableFragment extends CreateAssessSetTableFragment implements View.OnClickListener {
    private static final String ARG_EDIT_ASSESS_RESP = "name_key";
    private EditAssessRespVo mAssessVo;
    private OnFragmentInteractionListener mListener;

    public EditAssessSetTableFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        // A failure from the parent's listener check is swallowed by its message text and any
        // other exception is rethrown; the host must then implement this class's listener.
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
        // Without arguments mAssessVo stays null, and loadData and submit dereference it, so the
        // fragment must be built through newInstance.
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
     * @return A new instance of fragment EditAssessSetTableFragment.
     */
    public static EditAssessSetTableFragment newInstance(EditAssessRespVo assessVo) {
        EditAssessSetTableFragment fragment = new EditAssessSetTableFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_EDIT_ASSESS_RESP, assessVo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Swaps the left toolbar button for a close icon handled here and removes the title's
        // click listener.
        mToolbar.setLeftBtn(R.drawable.btn_close1, null, this);
        mToolbar.setTitle("选择评课表");
        mToolbar.getTitleView().setOnClickListener(null);

        mBtnNext.setText("确定修改");
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v == mBtnNext) {
            // Only a table is required; an empty aspect selection is allowed and submits an empty
            // id string.
            if (mAssessTableSelected == null) {
                getYGDialog().setFail("您还没选择评课表～").show();
            } else {
                submit();
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void loadData() {
        showLoading();

        addToSubscriptionList(EditAssessHelper.getTable(CurrUserData.getInstance().getSchId(), mAssessVo.mId,
                new BaseHttpHelper.DataCallback<CreateAssessTableRespVo>() {
                    @Override
                    public void onSuccessMain(CreateAssessTableRespVo data) {
                        // 评课表列表
                        mAssessTableList.clear();
                        // Only the first table flagged mSelected == 1 becomes
                        // mAssessTableSelected; if none is flagged, the selection keeps its
                        // previous value.
                        if (!ListUtils.isEmpty(data.getAssessTableList())) {
                            mAssessTableList.addAll(data.getAssessTableList());
                            for (CreateAssessTableRespVo.AssessTableVo vo : mAssessTableList) {
                                if (vo.mSelected == 1) {
                                    mAssessTableSelected = vo;
                                    break;
                                }
                            }
                        }
                        // 评课标准列表
                        mAspectList.clear();
                        // Every aspect flagged mSelected == 1 is added to mAspectSelectedList, so
                        // several aspects can start out selected.
                        if (!ListUtils.isEmpty(data.getAspectList())) {
                            mAspectList.addAll(data.getAspectList());
                            for (CreateAssessTableRespVo.AspectVo vo : mAspectList) {
                                if (vo.mSelected == 1) {
                                    mAspectSelectedList.add(vo);
                                }
                            }
                        }

                        // The no-data state appears only when both lists are empty; otherwise the
                        // adapter receives the preselected table and aspects before redrawing.
                        if (mAssessTableList.size() == 0 && mAspectList.size() == 0) {
                            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                        } else {
                            showContent();
                            mAdapter.setSelected(mAssessTableSelected, mAspectSelectedList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(YGException e) {
                        showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
                    }
                }));
    }

    @Override
    protected void toTablePreview(CreateAssessTableRespVo.AssessTableVo vo) {
        mListener.toTablePreview(vo);
    }

    private void submit() {
        mBtnNext.setEnabled(false);

        CreateAssessVo vo = new CreateAssessVo();
        vo.setId(String.valueOf(mAssessVo.mId));
        // mAssessTableSelected is non-null here because onClick calls submit only after checking
        // it.
        vo.setAssessTempId(mAssessTableSelected.getId());
        StringBuilder sb = new StringBuilder("");
        if (!ListUtils.isEmpty(mAspectSelectedList)) {
            for (CreateAssessTableRespVo.AspectVo aspectVo : mAspectSelectedList) {
                sb.append(aspectVo.getId()).append(",");
            }
            // Each id is followed by a comma and the last comma is deleted, so ids 4, 7, 9 give
            // "4,7,9". The guard skips the deletion for an empty list, leaving an empty string.
            sb.deleteCharAt(sb.length() - 1);
        }
        vo.setAspectIds(sb.toString());

        // Either callback re-enables the button; success reports editDone to the host, and failure
        // shows the error message.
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
     * Implemented by the host activity: back for the close button, editDone after a successful
     * update, and toTablePreview to open a table's preview.
     */
    public interface OnFragmentInteractionListener {
        void back();

        void editDone();

        void toTablePreview(CreateAssessTableRespVo.AssessTableVo vo);
    }
}
