/*
 * Builds a two-group, single-choice filter for choosing a grade and then a class within that
 * grade. The constructor and notifyDataListChanged each add a grade group listing every GradeVo,
 * then a class group listing the selected grade's classes. In each group, the selected child is
 * the one whose position equals the stored index.
 */
package com.bratanor.xst.adapter;

import com.bratanor.xst.model.GradeVo;

import java.util.List;

public class ChgClsAdapter extends BaseFilterAdapter {
    private List<GradeVo> mDataList;
    private int mGdeIndex;
    private int mClsIndex;

    /**
     * gdeIndex must be a valid position in dataList, because checkClass reads that grade's class
     * list at once.
     */
    public ChgClsAdapter(List<GradeVo> dataList, int gdeIndex, int clsIndex, Callback callback) {
        super(callback);
        mDataList = dataList;
        mGdeIndex = gdeIndex;
        mClsIndex = clsIndex;
        checkGrade();
        checkClass();
    }

    private void checkGrade() {
        GroupItem groupItem = new GroupItem(mDataList) {

            @Override
            protected CharSequence getChildTitle(int i) {
                return ChgClsAdapter.this.mDataList.get(i).getName();
            }

            @Override
            protected boolean isChildSelected(int i) {
                return mGdeIndex == i;
            }

            @Override
            protected CharSequence getGroupTitle() {
                return "年级";
            }

            @Override
            protected boolean isMulti() {
                return false;
            }
        };
        addGroupItem(groupItem);
    }

    private void checkClass() {
        GroupItem groupItem = new GroupItem(mDataList.get(mGdeIndex).getClsList()) {

            @Override
            protected CharSequence getChildTitle(int i) {
                // Titles follow the current mGdeIndex, but the list given to GroupItem was taken
                // when the group was built, so a grade change needs a rebuild.
                return ChgClsAdapter.this.mDataList.get(mGdeIndex).getClsList().get(i).getClsName();
            }

            @Override
            protected boolean isChildSelected(int i) {
                return mClsIndex == i;
            }

            @Override
            protected CharSequence getGroupTitle() {
                return "班级";
            }

            @Override
            protected boolean isMulti() {
                return false;
            }
        };
        addGroupItem(groupItem);
    }

    /**
     * Only stores the indices; call notifyDataListChanged afterwards to rebuild the class group
     * for a new grade.
     */
    public void setSelectedIndex(int gdeIndex, int clsIndex) {
        mGdeIndex = gdeIndex;
        mClsIndex = clsIndex;
    }

    @Override
    public void notifyDataListChanged() {
        // super.mDataList is the base adapter's list, a separate field from the grade list held
        // here.
        super.mDataList.clear();
        checkGrade();
        checkClass();
        super.notifyDataListChanged();
    }
}
