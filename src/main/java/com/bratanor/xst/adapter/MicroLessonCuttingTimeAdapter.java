/*
 * Shows a reorderable, swipeable list of clip time ranges in a RecyclerView and reports row
 * actions to an OnItemClickListener. Every created holder's views are also kept in the adapter's
 * own lists. This lets smoothExpand and setAllShowOrHide open, close, show or hide all created
 * rows at once, not only bound ones. A row's position travels as the R.id.tag_item tag set in
 * onBindViewHolder and read back in onClick. onItemMove and onItemRemove change datas and rebind
 * the affected range so those tags stay current. Pressing the preview image starts a drag through
 * mDragListener, and getTimes flattens all ranges into one comma-separated string.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.widget.ItemTouchMoveListener;
import com.bratanor.widget.OnStartDragListener;
import com.bratanor.widget.SwipeMenuLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.model.AddCuttingTimeVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MicroLessonCuttingTimeAdapter extends RecyclerView.Adapter<MicroLessonCuttingTimeAdapter.DefaultViewHolder> implements View.OnClickListener, ItemTouchMoveListener {
    /**
     * These four lists get one entry per holder created, and nothing here removes entries. They
     * can therefore hold views of rows that are recycled or off screen, and they grow with every
     * holder RecyclerView creates.
     */
    List<SwipeMenuLayout> smMenus = new ArrayList<>();
    List<ImageView> msgNewIcons = new ArrayList<>();
    List<ImageView> msgNewPreviews = new ArrayList<>();
    List<TextView> tvMessListAffirms = new ArrayList<>();
    OnItemClickListener mOnItemClickListener;
    Context context;
    ArrayList<AddCuttingTimeVo> datas;
    private final OnStartDragListener mDragListener;
    private LayoutInflater mInflater;
    /**
     * True until a smoothExpand expands the menus, and true again after one closes them. It only
     * flips when both datas and smMenus are non-empty.
     */
    boolean isClose = true;
    /**
     * The state the last successful setAllShowOrHide applied, or null before any. Holders created
     * later are given it too.
     */
    private Boolean isAllShow;

    /**
     * datas is kept by reference, so onItemMove, onItemRemove and removeData change the caller's
     * list directly.
     */
    public MicroLessonCuttingTimeAdapter(Context context, ArrayList<AddCuttingTimeVo> datas, OnStartDragListener mDragListener, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.datas = datas;
        this.mDragListener = mDragListener;
        addItemClickListener(onItemClickListener);
    }

    @Override
    public MicroLessonCuttingTimeAdapter.DefaultViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        mInflater = LayoutInflater.from(parent.getContext());
        View v = mInflater.inflate(R.layout.item_microlesson_cuttingtime_new, parent, false);
        final MicroLessonCuttingTimeAdapter.DefaultViewHolder holder = new MicroLessonCuttingTimeAdapter.DefaultViewHolder(v);

        holder.tvMessListAffirm.setOnClickListener(this);
        holder.msgNewIcon.setOnClickListener(this);
        holder.tvDelete.setOnClickListener(this);

        smMenus.add(holder.smMenu);
        msgNewIcons.add(holder.msgNewIcon);
        msgNewPreviews.add(holder.msgNewPreview);
        tvMessListAffirms.add(holder.tvMessListAffirm);
        // The call re-walks every tracked view, not just this holder's, so each later creation
        // reapplies the stored state to all rows.
        if (isAllShow != null) {
            setAllShowOrHide(isAllShow);
        }
        return holder;
    }

    /**
     * Joins each range's raw start and end strings, not the formatted text shown in rows. For
     * ranges (10,20) and (30,45) the result is "10,20,30,45", and a null or empty list gives "".
     */
    public String getTimes() {
        if(ListUtils.isEmpty(datas)){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            AddCuttingTimeVo strs = datas.get(i);
            if (i == 0) {
                String s = strs.getStartTime();
                sb.append(s).append(",").append(strs.getEndTime());
            } else {
                sb.append(",").append(strs.getStartTime()).append(",").append(strs.getEndTime());
            }
        }
        return sb.toString();
    }

    @Override
    public void onBindViewHolder(final MicroLessonCuttingTimeAdapter.DefaultViewHolder holder, int position) {
        // Start and end are stored as strings. They are converted to int with 0 as the default,
        // then DateUtil formats them as a counter time.
        String startTime = DateUtil.getCountTimeByLong(ObjectUtils.convertToInt(datas.get(position).getStartTime(), 0));
        String endTime = DateUtil.getCountTimeByLong(ObjectUtils.convertToInt(datas.get(position).getEndTime(), 0));
        // The label uses position + 1, so the first row reads 片段1：start - end. Rebinding after
        // moves and removals keeps this numbering in order.
        holder.tvCuttingTime.setText("片段" + (position + 1) + "：" + startTime + " - " + endTime);
        // The same position goes on all three clickable views. onClick reads it back, so it is
        // only as current as the row's last bind.
        holder.tvDelete.setTag(R.id.tag_item, position);
        holder.msgNewIcon.setTag(R.id.tag_item, position);
        holder.tvMessListAffirm.setTag(R.id.tag_item, position);

        // Each bind installs a fresh listener that replaces the previous one. ACTION_DOWN starts a
        // drag of this holder, and returning false lets the touch go on to other handlers.
        holder.msgNewPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDragListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    /**
     * The size check drops clicks whose tag is past the end of the list, which can happen after a
     * removal until the rows are rebound. The icon and delete both report onDel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_new_icon:
                // The tag is cast to int directly, so a view can only report a click after it has
                // been bound at least once.
                if (!ListUtils.isEmpty(datas) && datas.size() > (int) v.getTag(R.id.tag_item)) {
                    mOnItemClickListener.onDel((int) v.getTag(R.id.tag_item));
                }
                break;
            case R.id.tv_delete: // 删除按钮
                if (!ListUtils.isEmpty(datas) && datas.size() > (int) v.getTag(R.id.tag_item)) {
                    mOnItemClickListener.onDel((int) v.getTag(R.id.tag_item));
                }
                break;
            case R.id.tv_mess_list_affirm: // 确认按钮
                if (!ListUtils.isEmpty(datas) && datas.size() > (int) v.getTag(R.id.tag_item)) {
                    mOnItemClickListener.onSee((int) v.getTag(R.id.tag_item));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Swaps in the new list and redraws all rows. The tracked view lists are kept, so views of
     * earlier holders stay in them.
     */
    public void setList(ArrayList<AddCuttingTimeVo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public ArrayList<AddCuttingTimeVo> getList() {
        return datas;
    }

    //伸缩条
    public void smoothExpand() {
        // Toggles every tracked menu. When isClose is true, each menu expands by 80dp converted to
        // pixels; otherwise each one closes. The flag flips at the last menu, so it stays
        // unchanged when datas or smMenus is empty.
        if (!ListUtils.isEmpty(datas)) {
            if (!ListUtils.isEmpty(smMenus)) {
                if (isClose) {
                    for (int i = 0; i < smMenus.size(); i++) {
                        smMenus.get(i).quickSmoothExpand(UIUtils.dp2px(80));
                        if (i == smMenus.size() - 1) {
                            isClose = false;
                        }
                    }
                } else {
                    for (int i = 0; i < smMenus.size(); i++) {
                        smMenus.get(i).quickClose();
                        if (i == smMenus.size() - 1) {
                            isClose = true;
                        }
                    }
                }
            }
        }
    }

    //全部展开或全部关闭
    public boolean setAllShowOrHide(boolean isShow) {
        // Returns true only when datas and all three view lists are non-empty; only then is the
        // state stored in isAllShow. Show makes the icon and preview VISIBLE and the affirm text
        // GONE. Hide makes the icon INVISIBLE, keeping its space, the preview GONE and the affirm
        // text VISIBLE. A false return changes no view and leaves isAllShow unchanged.
        boolean isSuc = false;
        if (!ListUtils.isEmpty(datas)) {
            if (!ListUtils.isEmpty(msgNewIcons) && !ListUtils.isEmpty(msgNewPreviews) && !ListUtils.isEmpty(tvMessListAffirms)) {
                isAllShow = isShow;
                if (isShow) {
                    for (int i = 0; i < msgNewIcons.size(); i++) {
                        msgNewIcons.get(i).setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < msgNewPreviews.size(); i++) {
                        msgNewPreviews.get(i).setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < tvMessListAffirms.size(); i++) {
                        tvMessListAffirms.get(i).setVisibility(View.GONE);
                    }
                    isSuc = true;
                } else {
                    for (int i = 0; i < msgNewIcons.size(); i++) {
                        msgNewIcons.get(i).setVisibility(View.INVISIBLE);
                    }
                    for (int i = 0; i < msgNewPreviews.size(); i++) {
                        msgNewPreviews.get(i).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < tvMessListAffirms.size(); i++) {
                        tvMessListAffirms.get(i).setVisibility(View.VISIBLE);
                    }
                    isSuc = true;
                }
            }
        }
        return isSuc;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Exchanges only the two end positions. A move from 0 to 2 swaps rows 0 and 2 and leaves
        // row 1 where it was.
        Collections.swap(datas, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Rebinds the swapped rows so their labels and position tags follow. The payload keeps
        // their holders, so a row being dragged stays under the finger.
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(toPosition - fromPosition) + 1, "position");
        return true;
    }

    @Override
    public boolean onItemRemove(int position) {
        // The later rows are rebound, so their labels and position tags move up by one.
        datas.remove(position);
        notifyItemRemoved(position);
        // With 5 rows and position 1, 4 rows remain after removal, and rows 1 to 3 (a count of 3)
        // are rebound.
        notifyItemRangeChanged(position, datas.size() - position);
        return false;
    }

    /**
     * Unlike onItemRemove, this redraws every row with no removal animation. position must lie
     * within datas for ArrayList.remove to succeed.
     */
    public void removeData(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Holds a single listener, and a later call replaces it. onClick calls it directly, so it must
     * be set before any row is clicked.
     */
    public void addItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        return ListUtils.isEmpty(datas) ? 0 : datas.size();
    }

    /**
     * ButterKnife.inject fills these fields from the row view. Every id must exist in
     * item_microlesson_cuttingtime_new, or creating the holder fails.
     */
    public class DefaultViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.msg_new_icon)
        ImageView msgNewIcon;
        @InjectView(R.id.msg_new_preview)
        ImageView msgNewPreview;
        @InjectView(R.id.tv_mess_list_affirm)
        TextView tvMessListAffirm;
        @InjectView(R.id.tv_cutting_time)
        TextView tvCuttingTime;
        @InjectView(R.id.sm_menu)
        SwipeMenuLayout smMenu;
        @InjectView(R.id.tv_delete)
        TextView tvDelete;
        @InjectView(R.id.ll_rootView)
        LinearLayout ll_rootView;
        @InjectView(R.id.rl_rootView)
        RelativeLayout rl_rootView;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * 响应条目上功能按钮的点击事件
     */
    public interface OnItemClickListener {
        /**
         * Receives the tagged position when the affirm text is clicked.
         */
        void onSee(int position);

        void onDel(int position);
    }
}
