/*
 * Shows a list of live courses, one row per CourseVo, and reports replay and reminder taps to a
 * Callback supplied by the caller. Each bind formats the time range, adds the teacher name in
 * parentheses, shows the replay, live and remind labels from the course's flags, marks the remind
 * label selected when the cached reminder list holds the course's id, and colors the row by its
 * state. That reminder list is read from RemindHelper only in notifyDataListChanged, so binds see
 * reminder changes only after that method has run.
 */
package com.bratanor.xst.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.helper.RemindHelper;
import com.bratanor.xst.model.CourseVo;
import com.bratanor.xst.model.RemindVo;

import java.util.List;

public class LiveCourseAdapter extends YGRecyclerViewAdapter<LiveCourseAdapter.ViewHolder, CourseVo> {

    private final int TYPE_HEADER = 0;
    private final int TYPE_SE_HEADER = 1;
    private final int TYPE_COURSE = 2;
    private Callback mCallback;
    private List<RemindVo> mRemindList;
    private boolean mEndDay;

    /**
     * mStrEmpty is inherited; here it is set to Chinese text meaning there is no course
     * information yet.
     */
    public LiveCourseAdapter(List<CourseVo> dataList, Callback callback) {
        super(dataList);
        mCallback = callback;
        mStrEmpty = "暂无课程信息";
    }

    public void setEndDay(boolean endDay) {
        mEndDay = endDay;
    }

    @Override
    public void notifyDataListChanged() {
        // Reloads the reminder list before the parent's notification, so every row bound from then
        // on is compared against the current reminders.
        mRemindList = RemindHelper.getInstance().getData();
        super.notifyDataListChanged();
    }

    @Override
    public ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_course, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Fake bold is set once on the paint when the holder is created, so recycled rows keep it
        // without redoing it on each bind.
        viewHolder.mTvCourseTime.getPaint().setFakeBoldText(true);
        return viewHolder;
    }

    @Override
    public void onBindViewHolderForData(final ViewHolder holder, int position) {
        final CourseVo vo = mDataList.get(position);

        String startTime = vo.getStartTime();
        String endTime = vo.getEndTime();
        // Times must be exactly four characters, e.g. "0830" and "0915" give "08:30 - 09:15". With
        // any other form, the time text is cleared on this bind.
        if (startTime != null && startTime.length() == 4 && endTime != null && endTime.length() == 4) {
            holder.mTvCourseTime.setText(startTime.substring(0, 2) + ":" + startTime.substring(2) + " - "
                    + endTime.substring(0, 2) + ":" + endTime.substring(2));
        } else {
            holder.mTvCourseTime.setText(null);
        }
        holder.mTvCourseName.setText(vo.getTitle());
        // A non-empty teacher name T is shown as "(T)"; otherwise the text is cleared, so a
        // recycled row does not keep the previous course's teacher.
        if (!StringUtil.isEmpty(vo.getTchName())) {
            holder.mTvTchName.setText("(" + vo.getTchName() + ")");
        } else {
            holder.mTvTchName.setText(null);
        }

        // Each label is shown or removed with GONE according to its own flag, so one course can
        // show several labels at once.
        holder.mTvReplay.setVisibility(vo.isBack() ? View.VISIBLE : View.GONE);
        holder.mTvLiving.setVisibility(vo.isLive() ? View.VISIBLE : View.GONE);
        holder.mTvRemind.setVisibility(vo.isNotice() ? View.VISIBLE : View.GONE);
        // Listeners are replaced on every bind and capture this bind's vo, so a tap on a recycled
        // row reports the course it currently shows.
        holder.mTvReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onReplay(vo);
            }
        });
        holder.mTvRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped remind label itself along with the course.
                mCallback.onRemind(vo, holder.mTvRemind);
            }
        });


        // Linear scan over the cached reminders: the first id match selects the remind label, and
        // an empty list leaves it unselected.
        boolean isRemind = false;
        if (!ListUtils.isEmpty(mRemindList)) {
            for (RemindVo remindVo : mRemindList) {
                if (remindVo.getId().equals(vo.getId())) {
                    isRemind = true;
                    break;
                }
            }
        }
        holder.mTvRemind.setSelected(isRemind);

        // Live takes precedence over notice, so a course with both flags gets the live colors.
        // Only live rows show the line; the other two states hide it with INVISIBLE, so the row
        // keeps its layout.
        if (vo.isLive()) {
            holder.mTvCourseTime.setTextColor(Color.parseColor("#ff049ffa"));
            holder.mTvCourseName.setTextColor(Color.parseColor("#ff049ffa"));
            holder.mTvTchName.setTextColor(Color.parseColor("#ff049ffa"));
            holder.mVLine.setVisibility(View.VISIBLE);
        } else if (vo.isNotice()) {
            holder.mTvCourseTime.setTextColor(Color.parseColor("#ff999999"));
            // The name color comes from the txt_title_1 resource through the application instance
            // rather than from a parsed literal.
            holder.mTvCourseName.setTextColor(EduSunApp.getInstance().getResources().getColor(R.color.txt_title_1));
            holder.mTvTchName.setTextColor(Color.parseColor("#ff999999"));
            holder.mVLine.setVisibility(View.INVISIBLE);
        } else {
            holder.mTvCourseTime.setTextColor(Color.parseColor("#ffdcdcdc"));
            holder.mTvCourseName.setTextColor(EduSunApp.getInstance().getResources().getColor(R.color.txt_title_1));
            holder.mTvTchName.setTextColor(Color.parseColor("#ff999999"));
            holder.mVLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Implemented by the adapter's owner. onReplay receives the tapped course, and onRemind also
     * receives the remind label that was tapped.
     */
    public interface Callback {
        void onReplay(CourseVo vo);

        void onRemind(CourseVo vo, TextView tvRemind);
    }

    /**
     * Row views are filled by ButterKnife in the constructor; the optional fields stay null for
     * layouts without their ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View mVRoot;
        TextView mTvCourseTime;
        TextView mTvCourseName;
        TextView mTvTchName;
        TextView mTvReplay;
        TextView mTvLiving;
        TextView mTvRemind;
        View mVLine;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
