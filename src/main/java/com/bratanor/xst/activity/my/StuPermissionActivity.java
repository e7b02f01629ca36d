/*
 * Runs the student permission flow in fragments: a list, a create form, and class and student
 * pickers. addStu opens the create form, which leads to the pickers. Each pick goes back and
 * pushes the choice into the form, and submitDone goes back and refreshes the list. The form and
 * picker fragments are cached and reused on later visits.
 */
package com.bratanor.xst.activity.my;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bratanor.xst.fragment.CreateStuPermissionFragment;
import com.bratanor.xst.fragment.StuPermissionListFragment;
import com.bratanor.xst.fragment.StuPermissionSelClsFragment;
import com.bratanor.xst.fragment.StuPermissionSelStuFragment;
import com.bratanor.xst.model.Class1Vo;
import com.bratanor.xst.model.StudentVo;
import com.bratanor.ygbase.YGBaseContainerActivity;

import java.util.List;

public class StuPermissionActivity extends YGBaseContainerActivity implements
        StuPermissionListFragment.OnFragmentInteractionListener,
        CreateStuPermissionFragment.OnFragmentInteractionListener,
        StuPermissionSelClsFragment.OnFragmentInteractionListener,
        StuPermissionSelStuFragment.OnFragmentInteractionListener
{
    private StuPermissionListFragment mFmtList;
    private CreateStuPermissionFragment mFmtCreate;
    private StuPermissionSelClsFragment mFmtSelCls;
    private StuPermissionSelStuFragment mFmtSelStu;

    /**
     * Sets the intent class against the hosting activity's application context, then launches from
     * the fragment.
     */
    public static void start(Fragment parent) {
        Intent intent = new Intent();

        Context ctx = parent.getActivity().getApplicationContext();
        intent.setClass(ctx, StuPermissionActivity.class);

        parent.startActivity(intent);
    }

    @Override
    protected void initViews() {
        mFmtList = StuPermissionListFragment.newInstance();
        replaceFragment(mFmtList);
    }

    @Override
    public void back() {
        onBackPressed();
    }

    /**
     * Goes back first, then hands the class to mFmtCreate, which must already exist from addStu.
     */
    @Override
    public void selCls(Class1Vo cls) {
        onBackPressed();
        mFmtCreate.updateCls(cls);
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void selStu(List<StudentVo> students) {
        onBackPressed();
        mFmtCreate.updateStu(students);
    }

    /**
     * Returns to the list, which then reloads.
     */
    @Override
    public void submitDone() {
        onBackPressed();
        mFmtList.refresh();
    }

    @Override
    public void toSelCls() {
        if (mFmtSelCls == null) {
            mFmtSelCls = StuPermissionSelClsFragment.newInstance();
        }
        replaceFragment(mFmtSelCls);
    }

    /**
     * The first visit builds the picker for clsId; later visits update it with clsId and the
     * students already chosen in the create form.
     */
    @Override
    public void toSelStu(String clsId) {
        if (mFmtSelStu == null) {
            mFmtSelStu = StuPermissionSelStuFragment.newInstance(clsId);
        } else {
            mFmtSelStu.update(clsId, mFmtCreate.getSelectedStu());
        }
        replaceFragment(mFmtSelStu);
    }

    @Override
    public void addStu() {
        if (mFmtCreate == null) {
            mFmtCreate = CreateStuPermissionFragment.newInstance();
        }
        replaceFragment(mFmtCreate);
    }
}
