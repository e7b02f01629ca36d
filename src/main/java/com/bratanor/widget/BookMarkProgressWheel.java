/*
 * Extends ProgressWheel with a list of bookmark angles taken from BookmarkVo progress values. A
 * short white arc is drawn at each angle, over the ring the parent draws. setBookmark swaps the
 * list and redraws, and setBookmarkAndProgress also moves the progress back to the last mark.
 */
package com.bratanor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.bratanor.xst.model.BookmarkVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 带书签的圆环进度条。每段录制结束时记一个书签（当时的进度角度），在圆环上画一道白色分隔线。
 */
public class BookMarkProgressWheel extends ProgressWheel {

    /**
     * Angles in the same units as mProgress, which they are compared against when drawing.
     */
    private final List<Integer> mBookmarks = new ArrayList<>();
    private final Paint mBookmarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 书签分隔线所占的角度
    private static final float BOOKMARK_SWEEP = 2f;

    public BookMarkProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookMarkProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBookmarkPaint.setColor(Color.WHITE);
        mBookmarkPaint.setStyle(Paint.Style.STROKE);
        // Uses the same stroke width as the ring, so each mark cuts fully across the bar.
        // mBarWidth must already be set by the parent constructor.
        mBookmarkPaint.setStrokeWidth(mBarWidth);
    }

    /**
     * 用给出的列表替换全部书签，进度不变
     */
    public void setBookmark(List<BookmarkVo> bookmarks) {
        mBookmarks.clear();
        if (bookmarks != null) {
            for (BookmarkVo vo : bookmarks) {
                mBookmarks.add(vo.getProgress());
            }
        }
        invalidate();
    }

    /**
     * 替换书签，并把进度退回到最后一个书签处；没有书签时进度归零。用于删除最后一段之后。
     */
    public void setBookmarkAndProgress(List<BookmarkVo> bookmarks) {
        setBookmark(bookmarks);
        // e.g. marks at 90 and 200 give progress 200, and an empty list gives 0.
        setProgress(mBookmarks.isEmpty() ? 0 : mBookmarks.get(mBookmarks.size() - 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int degree : mBookmarks) {
            // 只画已经走过的部分里的书签
            if (degree > 0 && degree <= mProgress) {
                // -90 starts at twelve o'clock, and the 2° arc is centred on the mark, e.g. degree
                // 90 spans -1° to 1°, the three o'clock position. A mark at 0 is never drawn.
                canvas.drawArc(mCircleBounds, -90 + degree - BOOKMARK_SWEEP / 2, BOOKMARK_SWEEP, false, mBookmarkPaint);
            }
        }
    }
}
