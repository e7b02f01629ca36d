/*
 * Lets the user title a live broadcast and pick the classes to share it with, then hands the
 * completed CreateMienLiveVo to the host activity. The vo arrives through newInstance arguments,
 * lazyLoad fetches the shareable classes, and fillData binds them together with mSelectedList to
 * SelectShareClassAdapter. The start button checks the title and selection, copies both into the
 * vo and calls toCreateLive. toCreateLive disables the button until onResume enables it again.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.SelectShareClassAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.CreateMienLiveVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SelectShareClassFragment extends YGFrameBaseFragment implements View.OnClickListener {

    private static final String ARG_CREATE_LIVE_VO = "aclv";

    private OnFragmentInteractionListener mListener;
    RecyclerView mRv;
    private List<Class1Vo> mDataList = new ArrayList<>();
    /**
     * Given to the adapter together with the data list. On start it is placed into the vo as the
     * chosen classes.
     */
    private List<Class1Vo> mSelectedList = new ArrayList<>();
    private SelectShareClassAdapter mAdapter;
    private CreateMienLiveVo mCreateLive;
    Button mBtnStart;
    EditText mEtTitle;


    public SelectShareClassFragment() {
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
            mCreateLive = getArguments().getParcelable(ARG_CREATE_LIVE_VO);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the start button that toCreateLive disabled, so returning to this screen
        // allows another start.
        mBtnStart.setEnabled(true);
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
     * @return A new instance of fragment SelectShareClassFragment.
     */
    public static SelectShareClassFragment newInstance(CreateMienLiveVo vo) {
        SelectShareClassFragment fragment = new SelectShareClassFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CREATE_LIVE_VO, vo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        showContent();

        // The toolbar back button routes to this fragment's onClick, which recognises it by
        // identity with getLeftBtn.
        mToolbar.setLeftBtn(this);
        mBtnStart.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mRv.setLayoutManager(layoutManager);

    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    private void loadData() {
        addToSubscriptionList(MienHelper.getShareClsList(new BaseHttpHelper.DataListCallback<Class1Vo>() {
            @Override
            public void onSuccessMain(List<Class1Vo> data) {
                // A null or empty result shows the no-data error and leaves the previous class
                // list untouched.
                if (ListUtils.isEmpty(data)) {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                } else {
                    mDataList.clear();
                    mDataList.addAll(data);
                    showContent();
                    fillData();
                }
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    private void fillData() {
        // The adapter is created once. Later loads refill the same list instance it holds, so
        // notifying it is enough.
        if (mAdapter == null) {
            mAdapter = new SelectShareClassAdapter(mDataList, mSelectedList);
            mRv.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (v == mBtnStart) {
            if (StringUtil.isEmpty(mEtTitle.getText().toString().trim())) {
                showYgToast("请输入直播标题", false);
                return;
            }
            if (mSelectedList.size() == 0) {
                showYgToast("请选择分享班级", false);
                return;
            }
            // The raw text is stored; the trim above only decides whether the title counts as
            // empty.
            mCreateLive.setTitle(mEtTitle.getText().toString());
            // The vo receives the selection list itself, so later changes to mSelectedList show
            // through it.
            mCreateLive.mClsList = mSelectedList;
            toCreateLive();
        } else if (v.getId() == R.id.btn_yg_err) {
            lazyLoad();
        }
    }

    private void toCreateLive() {
        // Source 2 goes to toStartLive and source 1 to toStartPhoneLive. Any other value does
        // nothing and leaves the button enabled.
        if (mCreateLive.getSource() == 2) {
            mBtnStart.setEnabled(false);
            mListener.toStartLive(mCreateLive);
        } else if (mCreateLive.getSource() == 1) {
            mBtnStart.setEnabled(false);
            mListener.toStartPhoneLive(mCreateLive);
        }
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_sel_share_cls;
    }

    public interface OnFragmentInteractionListener {
        void toStartLive(CreateMienLiveVo vo);
        void toStartPhoneLive(CreateMienLiveVo vo);
        void back();
    }

}
