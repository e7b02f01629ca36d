/*
 * Turns a MicroLessonSearchVo into two multi-select filter groups, grade first and then subject.
 * Each group reads its child titles and selected flags from the vo's lists by position at the
 * moment it is asked.
 */
package com.bratanor.xst.adapter;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.model.MicroLessonSearchVo;

/**
 * 筛选适配器
 */

public class MicroLessonFilterAdapter extends BaseFilterAdapter {
    private MicroLessonSearchVo mVo;

    public MicroLessonFilterAdapter(MicroLessonSearchVo vo, Callback callback){
        super(callback);
        mVo = vo;
        checkGrade();
        checkSubject();
    }

    private void checkGrade() {
        // The grade group is added on every construction, and its titles come from getGraName.
        addGroupItem(new GroupItem(mVo.getGrade()) {
            @Override
            protected CharSequence getChildTitle(int position) {
                return mVo.getGrade().get(position).getGraName();
            }

            @Override
            protected boolean isChildSelected(int position) {
                return mVo.getGrade().get(position).getIsSelect();
            }

            @Override
            protected CharSequence getGroupTitle() {
                return "年级";
            }

            @Override
            protected boolean isMulti() {
                return true;
            }
        });
    }

    private void checkSubject() {
        // A null vo, or a null or empty subject list, leaves the adapter with only the grade
        // group.
        if(mVo == null || ListUtils.isEmpty(mVo.getSubject())){
            return;
        }
        addGroupItem(new GroupItem(mVo.getSubject()) {
            @Override
            protected CharSequence getChildTitle(int position) {
                return mVo.getSubject().get(position).getSubName();
            }

            @Override
            protected boolean isChildSelected(int position) {
                // Selection is read from the bean on each call, so changing a bean's flag shows up
                // on the next query.
                return mVo.getSubject().get(position).getIsSelect();
            }

            @Override
            protected CharSequence getGroupTitle() {
                return "科目";
            }

            @Override
            protected boolean isMulti() {
                return true;
            }
        });
    }
}
