/*
 * Draws a read-only timeline over a SeekBar, with stored ranges as filled bars and single values
 * as vertical lines. Both are placed by scaling against getMax() across the padded track width.
 * Ranges and marks live in two lists that callers add to and clear, and nothing is redrawn until
 * refresh, or a refresh flag, calls invalidate. Touch input is ignored and the thumb is removed,
 * so the bar only shows what was added.
 */
package com.bratanor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.bratanor.xst.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 不能拖动的书签进度条，用来显示一段时间轴上已被占用的时间段。
 * addBookmark 添加一段 [from, to]（与 max 同单位），selected 的段（用户刚选的）用另一种颜色；
 * setTemporaryBookmark 在某个值处画一道竖线作临时标记。
 */
public class NoSlidingBookmarkSeekbar extends SeekBar {

    /**
     * clearBookmark 的清除范围
     */
    public static final int CLEAR_TEMPORARY = 0;
    public static final int CLEAR_SELECTED = 1;

    /**
     * An immutable range in the same units as getMax(); addBookmark guarantees from is not greater
     * than to.
     */
    private static class Bookmark {
        final boolean selected;
        final int from;
        final int to;

        Bookmark(boolean selected, int from, int to) {
            this.selected = selected;
            this.from = from;
            this.to = to;
        }
    }

    private final List<Bookmark> mBookmarks = new ArrayList<>();
    /**
     * Values for the vertical marker lines; duplicates are kept and drawn over each other.
     */
    private final List<Integer> mTemporaryBookmarks = new ArrayList<>();

    private final Paint mBookmarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTemporaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thickness of the range bars in pixels; marker lines extend half this amount above and below
     * the bar.
     */
    private int mBookmarkHeight;

    public NoSlidingBookmarkSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public NoSlidingBookmarkSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        int bookmarkColor = 0xFFCCCCCC;
        int selectedColor = 0xFF049FFA;
        int temporaryColor = 0xFFFB3453;
        // 8 dp rounded to the nearest pixel, used when no bookmarkWidth attribute is given; for
        // example 8 × 2.0 + 0.5 gives 16.
        mBookmarkHeight = (int) (8 * density + 0.5f);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoSlidingBookmarkSeekbar);
            bookmarkColor = a.getColor(R.styleable.NoSlidingBookmarkSeekbar_bookmarkColor, bookmarkColor);
            mBookmarkHeight = a.getDimensionPixelSize(R.styleable.NoSlidingBookmarkSeekbar_bookmarkWidth, mBookmarkHeight);
            selectedColor = a.getColor(R.styleable.NoSlidingBookmarkSeekbar_selectedBookmarkColor, selectedColor);
            temporaryColor = a.getColor(R.styleable.NoSlidingBookmarkSeekbar_temporaryBookmarkColor, temporaryColor);
            a.recycle();
        }
        mBookmarkPaint.setStyle(Paint.Style.FILL);
        mBookmarkPaint.setColor(bookmarkColor);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(selectedColor);
        mTemporaryPaint.setStyle(Paint.Style.FILL);
        mTemporaryPaint.setColor(temporaryColor);
        // Kept at least 1 px so the marker line never gets thinner than a pixel when density is
        // below 0.5.
        mTemporaryPaint.setStrokeWidth(Math.max(1, 2 * density));
        // 只显示，不跟随手指
        setThumb(null);
    }

    /**
     * 添加一段，需调用 refresh 才会重画
     */
    public void addBookmark(boolean selected, int from, int to) {
        // Reversed ranges are swapped so each rectangle runs left to right; for example (90, 30)
        // is stored as (30, 90).
        if (to < from) {
            int tmp = from;
            from = to;
            to = tmp;
        }
        mBookmarks.add(new Bookmark(selected, from, to));
    }

    /**
     * 添加一个临时标记
     */
    public void setTemporaryBookmark(boolean refresh, int value) {
        mTemporaryBookmarks.add(value);
        if (refresh) {
            refresh();
        }
    }

    /**
     * @param type    CLEAR_TEMPORARY 只清临时标记；CLEAR_SELECTED 只清选中的段；CLEAR_ALL 全部清除
     * @param refresh 是否立即重画
     */
    public void clearBookmark(int type, boolean refresh) {
        switch (type) {
            case CLEAR_TEMPORARY:
                mTemporaryBookmarks.clear();
                break;
            case CLEAR_SELECTED:
                Iterator<Bookmark> it = mBookmarks.iterator();
                while (it.hasNext()) {
                    if (it.next().selected) {
                        it.remove();
                    }
                }
                break;
            // Any other type value clears both ranges and markers.
            default:
                mBookmarks.clear();
                mTemporaryBookmarks.clear();
                break;
        }
        if (refresh) {
            refresh();
        }
    }

    public void refresh() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 不能拖动
        return false;
    }

    /**
     * Maps a value to an x pixel as left padding plus the value's share of the track. For example,
     * max 100, width 500 and 10 px padding on each side give a 480 px track, and value 25 lands at
     * 10 + 480*25/100 = 130. Values outside 0..max are clamped to the track ends.
     */
    private float valueToX(int value) {
        int max = getMax();
        float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // A zero or negative max would break the division, so every value collapses to the track
        // start.
        if (max <= 0) {
            return getPaddingLeft();
        }
        value = Math.max(0, Math.min(value, max));
        return getPaddingLeft() + trackWidth * value / max;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The base SeekBar track is drawn first, so ranges and markers paint over it.
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float top = centerY - mBookmarkHeight / 2f;
        float bottom = centerY + mBookmarkHeight / 2f;
        for (Bookmark bookmark : mBookmarks) {
            canvas.drawRect(valueToX(bookmark.from), top, valueToX(bookmark.to), bottom,
                    bookmark.selected ? mSelectedPaint : mBookmarkPaint);
        }
        for (int value : mTemporaryBookmarks) {
            float x = valueToX(value);
            canvas.drawLine(x, top - mBookmarkHeight / 2f, x, bottom + mBookmarkHeight / 2f, mTemporaryPaint);
        }
    }
}
