/*
 * Shows objective aspects as expandable groups whose children are aspect details, each with a star
 * rating bar. The adapter is also the rating listener. onRatingChange writes the new star count
 * and commented flag into the detail object and refreshes the list, and getChildView then draws
 * the detail as rated and reports its score through OnItemDataListener. currentStatus sets the
 * mode: 0 shows pending counts per group, 1 treats every detail as rated, and 2 makes the bars
 * unclickable.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.UIUtils;
import com.bratanor.widget.RatingBar;
import com.bratanor.xst.R;
import com.bratanor.xst.model.AspectDetailsVo;
import com.bratanor.xst.model.ObjectiveAspectsVo;

import java.util.ArrayList;
import java.util.List;

public class GoAssessOverallCommentAdapter extends BaseExpandableListAdapter implements RatingBar.OnRatingChangeListener {

    private Context mContext;
    ArrayList<ObjectiveAspectsVo> objectiveAspectsVo;
    OnItemDataListener mOnItemDataListener;
    int currentStatus;

    public GoAssessOverallCommentAdapter(Context context, ArrayList<ObjectiveAspectsVo> list, int status,
                                         OnItemDataListener mListenerData) {
        mContext = context;
        currentStatus = status;
        setList(list);
        addItemDataListener(mListenerData);
    }

    public void setList(ArrayList<ObjectiveAspectsVo> list) {
        objectiveAspectsVo = list;
    }

    @Override
    public int getGroupCount() {
        return null == objectiveAspectsVo ? 0 : objectiveAspectsVo.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null detail list counts as no children, which means getChild and getChildView, which
        // index the list directly, are only reached for groups that have children.
        List<AspectDetailsVo> list = objectiveAspectsVo.get(groupPosition).getAspectDetails();
        return list == null ? 0 : list.size();
    }

    @Override
    public ObjectiveAspectsVo getGroup(int groupPosition) {
        return objectiveAspectsVo.get(groupPosition);
    }

    @Override
    public AspectDetailsVo getChild(int groupPosition, int childPosition) {
        return objectiveAspectsVo.get(groupPosition).getAspectDetails().get(childPosition);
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
        ImageView ivArrow;
        TextView tvTitle;
        TextView tvState;

        GroupHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        GroupHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_classcommentrate_project, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        ObjectiveAspectsVo vo = getGroup(groupPosition);
        if (vo != null) {
            // Only status 0 sets the arrow and title and counts the details not yet commented,
            // e.g. 5 details with 2 rated gives a pending count of 3. Other statuses only set the
            // pending text to 0.
            if (currentStatus == 0) {
                holder.ivArrow.setImageResource(
                        isExpanded ? R.drawable.img_arrow_down : R.drawable.img_arrow_up);
                holder.tvTitle.setText(vo.getAspectName());
                int count = 0;
                for (AspectDetailsVo aspectDetailsVo : vo.getAspectDetails() == null
                        ? new ArrayList<AspectDetailsVo>() : vo.getAspectDetails()) {
                    if (!aspectDetailsVo.iscommented()) {
                        count++;
                    }
                }
                holder.tvState.setText("待评：" + count);
            } else {
                holder.tvState.setText("待评：0");
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Child rows are inflated fresh with no parent on each call, so a rating bar never carries
        // another row's state.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_classcommentrate_content, null);

        AspectDetailsVo vo = objectiveAspectsVo.get(groupPosition)
                .getAspectDetails().get(childPosition);
        RatingBar rb = (RatingBar) convertView.findViewById(R.id.rb_product_rating_bar);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
        if (vo != null) {
            tvContent.setText(vo.getAspectDetailName());
        }

        // A detail is drawn as rated when it is commented or the status is 1. It is then marked
        // black and its score goes to the listener on every redraw, so the listener can get the
        // same child many times and must be set by then.
        if (objectiveAspectsVo.get(groupPosition).getAspectDetails().get(childPosition)
                .iscommented() || currentStatus == 1) {
            rb.setStar(vo.getStarNum());
            objectiveAspectsVo.get(groupPosition).getAspectDetails().get(childPosition).setMarkedBlack(true);
            tvContent.setTextColor(UIUtils.getColor(R.color.black));
            mOnItemDataListener
                    .getRateData(groupPosition, childPosition,
                            objectiveAspectsVo.get(groupPosition).getAspectId(), vo.getAspectDetailId(),
                            vo.getStarNum());
        } else {
            rb.setStar(0);
        }

        // markedBlack is only ever set to true in this class, so a detail that was once rated
        // keeps black text even if its stars later drop to 0. Details never rated use the
        // color_FB3453 colour.
        if (objectiveAspectsVo.get(groupPosition).getAspectDetails().get(childPosition).getMarkedBlack()) {
            tvContent.setTextColor(UIUtils.getColor(R.color.black));
        } else {
            tvContent.setTextColor(UIUtils.getColor(R.color.color_FB3453));
        }

        // The positions are handed to the bar so that onRatingChange can find the detail it
        // belongs to.
        rb.setOnRatingChangeListener(rb, this, groupPosition, childPosition);
        // Status 2 locks the bar and sets its prompt text; every other status leaves it clickable.
        if (currentStatus == 2) {
            rb.setClickable(false);
            rb.setPromptDesc("该评课已截止..");
        } else {
            rb.setClickable(true);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onRatingChange(RatingBar bar, int groupPosition, int childPosition, float starNum) {

        AspectDetailsVo vo = objectiveAspectsVo.get(groupPosition).getAspectDetails().get(childPosition);
        // A rating of 0 marks the detail as uncommented, and the float is truncated, so 3.5 stars
        // are stored as 3.
        vo.setIscommented(starNum > 0);
        vo.setStarNum((int) starNum);


        // The refresh redraws the rows, and that redraw is how the new score reaches the listener
        // through getChildView.
        notifyDataSetChanged();
    }

    /**
     * Receives the group and child positions, the aspect and detail ids and the star count for
     * each rated detail as it is drawn.
     */
    public interface OnItemDataListener {

        void getRateData(int groupPosition, int childPosition, int aspectId, int aspectDetailId, int starNum);
    }

    public void addItemDataListener(OnItemDataListener mListenerData) {
        this.mOnItemDataListener = mListenerData;
    }
}
