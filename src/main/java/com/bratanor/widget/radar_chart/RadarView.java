/*
 * Draws a radar chart entirely in onDraw from state set by the setters, each of which requests a
 * redraw. Vertices are spaced evenly, starting at the top and going clockwise. Grid layers are
 * filled from the outermost inward, then come the spokes and the vertex labels with optional icon
 * backgrounds. Each series is drawn last as a translucent fill with a solid outline, and all
 * series are scaled against one shared maximum. Lists passed to the setters are kept by reference
 * rather than copied.
 */
package com.bratanor.widget.radar_chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图：顶点数等于 setVertexText 的文字数，由内到外画若干层网格（层数和颜色由 setLayerColor 给出，
 * 由内到外），再画 addData 加入的数据多边形。所有数据中的最大值不超过 100 时按 100 为满刻度，
 * 不超过 1 时按 1，否则按最大值。没有顶点或数据时显示 emptyHint。
 */
public class RadarView extends View {

    /**
     * Series are drawn in insertion order, so later ones cover earlier ones.
     */
    private final List<RadarData> mRadarDataList = new ArrayList<>();
    private List<String> mVertexText = new ArrayList<>();
    private List<Integer> mVertexIconResid = new ArrayList<>();
    private List<Integer> mLayerColor = new ArrayList<>();
    private String mEmptyHint = "no data";
    private float mVertexTextSize;

