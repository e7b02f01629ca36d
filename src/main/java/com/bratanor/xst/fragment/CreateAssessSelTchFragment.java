/*
 * Step one of a five-step flow, in which the user picks one teacher from a grouped, checkable
 * list. loadData fetches the school's teachers into mDataList, and updateAdapterData builds the
 * expandable adapter from that list once and later refreshes it, with or without the search text.
 * A successful load adds a toolbar search button that opens a search bar and hooks a text watcher;
 * cancel unhooks it and restores the full list. A tapped child becomes the single selection in
 * mSelected, which the next button hands to the host activity through
 * OnFragmentInteractionListener.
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
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.KeyboardHelper;
import com.bratanor.widget.RecyclerViewItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.CreateAssessSelTchAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.CreateAssessHelper;
import com.bratanor.xst.model.CreateAssessTchVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建评课
 * <p/>
 * 1、选择授课老师
 */

public class CreateAssessSelTchFragment extends YGFrameBaseFragment implements View.OnClickListener {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the listener; any other host fails here at attach time,
        // so later calls through mListener can rely on it while attached.
        if (!(activity instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        mListener = (OnFragmentInteractionListener) activity;
    }


    RecyclerView mRv;
    Button mBtn;
    TextView mTvCancel;
    EditText mEtSearch;
    RelativeLayout mRlSearch;
    TextView mTvTip;
    protected OnFragmentInteractionListener mListener;
    protected List<CreateAssessTchVo.SubjectGroupRespVo> mDataList = new ArrayList<>();
    protected CreateAssessSelTchAdapter mAdapter;
    /**
     * The chosen teacher, or null until the first child tap; its mSelected flag is 1 while chosen
     * and is reset to 0 when another teacher replaces it.
     */
    protected CreateAssessTchVo.TchRespVo mSelected;
    /**
     * Attached to the search box only while the search bar is open, so typing refreshes the filter
     * only in search mode.
     */
    protected TextWatcher mTextWatcher;

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_create_assess_sel_tch;
    }

    public static CreateAssessSelTchFragment newInstance() {
        return new CreateAssessSelTchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    @Override
    public void initViews() {
        showContent();
        mToolbar.getLeftBtn().setOnClickListener(this);
        SpannableString topTitleLabel = new SpannableString("选择授课老师(1/5)");
        // Colors the last five characters, the "(1/5)" step counter, in the main blue; for this
        // 11-character title that is the span from 6 to 11.
        topTitleLabel.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_main_blue)), topTitleLabel.length() - 5, topTitleLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mToolbar.getTitleView().setText(topTitleLabel);
        mToolbar.getTitleView().setOnClickListener(this);
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reapplies the filter with the current text, since the search bar is
                // visible whenever this watcher is attached.
                updateAdapterData();

