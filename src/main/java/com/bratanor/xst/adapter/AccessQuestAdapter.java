/*
 * Adapts a list of SynthesiscommentListVo to an ExpandableListView. Each group row shows a
 * question and, while collapsed, a top-answer summary; the group's teacher comments are its child
 * rows. Group rows reuse views through GroupHolder, which ButterKnife binds, while child rows are
 * inflated anew on every call. setList swaps the data and redraws.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.xst.R;
import com.bratanor.xst.model.SynthesiscommentListVo;

import java.util.List;

public class AccessQuestAdapter extends BaseExpandableListAdapter {

    List<SynthesiscommentListVo> objectiveAspectsVo;
    private Context mContext;

    public AccessQuestAdapter(Context mContext, List<SynthesiscommentListVo> objectiveAspectsVo) {
        this.mContext = mContext;
        this.objectiveAspectsVo = objectiveAspectsVo;
    }

    public List<SynthesiscommentListVo> getList() {
        return objectiveAspectsVo;
    }

    /**
     * Replaces the list reference and tells the list to redraw.
     */
    public void setList(List<SynthesiscommentListVo> list) {
        this.objectiveAspectsVo = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list shows zero groups.
        return objectiveAspectsVo == null ? 0 : objectiveAspectsVo.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose teacher-comment list is null has no children.
        List<SynthesiscommentListVo.TeacherCommentBean> teacherComment = objectiveAspectsVo.get(groupPosition).getTeacherComment();
        return teacherComment == null ? 0 : teacherComment.size();
    }

    @Override
    public SynthesiscommentListVo getGroup(int groupPosition) {
        return objectiveAspectsVo.get(groupPosition);
    }

    @Override
    public SynthesiscommentListVo.TeacherCommentBean getChild(int groupPosition, int childPosition) {
        return objectiveAspectsVo.get(groupPosition).getTeacherComment().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions, which hasStableIds then declares stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder mHolder;
        // A new row inflates the layout and stores its holder in the tag; a recycled row reads the
        // holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_accessquest_list, parent, false);
            mHolder = new GroupHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (GroupHolder) convertView.getTag();
        }

        mHolder.tvQuest.setText(getGroup(groupPosition).getQuestion());
        // The top answer and its content are joined directly; TextUtils.isEmpty is true only when
        // both are empty strings, because a null part is added as the text "null".
        String topAnswer = getGroup(groupPosition).getTopAnswers() + getGroup(groupPosition).getTopAnswersContent();
        // The summary is hidden while the group is expanded, since the children then show the full
        // comments.
        if (TextUtils.isEmpty(topAnswer) || isExpanded) {
            mHolder.tvAnswerTop.setVisibility(View.GONE);
        } else {
            mHolder.tvAnswerTop.setVisibility(View.VISIBLE);
        }
        // The arrow shows down when the group is expanded and up when it is collapsed.
        mHolder.ivArrow.setImageResource(isExpanded ? R.drawable.img_arrow_down : R.drawable.img_arrow_up);
        mHolder.tvAnswerTop.setText(topAnswer);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflated with no parent on every call; the recycled convertView is not used.
        View childView = LayoutInflater.from(mContext).inflate(R.layout.item_accessquest_list, null);
        TextView tvAnswer = (TextView) childView.findViewById(R.id.tv_answer);

        // The teacher name is followed directly by the comment, with no separator; the row hides
        // only when both parts are empty.
        String comment = getChild(groupPosition, childPosition).getTeacherName() + getChild(groupPosition, childPosition).getComment();
        if (TextUtils.isEmpty(comment))
            tvAnswer.setVisibility(View.GONE);
        else
            tvAnswer.setVisibility(View.VISIBLE);
        tvAnswer.setText(comment);
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupHolder {
        @InjectView(R.id.tv_quest)
        TextView tvQuest;
        @InjectView(R.id.iv)
        ImageView ivArrow;
        @InjectView(R.id.tv_answer_top)
        TextView tvAnswerTop;

        GroupHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
