/*
 * Drives the judge-teacher step of the create-assessment flow. lazyLoad fetches the school's
 * teachers grouped by subject and grade into mDataList, marks the teacher whose id came in the
 * arguments, and shows the tree in an expandable adapter. A search mode opened from the toolbar's
 * right button filters the adapter by the typed text and expands every group; cancelling restores
 * the full list and expands only groups holding a chosen teacher. The button hands the whole list
 * to the host once at least one teacher has mSelected equal to 2.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.util.ListUtils;
import com.bratanor.widget.RecyclerViewItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.CreateAssessSelectJudgeAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.CreateAssessHelper;
import com.bratanor.xst.model.CreateAssessTchVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public class CreateAssessSelJudgeFragment extends YGFrameBaseFragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores the teacher id that onCreate reads back.
     */
    private static final String ARG_TCH_ID = "name_key";
    Button mBtn;
    RecyclerView mRv;
    TextView mTvCancel;
    EditText mEtSearch;
    RelativeLayout mRlSearch;
    TextView mTvTip;

    private OnFragmentInteractionListener mListener;
    protected CreateAssessSelectJudgeAdapter mAdapter;
    /**
     * Shared with the adapter: the same list object is passed on every update, and loadData
     * refills it with clear and addAll instead of replacing it.
     */
    protected List<CreateAssessTchVo.SubjectGroupRespVo> mDataList = new ArrayList<>();
    /**
     * Created in initViews but attached to the search field only while search mode is open.
     */
    private TextWatcher mTextWatcher;
    /**
     * Teacher id from newInstance, null without arguments; after loading, the teacher with this id
     * gets mSelected 1.
     */
    private String mTchId;

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_create_assess_sel_tch;
    }

    /**
     * A host without OnFragmentInteractionListener makes attaching throw, so handlers call
     * mListener without a null check.
     */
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
            mTchId = getArguments().getString(ARG_TCH_ID);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Stores tchId in the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can read it back.
     */
    public static CreateAssessSelJudgeFragment newInstance(String tchId) {
        CreateAssessSelJudgeFragment fragment = new CreateAssessSelJudgeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TCH_ID, tchId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        mToolbar.getLeftBtn().setOnClickListener(this);
        SpannableString s = new SpannableString("选择评课老师(4/5)");
        // Colors the trailing step counter "(4/5)", the last five characters, in the main blue.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_main_blue)),
                s.length() - 5, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mToolbar.getTitleView().setText(s);
        mToolbar.getTitleView().setOnClickListener(this);

        // The tip and the search bar start hidden; the bar appears only through the toolbar's
        // right button, which loadData installs.
        mTvTip.setVisibility(View.GONE);
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reapplies the filter through updateAdapterData, then expands every
                // collapsed group so all matches are visible.
                updateAdapterData();
                List<? extends ExpandableGroup> expandableGroupList = mAdapter.getGroups();
                if (expandableGroupList != null) {
                    for (ExpandableGroup expandableGroup : expandableGroupList) {
                        if (!mAdapter.isGroupExpanded(expandableGroup))
                            mAdapter.toggleGroup(expandableGroup);
                    }
                }
            }
        };
        mTvCancel.setOnClickListener(this);
        mRlSearch.setVisibility(View.GONE);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(getApplicationContext());
        mRv.setLayoutManager(layoutmanager);
        mRv.addItemDecoration(new RecyclerViewItemDecoration(2,
                Color.parseColor("#00000000")));
        mBtn.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view: back, the title jumps to step 4, the search icon opens
        // search mode, cancel closes it, the button advances, and the error layout's retry button
        // reloads.
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v == mToolbar.getTitleView()) {
            mListener.showStepFragment(4);
        } else if (v == mToolbar.getRightBtn()) {
            // Opening search hides the icon, shows and focuses the bar, starts listening for edits
            // and raises the keyboard; updateAdapterData then filters by the current text because
            // the bar is now visible.
            mToolbar.getRightBtn().setVisibility(View.GONE);
            mRlSearch.setVisibility(View.VISIBLE);
            mEtSearch.requestFocus();
            mEtSearch.addTextChangedListener(mTextWatcher);
            KeyboardHelper.showImm(mEtSearch);
            updateAdapterData();
        } else if (v == mTvCancel) {
            mToolbar.getRightBtn().setVisibility(View.VISIBLE);
            // The watcher is removed before the text is cleared, so clearing does not run another
            // filter pass that expands every group.
            mEtSearch.removeTextChangedListener(mTextWatcher);
            mEtSearch.setText(null);
            mRlSearch.setVisibility(View.GONE);
            KeyboardHelper.hideImm(mEtSearch);
            // With the bar gone, this update passes a null filter and restores the full list.
            updateAdapterData();
            final List<? extends ExpandableGroup> expandableGroupList = mAdapter.getGroups();
            if (expandableGroupList == null) {
                return;
            }
            for (ExpandableGroup expandableGroup : expandableGroupList) {
                final List<CreateAssessSelectJudgeAdapter.AdapterVo> adapterVos =
                        expandableGroup.getItems();
                boolean has = false;
                if (adapterVos != null) {
                    for (CreateAssessSelectJudgeAdapter.AdapterVo vo : adapterVos) {
                        if (vo.getTch() != null && vo.getTch().mSelected == 2) {
                            has = true;
                            break;
                        }
                    }
                }
                // Each group ends expanded exactly when it holds a teacher with mSelected 2.
                // Example: group A with one such teacher and group B with none end with A expanded
                // and B collapsed.
                if (has != mAdapter.isGroupExpanded(expandableGroup)) {
                    mAdapter.toggleGroup(expandableGroup);
                }
            }
        } else if (v == mBtn) {
            // 只有当出现被选中状态才能跳转
            int selCount = 0;
            // Counts teachers with mSelected 2 across every subject group and grade, skipping null
            // or empty grade and teacher lists; the value 1 given to the preselected teacher does
            // not count.
            for (CreateAssessTchVo.SubjectGroupRespVo groupRespVo : mDataList) {
                final List<CreateAssessTchVo.SubjectGradeRespVo> gradeRespVos = groupRespVo.getSubjectGradeList();
                if (ListUtils.isEmpty(gradeRespVos)) {
                    continue;
                }
                for (CreateAssessTchVo.SubjectGradeRespVo gradeRespVo : gradeRespVos) {
                    final List<CreateAssessTchVo.TchRespVo> tchRespVos = gradeRespVo.getTeacherList();
                    if (ListUtils.isEmpty(tchRespVos)) {
                        continue;
                    }
                    for (CreateAssessTchVo.TchRespVo tchRespVo : tchRespVos) {
                        if (tchRespVo.mSelected == 2) {
                            selCount++;
                        }
                    }
                }
            }
            if (selCount == 0) {
                getYGDialog().setFail("您还没选择评课老师").show();
                return;
            }
            // Hands over the whole mDataList with its mSelected flags rather than a list of the
            // chosen teachers.
            mListener.next(mDataList);
        } else if (v.getId() == R.id.btn_yg_err) {
            lazyLoad();
        }
    }

    /**
     * Shows the loading layout, then requests the teacher tree for the current user's school. On
     * success the list is refilled, the teacher whose id equals mTchId gets mSelected 1, the
     * adapter is updated and the search icon is installed; on failure the error layout shows the
     * message.
     */
    protected void loadData() {
        showLoading();
        addToSubscriptionList(CreateAssessHelper.getTeacherList(
                CurrUserData.getInstance().getSchId(),
                new BaseHttpHelper.DataCallback<CreateAssessTchVo.RespVo>() {
                    @Override
                    public void onSuccessMain(CreateAssessTchVo.RespVo data) {
                        showContent();
                        mDataList.clear();
                        mDataList.addAll(data.getList());

                        for (CreateAssessTchVo.SubjectGroupRespVo groupRespVo : mDataList) {
                            final List<CreateAssessTchVo.SubjectGradeRespVo> gradeRespVos =
                                    groupRespVo.getSubjectGradeList();
                            if (ListUtils.isEmpty(gradeRespVos)) {
                                continue;
                            }
                            for (CreateAssessTchVo.SubjectGradeRespVo gradeRespVo : gradeRespVos) {
                                final List<CreateAssessTchVo.TchRespVo> tchRespVos = gradeRespVo.getTeacherList();
                                if (ListUtils.isEmpty(tchRespVos)) {
                                    continue;
                                }
                                for (CreateAssessTchVo.TchRespVo tchRespVo : tchRespVos) {
                                    // TextUtils.equals also counts two null ids as equal.
                                    if (TextUtils.equals(mTchId, tchRespVo.getId())) {
                                        tchRespVo.mSelected = 1;
                                    }
                                }
                            }
                        }
                        updateAdapterData();
                        // The search icon is installed only after a successful load.
                        mToolbar.setRightBtn(R.drawable.ic_search, null, CreateAssessSelJudgeFragment.this);
                    }

                    @Override
                    public void onFail(YGException e) {
                        showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
                    }
                }));
    }


    /**
     * Empty data shows the no-data error and leaves any existing adapter untouched. The first call
     * creates the adapter unfiltered; later calls refresh it, passing the search text as the
     * filter while the search bar is visible and null otherwise.
     */
    protected void updateAdapterData() {
        if (mDataList.size() == 0) {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
            return;
        }
        if (mAdapter == null) {
            mAdapter = new CreateAssessSelectJudgeAdapter(mDataList, null);
            mRv.setAdapter(mAdapter);
        } else {
            if (mRlSearch.getVisibility() == View.GONE) {
                mAdapter.notifyDataSetChanged(mDataList, null);
            } else {
                mAdapter.notifyDataSetChanged(mDataList, mEtSearch.getText().toString());
            }
        }
    }

    /**
     * Callbacks the host activity provides: jump to a numbered step, go back, or advance with the
     * full teacher list.
     */
    public interface OnFragmentInteractionListener {
        void showStepFragment(int step);

        void back();

        void next(List<CreateAssessTchVo.SubjectGroupRespVo> classSelected);
    }
}
