/*
 * Feeds a RecyclerView with a teacher's micro-lesson list that mixes draft rows, published rows,
 * and two placeholder rows for an empty draft box or an empty published list. Each
 * DraftOrPublishData entry carries its own view type, which getItemViewType returns.
 * onCreateViewHolder inflates the layout and holder for that type, and onBindViewHolder fills only
 * draft and published rows, through setDraftbox and setPublished. Those methods store the position
 * and view type as tags on clickable views. The adapter is itself the shared click listener:
 * onClick reads the tags back and forwards them to an OnRecyclerViewItemClickListener.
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

import com.bratanor.util.DateUtil;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.model.DraftOrPublishData;
import com.bratanor.xst.model.MicroLessonRoomVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 微课室首页适配器
 */
public class MicroLessonRoomListTeacherAdapter extends RecyclerView.Adapter<MicroLessonRoomListTeacherAdapter.BaseHolder> implements View.OnClickListener {
    /**
     * Held by reference. Each entry's getDataType should be one of the four type constants below;
     * any other value gets the empty-published layout and is left unbound.
     */
    private ArrayList<DraftOrPublishData> datas;
    private Context mContext;
    private static final int TYPE_DRAFTBOX = 0;//草稿箱
    private static final int TYPE_PUBLISHED = 1;//已发布
    private static final int TYPE_DRAFTBOX_NULL = 2;//草稿箱null
    private static final int TYPE_PUBLISHED_NULL = 3;//已发布null
    /**
     * Set by the constructor; while it is null, onClick ignores every click.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Shared by every holder. It is assigned only in initDrawable, which runs each time a draft
     * or published holder is inflated.
     */
    Drawable drawable_error;

    /**
     * datas may be null, in which case getItemCount reports zero rows.
     */
    public MicroLessonRoomListTeacherAdapter(Context context, ArrayList<DraftOrPublishData> datas, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mContext = context;
        this.datas = datas;
        setOnItemClickListener(onRecyclerViewItemClickListener);
    }

    /**
     * Loads the error icon shown beside red statuses and gives it bounds equal to its minimum
     * size. setCompoundDrawables draws a drawable at its own bounds, so with empty bounds the icon
     * would not show.
     */
    private void initDrawable() {
        drawable_error = ContextCompat.getDrawable(UIUtils.getContext(), R.drawable.icon_problem);
        drawable_error.setBounds(0, 0, drawable_error.getMinimumWidth(), drawable_error.getMinimumHeight());
    }

