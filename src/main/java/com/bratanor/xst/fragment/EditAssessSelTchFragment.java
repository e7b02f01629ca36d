/*
 * Lets the user change the lesson teacher of an existing assessment, built on the parent
 * teacher-picker. newInstance stores the assessment in the arguments, and onCreate reads it before
 * the parent's onCreate runs. loadData fetches the teacher list for the assessment's mId, refills
 * the shared list and adds the search button. Confirming needs a picked teacher in mSelected;
 * submit then sends that teacher's id, name and subject, together with the assessment id, through
 * EditAssessHelper.update. The host activity must implement this class's listener, which is told
 * either to go back or, after a successful update, that editing is done.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.EditAssessHelper;
import com.bratanor.xst.model.CreateAssessSubmitRespVo;
import com.bratanor.xst.model.CreateAssessTchVo;
import com.bratanor.xst.model.CreateAssessVo;
import com.bratanor.xst.model.EditAssessRespVo;
import com.bratanor.ygbase.view.ProgressLayout;

/**
 * 修改授课老师
 */
public class EditAssessSelTchFragment extends CreateAssessSelTchFragment implements View.OnClickListener {

    /**
     * Bundle key shared by newInstance and onCreate for the assessment.
     */
    private static final String ARG_EDIT_ASSESS_RESP = "name_key";
    private EditAssessRespVo mAssessVo;

    private OnFragmentInteractionListener mListener;

    public EditAssessSelTchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        // An exception carrying the parent's listener requirement is swallowed, since the host
        // only implements this class's interface; anything else is rethrown.
        try {
            super.onAttach(activity);
        } catch (Exception e) {
            if (!e.getMessage().contains(" must implement OnFragmentInteractionListener")) {
                throw e;
            }
        }
        if (!(activity instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so mAssessVo is already set for any work the parent's
        // onCreate starts; loadData dereferences mAssessVo.mId.
        if (getArguments() != null) {
            mAssessVo = getArguments().getParcelable(ARG_EDIT_ASSESS_RESP);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param assessVo 听课安排
     * @return A new instance of fragment EditAssessSelTchFragment.
     */
    public static EditAssessSelTchFragment newInstance(EditAssessRespVo assessVo) {
        EditAssessSelTchFragment fragment = new EditAssessSelTchFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_EDIT_ASSESS_RESP, assessVo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();

        mToolbar.setLeftBtn(R.drawable.btn_close1, null, this);
        mToolbar.setTitle("选择授课老师");
        // Removes any click handling the parent put on the title.
        mToolbar.getTitleView().setOnClickListener(null);
        mBtn.setText("确定修改");
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) { // 退出
            mListener.back();
        } else if (v == mBtn) { // 确定
            // With no teacher in mSelected, only a dialog is shown and nothing is sent.
            if (mSelected == null) {
                getYGDialog().setFail("您还没修改授课老师～").show();
            } else {
                submit();
            }
        } else {
            // Other clicks, including the search button added in loadData, go to the parent's
            // onClick.
            super.onClick(v);
        }
    }

    @Override
    protected void loadData() {
        // 获取老师列表
        addToSubscriptionList(EditAssessHelper.getTeacherList(CurrUserData.getInstance().getSchId(), mAssessVo.mId, new BaseHttpHelper.DataCallback<CreateAssessTchVo.RespVo>() {

            @Override
            public void onSuccessMain(CreateAssessTchVo.RespVo respVo) {
                // The list is refilled in place; unlike the assessing-teacher screen, no loading
                // state is switched on or off here.
                mDataList.clear();
                mDataList.addAll(respVo.getList());
                updateAdapterData();

                // The search button appears only after a successful load.
                mToolbar.setRightBtn(R.drawable.ic_search, null, EditAssessSelTchFragment.this);
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    private void submit() {
        // Disabled while the request runs to block repeat submits; both callbacks enable it again.
        mBtn.setEnabled(false);

        CreateAssessVo createAssessVo = new CreateAssessVo();
        createAssessVo.setId(String.valueOf(mAssessVo.mId));
        // Only the assessment id and the picked teacher's id, name and subject are put into the
        // request object.
        createAssessVo.setTeacherId(mSelected.getId());
        createAssessVo.setTeacherName(mSelected.getName());
        createAssessVo.setSubjectId(mSelected.getSubjectId());

        addToSubscriptionList(EditAssessHelper.update(createAssessVo, new BaseHttpHelper.DataCallback<CreateAssessSubmitRespVo>() {

            @Override
            public void onSuccessMain(CreateAssessSubmitRespVo submitVo) {
                // editDone is reached only on success; a failure shows the server message and
                // leaves the screen open.
                mBtn.setEnabled(true);
                // 修改成功  刷新列表
                mListener.editDone();
            }

            @Override
            public void onFail(YGException e) {
                mBtn.setEnabled(true);
                getYGDialog().setFail(e.getMessage()).show();
            }
        }));
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        void back(); // 返回

        void editDone(); // 编辑完成 刷新列表
    }

}
