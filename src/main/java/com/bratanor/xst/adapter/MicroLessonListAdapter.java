/*
 * Shows micro lessons in a RecyclerView, one item_microlesson row per MicroLessonVo, and reports
 * taps back to the caller. The holder is built once per created row, and its cover and root views
 * get this adapter as their click listener at that point. Each bind writes the row's position into
 * those views' tags and fills the texts and the cover. onClick reads that tag back and hands the
 * position and the row's cover ImageView to the OnItemClickListener given at construction. Items
 * come from the base class field mDataList, which setList replaces before redrawing.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.ListUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.model.MicroLessonListVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.List;

public class MicroLessonListAdapter extends YGRecyclerViewAdapter<MicroLessonListAdapter.ViewHolder, MicroLessonListVo.MicroLessonVo> implements View.OnClickListener {
    private static final String TAG = "HybridListAdapter";
    private Context mContext;
    OnItemClickListener mOnItemClickListener;

    public MicroLessonListAdapter(Context context, List<MicroLessonListVo.MicroLessonVo> spaceDatas, OnItemClickListener onItemClickListener) {
        super(spaceDatas);
        mContext = context;
        addItemClickListener(onItemClickListener);
    }


    public void setList(List<MicroLessonListVo.MicroLessonVo> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_microlesson, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener does not depend on the item, so it is attached once here rather than on
        // every bind; which item was tapped comes from the tag set in onBindViewHolderForData.
        viewHolder.ivItemHybrid.setOnClickListener(this);
        viewHolder.llRootView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolderForData(final ViewHolder holder, int position) {
        // The position is rewritten on every bind because a recycled holder keeps its old tag;
        // without this a tap would report the item the row showed before.
        holder.ivItemHybrid.setTag(R.id.tag_item, position);
        holder.llRootView.setTag(R.id.tag_item, position);
        MicroLessonListVo.MicroLessonVo microLessonDetailVo = mDataList.get(position);
        if (microLessonDetailVo != null) {
            if (!TextUtils.isEmpty(microLessonDetailVo.getGraName())) {
            String[] split = microLessonDetailVo.getGraName().split(",");

            // A grade name with one entry, like "A", shows "A·" followed by the subject. A list
            // like "A,B" splits into two entries and shows only the subject. When the grade name
            // is empty, only the subject is shown.
            if (ListUtils.isArrEmpty(split) || split.length > 1) {
                holder.tvClass.setText(microLessonDetailVo.getSubName());
            } else
                holder.tvClass.setText(microLessonDetailVo.getGraName() + "·" + microLessonDetailVo.getSubName());
            } else {
                holder.tvClass.setText(microLessonDetailVo.getSubName());
            }
            // The view count is appended to an empty string so that setText receives text; a count
            // of 12 shows as "12".
            holder.tvSeePerson.setText(microLessonDetailVo.getViewNum() + "");
            holder.tvSourceLength.setText(microLessonDetailVo.getLength());
            holder.tvItemHybridCoursename.setText(microLessonDetailVo.getLessonName());
            holder.tvItemHybridTerachername.setText(microLessonDetailVo.getTeacherName());

            // While the base class's mScrolling flag is set, null is passed in place of the cover
            // URL, so a bind during a scroll does not hand the loader the cover address.
            ImageLoaderUtils.displayVid(EduSunApp.getInstance(),mScrolling ? null : microLessonDetailVo.getCoverUrl(), holder.ivItemHybrid);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_item_hybrid:
            case R.id.ll_rootView:
                // Both views carry the same position tag. findViewById returns the cover view
                // itself when it was tapped, and searches the row's children when the root was
                // tapped, so either tap passes the same cover ImageView.
                if (null != mOnItemClickListener)
                    mOnItemClickListener.onItemClick((Integer) v.getTag(R.id.tag_item), (ImageView) v.findViewById(R.id.iv_item_hybrid));
                break;
            default:
                break;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivItemHybrid;
        TextView tvItemHybridCoursename;
        TextView tvClass;
        TextView tvSeePerson;
        TextView tvSourceLength;
        TextView tvItemHybridTerachername;
        LinearLayout llRootView;
        FrameLayout fl_content;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ImageView view);

    }

    public void addItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