    /**
     * Chooses the layout and holder from the view type. Only draft and published holders get click
     * listeners and the error icon; the two placeholder types reuse MicroLessonRoomPublishedHolder
     * with their own layouts and get no listeners. Listeners are attached once per holder here,
     * while the tags they read are refreshed on each bind.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder myHolder = null;
        View itemView = null;

        switch (viewType) {
            case TYPE_DRAFTBOX:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_microlessonroomlistteacher_draftbox, parent, false);
                myHolder = new MicroLessonRoomDraftboxHolder(itemView);
                // Replaces drawable_error for the whole adapter. Creating the holder always comes
                // before binding it, so the icon exists before any red status is bound.
                initDrawable();
                ((MicroLessonRoomDraftboxHolder) myHolder).rlRootView.setOnClickListener(this);
                break;
            case TYPE_PUBLISHED:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_microlessonroomlistteacher_published, parent, false);
                myHolder = new MicroLessonRoomPublishedHolder(itemView);
                initDrawable();
                ((MicroLessonRoomPublishedHolder) myHolder).llMore.setOnClickListener(this);
                ((MicroLessonRoomPublishedHolder) myHolder).llRootView.setOnClickListener(this);
                break;
            case TYPE_DRAFTBOX_NULL:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_microlessonroomlistteacher_draftbox_null, parent, false);
                myHolder = new MicroLessonRoomPublishedHolder(itemView);
                break;
            case TYPE_PUBLISHED_NULL:
            // Any unknown view type also lands here and gets the empty-published placeholder.
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_microlessonroomlistteacher_publish_null, parent, false);
                myHolder = new MicroLessonRoomPublishedHolder(itemView);
                break;
        }
        return myHolder;
    }

    /**
     * Binds according to the row's view type; placeholder rows have nothing to fill and fall
     * through the switch untouched. The casts rely on onCreateViewHolder having built the holder
     * class that matches the same type.
     */
    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        DraftOrPublishData data = datas.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_DRAFTBOX://草稿箱
                setDraftbox(((MicroLessonRoomDraftboxHolder) holder), data, position);
                break;
            case TYPE_PUBLISHED://已发布
                setPublished(((MicroLessonRoomPublishedHolder) holder), data, position);
                break;
        }
    }

    /**
     * Fills a draft row. Holders are recycled, so every view whose look depends on the record is
     * set again here, including llContent's visibility and the status icon.
     */
    private void setDraftbox(MicroLessonRoomDraftboxHolder holder, final DraftOrPublishData data, int position) {
        // GONE hides the section and also frees its space for rows whose isTop() is false.
        holder.llContent.setVisibility(data.isTop() ? View.VISIBLE : View.GONE);
        holder.tvSeedraftboxAll.setOnClickListener(this);

        MicroLessonRoomVo.DraftListBean draftList = data.getDraftList();
        holder.tvTimeLenth.setText(draftList.getLength());
        holder.tvPublishedCourseName.setText(draftList.getLessonName());
        // Clears any icon left by an earlier row bound to this holder; only statuses 7 and 11 put
        // one back.
        holder.tvStatus.setCompoundDrawables(null, null, null, null);
        String statusText = "";
        ImageLoaderUtils.displayVidR(mContext, draftList.getCoverUrl(), holder.ivVideoBg);

        // Maps the record status to a label, color and icon. Statuses 1 and 3 share the orange
        // label, 2 is green, and 7 and 11 are red with the error icon. Any other value leaves
        // statusText empty, so tvStatus shows no text.
        switch (draftList.getRecordStatus()) {
            case 1:
                statusText = "未生成";
                holder.tvStatus.setTextColor(UIUtils.getColor(R.color.color_ff9317));
                holder.tvStatus.setCompoundDrawables(null, null, null, null);
                break;
            case 2:
                statusText = "已生成";
                holder.tvStatus.setTextColor(UIUtils.getColor(R.color.color_00c75d));
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setCompoundDrawables(null, null, null, null);
                break;
            case 3:
                statusText = "未生成";
                holder.tvStatus.setTextColor(UIUtils.getColor(R.color.color_ff9317));
                holder.tvStatus.setCompoundDrawables(null, null, null, null);
                break;
            case 7://审核不通过
            case 11://审核不通过
                statusText = "审核未通过";
                holder.tvStatus.setTextColor(UIUtils.getColor(R.color.color_ff2121));
                holder.tvStatus.setVisibility(View.VISIBLE);

                holder.tvStatus.setCompoundDrawables(drawable_error, null, null, null);
                break;
            default:
                holder.tvStatus.setCompoundDrawables(null, null, null, null);
                break;

        }
        holder.tvStatus.setText(statusText);
        // Record types 1, 3, and 4 or 5 each have a fixed label; every other value, 2 included,
        // gets the default label.
        switch (draftList.getRecordType()) {
            case 1:
                holder.tvRecType.setText("课堂剪辑");
                break;
            case 3:
                holder.tvRecType.setText("随堂录制");
                break;
            case 4:
            case 5:
                holder.tvRecType.setText("微课上传");
                break;
            default:
                holder.tvRecType.setText("手机录制");
                break;
        }

        holder.tvTimeLenth.setText(data.getDraftList().getLength());

        // tag_item holds the adapter position and tag_item1 the view type. onClick casts both back
        // to int, so they must be set on every bind before the row can be clicked.
        holder.rlRootView.setTag(R.id.tag_item, position);
        holder.rlRootView.setTag(R.id.tag_item1, getItemViewType(position));

        holder.tvStatus.setTag(R.id.tag_item, position);
        holder.tvStatus.setTag(R.id.tag_item1, getItemViewType(position));
        holder.tvStatus.setOnClickListener(this);
        // The tags and the listener above are set before this early return, so an empty create
        // time only blanks tvTime.
        String createTime = data.getDraftList().getCreateTime();
        if (TextUtils.isEmpty(createTime)) {
            holder.tvTime.setText("");
            return;
        }

        // A value containing a dash is parsed with DateUtil.SDF and reformatted by
        // getTimeDisplay2. If parsing throws, the catch shows the raw string, and a value with no
        // dash is shown unchanged.
        if (createTime.contains("-")) {
            try {
                String time = DateUtil.getTimeDisplay2(DateUtil.SDF.parse(createTime));
                holder.tvTime.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvTime.setText(createTime);
            }
        } else {
            holder.tvTime.setText(createTime);
        }
    }

    /**
     * Fills a published row. tvPublishedTime first gets getDate(), and a non-empty create time
     * overrides it later, so an empty create time leaves the date text in place.
     */
    private void setPublished(MicroLessonRoomPublishedHolder holder, final DraftOrPublishData data, int position) {
        holder.llContent.setVisibility(data.isTop() ? View.VISIBLE : View.GONE);
        //封面圖
        ImageLoaderUtils.displayVidR(mContext, data.getPublishList().getCoverUrl(), holder.ivVideoBg);
        holder.tvMicrolessonTimelengthDesc.setText(data.getPublishList().getLength());
        holder.tvPublishedCourseName.setText(data.getPublishList().getLessonName());
        holder.tvPublishedTime.setText(data.getPublishList().getDate());
        // The watch count is appended to a fixed label, so a count of 12 shows as that label
        // followed by 12.
        holder.tvPublishedSeePersonnum.setText("播放量:" + data.getPublishList().getWatchNum());

        String statusText = "";
        // Statuses 4 and 10 hide the more button. The status-8 and default branches make it
        // visible again, because the holder may have hidden it for an earlier row.
        switch (data.getPublishList().getRecordStatus()) {
            //4、10审核中并隐藏更多，8已锁定
            case 8:
                statusText = "已锁定";
                holder.llMore.setVisibility(View.VISIBLE);
                holder.tvStatus.setTextColor(UIUtils.getColor(R.color.color_ff2121));
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setCompoundDrawables(drawable_error, null, null, null);
                break;
            case 10:
                holder.llMore.setVisibility(View.INVISIBLE);
                statusText = "审核中";
                // statusColors is this holder's original text colors, captured at construction. A
                // recycled holder that an earlier status-8 row turned red gets the layout's
                // default back here.
                holder.tvStatus.setTextColor(holder.statusColors);
                holder.tvStatus.setCompoundDrawables(null, null, null, null);
                break;
            case 4:
                holder.llMore.setVisibility(View.INVISIBLE);
                statusText = "审核中";
                holder.tvStatus.setTextColor(holder.statusColors);
                holder.tvStatus.setCompoundDrawables(null, null, null, null);
                break;
            default:
                holder.tvStatus.setCompoundDrawables(null, null, null, null);
                holder.llMore.setVisibility(View.VISIBLE);
                break;
        }
        // Statuses other than 4, 8 and 10 leave statusText empty, so tvStatus shows no text for
        // them.
        holder.tvStatus.setText(statusText);
        holder.tvStatus.setTag(R.id.tag_item, position);
        holder.tvStatus.setTag(R.id.tag_item1, getItemViewType(position));
        holder.tvStatus.setOnClickListener(this);
        // llMore gets only the position tag, since onItemMore receives nothing else.
        holder.llMore.setTag(R.id.tag_item, position);

        holder.llRootView.setTag(R.id.tag_item, position);
        holder.llRootView.setTag(R.id.tag_item1, getItemViewType(position));

        holder.tvSeepublishedAll.setOnClickListener(this);
        switch (data.getPublishList().getRecordType()) {
            case 1:
                holder.tvRecType.setText("课堂剪辑");
                break;
            case 3:
                holder.tvRecType.setText("随堂录制");
                break;
            case 4:
            case 5:
                holder.tvRecType.setText("微课上传");
                break;
            default:
                holder.tvRecType.setText("手机录制");
                break;
        }
        String createTime = data.getPublishList().getCreateTime();
        if (TextUtils.isEmpty(createTime)) {
            return;
        }
        // Same time handling as in setDraftbox: values with a dash are reformatted, while parse
        // failures and values without a dash are shown raw.
        if (createTime.contains("-")) {
            try {
                String time = DateUtil.getTimeDisplay2(DateUtil.SDF.parse(createTime));
                holder.tvPublishedTime.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvPublishedTime.setText(createTime);
            }
        } else {
            holder.tvPublishedTime.setText(createTime);
        }
    }

    /**
     * Returns the type stored in the entry, not one derived from position, so the order of datas
     * alone decides where drafts, published rows and placeholders appear.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getDataType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls the methods that index into
        // datas.
        return datas != null ? datas.size() : 0;
    }

    /**
     * Swaps the list reference, and notifyDataSetChanged then rebinds every visible row and asks
     * for its type again.
     */
    public void setList(ArrayList<DraftOrPublishData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    /**
     * Dispatches on the clicked view's id. A row click passes position, then view type, plus the
     * cover image found inside the clicked root view. A tv_status click passes view type first and
     * position second, matching onItemCheckData's parameter order. The int casts unbox the tags
     * set during binding.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                case R.id.tv_seepublished_all:
                    mOnItemClickListener.seeAllPublished();
                    break;
                case R.id.tv_status:
                    mOnItemClickListener.onItemCheckData((int) v.getTag(R.id.tag_item1), (int) v.getTag(R.id.tag_item));
                    break;
                case R.id.tv_seedraftbox_all:
                    mOnItemClickListener.seeAllDraftbox();
                    break;
                case R.id.rl_rootView:
                case R.id.ll_rootView:
                    ImageView ivVideoBg = (ImageView) v.findViewById(R.id.iv_video_bg);
                    mOnItemClickListener.onItemClick((int) v.getTag(R.id.tag_item), (int) v.getTag(R.id.tag_item1), ivVideoBg);
                    break;
                case R.id.ll_more:
                    mOnItemClickListener.onItemMore((int) v.getTag(R.id.tag_item));
                    break;
            }
        }
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Holder for published rows and for both placeholder layouts; ButterKnife fills its fields in
     * BaseHolder's constructor.
     */
    public class MicroLessonRoomPublishedHolder extends BaseHolder {
        TextView tvTypeDesc;
        TextView tvSeepublishedAll;
        LinearLayout llContent;
        ImageView ivVideoBg;
        TextView tvMicrolessonTimelengthDesc;
        FrameLayout flPublishedImgs;
        TextView tvPublishedCourseName;
        TextView tvStatus;
        ImageView ivMore;
        LinearLayout llMore;
        TextView tvRecType;
        TextView tvPublishedSeePersonnum;
        TextView tvPublishedTime;
        LinearLayout llRootView;
        ColorStateList statusColors;

        public MicroLessonRoomPublishedHolder(View itemView) {
            super(itemView);
            // Runs after injection in the super constructor and keeps the layout's default status
            // colors, which statuses 4 and 10 reuse.
            statusColors = tvStatus.getTextColors();
        }
    }

    /**
     * Holder for draft rows; all its fields are filled by ButterKnife during super().
     */
    public class MicroLessonRoomDraftboxHolder extends BaseHolder {
        TextView tvTypeDesc;
        TextView tvSeedraftboxAll;
        LinearLayout llContent;
        ImageView ivVideoBg;
        TextView tvTimeLenth;
        FrameLayout flPublishedImgs;
        TextView tvPublishedCourseName;
        TextView tvStatus;
        TextView tvRecType;
        TextView tvTime;
        RelativeLayout rlRootView;

        public MicroLessonRoomDraftboxHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Performs view injection for both subclasses, so their constructors can use their view fields
     * right after super().
     */
    class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Callbacks that the host supplies. Positions are adapter positions read from view tags at
     * click time; the two see-all methods fire from the header links.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position, int viewType, ImageView ivVideoBg);

        void seeAllPublished();

        void seeAllDraftbox();

        void onItemCheckData(int viewType, int position);

        void onItemMore(int position);

    }
}
