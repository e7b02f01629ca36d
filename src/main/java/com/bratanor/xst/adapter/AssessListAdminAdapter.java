/*
 * Fills rows of the `item_assess_list` layout from a list of `AssessListVo`. Each row shows class,
 * teacher, lesson time and review deadline, and when the item has a status, a status badge and an
 * action label. `getViewForData` reuses recycled rows through a holder stored as the row's tag.
 * `setAdminCommentData` turns the status string into one of three display modes. The row root
 * carries its position and status as view tags, and `onClick` reads them back for the single
 * `OnItemClickListener` passed to the constructor. Three status icons are loaded once and shared
 * by all rows.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.AssessListVo;
import com.bratanor.ygbase.YGBaseAdapter;

import java.util.List;

public class AssessListAdminAdapter extends YGBaseAdapter<AssessListVo> implements View.OnClickListener {

    /**
     * The listener is stored and the icons are loaded before any row can be bound.
     * `setAdminCommentData` uses the icons without a null check.
     */
    public AssessListAdminAdapter(Context context, List<AssessListVo> list, OnItemClickListener onItemClickListener) {
        super(context, list);
        addItemClickListener(onItemClickListener);
        initDrawable();
    }

    /**
     * Shared icon instances, one per display mode. The same `Drawable` object is placed on every
     * row that has that mode.
     */
    Drawable drawable_playing;
    Drawable drawable_playEnd;
    Drawable drawable_unStart;

    /**
     * Bounds are set explicitly because `setCompoundDrawables` draws a drawable at its own bounds.
     * Without `setBounds` the icons would have zero size and not show. The minimum width and
     * height are used as the drawn size.
     */
    private void initDrawable() {
        drawable_playing = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_playing);
        drawable_playing.setBounds(0, 0, drawable_playing.getMinimumWidth(), drawable_playing.getMinimumHeight());

        drawable_playEnd = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_play_end);
        drawable_playEnd.setBounds(0, 0, drawable_playEnd.getMinimumWidth(), drawable_playEnd.getMinimumHeight());

        drawable_unStart = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.img_play_unstart);
        drawable_unStart.setBounds(0, 0, drawable_unStart.getMinimumWidth(), drawable_unStart.getMinimumHeight());
    }


    @Override
    protected View getViewForData(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // The holder pattern: a fresh row is inflated and its holder stored as its tag only once.
        // A recycled row gets its holder back from the tag, so the views are not looked up again
        // on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_assess_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Fake bold is applied on every bind. Setting it again on a recycled row has no further
        // effect.
        viewHolder.tv_right_status.getPaint().setFakeBoldText(true);
        viewHolder.tv_item_classcomment_endstatus.getPaint().setFakeBoldText(true);

        AssessListVo assessListVo = mDataList.get(position);

        // Position and status go on the root as tags under separate keys, so the one shared click
        // listener can tell rows apart. They are rewritten on each bind because recycled rows move
        // to new positions.
        viewHolder.ll_rootView.setTag(R.id.tag_item, position);
        viewHolder.ll_rootView.setTag(R.id.tag_data, assessListVo.getStatus());
        viewHolder.ll_rootView.setOnClickListener(this);

        viewHolder.tv_item_classcomment_classname.setText("班级：" + assessListVo.getClassName());

        // Concatenates teacher, grade and subject. For teacher "A", grade "G" and subject "S" the
        // text is "授课老师：A(G S)".
        String teacherstr = "授课老师：" + assessListVo.getTeacherName() + "(" + assessListVo.getGraName() + " " + assessListVo.getSubName() + ")";
        viewHolder.tv_item_classcomment_teacher.setText(teacherstr);

        viewHolder.tv_item_classcomment_time.setText("授课时间：" + assessListVo.getLessonTimeDes());
        viewHolder.tv_item_classcomment_end_time.setText("截止评课：" + assessListVo.getEndTimeDes());

        //状态不为空时显示管理员视图
        if (!TextUtils.isEmpty(assessListVo.getStatus())) {
            setAdminCommentData(assessListVo, viewHolder);
        }

        return convertView;
    }

    /**
     * Makes the teacher line visible, then runs two switches. The first maps the status string to
     * a mode; the second sets the badge text, tab image, label icon, label text and label color
     * for that mode.
     */
    private void setAdminCommentData(AssessListVo assessListVo, ViewHolder viewHolder) {
        viewHolder.tv_item_classcomment_teacher.setVisibility(View.VISIBLE);

        //"3" 按未开始显示，"1" 直播中，"2" 回放，其余不处理
        int mode = 0;

        // A status other than "1", "2" or "3" gives -1, for which the status views are cleared.
        switch (assessListVo.getStatus()) {
            case "1":
                mode = 1;
                break;
            case "2":
                mode = 2;
                break;
            // "3" leaves `mode` at its initial 0, so it falls into the not-started branch.
            case "3":
                break;
            default:
                mode = -1;
                break;
        }

        // Example: status "2" gives mode 2. The badge reads "回放" on the green tab, and the label
        // shows the play-end icon with "查看点评" in `color_25CD99`.
        switch (mode) {
            case 0://未开始
                viewHolder.tv_right_status.setText("未开始");
                viewHolder.iv_right_status.setImageResource(R.drawable.img_gray_tab);

                viewHolder.tv_item_classcomment_type_desc.setCompoundDrawables(drawable_unStart, null, null, null);
                viewHolder.tv_item_classcomment_type_desc.setText("未开始");
                viewHolder.tv_item_classcomment_type_desc.setTextColor(UIUtils.getColor(R.color.color_919191));
                break;
            case 1://直播中

                viewHolder.tv_right_status.setText("直播中");
                viewHolder.iv_right_status.setImageResource(R.drawable.img_blue_tab);


                viewHolder.tv_item_classcomment_type_desc.setCompoundDrawables(drawable_playing, null, null, null);
                viewHolder.tv_item_classcomment_type_desc.setText("进入直播间");

                viewHolder.tv_item_classcomment_type_desc.setTextColor(UIUtils.getColor(R.color.color_04A0FA));
                break;
            case 2://已结束

                viewHolder.tv_right_status.setText("回放");
                viewHolder.iv_right_status.setImageResource(R.drawable.img_green_tab);


                viewHolder.tv_item_classcomment_type_desc.setCompoundDrawables(drawable_playEnd, null, null, null);
                viewHolder.tv_item_classcomment_type_desc.setText("查看点评");
                viewHolder.tv_item_classcomment_type_desc.setTextColor(UIUtils.getColor(R.color.color_25CD99));
                break;
            default:
                // The unknown-status branch clears the badge text, tab image, label icon and label
                // text. The label's text color is not reset here.
                viewHolder.tv_right_status.setText("");
                viewHolder.iv_right_status.setImageDrawable(null);
                viewHolder.tv_item_classcomment_type_desc.setCompoundDrawables(null, null, null, null);
                viewHolder.tv_item_classcomment_type_desc.setText("");
                break;
        }

    }

    /**
     * Only a root-row click is handled. The tagged position is unboxed and the tagged status is
     * passed as stored, which may be any string `getStatus` returned at bind time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_rootView:
                mOnItemClickListener.onItemClick((Integer) v.getTag(R.id.tag_item), (String) v.getTag(R.id.tag_data));
                break;
        }
    }

    /**
     * Replaces any earlier listener; the adapter keeps only one.
     */
    public void addItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    OnItemClickListener mOnItemClickListener;

    /**
     * Callback for a row tap, given the row's position and its raw status string.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String status);
    }


    /**
     * Row holder whose fields are package-visible so the injector can assign them.
     */
    static class ViewHolder {

        LinearLayout ll_rootView;

        ImageView iv_right_status;
        TextView tv_right_status;

        TextView tv_item_classcomment_classname;
        TextView tv_item_classcomment_teacher;
        TextView tv_item_classcomment_time;//授课时间
        TextView tv_item_classcomment_end_time;//截止评课
        TextView tv_item_classcomment_type_desc;
        TextView tv_item_classcomment_endstatus;

        /**
         * The view fields are filled here, one lookup per row, before `getViewForData` stores this
         * holder as the row's tag.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
