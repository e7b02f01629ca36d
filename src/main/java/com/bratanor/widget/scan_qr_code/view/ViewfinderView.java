/*
 * Draws the scanner overlay on every frame. It reads the framing rectangle from CameraManager and
 * shifts it from screen to view coordinates. It then paints the dim mask around the rectangle,
 * eight corner bars and a laser bar that steps down each frame. Last, it drains the candidate
 * points that addPossibleResultPoint queues from the decoding thread. Each onDraw schedules the
 * next redraw of only the frame area about 20 ms later, so the animation keeps itself running
 * while the view is drawn.
 */
package com.bratanor.widget.scan_qr_code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bratanor.widget.scan_qr_code.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在预览画面上的取景框：扫码框外半透明遮罩，框四角描边，框内一条上下移动的扫描线，
 * 并画出解码过程中发现的可能定位点。
 */
public final class ViewfinderView extends View {

    /**
     * Delay between the redraws requested at the end of onDraw, which paces the laser: it moves
     * mLaserSpeed pixels per redraw.
     */
    private static final long ANIMATION_DELAY = 20L;
    /**
     * Cap on points buffered between two draws; further points from the decoder are dropped until
     * onDraw swaps in a fresh list.
     */
    private static final int MAX_RESULT_POINTS = 20;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mMaskColor = 0x60000000;
    private final int mFrameColor = 0xFF049FFA;
    private final int mLaserColor = 0xFF049FFA;
    private final int mPointColor = 0xC0FFBD21;
    private final int mCornerLength;
    private final int mCornerWidth;
    private final int mLaserSpeed;
    /**
     * -1 means not yet placed; onDraw resets any value outside the frame to frame.top, so the
     * first draw starts the laser at the top edge.
     */
    private int mLaserTop = -1;

    private List<ResultPoint> mPossibleResultPoints = new ArrayList<>();

    /**
     * Sizes are dp scaled to pixels; e.g. at density 3 the corners are 60 px long and 12 px thick,
     * and the laser moves 9 px per frame.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mCornerLength = (int) (20 * density);
        mCornerWidth = (int) (4 * density);
        mLaserSpeed = (int) (3 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        // With no camera manager nothing is drawn and no further frame is scheduled, so the
        // animation only starts from a later invalidate such as drawViewfinder.
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        // 取景框按屏幕坐标计算，换到本控件坐标
        int[] location = new int[2];
        getLocationOnScreen(location);
        frame = new Rect(frame.left - location[0], frame.top - location[1], frame.right - location[0], frame.bottom - location[1]);
        int width = getWidth();
        int height = getHeight();

        // 遮罩
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mMaskColor);
        // Four bands cover everything outside the frame: full-width strips above and below, and
        // side strips only as tall as the frame, so no area is dimmed twice.
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);

        // 四角
        mPaint.setColor(mFrameColor);
        // Each corner is two bars sharing the corner point, one horizontal and one vertical,
        // mCornerLength long and mCornerWidth thick.
        canvas.drawRect(frame.left, frame.top, frame.left + mCornerLength, frame.top + mCornerWidth, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + mCornerWidth, frame.top + mCornerLength, mPaint);
        canvas.drawRect(frame.right - mCornerLength, frame.top, frame.right, frame.top + mCornerWidth, mPaint);
        canvas.drawRect(frame.right - mCornerWidth, frame.top, frame.right, frame.top + mCornerLength, mPaint);
        canvas.drawRect(frame.left, frame.bottom - mCornerWidth, frame.left + mCornerLength, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.bottom - mCornerLength, frame.left + mCornerWidth, frame.bottom, mPaint);
        canvas.drawRect(frame.right - mCornerLength, frame.bottom - mCornerWidth, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.right - mCornerWidth, frame.bottom - mCornerLength, frame.right, frame.bottom, mPaint);

        // 扫描线
        if (mLaserTop < frame.top || mLaserTop > frame.bottom - mCornerWidth) {
            // Wraps the laser back to the top once it passes the bottom corner band, and also
            // places it on the first draw or after the frame moves; e.g. for a frame from 300 to
            // 900 with 12 px corners it wraps once its top passes 888.
            mLaserTop = frame.top;
        }
        mPaint.setColor(mLaserColor);
        // The bar is half a corner thick and is inset by the corner thickness on both sides so it
        // stays inside the corner marks.
        canvas.drawRect(frame.left + mCornerWidth, mLaserTop, frame.right - mCornerWidth, mLaserTop + mCornerWidth / 2f, mPaint);
        mLaserTop += mLaserSpeed;

        // 可能的定位点（坐标为预览图像中扫码框内的相对位置，按比例画进框里）
        List<ResultPoint> points;
        // The list is swapped under the lock so the decoding thread adds to a fresh list while
        // this frame draws the old one without holding the lock.
        synchronized (this) {
            points = mPossibleResultPoints;
            mPossibleResultPoints = new ArrayList<>();
        }
        if (!points.isEmpty()) {
            mPaint.setColor(mPointColor);
            for (ResultPoint point : points) {
                // Coordinates are treated as offsets from the frame's top-left and clamped to its
                // width and height, so an outlying point lands on the frame's right or bottom
                // edge.
                float x = frame.left + Math.min(point.getX(), frame.width());
                float y = frame.top + Math.min(point.getY(), frame.height());
                canvas.drawCircle(x, y, mCornerWidth, mPaint);
            }
        }

        // 只刷新框内区域
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * 重画取景框
     */
    public void drawViewfinder() {
        // A full invalidate, unlike the frame-only redraws onDraw schedules, so the mask outside
        // the frame is repainted too.
        invalidate();
    }

    /**
     * 解码线程发现可能的定位点时调用（在解码线程中）
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            if (mPossibleResultPoints.size() < MAX_RESULT_POINTS) {
                mPossibleResultPoints.add(point);
            }
        }
    }
}