    private final Paint mLayerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWebPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * At most one decimal place, e.g. 72.46 prints as "72.5" and 80.0 as "80".
     */
    private final DecimalFormat mValueFormat = new DecimalFormat("#.#");

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default label size of 12sp converted to pixels.
        mVertexTextSize = 12 * context.getResources().getDisplayMetrics().scaledDensity;
        mLayerPaint.setStyle(Paint.Style.FILL);
        mWebPaint.setStyle(Paint.Style.STROKE);
        mWebPaint.setColor(0xFFDDDDDD);
        // Grid and spoke lines are 1dp thick.
        mWebPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        mTextPaint.setColor(0xFF666666);
    }

    public void setEmptyHint(String hint) {
        mEmptyHint = hint;
        invalidate();
    }

    /**
     * 每层网格的填充色，由内到外
     */
    public void setLayerColor(List<Integer> layerColor) {
        // The list's size sets the number of grid layers; an empty list gives one layer that is
        // outlined but not filled.
        mLayerColor = layerColor == null ? new ArrayList<Integer>() : layerColor;
        invalidate();
    }

    public void setVertexText(List<String> vertexText) {
        mVertexText = vertexText == null ? new ArrayList<String>() : vertexText;
        invalidate();
    }

    /**
     * 顶点文字大小（像素）
     */
    public void setVertexTextSize(float size) {
        mVertexTextSize = size;
        invalidate();
    }

    /**
     * 每个顶点文字的背景图，按顶点顺序取，不足时不画
     */
    public void setVertexIconResid(List<Integer> iconResid) {
        mVertexIconResid = iconResid == null ? new ArrayList<Integer>() : iconResid;
        invalidate();
    }

    public void addData(RadarData data) {
        mRadarDataList.add(data);
        invalidate();
    }

    public void clearRadarData() {
        mRadarDataList.clear();
        invalidate();
    }

    /**
     * Scans all series and skips null values.
     */
    private float getMaxValue() {
        float max = 0;
        for (RadarData data : mRadarDataList) {
            for (Float v : data.getValue()) {
                if (v != null && v > max) {
                    max = v;
                }
            }
        }
        // e.g. a maximum of 0.8 gives 1, 56 gives 100 and 250 gives 250; empty or all-negative
        // data give 1, so the divisor in onDraw is never zero.
        if (max <= 1) {
            return 1;
        } else if (max <= 100) {
            return 100;
        }
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The vertex count comes only from the label list; series values beyond it are ignored.
        int count = mVertexText.size();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mTextPaint.setTextSize(mVertexTextSize);
        if (count < 3 || mRadarDataList.isEmpty()) {
            // 少于三个顶点画不成多边形
            float w = mTextPaint.measureText(mEmptyHint);
            // The hint is centred horizontally, with its baseline on the view's middle.
            canvas.drawText(mEmptyHint, cx - w / 2, cy, mTextPaint);
            return;
        }
        // 半径留出文字的位置
        float radius = Math.min(getWidth(), getHeight()) / 2f - mVertexTextSize * 3;
        if (radius <= 0) {
            return;
        }
        // Angle between spokes, e.g. 5 vertices give 72 degrees.
        double angle = 2 * Math.PI / count;

        // 网格，由外到内填充，内层盖住外层
        int layers = Math.max(1, mLayerColor.size());
        for (int layer = layers; layer >= 1; layer--) {
            // Layer k of n sits at k/n of the radius, e.g. 4 layers at 25%, 50%, 75% and 100%.
            float r = radius * layer / layers;
            Path path = polygon(cx, cy, r, count, angle);
            if (!mLayerColor.isEmpty()) {
                // Index layer - 1 makes the first colour the innermost layer.
                mLayerPaint.setColor(mLayerColor.get(layer - 1));
                canvas.drawPath(path, mLayerPaint);
            }
            canvas.drawPath(path, mWebPaint);
        }
        // 中心到各顶点的线
        for (int i = 0; i < count; i++) {
            float[] p = point(cx, cy, radius, angle * i);
            canvas.drawLine(cx, cy, p[0], p[1], mWebPaint);
        }

        // 顶点文字
        Rect bounds = new Rect();
        for (int i = 0; i < count; i++) {
            String text = mVertexText.get(i) == null ? "" : mVertexText.get(i);
            // Labels sit 1.5 text sizes beyond the spoke tips.
            float[] p = point(cx, cy, radius + mVertexTextSize * 1.5f, angle * i);
            mTextPaint.getTextBounds(text, 0, text.length(), bounds);
            // Offsets by half the text bounds so the label is centred on the computed point.
            float tx = p[0] - bounds.width() / 2f;
            float ty = p[1] + bounds.height() / 2f;
            // An icon is drawn only when the list reaches this vertex and its entry is non-null
            // and non-zero.
            if (i < mVertexIconResid.size() && mVertexIconResid.get(i) != null && mVertexIconResid.get(i) != 0) {
                Drawable icon = getResources().getDrawable(mVertexIconResid.get(i));
                int pad = (int) (mVertexTextSize / 3);
                // The icon covers the text bounds plus a third of the text size on every side.
                icon.setBounds((int) tx - pad, (int) (ty - bounds.height()) - pad, (int) (tx + bounds.width()) + pad, (int) ty + pad);
                icon.draw(canvas);
            }
            // The colour is reset because value labels from the previous draw changed it.
            mTextPaint.setColor(0xFF666666);
            canvas.drawText(text, tx, ty, mTextPaint);
        }

        // 数据
        float max = getMaxValue();
        for (RadarData data : mRadarDataList) {
            Path path = new Path();
            List<Float> values = data.getValue();
            float[][] points = new float[count][];
            for (int i = 0; i < count; i++) {
                // Missing or null values count as 0.
                float v = i < values.size() && values.get(i) != null ? values.get(i) : 0;
                // Clamped to [0, max], e.g. max 100, value 60 and radius 200 give 120.
                float r = radius * Math.max(0, Math.min(v, max)) / max;
                points[i] = point(cx, cy, r, angle * i);
                if (i == 0) {
                    path.moveTo(points[i][0], points[i][1]);
                } else {
                    path.lineTo(points[i][0], points[i][1]);
                }
            }
            path.close();
            int color = data.getColor();
            mDataPaint.setStyle(Paint.Style.FILL);
            // Fill keeps the series colour with alpha 80 of 255; the colour's own alpha is
            // replaced.
            mDataPaint.setColor(Color.argb(80, Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawPath(path, mDataPaint);
            mDataPaint.setStyle(Paint.Style.STROKE);
            mDataPaint.setStrokeWidth(data.getLineWidth());
            mDataPaint.setColor(color);
            canvas.drawPath(path, mDataPaint);

            if (data.isValueTextEnable()) {
                mTextPaint.setTextSize(data.getValueTextSize());
                mTextPaint.setColor(data.getValueTextColor());
                // Labels are drawn only for vertices that have a value; a null value prints "0".
                for (int i = 0; i < count && i < values.size(); i++) {
                    String text = values.get(i) == null ? "0" : mValueFormat.format(values.get(i));
                    // Nudged 4px right and up from the data point.
                    canvas.drawText(text, points[i][0] + 4, points[i][1] - 4, mTextPaint);
                }
                mTextPaint.setTextSize(mVertexTextSize);
            }
        }
    }

    /**
     * 第一个顶点在正上方，顺时针排列
     */
    private static float[] point(float cx, float cy, float r, double angle) {
        // Subtracting 90 degrees puts angle 0 at the top; since screen y grows downward, larger
        // angles go clockwise.
        double a = angle - Math.PI / 2;
        return new float[]{(float) (cx + r * Math.cos(a)), (float) (cy + r * Math.sin(a))};
    }

    private static Path polygon(float cx, float cy, float r, int count, double angle) {
        // Same vertex order as the data paths, so grid and data polygons line up.
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float[] p = point(cx, cy, r, angle * i);
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        path.close();
        return path;
    }
}
