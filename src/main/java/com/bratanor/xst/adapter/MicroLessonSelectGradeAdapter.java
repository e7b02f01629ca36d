/*
 * Builds a one-group filter list of grades. Each child shows a grade name and its checked state,
 * both read from the bean list when the group asks for them. Selection is multi by default and
 * single when the three-argument constructor passes false.
 */
package com.bratanor.xst.adapter;

import com.bratanor.xst.model.MicroLessonSearchVo;

import java.util.List;

/**
 * 微课分类筛选adapter
 */
public class MicroLessonSelectGradeAdapter extends BaseFilterAdapter {

    private List<MicroLessonSearchVo.GradeBean> mVos;

    /**
     * Defaults to multi-select and only the three-argument constructor changes it; the group's
     * isMulti() reads this field on each call.
     */
    boolean isMulti = true;//是否多选

    public MicroLessonSelectGradeAdapter(List<MicroLessonSearchVo.GradeBean> vos, Callback callback) {
        super(callback);
        mVos = vos;
        checkGrade();
    }

    public MicroLessonSelectGradeAdapter(List<MicroLessonSearchVo.GradeBean> vos, boolean isMulti, Callback callback) {
        super(callback);
        mVos = vos;
        this.isMulti = isMulti;
        checkGrade();
    }

    private void checkGrade() {
        addGroupItem(new GroupItem(mVos) {
            @Override
            protected CharSequence getGroupTitle() {
                return "";
            }

            @Override
            protected CharSequence getChildTitle(int i) {
                return mVos.get(i).getGraName();
            }

            @Override
            protected boolean isChildSelected(int i) {
                return mVos.get(i).getIsSelect();
            }

            @Override
            protected boolean isMulti() {
                return isMulti;
            }
        });
    }

    /**
     * Clearing before re-adding keeps exactly one grade group in the adapter; without the clear,
     * every refresh would stack another copy of the group.
     */
    public void notifyDataSet(){
        mDataList.clear();
        checkGrade();
        notifyDataListChanged();
    }
}
