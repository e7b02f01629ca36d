/*
 * Builds the grouped, searchable list of teachers to pick as judges. Each subject group holds, for
 * each grade, a grade row followed by the teachers in that grade whose names match the search.
 * Each teacher's mSelected code sets the grade row's all-selected state and whether the teacher's
 * row is checked, enabled and labelled. notifyDataSetChanged(list, search) rebuilds the groups
 * from the raw list, and the ChildCheckController created in the constructor tracks check state
 * over the same expandable list.
 */
package com.bratanor.xst.adapter;

import android.view.View;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.model.CreateAssessTchVo;
import com.thoughtbot.expandablecheckrecyclerview.ChildCheckController;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnChildCheckChangedListener;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnChildrenCheckStateChangedListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;

import java.util.ArrayList;
import java.util.List;

public class EditAssessSelectJudgeAdapter extends CreateAssessSelectJudgeAdapter implements OnChildCheckChangedListener, OnChildrenCheckStateChangedListener {

    public EditAssessSelectJudgeAdapter(List<CreateAssessTchVo.SubjectGroupRespVo> list) {
        // The groups are built with a null search, which keeps every teacher.
        super(genGroup(list, null));
        this.mOrigList = list;
        // The controller is built over expandableList, which the superclass holds for the groups,
        // with this adapter as its listener.
        childCheckController = new ChildCheckController(expandableList, this);
    }

    @Override
    public void notifyDataSetChanged(List<CreateAssessTchVo.SubjectGroupRespVo> list, String search) {
        this.mSearch = search;
        // The existing group list is cleared and refilled in place rather than replaced by a new
        // list.
        getGroups().clear();
        getGroups().addAll(genGroup(list, search));
        notifyDataSetChanged();
    }

    private static List<SubjectGroup> genGroup(List<CreateAssessTchVo.SubjectGroupRespVo> list, String search) {
        // Subjects with no grades and grades with no teachers are skipped.
        List<SubjectGroup> groupList = new ArrayList<>(list.size());
        for (CreateAssessTchVo.SubjectGroupRespVo vo : list) {
            if (ListUtils.isEmpty(vo.getSubjectGradeList())) {
                continue;
            }
            List<AdapterVo> subList = new ArrayList<>();
            for (CreateAssessTchVo.SubjectGradeRespVo vo2 : vo.getSubjectGradeList()) {
                if (ListUtils.isEmpty(vo2.getTeacherList())) {
                    continue;
                }
                AdapterVo subject = null;// 本班用于显示的“全选科目”项
                int countForSwitchSelect = 0, countForFilter = 0;
                for (CreateAssessTchVo.TchRespVo vo3 : vo2.getTeacherList()) {
                    // A null search keeps every teacher, an empty search drops every teacher, and
                    // any other search keeps only names that contain it.
                    if ("".equals(search) || (search != null && !vo3.getName().contains(search))) {
                        continue;
                    }
                    // The grade row is created only when the first teacher passes the filter, so a
                    // grade with no matching teachers adds no rows.
                    if (subject == null) {
                        subject = new AdapterVo(null, vo2, null);
                        subList.add(subject);
                    }
                    subList.add(new AdapterVo(vo, vo2, vo3));
                    // countForFilter counts teachers with codes 0 or 2, which are the ones that
                    // can be toggled, and countForSwitchSelect counts those with code 2. When
                    // bound, code 1 is labelled and disabled, and code -2 is checked and disabled.
                    if (vo3.mSelected == 0 || vo3.mSelected == 2) {
                        countForFilter++;
                    }
                    if (vo3.mSelected == 2) {
                        countForSwitchSelect++;
                    }
                }
                if (subject != null) {
                    // The grade counts as all selected when every toggleable teacher has code 2.
                    // With no toggleable teachers both counts are 0, so the grade is also marked
                    // selected.
                    subject.getGrade().setSelected(countForSwitchSelect == countForFilter);
                }
                // The select-all control is hidden when at most one toggleable teacher remains,
                // and also whenever a non-null search is active.
                if (subject != null && countForFilter <= 1) {
                    subject.mShowAll = false;
                }
                if (subject != null && search != null) {
                    subject.mShowAll = false;
                }
            }
            // A subject group is added only if at least one of its grades produced rows.
            if (subList.size() > 0) {
                groupList.add(new SubjectGroup(vo.getName(), subList));

            }
        }
        return groupList;
    }

    @Override
    public void onBindChildViewHolder(AssessChildViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        AdapterVo vo = (AdapterVo) group.getItems().get(childIndex);
        // The flat position is turned back into group and child indexes so the controller can
        // report whether this child is checked.
        ExpandableListPosition listPosition = expandableList.getUnflattenedPosition(flatPosition);
        boolean isChildChecked = childCheckController.isChildChecked(listPosition);
        holder.onBindViewHolder(flatPosition, isChildChecked);

        switch (getItemViewType(flatPosition)) {
            // A grade row gets a select-all checkbox and a click listener only when mShowAll is
            // set. Otherwise the listener is cleared so a recycled row does not keep an old one.
            case TYPE_SECTION:// 年级项
                holder.mTvSection.setText(vo.getGrade().getName());
                if (vo.mShowAll) {
                    holder.mCtvSection.setVisibility(View.VISIBLE);
                    holder.mCtvSection.setChecked(vo.getGrade().isSelected());
                    holder.itemView.setOnClickListener(holder);
                } else {
                    holder.mCtvSection.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(null);
                }
                break;
            case TYPE_NORMAL:
                holder.mCtv.setText(vo.getTch().getName() + (vo.getTch().mSelected == 1 ? "(授课老师)" : ""));
                // Codes 2 and -2 show as checked, and codes 1 and -2 disable the row. A disabled
                // row gets no click listener.
                holder.mCtv.setChecked(vo.getTch().mSelected == 2
                        || vo.getTch().mSelected == -2);
                holder.mCtv.setEnabled(vo.getTch().mSelected != 1
                        && vo.getTch().mSelected != -2);
                // 老师选项
                holder.itemView.setOnClickListener(holder.mCtv.isEnabled() ? holder : null);
                break;
        }
    }


    @Override
    public void onBindGroupViewHolder(AssessGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        // Group headers show only the subject name.
        holder.mTv.setText(group.getTitle());
    }


}
