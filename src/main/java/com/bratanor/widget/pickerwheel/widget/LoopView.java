/*
 * Draws a vertical wheel of string items and treats the row at the vertical middle as the
 * selection. A single float, mScrollY, holds the scroll offset in pixels. Drawing, touch handling
 * and settling all turn it into a row position by dividing by the item height, which is the text
 * size times the line spacing. Dragging changes mScrollY directly. On release, a target is
 * computed: a fling adds a distance based on speed, and a tap adds the offset of the touched row.
 * The target is rounded to a whole position and animated there by settleTo. Only an animation that
 * ends without being cancelled stores the selected index and calls the listener. In loop mode,
 * positions wrap modulo the list size; otherwise scrolling is clamped between the first and last
 * item.
 */
package com.bratanor.widget.pickerwheel.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.bratanor.widget.pickerwheel.util.LoopListener;
import com.bratanor.xst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖向显示若干项，中间一项为选中项。手指拖动或抛动后停在最近的一项并回调 LoopListener。
 * 默认首尾相接循环滚动，setNotLoop 后在首尾停住。
 */
public class LoopView extends View {

    /**
     * Sets the measured height to 7 rows; in onDraw, half = 7 / 2 + 1 = 4, so the loop covers 9
     * positions, one more on each side than are fully visible, so rows cut off at the edges still
     * appear.
     */
    private static final int VISIBLE_ITEMS = 7;

    /**
     * Always a private copy made by setArrayList and never null.
     */
    private List<String> mItems = new ArrayList<>();
    private boolean mLoop = true;
    private LoopListener mListener;

    // 已滚动的距离，等于 位置 * 行高；选中项 = round(mScrollY / 行高)
    private float mScrollY;
    /**
     * List index, changed only by setArrayList, setCurrentItemPosition and the end of a settle
     * animation, so during a drag it lags behind the row shown in the middle.
     */
    private int mSelectedPosition;

