/*
 * Shows NotificationDBVo notifications in a RecyclerView, one card per item, with a title, up to
 * three detail lines, a top-right time and a right-side view. onBindViewHolder first restores
 * default visibilities and formats the push time. It then dispatches on the string type code to
 * one set...Data method, which fills the lines and hides the ones it does not use. Each row root
 * stores its position, module id and type as view tags. The adapter itself is every row's click
 * listener: onClick reads those tags back and forwards them to the OnItemClickListener passed to
 * the constructor.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.DateUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.ObjectUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.NotificationDBVo;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Implementing View.OnClickListener lets one listener instance serve every row. The tags written
 * in onBindViewHolder are what tell the rows apart.
 */
public class MyNoticeListDetailAdapter extends RecyclerView.Adapter<MyNoticeListDetailAdapter.ViewHolder> implements View.OnClickListener {

    Context context;
    /**
     * Holds the reference passed in, not a copy. Changes made to that list elsewhere appear only
     * after a notify call such as the one in setList.
     */
    List<NotificationDBVo> datas;

    public MyNoticeListDetailAdapter(Context context, List<NotificationDBVo> datas, OnItemClickListener onItemClickListener) {

        this.context = context;
        this.datas = datas;
        // onClick forwards to whatever listener is registered here, and it can be replaced later
        // through addItemClickListener.
        addItemClickListener(onItemClickListener);
    }

    public void setList(List<NotificationDBVo> datas) {
        this.datas = datas;
        // The new list is not compared with the old one, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyNoticeListDetailAdapter.ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_mynoticelistdetial, parent, false));
        // The listener is attached once per holder, not once per bind. Because holders are reused
        // across positions, the row's identity has to come from the tags refreshed in
        // onBindViewHolder.
        holder.llRootView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The tags are rewritten on every bind, so a reused row reports its current position,
        // module id and type when clicked. onClick reads back exactly these three keys.
        holder.llRootView.setTag(R.id.tag_item, position);
        NotificationDBVo vo = datas.get(position);
        holder.llRootView.setTag(R.id.tag_item1, vo.getModuleId());
        holder.llRootView.setTag(R.id.tag_data, vo.getType());
        if (vo == null) {
            return;
        }
        // Holders are reused, so a previous item's setter may have hidden some lines. They are
        // reset to VISIBLE here before the type-specific setter decides what to hide; without
        // this, lines would stay missing on recycled rows.
        holder.tv_right.setVisibility(View.VISIBLE);
        holder.tvContent1.setVisibility(View.VISIBLE);
        holder.tvContent2.setVisibility(View.VISIBLE);
        holder.tvContent3.setVisibility(View.VISIBLE);
        String pushTime = vo.getPushTime();
        // A time containing '-' is parsed with DateUtil.SDF and shown through
        // DateUtil.getTimeDisplay2. A value without '-', or one that fails to parse, is shown as
        // the raw string.
        if (!TextUtils.isEmpty(pushTime)) {
            if (pushTime.contains("-")) {
                try {
                    holder.tvRightTop.setText(DateUtil.getTimeDisplay2(DateUtil.SDF.parse(pushTime)));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tvRightTop.setText(pushTime);
                }
            } else {
                holder.tvRightTop.setText(pushTime);
            }
        }
        // Type codes are matched as strings, and several share a setter: 1002, 10021 and 10022 all
        // use setParentMeetingData, and 1004 and 1005 both use setPayMicrolessonVideoData. A code
        // with no case leaves the row's text unchanged after the visibility reset.
        switch (vo.getType()) {
            case "1001":
                setAssessData(holder, vo);
                break;
            case "1002":
            case "10022":
            case "10021":
                setParentMeetingData(holder, vo);
                break;
            case "1003":
                setMicrolessonVideoData(holder, vo);
                break;
            case "1004":
            case "1005":
                setPayMicrolessonVideoData(holder, vo);
                break;
            case "1006":
                setMicrolessonVideoQusetData(holder, vo);
                break;
            case "1007":
                setReviewMicrolessonVideoData(holder, vo);
                break;
            case "1008":
                setDelMicrolessonVideoData(holder, vo);
                break;
            case "1009":
                setNewAttendanceData(holder, vo);
                break;
            case "10010":
                setActivityLiveData(holder, vo);
                break;
            case "10026":
                setActivityNewData(holder, vo);
                break;
            case "100101":
                setActivityDelData(holder, vo);
                break;
            case "10011":
                setOrderPushData(holder, vo);
                break;
            case "10012":
                setWithdrawResultData(holder, vo);
                break;
            case "10015":
                setSystemNoticeData(holder, vo);
                break;
            case "10023":
                setFeedbackData(holder, vo);
                break;

        }
    }

