/*
 * Shows teachers in an expandable, checkable list with one group per subject; each group's
 * children are, per grade, a header row followed by that grade's teacher rows. genGroup builds
 * these groups from the mOrigList model, filters them by search, and derives each header's
 * selected state from its teachers. onChildCheckChanged and clearChoices write check changes back
 * into the model teachers' mSelected, then rebuild every group from mOrigList. As a result,
 * onBindChildViewHolder shows the model's state rather than ChildCheckController's. A header tap
 * toggles every teacher row below it, up to the next header.
 */
package com.bratanor.xst.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.CreateAssessTchVo;
import com.thoughtbot.expandablecheckrecyclerview.ChildCheckController;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnChildCheckChangedListener;
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnChildrenCheckStateChangedListener;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.models.MultiCheckExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CreateAssessSelectJudgeAdapter extends MultiTypeExpandableRecyclerViewAdapter<CreateAssessSelectJudgeAdapter.AssessGroupViewHolder, CreateAssessSelectJudgeAdapter.AssessChildViewHolder> implements OnChildCheckChangedListener, OnChildrenCheckStateChangedListener {

    /**
     * Bundle key under which the group list, with its per-child check state, is saved and
     * restored.
     */
    private static final String CHECKED_STATE_MAP
            = "child_check_controller_checked_state_map";

    protected OnCheckChildClickListener childClickListener;

    protected ChildCheckController childCheckController;
    /**
     * Model the groups are rebuilt from; check changes are written into its teacher objects, and
     * each rebuild rereads them.
     */
    protected List<CreateAssessTchVo.SubjectGroupRespVo> mOrigList;
    /**
     * Filter reused by the one-argument notifyDataSetChanged; it is set only by the two-argument
     * overload, not by the constructor.
     */
    protected String mSearch;

    public CreateAssessSelectJudgeAdapter(List<CreateAssessTchVo.SubjectGroupRespVo> groups, String search) {
        super(genGroup(groups, search));
        mOrigList = groups;

        // Created after super because the base constructor sets up expandableList; the controller
        // then tracks checks on that same group list.
        childCheckController = new ChildCheckController(expandableList, this);
    }

    protected CreateAssessSelectJudgeAdapter(List<SubjectGroup> groups) {
        super(groups);
    }

    public void notifyDataSetChanged(List<CreateAssessTchVo.SubjectGroupRespVo> groups, String search) {
        mSearch = search;
        // The list returned by getGroups is refilled in place instead of replaced, so everything
        // holding that list reference sees the new groups.
        getGroups().clear();
        getGroups().addAll(genGroup(groups, search));
        notifyDataSetChanged();
    }

    protected void notifyDataSetChanged(List<CreateAssessTchVo.SubjectGroupRespVo> groups) {
        notifyDataSetChanged(groups, mSearch);
    }

    /**
     * Callback from the check controller with a range of flattened positions, passed straight on
     * to the RecyclerView.
     */
    @Override
    public void updateChildrenCheckState(int startIndex, int itemCount) {
        notifyItemRangeChanged(startIndex, itemCount);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelableArrayList(CHECKED_STATE_MAP,
                new ArrayList<>(expandableList.groups));
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Null check for when Adapter has received no onSaveInstances call.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(CHECKED_STATE_MAP)) {
            // The saved group objects replace the current ones, and the base adapter restores its
            // own state only in this branch; a Bundle without the key restores neither.
            expandableList.groups =
                    savedInstanceState.getParcelableArrayList(CHECKED_STATE_MAP);
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    /** Every teacher of every subject and grade in mOrigList, in list order. */
    private List<CreateAssessTchVo.TchRespVo> allTeachers() {
        List<CreateAssessTchVo.TchRespVo> teachers = new ArrayList<>();
        for (CreateAssessTchVo.SubjectGroupRespVo o : mOrigList) {
            if (ListUtils.isEmpty(o.getSubjectGradeList()))
                continue;
            for (CreateAssessTchVo.SubjectGradeRespVo subjectGradeRespVo : o.getSubjectGradeList()) {
                if (!ListUtils.isEmpty(subjectGradeRespVo.getTeacherList()))
                    teachers.addAll(subjectGradeRespVo.getTeacherList());
            }
        }
        return teachers;
    }

    /**
     * Clears the controller's checks and resets every model teacher at 2 to 0; teachers holding
     * any other value keep it.
     */
    public void clearChoices() {
        childCheckController.clearCheckStates();
        // Rows are bound from the model, so the model's selections are cleared as well.
        for (CreateAssessTchVo.TchRespVo tchRespVo : allTeachers()) {
            if (tchRespVo.mSelected == 2) {
                tchRespVo.mSelected = 0;
            }
        }
        // Rebuilding from mOrigList recomputes each header's selected state.
        notifyDataSetChanged(mOrigList);
        // After the rebuild, each expanded group's child rows are marked changed:
        // getFlattenedFirstChildIndex gives the flat position of the group's first child, and the
        // range spans its getItemCount children.
        for (int i = 0; i < getGroups().size(); i++) {
            ExpandableGroup group = getGroups().get(i);
            if (isGroupExpanded(group)) {
                int groupStart = expandableList.getFlattenedFirstChildIndex(i);
                notifyItemRangeChanged(groupStart, group.getItemCount());
            }
        }
    }

    /**
     * Child view types; isChild recognises only these two, and onCreateChildViewHolder throws for
     * any other.
     */
    protected static final int TYPE_SECTION = 3;
    protected static final int TYPE_NORMAL = 4;

    @Override
    public int getChildViewType(int groupPosition, ExpandableGroup group, int childIndex) {
        // Header rows are the AdapterVos that genGroup creates without a teacher.
        if (((AdapterVo) group.getItems().get(childIndex)).getTch() == null) {
            return TYPE_SECTION;
        }
        return TYPE_NORMAL;
    }

    @Override
    public AssessChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v;
        AssessChildViewHolder holder;
        switch (viewType) {
            case TYPE_SECTION:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_create_assess_child_section, parent, false);
                holder = new AssessChildViewHolder(v);
                holder.setOnChildCheckedListener(this);
                break;
            case TYPE_NORMAL:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_create_assess_child, parent, false);
                holder = new AssessChildViewHolder(v);
                holder.setOnChildCheckedListener(this);
                break;
            default:
                throw new IllegalArgumentException(viewType + " is an Invalid viewType");
        }
        return holder;
    }

    @Override
    public boolean isChild(int viewType) {
        return viewType == TYPE_SECTION || viewType == TYPE_NORMAL;
    }


    /**
     * Invoked by a child holder when its check flips, with flatPos as the row's flattened
     * position. It records the state in the controller, writes it into the model teachers, and
     * then rebuilds all groups.
     */
    @Override
    public void onChildCheckChanged(View view, boolean isChecked, int flatPos) {
        //通知所有的监听者，执行Adapter的onBindChildViewHolder()方法
        int viewType = getItemViewType(flatPos);
        ExpandableListPosition listPosition = expandableList.getUnflattenedPosition(flatPos);
        childCheckController.onChildCheckChanged(isChecked, listPosition);

        if (viewType == TYPE_SECTION) {
            Set<String> ids = new HashSet<>();
            int listSize = expandableList.getExpandableGroupItemCount(listPosition);
            int childIndex = listPosition.childPos;
            // Starting after the header, this walks its group's children and collects teacher ids
            // until it reaches the next header or the group's end. For children [header A, t1, t2,
            // header B, t3], tapping header A at index 0 collects t1 and t2 and stops at index 3.
            while (true) {
                //往下寻找，直到不是这个TYPE_SECTION或者找到最后
                if (++childIndex < listSize &&
                        getChildViewType(flatPos,
                                expandableList.getExpandableGroup(listPosition), childIndex) != TYPE_SECTION) {
                    ids.add(((AdapterVo) expandableList.getExpandableGroup(listPosition)
                            .getItems().get(childIndex)).getTch().getId());
                } else {
                    break;
                }
            }
            // Matching is by id across every subject and grade, so all listings of the same
            // teacher change together; teachers whose mSelected is neither 0 nor 2 are left alone.
            for (CreateAssessTchVo.TchRespVo tchRespVo : allTeachers()) {
                if (ids.contains(tchRespVo.getId()) && (tchRespVo.mSelected == 0 || tchRespVo.mSelected == 2)) {
                    tchRespVo.mSelected = isChecked ? 2 : 0;
                }
            }
        } else if (viewType == TYPE_NORMAL) {
            String id = ((AdapterVo) expandableList.getExpandableGroup(listPosition)
                    .getItems().get(listPosition.childPos)).getTch().getId();

            // A teacher row changes every listed teacher with this id, not just the object behind
            // this row.
            for (CreateAssessTchVo.TchRespVo tchRespVo : allTeachers()) {
                if (id.equals(tchRespVo.getId()) && (tchRespVo.mSelected == 0 || tchRespVo.mSelected == 2)) {
                    tchRespVo.mSelected = isChecked ? 2 : 0;
                }
            }

            // Only teacher rows notify the listener, and it receives the group object as it was
            // before the rebuild below.
            if (childClickListener != null) {
                childClickListener.onCheckChildCLick(view, isChecked,
                        (CheckedExpandableGroup) expandableList.getExpandableGroup(listPosition),
                        listPosition.childPos);
            }
        }

        // The rebuild recomputes header selected states and rebinds rows from the updated model;
        // it also replaces the group objects the controller had checked.
        notifyDataSetChanged(mOrigList);
    }

    @Override
    public void onBindChildViewHolder(AssessChildViewHolder holder, int position,
                                      ExpandableGroup group, int childIndex) {
        final AdapterVo item = (AdapterVo) group.getItems().get(childIndex);
        ExpandableListPosition listPosition = expandableList.getUnflattenedPosition(position);

        // The controller's state is applied first; the switch below then overwrites the checkable
        // from the model for teacher rows and for headers that show a check box.
        holder.onBindViewHolder(position,
                childCheckController.isChildChecked(listPosition));

        int viewType = getItemViewType(position);

        switch (viewType) {
            case TYPE_NORMAL:
                holder.mCtv.setText(item.getTch().getName());
                holder.mCtv.setChecked(item.getTch().mSelected == 2);
                break;
            case TYPE_SECTION:
                holder.mTvSection.setText(item.getGrade().getName());
                // A header with mShowAll false still shows its grade name but gets no click
                // listener, so tapping it changes nothing.
                if (item.mShowAll) {
                    holder.mCtvSection.setVisibility(View.VISIBLE);
                    holder.mCtvSection.setChecked(item.getGrade().isSelected());
                    // Routes a header tap into the holder's own click handling, which reports back
                    // through the onChildCheckChanged listener set in onCreateChildViewHolder.
                    holder.itemView.setOnClickListener(holder);
                } else {
                    holder.mCtvSection.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(null);
                }
                break;
        }
    }

    @Override
    public AssessGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_create_assess_group, parent, false);

        return new AssessGroupViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(AssessGroupViewHolder holder,
                                      int flatPosition,
                                      ExpandableGroup group) {
        holder.mTv.setText(group.getTitle());
    }

    public void setChildClickListener(OnCheckChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    class AssessChildViewHolder extends CheckableChildViewHolder {
        CheckedTextView mCtv;

        @Override
        public Checkable getCheckable() {
            // mCtv is null when the row's layout has no R.id.ctv, so header rows fall back to
            // mCtvSection and one holder class serves both child layouts.
            return mCtv == null ? mCtvSection : mCtv;
        }

        AssessChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        TextView mTvSection;
        CheckedTextView mCtvSection;
    }

    class AssessGroupViewHolder extends GroupViewHolder {
        TextView mTv;
        ImageView mIv;

        AssessGroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void expand() {
            // mIv is turned 180 degrees while the group is expanded and back to 0 on collapse.
            mIv.setRotation(180f);
        }

        @Override
        public void collapse() {
            mIv.setRotation(0f);
        }
    }

    /**
     * A multi-check group, so the controller allows any number of a subject's children to be
     * checked at once.
     */
    protected static class SubjectGroup extends MultiCheckExpandableGroup {

        SubjectGroup(String title, List items) {
            super(title, items);
        }
    }

    /**
     * One child row: either a grade header with null subject and teacher, or a teacher row holding
     * subject, grade and teacher.
     */
    public static class AdapterVo {
        private CreateAssessTchVo.SubjectGroupRespVo mSubject;
        private CreateAssessTchVo.SubjectGradeRespVo mGrade;
        private CreateAssessTchVo.TchRespVo mTch;
        /**
         * Used only on header rows; false hides the header's check box and removes its click
         * handling.
         */
        public boolean mShowAll = true;

        public AdapterVo(CreateAssessTchVo.SubjectGroupRespVo subject, CreateAssessTchVo.SubjectGradeRespVo grade, CreateAssessTchVo.TchRespVo tch) {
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

    /**
     * Builds one group per subject, titled with the subject name, that has at least one listed
     * teacher; each grade with listed teachers contributes a header row and then those teachers.
     * Grades and subjects left with nothing produce no rows, so the result can hold fewer groups
     * than subjects.
     */
    private static List<SubjectGroup> genGroup(List<CreateAssessTchVo.SubjectGroupRespVo> subjects, String search) {
        List<SubjectGroup> list = new ArrayList<>(subjects.size());

        for (CreateAssessTchVo.SubjectGroupRespVo subject : subjects) {
            if (ListUtils.isEmpty(subject.getSubjectGradeList()))
                continue;

            List<AdapterVo> childList = new ArrayList<>();
            for (CreateAssessTchVo.SubjectGradeRespVo subjectGrade : subject.getSubjectGradeList()) {
                if (ListUtils.isEmpty(subjectGrade.getTeacherList()))
                    continue;

                int count = 0;
                int checked = 0;
                AdapterVo sessionVo = null;

                for (CreateAssessTchVo.TchRespVo tch : subjectGrade.getTeacherList()) {
                    // Teachers at 1 are never listed, never counted and never toggled by this
                    // adapter.
                    if (tch.mSelected == 1)
                        continue;

                    // A null search keeps every teacher; a non-empty search keeps only names
                    // containing it, using case-sensitive String.contains.
                    if ("".equals(search) || search != null && !tch.getName().contains(search))
                        continue;

                    // The header is created only when the first teacher passes the filters, so a
                    // grade with no listed teachers gets no header.
                    if (sessionVo == null) {
                        sessionVo = new AdapterVo(null, subjectGrade, null);
                        childList.add(sessionVo);
                    }

                    childList.add(new AdapterVo(subject, subjectGrade, tch));

                    // count tallies listed teachers at 0 or 2 and checked tallies those at 2. For
                    // listed values 0, 2, 2 the result is count 3 and checked 2, so the header is
                    // unselected; for 2, 2 it is selected.
                    if (tch.mSelected == 0 || tch.mSelected == 2)
                        count++;

                    if (tch.mSelected == 2)
                        checked++;
                }

                // The header's state is written into the model grade object and lasts until the
                // next rebuild recomputes it.
                if (sessionVo != null)
                    sessionVo.getGrade().setSelected(checked == count);

                // A header over at most one teacher at 0 or 2 hides its check box; for example, a
                // grade with a single listed teacher.
                if (sessionVo != null && count <= 1)
                    sessionVo.mShowAll = false;

                // Any non-null search hides every header's check box, whatever the count.
                if (sessionVo != null && search != null)
                    sessionVo.mShowAll = false;
            }

            // Subjects whose grades produced no rows are dropped from the list.
            if (childList.size() > 0)
                list.add(new SubjectGroup(subject.getName(), childList));
        }
        return list;
    }
}
