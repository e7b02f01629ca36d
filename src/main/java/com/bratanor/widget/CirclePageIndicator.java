/*
 * Draws one dot per adapter page of a ViewPager, highlights the current page, and listens to the
 * pager's page changes to keep the highlight in step. setViewPager attaches the indicator and
 * reads the starting page. onMeasure sizes the view to fit the row of dots plus padding, and
 * onDraw centres the row inside the padded area. Page events are forwarded unchanged to an
 * optional outer listener.
 */
package com.bratanor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.bratanor.xst.R;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页实心高亮，其余为普通颜色，水平居中排列。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * The pager this view is registered on. The page count is read from its adapter on each
     * measure and draw.
     */
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Index of the page drawn with mPaintFill. It is set from the pager on attach and from
     * onPageSelected after that.
     */
    private int mCurrentPage;

    private float mRadius;
    private float mGap;
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults are a 3dp radius and an 8dp gap in pixels, e.g. density 2 gives 6px and 16px.
        // Only the radius and the two colours can be overridden from XML.
        mRadius = 3 * density;
        mGap = 8 * density;
        int pageColor = 0xFFCCCCCC;
        int fillColor = 0xFF888888;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
            pageColor = a.getColor(R.styleable.CirclePageIndicator_cpi_pageColor, pageColor);
            fillColor = a.getColor(R.styleable.CirclePageIndicator_cpi_fillColor, fillColor);
            mRadius = a.getDimension(R.styleable.CirclePageIndicator_cpi_radius, mRadius);
            // The TypedArray must be recycled once its values are read.
            a.recycle();
        }
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(pageColor);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(fillColor);
    }

    public void setViewPager(ViewPager viewPager) {
        // Setting the same pager again does nothing, so the listener is never added twice.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            // Detached from the previous pager so that pager no longer moves this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        // The page count may differ from the old pager's, so both the size and the drawing are
        // refreshed.
        requestLayout();
        invalidate();
    }

    /**
     * 页面变化会先更新指示器再转给这个监听
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int getPageCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // e.g. 4 pages, radius 6 and gap 16 with no padding give 4·12 + 3·16 + 1 = 97px wide. The
        // extra 1 absorbs truncation in the int cast.
        int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mGap + 1);
        // Height is one dot's diameter plus padding, e.g. 12 + 1 = 13px with no padding.
        int desiredHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        // resolveSize keeps an EXACTLY size as given and caps the desired size at an AT_MOST
        // limit.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float totalWidth = count * 2 * mRadius + (count - 1) * mGap;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The row's left edge plus one radius gives the first centre. e.g. width 200, no padding
        // and 4 dots spanning 96 give startX = (200 - 96) / 2 + 6 = 58.
        float startX = getPaddingLeft() + (contentWidth - totalWidth) / 2 + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Centres step by one diameter plus the gap, so with the values above they fall at 58,
            // 86, 114 and 142.
            float cx = startX + i * (2 * mRadius + mGap);
            // If mCurrentPage lies outside 0..count-1, no dot is highlighted.
            canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll offsets do not move the highlight. It changes only in onPageSelected, so it jumps
        // from dot to dot rather than sliding.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before invalidate so the redraw shows the new page. The event is then forwarded
        // to the outer listener.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
