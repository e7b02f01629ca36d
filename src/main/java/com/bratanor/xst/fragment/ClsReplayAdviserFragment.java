/*
 * Shows all-day replays for a head teacher, who picks from a flat list of classes rather than
 * grades. The class list loads when loading starts, and fillData stores it and loads the first
 * replay page. A bottom menu dialog lets the user switch classes by position. The hosting activity
 * must implement OnFragmentInteractionListener, because the toolbar back button reports to it
 * instead of finishing the activity.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.view.View;

import com.bratanor.util.ListUtils;
import com.bratanor.widget.dialog.BottomMenuDialog;
import com.bratanor.xst.R;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.StuPermissionHelper;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级回顾―全天实录:班主任
 */
public class ClsReplayAdviserFragment extends ClsReplayAllDayFragment implements View.OnClickListener {
    private List<Class1Vo> mClsList = new ArrayList<>();
    private int mClsIndex = 0;

    /**
     * 选择班级
     */
    private BottomMenuDialog mClsDlg;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity without the listener fails at once, rather than later when back
        // is pressed.
        if (!(activity instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void initViews() {
        super.initViews();

        // Replaces the base back button, which would finish the activity, with a call to the host.
        mToolbar.setLeftBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onBack();
            }
        });
        mToolbar.setTitle("全天实录");
    }

    /**
     * 获取所有班级列表
     */
    @Override
    protected void initClsList() {
        // 班级回顾：获取班级列表
        addToSubscriptionList(StuPermissionHelper.getClsList(new BaseHttpHelper.DataListCallback<Class1Vo>() {
            @Override
            public void onSuccessMain(List<Class1Vo> list) {
                fillData(list);
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    private void fillData(List<Class1Vo> clsList) {
        if (ListUtils.isEmpty(clsList)) {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_class));
            return;
        }

        showContent();

        mClsList.clear();
        mClsList.addAll(clsList);

        // 只有一个班级时，班级为只读状态
        if (clsList.size() == 1) {
            mTvChgCls.setVisibility(View.GONE);
        } else {
            initPopup(); // 创建选择班级弹出框
        }

        mTvClsName.setText(mClsList.get(mClsIndex).getClsName()); // 当前班级名称
        loadReplayList();
    }

    private void initPopup() {
        // The dialog is built only on the first call; later calls keep the existing one along with
        // its labels.
        if (mClsDlg == null) {
            String[] clsNames = new String[mClsList.size()];
            final String clsTitle = getString(R.string.sel_cls);
            for (int i = 0; i < mClsList.size(); i++) {
                clsNames[i] = mClsList.get(i).getClsName();
            }
            mClsDlg = new BottomMenuDialog(getActivity(), clsNames, clsTitle, null, new BottomMenuDialog.Listener() {
                @Override
                public void onItemClick(int position) {
                    // The menu position maps directly to mClsList, since the labels were filled in
                    // the same order; paging restarts at 1 so loadReplayList replaces rather than
                    // appends.
                    mClsIndex = position;
                    mPageIndex = 1;
                    mTvClsName.setText(mClsList.get(mClsIndex).getClsName());
                    mReplayAdapter.notifyWaiting();
                    loadReplayList();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    protected String getCurrClsId() {
        return mClsList.get(mClsIndex).getId();
    }

    @Override
    protected void showSelCls() {
        mClsDlg.show();
    }

    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void onBack();
    }
}
