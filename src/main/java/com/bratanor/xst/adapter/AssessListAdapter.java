package com.bratanor.xst.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.AssessListVo;

import java.util.List;

/**
 * The mode constants match the literals in onBindViewHolderForData's switch. No method here
 * changes selectShowType after the constructor, so the icons initDrawable loaded stay consistent
 * with the mode.
 */
public class AssessListAdapter extends YGRecyclerViewAdapter<AssessListAdapter.ViewHolder, AssessListVo>
        implements View.OnClickListener {
    
    /** 我点评的  */
    final int SELECT_ZERO = 0;
    
    /** 被点评 */
    final int SELECT_ONE = 1;
    
    /** 我创建的课程 */
    final int SELECT_TWO = 2;
    
    /** 0代表我点评的，1代表被点评，2代表我创建的课程 */
    int selectShowType;
    OnItemClickListener mOnItemClickListener;
    OnItemClickMoreListener mOnItemClickMoreListener;
    
    /**
     * playing, playEnd and unStart are loaded in modes 0 and 2, and the two pencils only in mode
     * 0. In mode 1 none is loaded, and setCommentedData clears the compound drawables instead of
     * using them.
     */
    Drawable drawable_playing;
    
    Drawable drawable_playEnd;
    Drawable drawable_unStart;
    /** 待点评 */
    Drawable drawable_grayPencil;
    Drawable drawable_yellowPencil;
    
    public AssessListAdapter(Context context, List<AssessListVo> commentList, OnItemClickListener listener,
            int selectType) {
        // Delegates to the five-argument constructor with no OnItemClickMoreListener.
        this(context, commentList, listener, null, selectType);
    }
    
    public AssessListAdapter(Context context, List<AssessListVo> commentList, OnItemClickListener listener,
            OnItemClickMoreListener listenerMore, int selectType) {
        super(commentList);
        this.selectShowType = selectType;
        this.addItemClickListener(listener);
        this.setItemClickMoreListener(listenerMore);
        // Must come after selectShowType is assigned, because initDrawable chooses which icons to
        // load from it.
        initDrawable();
    }
    
    /** 初始化显示图标 */
    private void initDrawable() {
        if (selectShowType == SELECT_ZERO) {
            drawable_playing = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_playing);
            // setCompoundDrawables draws each drawable at its own bounds, so without setBounds the
            // icon would have empty bounds and not appear. For example, an icon with a minimum
            // size of 24 by 24 gets bounds 0, 0, 24, 24.
            drawable_playing.setBounds(0, 0, drawable_playing.getMinimumWidth(), drawable_playing.getMinimumHeight());
            drawable_playEnd = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_play_end);
            drawable_playEnd.setBounds(0, 0, drawable_playEnd.getMinimumWidth(), drawable_playEnd.getMinimumHeight());
            drawable_unStart = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_play_unstart);
            drawable_unStart.setBounds(0, 0, drawable_unStart.getMinimumWidth(), drawable_unStart.getMinimumHeight());
            drawable_grayPencil = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_gray_pencil);
            drawable_grayPencil
                    .setBounds(0, 0, drawable_grayPencil.getMinimumWidth(), drawable_grayPencil.getMinimumHeight());
            drawable_yellowPencil = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_yellow_pencil);
            drawable_yellowPencil
                    .setBounds(0, 0, drawable_yellowPencil.getMinimumWidth(), drawable_yellowPencil.getMinimumHeight());
        } else if (selectShowType == SELECT_TWO) {
            drawable_playing = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_playing);
            drawable_playing.setBounds(0, 0, drawable_playing.getMinimumWidth(), drawable_playing.getMinimumHeight());
            drawable_playEnd = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_play_end);
            drawable_playEnd.setBounds(0, 0, drawable_playEnd.getMinimumWidth(), drawable_playEnd.getMinimumHeight());
            drawable_unStart = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_play_unstart);
            drawable_unStart.setBounds(0, 0, drawable_unStart.getMinimumWidth(), drawable_unStart.getMinimumHeight());
        }
    }
    
    @Override
    protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assess_list, parent, false);
        return new ViewHolder(view);
    }
    
    @Override
    protected void onBindViewHolderForData(ViewHolder holder, int position) {
        // 加粗字体效果
        holder.tv_right_status.getPaint().setFakeBoldText(true);
        holder.tv_item_classcomment_endstatus.getPaint().setFakeBoldText(true);
        
        // mDataList is held by the superclass, and position must be a valid index into it.
        final AssessListVo assessListVo = mDataList.get(position);
        
        // Position and status are stored as tags so the shared onClick can recover them without a
        // listener per row. They are rewritten on every bind because a recycled holder may now
        // show a different position.
        holder.ll_rootView.setTag(R.id.tag_item, position);
        // This view gets only the position tag, which matches onGoChange taking only a position.
        holder.tv_item_classcomment_status_change.setTag(R.id.tag_item, position);
        //设置标签和点击事件
        holder.ll_rootView.setTag(R.id.tag_data, assessListVo.getStatus());
        holder.tv_item_classcomment_status_change.setOnClickListener(this);
        holder.ll_rootView.setOnClickListener(this);
        
        //设置班级和老师信息
        holder.tv_item_classcomment_classname.setText("班级：" + assessListVo.getClassName());
        String teacherName = "授课老师：" + assessListVo.getTeacherName();
        String gradeName = assessListVo.getGraName();
        String subName = assessListVo.getSubName();
        // With grade G3 and subject Math the line reads 授课老师：name(G3 Math). A null grade or
        // subject is printed as the text null by string concatenation.
        holder.tv_item_classcomment_teacher.setText(teacherName + "(" + gradeName + " " + subName + ")");
        holder.tv_item_classcomment_time.setText("授课时间：" + assessListVo.getLessonTimeDes());
        holder.tv_item_classcomment_end_time.setText("截止评课：" + assessListVo.getEndTimeDes());
        
        // The check also keeps the mode methods from switching on a null string, which would throw
        // NullPointerException. An empty or null status skips all mode-specific styling for the
        // row.
        if (!TextUtils.isEmpty(assessListVo.getStatus())) {
            // The cases are the literal values of SELECT_ZERO, SELECT_ONE and SELECT_TWO. Any
            // other mode matches none of them, so only the common text is set.
            switch (selectShowType) {
                case 0:
                    setGoCommentData(assessListVo, holder);
                    break;
                case 1:
                    setCommentedData(assessListVo, holder);
                    break;
                case 2:
                    setMyCreateCommentData(assessListVo, holder);
                    break;
            }
        }
    }
    
    /**
     * 设置我创建的评课数据
     */
    private void setMyCreateCommentData(final AssessListVo assessListVo, ViewHolder holder) {
        // The teacher line is made visible in this mode, while setCommentedData hides it.
        holder.tv_item_classcomment_teacher.setVisibility(View.VISIBLE);
        // 1 直播中 2 回放 3 未开始
        switch (assessListVo.getStatus()) {
            case "1":
                holder.tv_right_status.setText("直播中");
                holder.iv_right_status.setImageResource(R.drawable.img_blue_tab);
                holder.tv_item_classcomment_type_desc.setCompoundDrawables(drawable_playing, null, null, null);
                holder.tv_item_classcomment_type_desc.setText("进入直播间");
                holder.tv_item_classcomment_type_desc.setTextColor(UIUtils.getColor(R.color.color_04A0FA));
                break;
            case "2":
                holder.tv_right_status.setText("回放");
                holder.iv_right_status.setImageResource(R.drawable.img_green_tab);
                holder.tv_item_classcomment_type_desc.setCompoundDrawables(drawable_playEnd, null, null, null);
                holder.tv_item_classcomment_type_desc.setText("查看点评");
                holder.tv_item_classcomment_type_desc.setTextColor(UIUtils.getColor(R.color.color_25CD99));
                break;
            case "3":
                holder.tv_right_status.setText("未开始");
                holder.iv_right_status.setImageResource(R.drawable.img_gray_tab);
                holder.tv_item_classcomment_type_desc.setCompoundDrawables(drawable_unStart, null, null, null);
                holder.tv_item_classcomment_type_desc.setText("未开始");
                holder.tv_item_classcomment_type_desc.setTextColor(UIUtils.getColor(R.color.color_919191));
                break;
        }
        // This is the only mode that shows the more icon. A new listener is set on each bind and
        // captures this row's entry, so a recycled holder never reports the entry it showed
        // before.
        holder.iv_more.setVisibility(View.VISIBLE);
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickMoreListener.onClickMore(assessListVo);
            }
        });
    }
    
    /**
     * 设置被点评的数据
     */
    private void setCommentedData(AssessListVo assessListVo, ViewHolder holder) {
        // In this mode the teacher line is hidden and the badge only distinguishes status 0 from
        // status 1.
        holder.tv_item_classcomment_teacher.setVisibility(View.GONE);
        // 0 未被评 1 已被评
        switch (assessListVo.getStatus()) {
            case "0":
                holder.tv_right_status.setText("未被评");
                holder.iv_right_status.setImageResource(R.drawable.img_yellow_tab);
                break;
            case "1":
                holder.tv_right_status.setText("已被评");
                holder.iv_right_status.setImageResource(R.drawable.img_green_tab);
                break;
        }
        // The description icon is removed so that none is left over from an earlier bind. In mode
        // 1 all icon fields are null anyway.
        holder.tv_item_classcomment_type_desc.setCompoundDrawables(null, null, null, null);
        holder.tv_item_classcomment_type_desc.setText("查看详情>>");
    }
    
    /**
     * 设置我点评的数据
     */
    private void setGoCommentData(AssessListVo assessListVo, ViewHolder holder) {
        // endstatus is hidden first because only status 5 shows it. Without this reset, a holder
        // reused from a status 5 row would keep showing it for other statuses.
        holder.tv_item_classcomment_endstatus.setVisibility(View.GONE);
        holder.tv_item_classcomment_teacher.setVisibility(View.VISIBLE);
        // Status "4", for example, gives the green 已点评 badge and the 查看点评 action with the
        // status-change view visible. It is the only case here that lets onGoChange clicks reach
        // the listener. A status outside 1 to 5 matches no case and leaves these views as last
        // bound.
        switch (assessListVo.getStatus()) {
            case "1"://正在直播
                holder.tv_right_status.setText("直播中");
                holder.tv_item_classcomment_status_change.setVisibility(View.GONE);
                holder.iv_right_status.setImageResource(R.drawable.img_blue_tab);
                holder.tv_item_classcomment_type_desc.setCompoundDrawables(drawable_playing, null, null, null);
                holder.tv_item_classcomment_type_desc.setText("进入直播间");
                holder.tv_item_classcomment_type_desc.setTextColor(UIUtils.getColor(R.color.color_04A0FA));
                break;
            case "2"://待点评
                holder.tv_right_status.setText("待点评");
                holder.tv_item_classcomment_status_change.setVisibility(View.GONE);
                holder.iv_right_status.setImageResource(R.drawable.img_yellow_tab);
                holder.tv_item_classcomment_type_desc.setCompoundDrawables(drawable_yellowPencil, null, null, null);
                holder.tv_item_classcomment_type_desc.setText("进行点评");
                holder.tv_item_classcomment_type_desc.setTextColor(UIUtils.getColor(R.color.color_FFD454));
                break;
            case "3"://未开始
                holder.tv_right_status.setText("未开始");
                holder.tv_item_classcomment_status_change.setVisibility(View.GONE);
                holder.iv_right_status.setImageResource(R.drawable.img_gray_tab);
                holder.tv_item_classcomment_type_desc.setCompoundDrawables(drawable_unStart, null, null, null);
                holder.tv_item_classcomment_type_desc.setText("未开始");
                holder.tv_item_classcomment_type_desc.setTextColor(UIUtils.getColor(R.color.color_919191));
                break;
            case "4"://已点评
                holder.tv_right_status.setText("已点评");
                holder.tv_item_classcomment_status_change.setVisibility(View.VISIBLE);
                holder.iv_right_status.setImageResource(R.drawable.img_green_tab);
                holder.tv_item_classcomment_type_desc.setCompoundDrawables(drawable_playEnd, null, null, null);
                holder.tv_item_classcomment_type_desc.setText("查看点评");
                holder.tv_item_classcomment_type_desc.setTextColor(UIUtils.getColor(R.color.color_25CD99));
                break;
            // Status 5 shares the 待点评 label with status 2, but it uses the gray badge, gray pencil
            // and gray text, and it shows the endstatus view.
            case "5"://待点评
                holder.tv_right_status.setText("待点评");
                holder.tv_item_classcomment_status_change.setVisibility(View.GONE);
                holder.iv_right_status.setImageResource(R.drawable.img_gray_tab);
                holder.tv_item_classcomment_endstatus.setVisibility(View.VISIBLE);
                holder.tv_item_classcomment_type_desc.setCompoundDrawables(drawable_grayPencil, null, null, null);
                holder.tv_item_classcomment_type_desc.setTextColor(UIUtils.getColor(R.color.color_919191));
                holder.tv_item_classcomment_type_desc.setText("进行点评");
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Both ids get this adapter as their listener in
        // onBindViewHolderForData, which also set the tags read here, so the Integer cast unboxes
        // the bound position.
        switch (v.getId()) {
            case R.id.ll_rootView:
                // The status tag is set before the emptiness check in the bind, so it can arrive
                // here null or empty.
                mOnItemClickListener.onItemClick((Integer) v.getTag(R.id.tag_item), (String) v.getTag(R.id.tag_data));
                break;
            case R.id.tv_item_classcomment_status_change:
                mOnItemClickListener.onGoChange((Integer) v.getTag(R.id.tag_item));
                break;
        }
    }
    
    /**
     * item点击的接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the row position and its raw status string.
         */
        void onItemClick(int position, String status);
        
        /**
         * Receives only the position. In mode 0 the status-change view is shown only for status 4.
         */
        void onGoChange(int position);
    }
    
    /**
     * 更多按钮点击的接口
     */
    public interface OnItemClickMoreListener {
        /**
         * Receives the entry captured when the row was last bound, not a position.
         */
        void onClickMore(AssessListVo assessListVo);
    }
    
    /**
     * Holds one item listener and replaces any earlier one; the constructors call it.
     */
    public void addItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    
    public void setItemClickMoreListener(OnItemClickMoreListener listener) {
        this.mOnItemClickMoreListener = listener;
    }
    
    /**
     * The fields stay null until ButterKnife.inject in the constructor fills them, and every bind
     * method relies on that having happened.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_rootView;
        
        ImageView iv_right_status;
        TextView tv_right_status;
        
        TextView tv_item_classcomment_classname;
        TextView tv_item_classcomment_teacher;
        TextView tv_item_classcomment_time;
        TextView tv_item_classcomment_end_time;
        TextView tv_item_classcomment_type_desc;
        TextView tv_item_classcomment_status_change;
        TextView tv_item_classcomment_endstatus;
        ImageView iv_more;
        
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
