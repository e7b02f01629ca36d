/*
 * Feeds a two-level contact list to an ExpandableListView and lets its fast-scroll index jump
 * between letter sections. Group 0 is always the chat-group section, labelled with the
 * R.string.group text and filled from mGroupList. Each later group is one key of mUserMap, in the
 * map's key order, and holds that key's users. Counts, items and row views all choose their data
 * by matching the group label. Row clicks go to the registered Callback.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.model.GroupInfo;
import com.bratanor.xst.model.UserVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通讯录列表Adapter
 */
public class ContactsAdapter extends BaseExpandableListAdapter implements SectionIndexer {
	private Context mContext;
	private List<GroupInfo> mGroupList;
	private Map<String, List<UserVo>> mUserMap;
	private ExpandableListView mExpandableListView;
	/**
	 * Labels shown as group headers: the chat-group label at index 0, then mUserMap's keys.
	 * initGroupName rebuilds them, so they stay outdated if the map changes until
	 * notifyDataSetChanged is called.
	 */
	private List<String> mListViewGroupList = new ArrayList<>();
	private Callback mCallback;

	public ContactsAdapter(Context context
			, ExpandableListView expandableListView
			, List<GroupInfo> groupList
			, Map<String, List<UserVo>> userMap) {
		this.mContext = context;
		this.mExpandableListView = expandableListView;
		this.mGroupList = groupList;
		this.mUserMap = userMap;

		// The labels must exist before the list first asks for getGroupCount.
		initGroupName();
	}

	private void initGroupName() {
		mListViewGroupList.clear();
		mListViewGroupList.add(mContext.getString(R.string.group)); // 群聊
		mListViewGroupList.addAll(mUserMap.keySet());
	}

	/**
	 * Rebuilds the labels before the base class notifies observers, so counts read afterwards see
	 * the current map keys.
	 */
	@Override public void notifyDataSetChanged() {
		initGroupName();
		super.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mListViewGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String groupName = mListViewGroupList.get(groupPosition);
		// Matching is by label text, so a user-map key equal to the chat-group label would also
		// resolve to mGroupList. A null or empty list counts as zero children.
		if (mContext.getString(R.string.group).equals(groupName))
			return ListUtils.isEmpty(mGroupList) ? 0 : mGroupList.size();
		else
		{
			if (mUserMap.containsKey(groupName)) {
				List<UserVo> users = mUserMap.get(groupName);
				return ListUtils.isEmpty(users) ? 0 : users.size();
			}
		}
		return 0;
	}

	@Override
	public String getGroup(int groupPosition) {
		return mListViewGroupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns a GroupInfo for group 0, a UserVo for other groups, or null when the label is
		// not a map key. getChildView chooses how to fill the row from this type.
		String groupName = mListViewGroupList.get(groupPosition);
		if (mContext.getString(R.string.group).equals(groupName))
			return mGroupList.get(childPosition);
		else
		{
			if (mUserMap.containsKey(groupName)) {
				return mUserMap.get(groupName).get(childPosition);
			}
		}
		return null;
	}

	@Override public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contacts_group, parent, false);
			holder.mIvIcon = (ImageView) convertView.findViewById(R.id.contactsItemGroupIcon);
			holder.mTvName = (TextView) convertView.findViewById(R.id.contactsItemGroupName);
			convertView.setTag(holder);
		}
		else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.mTvName.setText(getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contacts_child, parent, false);
			holder.mRootChild = (ViewGroup) convertView.findViewById(R.id.root_contacts_child);
			holder.mIvHead = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mTvSignature = (TextView) convertView.findViewById(R.id.tv_signature);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row view is reused, so each branch below sets the icon, name, signature visibility
		// and click listener again to clear what the previous row left.
		Object o = getChild(groupPosition, childPosition);
		if (o instanceof GroupInfo) {
			final GroupInfo groupInfo = (GroupInfo) o;
			// Room type 1 gets the system-group icon and any other type gets the normal one.
			// Either icon is replaced by the photo when a URL is present.
			if (groupInfo.getRoomType() == 1) { // 系统群
				holder.mIvHead.setImageResource(R.drawable.ic_group_sys);
				holder.mTvName.setText(groupInfo.getName());
			}
			else {
				holder.mIvHead.setImageResource(R.drawable.ic_group_normal);
				holder.mTvName.setText(groupInfo.getName());
			}
			if (!StringUtil.isEmpty(groupInfo.getPhotoUrl())) {
				ImageLoaderUtils.displayHead(mContext, groupInfo.getPhotoUrl(), holder.mIvHead);
			}
			holder.mTvSignature.setVisibility(View.GONE);
			// The listener captures this row's positions and item, so a new one is set on every
			// bind. A null callback makes the click do nothing.
			holder.mRootChild.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCallback != null)
						mCallback.onGroupSelect(groupPosition, childPosition, groupInfo);
				}
			});
		}
		else if (o instanceof UserVo) {
			final UserVo userInfo = (UserVo) o;
			ImageLoaderUtils.displayHead(mContext, userInfo.getHeadUrl(), holder.mIvHead, userInfo.getRoleId());
			holder.mTvName.setText(userInfo.getDisplayName());
			if (!StringUtil.isEmpty(userInfo.getSignature())) { // 有签名
				holder.mTvSignature.setText(userInfo.getSignature());
				holder.mTvSignature.setVisibility(View.VISIBLE);
			}
			else
				holder.mTvSignature.setVisibility(View.GONE);
			holder.mRootChild.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mCallback != null)
						mCallback.onUserSelect(groupPosition, childPosition, userInfo);
				}
			});
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Converts the flat row position to a group index, then walks the map keys in the same
		// order initGroupName used. Key g belongs to group g + 1 because group 0 is the chat
		// section. Example: with keys A and B, a row in group 2 matches key B and returns the char
		// code of 'B'. The chat section or an unmatched group gives -1.
		int groupPosition = ExpandableListView.getPackedPositionGroup(mExpandableListView.getExpandableListPosition(position));
		int g = 0;
		for (String key : mUserMap.keySet())
		{
			if (g + 1 == groupPosition)
				return key.charAt(0);
			++g;
		}
		return -1;
	}

	@Override
	public int getPositionForSection(int section) {
		// Finds the first key whose first char equals section and returns the flat position of
		// that group's header, shifted by one for the chat section. Returns -1 when no key starts
		// with it. Keys must be non-empty because charAt(0) is read.
		int g = 0;
		for (String key : mUserMap.keySet())
		{
			if (key.charAt(0) == section)
			{
				return mExpandableListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g + 1));
			}
			++g;
		}
		return -1;
	}

	/**
	 * No section objects are supplied; only the two position lookups above are provided.
	 */
	@Override public Object[] getSections() {
		return null;
	}

	private static class GroupViewHolder {
		private ImageView mIvIcon;
		private TextView mTvName;
	}

	private static class ViewHolder {
		private ViewGroup mRootChild;
		private ImageView mIvHead;
		private TextView mTvName;
		private TextView mTvSignature;
	}

	/**
	 * Can be set or replaced at any time, because each click reads mCallback when it happens, not
	 * when the row is bound.
	 */
	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}

	public interface Callback {
		void onGroupSelect(int groupPosition, int childPosition, GroupInfo groupInfo);

		void onUserSelect(int groupPosition, int childPosition, UserVo userInfo);
	}
}
