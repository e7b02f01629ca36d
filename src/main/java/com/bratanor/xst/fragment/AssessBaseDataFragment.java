/*
 * Shows the basic data of one class assessment: class name, teacher with grade and subject,
 * assessment time, deadline and assessing group. newInstance stores a parcelable CommentedDetailVo
 * in the arguments, and onCreate reads it back into data. initViews then either shows an error
 * state when data is null or fills the text views and switches to the content state.
 */
package com.bratanor.xst.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bratanor.xst.R;
import com.bratanor.xst.model.CommentedDetailVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

/**
 * 课堂评价 课堂基本数据
 */

public class AssessBaseDataFragment extends YGFrameBaseFragment {
    /**
     * Key shared by newInstance and onCreate for the parcelled detail object.
     */
    private static final String ARG_COMMENTED_DETAIL = "name_key";
    TextView tvClassNameDesc;
    TextView tvTeacherNameDesc;
    TextView tvTimeDesc;
    TextView tvEndtimeDesc;
    TextView tvTeachersDesc;
    TextView tvClassName;
    TextView tvTeacherName;
    TextView tvTime;
    TextView tvEndtime;
    TextView tvTeachers;
    CommentedDetailVo data;
    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_assess_base_data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the fragment having been built through newInstance, because getArguments() is
        // null otherwise. A null detail object is not handled here but in initViews.
        data = getArguments().getParcelable(ARG_COMMENTED_DETAIL);
    }

    public static AssessBaseDataFragment newInstance(CommentedDetailVo data) {
        AssessBaseDataFragment fragment = new AssessBaseDataFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_COMMENTED_DETAIL, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void initViews() {
        // Without a detail object the views are left unfilled and a network error message is shown
        // in the progress layout instead.
        if (data == null) {
            showError(ProgressLayout.ErrType.ERR_OTHER, "网络异常，请检查网络");
            return;
        }

        initData();
    }

    private void initData() {
        tvClassName.setText(data.getClazzName());
        String teacherName = data.getTeacherName();
        String graName = data.getGraName();
        String subName = data.getSubName();
        // Missing parts become the text "null" through string concatenation. For example, teacher
        // "T", grade "G7" and subject "Math" give "T(G7 Math)".
        String teacherDepartment = teacherName+"(" + graName + " " + subName+")";
        tvTeacherName.setText(teacherDepartment);
        tvTime.setText(data.getAssessTime());
        tvEndtime.setText(data.getDeadLine());
        tvTeachers.setText(getTeachers());

        // Replaces the loading state with the filled views, and runs only after every field has
        // been set.
        showContent();
    }

    private String getTeachers() {
        // Both a missing detail object and an empty group give an empty text.
        if (data == null || TextUtils.isEmpty(data.getAssessGroup())) {
            return "";
        }

        // Puts each comma-separated member on its own line, so "A,B" becomes "A \nB".
        return data.getAssessGroup().replace(",", " \n");
    }

    @Override
    public void initEvent() {

    }
}
