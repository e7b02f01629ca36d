/*
 * Drives a two-level expandable list: each MicroLessonPublishListVo is a group, and its getType()
 * entries are the selectable children. TYPE_CONTENT_SWITCH groups render a switch row with a price
 * input and an rl_content row, and type 0 groups render a title with the selected child's name.
 * Child checks live in checkedMap under "group-child" keys, with one checked child per group. The
 * free flag, price text and share type live in mData keyed by the TYPE_ constants, and selections,
 * switch changes and rl_content taps go to an OnItemDataListener.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.ListUtils;
import com.bratanor.util.ObjectUtils;
import com.bratanor.widget.SwitchView;
import com.bratanor.xst.R;
import com.bratanor.xst.model.MicroLessonCuttingVo;
import com.bratanor.xst.model.MicroLessonPublishListVo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MicroLessonPublishListAdapter extends BaseExpandableListAdapter implements View.OnClickListener{

    /**
     * A null list counts as zero groups, but the child and view methods index it directly.
     */
    List<MicroLessonPublishListVo> objectiveAspectsVo;
    MicroLessonCuttingVo mMicroLessonCuttingVo;
    private Context mContext;
    /**
     * TYPE_EDITEXT_SOURCEPRICE holds the typed price, TYPE_OPEN_WSITCH holds "true" or "false",
     * and TYPE_DATA_SHARE_TYPE holds the share type as text. A share type of 3 hides rl_content.
     */
    Map<Integer, String> mData = new HashMap<>();
    boolean isAllFree;
    /**
     * TYPE_CONTENT_TEXT and TYPE_CONTENT_SWITCH are group view types; 3, 4 and 5 serve as mData
     * keys, and 5 also sets getGroupTypeCount.
     */
    public static final int TYPE_CONTENT_TEXT = 0;//文本监听
    public static final int TYPE_CONTENT_SWITCH = 1;//开关监听
    public static final int TYPE_EDITEXT_SOURCEPRICE = 3;//编辑输入价格
    public static final int TYPE_OPEN_WSITCH = 4;//开关
    public static final int TYPE_DATA_SHARE_TYPE = 5;//分享类型
    OnItemDataListener mOnItemDataListener;



    public MicroLessonPublishListAdapter(Context mContext, List<MicroLessonPublishListVo> objectiveAspectsVo, MicroLessonCuttingVo mMicroLessonCuttingVo, OnItemDataListener onItemDataListener) {
        this.mContext = mContext;
        this.objectiveAspectsVo = objectiveAspectsVo;
        this.mMicroLessonCuttingVo = mMicroLessonCuttingVo;
        addItemDataListener(onItemDataListener);
    }


    /**
     * Stores the flag as "true" or "false". No redraw is requested, so it takes effect on the next
     * bind of the switch group.
     */
    public void openSwitch(boolean b) {
        isAllFree = b;
        mData.put(TYPE_OPEN_WSITCH, b + "");
    }

    public String getLessonData(int pos) {
        return mData.get(pos);
    }

    public void setLessonData(int position, String string) {
        mData.put(position, string);
    }

    /**
     * Pre-checks one child in each of the first three groups; initSelectedItem(2, 0, 5) sets keys
     * "0-2", "1-0" and "2-5" to true. Other entries stay as they are, and nothing is redrawn.
     */
    public void initSelectedItem(int typeGroup, int gradeGroup, int knowledgeGroup) {
        checkedMap.put(0 + "-" + typeGroup, true);
        checkedMap.put(1 + "-" + gradeGroup, true);
        checkedMap.put(2 + "-" + knowledgeGroup, true);
    }

    /**
     * Keyed "groupPosition-childPosition"; a missing key reads as unchecked.
     */
    Map<String, Boolean> checkedMap = new HashMap<>();

    public List<MicroLessonPublishListVo> getList() {
        return objectiveAspectsVo;
    }


    /**
     * Replaces both data sources and redraws. checkedMap and mData are kept, so existing keys
     * apply to the new list positions.
     */
    public void setList(List<MicroLessonPublishListVo> objectiveAspectsVo, MicroLessonCuttingVo mMicroLessonCuttingVo) {
        this.objectiveAspectsVo = objectiveAspectsVo;
        this.mMicroLessonCuttingVo = mMicroLessonCuttingVo;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return objectiveAspectsVo == null ? 0 : objectiveAspectsVo.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<MicroLessonPublishListVo.TypeBean> checkList = objectiveAspectsVo.get(groupPosition).getType();
        return checkList == null ? 0 : checkList.size();
    }

    @Override
    public MicroLessonPublishListVo getGroup(int groupPosition) {
        return objectiveAspectsVo.get(groupPosition);
    }

    @Override
    public MicroLessonPublishListVo.TypeBean getChild(int groupPosition, int childPosition) {
        return objectiveAspectsVo.get(groupPosition).getType().get(childPosition);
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
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public int getGroupType(int groupPosition) {
        return objectiveAspectsVo.get(groupPosition).getGroupType();
    }

    /**
     * Six view types, 0 through TYPE_DATA_SHARE_TYPE; each vo's getGroupType must fall in that
     * range for the list's view recycling.
     */
    @Override
    public int getGroupTypeCount() {
        return TYPE_DATA_SHARE_TYPE + 1;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int type = getGroupType(groupPosition);
        GroupBaseHolder holder = null;
        // A recycled view is reused only if it carries a holder tag. The list hands back views of
        // the same group type, so the tagged holder matches the layout chosen below.
        if (convertView == null || convertView.getTag() == null) {
            if (getGroupType(groupPosition) != TYPE_CONTENT_SWITCH) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.group_publish_list, parent, false);
                holder = new GroupTextHolder(convertView);
                convertView.setTag(holder);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.group_publish_list_switch, parent, false);
                holder = new GroupSwitchHolder(convertView);
                convertView.setTag(holder);
            }
        } else {
            holder = (GroupBaseHolder) convertView.getTag();
        }
        MicroLessonPublishListVo vo = getGroup(groupPosition);

        // Only types 0 and 1 are filled in; groups of any other type return the inflated text
        // layout unbound.
        switch (type) {
            case TYPE_CONTENT_TEXT:
                setGroupTextContent((GroupTextHolder) holder, groupPosition, isExpanded, vo);
                break;
            case TYPE_CONTENT_SWITCH:
                setGroupSwitchContent((GroupSwitchHolder) holder, groupPosition, isExpanded, vo);
                break;
        }
        return convertView;
    }


    /**
     * Keeps the switch group in step with the TYPE_OPEN_WSITCH entry: when it is "true", the price
     * label, price input and rl_content are hidden; otherwise they show, except that rl_content
     * stays hidden for share type 3.
     */
    private void setGroupSwitchContent(final GroupSwitchHolder holder, int groupPosition, boolean isExpand, final MicroLessonPublishListVo vo) {

        holder.ivArrow.setImageResource(isExpand ? R.drawable.img_to_down : R.drawable.img_disclosure);
        //选择分享平台
        holder.rl_content.setOnClickListener(this);
        holder.tvSelectedContent.setText(vo.getSelectedName());

        // Restores the saved price so a rebound or recycled row shows what was typed; an empty or
        // absent value leaves the field untouched.
        if (mData != null && !TextUtils.isEmpty(mData.get(TYPE_EDITEXT_SOURCEPRICE)))
            holder.et_input_source_price.setText(mData.get(TYPE_EDITEXT_SOURCEPRICE));

        // Attached once per holder so rebinding does not stack watchers. From then on every edit
        // is copied into mData, including the restore above on later binds.
        if (!holder.priceWatcherAdded) {
        holder.priceWatcherAdded = true;
        holder.et_input_source_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mData.put(TYPE_EDITEXT_SOURCEPRICE, charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        }
        // If the switch is not already open, the listener hears isFree(true) and the switch is
        // turned on to match the stored state. With no listener set, the switch is left as it is.
        if (mData != null && !TextUtils.isEmpty(mData.get(TYPE_OPEN_WSITCH)) && mData.get(TYPE_OPEN_WSITCH).equals("true")) {
            holder.tv_et_left.setVisibility(View.GONE);
            holder.et_input_source_price.setVisibility(View.GONE);
            holder.rl_content.setVisibility(View.GONE);
            if (mOnItemDataListener != null)
                if (!holder.sw_switch.isOpened()) {
                    mOnItemDataListener.isFree(true);
                    holder.sw_switch.toggleSwitch(true);
                }
        } else {
            //分享类型为3时不显示分享平台
            if (ObjectUtils.convertToInt(mData.get(TYPE_DATA_SHARE_TYPE), -1) == 3) {
                holder.rl_content.setVisibility(View.GONE);
            } else holder.rl_content.setVisibility(View.VISIBLE);
            holder.tv_et_left.setVisibility(View.VISIBLE);
            holder.et_input_source_price.setVisibility(View.VISIBLE);
            // Mirrors the free branch: an opened switch is turned off and isFree(false) is sent,
            // again only when a listener is present.
            if (mOnItemDataListener != null)
                if (holder.sw_switch.isOpened()) {
                    mOnItemDataListener.isFree(false);
                    holder.sw_switch.toggleSwitch(false);
                }
        }

        // A new state listener is set on each bind, so its closures refer to the holder of the
        // current bind.
        holder.sw_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(final SwitchView view) {
                // The on-state work runs 400 ms later. The views are hidden and "true" is stored
                // even without a listener, while isFree(true) and the forced toggle happen only if
                // the switch is still not open by then.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.tv_et_left.setVisibility(View.GONE);
                        holder.et_input_source_price.setVisibility(View.GONE);
                        holder.rl_content.setVisibility(View.GONE);
                        mData.put(TYPE_OPEN_WSITCH, "true");
                        if (mOnItemDataListener != null)
                            if (!holder.sw_switch.isOpened()) {
                                mOnItemDataListener.isFree(true);
                                view.toggleSwitch(true);
                            }
                    }
                }, 400);

            }

            @Override
            public void toggleToOff(SwitchView view) {
                // Turning off acts at once: it restores the paid-state views, keeps rl_content
                // hidden for share type 3, then stores "false".
                if (ObjectUtils.convertToInt(mData.get(TYPE_DATA_SHARE_TYPE), -1) == 3) {
                    holder.rl_content.setVisibility(View.GONE);
                } else holder.rl_content.setVisibility(View.VISIBLE);
                holder.tv_et_left.setVisibility(View.VISIBLE);
                holder.et_input_source_price.setVisibility(View.VISIBLE);
                mData.put(TYPE_OPEN_WSITCH, "false");
                if (mOnItemDataListener != null)
                    if (holder.sw_switch.isOpened()) {
                        mOnItemDataListener.isFree(false);
                        view.toggleSwitch(false);
                    }
            }
        });
    }


    /**
     * Header views for an ordinary group: title, expand arrow, the selected child's name and a
     * divider line.
     */
    static class GroupTextHolder extends GroupBaseHolder {
        @InjectView(R.id.tv)
        TextView tvTitle;
        @InjectView(R.id.iv)
        ImageView ivArrow;
        @InjectView(R.id.view_line)
        View view_line;//点击扩展展开的那条线
        @InjectView(R.id.tv_selected_content)
        TextView tvSelectedContent;

        GroupTextHolder(View view) {
            super(view);
        }
    }

    /**
     * Header views for a TYPE_CONTENT_SWITCH group; priceWatcherAdded records whether the price
     * TextWatcher is already attached.
     */
    public static class GroupSwitchHolder extends GroupBaseHolder {
        @InjectView(R.id.sw_switch)
        SwitchView sw_switch;
        @InjectView(R.id.et_input_source_price)
        EditText et_input_source_price;
        @InjectView(R.id.tv_et_left)
        TextView tv_et_left;
        @InjectView(R.id.tv_free_person_dsc)
        TextView tv_free_person_dsc;
        @InjectView(R.id.tv_selected_content)
        TextView tvSelectedContent;
        @InjectView(R.id.iv)
        ImageView ivArrow;
        @InjectView(R.id.rl_content)
        RelativeLayout rl_content;
        boolean priceWatcherAdded;

        GroupSwitchHolder(View view) {
            super(view);
        }


    }


    /**
     * Subclass constructors pass through here, and Butter Knife uses the runtime class, so the
     * concrete holder's generated injector fills its fields.
     */
    public static class GroupBaseHolder {
        public GroupBaseHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }


    /**
     * Removes every check entry, so all children read as unchecked. Nothing is redrawn here, so
     * visible rows change only on the next refresh.
     */
    public void cleanCheckViewStatus() {
        if (checkedMap != null && checkedMap.size() > 0) {
            for (Iterator<Map.Entry<String, Boolean>> it = checkedMap.entrySet().iterator(); it.hasNext(); ) {
                it.next();
                it.remove();
            }
        }
    }


    /**
     * The arrow appears only when the group has children, pointing up when expanded and down when
     * collapsed. A null vo leaves the recycled views unchanged.
     */
    private void setGroupTextContent(GroupTextHolder holder, final int groupPosition, boolean isExpanded, MicroLessonPublishListVo vo) {
        if (vo != null) {
            if (!ListUtils.isEmpty(objectiveAspectsVo) && !ListUtils.isEmpty(objectiveAspectsVo.get(groupPosition).getType()))
                holder.ivArrow.setVisibility(View.VISIBLE);
            else holder.ivArrow.setVisibility(View.GONE);
            holder.ivArrow.setImageResource(isExpanded ? R.drawable.img_to_up : R.drawable.img_to_down);
            holder.tvSelectedContent.setText(vo.getSelectedName());
            holder.tvTitle.setText(vo.getName());
        }
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh view is inflated for every child and convertView is ignored, so no click
        // listener carries over between rows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_publish_list, null);
        final CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(R.id.ctv);
        final MicroLessonPublishListVo.TypeBean checkBean = getChild(groupPosition, childPosition);
        // A null child entry returns the bare layout with no text and no listener.
        if (checkBean == null)
            return view;
        checkedTextView.setText(checkBean.getName());
        if (checkedMap.get(groupPosition + "-" + childPosition) != null && checkedMap.get(groupPosition + "-" + childPosition)) {
            checkedTextView.setChecked(true);
        } else {
            checkedTextView.setChecked(false);
        }
        checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap always leaves the item checked. The group then marks the bean selected,
                // copies its text into selectedName, and sets every other child of the group to
                // false in checkedMap.
                CheckedTextView checkTv = (CheckedTextView) view;

                //点击选择的 只能选择一个
                if (!checkTv.isChecked()) {
                    checkTv.setChecked(true);
                }
                objectiveAspectsVo.get(groupPosition).getType().get(childPosition).setSelected(checkTv.isChecked());
                checkedMap.put(groupPosition + "-" + childPosition, checkTv.isChecked());
                objectiveAspectsVo.get(groupPosition).setSelectedName(checkTv.getText().toString());
                cleanCheckViewData(childPosition);//清除其余view 的数据

                if (mOnItemDataListener != null && (ListUtils.isEmpty(objectiveAspectsVo) || objectiveAspectsVo.size() > groupPosition))
                    mOnItemDataListener.onItemOnclick(objectiveAspectsVo.get(groupPosition).getGroupId(), groupPosition, childPosition);

                // Redraws so sibling rows show their cleared checks and the group header shows the
                // new selected name.
                notifyDataSetChanged();
            }

            // For a group with three children, clicking child 1 in group 2 sets "2-0" and "2-2" to
            // false and leaves "2-1" true.
            private void cleanCheckViewData(int childPosition) {
                for (int i = 0; i < objectiveAspectsVo.get(groupPosition).getType().size(); i++) {
                    if (i != childPosition)
                        checkedMap.put(groupPosition + "-" + i, false);
                }

            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only rl_content taps are handled; they go to onFreeShare when a listener is set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_content:
                if (mOnItemDataListener != null) {
                    mOnItemDataListener.onFreeShare();
                }
                break;
        }
    }

    public void addItemDataListener(OnItemDataListener onItemDataListener) {
        this.mOnItemDataListener = onItemDataListener;
    }


    public interface OnItemDataListener {
        void isFree(boolean isFree);

        void onItemOnclick(int groupId, int pos, int childPos);

        void onFreeShare();


    }
}
