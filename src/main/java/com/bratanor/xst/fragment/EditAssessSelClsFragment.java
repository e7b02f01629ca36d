/*
 * Lets the user change the lesson location of an existing assessment, reusing the parent
 * class-picker screen. newInstance puts the EditAssessRespVo into the arguments and onCreate reads
 * it back. loadData uses the assessment's mId to fetch the class map through EditAssessHelper,
 * then hands over to the parent's device loading. The confirm button builds a CreateAssessVo from
 * the picked class and sends it with EditAssessHelper.update. The host activity is reached through
 * this class's own listener, either to close the screen or, after a successful save, to refresh.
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
import com.bratanor.xst.model.CreateAssessClassVo;
import com.bratanor.xst.model.CreateAssessSubmitRespVo;
import com.bratanor.xst.model.CreateAssessVo;
import com.bratanor.xst.model.EditAssessRespVo;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.List;
import java.util.Map;

/**
 * 编辑听课
 */
public class EditAssessSelClsFragment extends CreateAssessSelClsFragment implements View.OnClickListener {

    /**
     * Bundle key used both by newInstance to store the assessment and by onCreate to read it back.
     */
    private static final String ARG_EDIT_ASSESS_RESP = "name_key";
    /**
     * Assessment being edited; its mId scopes the class-list request in loadData and identifies
     * the record sent in submit.
     */
    private EditAssessRespVo mAssessVo;

    /**
     * Host activity, cast in onAttach and set back to null in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public EditAssessSelClsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        // The parent's onAttach requires its own listener interface. An exception whose message
        // states that requirement is swallowed, because the host only has to implement this
        // class's interface. Any other exception is rethrown.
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
        // The arguments are read before super.onCreate, so mAssessVo is already set for any work
        // the parent's onCreate starts; loadData dereferences mAssessVo.mId.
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
     * @return A new instance of fragment EditAssessSelClsFragment.
     */
    public static EditAssessSelClsFragment newInstance(EditAssessRespVo assessVo) {
        EditAssessSelClsFragment fragment = new EditAssessSelClsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_EDIT_ASSESS_RESP, assessVo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();

        mToolbar.setLeftBtn(R.drawable.btn_close1, null, this);
        mToolbar.setTitle("选择授课地点");
        // Removes any click handling the parent put on the title, so the title is inert on this
        // screen.
        mToolbar.getTitleView().setOnClickListener(null);
        mBtn.setText("确定修改");
    }

    @Override
    public void onClick(View v) {
        // Only the close and confirm buttons are handled here; other clicks are not forwarded to
        // the parent.
        if (v == mToolbar.getLeftBtn()) { // 退出
            mListener.back();
        } else if (v == mBtn) { // 确定
            // Confirming with mClassSelected still null only shows a dialog and sends nothing.
            if (mClassSelected == null) {
                getYGDialog().setFail("您还没修改授课地点").show();
            } else {
                submit();
            }
        }
    }

    @Override
    protected void loadData() {
        // 获取列表
        addToSubscriptionList(EditAssessHelper.getClassList(CurrUserData.getInstance().getSchId(), mAssessVo.mId, new BaseHttpHelper.DataCallback<Map<String, List<CreateAssessClassVo>>>() {

            @Override
            public void onSuccessMain(Map<String, List<CreateAssessClassVo>> createAssessClassVos) {
                // 保存并加载三方设备
                EditAssessSelClsFragment.this.createAssessClassVos = createAssessClassVos;
                // The response map is stored in the parent's createAssessClassVos field first, so
                // loadThirdDevice, called next, can see it.
                EditAssessSelClsFragment.this.loadThirdDevice();
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    private void submit() {
        // The button stays disabled while the update is in flight, which blocks a second submit;
        // both callbacks enable it again.
        mBtn.setEnabled(false);

        CreateAssessVo createAssessVo = new CreateAssessVo();
        // Only five setters are called: assessment id, class, grade, school and device type taken
        // from the picked class and the current user.
        createAssessVo.setId(String.valueOf(mAssessVo.mId));
        createAssessVo.setClassId(mClassSelected.getClassId());
        createAssessVo.setGradeId(mClassSelected.getGradeId());
        createAssessVo.setSchId(CurrUserData.getInstance().getSchId());
        createAssessVo.setDeviceType(mClassSelected.getDeviceType());

        addToSubscriptionList(EditAssessHelper.update(createAssessVo, new BaseHttpHelper.DataCallback<CreateAssessSubmitRespVo>() {

            @Override
            public void onSuccessMain(CreateAssessSubmitRespVo submitVo) {
                // editDone is reached only on success; on failure the server message is shown and
                // the screen stays open.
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
