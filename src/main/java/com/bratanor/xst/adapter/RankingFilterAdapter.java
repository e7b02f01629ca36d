/*
 * Builds a ranking filter panel from a RankingFilterRespVo: the constructor adds a grade group and
 * then a subject group to the base filter adapter. Each group reads its child titles and selection
 * state straight from the matching response list, counting mSelect == 1 as selected. Both groups
 * allow multiple selections.
 */
package com.bratanor.xst.adapter;

import com.bratanor.xst.model.RankingFilterRespVo;

public class RankingFilterAdapter extends BaseFilterAdapter {

    private RankingFilterRespVo mFilterResp;

    public RankingFilterAdapter(RankingFilterRespVo filterResp, Callback callback) {
        super(callback);
        // mFilterResp is assigned before the groups are added because their overrides read it.
        mFilterResp = filterResp;

        checkGrade();
        checkSubject();
    }

    private void checkGrade() {
        // The same list goes to GroupItem and is indexed by the overrides, so child positions
        // refer to this list.
        addGroupItem(new GroupItem(mFilterResp.mGradeList) {
            @Override
            protected CharSequence getChildTitle(int position) {
                // Grade items give their title through getName, while subject items use the mName
                // field directly.
                return mFilterResp.mGradeList.get(position).getName();
            }

            @Override
            protected boolean isChildSelected(int position) {
                return mFilterResp.mGradeList.get(position).mSelect == 1;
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
        addGroupItem(new GroupItem(mFilterResp.mSubjectList) {
            @Override
            protected CharSequence getChildTitle(int position) {
                return mFilterResp.mSubjectList.get(position).mName;
            }

            @Override
            protected boolean isChildSelected(int position) {
                return mFilterResp.mSubjectList.get(position).mSelect == 1;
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
