/*
 * Holds one data series for RadarView: one value per vertex plus the style of its outlined,
 * translucent polygon and of optional value labels. The values list is kept by reference, so
 * changes the caller makes later show on the next redraw.
 */
package com.bratanor.widget.radar_chart;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图的一组数据：每个顶点一个值，顺序与 RadarView 的顶点文字一致。
 */
public class RadarData {

    /**
     * Stored as given, with null replaced by an empty list; RadarView draws missing or null
     * entries as zero.
     */
    private final List<Float> mValue;
    private int mColor = 0xFF049FFA;
    private float mLineWidth = 2;
    private boolean mValueTextEnable;
    private int mValueTextColor = 0xFF000000;
    /**
     * The default line width and label size are in pixels and do not scale with screen density.
     */
    private float mValueTextSize = 24;

    public RadarData(List<Float> value) {
        mValue = value == null ? new ArrayList<Float>() : value;
    }

    public List<Float> getValue() {
        return mValue;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * 数据多边形的颜色
     */
    public void setColor(int color) {
        mColor = color;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /**
     * 数据多边形的边线宽度（像素）
     */
    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public boolean isValueTextEnable() {
        return mValueTextEnable;
    }

    /**
     * 是否在各顶点旁写出数值
     */
    public void setValueTextEnable(boolean enable) {
        mValueTextEnable = enable;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    /**
     * Colour of the value labels, which are drawn only when value text is enabled.
     */
    public void setVauleTextColor(int color) {
        mValueTextColor = color;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    /**
     * 数值文字大小（像素）
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }
}
