/*
 * Builds a searchable list of groups and users for one list view. The adapter holds the full user
 * and group lists, and each call to notifyDataListChanged(search) rebuilds the shown rows from
 * them by substring match. Matching groups come first, then matching users, each wrapped in an
 * ItemVo that carries exactly one of the two. getViewForData binds a row from whichever half is
 * set and sends taps to the matching Callback overload. While the search text is empty the shown
 * list stays empty, so the base adapter's empty-state text is what appears.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.ygbase.YGBaseAdapter;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends YGBaseAdapter<SearchAdapter.ItemVo> {
    private List<UserVo> mUserList;
    private List<GroupInfo> mGroupList;
    private Callback mCallback;
    private String mSearch;

    /**
     * The list passed to the base class starts empty and is refilled by filterData. filterData
     * runs once here while mSearch is still null, so a new adapter starts with no rows.
     */
    public SearchAdapter(Context context, List<UserVo> userList, List<GroupInfo> groupList, Callback callback) {
        super(context, new ArrayList<ItemVo>());
        mContext = context;
        mUserList = userList;
        mGroupList = groupList;
        mCallback = callback;
        mIconEmpty = 0;
        mStrEmpty = "无搜索结果";
        filterData();
    }

    private void filterData() {
        mDataList.clear();
        // An empty search, as judged by StringUtil.isEmpty, leaves zero rows rather than listing
        // everything.
        if (StringUtil.isEmpty(mSearch)) {
            return;
        }
        for (int i = 0; i < mGroupList.size(); i++) {
            GroupInfo groupInfo = mGroupList.get(i);
            // contains is a case-sensitive substring test, and a group with a null name never
            // matches.
            boolean match = groupInfo.getName() != null && groupInfo.getName().contains(mSearch);
            if (match) {
                mDataList.add(new ItemVo(null, groupInfo));
            }
        }
        for (int i = 0; i < mUserList.size(); i++) {
            UserVo userVo = mUserList.get(i);
            // && binds tighter than ||, so a user matches when either the display name or the real
            // name contains the text. The row shows the real name even when only the display name
            // matched.
            boolean match = userVo.getDisplayName() != null && userVo.getDisplayName().contains(mSearch) || userVo.getRealName() != null && userVo.getRealName().contains(mSearch);
            if (match) {
                mDataList.add(new ItemVo(userVo, null));
            }
        }
    }

    /**
     * The new text is stored before delegating because the overridden notifyDataListChanged
     * filters on mSearch.
     */
    public void notifyDataListChanged(String search) {
        mSearch = search;
        notifyDataListChanged();
    }

    @Override
    public void notifyDataListChanged() {
        // Filtering runs before the base notify so the view redraws from the rebuilt list.
        filterData();
        super.notifyDataListChanged();
    }

    @Override
    protected View getViewForData(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search, parent, false);
            holder = new ViewHolder();
            holder.mIvHead = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ItemVo itemVo = getItem(position);
        final UserVo userVo = itemVo.mUserVo;
        // filterData fills only one of the two fields in each ItemVo, so only one of the two
        // blocks below runs for a row. Its click listener replaces any listener left on a recycled
        // view.
        if (userVo != null) {
            ImageLoaderUtils.displayHead(mContext, userVo.getHeadUrl(), holder.mIvHead, userVo.getRoleId());
            holder.mTvName.setText(userVo.getRealName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onItemClick(userVo);
                }
            });
        }

        final GroupInfo groupInfo = itemVo.mGroupInfo;
        if (groupInfo != null) {
            // Room type 1 gets a different local icon, and displayHead is then asked to load the
            // group photo into the same view.
            if (groupInfo.getRoomType() == 1) {
                holder.mIvHead.setImageResource(R.drawable.ic_group_sys);
            } else {
                holder.mIvHead.setImageResource(R.drawable.ic_group_normal);
            }
            ImageLoaderUtils.displayHead(mContext, groupInfo.getPhotoUrl(), holder.mIvHead);
            holder.mTvName.setText(groupInfo.getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onItemClick(groupInfo);
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView mIvHead;
        TextView mTvName;
    }

    /**
     * Pairs a row with either a user or a group. filterData always fills one and leaves the other
     * null.
     */
    static class ItemVo {
        UserVo mUserVo;
        GroupInfo mGroupInfo;

        public ItemVo(UserVo userVo, GroupInfo groupInfo) {
            mUserVo = userVo;
            mGroupInfo = groupInfo;
        }
    }

    public interface Callback {
        void onItemClick(UserVo userInfo);

        void onItemClick(GroupInfo groupInfo);
    }
}
