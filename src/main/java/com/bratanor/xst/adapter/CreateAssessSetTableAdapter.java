/*
 * Shows a two-part selectable list: an assessment-table section in which at most one row is
 * selected, then an aspect section whose rows toggle on their own. getItemCount, getItemViewType
 * and getRealPosition share one position layout: a header row and the table rows, then a header
 * row and the aspect rows. A section is left out when its list is empty. Click handlers update
 * each item's mSelected flag together with the adapter's selection fields, then report the result
 * through the Callback.
 */
package com.bratanor.xst.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.CreateAssessTableRespVo;

import java.util.ArrayList;
import java.util.List;

public class CreateAssessSetTableAdapter extends YGRecyclerViewAdapter<RecyclerView.ViewHolder, Object> {
    /**
     * Rows of the first section. May be null or empty, in which case that section and its header
     * are left out.
     */
    private List<CreateAssessTableRespVo.AssessTableVo> mAssessTableList;
    /**
     * The one table currently chosen, or null. Rows are matched to it by id when they are bound.
     */
    private CreateAssessTableRespVo.AssessTableVo mAssessTableSelected;
    private List<CreateAssessTableRespVo.AspectVo> mAspectList;
    /**
     * Aspects chosen so far. Starts empty, is replaced by the list given to setSelected, and row
     * clicks then add to and remove from that list.
     */
    private List<CreateAssessTableRespVo.AspectVo> mAspectSelectedList = new ArrayList<>();
    private Callback mCallback;

    public CreateAssessSetTableAdapter(List<CreateAssessTableRespVo.AssessTableVo> assessTableList,
                                       List<CreateAssessTableRespVo.AspectVo> aspectList,
                                       Callback callback) {
        // The base adapter gets null data. This class counts and types rows from its own two lists
        // and uses the base class only when both lists are empty.
        super(null);
        this.mAssessTableList = assessTableList;
        this.mAspectList = aspectList;
        this.mCallback = callback;
    }

