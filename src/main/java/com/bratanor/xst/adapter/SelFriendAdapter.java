/*
 * Shows friends for selection in an expandable list grouped by the keys of mUserMap. filterData
 * rebuilds two parallel lists, group labels and the users under each label, keeping only users
 * whose remark or real name contains the search text. It runs in the constructor and on every
 * notifyDataSetChanged. Each child's checkbox reflects mCkbMap (2 disabled, 1 checked, else
 * unchecked). The SectionIndexer methods translate between flat list positions and the first
 * pinyin character of each group, using the ExpandableListView to convert positions.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.model.UserVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择好友列表Adapter
 */
public class SelFriendAdapter extends BaseExpandableListAdapter implements SectionIndexer {

    private Context mContext;
    private ExpandableListView mExpandableListView;
    /**
     * Group order follows the iteration order of this map's key set, because filterData walks
     * keySet directly.
     */
    private Map<String, List<UserVo>> mUserMap;
    /** ListView第二层选择状态 */
    private Map<String, Integer> mCkbMap;
    private Callback mCallback;
    private String mSearch;

    /**
     * @param ckbMap  选择状态 Map<好友ID, 状态（2：已经在群里，不能操作，1：选中状态，其余：默认状态）>
     */
    public SelFriendAdapter(Context context, ExpandableListView listView, Map<String, List<UserVo>> userMap, Map<String, Integer> ckbMap) {
        this.mContext = context;
        this.mExpandableListView = listView;
        this.mUserMap = userMap;
        this.mCkbMap = ckbMap;
        // The lists must exist before filterData runs, since it clears them first.
        mListViewGroupList = new ArrayList<>();
        mListViewChildList = new ArrayList<>();
        filterData();
    }

    /**
     * Both lists stay index-aligned: group i's label is mListViewGroupList.get(i) and its users
     * are mListViewChildList.get(i).
     */
    private void filterData() {
        mListViewGroupList.clear();
        mListViewChildList.clear();
        //快速查找时，条件
        for (String topStr : mUserMap.keySet()) {
            // This stays null until the first user under this key matches. A key with no matching
            // users therefore adds neither a label nor an empty child list.
            List<UserVo> listViewChild = null;
            for (UserVo userVo : mUserMap.get(topStr)) {
                // An empty search keeps everyone. Otherwise the match is a case-sensitive
                // substring test on remark or real name, and a null field never matches.
                boolean add = StringUtil.isEmpty(mSearch)
                        || (userVo.getRemark() != null && userVo.getRemark().contains(mSearch))
                        || (userVo.getRealName() != null && userVo.getRealName().contains(mSearch));
                if (!add) {
                    continue;
                }
                // The label is the first character of the first matching user's namePy, so this
                // needs a non-empty namePy for each matching user.
                String pinyin = userVo.getNamePy().substring(0, 1);
                if (listViewChild == null) {
                    mListViewGroupList.add(pinyin);
                    listViewChild = new ArrayList<>();
                }
                listViewChild.add(userVo);
            }
            if (listViewChild != null) {
                mListViewChildList.add(listViewChild);
            }
        }
    }

    /** ListView第一层数据 */
    private List<String> mListViewGroupList;
    /** ListView第二层数据 */
    private List<List<UserVo>> mListViewChildList;

    public List<String> getListViewGroupList() {
        return mListViewGroupList;
    }

    /**
     * The search text is stored before the refresh, because the overridden notifyDataSetChanged
     * refilters with mSearch.
     */
    public void notifyDataSetChanged(String search) {
        mSearch = search;
        notifyDataSetChanged();
    }

    /**
     * Every refresh rebuilds the groups from mUserMap, so edits to that map show up without
     * building a new adapter.
     */
    @Override
    public void notifyDataSetChanged() {
        filterData();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupP, int childP) {
        return true;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public String getGroup(int groupPosition) {
        return mListViewGroupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mListViewGroupList.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // Row views are reused: the holder stored in the tag at inflation is fetched again for
        // recycled views.
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sel_friend_group, parent, false);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        viewHolder.mName.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public UserVo getChild(int groupPosition, int childPosition) {
        return mListViewChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sel_friend_child, parent, false);
            viewHolder.mRootSelFriend = (RelativeLayout) convertView.findViewById(R.id.root_sel_friend);
            viewHolder.mCbSelFriend = (CheckBox) convertView.findViewById(R.id.cb_sel_friend);
            viewHolder.mIvHead = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final UserVo userInfo = getChild(groupPosition, childPosition);
        // Integer.valueOf(...).equals tolerates a missing entry. An absent or null state falls
        // into the last branch, which gives an enabled, unchecked box.
        if (Integer.valueOf(2).equals(mCkbMap.get(userInfo.getId()))) {
            viewHolder.mCbSelFriend.setEnabled(false);
            viewHolder.mCbSelFriend.setChecked(false);
        } else if (Integer.valueOf(1).equals(mCkbMap.get(userInfo.getId()))) {
            viewHolder.mCbSelFriend.setEnabled(true);
            viewHolder.mCbSelFriend.setChecked(true);
        } else {
            viewHolder.mCbSelFriend.setEnabled(true);
            viewHolder.mCbSelFriend.setChecked(false);
        }
        //显示头像
        ImageLoaderUtils.displayHead(mContext, userInfo.getHeadUrl(), viewHolder.mIvHead, userInfo.getRoleId());

        viewHolder.mTvName.setText(userInfo.getDisplayName());
        // The adapter never writes mCkbMap itself. The callback must update the map, or the next
        // getChildView redraws the box from the old state.
        viewHolder.mRootSelFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members already in the group (state 2) ignore taps.
                if (!viewHolder.mCbSelFriend.isEnabled()) {
                    return;
                }
                viewHolder.mCbSelFriend.setChecked(!viewHolder.mCbSelFriend.isChecked());
                if (mCallback != null) {
                    // The callback receives the state after the toggle, so true means the user was
                    // just selected.
                    mCallback.onUserSelect(groupPosition, childPosition, userInfo, viewHolder.mCbSelFriend.isChecked());
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Positions past the end report zero children instead of throwing.
        if (groupPosition < mListViewChildList.size()) {
            return mListViewChildList.get(groupPosition).size();
        } else {
            return 0;
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Converts a flat position to its group, then returns that group's first pinyin character as
     * an int. For example, a group whose first user has namePy "zhang" returns 'z', which is 122.
     */
    @Override
    public int getSectionForPosition(int position) {
        long pp = mExpandableListView.getExpandableListPosition(position);
        int groupPosition = ExpandableListView.getPackedPositionGroup(pp);
        return mListViewChildList.get(groupPosition).get(0).getNamePy().charAt(0);
    }

    /**
     * Scans the groups in order for the first one whose first user's pinyin starts with the char
     * code sectionIndex. It returns that group's flat position, or -1 when none match. For
     * example, 98 finds the first "b" group.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        int j = 0;
        for (List<UserVo> userVos : mListViewChildList) {
            if (userVos.get(0).getNamePy().charAt(0) == sectionIndex) {
                long pos = ExpandableListView.getPackedPositionForGroup(j);
                return mExpandableListView.getFlatListPosition(pos);
            }
            j++;
        }
        return -1;
    }

    /**
     * The callback is optional; clicks still toggle the box when it is null.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {

        void onUserSelect(int groupPos, int childPos, UserVo userInfo, boolean isChecked);
    }

    private static class GroupViewHolder {
        TextView mName;
    }

    private static class ViewHolder {
        RelativeLayout mRootSelFriend;
        CheckBox mCbSelFriend;
        ImageView mIvHead;
        TextView mTvName;
    }
}
