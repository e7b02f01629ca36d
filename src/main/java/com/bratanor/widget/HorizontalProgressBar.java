/*
 * Draws a horizontal bar that fills from the left in proportion to a 0–100 progress value, over a
 * translucent background, with the percentage text centred on it. onMeasure stores the resolved
 * size in width and height, and onDraw uses those fields for both rectangles and the text
 * position, so drawing relies on a prior measure pass. setProgress is the entry point: it stores
 * the value, makes the view visible and schedules a redraw.
 */
package com.bratanor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;

/**
 * 定制的水平进度条控件
 */
public class HorizontalProgressBar extends View{

    /**
     * 画进度
     */
    private Paint paint;

    /**
     * 画背景
     */
    private Paint bgPaint;

    /**
     * 写progress
     */
    private Paint textPaint;

    /**
     * 默认的宽高
     */
    private static final int DEFUALT_VIEW_WIDTH = 100;
    private static final int DEFUALT_VIEW_HEIGHT = 100;

    /**
     * progress
     */
    private int progress;
    /**
     * 宽
     */
    private int width;

    /**
     * 高
     */
    private int height;

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public HorizontalProgressBar(Context context){
        super(context);
        init();
    }

    /**
     * 初始化参数
     */
    private void init(){
        this.paint = new Paint();
        this.bgPaint = new Paint();
        this.textPaint = new Paint();

        this.paint.setColor(UIUtils.getColor(R.color.color_80049FFA));
        this.bgPaint.setColor(UIUtils.getColor(R.color.color_4D000000));
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(UIUtils.dp2px(24));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = this.measureDimension(DEFUALT_VIEW_WIDTH, widthMeasureSpec); // 宽
        this.height = this.measureDimension(DEFUALT_VIEW_HEIGHT, heightMeasureSpec); // 高
        this.setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the default by it, and UNSPECIFIED keeps the
     * default; with an AT_MOST spec of 80 the result is 80, with one of 300 it is 100.
     */
    public int measureDimension(int defaultSize, int measureSpec){
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if(specMode == MeasureSpec.EXACTLY){
            result = specSize;
        }else if(specMode == MeasureSpec.AT_MOST){
            result = Math.min(result, specSize);
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas){
        // A progress of zero draws nothing, so bar and text appear only once a nonzero value is
        // set. The fill ends at progress/100 of the measured width, e.g. 50 on a 400-pixel bar
        // fills to 200. The text is centred horizontally by its measured glyph width, and its
        // baseline sits at half the height, so it lies just above the middle.
        if(this.progress != 0){
            // 画背景
            canvas.drawRect(0, 0, this.width, this.height, this.bgPaint);
            // 画进度
            canvas.drawRect(0, 0, progress / 100.0f * this.width, this.height, this.paint);
            // 写入progress字符
            canvas.drawText(progress + "%", (this.width - this.getTextWidth(progress + "%")) / 2, this.height / 2,
                    this.textPaint);
        }
        super.onDraw(canvas);
    }

    /**
     * 获得字符串的实际宽度
     *
     * @param text - String字符串
     */
    private int getTextWidth(String text){
        // The tight glyph bounds are measured with textPaint, so this width matches the size and
        // font the text is drawn with.
        Rect bounds = new Rect();
        this.textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * @param progress - int
     */
    public void setProgress(int progress){
        this.progress = progress;
        setVisibility(View.VISIBLE);
        // postInvalidate queues the redraw on the view's message loop, so this may be called from
        // a non-UI thread.
        postInvalidate();
    }

}
