/*
 * Lets an administrator browse all-day classroom replays for any class across all grades. The
 * class list arrives as grades that each hold their classes, and the selected class is addressed
 * by a grade index plus a class index into that nested list. getCurrClsId reads that pair, so the
 * base class's replay loading follows whichever pair is current. The pair changes through either
 * the class picker screen or the search screen. Both return through onActivityResult, after which
 * paging restarts at page 1 and the list reloads.
 */
package com.bratanor.xst.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.classlive.ChgClsActivity;
import com.bratanor.xst.activity.classlive.SearchClsActivity;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.GradeVo;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级回顾―全天实录:管理员
 */
public class ClsReplayAdminFragment extends ClsReplayAllDayFragment implements View.OnClickListener {
    /**
     * 选择班级
     */
    private static final int REQ_CHG_CLS = 1;

    /**
     * 搜索班级
     */
    private static final int REQ_SEARCH_CLS = 2;

    /**
     * Nested grade list, refilled in place by fillData; it stays an ArrayList, which is what lets
     * showSelCls cast it when passing it to the picker.
     */
    private List<GradeVo> mClsList = new ArrayList<>();
    /**
     * Together with mClsIndex selects one class as
     * mClsList.get(mGdeIndex).getClsList().get(mClsIndex); both start at 0, the first class of the
     * first grade.
     */
    private int mGdeIndex = 0;
    private int mClsIndex = 0;

    @Override
    public void initViews() {
        super.initViews();

        mToolbar.setRightBtn(R.drawable.ic_search, null, this);
    }

    /**
     * 获取所有年级和班级列表
     */
    @Override
    protected void initClsList() {
        // 管理员获取所有班级列表
        addToSubscriptionList(LiveHelper.getClassListForAdmin(new BaseHttpHelper.DataListCallback<GradeVo>() {
            @Override
            public void onSuccessMain(List<GradeVo> list) {
                fillData(list);
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    private void fillData(List<GradeVo> clsList1) {
        if (ListUtils.isEmpty(clsList1)) {
            showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_class));
            return;
        }

        showContent();

        mClsList.clear();
        mClsList.addAll(clsList1);

        // The indices are not reset here, so a reload after a retry keeps the previously chosen
        // pair; the first replay page is then fetched for it.
        mTvClsName.setText(mClsList.get(mGdeIndex).getClsList().get(mClsIndex).getClsName()); // 当前班级名称
        loadReplayList();
    }

    @Override
    protected String getCurrClsId() {
        return mClsList.get(mGdeIndex).getClsList().get(mClsIndex).getId();
    }

    @Override
    public void onClick(View v) {
        // The search button is checked first; any other view, such as the class switch label or
        // the retry button, goes to the base handler.
        if (v == mToolbar.getRightBtn()) {
            SearchClsActivity.startForResult(this, REQ_SEARCH_CLS); // 搜索班级
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void showSelCls() {
        ChgClsActivity.startForResult(this, (ArrayList<GradeVo>) mClsList, mGdeIndex, mClsIndex, REQ_CHG_CLS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CHG_CLS && resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen grade and class positions; a missing extra falls back
            // to 0.
            mGdeIndex = data.getIntExtra("name_key_2", 0);
            mClsIndex = data.getIntExtra("name_key_3", 0);
            mPageIndex = 1;
            mTvClsName.setText(mClsList.get(mGdeIndex).getClsList().get(mClsIndex).getClsName());
            mReplayAdapter.notifyWaiting();
            loadReplayList();
        } else if (requestCode == REQ_SEARCH_CLS && resultCode == Activity.RESULT_OK) {
            Class1Vo searchCls = data.getParcelableExtra("name_key");

            // 获取搜索班级所在年级和班级的序号
            boolean findResult = false;
            for (int i = 0; i < mClsList.size(); i++) {
                for (int j = 0; j < mClsList.get(i).getClsList().size(); j++) {
                    // The first class whose id matches wins. The inner break leaves the class loop
                    // and findResult then breaks the grade loop, so a match at grade 2, class 1
                    // leaves the indices at (2, 1).
                    if (mClsList.get(i).getClsList().get(j).getId().equals(searchCls.getId())) {
                        mGdeIndex = i;
                        mClsIndex = j;
                        findResult = true;
                        break;
                    }
                }
                if (findResult) {
                    break;
                }
            }

            if (findResult) {
                mPageIndex = 1;
                mTvClsName.setText(mClsList.get(mGdeIndex).getClsList().get(mClsIndex).getClsName());
                mReplayAdapter.notifyWaiting();
                loadReplayList();
            } else {
                // With no match the indices fall back to the first class, and the label and replay
                // list are reloaded for it.
                mGdeIndex = 0;
                mClsIndex = 0;
                mPageIndex = 1;
                mTvClsName.setText(mClsList.get(mGdeIndex).getClsList().get(mClsIndex).getClsName());
                mReplayAdapter.notifyWaiting();
                loadReplayList();
                showYgToast("找不到班级", false);
            }
        }
    }
}
