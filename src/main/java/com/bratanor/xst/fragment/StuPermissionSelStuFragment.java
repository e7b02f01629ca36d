/*
 * Lists the students of one class and sends mSelectedList to the host activity when the toolbar's
 * confirm button is pressed. The class id comes from the newInstance arguments, or later from
 * update. update either empties the screen, reloads for a new class, or replaces the selection for
 * the current class. mDataList and mSelectedList are handed to the adapter once in initViews and
 * are never reassigned, only cleared and refilled, so the adapter and the confirm button always
 * see the same two list objects.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratanor.util.ListUtils;
import com.bratanor.widget.RecyclerViewItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.StuPermissionSelStuAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.StuPermissionHelper;
import com.bratanor.xst.model.StudentVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class StuPermissionSelStuFragment extends YGFrameBaseFragment {

    /**
     * Argument key under which newInstance stores the class id.
     */
    private static final String ARG_CLS_ID = "name_key";

    RecyclerView mRv;

    private String mClsId;
    private List<StudentVo> mDataList = new ArrayList<>();
    private List<StudentVo> mSelectedList = new ArrayList<>();
    private StuPermissionSelStuAdapter mAdapter;

    private OnFragmentInteractionListener mListener;

    public StuPermissionSelStuFragment() {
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
            String clsId = getArguments().getString(ARG_CLS_ID, null);
            // An id already held in mClsId is kept; the arguments only fill it while it is still
            // null.
            if (clsId != null && mClsId == null) {
                mClsId = clsId;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public static StuPermissionSelStuFragment newInstance(String clsId) {
        final StuPermissionSelStuFragment fragment = new StuPermissionSelStuFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_CLS_ID, clsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        mToolbar.setLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.back();
            }
        });
        mToolbar.setTitle(getString(R.string.sel_stu));
        // Confirm passes the fragment's own mSelectedList object, not a copy. A later reload or
        // update therefore clears what the host received if the host keeps that reference.
        mToolbar.setRightBtn(0, getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.selStu(mSelectedList);
            }
        });

        mRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        final int height = getResources()
                .getDimensionPixelSize(R.dimen.line_common_height);
        final RecyclerViewItemDecoration dec =
                new RecyclerViewItemDecoration(height, Color.parseColor("#00000000"));
        mRv.addItemDecoration(dec);

        // Both lists are shared with the adapter, which is why every other method clears and
        // refills them instead of replacing them.
        mAdapter = new StuPermissionSelStuAdapter(mDataList, mSelectedList);
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadServerData();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        loadServerData();
    }

    private void loadServerData() {
        // The loading view is shown before every fetch, including retries and reloads started by
        // update.
        showLoading();

        addToSubscriptionList(StuPermissionHelper.getStuList(mClsId, new BaseHttpHelper.DataListCallback<StudentVo>() {
            @Override
            public void onSuccessMain(List<StudentVo> data) {
                mDataList.clear();
                mDataList.addAll(data);
                // A new student list always starts with nothing selected.
                mSelectedList.clear();

                fillData();
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    private void fillData() {
        // An empty list shows the empty-state error using the same message string as the class
        // list, and the adapter is not refreshed.
        if (ListUtils.isEmpty(mDataList)) {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_class));
            return;
        }
        mAdapter.notifyDataSetChanged();

        showContent();
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    /**
     * selStu receives the confirmed selection, and back is tied to the toolbar's left button.
     */
    public interface OnFragmentInteractionListener {
        void selStu(List<StudentVo> stuVoList);

        void back();
    }

    /**
     * Needs initViews to have run first, because two branches refresh mAdapter directly. Example:
     * with mClsId "7", update("7", [a, b]) sets the selection to [a, b]. update("8", [a]) stores
     * "8" and reloads, and the reload clears the selection, so a is dropped. update(null, x)
     * empties both lists without a network call.
     */
    public void update(String clsId, List<StudentVo> stuVoList) {
        if (clsId == null) {
            mClsId = null;
            mDataList.clear();
            mSelectedList.clear();
            mAdapter.notifyDataSetChanged();
        } else if (!clsId.equals(mClsId)) {
            // 班级改变
            mClsId = clsId;
            loadServerData();
        } else {
            // 重新选择学生
            mSelectedList.clear();
            // A null list leaves the selection empty.
            if (stuVoList != null) {
                mSelectedList.addAll(stuVoList);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_class_replay_permission;
    }
}
