/*
 * Class live view for an admin account. It fetches the grades with their classes, opens the first
 * class of the first grade, and lets the toolbar title open a dialog for switching class. Each
 * load shows the class name, hides the talk area and asks the base activity for that class's live
 * URL and course list. Before a switch, and on destroy, it reports the player's stay duration for
 * the current class to the statistics service. mClsSelected is the shared state: it stays null
 * until the list arrives, so no statistics are sent before then.
 */
package com.bratanor.xst.activity.classlive;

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

public class ClsLiveAdminActivity extends ClsLiveBaseActivity implements View.OnClickListener {
    private List<GradeVo> mClsList = new ArrayList<>();
    private Class1Vo mClsSelected;
    private ClsLiveChgClsDlg mChgClsDlg;

    @Override
    public void onDestroy() {
        sendStatistics();
        super.onDestroy();
    }

    /**
     * Sends type 2, the player's stay duration, the current user's school id and the class id
     * parsed as an int. A class id that is not numeric makes parseInt throw NumberFormatException.
     */
    private void sendStatistics() {
        if (mClsSelected != null) {
            StatisticalJobService.startService(this,
                    StatisticalJobService.STATISTICAL_CLS_LIVE,
                    new StatisticsRequest(2, mMNPlayer.getStatisticalStayDuration(),
                            CurrUserData.getInstance().getSchId(), Integer.parseInt(mClsSelected.getId())));
        }
    }

    @Override
    protected boolean checkPlayable() {
        // Always reports the stream as playable, with no extra check.
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initClassView();
    }

    @Override
    public void initEvent() {
        setErrorOnClickListener(this);
    }

    @Override
    protected String getCurrentClassName() {
        // Relies on mClsSelected being set, which happens only once the class list has loaded.
        return mClsSelected.getClsName();
    }

    private void initClassView() {
        addToSubscriptionList(LiveHelper.getClassListForAdmin(new BaseHttpHelper.DataListCallback<GradeVo>() {

            @Override
            public void onSuccessMain(List<GradeVo> ret) {

                // An empty result shows the empty-state error, and its retry button comes back
                // through onClick to fetch again.
                if (ListUtils.isEmpty(ret)) {
                    showError(ProgressLayout.ErrType.ERR_NULL, getString(R.string.content_empty_class1));
                    return;
                }

                showContent();
                //班级不为空，则保存到列表
                mClsList.clear();
                mClsList.addAll(ret);

                // 默认选中的是年级1的班级1
                mClsSelected = ret.get(0).getClsList().get(0);

                // The default pick needs the first grade to have at least one class.
                load();
                //设置下拉箭头
                mToolbar.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.img_dropdown_arrow_black, 0);
                mToolbar.getTitleView().setBackgroundResource(R.drawable.shape_transparent_selector);
                // The dropdown is wired only after a non-empty load, so the dialog can only be
                // opened once mClsList has entries.
                mToolbar.getTitleView().setOnClickListener(ClsLiveAdminActivity.this);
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
        // A title click opens the class switcher. The error view's retry button shows loading and
        // refetches the list. Every other view goes to the base class.
        if (v == mToolbar.getTitleView()) {
            showChgCls();
        } else if (v.getId() == R.id.btn_yg_err) {
            showLoading();
            initClassView();
        } else {
            super.onClick(v);
        }
    }

    private void showChgCls() {
        // The dialog is built once. mClsList is refilled in place on reload and never replaced, so
        // the list object handed to the dialog stays the same one.
        if (mChgClsDlg == null) {
            mChgClsDlg = new ClsLiveChgClsDlg(this, mClsList, new ClsLiveChgClsDlg.Callback() {
                @Override
                public void onSelect(Class1Vo vo) {
                    // Statistics for the old class are sent before mClsSelected changes.
                    // mCurrIndex is reset to 0 so the new class starts from its first live entry.
                    sendStatistics();
                    mCurrIndex = 0;
                    mClsSelected = vo;
                    load();
                }
            });
        }
        mChgClsDlg.show();
    }

}
