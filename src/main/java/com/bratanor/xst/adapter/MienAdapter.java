/*
 * Drives a RecyclerView whose view type is each item's own type. Types 1 to 4 get a live, video or
 * picture row, with 2 and 3 sharing the video row, and any other value gets a not-supported
 * placeholder. Binding fills the type-specific views first and then calls publicUI for the parts
 * every row shares. Each clickable view stores its adapter position in tag_position, and the
 * adapter itself is the click, long-click and touch listener, so onClick, onLongClick and onTouch
 * read that tag back to find the item and forward to the Callback.
 */
package com.bratanor.xst.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratanor.util.DateUtil;
import com.bratanor.util.DensityUtil;
import com.bratanor.util.ListUtils;
import com.bratanor.util.StringUtil;
import com.bratanor.widget.flowLayout.FlowLayout;
import com.bratanor.xst.R;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.helper.LiveHelper;
import com.bratanor.xst.model.MienCategoryTagVo;
import com.bratanor.xst.model.MienInfoVo;
import com.bratanor.ygbase.utils.ImageLoaderUtils;

import java.util.Date;
import java.util.List;

public class MienAdapter extends YGRecyclerViewAdapter<RecyclerView.ViewHolder, MienInfoVo> implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	protected LayoutInflater mInflater;
	protected Callback mCallback;

	private String mServiceTime;
	private long mMsLocal;
	private int dp5;
	private int dp20;
	private int dp7;

	/**
	 * mStrEmpty is an inherited field set here. context is only used to get the inflater and to
	 * convert dp sizes; it is not kept.
	 */
	public MienAdapter(Context context, List<MienInfoVo> dataList, String serviceTime, long msLocal, String strEmpty, Callback callback) {
		super(dataList);
		this.mInflater = LayoutInflater.from(context);
		this.mServiceTime = serviceTime;
		this.mMsLocal = msLocal;
		this.mCallback = callback;
		this.mStrEmpty = strEmpty;
		dp5 = DensityUtil.dp2px(context, 5);
		dp7 = DensityUtil.dp2px(context, 7);
		dp20 = DensityUtil.dp2px(context, 20);
	}

	/**
	 * Replaces the time pair that checkCanEnter uses. It does not notify the adapter, so labels
	 * change only on rows bound afterwards.
	 */
	public void updateTime(String serviceTime, long msLocal) {
		this.mServiceTime = serviceTime;
		this.mMsLocal = msLocal;
	}


	/**
	 * type is the item's own type: 1 gives a live row, 2 and 3 a video row, 4 a picture row, and
	 * any other value, such as 0 or 5, the placeholder.
	 */
	@Override
	protected RecyclerView.ViewHolder onCreateViewHolderForData(ViewGroup parent, int type) {
		View view;
		RecyclerView.ViewHolder holder;
		switch (type) {
			case 1:
				view = mInflater.inflate(R.layout.item_mien_live, parent, false);
				holder = new LiveViewHolder(view);
				break;
			case 2:
			case 3:
				view = mInflater.inflate(R.layout.item_mien_video, parent, false);
				holder = new VideoViewHolder(view);
				break;
			case 4:
				view = mInflater.inflate(R.layout.item_mien_pic, parent, false);
				holder = new PicViewHolder(view);
				break;
			default:
				view = mInflater.inflate(R.layout.empty_view_default, parent, false);
				EmptyViewHolder emptyHolder = (EmptyViewHolder) (holder = new EmptyViewHolder(view));
				emptyHolder.mTv.setText("不支持此内容");
				emptyHolder.mTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				((View) emptyHolder.mTv.getParent()).setBackgroundColor(parent.getResources().getColor(android.R.color.white));
				break;
		}
		return holder;
	}

	/**
	 * This switch must match the one in onCreateViewHolderForData, because each branch casts
	 * holder to the class created for that type; an unknown type leaves the placeholder as it is.
	 */
	@Override
	protected void onBindViewHolderForData(RecyclerView.ViewHolder holder, int position) {
		MienInfoVo vo = mDataList.get(position);
		String preview;

		switch (vo.getType()) {
			case 1:
				LiveViewHolder liveHolder = (LiveViewHolder) holder;
				// A positive source shows the title as the row text; zero or a negative value
				// shows the content.
				if (vo.getSource() > 0)
					liveHolder.mTvContent.setText(vo.getTitle());
				else
					liveHolder.mTvContent.setText(vo.getContent());

				// With no preview URL, default_living becomes the background and the image is
				// cleared, so a recycled view shows no stale picture. Otherwise the background is
				// removed.
				if (StringUtil.isEmpty(vo.getPreviewUrl())) {
					liveHolder.mIvPreview.setBackgroundResource(R.drawable.default_living);
					liveHolder.mIvPreview.setImageResource(0);
				} else {
					liveHolder.mIvPreview.setBackgroundResource(0);
					// While mScrolling is set, null is passed in place of the URL.
					preview = mScrolling ? null : vo.getPreviewUrl();
					ImageLoaderUtils.displayVidR(EduSunApp.getInstance(), preview, liveHolder.mIvPreview);
				}
				// Only a result of 1 from checkCanEnter shows the live label; every other result
				// shows the upcoming label.
				if (LiveHelper.checkCanEnter(vo.getStartTime(), mServiceTime, mMsLocal) == 1)
					liveHolder.mTvMark.setText("直播");
				else
					liveHolder.mTvMark.setText("即将开始");

				publicUI(position, vo, liveHolder);

				liveHolder.mIvPreview.setTag(R.id.tag_position, position);
				liveHolder.mIvPreview.setOnClickListener(this);

				liveHolder.mRoot.setTag(R.id.tag_position, position);
				liveHolder.mRoot.setOnClickListener(this);
				liveHolder.mRoot.setOnLongClickListener(this);
				break;
			case 2:
			case 3:
				VideoViewHolder videoHolder = (VideoViewHolder) holder;
				if (StringUtil.isEmpty(vo.getContent()))
					videoHolder.mTvContent.setText(vo.getTitle());
				else
					videoHolder.mTvContent.setText(vo.getContent());

				if (StringUtil.isEmpty(vo.getUrl())) {//还没生成最终视频链接
					// INVISIBLE rather than GONE keeps the preview's space while the generating
					// view shows.
					videoHolder.mIvPreview.setVisibility(View.INVISIBLE);
					videoHolder.mRootGenerating.setVisibility(View.VISIBLE);
				} else {
					videoHolder.mIvPreview.setVisibility(View.VISIBLE);
					videoHolder.mRootGenerating.setVisibility(View.INVISIBLE);
					preview = mScrolling ? null : vo.getPreviewUrl();
					ImageLoaderUtils.displayVidR(EduSunApp.getInstance(), preview, videoHolder.mIvPreview);
				}
				videoHolder.mIvPlay.setVisibility(StringUtil.isEmpty(vo.getUrl()) ? View.GONE : View.VISIBLE);

				publicUI(position, vo, videoHolder);

				videoHolder.mIvPreview.setTag(R.id.tag_position, position);
				videoHolder.mIvPreview.setOnClickListener(this);

				videoHolder.mRoot.setTag(R.id.tag_position, position);
				videoHolder.mRoot.setOnClickListener(this);
				videoHolder.mRoot.setOnLongClickListener(this);
				break;
			case 4:
				PicViewHolder picHolder = (PicViewHolder) holder;
				picHolder.mTvContent.setText(vo.getContent());

				if (!ListUtils.isEmpty(vo.getPicList())) {
					// More than two pictures use three columns, otherwise two: a list of 2 gives 2
					// columns, and 3 or 9 give 3.
					picHolder.mGvPic.setNumColumns(vo.getPicList().size() > 2 ? 3 : 2);
					picHolder.mGvPic.setAdapter(new MienPicAdapter(EduSunApp.getInstance(), position, vo, mCallback, mScrolling));

					picHolder.mGvPic.setTag(R.id.tag_position, position);
					// The position tag lets onTouch pass taps on the grid's empty area on to the
					// row click.
					picHolder.mGvPic.setOnTouchListener(this);
				} else {
					// Clearing the tag makes onTouch return early for a row without pictures,
					// because a recycled grid keeps its touch listener.
					picHolder.mGvPic.setAdapter(null);
					picHolder.mGvPic.setTag(R.id.tag_position, null);
				}

				publicUI(position, vo, picHolder);

				picHolder.mRoot.setTag(R.id.tag_position, position);
				picHolder.mRoot.setOnClickListener(this);
				picHolder.mRoot.setOnLongClickListener(this);
				break;
			default:
				break;
		}
	}

	/**
	 * UI统一部分
	 */
	protected void publicUI(int position, MienInfoVo vo, BaseViewHolder holder) {
		//头像
		ImageLoaderUtils.displayHead(EduSunApp.getInstance(), (mScrolling ? null : vo.getPublisherHead()), holder.mIvHead, vo.getPublisherRoleId());
		// The head image gets null instead of the URL while scrolling, together with the publisher
		// role id; its position tag routes a click to onClickHead.
		holder.mIvHead.setTag(R.id.tag_position, position);
		holder.mIvHead.setOnClickListener(this);

		//时间日期
		Date date = DateUtil.parse(vo.getCreateTime(), DateUtil.SDF);
		holder.mTvTime.setText(DateUtil.getTimeDisplay2(date));

		//更多按钮
		holder.mIvMore.setTag(R.id.tag_position, position);
		// The more button also carries the row's collect TextView, so onMore receives the view
		// that shows the collect state.
		holder.mIvMore.setTag(R.id.tag_mien_collect, holder.mTvCollect);
		holder.mIvMore.setOnClickListener(this);

		//title
		holder.mTvTitle.setText(vo.getPublisherName());

		//班级
		holder.mTvClass.setText(vo.getClsName());

		//标签
		if (!ListUtils.isEmpty(vo.mTagList)) {
			// Old tag views are removed only when the new list is non-empty; an empty list just
			// hides the layout, with its previous children still inside.
			holder.mFlCategoryTag.removeAllViews();
			for (MienCategoryTagVo tagVo : vo.mTagList) {
				TextView tv = (TextView) mInflater.inflate(R.layout.item_mien_category_tag, holder.mFlCategoryTag, false);
				tv.setPadding(dp7, 0, dp7, 0);
				// The background drawable's level is set to the tag type id, so the drawable can
				// vary its look by type.
				tv.getBackground().setLevel(tagVo.mTypeId);
				tv.setText(tagVo.mName);
				tv.setTextSize(12);
				tv.setTag(R.id.tag_mien_category, tagVo);
				tv.setOnClickListener(this);
				ViewGroup.MarginLayoutParams tagLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp20);
				tagLayoutParams.topMargin = dp5;
				tagLayoutParams.rightMargin = dp5;
				holder.mFlCategoryTag.addView(tv, tagLayoutParams);
			}
			holder.mFlCategoryTag.setVisibility(View.VISIBLE);
		} else
			holder.mFlCategoryTag.setVisibility(View.GONE);

		//收藏
		holder.mTvCollect.setSelected(vo.isCollect());
		// Collect and like show their state through setSelected and carry the position, so
		// onCollect and onLike get both the item and the tapped view.
		holder.mTvCollect.setTag(R.id.tag_position, position);
		holder.mTvCollect.setOnClickListener(this);

		//评论
		holder.mTvComment.setText(String.valueOf(vo.getCommentNum()));

		//点赞
		holder.mTvLike.setText(String.valueOf(vo.getLikeNum()));
		holder.mTvLike.setSelected(vo.isLike());
		holder.mTvLike.setTag(R.id.tag_position, position);
		holder.mTvLike.setOnClickListener(this);
	}

	@Override
	protected int getItemViewTypeForData(int position) {
		return mDataList.get(position).getType();
	}

	@Override
	public void onClick(View v) {
		// Views with a position tag are row views. Category tags built in publicUI carry only
		// tag_mien_category and fall to the else branch. A view with neither tag is ignored.
		if (v.getTag(R.id.tag_position) != null) {
			int position = (int) v.getTag(R.id.tag_position);
			MienInfoVo vo = mDataList.get(position);
			// Preview clicks split by type: 2 and 3 go to onClickVid with the clicked image view,
			// 1 goes to onClickLive, and other types do nothing.
			if (v.getId() == R.id.iv_preview) {
				switch (vo.getType()) {
					case 2:
					case 3:
						mCallback.onClickVid(vo, position, (ImageView) v);
						break;
					case 1:
						mCallback.onClickLive(vo, position);
						break;
					default:
						break;
				}
			} else if (v.getId() == R.id.root_mien_home)
				mCallback.onClick(vo, position);
			else if (v.getId() == R.id.iv_more) {
				TextView tvCollect = (TextView) v.getTag(R.id.tag_mien_collect);
				mCallback.onMore(vo, tvCollect);
			} else if (v.getId() == R.id.iv_head)
				mCallback.onClickHead(vo.getPublisherId());
			else if (v.getId() == R.id.tv_collect)
				mCallback.onCollect(vo, (TextView) v);
			else if (v.getId() == R.id.tv_like)
				mCallback.onLike(vo, (TextView) v);
		} else if (v.getTag(R.id.tag_mien_category) != null) {
			MienCategoryTagVo tagVo = (MienCategoryTagVo) v.getTag(R.id.tag_mien_category);
			mCallback.onClickCategory(tagVo);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Only row roots get this listener. Returning true consumes the press; a missing position
		// tag returns false and leaves the press unconsumed.
		Integer positon = (Integer) v.getTag(R.id.tag_position);
		if (positon == null)
			return false;
		MienInfoVo vo = mDataList.get(positon);
		mCallback.onLongClick(vo);
		return true;
	}

	/**
	 * GridView事件透传
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Reports a tap only when the finger lifts over grid space that holds no picture. For
		// example, with 4 pictures in 3 columns, lifting beside the lone picture in the second row
		// makes pointToPosition return INVALID_POSITION, and the row's onClick fires. Returning
		// false every time lets the GridView still handle each event.
		Integer positon = (Integer) v.getTag(R.id.tag_position);
		if (positon == null)
			return false;
		MienInfoVo vo = mDataList.get(positon);
		if (v.getId() == R.id.gv_pic) {
			int action = event.getActionMasked();
			GridView gv = (GridView) v;

			int x = (int) event.getX();
			int y = (int) event.getY();
			int pointPosition = gv.pointToPosition(x, y);
			if (action == MotionEvent.ACTION_UP) {
				if (pointPosition == AdapterView.INVALID_POSITION)
					mCallback.onClick(vo, positon);
			}
		}
		return false;
	}

	/**
	 * Does not inject itself. Each subclass's ButterKnife.inject call fills these fields through
	 * the subclass injector, which runs the base injector first.
	 */
	class BaseViewHolder extends RecyclerView.ViewHolder {//内部基类
		@InjectView(R.id.root_mien_home)
		ViewGroup mRoot;
		@InjectView(R.id.iv_head)
		ImageView mIvHead;
		@InjectView(R.id.tv_time)
		TextView mTvTime;
		@InjectView(R.id.iv_more)
		ImageView mIvMore;
		@InjectView(R.id.tv_content)
		TextView mTvContent;
		@InjectView(R.id.tv_title)
		TextView mTvTitle;
		@InjectView(R.id.tv_class)
		TextView mTvClass;
		@InjectView(R.id.fl_category_tag)
		FlowLayout mFlCategoryTag;
		@InjectView(R.id.v_line)
		View mVLine;
		@InjectView(R.id.tv_collect)
		TextView mTvCollect;
		@InjectView(R.id.tv_like)
		TextView mTvLike;
		@InjectView(R.id.tv_comment)
		TextView mTvComment;

		public BaseViewHolder(View view) {
			super(view);
		}
	}

	class LiveViewHolder extends BaseViewHolder {
		@InjectView(R.id.iv_preview)
		ImageView mIvPreview;
		@InjectView(R.id.tv_mark)
		TextView mTvMark;
		@InjectView(R.id.iv_play)
		ImageView mIvPlay;

		LiveViewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}

	class VideoViewHolder extends BaseViewHolder {
		@InjectView(R.id.iv_preview)
		ImageView mIvPreview;
		@InjectView(R.id.root_generating)
		ViewGroup mRootGenerating;
		@InjectView(R.id.iv_play)
		ImageView mIvPlay;

		VideoViewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}

	class PicViewHolder extends BaseViewHolder {
		@InjectView(R.id.gv_pic)
		GridView mGvPic;

		PicViewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Receives the row actions. onClickPic is not called in this class, but mCallback is handed to
	 * each MienPicAdapter.
	 */
	public interface Callback {

		void onClickLive(MienInfoVo vo, int position);

		/**
		 * type:MienInfoVo.TYPE_AUDIO or MienInfoVo.TYPE_VIDEO
		 */
		void onClickVid(MienInfoVo vo, int position, ImageView previewView);

		void onClickPic(MienInfoVo vo, int itemIndex, int picIndex, ImageView ivPreview);

		void onClick(MienInfoVo vo, int position);

		void onLongClick(MienInfoVo vo);

		void onMore(MienInfoVo vo, TextView tvCollect);

		void onClickHead(String userId);

		void onCollect(MienInfoVo vo, TextView tvCollect);

		void onLike(MienInfoVo vo, TextView tvLike);

		void onClickCategory(MienCategoryTagVo vo);
	}
}
