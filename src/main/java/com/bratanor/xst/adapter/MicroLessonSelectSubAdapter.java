/*
 * Builds a single-select filter group of subjects, where each child shows a subject name and its
 * checked state read from the bean list. No group is added when the list is null or empty, so a
 * refresh after the list empties leaves the adapter with no groups.
 */
package com.bratanor.xst.adapter;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.model.MicroLessonSearchVo;

import java.util.List;

/**
 * 微课分类筛选adapter
 */
public class MicroLessonSelectSubAdapter extends BaseFilterAdapter {

    private List<MicroLessonSearchVo.SubjectBean> mVos;

    public MicroLessonSelectSubAdapter(List<MicroLessonSearchVo.SubjectBean> vos, Callback callback) {
        super(callback);
        mVos = vos;
        checkSubject();
    }

    private void checkSubject(){
        // Returning early means notifyDataSet on an emptied list clears the old group and adds
        // nothing back.
        if (mVos == null || ListUtils.isEmpty(mVos)) {
            return;
        }
        addGroupItem(new GroupItem(mVos) {
            @Override
            protected CharSequence getGroupTitle() {
                return "";
            }

            @Override
            protected CharSequence getChildTitle(int i) {
                return mVos.get(i).getSubName();
            }

            @Override
            protected boolean isChildSelected(int i) {
                return mVos.get(i).getIsSelect();
            }

            @Override
            protected boolean isMulti() {
                // Subjects are always a single choice, unlike grades, which default to
                // multi-select.
                return false;
            }
        });
    }

    public void notifyDataSet() {
        mDataList.clear();
        checkSubject();
        notifyDataListChanged();
    }


}