    private void setActivityNewData(ViewHolder holder, NotificationDBVo vo) {
        holder.tvTitle.setText(vo.getTitle());
        // Each detail line is HTML rendered by Html.fromHtml: a plain label, then the value inside
        // a font tag coloured #333333. A null value is concatenated as the text "null".
        holder.tvContent1.setText(Html.fromHtml("活动开始时间：<font color='#333333'>" + vo.getStartTime() + "</font>"));
        holder.tvContent2.setText(Html.fromHtml("内容：<font color='#333333'>" + vo.getContent() + "</font>"));
        // Only two detail lines are used here. GONE hides the third and collapses its space.
        holder.tvContent3.setVisibility(View.GONE);
    }

    private void setActivityDelData(ViewHolder holder, NotificationDBVo vo) {
        holder.tvTitle.setText(vo.getTitle());
        String time;
        // A create time in "yyyy-MM-dd HH:mm:ss" form is reparsed and reformatted with
        // DateUtil.SDF_3. A parse failure, or a value without '-', is shown unchanged.
        if (!TextUtils.isEmpty(vo.getCreateTime()) && vo.getCreateTime().contains("-")) {
            try {
                time = DateUtil.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .parse(vo.getCreateTime()).getTime(), DateUtil.SDF_3);
            } catch (Exception e) {
                e.printStackTrace();
                time = vo.getCreateTime();
            }
        } else {
            time = vo.getCreateTime();
        }
        String name = "";
        if (!TextUtils.isEmpty(vo.getActivityName())) {
            // Names longer than 15 characters are cut to the first 15 plus "...": a 20-character
            // name shows characters 0 to 14 followed by the ellipsis. An empty name leaves name as
            // "".
            if (vo.getActivityName().length() > 15) {
                name = vo.getActivityName().substring(0, 15) + "...";
            } else {
                name = vo.getActivityName();
            }
        }
        // This line is plain text, not HTML, so no value colouring applies to it.
        holder.tvContent1.setText("您于" + time + "发布的风采\"" + name + "\"已被删除");
        holder.tvContent2.setText(Html.fromHtml("删除人：<font color='#333333'>" + vo.getUserName() + "</font>"));
        if (!TextUtils.isEmpty(vo.getReason())) {
            holder.tvContent3.setText(Html.fromHtml("删除原因：<font color='#333333'>" + vo.getReason() + "</font>"));
        } else {
            // With no reason, the third line is dropped entirely instead of showing a label with
            // nothing after it.
            holder.tvContent3.setVisibility(View.GONE);
        }
        // INVISIBLE, unlike GONE, keeps the space the right view takes up in the row.
        holder.tv_right.setVisibility(View.INVISIBLE);
    }

    private void setFeedbackData(ViewHolder holder, NotificationDBVo vo) {
        // The title here is a fixed label, not vo.getTitle().
        holder.tvTitle.setText("意见反馈");
        holder.tvContent1.setText(Html.fromHtml("问题：<font color='#333333'>" + vo.getQuestion() + "</font>"));
        holder.tvContent2.setText(Html.fromHtml("回复：<font color='#333333'>" + vo.getAnswer() + "</font>"));
        holder.tvContent3.setVisibility(View.GONE);
        holder.tv_right.setVisibility(View.INVISIBLE);
    }

    private void setSystemNoticeData(ViewHolder holder, NotificationDBVo vo) {
        holder.tvTitle.setText(vo.getTitle());
        holder.tvContent1.setText(vo.getSystemContent());
        holder.tvContent2.setVisibility(View.GONE);
        holder.tvContent3.setVisibility(View.GONE);
        // contentType is converted with 1 passed as the fallback. A value of 1 hides tv_right but
        // keeps its space; any other number shows it, so "2", for example, gives VISIBLE.
        int contentType = ObjectUtils.convertToInt(vo.getContentType(), 1);
        if (contentType == 1) {
            holder.tv_right.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_right.setVisibility(View.VISIBLE);
        }
    }

    private void setWithdrawResultData(ViewHolder holder, NotificationDBVo vo) {
        holder.tvTitle.setText(vo.getTitle());
        holder.tvContent1.setText(Html.fromHtml("到账金额：<font color='#333333'>" + vo.getLessonPrice() + "</font>"));
        holder.tvContent2.setText(Html.fromHtml("不成功原因：<font color='#333333'>" + vo.getReason() + "</font>"));
        if (TextUtils.isEmpty(vo.getLessonPrice()) && !TextUtils.isEmpty(vo.getReason())) {
            holder.tvContent1.setVisibility(View.GONE);
            holder.tvContent2.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(vo.getLessonPrice()) && TextUtils.isEmpty(vo.getReason())) {
            holder.tvContent1.setVisibility(View.VISIBLE);
            holder.tvContent2.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(vo.getLessonPrice()) && TextUtils.isEmpty(vo.getReason())) {
            holder.tvContent1.setVisibility(View.GONE);
            holder.tvContent2.setVisibility(View.GONE);
        }
        holder.tvContent3.setVisibility(View.GONE);
    }

    private void setOrderPushData(ViewHolder holder, NotificationDBVo vo) {
        holder.tvTitle.setText(vo.getTitle());
        holder.tvContent1.setText(Html.fromHtml("科目：<font color='#333333'>" + vo.getSubjectName() + "</font>"));
        holder.tvContent2.setText(Html.fromHtml("时间：<font color='#333333'>" + vo.getLiveTime() + "</font>"));
        holder.tvContent3.setVisibility(View.GONE);
    }

    private void setActivityLiveData(ViewHolder holder, NotificationDBVo vo) {
        holder.tvTitle.setText(vo.getTitle());
        holder.tvContent1.setText(Html.fromHtml("活动标题：<font color='#333333'>" + vo.getLiveTitle() + "</font>"));
        holder.tvContent2.setText(Html.fromHtml("活动时间：<font color='#333333'>" + vo.getLiveTime() + "</font>"));
        // The third line carries only its label, with an empty value.
        holder.tvContent3.setText(Html.fromHtml("发起人：<font color='#333333'></font>"));
    }

    private void setNewAttendanceData(ViewHolder holder, NotificationDBVo vo) {
        holder.tvTitle.setText(vo.getTitle());
        holder.tvContent1.setText(Html.fromHtml("<font color='#333333'>" + vo.getPushContent() + "</font>"));
        holder.tvContent2.setText(Html.fromHtml("时间：<font color='#333333'>" + vo.getLessonTime() + "</font>"));
        holder.tvContent3.setText(Html.fromHtml("班级：<font color='#333333'>" + vo.getClassName() + "</font>"));
        // This line has no label, so empty push content would leave a blank line. It is hidden in
        // that case and set back to VISIBLE explicitly otherwise.
        if (TextUtils.isEmpty(vo.getPushContent())) {
            holder.tvContent1.setVisibility(View.GONE);
        } else {
            holder.tvContent1.setVisibility(View.VISIBLE);
        }
    }

    private void setDelMicrolessonVideoData(ViewHolder holder, NotificationDBVo vo) {
        holder.tvTitle.setText(vo.getTitle());
        holder.tvContent1.setText(Html.fromHtml("微课名称：<font color='#333333'>" + vo.getLessonName() + "</font>"));
        holder.tvContent2.setText(Html.fromHtml("退回学豆：<font color='#333333'>" + vo.getLearnBeanNum() + "</font>"));
        holder.tvContent3.setVisibility(View.GONE);
    }

    private void setReviewMicrolessonVideoData(ViewHolder holder, NotificationDBVo vo) {
        holder.tvTitle.setText(vo.getTitle());
        holder.tvContent1.setText(Html.fromHtml("微课名称：<font color='#333333'>" + vo.getLessonName() + "</font>"));
        // The reason line appears only when a reason exists. Its visibility is set in both
        // branches, so a reused row cannot keep a stale state.
        if (!TextUtils.isEmpty(vo.getReason())) {
            holder.tvContent2.setVisibility(View.VISIBLE);
            holder.tvContent2.setText(Html.fromHtml("原因：<font color='#333333'>" + vo.getReason() + "</font>"));
        } else {
            holder.tvContent2.setVisibility(View.GONE);
        }
        holder.tvContent3.setVisibility(View.GONE);
    }

    private void setPayMicrolessonVideoData(ViewHolder holder, NotificationDBVo vo) {
        holder.tvTitle.setText(vo.getTitle());
        holder.tvContent1.setText(Html.fromHtml("购买用户：<font color='#333333'>" + vo.getUserName() + "</font>"));
        holder.tvContent2.setText(Html.fromHtml("被观看微课：<font color='#333333'>" + vo.getLessonName() + "</font>"));
        holder.tvContent3.setText(Html.fromHtml("收入学豆：<font color='#333333'>" + vo.getLessonPrice() + "</font>"));
    }

    private void setMicrolessonVideoQusetData(ViewHolder holder, NotificationDBVo vo) {
        holder.tvTitle.setText(vo.getTitle());
        holder.tvContent1.setText(Html.fromHtml("提问用户：<font color='#333333'>" + vo.getUserName() + "</font>"));
        holder.tvContent2.setText(Html.fromHtml("提问问题：<font color='#333333'>" + vo.getQuestion() + "</font>"));
        holder.tvContent3.setText(Html.fromHtml("所属微课：<font color='#333333'>" + vo.getLessonName() + "</font>"));
    }

    private void setMicrolessonVideoData(ViewHolder holder, NotificationDBVo vo) {
        holder.tvTitle.setText(vo.getTitle());
        holder.tvContent1.setText(Html.fromHtml("作者：<font color='#333333'>" + vo.getLessonAuthor() + "</font>"));
        holder.tvContent2.setText(Html.fromHtml("时长：<font color='#333333'>" + vo.getLessonLength() + "</font>"));
        holder.tvContent3.setVisibility(View.GONE);
    }

    private void setParentMeetingData(ViewHolder holder, NotificationDBVo vo) {
        holder.tvTitle.setText(vo.getTitle());
        holder.tvContent1.setText(Html.fromHtml("发起人：<font color='#333333'>" + vo.getTeacherName() + "</font>"));
        holder.tvContent2.setText(Html.fromHtml("家长会时间：<font color='#333333'>" + vo.getMeetTime() + "</font>"));
        holder.tvContent3.setVisibility(View.GONE);
    }

    private void setAssessData(ViewHolder holder, NotificationDBVo vo) {
        holder.tvTitle.setText(vo.getTitle());
        holder.tvContent1.setText(Html.fromHtml("授课老师：<font color='#333333'>" + vo.getTeacherName() + "</font>"));
        holder.tvContent2.setText(Html.fromHtml("授课时间：<font color='#333333'>" + vo.getLessonTime() + "</font>"));
        holder.tvContent3.setText(Html.fromHtml("授课地点：<font color='#333333'>" + vo.getLessonAddress() + "</font>"));
    }

    @Override
    public int getItemCount() {
        // datas.size() is read only when ListUtils.isEmpty does not report the list as empty;
        // otherwise the count is 0.
        return ListUtils.isEmpty(datas) ? 0 : datas.size();
    }

    @Override
    public void onClick(View v) {
        // Only row roots have this adapter as their listener. The tags are unboxed to int and cast
        // to String, matching the values onBindViewHolder wrote.
        if (v.getId() == R.id.ll_rootView) {
            mOnItemClickListener.onItemClick((int) v.getTag(R.id.tag_item), (int) v.getTag(R.id.tag_item1), (String) v.getTag(R.id
                    .tag_data));
        }
    }


    /**
     * The fields are filled by ButterKnife.inject through this class's injector, using ids from
     * item_mynoticelistdetial. They must keep the names that injector assigns.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvContent1;
        TextView tvContent2;
        TextView tvContent3;
        TextView tvRightTop;
        TextView tv_right;
        LinearLayout llRootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * A single listener slot: addItemClickListener replaces any earlier listener rather than
     * adding another.
     */
    OnItemClickListener mOnItemClickListener;

    /**
     * 设置Item点击监听
     *
     * @param listener
     */
    public void addItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the row position plus the item's module id and type code, all taken from the
         * tags on the clicked row.
         */
        void onItemClick(int position, int moduleId, String type);
    }
}
