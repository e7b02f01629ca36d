/*
 * Shows a list of HybridRoomlistVo records either as draft rows or as published rows.
 * selectShowType picks the mode once, and it decides both the layout that is inflated and the
 * holder type that the bind step casts to. Binding fills in the texts, status colours and
 * thumbnail from each record, and stores the position, record type and record status as view tags.
 * The adapter itself is the click and long-click listener for those views: it reads the tags back
 * and forwards them to the OnItemClickListener passed to the constructor.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.UIUtils;
import com.bratanor.util.VibrateHelp;
import com.bratanor.xst.R;
import com.bratanor.xst.model.HybridRoomlistVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.Date;
import java.util.List;

public class MicroLessonDraftBoxListAdapter extends YGRecyclerViewAdapter<MicroLessonDraftBoxListAdapter.BaseMicrolessonViewHolder, HybridRoomlistVo> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Receives every row event. onClick and onLongClick call it without a null check, so it must
     * be set before any row is tapped.
     */
    OnItemClickListener mOnItemClickListener;
    //0:草稿列表,1:发布完成的微课列表
    int selectShowType = 0;
    private Context mContext;
    /**
     * 审核未通过、已锁定
     */
    Drawable drawable_error;


    /**
     * @param selectShowType      0:草稿列表,1:发布完成的微课列表
     */
    public MicroLessonDraftBoxListAdapter(Context context, final List<HybridRoomlistVo> hybridRoomlistVos, final OnItemClickListener onItemClickListener, int selectShowType) {
        super(hybridRoomlistVos);
        this.selectShowType = selectShowType;
        mContext = context;
        // The error icon is built once here and shared by every row that shows a locked or
        // rejected status.
        initDrawable();
        addItemClickListener(onItemClickListener);
    }

    private void initDrawable() {
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set here to
        // the icon's minimum size. Without them the icon would not appear next to the status text.
        drawable_error = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.icon_problem);
        drawable_error.setBounds(0, 0, drawable_error.getMinimumWidth(), drawable_error.getMinimumHeight());
    }

    @Override
    protected BaseMicrolessonViewHolder onCreateViewHolderForData(ViewGroup viewGroup, int position) {
        // The position parameter is not used. The layout depends only on selectShowType, so every
        // row in one adapter has the same holder type.
        BaseMicrolessonViewHolder baseMicrolessonViewHolder = null;
        if (selectShowType == 0) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_microlessondraftbox, viewGroup, false);
            baseMicrolessonViewHolder = new DraftboxViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_microlessonpublished, viewGroup, false);
            baseMicrolessonViewHolder = new PublishedViewHolder(v);
        }
        return baseMicrolessonViewHolder;
    }

    @Override
    protected void onBindViewHolderForData(BaseMicrolessonViewHolder holder, int position) {
        // These casts hold because onCreateViewHolderForData made the holders with the same flag.
        // Changing selectShowType after holders exist would make them fail.
        if (selectShowType == 0) {
            setDraftboxData((DraftboxViewHolder) holder, position);
        } else {
            setPublishedData((PublishedViewHolder) holder, position);
        }
    }

    private void setPublishedData(PublishedViewHolder holder, int position) {
        HybridRoomlistVo data = mDataList.get(position);
        holder.tvMicrolessonTimelengthDesc.setVisibility(View.VISIBLE);
        ImageLoaderUtils.displayVidR(mContext, data.getUrl(), holder.ivVideoBg);
        //课时时长
        holder.tvMicrolessonTimelengthDesc.setText(data.getLength());
        //课程名称
        holder.tvPublishedCourseName.setText(data.getLessonName());
        //播放量
        holder.tvPublishedSeePersonnum.setText("播放量:" + data.getViewNum());


        String status_quoteStr = "";
        int status = data.getRecordStatus();
        // Statuses 4 and 10 both show the under-review label, use the text colours the holder
        // saved, and hide the more button. Status 8 shows the locked label in red with the error
        // icon. Any other status clears the text and icon and shows the more button.
        switch (status) {
            case 4://待审核
                status_quoteStr = "审核中";
                holder.tvStatus.setTextColor(holder.statusColors);
                holder.llMore.setVisibility(View.INVISIBLE);
                holder.tvStatus.setCompoundDrawables(null, null, null, null);
                break;
            case 10://待发布
                status_quoteStr = "审核中";
                holder.tvStatus.setTextColor(holder.statusColors);
                holder.llMore.setVisibility(View.INVISIBLE);
                holder.tvStatus.setCompoundDrawables(null, null, null, null);
                break;
            case 8://已锁定
                status_quoteStr = "已锁定";
                holder.tvStatus.setTextColor(UIUtils.getColor(R.color.color_ff2121));
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setCompoundDrawables(drawable_error, null, null, null);
                break;
            default:
                status_quoteStr = "";
                holder.tvStatus.setCompoundDrawables(null, null, null, null);
                holder.llMore.setVisibility(View.VISIBLE);
                break;
        }
        holder.tvStatus.setText(status_quoteStr);
        // onClick reads these position tags back. They stay correct after a removal because
        // removeData rebinds every row.
        holder.tvStatus.setTag(R.id.tag_item, position);
        holder.tvStatus.setOnClickListener(this);

        holder.llMore.setTag(R.id.tag_item, position);
        holder.rlRootView.setTag(R.id.tag_item, position);
        // tag_item1 and tag_data carry the record type and status, so onItemClick receives them
        // without looking them up in the list.
        holder.rlRootView.setTag(R.id.tag_item1, data.getRecordType());
        holder.rlRootView.setTag(R.id.tag_data, data.getRecordStatus());
        holder.rlRootView.setOnClickListener(this);
        holder.llMore.setOnClickListener(this);

        // Type 1 gets one label and 3 another, 4 and 5 share the upload label, and any other
        // value, 0 or negative included, falls back to the phone-recording label.
        int changType = data.getRecordType();
        switch (changType) {
            case 1://课堂剪辑
                holder.tvRecType.setText("课堂剪辑");
                break;
            case 3://随堂录制
                holder.tvRecType.setText("随堂录制");
                break;
            case 4://课堂上传
            case 5://图片生成
                holder.tvRecType.setText("微课上传");
                break;
            default:
                holder.tvRecType.setText("手机录制");
                break;
        }
        // Cleared first so a reused holder never keeps an earlier row's time. An empty or null
        // time then returns early and leaves the label blank.
        holder.tvPublishedTime.setText("");
        String time = data.getCreateTime();
        if (TextUtils.isEmpty(time)) return;
        // Only strings containing a dash are parsed with DateUtil.SDF and reformatted by
        // getTimeDisplay2. A string that fails to parse, or that has no dash, is shown as it came.
        if (time.contains("-")) {
            try {
                Date createTimeFomt = DateUtil.SDF.parse(time);
                time = DateUtil.getTimeDisplay2(createTimeFomt);
                holder.tvPublishedTime.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvPublishedTime.setText(time);
            }
        } else {
            holder.tvPublishedTime.setText(time);
        }

    }

    private void setDraftboxData(DraftboxViewHolder holder, int position) {
        // Uses the same data source and tag scheme as setPublishedData, but this row has no more
        // button and its status switch uses a different set of codes.
        HybridRoomlistVo data = mDataList.get(position);
        holder.tvTimeLenth.setText(data.getLength());
        holder.tvCourseName.setText(data.getLessonName());
        String status_quoteStr = "";
        int status = data.getRecordStatus();
        // Statuses 1 and 3 show the not-generated label in orange, 2 shows the generated label in
        // green, and 7 and 11 show the rejected label in red with the error icon. Status 4, 9, 31
        // and every other value clear the label.
        switch (status) {
            case 1://提交成功
                status_quoteStr = "未生成";
                holder.tvStatus.setTextColor(UIUtils.getColor(R.color.color_ff9317));
                holder.tvStatus.setCompoundDrawables(null, null, null, null);
                break;

            case 3://已剪辑
                status_quoteStr = "未生成";
                holder.tvStatus.setTextColor(UIUtils.getColor(R.color.color_ff9317));
                holder.tvStatus.setCompoundDrawables(null, null, null, null);
                break;
            case 2://已生成
                status_quoteStr = "已生成";
                holder.tvStatus.setTextColor(UIUtils.getColor(R.color.color_00c75d));
                holder.tvStatus.setCompoundDrawables(null, null, null, null);
                holder.tvStatus.setVisibility(View.VISIBLE);
                break;
            case 7://审核不通过
            case 11://审核驳回
                status_quoteStr = "审核未通过";
                holder.tvStatus.setTextColor(UIUtils.getColor(R.color.color_ff2121));
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setCompoundDrawables(drawable_error, null, null, null);
                break;
            case 4://系统删除
            case 9://已退回
            case 31:
            default:
                status_quoteStr = "";
                holder.tvStatus.setCompoundDrawables(null, null, null, null);
                break;
        }
        holder.tvStatus.setText(status_quoteStr);
        int changType = data.getRecordType();
        switch (changType) {
            case 1://课堂剪辑
                holder.tvRecType.setText("课堂剪辑");
                break;
            case 3://随堂录制
                holder.tvRecType.setText("随堂录制");
                break;
            case 4://课堂上传
            case 5://图片生成
                holder.tvRecType.setText("微课上传");
                break;
            default:
                holder.tvRecType.setText("手机录制");
                break;
        }
        holder.tvStatus.setTag(R.id.tag_item, position);
        holder.tvStatus.setOnClickListener(this);

        holder.rlRootView.setTag(R.id.tag_item, position);
        holder.rlRootView.setTag(R.id.tag_item1, data.getRecordType());
        holder.rlRootView.setTag(R.id.tag_data, data.getRecordStatus());
        holder.rlRootView.setOnClickListener(this);
        // The long-press that leads to onItemDel is wired only on draft rows.
        holder.rlRootView.setOnLongClickListener(this);

        ImageLoaderUtils.displayVidR(mContext, data.getUrl(), holder.ivVideoBg);
        // Time handling matches the published row: the label is cleared, an empty time returns
        // early, dashed strings are reformatted, and anything else is shown raw.
        holder.tvTime.setText("");
        String time = data.getCreateTime();
        if (TextUtils.isEmpty(time)) return;
        if (time.contains("-")) {
            try {
                Date createTimeFomt = DateUtil.SDF.parse(time);
                time = DateUtil.getTimeDisplay2(createTimeFomt);
                holder.tvTime.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvTime.setText(time);
            }
        } else {
            holder.tvTime.setText(time);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Each tag is cast to Integer, so a view that
        // reaches here without its tag set would fail on unboxing.
        switch (v.getId()) {
            case R.id.tv_status:
                mOnItemClickListener.onItemCheckData((Integer) v.getTag(R.id.tag_item));
                break;
            case R.id.rl_rootView:
                // The thumbnail is looked up inside the clicked root view and handed to the
                // listener along with the three tags.
                mOnItemClickListener.onItemClick((Integer) v.getTag(R.id.tag_item),
                        (Integer) v.getTag(R.id.tag_item1),
                        (Integer) v.getTag(R.id.tag_data),
                        (ImageView) v.findViewById(R.id.iv_video_bg));
                break;
            // Only published rows register a listener on ll_more, so this case can only come from
            // that layout.
            case R.id.ll_more:
                mOnItemClickListener.onItemMore((Integer) v.getTag(R.id.tag_item));
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.rl_rootView) {
            //长按震动提示
            VibrateHelp.vSimple(v.getContext(), 60);
            mOnItemClickListener.onItemDel((Integer) v.getTag(R.id.tag_item));
        }
        // Returning true consumes the long-press, so no click is delivered for the same gesture.
        // This holds for any view, not only the root.
        return true;
    }

    /**
     * There is a single listener slot, so a second call replaces the first listener.
     */
    public void addItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public List<HybridRoomlistVo> getList() {
        // Returns mDataList itself, the list the bind methods read from. Changes made through it
        // alter what rows show, but they need a notify call to redraw.
        return mDataList;
    }


    static class BaseMicrolessonViewHolder extends RecyclerView.ViewHolder {
        BaseMicrolessonViewHolder(View itemView) {
            super(itemView);
            // ButterKnife injects into the runtime subclass, so the fields of DraftboxViewHolder
            // or PublishedViewHolder are already set here, before the subclass constructor body
            // runs.
            ButterKnife.inject(this, itemView);
        }
    }

    static class DraftboxViewHolder extends BaseMicrolessonViewHolder {
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_rec_type)
        TextView tvRecType;
        @InjectView(R.id.tv_time_lenth)
        TextView tvTimeLenth;
        @InjectView(R.id.tv_status)
        TextView tvStatus;
        @InjectView(R.id.rl_rootView)
        RelativeLayout rlRootView;
        @InjectView(R.id.tv_published_course_name)
        TextView tvCourseName;
        @InjectView(R.id.iv_video_bg)
        ImageView ivVideoBg;

        DraftboxViewHolder(View v) {
            super(v);
        }
    }

    static class PublishedViewHolder extends BaseMicrolessonViewHolder {
        @InjectView(R.id.tv_status)
        TextView tvStatus;
        @InjectView(R.id.iv_video_bg)
        ImageView ivVideoBg;
        @InjectView(R.id.tv_microlesson_timelength_desc)
        TextView tvMicrolessonTimelengthDesc;
        @InjectView(R.id.fl_published_imgs)
        FrameLayout flPublishedImgs;
        @InjectView(R.id.tv_published_course_name)
        TextView tvPublishedCourseName;
        @InjectView(R.id.iv_more)
        ImageView ivMore;
        @InjectView(R.id.ll_more)
        LinearLayout llMore;
        @InjectView(R.id.tv_published_time)
        TextView tvPublishedTime;
        @InjectView(R.id.tv_published_see_personnum)
        TextView tvPublishedSeePersonnum;
        @InjectView(R.id.rl_rootView)
        RelativeLayout rlRootView;
        @InjectView(R.id.tv_rec_type)
        TextView tvRecType;

        /**
         * The text colours of tvStatus as inflated. They are kept so statuses 4 and 10 can restore
         * them after the holder has shown a red status.
         */
        ColorStateList statusColors;

        PublishedViewHolder(View v) {
            super(v);
            // tvStatus is already bound at this point because the base constructor injected the
            // views first.
            statusColors = tvStatus.getTextColors();
        }
    }

    /**
     * Row callbacks. Every position they receive is the adapter position stored in a tag at bind
     * time.
     */
    public interface OnItemClickListener {
        void onItemCheckData(int position);

        void onItemClick(int position, int recordType, int recordStatus, ImageView imageView);

        void onItemMore(int position);

        void onItemDel(int position);
    }

    public void removeData(int position) {
        // Throws for a position outside the list. notifyDataSetChanged rebinds every row rather
        // than only the removed one, which also refreshes the position tags of the rows after it.
        mDataList.remove(position);
        notifyDataSetChanged();
    }
}
