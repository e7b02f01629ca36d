/*
 * Lists teachers grouped by subject in a RecyclerView for selection, with the rows inside each
 * subject labelled by grade. genGroup flattens each subject's grades and teachers into AdapterVo
 * rows, drops empty grades and subjects, and applies an optional name filter. The constructor
 * builds the groups with no filter, and notifyDataSetChanged(list, filter) rebuilds them in place.
 * Each teacher's mSelected flag drives its row, and clearChoices resets those flags so they match
 * the cleared check state.
 */
package com.bratanor.xst.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.CreateAssessTchVo;
import com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.models.SingleCheckExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建考评(选择老师)adapter
 */
public class CreateAssessSelTchAdapter extends CheckableChildRecyclerViewAdapter<CreateAssessSelTchAdapter.AssessGroupViewHolder, CreateAssessSelTchAdapter.AssessChildViewHolder> {
    public CreateAssessSelTchAdapter(List<CreateAssessTchVo.SubjectGroupRespVo> list) {
        // A null filter keeps every teacher.
        super(genGroup(list, null));
    }

    public void notifyDataSetChanged(List<CreateAssessTchVo.SubjectGroupRespVo> subjectList, String filterName) {
        // Clears and refills the list returned by getGroups instead of creating a new adapter,
        // then redraws all rows.
        getGroups().clear();
        getGroups().addAll(genGroup(subjectList, filterName));
        notifyDataSetChanged();
    }

    @Override public AssessChildViewHolder onCreateCheckChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_assess_child_single, parent, false);
        return new AssessChildViewHolder(view);
    }

    @Override
    public void onBindCheckChildViewHolder(AssessChildViewHolder holder, int flatPosition, CheckedExpandableGroup group, int childIndex) {
        AdapterVo vo = (AdapterVo) group.getItems().get(childIndex);
        // A grade label shows only on the first row of each run of rows that share a grade id.
        // Example: rows Grade7/A, Grade7/B and Grade8/C show labels on rows 0 and 2. genGroup adds
        // rows grade by grade, so each grade forms one run.
        if (childIndex != 0 && vo.getGrade().getId().equals(((AdapterVo) group.getItems().get(childIndex - 1)).getGrade().getId())) {
            holder.mTv.setVisibility(View.GONE);
        }
        else
        {
            holder.mTv.setVisibility(View.VISIBLE);
            holder.mTv.setText(vo.getGrade().getName());
        }

        // mSelected: 0 未选中, 1 已选中, 2 评课老师(不可选)
        holder.mCtv.setText(vo.getTch().getName() + (vo.getTch().mSelected == 2 ? "(评课老师)" : ""));
        holder.mCtv.setChecked(vo.getTch().mSelected == 1);
        // Evaluator rows (2) are disabled and get no click listener, so tapping them never toggles
        // the check. Other rows use the holder as their listener, which is set on every bind
        // because views are reused.
        holder.mCtv.setEnabled(vo.getTch().mSelected != 2);
        holder.itemView.setOnClickListener(holder.mCtv.isEnabled() ? holder : null);
    }

    @Override public AssessGroupViewHolder onCreateGroupViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_assess_group, parent, false);
        return new AssessGroupViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(AssessGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.mTv.setText(group.getTitle());
    }

    @Override public void clearChoices() {
        // After the base class clears its check state, every teacher flag goes back to 0 except 2,
        // so evaluators keep their marker and later binds show nothing checked.
        super.clearChoices();
        List<? extends ExpandableGroup> groups = getGroups();
        if (groups == null)
            return;
        for (ExpandableGroup group : groups)
        {
            // The items are AdapterVo because genGroup builds every group from them.
            List<AdapterVo> items = group.getItems();
            if (items == null)
                continue;
            for (AdapterVo vo : items)
            {
                if (vo.getTch().mSelected != 2)
                    vo.getTch().mSelected = 0;
            }
        }
    }

    private static List<SubjectGroup> genGroup(List<CreateAssessTchVo.SubjectGroupRespVo> subjectList, String filterName) {
        // Only grades that have teachers, and subjects with at least one kept teacher, produce
        // output, so no empty group is added. Subject order, and grade then teacher order within a
        // subject, follow the input lists.
        List<SubjectGroup> groupList = new ArrayList<>(subjectList.size());
        for (CreateAssessTchVo.SubjectGroupRespVo subject : subjectList)
        {
            if (ListUtils.isEmpty(subject.getSubjectGradeList()))
                continue;
            List<AdapterVo> subGroupList = new ArrayList<>();
            for (CreateAssessTchVo.SubjectGradeRespVo grade : subject.getSubjectGradeList())
            {
                if (ListUtils.isEmpty(grade.getTeacherList()))
                    continue;
                for (CreateAssessTchVo.TchRespVo tch : grade.getTeacherList())
                {
                    // && binds before ||. An empty filter skips every teacher, so no groups
                    // result. A null filter keeps everyone. Any other filter keeps only names that
                    // contain it. Example: filter "ab" keeps "abc" and skips "xyz".
                    if ("".equals(filterName) || filterName != null && !tch.getName().contains(filterName))
                        continue;
                    subGroupList.add(new AdapterVo(subject, grade, tch));
                }
            }
            if (subGroupList.size() > 0)
                groupList.add(new SubjectGroup(subject.getName(), subGroupList));
        }

        return groupList;
    }

    class AssessGroupViewHolder extends GroupViewHolder {
        @InjectView(R.id.iv) ImageView mIv;
        @InjectView(R.id.tv) TextView mTv;

        AssessGroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override public void expand() {
            // The arrow at 180 degrees marks an expanded subject and 0 a collapsed one; both are
            // set without animation.
            mIv.setRotation(180);
        }

        @Override public void collapse() {
            mIv.setRotation(0);
        }
    }

    class AssessChildViewHolder extends CheckableChildViewHolder {
        @InjectView(R.id.tv) TextView mTv;
        @InjectView(R.id.ctv) CheckedTextView mCtv;

        AssessChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override public Checkable getCheckable() {
            // Hands the base holder the CheckedTextView that shows and toggles this row's check.
            return mCtv;
        }
    }

    /**
     * A single-check group, so the library keeps at most one checked teacher per subject.
     */
    private static class SubjectGroup extends SingleCheckExpandableGroup {

        SubjectGroup(String title, List items) {
            super(title, items);
        }
    }

    /**
     * One row: a teacher together with the subject and grade it was listed under. This lets binds
     * read the grade id, grade name and selection flag from one item.
     */
    public static class AdapterVo {
        private CreateAssessTchVo.SubjectGroupRespVo mSubject;
        private CreateAssessTchVo.SubjectGradeRespVo mGrade;
        private CreateAssessTchVo.TchRespVo mTch;

        public AdapterVo(CreateAssessTchVo.SubjectGroupRespVo subject
                , CreateAssessTchVo.SubjectGradeRespVo grade
                , CreateAssessTchVo.TchRespVo tch) {
            this.mSubject = subject;
            this.mGrade = grade;
            this.mTch = tch;
        }

        public CreateAssessTchVo.SubjectGroupRespVo getSubject() {
            return mSubject;
        }

        public CreateAssessTchVo.SubjectGradeRespVo getGrade() {
            return mGrade;
        }

        public CreateAssessTchVo.TchRespVo getTch() {
            return mTch;
        }
    }
}
