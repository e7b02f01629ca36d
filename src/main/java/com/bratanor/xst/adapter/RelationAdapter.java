/*
 * Supplies an AdapterView with rows describing users related to the current one. getCount and
 * getItem read the list held since construction. getView inflates a row or reuses one, then fills
 * its three labels and its divider from the item according to the item's role id.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.model.ParentVo;
import com.bratanor.xst.model.StudentVo;
import com.bratanor.xst.model.UserVo;

import java.util.List;

public class RelationAdapter extends BaseAdapter {
    private Context mContext;
    private List<? extends UserVo> mChildList;

    public RelationAdapter(Context context, List<? extends UserVo> childList) {
        mContext = context;
        this.mChildList = childList;
    }

    @Override
    public int getCount() {
        return mChildList == null ? 0 : mChildList.size();
    }

    @Override
    public UserVo getItem(int position) {
        // A null list yields null here, so getView depends on getCount having returned 0 and never
        // asking for a row in that case.
        return mChildList == null ? null : mChildList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        //------------------------初始化ViewHolder---------------------
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding the row to the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_relation, parent, false);
            holder = new ViewHolder(convertView);
            // The holder rides on the row's tag, so a recycled convertView skips the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Role id 3 is shown as a student and 4 as a parent. Each case casts the item to that
        // subclass, so an item with that id but another class throws ClassCastException. Other ids
        // write nothing to the row.
        switch (getItem(position).getRoleId()) {
            case 3:
                //---------------------学生------------
                StudentVo student = (StudentVo) getItem(position);
                holder.tvLabel1.setText(student.getRealName() != null ? student.getRealName() : mContext.getString(R.string.no_data));
                // Gender 0 shows the male string and 1 the female string; any other value hides
                // the gender label and its divider. The visible branches set VISIBLE explicitly
                // because a reused row may still have them GONE from an earlier item.
                if (student.getGender() == 0) {
                    holder.tvLabel2.setText(mContext.getString(R.string.male));
                    holder.tvLabel2.setVisibility(View.VISIBLE);
                    holder.vDivider1.setVisibility(View.VISIBLE);
                } else if (student.getGender() == 1) {
                    holder.tvLabel2.setText(mContext.getString(R.string.female));
                    holder.tvLabel2.setVisibility(View.VISIBLE);
                    holder.vDivider1.setVisibility(View.VISIBLE);
                } else {
                    holder.tvLabel2.setVisibility(View.GONE);
                    holder.vDivider1.setVisibility(View.GONE);
                }
                // For a student the third label holds the class name, with a placeholder string
                // when it is null.
                holder.tvLabel3.setText(student.getClassName() != null ? student.getClassName() : mContext.getString(R.string.no_fill_in));
                break;
            case 4:
                //----------------家长------------------
                ParentVo parentVo = (ParentVo) getItem(position);
                holder.tvLabel1.setText(parentVo.getRealName() != null ? parentVo.getRealName() : mContext.getString(R.string.no_data));
                if (parentVo.getGender() == 0) {
                    holder.tvLabel2.setText(mContext.getString(R.string.male));
                    holder.tvLabel2.setVisibility(View.VISIBLE);
                    holder.vDivider1.setVisibility(View.VISIBLE);
                } else if (parentVo.getGender() == 1) {
                    holder.tvLabel2.setText(mContext.getString(R.string.female));
                    holder.tvLabel2.setVisibility(View.VISIBLE);
                    holder.vDivider1.setVisibility(View.VISIBLE);
                } else {
                    holder.tvLabel2.setVisibility(View.GONE);
                    holder.vDivider1.setVisibility(View.GONE);
                }
                // For a parent the third label shows getTel() instead of a class name.
                holder.tvLabel3.setText(parentVo.getTel() != null ? parentVo.getTel() : mContext.getString(R.string.no_fill_in));
                break;
        }
        return convertView;
    }

    /**
     * Filled by ButterKnife.inject, which finds RelationAdapter$ViewHolder$$ViewInjector and
     * assigns all four fields from the inflated row.
     */
    class ViewHolder {
        TextView tvLabel1;
        View vDivider1;
        TextView tvLabel2;
        TextView tvLabel3;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
