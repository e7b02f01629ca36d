/*
 * Lets the user change the assessing teachers of an existing assessment, built on the parent
 * teacher-picker. The assessment arrives through the newInstance arguments. loadData fetches the
 * grouped tree (group, then subject-grade, then teachers) for its mId, rewrites existing picks
 * unless the status is "3", and shows the tree through EditAssessSelectJudgeAdapter, applying the
 * search text while the search bar is open. On confirm, onClick requires at least one teacher
 * whose mSelected is 2. submit then walks the same tree and sends the distinct teacher ids plus a
 * summary text via EditAssessHelper.update. The host activity must implement this class's
 * listener, which receives back and, after a successful save, editDone.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.EditAssessSelectJudgeAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.EditAssessHelper;
import com.bratanor.xst.model.CreateAssessSubmitRespVo;
import com.bratanor.xst.model.CreateAssessTchVo;
import com.bratanor.xst.model.CreateAssessTchVo.SubjectGradeRespVo;
import com.bratanor.xst.model.CreateAssessTchVo.SubjectGroupRespVo;
import com.bratanor.xst.model.CreateAssessTchVo.TchRespVo;
import com.bratanor.xst.model.CreateAssessVo;
import com.bratanor.xst.model.EditAssessRespVo;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 编辑评课
 */
public class EditAssessSelJudgeFragment extends CreateAssessSelJudgeFragment implements View.OnClickListener {

    /**
     * Bundle key shared by newInstance and onCreate for the assessment.
     */
    private static final String ARG_EDIT_ASSESS_RESP = "name_key";
    private EditAssessRespVo mAssessVo;

    /**
     * Views assigned by EditAssessSelJudgeFragment$$ViewInjector; they are package-private so that
     * binder, in the same package, can set them.
     */
    Button mBtn;
    RecyclerView mRv;
    TextView mTvCancel;
    EditText mEtSearch;
    RelativeLayout mRlSearch;
    TextView mTvTip;

    private OnFragmentInteractionListener mListener;