    /**
     * Restores an earlier selection. It does not refresh the list, so it only shows on rows bound
     * after the call.
     */
    public void setSelected(CreateAssessTableRespVo.AssessTableVo assessTableSelected,
                            List<CreateAssessTableRespVo.AspectVo> aspectSelectedList) {
        this.mAssessTableSelected = assessTableSelected;
        this.mAspectSelectedList = aspectSelectedList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view;
        // Both header types share one layout and holder, and their icon and text are set during
        // binding. A view type not listed here returns null.
        switch (viewType) {
            case TYPE_ASSESS_TABLE_SECTION:
            case TYPE_ASPECT_SECTION:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_create_assess_set_table_section, parent, false);
                return new SectionViewHolder(view);
            case TYPE_ASSESS_TABLE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_create_assess_assess_table, parent, false);
                return new AssessTableViewHolder(view);
            case TYPE_ASPECT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_create_assess_aspect, parent, false);
                return new AspectViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolderForData(final RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ASSESS_TABLE_SECTION: {
                SectionViewHolder holder = (SectionViewHolder) viewHolder;
                holder.mTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assess_table, 0, 0, 0);
                holder.mTv.setText("评课表选择（必选，单选）");
                break;
            }
            case TYPE_ASSESS_TABLE: {
                // getRealPosition turns the adapter position into an index into mAssessTableList.
                // Position 1 becomes index 0, because position 0 is the header.
                final CreateAssessTableRespVo.AssessTableVo assessTable = mAssessTableList.get(getRealPosition(position));
                final AssessTableViewHolder holder = (AssessTableViewHolder) viewHolder;
                holder.mTvName.setText(assessTable.getName());
                holder.mTvPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.toTablePreview(assessTable);
                    }
                });
                holder.mTvDesc.setText(assessTable.getDesc());
                // A row shows as selected when its own flag is 1 or when its id equals the
                // remembered selection's id.
                holder.mRlRoot.setSelected(assessTable.mSelected == 1
                        || (mAssessTableSelected != null && mAssessTableSelected.getId().equals(assessTable.getId())));
                holder.mRlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state is the opposite of what the row shows now, not of
                        // mSelected.
                        boolean selected = !holder.mRlRoot.isSelected();
                        if (selected) {
                            assessTable.mSelected = 1;
                            // 单选：取消之前选中的评课表
                            if (mAssessTableSelected != null) {
                                mAssessTableSelected.mSelected = 0;
                            }
                            mAssessTableSelected = assessTable;
                        } else {
                            assessTable.mSelected = 0;
                            mAssessTableSelected = null;
                        }
                        holder.mRlRoot.setSelected(selected);
                        // The callback receives the new selection, or null after a deselect.
                        mCallback.assessTableClicked(mAssessTableSelected);
                        // A full refresh is needed because the previously selected row must also
                        // change its look. The aspect handler skips this because its rows do not
                        // affect each other.
                        notifyDataSetChanged();
                    }
                });
                break;
            }
            case TYPE_ASPECT_SECTION: {
                SectionViewHolder holder = (SectionViewHolder) viewHolder;
                holder.mTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_aspect, 0, 0, 0);
                holder.mTv.setText("评语选择（可选，多选）");
                break;
            }
            case TYPE_ASPECT: {
                final CreateAssessTableRespVo.AspectVo aspect = mAspectList.get(getRealPosition(position));
                final AspectViewHolder holder = (AspectViewHolder) viewHolder;
                holder.mTvDesc.setText(aspect.getDesc());
                // contains uses AspectVo's equals, so whether a restored entry matches this row
                // depends on how that class compares instances.
                holder.mRlRoot.setSelected(aspect.mSelected == 1 || mAspectSelectedList.contains(aspect));
                holder.mRlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean selected = !holder.mRlRoot.isSelected();
                        if (selected) {
                            aspect.mSelected = 1;
                            // The flag and the selection list change together. remove deletes only
                            // the first equal entry.
                            mAspectSelectedList.add(aspect);
                        } else {
                            aspect.mSelected = 0;
                            mAspectSelectedList.remove(aspect);
                        }
                        holder.mRlRoot.setSelected(selected);
                        mCallback.aspectClicked(aspect, selected);
                    }
                });
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each non-empty list adds its size plus one header row. For example, 3 tables and 2
        // aspects give 4 + 3 = 7 rows. When both lists are empty the base class count is used.
        int itemCount = 0;
        if (!ListUtils.isEmpty(mAssessTableList)) {
            itemCount += mAssessTableList.size() + 1;
        }
        if (!ListUtils.isEmpty(mAspectList)) {
            itemCount += mAspectList.size() + 1;
        }
        return itemCount > 0 ? itemCount : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size belong to the table section, with 0 as its header. Later positions
        // are shifted down by size + 1 so the aspect section can be tested from 0. With 3 tables,
        // position 4 becomes 0, the aspect header, and 5 becomes 1, the first aspect.
        if (!ListUtils.isEmpty(mAssessTableList)) {
            if (position < mAssessTableList.size() + 1) {
                return position == 0 ? TYPE_ASSESS_TABLE_SECTION : TYPE_ASSESS_TABLE;
            } else {
                position += ListUtils.isEmpty(mAssessTableList) ? 0 : -(mAssessTableList.size() + 1);
            }
        }
        if (!ListUtils.isEmpty(mAspectList)) {
            if (position < mAspectList.size() + 1) {
                return position == 0 ? TYPE_ASPECT_SECTION : TYPE_ASPECT;
            }
        }
        // Reached when both lists are empty or the position lies past the last aspect row.
        return super.getItemViewType(position);
    }

    /**
     * Follows the same layout as getItemViewType but returns the index inside the matching list,
     * subtracting one to skip the header. With 3 tables, position 2 gives table index 1 and
     * position 6 gives aspect index 1. A header position gives -1, and so does a position past
     * both sections.
     */
    private int getRealPosition(int position) {
        if (!ListUtils.isEmpty(mAssessTableList)) {
            if (position < mAssessTableList.size() + 1) {
                return position - 1;
            } else {
                position += ListUtils.isEmpty(mAssessTableList) ? 0 : -(mAssessTableList.size() + 1);
            }
        }
        if (!ListUtils.isEmpty(mAspectList)) {
            if (position < mAspectList.size() + 1) {
                return position - 1;
            }
        }
        return -1;
    }

    /**
     * Header row used for both section types. The icon and title are set per type when it is
     * bound.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv)
        TextView mTv;

        SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    class AssessTableViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.rl_root)
        RelativeLayout mRlRoot;
        @InjectView(R.id.tv_name)
        TextView mTvName;
        @InjectView(R.id.tv_preview)
        TextView mTvPreview;
        @InjectView(R.id.tv_desc)
        TextView mTvDesc;

        AssessTableViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    class AspectViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.rl_root)
        RelativeLayout mRlRoot;
        @InjectView(R.id.tv_desc)
        TextView mTvDesc;

        AspectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Implemented by the host screen. Every method is called from a row click handler, which runs
     * on the main thread.
     */
    public interface Callback {
        void toTablePreview(CreateAssessTableRespVo.AssessTableVo assessTableSelected);

        /**
         * Receives null when the current table was deselected.
         */
        void assessTableClicked(CreateAssessTableRespVo.AssessTableVo assessTableSelected);

        /**
         * Reports a single aspect and its new state rather than the whole selection list.
         */
        void aspectClicked(CreateAssessTableRespVo.AspectVo aspect, boolean selected);
    }

    /**
     * These four codes tie getItemViewType to the holder chosen at creation and to the branch
     * taken when binding.
     */
    private static final int TYPE_ASSESS_TABLE_SECTION = 1;
    private static final int TYPE_ASSESS_TABLE = 2;
    private static final int TYPE_ASPECT_SECTION = 3;
    private static final int TYPE_ASPECT = 4;

}
