/*
 * Base adapter for the YGSwitchView popup list: it builds each row, marks one chosen row, and
 * leaves the row text to subclasses through fillItem. YGSwitchView calls notifyDataChanged when
 * the user picks a row, which moves the mark and refreshes the list. The same fillItem text is
 * also shown on the switch bar.
 */
package com.bratanor.ygbase.view.switchview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.xst.R;
import com.bratanor.ygbase.YGBaseAdapter;

import java.util.List;

public abstract class YGSwitchViewAdapter<M> extends YGBaseAdapter<M> {

    /**
     * Index of the highlighted row; it starts at 0, so the first row is marked before any pick.
     */
    private int mChoosePosition;

    public YGSwitchViewAdapter(Context context, List<M> listData) {
        super(context, listData);
    }

    @Override
    protected View getViewForData(int position, View convertView, ViewGroup parent) {

        MyHolder holder;
        // Recycled rows reuse the holder stored in the view's tag, so the child lookups run only
        // once per inflated row.
        if(convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sub_and_cla, parent, false);
            holder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            holder.ivChoosed = (ImageView) convertView.findViewById(R.id.iv_choosed);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }

        // Both branches set the background, the check image and the text color, so a recycled row
        // never keeps the highlight of the row it showed before.
        if(position == mChoosePosition) {
            holder.rlBg.setBackgroundColor(Color.parseColor("#efeff4"));
            holder.ivChoosed.setImageResource(R.drawable.img_yes);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.common_main_blue));
        } else {
            holder.ivChoosed.setImageResource(android.R.color.white);
            holder.tvName.setTextColor(Color.parseColor("#333333"));
            holder.rlBg.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        }

        holder.tvName.setText(fillItem(position));
        return convertView;
    }

    class MyHolder {
        RelativeLayout rlBg;
        ImageView ivChoosed;
        TextView tvName;
    }

    /**
     * 每加载一条 item 时会调用此方法，我们需要在此处设置填充 item 的内容
     * @param position
     * @return
     */
    public abstract String fillItem(int position);

    /**
     * 内部调用，用于更便状态
     * @param position
     */
    public void notifyDataChanged(int position) {
        // Only the stored index changes here; the list refresh itself is left to the base
        // adapter's notifyDataListChanged.
        mChoosePosition = position;
        notifyDataListChanged();
    }
}
