/*
 * Renders a read-only preview of an assessment table as an expandable list. Group 0 is a header
 * that shows the table name and has no children. Each later group n shows aspect n-1 of
 * mData.mList, and its children are that aspect's options, each drawn with its description and a
 * zero-star rating bar. getGroupType separates the two kinds of group so a recycled view of one
 * kind is never given to the other.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.widget.RatingBar;
import com.bratanor.xst.R;
import com.bratanor.xst.model.AssessTableVo;

import java.util.List;

public class CreateAssessTablePreviewAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private AssessTableVo mData;

    public CreateAssessTablePreviewAdapter(Context context, AssessTableVo data) {
        this.mContext = context;
        this.mData = data;
    }


    @Override
    public int getGroupCount() {
        // One extra group for the header, and none at all without data. For example, 4 aspects
        // give 5 groups.
        return mData == null ? 0 : mData.mList.size() + 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The header never has children. This check also keeps the null that getGroup returns for
        // it from being dereferenced.
        if (groupPosition == 0) {
            return 0;
        }
        AssessTableVo.AspectDetailVo aspectDetailVo = getGroup(groupPosition);
        List<AssessTableVo.AspectDetailVo.LessonAssessTemplateOptionVo> subList = aspectDetailVo.mList;
        return subList != null ? subList.size() : 0;
    }

    /**
     * 不包含header
     */
    @Override
    public AssessTableVo.AspectDetailVo getGroup(int groupPosition) {
        // Shifts past the header, so group 1 returns the first aspect.
        if (groupPosition == 0) {
            return null;
        }
        return mData.mList.get(groupPosition - 1);
    }

    @Override
    public AssessTableVo.AspectDetailVo.LessonAssessTemplateOptionVo getChild(int groupPosition, int childPosition) {
        // Only valid for groups 1 and up. The list asks only for children that getChildrenCount
        // reports, and group 0 reports none.
        return getGroup(groupPosition).mList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Positions serve as ids, so they stay stable only while the data object is not replaced.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int groupType = getGroupType(groupPosition);
        GroupHolder groupHolder;
        // The header and the aspect groups inflate different layouts. Because getGroupTypeCount
        // reports two types, a recycled convertView comes from a group of the same type, so its
        // tag is a GroupHolder for the matching layout.
        if (groupType == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_create_assess_table_preview_header, parent, false);
                groupHolder = new GroupHolder(convertView);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_create_assess_table_preview_group, parent, false);
                groupHolder = new GroupHolder(convertView);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
        }
        if (groupType == 0) {// header
            groupHolder.tvTitle.setText(mData.mName);
        } else {
            AssessTableVo.AspectDetailVo aspectDetailVo = getGroup(groupPosition);
            if (aspectDetailVo != null) {
                groupHolder.tvTitle.setText(aspectDetailVo.mName);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Every child gets a newly inflated view with no recycling, so a row never carries state
        // from an earlier binding.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_create_assess_table_preview_child, parent, false);
        AssessTableVo.AspectDetailVo.LessonAssessTemplateOptionVo childDate = getChild(groupPosition, childPosition);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rb_product_rating_bar);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        if (childDate != null) {
            tvContent.setText(childDate.mDesc);
        }
        // The rating is set to zero stars every time, so preview rows show no score.
        ratingBar.setStar(0);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Options cannot be selected in the preview.
        return false;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        if (groupPosition == 0) {// header
            return 0;
        }
        return 1;
    }

    static class GroupHolder {
        @InjectView(R.id.tv_title)
        TextView tvTitle;

        GroupHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
