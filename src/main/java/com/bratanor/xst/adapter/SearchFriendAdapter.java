/*
 * Binds friend-search results to list rows showing a head image, the user name, an optional role
 * label and an optional signature. The list is held by reference and can be swapped with setList.
 * Relative head URLs are completed from the current user's file server on first bind.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.activity.chat.addfriend.SearchFriendActivity;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.List;

public class SearchFriendAdapter extends BaseAdapter{

	private Context mContext;
	private List<SearchFriendActivity.SearchUserInfo> mList;

	public SearchFriendAdapter(Context context,List<SearchFriendActivity.SearchUserInfo> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SearchFriendActivity.SearchUserInfo getItem(int i) {
		return mList.get(i);
	}

	public List<SearchFriendActivity.SearchUserInfo> getList() {
		return mList;
	}

	/**
	 * Only swaps the reference. The list view refreshes once notifyDataSetChanged is called.
	 */
	public void setList(List<SearchFriendActivity.SearchUserInfo> list) {
		mList = list;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_addclass_search_friend,parent,false);
			holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.name = (TextView) convertView.findViewById(R.id.userName);
			holder.role = (TextView) convertView.findViewById(R.id.userRole);
			holder.signature = (TextView) convertView.findViewById(R.id.userSignature);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchFriendActivity.SearchUserInfo info = getItem(position);

		String headUrl = info.getHEADURL();
		// A path starting with "/" is prefixed with the file server URL and written back into the
		// item, so later binds of the same item see the full value.
		if (headUrl.startsWith("/")) {
			headUrl = CurrUserData.getInstance().getFileServerUrl() + headUrl;
			info.setHEADURL(headUrl);
		}
		holder.name.setText(info.getUSERNAME());
		// Empty or non-numeric role text leaves the code at 0. That falls to the final else branch
		// and hides the label.
		int userrole = 0;
		if (!StringUtil.isEmpty(info.getUSERROLE())) {
			try{
				userrole = Integer.parseInt(info.getUSERROLE());
			}catch(NumberFormatException exc){
				// not a number, treated as unknown role
			}
		}
		ImageLoaderUtils.displayHead(mContext, info.getHEADURL(), holder.head, userrole);
		// Codes 2 and 5 share the same label. Every branch sets visibility because a recycled row
		// may still show the previous item's label.
		if (userrole == 2) {
			holder.role.setText("(老师)");
			holder.role.setVisibility(View.VISIBLE);
		} else if (userrole == 5) {
			holder.role.setText("(老师)");
			holder.role.setVisibility(View.VISIBLE);
		} else if (userrole == 4) {
			holder.role.setText("(家长)");
			holder.role.setVisibility(View.VISIBLE);
		}else if (userrole == 1) {
			holder.role.setText("(管理员)");
			holder.role.setVisibility(View.VISIBLE);
		} else{
			holder.role.setVisibility(View.GONE);
		}

		// The signature is hidden when empty for the same recycling reason.
		if (!StringUtil.isEmpty(info.getSIGN())) {
			holder.signature.setText(info.getSIGN());
			holder.signature.setVisibility(View.VISIBLE);
		}else{
			holder.signature.setVisibility(View.GONE);
		}
		return convertView;
	}


	private static class ViewHolder {
		ImageView head;
		TextView name,role,signature;
	}
}
