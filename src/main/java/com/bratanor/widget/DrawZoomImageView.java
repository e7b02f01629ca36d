/*
 * Implements a whiteboard over a base bitmap. Strokes are recorded as paths in bitmap coordinates
 * and replayed onto a transparent layer the size of the bitmap. onDraw draws the bitmap and that
 * layer through the same matrix, which is the fit-to-view base matrix followed by the user's pinch
 * zoom and pan. One finger draws or erases on the layer. A second finger cancels the current
 * stroke and switches to zooming. Undo removes the last path and replays the rest.
 */
package com.bratanor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 白板画图控件：底图上单指涂鸦（TY）或擦除（XP），双指缩放和平移底图。
 * 笔画画在底图之上的一层，橡皮只擦笔画不擦底图；revoke 撤销最后一笔；getImageBitmap 得到合成后的图片。
 */
public class DrawZoomImageView extends View {

    /**
     * TY 涂鸦，XP 橡皮
     */
    public enum ModeEnum {
        TY, XP
    }

    /**
     * 画笔和橡皮的最大宽度（像素），给调节宽度的 SeekBar 作最大值
     */
    public int lineStrokeWidthMax = 30;
    /**
     * Like lineStrokeWidthMax, this is the upper clamp applied by its setter.
     */
    public int xpStrokeWidthMax = 60;

    private ModeEnum mMode = ModeEnum.TY;
    /**
     * Widths are in screen pixels and are converted to bitmap pixels when each stroke starts.
     */
    private int mTyStrokeWidth = 6;
    private int mXpStrokeWidth = 30;
    private int mTyColor = Color.RED;

    // 底图和笔画层，两者大小一致
    private Bitmap mBitmap;
    /**
     * Holds only strokes in bitmap coordinates, so CLEAR-mode eraser paths remove earlier strokes
     * and leave the base bitmap untouched.
     */
    private Bitmap mStrokeLayer;
    private Canvas mStrokeCanvas;

    /**
     * Ordered history that is replayed in full. The stroke being drawn is already in the list.
     */
    private final List<Stroke> mStrokes = new ArrayList<>();
    private Stroke mCurrentStroke;

    // 底图适配控件的矩阵，以及用户缩放平移的矩阵
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Scale is held between 1 and MAX_SCALE by zoom. A scale of 1 means the plain fit-to-view
     * result.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused by getDrawMatrix on every call, so callers must not keep it across changes.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();

    private static final float MAX_SCALE = 4f;

