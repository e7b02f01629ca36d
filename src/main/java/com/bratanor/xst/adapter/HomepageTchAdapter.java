/*
 * Builds a two-block home page list for a RecyclerView. The first block is a header, then hot
 * micro lessons two per row, then a second header, then one row per latest mien item. getItemCount
 * and getItemViewType derive the row layout from the sizes of the two lists, and
 * onBindViewHolderForData maps a position back to list indexes with the same arithmetic. An empty
 * list yields one placeholder row, or a waiting row while the inherited mType is TYPE_WAITING.
 * Header and item clicks are forwarded to the Callback.
 */
package com.bratanor.xst.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.util.DensityUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.model.HotMicroLessonRespVo;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class HomepageTchAdapter extends YGRecyclerViewAdapter<RecyclerView.ViewHolder, Void> {
    /**
     * View type ids; they must stay distinct from each other and from the inherited TYPE_WAITING
     * and TYPE_ERROR, because getItemViewType can return those too.
     */
    private static final int TYPE_ML_SECTION = 1;
    private static final int TYPE_ML = 2;
    private static final int TYPE_ML_EMPTY_VIEW = 3;
    private static final int TYPE_MIEN_SECTION = 4;
    private static final int TYPE_MIEN = 5;
    private static final int TYPE_MIEN_EMPTY_VIEW = 6;
    private Fragment mFmt;

    /**
     * The constructor replaces these empty lists with the caller's own references, so later
     * changes to the caller's lists show at the next count or bind, and a null list makes
     * getItemCount throw.
     */
    private List<HotMicroLessonRespVo.HotMicroLessonVo> mHotMicroLessonList = new ArrayList<>();
    private List<MienInfoVo> mLatestMienList = new ArrayList<>();

    private Callback mCallback;
    /**
     * Five dp converted to pixels once, used as the inner padding of lesson rows.
     */
    private int px5dp = DensityUtil.dp2px(EduSunApp.getInstance(), 5);

    public HomepageTchAdapter(Fragment fmt, List<HotMicroLessonRespVo.HotMicroLessonVo> microLessonList,
                              List<MienInfoVo> mienList, Callback callback) {
        super(null);
        mFmt = fmt;
        mHotMicroLessonList = microLessonList;
        mLatestMienList = mienList;
        mCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderForData(ViewGroup parent, int viewType) {
        // Stays null for any view type not listed below.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ML_SECTION:
            // Both section headers share one layout; the title text and the click target are set
            // at bind time.
            case TYPE_MIEN_SECTION:
                View sectionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepage_section, parent, false);
                holder = new SectionViewHolder(sectionView);
                break;
            case TYPE_ML:
                View hotMlView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepage_hot_micro_lesson, parent, false);
                holder = new HotMicroLessonViewHolder(hotMlView);
                break;
            case TYPE_ML_EMPTY_VIEW:
                // genEmptyViewHolder only styles TYPE_WAITING and TYPE_ERROR, so the placeholder
                // text for this type is set right after it returns.
                holder = genEmptyViewHolder(parent, viewType);
                ((EmptyViewHolder) holder).mTv.setText("暂无微课发布，快去制作吧");
                break;
            case TYPE_MIEN:
                View mienView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepage_latest_mien, parent, false);
                holder = new LatestMienViewHolder(mienView);
                break;
            case TYPE_MIEN_EMPTY_VIEW:
                holder = genEmptyViewHolder(parent, viewType);
                ((EmptyViewHolder) holder).mTv.setText("暂无活动，快去发布吧");
                break;
        }
        return holder;
    }

    @Override
    protected void onBindViewHolderForData(RecyclerView.ViewHolder holder, final int position) {
        // Placeholder and waiting rows match no case below and get no binding.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ML_SECTION: {
                SectionViewHolder vh = (SectionViewHolder) holder;
                // The whole header row reports the tap through the callback.
                vh.mRootSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.toMicroLesson();
                    }
                });
                vh.mTvName.setText("最新微课");
                // Bold is applied through the text paint rather than through a typeface.
                vh.mTvName.getPaint().setFakeBoldText(true);
            }
            break;
            case TYPE_ML: {
                // Each row shows two lessons, so position 1 maps to index 0 and position 2 to
                // index 2. With 3 lessons, row 2 has index 2 and is the last row, because 2 >= 3 -
                // 2.
                int mlIndex = (position - 1) * 2;
                boolean isLastML = mlIndex >= mHotMicroLessonList.size() - 2;//最后一组微课
                final HotMicroLessonViewHolder vh = (HotMicroLessonViewHolder) holder;
                // The last row gets the bottom drawable and every other row gets the middle one.
                vh.mFlRoot.setBackgroundResource(isLastML ? R.drawable.shape_rect_white_bottom : R.drawable.shape_rect_white_mid);
                // Padding goes on the frame's first child: the first row gets top padding, the
                // last row gets bottom padding, and middle rows get side padding only.
                if (mlIndex == 0) {
                    vh.mFlRoot.getChildAt(0).setPadding(px5dp, px5dp, px5dp, 0);
                } else if (isLastML) {
                    vh.mFlRoot.getChildAt(0).setPadding(px5dp, 0, px5dp, px5dp);
                } else {
                    vh.mFlRoot.getChildAt(0).setPadding(px5dp, 0, px5dp, 0);
                }
                final HotMicroLessonRespVo.HotMicroLessonVo microLesson = mHotMicroLessonList.get(mlIndex);
                ImageLoaderUtils.displayVidR(mFmt, microLesson.getPreviewUrl(), vh.mIvPreview1);
                ((ViewGroup) vh.mIvPreview1.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.onClickMicroLesson(microLesson, vh.mIvPreview1);
                    }
                });
                vh.mTvName1.setText(microLesson.getName());
                // An odd-sized list leaves the last row with a single lesson; for example, 3
                // lessons put index 2 alone in row 2.
                if (mlIndex + 1 == mHotMicroLessonList.size()) {//只有一个微课
                    vh.mIvPreview2.setVisibility(View.INVISIBLE);
                    ((ViewGroup) vh.mIvPreview2.getParent()).setOnClickListener(null);
                    vh.mTvName2.setVisibility(View.INVISIBLE);
                } else {//多个微课
                    final HotMicroLessonRespVo.HotMicroLessonVo nextMicroLesson = mHotMicroLessonList.get(mlIndex + 1);
                    // Visibility is set back to VISIBLE because a recycled holder may have hidden
                    // this slot.
                    vh.mIvPreview2.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayVidR(mFmt, nextMicroLesson.getPreviewUrl(), vh.mIvPreview2);
                    ((ViewGroup) vh.mIvPreview2.getParent()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallback.onClickMicroLesson(nextMicroLesson, vh.mIvPreview2);
                        }
                    });
                    vh.mTvName2.setVisibility(View.VISIBLE);
                    vh.mTvName2.setText(nextMicroLesson.getName());
                }
            }
            break;
            case TYPE_MIEN_SECTION: {
                SectionViewHolder vh = (SectionViewHolder) holder;
                vh.mRootSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.toMien();
                    }
                });
                vh.mTvName.setText("风采动态");
                vh.mTvName.getPaint().setFakeBoldText(true);
            }
            break;
            case TYPE_MIEN: {
                final LatestMienViewHolder vh = (LatestMienViewHolder) holder;
                // Skips the lesson header, the lesson rows (or the single placeholder when there
                // are none) and the mien header. With 3 lessons and 2 mien items, positions 4 and
                // 5 map to indexes 0 and 1.
                int mienIndex = position - 2 - (mHotMicroLessonList.size() > 0 ? (mHotMicroLessonList.size() + 1) / 2 : 1);
                // Only the final item gets the bottom background; these are selector drawables,
                // and the whole frame is made clickable below.
                boolean isLastMien = mienIndex >= mLatestMienList.size() - 1;
                vh.mFlRoot.setBackgroundResource(isLastMien ? R.drawable.shape_rect_white_bottom_selector
                        : R.drawable.shape_rect_white_mid_selector);
                final MienInfoVo mien = mLatestMienList.get(mienIndex);
                vh.mFlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCallback.onClickMien(mien);
                    }
                });
                // Type 1 shows a live label with fixed live text in place of a time; types 2 and 3
                // share the video label, and type 4 is a picture. Any other value matches no case
                // and leaves the three texts unchanged.
                switch (mien.getType()) {
                    case 1://直播
                        vh.mTvType.setText("直播");
                        vh.mTvType.setBackgroundResource(R.drawable.bg_homepage_tch_live);
                        vh.mTvName.setText(mien.getTitle());
                        vh.mTvTime.setText("正在直播");
                        vh.mTvTime.setTextColor(EduSunApp.getInstance().getResources().getColor(R.color.mien_type_live));
                        break;
                    case 2:
                    case 3://视频
                        vh.mTvType.setText("视频");
                        vh.mTvType.setBackgroundResource(R.drawable.bg_homepage_tch_vid);
                        vh.mTvName.setText(mien.getTitle());
                        vh.mTvTime.setText(mien.getCreateTime());
                        vh.mTvTime.setTextColor(EduSunApp.getInstance().getResources().getColor(R.color.txt_tip));
                        break;
                    case 4://图片
                        vh.mTvType.setText("图片");
                        vh.mTvType.setBackgroundResource(R.drawable.bg_homepage_tch_pic);
                        vh.mTvName.setText(mien.getTitle());
                        vh.mTvTime.setText(mien.getCreateTime());
                        vh.mTvTime.setTextColor(EduSunApp.getInstance().getResources().getColor(R.color.txt_tip));
                        break;
                }
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts one header, ceil(n/2) lesson rows and the mien header, or header, placeholder and
        // mien header when there are no lessons; then adds one row per mien item, or a single
        // placeholder. With 3 lessons and 2 items, (3+1)/2 + 2 = 4, and adding 2 gives 6.
        int size = 0;
        if (mHotMicroLessonList.size() > 0) {
            size += (mHotMicroLessonList.size() + 1) / 2 + 2;
        } else {//暂无微课
            size += 3;
        }
        if (mLatestMienList.size() > 0) {
            size += mLatestMienList.size();
        } else {//暂无风采
            size += 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_ML_SECTION;
        }
        // From here, val counts rows after the lesson header.
        int val = position - 1;
        if (val == 0 && mHotMicroLessonList.size() == 0) {//0:微课2行
            if (mType == TYPE_WAITING) {//正在加载中
                return TYPE_WAITING;
            } else {//暂无微课
                return TYPE_ML_EMPTY_VIEW;
            }
        }
        // (n + 1) / 2 is the number of two-lesson rows, rounded up; with no lessons it is 0, so no
        // position qualifies.
        if (val < (mHotMicroLessonList.size() + 1) / 2) {//微课2行
            return TYPE_ML;
        }
        // Moves val past the lesson block, which takes ceil(n/2) rows or the one placeholder, so a
        // val of 0 now means the mien header.
        val = val - (mHotMicroLessonList.size() > 0 ? (mHotMicroLessonList.size() + 1) / 2 : 1);
        if (val == 0) {
            return TYPE_MIEN_SECTION;
        }
        // The pre-decrement runs before the && test, so val also counts from the first mien row in
        // the check below.
        if (--val == 0 && mLatestMienList.size() == 0) {//风采1行
            if (mType == TYPE_WAITING) {//正在加载中
                return TYPE_WAITING;
            } else {//暂无风采
                return TYPE_MIEN_EMPTY_VIEW;
            }
        }
        if (val < mLatestMienList.size()) {//风采1行
            return TYPE_MIEN;
        }
        // 0 matches none of the view types defined here.
        return 0;
    }

    /**
     * Shared by both section headers; ButterKnife.inject fills its fields through
     * SectionViewHolder$$ViewInjector.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mRootSection;
        TextView mTvName;

        SectionViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holds two lesson slots per row inside one frame, whose first child receives the row padding.
     */
    class HotMicroLessonViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvPreview1;
        TextView mTvName1;
        ImageView mIvPreview2;
        TextView mTvName2;
        FrameLayout mFlRoot;

        HotMicroLessonViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    class LatestMienViewHolder extends RecyclerView.ViewHolder {

        TextView mTvType;
        TextView mTvName;
        TextView mTvTime;
        FrameLayout mFlRoot;

        public LatestMienViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    @Override
    protected EmptyViewHolder genEmptyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view_homepage_item, parent, false);
        EmptyViewHolder vh = new EmptyViewHolder(view);
        if (viewType == TYPE_WAITING) {//正在加载中
            vh.mTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_dlg_wait, 0, 0);
            vh.mTv.setText(R.string.please_wait);
        } else if (viewType == TYPE_ERROR) {//加载失败
            vh.mTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_notice_empty, 0, 0);
            vh.mTv.setText(mStrErr);
        }
        return vh;
    }

    /**
     * Receives every click from the list: item taps carry their data, while header taps carry
     * none.
     */
    public interface Callback {
        void onClickMicroLesson(HotMicroLessonRespVo.HotMicroLessonVo microLesson, ImageView vidPreview);

        void onClickMien(MienInfoVo mien);

        void toMicroLesson();

        void toMien();
    }
}
