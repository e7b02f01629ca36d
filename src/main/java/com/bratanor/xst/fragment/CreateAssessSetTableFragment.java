/*
 * Final step of the five-step flow: the user picks one assessment table and any number of aspects
 * from a single list. lazyLoad calls loadData, which fetches both lists for the current school
 * into the fields the adapter was built on in initViews, then shows either the content or a
 * no-data error. The adapter's callback records the chosen table and adds or removes aspects. The
 * next button passes both to the host activity through OnFragmentInteractionListener.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bratanor.util.L;
import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.CreateAssessSetTableAdapter;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.CreateAssessHelper;
import com.bratanor.xst.model.CreateAssessTableRespVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建评课
 * <p/>
 * 5、选择评课表和评课模板
 */

public class CreateAssessSetTableFragment extends YGFrameBaseFragment implements View.OnClickListener {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to a host that does not implement the listener fails at once.
        if (!(activity instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        mListener = (OnFragmentInteractionListener) activity;
    }

    RecyclerView mRvAssessTable;
    Button mBtnNext;
    private OnFragmentInteractionListener mListener;
    protected CreateAssessSetTableAdapter mAdapter;
    /**
     * Both lists are handed to the adapter in initViews; loadData clears and refills them in
     * place, never replacing them, before notifying the adapter.
     */
    protected List<CreateAssessTableRespVo.AssessTableVo> mAssessTableList = new ArrayList<>();
    protected List<CreateAssessTableRespVo.AspectVo> mAspectList = new ArrayList<>();
    /**
     * Null until the adapter reports a table; the callback may also set it back to null, which
     * blocks the next button.
     */
    protected CreateAssessTableRespVo.AssessTableVo mAssessTableSelected;
    /**
     * Aspects currently checked, in check order; the host receives this same list instance.
     */
    protected List<CreateAssessTableRespVo.AspectVo> mAspectSelectedList = new ArrayList<>();
    private RelativeLayout mAssessTableSelectedLayout;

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
        return R.layout.fragment_create_assess_set_table;
    }

    public static CreateAssessSetTableFragment newInstance() {
        return new CreateAssessSetTableFragment();
    }

    @Override
    public void initViews() {
        mToolbar.setLeftBtn(this);

        SpannableString topTitleLabel = new SpannableString("选择评课表(5/5)");
        topTitleLabel.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_main_blue)), topTitleLabel.length() - 5, topTitleLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mToolbar.getTitleView().setText(topTitleLabel);
        mToolbar.getTitleView().setOnClickListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mRvAssessTable.setLayoutManager(layoutManager);

        mAdapter = new CreateAssessSetTableAdapter(mAssessTableList, mAspectList, new CreateAssessSetTableAdapter.Callback() {

            @Override
            public void assessTableClicked(CreateAssessTableRespVo.AssessTableVo assessTableSelected) {
                // The chosen table may arrive as null, so the log checks for it before reading the
                // name.
                L.d(TAG, "评课表选中：" + (assessTableSelected == null ? "null" : assessTableSelected.getName()));
                mAssessTableSelected = assessTableSelected;
            }

            @Override
            public void aspectClicked(CreateAssessTableRespVo.AspectVo aspectSelected, boolean isCheck) {
                L.d(TAG, "评课模板选中？" + isCheck + aspectSelected.getDesc());

                // Checking appends the aspect, and unchecking removes one entry equal to it.
                if (isCheck) {
                    mAspectSelectedList.add(aspectSelected);
                } else {
                    mAspectSelectedList.remove(aspectSelected);
                }
            }

            @Override
            public void toTablePreview(CreateAssessTableRespVo.AssessTableVo assessTableVo) {
                CreateAssessSetTableFragment.this.toTablePreview(assessTableVo);
            }

        });
        mRvAssessTable.setAdapter(mAdapter);
        mBtnNext.setOnClickListener(this);

    }

    @Override
    public void initEvent() {
        // The error view's retry button is routed to onClick, where id btn_yg_err reloads the
        // data.
        setErrorOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Data loading goes through lazyLoad, which the retry button also calls.
        loadData();
    }

    protected void loadData() {
        // A loading state is shown first; the result replaces it with either the content or an
        // error view.
        showLoading();
        addToSubscriptionList(CreateAssessHelper.getTable(CurrUserData.getInstance().getSchId(), new BaseHttpHelper.DataCallback<CreateAssessTableRespVo>() {
            @Override
            public void onSuccessMain(CreateAssessTableRespVo respVo) {
                mAssessTableList.clear();
                // Lists the helper reports as empty are skipped, so after clear() that field
                // simply stays empty.
                if (!ListUtils.isEmpty(respVo.getAssessTableList()))
                    mAssessTableList.addAll(respVo.getAssessTableList());
                mAspectList.clear();
                if (!ListUtils.isEmpty(respVo.getAspectList()))
                    mAspectList.addAll(respVo.getAspectList());
                // The no-data error appears only when both lists are empty; e.g. with no tables
                // but two aspects, the content is still shown.
                if (mAssessTableList.size() == 0 && mAspectList.size() == 0) {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                } else {
                    showContent();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    protected void toTablePreview(CreateAssessTableRespVo.AssessTableVo assessTableVo) {
        mListener.toTablePreview(assessTableVo);
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v == mToolbar.getTitleView()) {
            mListener.showStepFragment(5);
        } else if (v == mBtnNext) {
            // A table is required to move on; the aspect list may be empty.
            if (mAssessTableSelected == null) {
                getYGDialog().setFail("您还没选择评课表～").show();
            } else {
                mListener.next(mAssessTableSelected, mAspectSelectedList);
            }
        } else if (v.getId() == R.id.btn_yg_err) {//重新加载
            lazyLoad();
        }
    }//void onClick(View v)

    /**
     * Implemented by the host activity: next gets the table and the selected aspects,
     * toTablePreview opens a preview for a tapped table, and showStepFragment receives 5 when the
     * title is tapped.
     */
    public interface OnFragmentInteractionListener {
        void back();

        void next(CreateAssessTableRespVo.AssessTableVo assessTableSelected, List<CreateAssessTableRespVo.AspectVo> aspectSelectedList);

        void showStepFragment(int step);

        void toTablePreview(CreateAssessTableRespVo.AssessTableVo assessTableVo);
    }
}
