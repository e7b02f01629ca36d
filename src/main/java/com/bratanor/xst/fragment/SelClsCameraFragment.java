/*
 * Lets the user pick one class from a list grouped by grade and hands it to the host activity.
 * lazyLoad fetches the grade groups through MienHelper and builds the adapter on success. An empty
 * list or a failure shows the error layout instead, and its retry button loads again. Clicking a
 * child clears the earlier check, checks the clicked child, records its class in mSelectedCls and
 * enables the next button, which then passes that class to the host's listener.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.SelClsCameraAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.MienHelper;
import com.bratanor.xst.model.response.ClsCameraRespVo;
import com.bratanor.ygbase.YGFrameBaseFragment;
import com.bratanor.ygbase.view.ProgressLayout;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;

import java.util.List;

/**
 * 选择班级Camera列表
 */
public class SelClsCameraFragment extends YGFrameBaseFragment implements View.OnClickListener {
    /**
     * Filled by the generated view injector from R.id.rv and R.id.btn_next.
     */
    RecyclerView mRv;
    Button      mBtnNext;

    private OnFragmentInteractionListener mListener;
    private SelClsCameraAdapter           mAdapter;
    /**
     * The single chosen class: null until a child is clicked, and replaced on each later click.
     */
    private ClsCameraRespVo.ClsVo         mSelectedCls;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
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
     * @return A new instance of fragment SelClsCameraFragment.
     */
    public static SelClsCameraFragment newInstance() {
        SelClsCameraFragment fragment = new SelClsCameraFragment();

        return fragment;
    }

    @Override
    public void initViews() {
        // The content layout is shown before any data arrives; the error layout replaces it only
        // on an empty or failed load.
        showContent();

        mToolbar.setLeftBtn(this);
        mToolbar.setTitle("选择教室");
        mBtnNext.setOnClickListener(this);

        // Four columns per row; the adapter decides how many columns each position takes, so rows
        // of different kinds can have different widths. The lookup reads mAdapter, which exists
        // only after a successful load; until then the RecyclerView has no adapter and no
        // positions to size.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getSpanSize(position);
            }
        });
        mRv.setLayoutManager(manager);
    }

    @Override
    public void initEvent() {
        // The error layout's retry button is routed to onClick, which recognises it by
        // R.id.btn_yg_err.
        setErrorOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    private void loadData() {
        addToSubscriptionList(
                MienHelper.getCameraClassList(new BaseHttpHelper.DataListCallback<ClsCameraRespVo.GradeVo>() {
                    @Override
                    public void onSuccessMain(List<ClsCameraRespVo.GradeVo> dataList) {
                        // Each successful load builds a new adapter from the returned grades. A
                        // null or empty list shows the no-data error instead.
                        if (ListUtils.isEmpty(dataList)) {
                            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.no_data));
                        } else {
                            mAdapter = new SelClsCameraAdapter(dataList);
                            mRv.setAdapter(mAdapter);
                            mAdapter.setChildClickListener(new OnCheckChildClickListener() {
                                @Override
                                public void onCheckChildCLick(View view, boolean isChecked, CheckedExpandableGroup group, int childIndex) {
                                    // Only one child may be checked across all groups, so earlier
                                    // checks are cleared before the new one is set. The class is
                                    // read from the group's class list at the same childIndex that
                                    // was clicked.
                                    if (mSelectedCls != null) {    //清除原选择
                                        mAdapter.clearChoices();
                                    }

                                    group.checkChild(childIndex);
                                    mSelectedCls = ((SelClsCameraAdapter.CameraClassGroup) group).mVo.mClsList.get(childIndex);
                                    mBtnNext.setEnabled(true);
                                }
                            });

                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(YGException e) {
                        showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
                    }
                })
        );
    }

    @Override
    public void onClick(View view) {
        // Toolbar back goes to the host. Next forwards the selected class, or shows a toast while
        // none is chosen. The error retry reloads through lazyLoad.
        if (view == mToolbar.getLeftBtn()) {
            mListener.back();
        } else if (view == mBtnNext) {
            if (mSelectedCls == null) {
                showYgToast("请选择一个班级", false);
            } else {
                mListener.next(mSelectedCls);
            }
        } else if (view.getId() == R.id.btn_yg_err) {
            lazyLoad();
        }
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.fragment_sel_cls_camera;
    }

    public interface OnFragmentInteractionListener {
        void back();

        void next(ClsCameraRespVo.ClsVo selectedCls);
    }
}
