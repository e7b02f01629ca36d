/*
 * Lists student permissions from StuPermissionHelper in a RecyclerView, with an add button and a
 * delete action on each row. Loading starts from lazyLoad, refresh or the error button. loadData
 * rewrites the date fields in onSuccessSub and fills the shared list in onSuccessMain. Deletion
 * goes promptDel, then a confirm dialog, then delData, which shows a cancellable wait dialog in
 * the same YGDialog. Every request subscription is registered with addToSubscriptionList.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.StuPermissionListAdapter;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.StuPermissionHelper;
import com.bratanor.xst.model.StuPermissionVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 学生权限列表界面
 */
public class StuPermissionListFragment extends YGFrameBaseFragment implements View.OnClickListener {
    RecyclerView mRv;

    private OnFragmentInteractionListener mListener;
    /**
     * The adapter is built on this exact list object, so it must be changed in place (clear,
     * addAll, remove) and then notified, never reassigned.
     */
    private List<StuPermissionVo> mDataList;
    private StuPermissionListAdapter mAdapter;

    public StuPermissionListFragment() {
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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public static StuPermissionListFragment newInstance() {
        return new StuPermissionListFragment();
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.layout_recycler_view;
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    protected void initViews() {
        mToolbar.setLeftBtn(this);
        mToolbar.setTitle(getString(R.string.stu_permission));
        mToolbar.setRightBtn(-1, getString(R.string.add), this);

        mRv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mDataList = new ArrayList<>();
        mAdapter = new StuPermissionListAdapter(mDataList, new StuPermissionListAdapter.Callback() {
            @Override
            public void del(StuPermissionVo data) {
                promptDel(data);
            }
        });
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        showLoading();
        loadData();
    }

    private void loadData() {
        // The date fields are rewritten from "yyyy-MM-dd" form to "yyyy.MM.dd" by replacing every
        // '-' with '.'.
        addToSubscriptionList(StuPermissionHelper.getList(new BaseHttpHelper.DataListCallback<StuPermissionVo>() {
            @Override
            public void onSuccessSub(List<StuPermissionVo> list) {
                if (!ListUtils.isEmpty(list)) {
                    for (StuPermissionVo vo : list) {
                        vo.setRangeStartTime(vo.getRangeStartTime().replace("-", "."));
                        vo.setRangeEndTime(vo.getRangeEndTime().replace("-", "."));
                        vo.setValidTermStartTime(vo.getValidTermStartTime().replace("-", "."));
                        vo.setValidTermEndTime(vo.getValidTermEndTime().replace("-", "."));
                    }
                }
            }

            @Override
            public void onSuccessMain(List<StuPermissionVo> list) {
                showContent();
                // An empty or null result leaves the previous rows in place rather than clearing
                // the list.
                if (!ListUtils.isEmpty(list)) {
                    mDataList.clear();
                    mDataList.addAll(list);
                    mAdapter.notifyDataListChanged();
                }
            }

            @Override
            public void onFail(YGException e) {
                showContent();
                // The error text goes to the adapter instead of the page error view, because
                // showContent has already been called.
                mAdapter.notifyError(e.getMessage());
            }
        }));
    }

    /**
     * The id btn_yg_err belongs to the error view, whose listener initEvent sets to this fragment;
     * pressing it reloads.
     */
    @Override
    public void onClick(View v) {
        if (v == mToolbar.getLeftBtn()) {
            getActivity().finish();
        } else if (v == mToolbar.getRightBtn()) {
            mListener.addStu();
        } else if (v.getId() == R.id.btn_yg_err) {
            lazyLoad();
        }
    }

    public interface OnFragmentInteractionListener {
        void addStu();
    }

    private void promptDel(final StuPermissionVo vo) {
        // Confirming does not dismiss this dialog; delData reuses the same YGDialog as a wait
        // dialog, and the request callbacks dismiss it.
        getYGDialog().setConfirm("确认删除？", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delData(vo);
            }
        }).show();
    }

    private void delData(final StuPermissionVo vo) {
        // The subscription is kept in a final local so the wait dialog's cancel listener can
        // unsubscribe that same request.
        final Subscription subscription = StuPermissionHelper.del(vo.getId(), new BaseHttpHelper.OperateCallback() {
            @Override
            public void onSuccessMain(String str) {
                getYGDialog().dismiss();
                // Removes the row object the adapter passed to del, then redraws.
                mDataList.remove(vo);
                mAdapter.notifyDataListChanged();
            }

            @Override
            public void onFail(YGException e) {
                getYGDialog().dismiss();
                showYgToast(getString(R.string.err_code_is, "删除失败～", e.getType().getCode()), false);
            }
        });
        addToSubscriptionList(subscription);
        getYGDialog().setWait(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                subscription.unsubscribe();
            }
        }).show();
    }

    /**
     * Same steps as lazyLoad; public so the host can reload the list, for example after a student
     * is added.
     */
    public void refresh() {
        showLoading();
        loadData();
    }
}
