package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.xst.R;
import com.bratanor.xst.model.FirstMenuItem;

import java.util.List;

/**
 * 首页功能菜单（网格）：图标、名称、未读数。点击交给菜单项自己处理
 */
public class HomeFunctionAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<FirstMenuItem> mMenuList;

    public HomeFunctionAdapter(Context context, List<FirstMenuItem> menuList) {
        mInflater = LayoutInflater.from(context);
        mMenuList = menuList;
    }

    @Override
    public int getCount() {
        return mMenuList == null ? 0 : mMenuList.size();
    }

    @Override
    public FirstMenuItem getItem(int position) {
        return mMenuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_main_menu, parent, false);
            holder = new ViewHolder();
            holder.mRootMenu = (ViewGroup) convertView.findViewById(R.id.root_menu);
            holder.mIvMenuIcon = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
            holder.mTvMenuUnread = (TextView) convertView.findViewById(R.id.tv_menu_unread);
            holder.mTvMenuName = (TextView) convertView.findViewById(R.id.tv_menu_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FirstMenuItem item = getItem(position);
        holder.mIvMenuIcon.setImageResource(item.mIconResId);
        // 未读数超过 99 显示 "99"，没有未读时隐藏（保留位置）
        if (item.mUnreadNum > 0) {
            holder.mTvMenuUnread.setVisibility(View.VISIBLE);
            holder.mTvMenuUnread.setText(item.mUnreadNum > 99 ? "99" : String.valueOf(item.mUnreadNum));
        } else {
            holder.mTvMenuUnread.setVisibility(View.INVISIBLE);
        }
        holder.mTvMenuName.setText(item.mLabel);
        holder.mRootMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onClick();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ViewGroup mRootMenu;
        ImageView mIvMenuIcon;
        TextView mTvMenuUnread;
        TextView mTvMenuName;
    }
}
