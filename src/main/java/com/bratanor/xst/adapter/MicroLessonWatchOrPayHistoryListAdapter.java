/*
 * Shows a list of micro lessons as either watch history (type 0) or paid history (any other type),
 * picking both the item layout and the holder class from one int set in the constructor. Binding
 * fills in the name, a browse time, the price and the cover, and for watch history also the
 * watched/total length and a progress bar. Each row root carries its position as a tag and sends
 * clicks to a single listener, which receives that position and the row's cover view.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.ObjectUtils;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.MicroLessonWatchOrPayListVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.List;

public class MicroLessonWatchOrPayHistoryListAdapter
        extends YGRecyclerViewAdapter<MicroLessonWatchOrPayHistoryListAdapter.BaseMicrolessonViewHolder, MicroLessonWatchOrPayListVo>
        implements View.OnClickListener {
    /**
     * 0 means watch history and any other value means paid history. Creation and binding both test
     * this value, so changing it while holders exist would make the cast in binding fail.
     */
    int selectShowType;
    OnItemClickListener mOnItemClickListener;

    /**
     * onClick calls the listener directly, so a listener must be set here or through
     * addItemClickListener before any row can be tapped.
     */
    public MicroLessonWatchOrPayHistoryListAdapter(Context context, List<MicroLessonWatchOrPayListVo> dataList, OnItemClickListener listener, int selectShowType) {
        super(dataList);
        this.selectShowType = selectShowType;
        addItemClickListener(listener);
    }

    @Override
    protected BaseMicrolessonViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        // The holder class created here must match the cast in onBindViewHolderForData, which is
        // why both methods branch on the same condition.
        if (selectShowType == 0) {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_microlesson_watchhistory, parent, false);
            return new DraftboxViewHolder(view);
        } else {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_microlesson_payhistory, parent, false);
            return new PublishedViewHolder(view);
        }
    }

    @Override
    protected void onBindViewHolderForData(BaseMicrolessonViewHolder holder, int position) {
        if (selectShowType == 0) {
            setDraftboxData((DraftboxViewHolder) holder, position);
        } else {
            setPublishedData((PublishedViewHolder) holder, position);
        }
    }

    private void setPublishedData(PublishedViewHolder holder, int position) {
        // Stores the position under tag_item so onClick can recover which row was tapped without
        // holding on to the holder.
        holder.rl_rootView.setTag(R.id.tag_item, position);
        holder.rl_rootView.setOnClickListener(this);
        holder.tvCourseName.setText(mDataList.get(position).getLessonName());
        holder.tvMicrolessonTimelengthDesc.setText(mDataList.get(position).getLength());

        String thisTime = mDataList.get(position).getBrowseTime();
        // Only text containing '-' is parsed with DateUtil.SDF and turned into a display string.
        // Anything else, or text that fails to parse, is shown unchanged.
        if (!TextUtils.isEmpty(thisTime) && thisTime.contains("-")) {
            try {
                String showDate = DateUtil.getTimeDisplay2(DateUtil.SDF.parse(thisTime));
                holder.tvTime.setText(showDate);
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvTime.setText(thisTime);
            }
        } else {
            holder.tvTime.setText(thisTime);
        }

        // The price is converted with 0 as the fallback, and a result of 0 or below shows 免费.
        // Otherwise the original text is shown with 学豆 appended, so "12" shows 12学豆 and "0" shows
        // 免费.
        if (ObjectUtils.convertToDouble(mDataList.get(position).getPrice(),0) <= 0) {
            holder.tvPrice.setText("免费");
        } else {
            holder.tvPrice.setText(mDataList.get(position).getPrice() + "学豆");
        }
        ImageLoaderUtils.displayVidR(UIUtils.getContext(), mDataList.get(position).getCoverUrl(), holder.ivVideoBg);
    }

    private void setDraftboxData(DraftboxViewHolder holder, int position) {
        holder.rl_rootView.setTag(R.id.tag_item, position);
        holder.rl_rootView.setOnClickListener(this);
        holder.tvCourseName.setText(mDataList.get(position).getLessonName());
        String thisTime = mDataList.get(position).getBrowseTime();
        if (!TextUtils.isEmpty(thisTime) && thisTime.contains("-")) {
            try {
                String showDate = DateUtil.getTimeDisplay2(DateUtil.SDF.parse(thisTime));
                holder.tvTime.setText(showDate);
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvTime.setText(thisTime);
            }
        } else {
            holder.tvTime.setText(thisTime);
        }

        if (ObjectUtils.convertToDouble(mDataList.get(position).getPrice(),0) <= 0) {
            holder.tvPrice.setText("免费");
        } else {
            holder.tvPrice.setText(mDataList.get(position).getPrice() + "学豆");
        }
        // The watched time is shown as a prefix only when it is present and not "00:00". For
        // example, "03:10" watched of "12:00" shows 03:10/12:00; otherwise only the length
        // appears.
        if (!TextUtils.isEmpty(mDataList.get(position).getWatchTime()) && !mDataList.get(position).getWatchTime().equals("00:00")) {
            holder.tvMicrolessonTimelengthDesc.setText(mDataList.get(position).getWatchTime() + "/" + mDataList.get(position).getLength());
        } else {
            holder.tvMicrolessonTimelengthDesc.setText(mDataList.get(position).getLength());
        }

        ImageLoaderUtils.displayVidR(UIUtils.getContext(), mDataList.get(position).getCoverUrl(), holder.ivVideoBg);

        String all = mDataList.get(position).getLength();
        String studied = mDataList.get(position).getWatchTime();
        // Both times go through DateUtil.getMillis. When either is empty, or the watched time is
        // not below the total, progress is set to 0, so a fully watched lesson shows an empty bar.
        if (TextUtils.isEmpty(all) || TextUtils.isEmpty(studied) || DateUtil.getMillis(all) <= DateUtil.getMillis(studied)) {
            holder.pbWatch.setProgress(0);
        } else {

            // ProgressBar clamps progress to the current max, so the max must be set first;
            // otherwise a recycled holder's smaller max from an earlier lesson would cut the
            // progress short.
            holder.pbWatch.setMax(DateUtil.getMillis(all));
            holder.pbWatch.setProgress(DateUtil.getMillis(studied));
        }
    }

    static class DraftboxViewHolder extends BaseMicrolessonViewHolder {
        @InjectView(R.id.iv_video_bg)
        ImageView ivVideoBg;
        @InjectView(R.id.iv_microlesson_generateing)
        ImageView ivMicrolessonGenerateing;
        @InjectView(R.id.tv_microlesson_desc)
        TextView tvMicrolessonDesc;
        @InjectView(R.id.tv_microlesson_timelength_desc)
        TextView tvMicrolessonTimelengthDesc;
        @InjectView(R.id.pb_watch)
        ProgressBar pbWatch;
        @InjectView(R.id.fl_imgs)
        FrameLayout flImgs;
        @InjectView(R.id.tv_course_name)
        TextView tvCourseName;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.iv_data_null)
        ImageView ivDataNull;
        @InjectView(R.id.tv_data_null)
        TextView tvDataNull;
        @InjectView(R.id.ll_data_null)
        RelativeLayout llDataNull;
        @InjectView(R.id.rl_rootView)
        RelativeLayout rl_rootView;

        DraftboxViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class PublishedViewHolder extends BaseMicrolessonViewHolder {
        @InjectView(R.id.iv_video_bg)
        ImageView ivVideoBg;
        @InjectView(R.id.iv_microlesson_generateing)
        ImageView ivMicrolessonGenerateing;
        @InjectView(R.id.tv_microlesson_desc)
        TextView tvMicrolessonDesc;
        @InjectView(R.id.tv_microlesson_timelength_desc)
        TextView tvMicrolessonTimelengthDesc;
        @InjectView(R.id.fl_imgs)
        FrameLayout flImgs;
        @InjectView(R.id.tv_course_name)
        TextView tvCourseName;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.iv_data_null)
        ImageView ivDataNull;
        @InjectView(R.id.tv_data_null)
        TextView tvDataNull;
        @InjectView(R.id.ll_data_null)
        RelativeLayout llDataNull;
        @InjectView(R.id.rl_rootView)
        RelativeLayout rl_rootView;

        PublishedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * ButterKnife.inject runs here against the runtime class, so a subclass's fields are already
     * filled when its own constructor returns from super.
     */
    static class BaseMicrolessonViewHolder extends RecyclerView.ViewHolder {

        public BaseMicrolessonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_rootView:
                // The position comes from the tag set during binding, and the cover is looked up
                // inside the tapped root so the listener gets that row's image.
                mOnItemClickListener.onItemClick((int) v.getTag(R.id.tag_item), (ImageView) v.findViewById(R.id.iv_video_bg));
                break;
        }
    }

    public void addItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it alter what the
     * rows show after the next refresh.
     */
    public List<MicroLessonWatchOrPayListVo> getList() {
        return mDataList;
    }

    /**
     * Later items move down one index after the removal, so the whole list is refreshed rather
     * than keeping the old position tags. The position must be a valid index.
     */
    public void removeData(int position) {
        mDataList.remove(position);
        notifyDataListChanged();
    }

    /**
     * Receives the tapped row's position and that row's cover ImageView.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ImageView view);
    }
}
