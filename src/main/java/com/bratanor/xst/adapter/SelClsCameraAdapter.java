/*
 * Shows grades as expandable groups of classes in a four-column grid, letting the user check one
 * class per grade. The constructor turns each GradeVo into a CameraClassGroup for the
 * expandable-check library, which then calls the create and bind methods for group and child rows.
 * Child padding is chosen from the child's column and row so cells line up in the grid. A grid
 * span lookup uses getSpanSize to give group rows the full width. getGroupIndex and getChildIndex
 * map a flat adapter position back to a grade and a class.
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

import com.bratanor.widget.tkrefreshlayout.utils.DensityUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.model.response.ClsCameraRespVo;
import com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.models.SingleCheckExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;

import java.util.ArrayList;
import java.util.List;

public class SelClsCameraAdapter extends CheckableChildRecyclerViewAdapter<SelClsCameraAdapter.GroupViewHolder,
        SelClsCameraAdapter.ChildViewHolder> {
    /**
     * Pixel sizes are computed once per adapter from the application context rather than at each
     * bind.
     */
    private int dp5 = DensityUtil.dp2px(EduSunApp.getInstance(), 5);
    private int dp10 = DensityUtil.dp2px(EduSunApp.getInstance(), 10);
    private int dp13 = DensityUtil.dp2px(EduSunApp.getInstance(), 13);
    private int dp15 = DensityUtil.dp2px(EduSunApp.getInstance(), 15);
    private int dp20 = DensityUtil.dp2px(EduSunApp.getInstance(), 20);

    public SelClsCameraAdapter(List<ClsCameraRespVo.GradeVo> vo) {
        super(genGroupVo(vo));
    }

    @Override
    public ChildViewHolder onCreateCheckChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sel_camera_cls, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindCheckChildViewHolder(ChildViewHolder holder, int flatPosition, CheckedExpandableGroup group,
            int childIndex) {
        final ClsCameraRespVo.ClsVo vo = (ClsCameraRespVo.ClsVo) group.getItems().get(childIndex);
        holder.mCtv.setText(vo.mName);

        // The padding goes on the text view's parent, the cell container.
        ViewGroup vg = (ViewGroup) holder.mCtv.getParent();
        int paddingLeft = 0, paddingRight = 0, paddingTop, paddingBottom;
        // Left plus right is 25dp in every column, so all cells get equal content width.
        // Neighbouring gaps add up to 20dp (5+15, 10+10, 15+5), matching the 20dp outer edges.
        switch (childIndex % 4) {
            case 0:
                paddingLeft = dp20;
                paddingRight = dp5;
                break;
            case 1:
                paddingLeft = dp15;
                paddingRight = dp10;
                break;
            case 2:
                paddingLeft = dp10;
                paddingRight = dp15;
                break;
            case 3:
                paddingLeft = dp5;
                paddingRight = dp20;
                break;
        }
        boolean isFirstRow = childIndex < 4;
        // Compares row numbers. With 6 classes the last index is 5, which is in row 1, so indices
        // 4 and 5 get the 20dp bottom padding.
        boolean isLastRow = childIndex / 4 == (group.getItems().size() - 1) / 4;
        paddingTop = isFirstRow ? dp20 : dp13;
        paddingBottom = isLastRow ? dp20 : 0;
        vg.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_assess_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.mTv.setText(group.getTitle());
    }

    public int getSpanSize(int position) {
        int viewType = getItemViewType(position);
        // group rows span the whole width of the 4-column grid
        if (viewType == 2) {
            return 4;
        }
        return 1;
    }

    /**
     * Builds one group per grade, in the order given.
     */
    private static List<CameraClassGroup> genGroupVo(List<ClsCameraRespVo.GradeVo> vo) {
        List<CameraClassGroup> cameraClassGroups = new ArrayList<>(vo.size());
        for (ClsCameraRespVo.GradeVo gradeVo : vo) {
            cameraClassGroups.add(new CameraClassGroup(gradeVo));
        }
        return cameraClassGroups;
    }

    public int getGroupIndex(int flatPosition) {
        ExpandableListPosition unflattenedPosition =
                expandableList.getUnflattenedPosition(flatPosition);
        return unflattenedPosition.groupPos;
    }

    public int getChildIndex(int flatPosition) {
        ExpandableListPosition unflattenedPosition =
                expandableList.getUnflattenedPosition(flatPosition);
        return unflattenedPosition.childPos;
    }

    /**
     * A single-check group, so checking a class unchecks any other checked class in that grade.
     * mVo keeps the grade for callers.
     */
    public static class CameraClassGroup extends SingleCheckExpandableGroup {
        public ClsCameraRespVo.GradeVo mVo;

        CameraClassGroup(ClsCameraRespVo.GradeVo vo) {
            super(vo.mName, vo.mClsList);
            mVo = vo;
        }

    }

    class ChildViewHolder extends CheckableChildViewHolder {
        CheckedTextView mCtv;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public Checkable getCheckable() {
            // The library toggles the checked state on this view.
            return mCtv;
        }
    }

    class GroupViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder {
        TextView mTv;
        ImageView mIv;

        public GroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void expand() {
            // Turns the arrow icon over for an expanded group, and collapse turns it back.
            mIv.setRotation(180);
        }

        @Override
        public void collapse() {
            mIv.setRotation(0);
        }
    }
}