    private float mTextSize;
    private int mCenterTextColor;
    private int mOuterTextColor;
    private int mDividerColor;
    /**
     * Row height is mTextSize times this; e.g. 16sp at scaledDensity 3 gives 48px text and 96px
     * rows.
     */
    private float mLineSpacing = 2.0f;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private VelocityTracker mVelocityTracker;
    private float mLastY;
    private float mDownY;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private ValueAnimator mAnimator;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default text size of 16sp converted to pixels; XML attributes below may replace it and
        // the colours.
        mTextSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
        mCenterTextColor = 0xFF313131;
        mOuterTextColor = 0xFFAFAFAF;
        mDividerColor = 0xFFE5E5E5;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoopView);
            mTextSize = a.getDimension(R.styleable.LoopView_lv_textSize, mTextSize);
            mCenterTextColor = a.getColor(R.styleable.LoopView_lv_centerTextColor, mCenterTextColor);
            mOuterTextColor = a.getColor(R.styleable.LoopView_lv_outerTextColor, mOuterTextColor);
            mDividerColor = a.getColor(R.styleable.LoopView_lv_dividerColor, mDividerColor);
            a.recycle();
        }
        mCenterPaint.setTextSize(mTextSize);
        mCenterPaint.setColor(mCenterTextColor);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        // Rows away from the middle are drawn at 90% of the text size.
        mOuterPaint.setTextSize(mTextSize * 0.9f);
        mOuterPaint.setColor(mOuterTextColor);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(mDividerColor);
        // Divider lines are 1dp thick.
        mDividerPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);

        ViewConfiguration vc = ViewConfiguration.get(context);
        // Touch slop and minimum fling velocity decide in ACTION_UP whether a release is a tap, a
        // fling or a plain drag.
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    /**
     * 不循环：滚到第一项或最后一项时停住
     */
    public void setNotLoop() {
        // Only changes the flag; mScrollY is not re-clamped until the next drag or release.
        mLoop = false;
    }

    public void setListener(LoopListener listener) {
        mListener = listener;
    }

    /**
     * 替换全部选项，选中项超出新列表时回到第一项
     */
    public void setArrayList(List<String> items) {
        // Copies the caller's list, so later changes to it do not reach the wheel; null becomes an
        // empty list.
        mItems = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        // Keeps the old selection when it still fits the new list.
        if (mSelectedPosition >= mItems.size()) {
            mSelectedPosition = 0;
        }
        stopAnim();
        // Jumps without animation to the selection on the first lap, discarding any lap count a
        // looping scroll had built up.
        mScrollY = mSelectedPosition * getItemHeight();
        // Layout is requested because the measured width depends on the widest item.
        requestLayout();
        invalidate();
    }

    public int getArrayListSize() {
        return mItems.size();
    }

    /**
     * 直接选中 position 项，不回调监听
     */
    public void setCurrentItemPosition(int position) {
        if (mItems.isEmpty()) {
            mSelectedPosition = 0;
        } else {
            // Clamped into range, e.g. with 5 items position 10 becomes 4 and -2 becomes 0.
            mSelectedPosition = Math.max(0, Math.min(position, mItems.size() - 1));
        }
        stopAnim();
        // Snaps straight to the row; the listener is not called.
        mScrollY = mSelectedPosition * getItemHeight();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mSelectedPosition;
    }

    /**
     * 选中项的文字，没有选项时为 null
     */
    public String getCurrentItemValue() {
        if (mItems.isEmpty()) {
            return null;
        }
        // The setters and the settle end keep mSelectedPosition below the list size, so this get
        // is in range whenever the list is not empty.
        return mItems.get(mSelectedPosition);
    }

    private float getItemHeight() {
        return mTextSize * mLineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows plus vertical padding, e.g. 96px rows give 672px plus padding.
        int desiredHeight = (int) (getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        float maxText = 0;
        for (String item : mItems) {
            maxText = Math.max(maxText, mCenterPaint.measureText(item == null ? "" : item));
        }
        // Widest item, measured with the centre paint, plus one text size of margin on each side;
        // resolveSize then fits both values to the parent's measure specs.
        int desiredWidth = (int) (maxText + mTextSize * 2) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    /**
     * 把滚动距离对应的位置换成列表下标；不循环时超出范围返回 -1
     */
    private int toIndex(int position) {
        int size = mItems.size();
        // With no items there is no index to return.
        if (size == 0) {
            return -1;
        }
        if (mLoop) {
            // Double modulo wraps negatives too, e.g. size 5: position -1 gives (-1 % 5 + 5) % 5 =
            // 4, and position 7 gives 2.
            return ((position % size) + size) % size;
        }
        // Without looping, a position outside the list gives -1, which onDraw skips.
        return position >= 0 && position < size ? position : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItems.isEmpty()) {
            return;
        }
        float itemHeight = getItemHeight();
        // Middle of the content area; scroll 0 puts position 0 here.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        // 选中框上下两条线
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2, getWidth() - getPaddingRight(), centerY - itemHeight / 2, mDividerPaint);
        // The two divider lines sit half a row above and below the middle, framing the selected
        // row.
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2, getWidth() - getPaddingRight(), centerY + itemHeight / 2, mDividerPaint);

        // Position nearest the middle, e.g. mScrollY 150 with 96px rows gives round(1.5625) = 2.
        int center = Math.round(mScrollY / itemHeight);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = center - half; i <= center + half; i++) {
            int index = toIndex(i);
            if (index < 0) {
                continue;
            }
            // Position i sits i rows below position 0, shifted up by the scroll; e.g. i = 2,
            // scroll 150, row 96 gives centerY + 42.
            float itemCenterY = centerY + i * itemHeight - mScrollY;
            // Only a row whose centre is within half a row of the middle gets the larger, darker
            // paint; in the example above, 42 < 48, so it does.
            Paint paint = Math.abs(itemCenterY - centerY) < itemHeight / 2 ? mCenterPaint : mOuterPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent puts the text's
            // vertical centre on itemCenterY.
            float baseline = itemCenterY - (fm.ascent + fm.descent) / 2;
            String text = mItems.get(index);
            canvas.drawText(text == null ? "" : text, centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when empty or disabled leaves the gesture to other views, and no tracker
        // is created.
        if (mItems.isEmpty() || !isEnabled()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event, including DOWN, feeds the tracker used for the release velocity.
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching a wheel that is still settling cancels the animation; the cancelled
                // settle then neither updates the selection nor calls the listener.
                stopAnim();
                mLastY = mDownY = event.getY();
                // Keeps scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive dy, which scrolls toward later items.
                float dy = mLastY - event.getY();
                mLastY = event.getY();
                mScrollY = clampScroll(mScrollY + dy);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second; it is negated so that positive values match
                // increasing mScrollY.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = -mVelocityTracker.getYVelocity();
                // The tracker is recycled after each gesture, and the next DOWN obtains a new one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                float target = mScrollY;
                // A slow drag that goes beyond the touch slop keeps target = mScrollY and just
                // snaps to the nearest row.
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // 抛动：按速度多滚一段
                    target += velocity * 0.25f;
                } else if (Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    // 点击：选中点到的那一项
                    float centerY = getHeight() / 2f;
                    // A tap 96px below the middle adds one row, so the tapped row becomes the
                    // target.
                    target += event.getY() - centerY;
                }
                // Clamped first, then rounded to a whole position; in loop mode this may be
                // negative or beyond the list and is wrapped when the settle ends.
                settleTo(Math.round(clampScroll(target) / getItemHeight()));
                break;
        }
        return true;
    }

    private float clampScroll(float scroll) {
        if (mLoop) {
            return scroll;
        }
        // Without looping, the valid range is 0 to (size - 1) rows, e.g. 5 items with 96px rows
        // gives 0..384.
        return Math.max(0, Math.min(scroll, (mItems.size() - 1) * getItemHeight()));
    }

    /**
     * 动画滚到 position 位置，停下后确定选中项并回调
     */
    private void settleTo(final int position) {
        // Cancelling the previous settle sets its own cancel flag, so only this newest animation
        // can commit a selection.
        stopAnim();
        float end = position * getItemHeight();
        // 100ms plus 0.5ms per pixel, capped at 600ms, e.g. 192px takes 196ms and 1000px takes
        // 600ms.
        long duration = (long) Math.min(600, 100 + Math.abs(end - mScrollY) * 0.5f);
        mAnimator = ValueAnimator.ofFloat(mScrollY, end);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Each animation has its own flag, because Animator calls onAnimationEnd after
            // onAnimationCancel as well; without it, a cancelled settle would still commit.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                // A looping position such as -1 or 12 is wrapped to a list index; a non-looping
                // out-of-range position falls back to 0.
                int index = toIndex(position);
                if (index < 0) {
                    index = 0;
                }
                mSelectedPosition = index;
                // 循环时把滚动距离归回到第一圈，避免无限增大
                mScrollY = index * getItemHeight();
                invalidate();
                if (mListener != null) {
                    // The listener receives the list index and is called on every completed
                    // settle, even when the index is unchanged.
                    mListener.onItemSelect(index);
                }
            }
        });
        mAnimator.start();
    }

    private void stopAnim() {
        // Only an animation that is still running is cancelled.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }
}