    public EditAssessSelJudgeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        // Only the parent's listener requirement is tolerated here; any other exception from
        // super.onAttach is rethrown.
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
        // Here super.onCreate runs before the arguments are read, so mAssessVo is still unset
        // while the parent's onCreate executes.
        super.onCreate(savedInstanceState);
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
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param assessVo
     * @return A new instance of fragment EditAssessSelJudgeFragment.
     */
    public static EditAssessSelJudgeFragment newInstance(EditAssessRespVo assessVo) {
        EditAssessSelJudgeFragment fragment = new EditAssessSelJudgeFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_EDIT_ASSESS_RESP, assessVo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();

        mToolbar.setLeftBtn(R.drawable.btn_close1, null, this);
        mToolbar.setTitle("选择评课老师");
        mToolbar.getTitleView().setOnClickListener(null);
        mBtn.setText("确定修改");
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) { // 退出
            mListener.back();
        } else if (v == mBtn) { // 确定
            // Only teachers whose mSelected is exactly 2 are counted; entries that loadData turned
            // into -2 do not count. So when every existing 2 was rewritten, at least one teacher
            // must hold 2 again before submit is reached.
            int seleCout = 0;

            for (SubjectGroupRespVo group : mDataList) {
                if (ListUtils.isEmpty(group.getSubjectGradeList())) {
                    continue;
                }

                for (SubjectGradeRespVo subjGradeIt : group.getSubjectGradeList()) {
                    if (ListUtils.isEmpty(subjGradeIt.getTeacherList())) {
                        continue;
                    }

                    for (TchRespVo teacher : subjGradeIt.getTeacherList()) {
                        if (teacher.mSelected == 2) {
                            seleCout++;
                        }
                    }
                }
            }

            if (seleCout == 0) {
                getYGDialog().setFail("您还没修改评课老师～").show();
            } else {
                submit();
            }
        } else {
            // Other clicks go to the parent's onClick, which also receives the search button that
            // loadData adds to the toolbar with this fragment as listener.
            super.onClick(v);
        }
    }

    @Override
    protected void loadData() {
        // The loading state is shown here, and the success callback switches back to content
        // before rebuilding the list.
        showLoading();

        // 获取老师列表
        addToSubscriptionList(EditAssessHelper.getTeacherList(CurrUserData.getInstance().getSchId(), mAssessVo.mId, new BaseHttpHelper.DataCallback<CreateAssessTchVo.RespVo>() {

            @Override
            public void onSuccessMain(CreateAssessTchVo.RespVo respVo) {
                EditAssessSelJudgeFragment.this.showContent();

                // The list is cleared and refilled in place, keeping the same object that
                // updateAdapterData passes to the adapter.
                mDataList.clear();
                mDataList.addAll(respVo.getList());

                // submit still sends teachers marked -2, while onClick's count ignores them.
                if (!"3".equals(mAssessVo.mStatus)) {
                    // 状态不是 "3" 时，把已选的老师 (2) 标成 -2
                    for (SubjectGroupRespVo group : mDataList) {
                        if (ListUtils.isEmpty(group.getSubjectGradeList())) {
                            continue;
                        }

                        for (SubjectGradeRespVo subjGradeIt : group.getSubjectGradeList()) {
                            if (ListUtils.isEmpty(subjGradeIt.getTeacherList())) {
                                continue;
                            }

                            for (TchRespVo teacher : subjGradeIt.getTeacherList()) {
                                if (teacher.mSelected == 2) {
                                    teacher.mSelected = -2;
                                }
                            }
                        }
                    }
                }

                updateAdapterData();

                // The search button is added only after a successful load, so searching is
                // unavailable until data has arrived.
                mToolbar.setRightBtn(R.drawable.ic_search, null, EditAssessSelJudgeFragment.this);
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    @Override
    protected void updateAdapterData() {
        // An empty result shows the no-data error and returns before any adapter is created, so
        // mAdapter can remain null.
        if (mDataList.size() == 0) {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
            return;
        }

        // The first call creates the adapter around mDataList; later calls reuse it and pass a
        // filter key.
        if (mAdapter == null) {
            mAdapter = new EditAssessSelectJudgeAdapter(mDataList);
            mRv.setAdapter(mAdapter);

        } else {
            if (mRlSearch.getVisibility() == View.GONE) {
                // A hidden search bar means no filter, passed as null; otherwise the current text
                // of mEtSearch is the key.
                mAdapter.notifyDataSetChanged(mDataList, null);
            } else {
                // 有搜索
                String key = mEtSearch.getText().toString();
                mAdapter.notifyDataSetChanged(mDataList, key);
            }
        }
    }

    private void submit() {
        mBtn.setEnabled(false);

        CreateAssessVo createAssessVo = new CreateAssessVo();
        createAssessVo.setId(String.valueOf(mAssessVo.mId));

        // A set, so a teacher listed under several subject-grades is sent once in the id list,
        // while the summary text still counts that teacher in each entry.
        Set teacherIdSet = new HashSet<>();
        StringBuilder assessGroup = new StringBuilder();
        int subjectGradeCount = 0;
        for (SubjectGroupRespVo group : mDataList) {
            if (ListUtils.isEmpty(group.getSubjectGradeList())) {
                continue;
            }

            for (SubjectGradeRespVo subjGradeIt : group.getSubjectGradeList()) {
                if (ListUtils.isEmpty(subjGradeIt.getTeacherList())) {
                    continue;
                }

                // 获取某科目某年级中选中的老师
                subjectGradeCount = 0;
                // The count restarts for every subject-grade and includes both 2 and -2, so
                // teachers carrying either mark are submitted.
                for (TchRespVo teacher : subjGradeIt.getTeacherList()) {
                    if (teacher.mSelected == 2 || teacher.mSelected == -2) {
                        subjectGradeCount++;
                        teacherIdSet.add(teacher.getId());
                    }
                }

                // Example: a subject-grade named G1 in a group named Math with two marked teachers
                // adds "G1  Math等2人", and a second such entry follows after a comma. Entries with
                // no marked teacher add nothing.
                if (subjectGradeCount > 0) {
                    // 拼接评课人分组显示文本
                    if (assessGroup.length() > 0) {
                        assessGroup.append(",");
                    }
                    assessGroup.append(subjGradeIt.getName());
                    assessGroup.append("  ");
                    assessGroup.append(group.getName());
                    assessGroup.append("等");
                    assessGroup.append(subjectGradeCount);
                    assessGroup.append("人");

                }
            }
        }

        // The id order follows HashSet iteration, not the order of the list.
        createAssessVo.setAssessTeacherIds(ListUtils.join(new ArrayList(teacherIdSet)));
        createAssessVo.setAssessGroup(assessGroup.toString());

        addToSubscriptionList(EditAssessHelper.update(createAssessVo, new BaseHttpHelper.DataCallback<CreateAssessSubmitRespVo>() {

            @Override
            public void onSuccessMain(CreateAssessSubmitRespVo submitVo) {
                // editDone is called only on success; a failure re-enables the button and shows
                // the server message.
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