    // 触摸状态
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_DRAW = 1;
    private static final int TOUCH_ZOOM = 2;
    /**
     * Set by the touch handler; TOUCH_ZOOM stays in force until a pointer goes up.
     */
    private int mTouchMode = TOUCH_NONE;
    /**
     * Pinch distance and midpoint from the previous event, used by zoom to compute relative scale
     * and pan.
     */
    private float mLastDistance;
    private float mLastMidX;
    private float mLastMidY;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * The paint is fixed when the stroke starts, so later mode, color or width changes do not
     * alter strokes already drawn.
     */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    public DrawZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 橡皮要用 CLEAR 模式擦笔画层，需要软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 设置底图，清空所有笔画和缩放。传入的图片会复制一份可编辑的使用。
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Bitmap old = mBitmap;
        // An immutable input is replaced by a mutable ARGB_8888 copy. If the copy returns null,
        // the input is used as given.
        mBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (mBitmap == null) {
            mBitmap = bitmap;
        }
        // The previous base bitmap is recycled unless it is still in use or is the bitmap just
        // passed in. This includes a mutable bitmap that a caller passed earlier and that was used
        // directly.
        if (old != null && old != mBitmap && old != bitmap && !old.isRecycled()) {
            old.recycle();
        }
        if (mStrokeLayer != null && !mStrokeLayer.isRecycled()) {
            mStrokeLayer.recycle();
        }
        // A new transparent layer matching the new bitmap's size, because old strokes do not carry
        // over.
        mStrokeLayer = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mStrokeCanvas = new Canvas(mStrokeLayer);
        mStrokes.clear();
        mCurrentStroke = null;
        // Zoom is reset before the base matrix is recomputed, so the new image starts fitted to
        // the view.
        mSuppMatrix.reset();
        updateBaseMatrix();
        invalidate();
    }

    /**
     * 底图与笔画合成后的图片，大小与底图一致；没有底图时返回 null
     */
    public Bitmap getImageBitmap() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return null;
        }
        // Composed at bitmap resolution with no view matrix, so the result does not depend on the
        // current zoom.
        Bitmap result = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        if (mStrokeLayer != null && !mStrokeLayer.isRecycled()) {
            canvas.drawBitmap(mStrokeLayer, 0, 0, mBitmapPaint);
        }
        return result;
    }

    public ModeEnum getMode() {
        return mMode;
    }

    public void setMode(ModeEnum mode) {
        mMode = mode;
    }

    public int getTyStrokeWidth() {
        return mTyStrokeWidth;
    }

    public void setTyStrokeWidth(int width) {
        // For example, 50 becomes 30 and 0 becomes 1.
        mTyStrokeWidth = Math.max(1, Math.min(width, lineStrokeWidthMax));
    }

    public int getXpStrokeWidth() {
        return mXpStrokeWidth;
    }

    public void setXpStrokeWidth(int width) {
        mXpStrokeWidth = Math.max(1, Math.min(width, xpStrokeWidthMax));
    }

    /**
     * 设置涂鸦颜色，同时切换回涂鸦模式
     */
    public void setTyColor(int color) {
        mTyColor = color;
        mMode = ModeEnum.TY;
    }

    /**
     * 撤销最后一笔（涂鸦或擦除）
     */
    public void revoke() {
        if (mStrokes.isEmpty()) {
            return;
        }
        // Undo works the same for eraser strokes, because the layer is rebuilt from the remaining
        // history.
        mStrokes.remove(mStrokes.size() - 1);
        redrawStrokes();
        invalidate();
    }

    /**
     * 回收图片，之后控件不再可用
     */
    public void recyPicture() {
        // After this, mBitmap is null, so onDraw and onTouchEvent return early until
        // setImageBitmap is called again.
        mStrokes.clear();
        mCurrentStroke = null;
        mStrokeCanvas = null;
        if (mStrokeLayer != null && !mStrokeLayer.isRecycled()) {
            mStrokeLayer.recycle();
        }
        mStrokeLayer = null;
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
        invalidate();
    }

    private void redrawStrokes() {
        if (mStrokeLayer == null || mStrokeLayer.isRecycled()) {
            return;
        }
        // The layer is cleared first, then every path is replayed in order, so each eraser path
        // only removes strokes that precede it.
        mStrokeLayer.eraseColor(Color.TRANSPARENT);
        for (Stroke stroke : mStrokes) {
            mStrokeCanvas.drawPath(stroke.path, stroke.paint);
        }
    }

    private Paint newStrokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 笔画宽度按屏幕像素给出，换算到底图坐标
        float scale = getCurrentScale();
        if (mMode == ModeEnum.XP) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setStrokeWidth(mXpStrokeWidth / scale);
        } else {
            paint.setColor(mTyColor);
            paint.setStrokeWidth(mTyStrokeWidth / scale);
        }
        return paint;
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        getDrawMatrix().getValues(values);
        // Only scale and translate are ever applied, so MSCALE_X is the uniform scale. A
        // non-positive value falls back to 1 so the widths above never divide by zero.
        float scale = values[Matrix.MSCALE_X];
        return scale <= 0 ? 1f : scale;
    }

    private Matrix getDrawMatrix() {
        // postConcat applies the user matrix after the fit, in view coordinates, so the pinch
        // midpoint stays fixed under the fingers.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /**
     * 底图按比例缩放到控件内居中显示
     */
    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        // Before layout the size is zero; onSizeChanged calls this again once a size is known.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // Example: a 2000x1000 bitmap in a 1000x1000 view scales by 0.5 to 1000x500 and shifts
        // down 250 to center it.
        mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        Matrix matrix = getDrawMatrix();
        // Both layers go through the same matrix, which keeps strokes aligned with the image at
        // every zoom.
        canvas.drawBitmap(mBitmap, matrix, mBitmapPaint);
        if (mStrokeLayer != null && !mStrokeLayer.isRecycled()) {
            canvas.drawBitmap(mStrokeLayer, matrix, mBitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            // Returning false on the down event means this view receives no further events of that
            // gesture.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Drawing starts at once on the first finger. If a second finger arrives, that
                // stroke is removed again.
                mTouchMode = TOUCH_DRAW;
                startStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 第二根手指按下：放弃正在画的这一笔，改为缩放
                if (event.getPointerCount() == 2) {
                    cancelStroke();
                    mTouchMode = TOUCH_ZOOM;
                    mLastDistance = distance(event);
                    mLastMidX = (event.getX(0) + event.getX(1)) / 2;
                    mLastMidY = (event.getY(0) + event.getY(1)) / 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == TOUCH_DRAW) {
                    moveStroke(event.getX(), event.getY());
                } else if (mTouchMode == TOUCH_ZOOM && event.getPointerCount() >= 2) {
                    zoom(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchMode == TOUCH_DRAW) {
                    finishStroke();
                }
                mTouchMode = TOUCH_NONE;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 缩放结束后，剩下的手指不再画线，直到重新按下
                if (mTouchMode == TOUCH_ZOOM) {
                    // Mode becomes NONE rather than DRAW, so moves from the remaining finger are
                    // ignored until a new down event.
                    mTouchMode = TOUCH_NONE;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelStroke();
                mTouchMode = TOUCH_NONE;
                break;
        }
        // All events are consumed so that the whole gesture, including later pointers, arrives
        // here.
        return true;
    }

    private float[] toBitmapPoint(float x, float y) {
        // The inverse maps screen points into bitmap space. With the 0.5 scale and 250 offset from
        // above, a touch at (100, 300) becomes (200, 100).
        getDrawMatrix().invert(mInverse);
        float[] pts = new float[]{x, y};
        mInverse.mapPoints(pts);
        return pts;
    }

    private void startStroke(float x, float y) {
        mCurrentStroke = new Stroke(newStrokePaint());
        float[] p = toBitmapPoint(x, y);
        mCurrentStroke.path.moveTo(p[0], p[1]);
        // 单击也留下一个点
        mCurrentStroke.path.lineTo(p[0] + 0.1f, p[1] + 0.1f);
        // The stroke is added before the replay so it appears while it is still being drawn.
        mStrokes.add(mCurrentStroke);
        redrawStrokes();
        invalidate();
    }

    private void moveStroke(float x, float y) {
        if (mCurrentStroke == null) {
            return;
        }
        float[] p = toBitmapPoint(x, y);
        mCurrentStroke.path.lineTo(p[0], p[1]);
        // Every move replays the entire history onto the layer.
        redrawStrokes();
        invalidate();
    }

    private void finishStroke() {
        // The stroke stays in history; only the live reference is dropped, so later moves cannot
        // extend it.
        mCurrentStroke = null;
    }

    private void cancelStroke() {
        if (mCurrentStroke != null) {
            // The stroke is removed so that a gesture that became a pinch leaves no mark.
            mStrokes.remove(mCurrentStroke);
            mCurrentStroke = null;
            redrawStrokes();
            invalidate();
        }
    }

    private void zoom(MotionEvent event) {
        float distance = distance(event);
        float midX = (event.getX(0) + event.getX(1)) / 2;
        float midY = (event.getY(0) + event.getY(1)) / 2;
        // A zero starting distance, with both pointers on one spot, would divide by zero, so that
        // step pans only.
        if (mLastDistance > 0) {
            float factor = distance / mLastDistance;
            float[] values = new float[9];
            mSuppMatrix.getValues(values);
            float current = values[Matrix.MSCALE_X];
            // 缩放限制在 1 到 MAX_SCALE 之间
            float target = Math.max(1f, Math.min(MAX_SCALE, current * factor));
            factor = target / current;
            mSuppMatrix.postScale(factor, factor, midX, midY);
        }
        // Moving the midpoint pans the image by the same screen distance.
        mSuppMatrix.postTranslate(midX - mLastMidX, midY - mLastMidY);
        mLastDistance = distance;
        mLastMidX = midX;
        mLastMidY = midY;
        invalidate();
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
