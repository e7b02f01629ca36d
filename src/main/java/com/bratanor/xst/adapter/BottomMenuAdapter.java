/*
 * Lists menu labels from a String array. Each entry gets one inflated item_bottom_menu row, with
 * its text set in tv_bottom_menu.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratanor.xst.R;

public class BottomMenuAdapter extends BaseAdapter {
    private Context mContext;
    private final LayoutInflater mInflater;
    private String[] mMenuList;

    public BottomMenuAdapter(Context context, String[] list) {
        this.mContext = context;
        this.mMenuList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the array and redraws. The array reference is kept, so later edits to it show on
     * the next redraw.
     */
    public void setList(String[] list) {
        this.mMenuList = list;
        notifyDataSetChanged();
    }

    public String[] getList() {
        return mMenuList;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows no rows.
        return mMenuList == null ? 0 : mMenuList.length;
    }

    private static class ViewHolder {
        TextView mTvMenu;
    }

    @Override
    public String getItem(int position) {
        // The index is not checked, so callers must pass positions below getCount().
        return mMenuList[position];
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is created only for a new row and stored in its tag. Reused rows read it back
        // and skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_bottom_menu, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTvMenu = (TextView) convertView.findViewById(R.id.tv_bottom_menu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTvMenu.setText(getItem(position));

        return convertView;
    }
}
