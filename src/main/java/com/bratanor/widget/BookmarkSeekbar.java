/*
 * Draws bookmark bars over a SeekBar track and shows a popup with a time label above the current
 * progress. startBookmark adds a rectangle whose left edge is the thumb position at that moment.
 * Each onDraw then sizes only the last rectangle, moving its right edge with progress until
 * endBookmark freezes it. Rectangles stay in bookmarksRect in the order they were started, and
 * nothing here removes them. showSeekDialog and hideSeekDialog drive one PopupWindow built in init
 * and placed from the view's position on screen.
 */
package com.bratanor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratanor.xst.R;

import java.util.ArrayList;

public class BookmarkSeekbar extends SeekBar{
	private Paint bookmarkPaint;
	/**
	 * Read from the styled attributes at index 0 (color) and index 1 (stroke width in pixels).
	 * Both stay 0 when the one-argument constructor is used.
	 */
	private int bookmarkColor;
	private int bookmarkWidth;
	
	// 记录每个书签的top left right bottom
	private ArrayList<RectF> bookmarksRect = new ArrayList<>();

	private Bitmap controlPointBitmap;// 拖动圆球的图片资源
	private View mView;
	/**
	 * Half the thumb bitmap's width, added to x positions in startBookmark and onDraw. It is 0
	 * until the first startBookmark.
	 */
	private float offsetLeft;
	private int[] mPosition;
	/**
	 * Height in pixels of the band the bookmarks are drawn in (10dp, set in init).
	 */
	private int offsetTop;
	private float moveX;
	/**
	 * False while the newest bookmark is open; onDraw only moves that bookmark's right edge while
	 * this is false.
	 */
	private boolean isEnd;
	private int mProgress;
	
	private PopupWindow mPopupWindow;
	private TextView dialogSeekTime;
	private int videoDuration;
	// seekBar滑块的宽度
	private final int mThumbWidth = 25;
	
	int progressBarWidth = 0;
	int progressBarHeight = 0;
	Context context;

	public BookmarkSeekbar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BookmarkSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		final TypedArray a = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.BookmarkSeekbar, 0, 0);
		bookmarkColor = a.getColor(0, 0);
		bookmarkWidth = a.getDimensionPixelSize(1, 0);
		a.recycle();
		
		init();
	}

	/**
	 * 自定义控件初始化
	 */
	private void init() {
		controlPointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_slide);
		
		bookmarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bookmarkPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		bookmarkPaint.setColor(bookmarkColor);
		bookmarkPaint.setStrokeWidth(bookmarkWidth);
		
		mView = LayoutInflater.from(context).inflate(R.layout.seek_popu, (ViewGroup) getParent(), false);
		dialogSeekTime = (TextView) mView.findViewById(R.id.dialogSeekTime);
		mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPosition = new int[2];
		
		offsetTop = dip2px(context, 10);
	}

	/**
	 * 开始新的书签
	 */
	public void startBookmark() {
		// left的偏移量
		offsetLeft = (float) (controlPointBitmap.getWidth() / 2.0);

		// 当前滑动的偏移量
		moveX = getProgress() * (getMeasuredWidth() - getPaddingRight() - getPaddingLeft()) / getMax();
		
		// 将新的书签放入集合中
		bookmarksRect.add(new RectF(0, moveX + offsetLeft + 4, 0, 0));
		
		// The rectangle added above has left = progress × track width ÷ max (integer division) +
		// half the thumb width + 4. For example, progress 30, max 100, a 600 px track and a 40 px
		// thumb give 180 + 20 + 4 = 204. getMax() must be non-zero, or the integer division
		// throws.
		isEnd = false;
		invalidate();
	}
	
	/**
	 * 结束当前书签
	 */
	public void endBookmark() {
		// Leaves the last bookmark's right edge at the value computed on the most recent draw;
		// onDraw still recentres it vertically.
		isEnd = true;
		invalidate();
	}
	
	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		progressBarHeight = getHeight();
		progressBarWidth = getWidth();

		for (int i = 0; i < bookmarksRect.size(); i++) {
			if (i == bookmarksRect.size() - 1) {
				// Each draw recalculates only the newest rectangle, as a band centred vertically
				// and offsetTop − 4 px tall. For example, height 40 and offsetTop 30 give top 7
				// and bottom 33. Older rectangles keep the values from the last draw in which they
				// were newest.
				bookmarksRect.get(i).top = getHeight() / 2.0F - offsetTop / 2.0F + 2.0F;
				bookmarksRect.get(i).bottom = getHeight() / 2.0F + offsetTop / 2.0F - 2.0F;
				if (!isEnd) {
					// Uses the same integer formula as startBookmark, plus offsetLeft, so the open
					// bookmark ends at the thumb.
					bookmarksRect.get(i).right = getProgress() *
							(getMeasuredWidth() - getPaddingRight() - getPaddingLeft()) / getMax() + offsetLeft;
				}
			}
			canvas.drawRect(bookmarksRect.get(i).left, bookmarksRect.get(i).top, bookmarksRect.get(i).right,
					bookmarksRect.get(i).bottom, bookmarkPaint);
		}
	}

	public void hideSeekDialog() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public void showSeekDialog(String cureent) {
		dialogSeekTime.setText(cureent);
		// Float division here, so the offset is not truncated before the multiply; for example,
		// progress 30, max 100 and a 600 px track give 180.
		int offset = (int) (getProgress() * ((getWidth() - getPaddingStart() - getPaddingEnd()) * 1.0f / getMax()));
		if (mPopupWindow != null) {
			try {
				getLocationOnScreen(mPosition);
				// Converts the track offset to screen x by adding the view's screen left and its
				// start padding, then shifting 12 px left. The y coordinate is the view's top on
				// screen.
				offset += mPosition[0] + getPaddingStart() - 12;
				if(mPopupWindow.isShowing()) {
					// A popup that is already open is moved and resized to the label's natural
					// size rather than reopened.
					mPopupWindow.update(offset, mPosition[1], getViewWidth(mView), getViewHeight(mView));
				}else {
					mPopupWindow.showAtLocation(this, Gravity.NO_GRAVITY, offset, mPosition[1]);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Rounds half up; for example, 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * UNSPECIFIED specs in both directions let the popup content take its natural size;
	 * getViewHeight does the same for height.
	 */
	private int getViewWidth(View popupView) {
		int width = 0;

		popupView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec
				.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		width = popupView.getMeasuredWidth();

		return width;
	}
	private int getViewHeight(View popupView) {
		int height = 0;

		popupView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec
				.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		height = popupView.getMeasuredHeight();
		
		return height;
	}
	
	// 记录left top right bottom
	class RectF {
		float top;
		float left;
		float right;
		float bottom;
		/**
		 * Arguments run top, left, right, bottom, so the second argument in startBookmark is the
		 * left edge.
		 */
		public RectF(float top, float left, float right, float bottom) {
			this.top = top;
			this.left = left;
			this.right = right;
			this.bottom = bottom;
		}
	}
	
}