                // Every collapsed group is then expanded so matching teachers show without extra
                // taps; groups are null only while no adapter has been built.
                List<? extends ExpandableGroup> groups = mAdapter == null ? null : mAdapter.getGroups();
                if (groups != null) {
                    for (ExpandableGroup group : groups) {
                        if (!mAdapter.isGroupExpanded(group)) {
                            mAdapter.toggleGroup(group);
                        }
                    }
                }
            }
        };
        mTvCancel.setOnClickListener(this);
        mRlSearch.setVisibility(View.GONE);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mRv.setLayoutManager(layoutManager);
        mRv.addItemDecoration(new RecyclerViewItemDecoration(2, Color.parseColor("#00000000")));
        mBtn.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v == mToolbar.getTitleView()) {
            mListener.showStepFragment(1);
        } else if (v == mToolbar.getRightBtn()) {//搜索
            mToolbar.getRightBtn().setVisibility(View.GONE);
            mRlSearch.setVisibility(View.VISIBLE);
            mTvTip.setVisibility(View.GONE);
            mEtSearch.requestFocus();
            mEtSearch.addTextChangedListener(mTextWatcher);
            KeyboardHelper.showImm(mEtSearch);
            updateAdapterData();
        } else if (v == mTvCancel) {//取消查询
            mToolbar.getRightBtn().setVisibility(View.VISIBLE);
            // The watcher is removed before the text is cleared, so clearing triggers no filtered
            // refresh or expand-all; the bar is hidden before updateAdapterData, so the full list
            // returns.
            mEtSearch.removeTextChangedListener(mTextWatcher);
            mEtSearch.setText(null);
            mRlSearch.setVisibility(View.GONE);
            mTvTip.setVisibility(View.VISIBLE);
            KeyboardHelper.hideImm(mEtSearch);
            updateAdapterData();

            List<? extends ExpandableGroup> groups = mAdapter == null ? null : mAdapter.getGroups();
            if (groups == null)
                return;
            // After leaving search, each group is expanded only if it holds the selected teacher
            // (flag 1) and collapsed otherwise; toggleGroup runs only when the current state
            // differs, e.g. an expanded group with no selection gets collapsed.
            for (ExpandableGroup group : groups) {
                boolean selected = false;
                List<CreateAssessSelTchAdapter.AdapterVo> adapterVos = group.getItems();
                //如果，此group有选中，那么展开，否则折叠
                if (adapterVos != null) {
                    for (CreateAssessSelTchAdapter.AdapterVo adapterVo : adapterVos) {
                        if (adapterVo.getTch().mSelected == 1) {
                            selected = true;
                            break;
                        }
                    }
                }
                //现在的折叠状态，是否与应该的折叠状态一致？如果不一致，则toggleGroup()
                if (selected != mAdapter.isGroupExpanded(group)) {
                    mAdapter.toggleGroup(group);
                }
            }

        } else if (v == mBtn) {//下一步
            // Moving on needs a chosen teacher; without one a failure dialog is shown and the host
            // is not called.
            if (mSelected == null) {
                getYGDialog().setFail("您还没选择授课老师").show();
            } else {
                mListener.next(mSelected);
            }
        }
    }

    /**
     * 加载数据
     */
    protected void loadData() {
        // Requests the teachers of the current user's school and adds the returned subscription to
        // the fragment's list; success replaces the contents of mDataList.
        addToSubscriptionList(CreateAssessHelper.getTeacherList(CurrUserData.getInstance().getSchId(), new BaseHttpHelper.DataCallback<CreateAssessTchVo.RespVo>() {
            @Override
            public void onSuccessMain(CreateAssessTchVo.RespVo respVo) {
                mDataList.clear();
                mDataList.addAll(respVo.getList());
                updateAdapterData();
                // The search button is added only once data has arrived, with this fragment as its
                // listener, so its taps reach the getRightBtn branch of onClick.
                mToolbar.setRightBtn(R.drawable.ic_search, null, CreateAssessSelTchFragment.this);
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    protected void updateAdapterData() {
        if (mDataList.size() == 0) {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
            return;
        }
        // The adapter is created on the first non-empty call with the whole list and no filter;
        // later calls refresh it, passing the search text only while the search bar is visible and
        // null otherwise.
        if (mAdapter == null) {
            CreateAssessSelTchAdapter adapter;
            mAdapter = adapter = new CreateAssessSelTchAdapter(mDataList);
            mRv.setAdapter(adapter);
            adapter.setChildClickListener(new OnCheckChildClickListener() {

                @Override
                public void onCheckChildCLick(View v, boolean isChecked, CheckedExpandableGroup group, int childIndex) {
                    // Keeps a single selection: all check marks are cleared and the previous
                    // teacher's flag is reset before the tapped child is checked and stored.
                    mAdapter.clearChoices();
                    if (mSelected != null) {
                        mSelected.mSelected = 0;
                    }
                    group.checkChild(childIndex);
                    mSelected = ((CreateAssessSelTchAdapter.AdapterVo) group.getItems().get(childIndex)).getTch();
                    mSelected.mSelected = 1;
                    // Subject and grade names are copied from the tapped row onto the teacher
                    // object, so the teacher handed to next carries them.
                    mSelected.setSubName(((CreateAssessSelTchAdapter.AdapterVo) group.getItems().get(childIndex)).getSubject().getSubName());
                    mSelected.setGraName(((CreateAssessSelTchAdapter.AdapterVo) group.getItems().get(childIndex)).getGrade().getName());
                }
            });
        } else {
            if (mRlSearch.getVisibility() == View.GONE) {
                mAdapter.notifyDataSetChanged(mDataList, null);
            } else {
                mAdapter.notifyDataSetChanged(mDataList, mEtSearch.getText().toString());
            }
        }

    }

    /**
     * Implemented by the host activity: back leaves this step, next receives the chosen teacher,
     * and showStepFragment receives 1 when the title is tapped.
     */
    public interface OnFragmentInteractionListener {
        void back();

        void next(CreateAssessTchVo.TchRespVo tch);

        void showStepFragment(int step);
    }
}
