/*
 * Holds the shared part of a publishing screen: who may see the post and which category tags it
 * carries. Visibility is either the whole school, kept as a school id with an empty class list, or
 * specific classes, kept as a null school id with those classes; initViews starts with the whole
 * school. Tapping the visibility row hands the current choice to the subclass's toPermission, and
 * tapping the tag row opens a tag dialog whose confirmed list replaces mTagList and is redrawn as
 * chips.
 */
package com.bratanor.xst.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.util.DensityUtil;
import com.bratanor.widget.flowLayout.FlowLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.dialog.WhichCategoryTagDlg;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.MienCategoryTagVo;
import com.bratanor.ygbase.YGFrameBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布风采base
 *
 */
public abstract class PublishMienBaseFragment extends YGFrameBaseFragment implements View.OnClickListener {
    LinearLayout mLlPermission;
    TextView mTvPermission;
    LinearLayout mLlCategoryTag;
    FlowLayout mFlCategoryTag;
    protected String mSchId;// 学校id
    protected List<Class1Vo> mClsList = new ArrayList<>();// 班级
    protected List<MienCategoryTagVo> mTagList = new ArrayList<MienCategoryTagVo>();// tag
    /**
     * Pixel sizes for tag chips, computed in onCreate from dp before initViews builds any chip.
     */
    private int dp22;
    private int dp5;
    private WhichCategoryTagDlg mTagDlg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dp5 = DensityUtil.dp2px(getApplicationContext(), 5);
        dp22 = DensityUtil.dp2px(getApplicationContext(), 22);
    }

    @Override
    protected void initViews() {
        mLlPermission.setOnClickListener(this);
        mLlCategoryTag.setOnClickListener(this);
        updatePermission();
    }

    @Override
    protected boolean isSaveRootView() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == mLlPermission) {
            toPermission(mSchId, mClsList);
        } else if (v == mLlCategoryTag) {
            showSelWhichCategoryTag();
        }
    }

    protected abstract void toPermission(String schId, List<Class1Vo> clsList);

    @Override
    public void initEvent() {
    }

    public void updatePermission() {
        if (CurrUserData.getInstance().getRoleId() == 4) {//家长角色只有一个学校
            mSchId = CurrUserData.getInstance().getCurrChildSchId();
        } else {
            mSchId = CurrUserData.getInstance().getSchId();
        }
        // Clearing the class list makes the whole-school choice replace any earlier class
        // selection.
        mClsList.clear();
        mTvPermission.setText("全校");
    }

    public void updatePermission(List<Class1Vo> list) {
        // A null or empty list leaves neither a school id nor classes and an empty label, which
        // PublishMienFragment's check rejects; two classes give a class list of size 2 and the
        // label 部分.
        mSchId = null;
        mClsList.clear();
        if (list != null) {
            mClsList.addAll(list);
        }
        mTvPermission.setText(mClsList.size() > 0 ? "部分" : "");
    }

    /**
     * 显示选择领域tag
     */
    private void showSelWhichCategoryTag() {
        // The dialog is created once and reused, so it keeps the school id current at its first
        // use.
        if (mTagDlg == null) {
            String schId;
            if (CurrUserData.getInstance().getRoleId() == 4) {//家长角色只有一个学校
                schId = CurrUserData.getInstance().getCurrChildSchId();
            } else {
                schId = CurrUserData.getInstance().getSchId();
            }
            mTagDlg = new WhichCategoryTagDlg(getActivity(), schId, new WhichCategoryTagDlg.Callback() {
                @Override
                public void onConfirm(List<MienCategoryTagVo> list) {
                    // The confirmed list is copied into mTagList rather than kept, then the chips
                    // are rebuilt from it.
                    mTagDlg.dismiss();
                    mTagList.clear();
                    mTagList.addAll(list);
                    fillWhichCategoryTag();
                }
            });
        }
        mTagDlg.show(mTagList);
    }

    private void fillWhichCategoryTag() {
        // Chips are rebuilt from scratch each time so removed tags disappear.
        mFlCategoryTag.removeAllViews();
        for (MienCategoryTagVo tagVo : mTagList) {
            TextView tv = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_mien_category_tag, mFlCategoryTag, false);
            // The chip background's drawable level is set to the tag's type id, so a level-based
            // background can differ per type.
            tv.getBackground().setLevel(tagVo.mTypeId);
            tv.setText(tagVo.mName);
            tv.setTextSize(12f);
            // Fresh params replace those from the inflated layout: wrap-content wide, 22dp tall,
            // with 5dp top and left margins.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, dp22);
            lp.topMargin = lp.leftMargin = dp5;
            mFlCategoryTag.addView(tv, lp);
        }
    }
}
