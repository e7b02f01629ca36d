/*
 * Lists class replays as rows showing the subject, the class name, a start–end time and a lock
 * icon for hidden entries. A tap on the whole row calls Callback.onReplay and a tap on the more
 * icon calls Callback.onMore, each passing that row's ClsReplayVo. Row backgrounds are chosen by
 * the row's place in the list.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.model.ClsReplayVo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClsReplayAdapter extends YGRecyclerViewAdapter<ClsReplayAdapter.ViewHolder, ClsReplayVo> {

    private Callback mCallback;
    private Pattern  mPattern;

    public ClsReplayAdapter(Context context, List<ClsReplayVo> dataList, Callback callback) {
        super(dataList);
        mCallback = callback;
        // Captures the HH:mm that follows a whitespace character: "x 19:05:00" yields "19:05".
        mPattern  = Pattern.compile("\\s(\\d{2}:\\d{2})");
        // Sets the inherited mStrEmpty text for this list.
        mStrEmpty = "暂无课程信息";
    }

    @Override
    protected ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cls_replay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderForData(ViewHolder holder, int position) {
        final ClsReplayVo vo = mDataList.get(position);
        String timeStart = vo.getStartTime();
        String timeEnd = "";
        // A start time with no match is shown whole, and a null one is shown as empty. The end
        // time follows the same rules, so a start of "x 08:30:00" and a null end show "08:30 - ".
        if (timeStart != null) {
            Matcher matcher = mPattern.matcher(timeStart);
            if (matcher.find()) {
                timeStart = matcher.group(1);
            }
        } else {
            timeStart = "";
        }
        if (vo.getEndTime() != null) {
            Matcher matcher = mPattern.matcher(vo.getEndTime());
            if (matcher.find()) {
                timeEnd = matcher.group(1);
            } else {
                timeEnd = vo.getEndTime();
            }
        }
        String time = timeStart + " - " + timeEnd;
        holder.mTvTime.setText(time);
        holder.mTvSubName.setText(vo.getSubjectName());
        holder.mTvClsName.setText("(" + vo.getClassName() + ")");

        holder.mIvLock.setVisibility(vo.isHidden() ? View.VISIBLE : View.GONE);

        // The listeners are set again on every bind, so a recycled holder reports the ClsReplayVo
        // it currently shows rather than an earlier one.
        holder.mRootClsReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onReplay(vo);
            }
        });
        holder.mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onMore(vo);
            }
        });

        // 按位置设置列表item背景
        if (mDataList.size() == 1) {
            // A single row gets its own background. Otherwise the first row, the last row and the
            // rows between them each get a different one.
            holder.mRootClsReplay.setBackgroundResource(R.drawable.shape_rect_white_radius_8dp_selector);
        } else if (position == 0) {
            holder.mRootClsReplay.setBackgroundResource(R.drawable.shape_rect_white_radius_8dp_top_line_bottom_selector);
        } else if (position == mDataList.size() - 1) {
            holder.mRootClsReplay.setBackgroundResource(R.drawable.shape_rect_white_radius_8dp_bottom_line_bottom_selector);
        } else {
            holder.mRootClsReplay.setBackgroundResource(R.drawable.shape_rect_white_radius_8dp_mid_line_bottom_selector);
        }
    }

    /**
     * onReplay is called on a row tap and onMore on a tap of the more icon, each with that row's
     * item.
     */
    public interface Callback {
        void onReplay(ClsReplayVo vo);

        void onMore(ClsReplayVo vo);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewGroup mRootClsReplay;
        TextView  mTvSubName;
        TextView  mTvClsName;
        TextView  mTvTime;
        ImageView mIvMore;
        ImageView mIvLock;

        ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
