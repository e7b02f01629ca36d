/*
 * Presents an assessment-table detail as a read-only expandable preview list. Groups fall into
 * three bands. Position 0 is a header with the table name, the next mAssessTableCount positions
 * are the table's entries and expand into their options, and the remaining mAspectCount positions
 * are aspect descriptions with no children. getGroupType, getChildrenCount, getGroup and getChild
 * decode a position by the same boundaries, and getGroupView picks the layout by that type. Both
 * counts are taken once in the constructor, so the lists in the data are expected to keep their
 * sizes afterwards.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.widget.RatingBar;
import com.bratanor.xst.R;
import com.bratanor.xst.model.AssessTableVo;
import com.bratanor.xst.model.EditAssessTableDetailVo;

/**
 * 预览列表 Adapter.
 */
public class EditAssessTablePreviewAdapter extends BaseExpandableListAdapter {

    /**
     * data.
     */
    private EditAssessTableDetailVo mData;
    /** context. */
    private Context mContext;
    /** 测评表个数. */
    private int mAssessTableCount;
    /** 方面个数. */
    private int mAspectCount;

    /**
     * Instantiates a new Edit assess table preview adapter.
     *
     * @param context context
     * @param data    data
     */
    public EditAssessTablePreviewAdapter(Context context, EditAssessTableDetailVo data) {

        mContext = context;
        mData = data;

        // Each count stays 0 when its list or a parent object is null, so data with no lists still
        // gives one header group, while null data gives no groups at all.
        if (mData != null) {
            if (mData.mAssessTable != null && mData.mAssessTable.mList != null) {
                mAssessTableCount = mData.mAssessTable.mList.size();
            }
            if (mData.mAspectList != null) {
                mAspectCount = mData.mAspectList.size();
            }
        }
    }

    @Override public int getGroupType(int groupPosition) {

        int count;

        // Example with 2 entries and 3 aspects: position 0 gives type 0, positions 1 and 2 give
        // type 1 (both below 3), and positions 3 to 5 give type 2. These three values match
        // getGroupTypeCount.
        if (0 == groupPosition) {
            count = 0;
        } else if (groupPosition < mAssessTableCount + 1) {
            count = 1;
        } else {
            count = 2;
        }

        return count;
    }

    @Override public int getGroupTypeCount() {

        return 3;
    }

    @Override public int getGroupCount() {

        // One header plus one group per entry and per aspect, e.g. 1 + 2 + 3 = 6 groups.
        return mData == null ? 0 : (1 + mAssessTableCount + mAspectCount);
    }

    @Override public int getChildrenCount(int groupPosition) {

        int count = 0;

        if (0 == groupPosition) {
            count = 0;
        } else if (groupPosition < mAssessTableCount + 1) {
            // Entry groups are shifted by one for the header, so position 1 reads entry 0, whose
            // own option list must be non-null.
            count = mData.mAssessTable.mList.get(groupPosition - 1).mList.size();
        } else {
            count = 0;
        }

        return count;
    }


    @Override public String getGroup(int groupPosition) {

        String group = null;

        if (0 == groupPosition) {
            // The header shows the table's name, or null text when there is no table.
            group = mData.mAssessTable == null ? null : mData.mAssessTable.mName;
        } else if (groupPosition < mAssessTableCount + 1) {
            group = mData.mAssessTable.mList.get(groupPosition - 1).mName;
        } else {
            // The aspect index removes the header and the entries, e.g. with 2 entries position 3
            // maps to aspect 3 - 1 - 2 = 0.
            group = mData.mAspectList.get(groupPosition - 1 - mAssessTableCount).mDesc;
        }

        return group;
    }

    @Override
    public AssessTableVo.AspectDetailVo.LessonAssessTemplateOptionVo getChild(int groupPosition, int childPosition) {

        AssessTableVo.AspectDetailVo.LessonAssessTemplateOptionVo result = null;

        // Only entry groups have options; the header and aspects return null, which matches their
        // child count of 0.
        if (0 == groupPosition) {
            result = null;
        } else if (groupPosition < mAssessTableCount + 1) {

            result = mData.mAssessTable.mList.get(groupPosition - 1).mList.get(childPosition);

        } else {

            result = null;
        }

        return result;
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    static class GroupHolder {
        TextView tvTitle;

        GroupHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        // The type picks the layout, and the list only hands back a recycled convertView of the
        // same type, so the view's tag is the GroupHolder made for that layout.
        int groupType = getGroupType(groupPosition);

        GroupHolder holder;

        switch (groupType) {
            case 0:

                if (null == convertView) {
                    convertView = LayoutInflater.from(mContext)
                            .inflate(R.layout.item_create_assess_table_preview_header, parent, false);
                    holder = new GroupHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupHolder) convertView.getTag();
                }


                break;
            case 1:

                if (null == convertView) {
                    convertView = LayoutInflater.from(mContext)
                            .inflate(R.layout.item_create_assess_table_preview_group, parent, false);
                    holder = new GroupHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupHolder) convertView.getTag();
                }

                break;
            case 2:

                if (null == convertView) {
                    convertView = LayoutInflater.from(mContext)
                            .inflate(R.layout.item_create_assess_table_preview_group_aspect, parent,
                                    false);
                    holder = new GroupHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupHolder) convertView.getTag();
                }

                break;
            default:
                holder = (GroupHolder) convertView.getTag();
                break;
        }

        // Every layout must contain tv_title, because the holder binds it for all three types.
        holder.tvTitle.setText(getGroup(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // Child rows are inflated fresh on each call and their rating bar is set to zero stars, so
        // the preview always shows the options unrated.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_create_assess_table_preview_child, parent, false);

        AssessTableVo.AspectDetailVo.LessonAssessTemplateOptionVo vo = getChild(groupPosition, childPosition);

        RatingBar rb = (RatingBar) convertView.findViewById(R.id.rb_product_rating_bar);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);

        if (vo != null) {
            tvContent.setText(vo.mDesc);
        }

        rb.setStar(0);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected because the preview is display only.
        return false;
    }
}
