/*
 * Shows the class live view for an admin: it loads the grade list, picks a class, plays its live
 * stream and course list, and lets the toolbar title open a class picker. The first visible load
 * fetches the grades, and a successful result fills mClsList, selects a class and calls load().
 * Choosing another class in the dialog sends a stay-duration statistic for the old class, resets
 * the stream index and reloads. A final statistic for the selected class is sent when the fragment
 * is destroyed.
 */
package com.bratanor.xst.fragment;

import android.view.View;

import com.bratanor.util.ListUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.ClsLiveChgClsDlg;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.GradeVo;
import com.bratanor.xst.model.request.StatisticsRequest;
import com.bratanor.xst.service.StatisticalJobService;
import com.bratanor.ygbase.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 即将弃用
 */
@Deprecated
public class ClsLiveAdminFragment extends ClsLiveBaseFragment implements View.OnClickListener {

    /**
     * Grades returned by the server; refilled in place on each reload, so the picker dialog, which
     * is built once with this same list, sees the new contents.
     */
    private List<GradeVo> mClsList = new ArrayList<>();
    private Class1Vo mClsSelected;
    private ClsLiveChgClsDlg mChgClsDlg;

    @Override
    public void onDestroy() {
        // Reports the stay time for the class still selected before the base teardown runs.
        sendStatistics();
        super.onDestroy();
    }

    private void sendStatistics() {
        // Nothing is sent until a class has been chosen; the class id string is parsed as an int
        // for the request.
        if (mClsSelected != null)
            StatisticalJobService.startService(getActivity(), StatisticalJobService.STATISTICAL_CLS_LIVE, new StatisticsRequest(2, mPlayer.getStatisticalStayDuration(), CurrUserData.getInstance().getSchId(), Integer.parseInt(mClsSelected.getId())));
    }
    
    public static ClsLiveAdminFragment newInstance() {
        return new ClsLiveAdminFragment();
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        initClassView();
    }

    @Override
    protected String getCurrentClassName() {
        // Only valid once initClassView has selected a class, since mClsSelected stays null until
        // then.
        return mClsSelected.getClsName();
    }

    private void initClassView() {
        showLoading();
        addToSubscriptionList(LiveHelper.getClassListForAdmin(new BaseHttpHelper.DataListCallback<GradeVo>() {
            @Override
            public void onSuccessMain(List<GradeVo> list) {
                if (ListUtils.isEmpty(list)) {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_class1));
                    return;
                }
                showContent();
                mClsList.clear();
                mClsList.addAll(list);
                // The default class is the first class of the first grade, so that grade's class
                // list is expected to be non-empty.
                mClsSelected = list.get(0).getClsList().get(0);
                load();
                // The title becomes a dropdown trigger only after a successful load, so the picker
                // cannot open on an empty list.
                mToolbar.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                        .img_dropdown_arrow_black, 0);
                mToolbar.getTitleView().setBackgroundResource(R.drawable.shape_transparent_selector);
                mToolbar.getTitleView().setOnClickListener(ClsLiveAdminFragment.this);
            }

            @Override
            public void onFail(YGException e) {
                showError(ProgressLayout.ErrType.ERR_OTHER, e.getMessage());
            }
        }));
    }

    private void load() {
        mToolbar.getTitleView().setText(mClsSelected.getClsName());
        UIUtils.goneFade(mRootTalk);
        loadLiveUrl(mClsSelected.getId(), null);
        loadCourse(mClsSelected.getId());
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getTitleView()) {
            showChgCls();
        } else if (v.getId() == R.id.btn_yg_err) {
            // The error view's retry button repeats the whole grade fetch.
            lazyLoad();
        } else {
            super.onClick(v);
        }
    }

    private void showChgCls() {
        // The dialog is created lazily once and reused for later picks.
        if (mChgClsDlg == null) {
            mChgClsDlg = new ClsLiveChgClsDlg(getActivity(), mClsList, new ClsLiveChgClsDlg.Callback() {
                @Override
                public void onSelect(Class1Vo cls) {
                    // The statistic for the outgoing class is sent before mClsSelected changes;
                    // mCurrIndex goes back to 0 so the new class starts on its first stream.
                    sendStatistics();
                    mCurrIndex = 0;
                    mClsSelected = cls;
                    load();
                }
            });
        }
        mChgClsDlg.show();
    }

    @Override
    protected boolean checkPlayable() {
        // Admins face no watch-time limit, so playback may always start.
        return true;
    }
}
