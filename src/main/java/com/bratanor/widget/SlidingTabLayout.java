/*
 * Builds a row of tab views from a title array inside a horizontal scroll view and keeps it in
 * step with a ViewPager. The pager's scroll callbacks supply the current position and offset.
 * These drive an indicator bar under the tabs and a smooth scroll that keeps the current tab near
 * the centre, while page selection recolours the titles. Tabs exist only after setViewPager, which
 * also supplies the pager that tab clicks drive. Clicks also notify an OnTabSelectListener, and
 * each tab carries a hidden badge that showMsg and hideMsg toggle.
 */
package com.bratanor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.xst.R;

/**
 * 与 ViewPager 联动的滑动标签栏：标签横排（tl_tab_space_equal 为 true 时平分宽度，否则按文字宽并可横向滚动），
 * 选中标签下方画指示条并随翻页滑动。标签右上角可显示消息数（showMsg / hideMsg）。
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds one FrameLayout per title, in title order; each has the title at child 0 and the badge
     * at child 1, which getTitleView and getMsgView rely on.
     */
    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private String[] mTitles;
    private OnTabSelectListener mListener;

    private int mCurrentTab;
    /**
     * How far, from 0 to 1, a page scroll has moved from mCurrentTab toward the next tab, as
     * reported by the pager.
     */
    private float mCurrentPositionOffset;

    // 样式
    private int mIndicatorColor;
    private int mIndicatorHeight;
    /**
     * -1 means the indicator spans the whole tab; a positive value fixes its width, centred on the
     * tab.
     */
    private int mIndicatorWidth;
    private int mUnderlineColor;
    private int mUnderlineHeight;
    private int mTextSelectColor;
    private int mTextUnselectColor;
    private float mTextSize;
    private boolean mTextBold;
    private boolean mTabSpaceEqual;
    private int mTabPadding;

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnderlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the tab row to the full width when its content is narrower,
        // which equal-width tabs need.
        setFillViewport(true);
        // ViewGroups skip onDraw by default, and the indicator and underline are drawn there.
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);

        float density = context.getResources().getDisplayMetrics().density;
        mIndicatorColor = 0xFF049FFA;
        mIndicatorHeight = (int) (2 * density + 0.5f);
        mIndicatorWidth = -1;
        mUnderlineColor = Color.TRANSPARENT;
        mUnderlineHeight = 0;
        mTextSelectColor = 0xFF049FFA;
        mTextUnselectColor = 0xFF666666;
        // Text size is kept in pixels, here 15 sp converted with scaledDensity, and applied with
        // COMPLEX_UNIT_PX.
        mTextSize = 15 * context.getResources().getDisplayMetrics().scaledDensity;
        mTabSpaceEqual = true;
        mTabPadding = (int) (15 * density + 0.5f);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
            mIndicatorColor = a.getColor(R.styleable.SlidingTabLayout_tl_indicator_color, mIndicatorColor);
            mIndicatorHeight = a.getDimensionPixelSize(R.styleable.SlidingTabLayout_tl_indicator_height, mIndicatorHeight);
            mIndicatorWidth = a.getDimensionPixelSize(R.styleable.SlidingTabLayout_tl_indicator_width, mIndicatorWidth);
            mUnderlineColor = a.getColor(R.styleable.SlidingTabLayout_tl_underline_color, mUnderlineColor);
            mUnderlineHeight = a.getDimensionPixelSize(R.styleable.SlidingTabLayout_tl_underline_height, mUnderlineHeight);
            mTextSelectColor = a.getColor(R.styleable.SlidingTabLayout_tl_textSelectColor, mTextSelectColor);
            mTextUnselectColor = a.getColor(R.styleable.SlidingTabLayout_tl_textUnselectColor, mTextUnselectColor);
            mTextSize = a.getDimension(R.styleable.SlidingTabLayout_tl_textsize, mTextSize);
            mTextBold = a.getBoolean(R.styleable.SlidingTabLayout_tl_textBold, false);
            mTabSpaceEqual = a.getBoolean(R.styleable.SlidingTabLayout_tl_tab_space_equal, mTabSpaceEqual);
            mTabPadding = a.getDimensionPixelSize(R.styleable.SlidingTabLayout_tl_tab_padding, mTabPadding);
            a.recycle();
        }
        mIndicatorPaint.setColor(mIndicatorColor);
        mUnderlinePaint.setColor(mUnderlineColor);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 关联 ViewPager，并用 titles 生成标签（个数应与页数一致）
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        // Detaching from the previous pager stops its page changes from moving this tab bar.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = vp;
        mTitles = titles;
        mViewPager.addOnPageChangeListener(this);
        // Clamped so that a pager already past the last title still maps to a valid tab.
        mCurrentTab = Math.min(mViewPager.getCurrentItem(), titles.length - 1);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Every tab is rebuilt, so badges shown earlier are lost.
        mTabsContainer.removeAllViews();
        for (int i = 0; i < mTitles.length; i++) {
            addTab(i, mTitles[i]);
        }
        updateTabSelection(mCurrentTab);
    }

    private void addTab(final int position, String title) {
        FrameLayout tab = new FrameLayout(getContext());

        TextView tvTitle = new TextView(getContext());
        tvTitle.setText(title);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine(true);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tvTitle.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.addView(tvTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // 消息数，默认隐藏
        float density = getResources().getDisplayMetrics().density;
        TextView tvMsg = new TextView(getContext());
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tvMsg.setGravity(Gravity.CENTER);
        int minSize = (int) (16 * density + 0.5f);
        tvMsg.setMinWidth(minSize);
        tvMsg.setMinHeight(minSize);
        int pad = (int) (4 * density + 0.5f);
        tvMsg.setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFB3453);
        bg.setCornerRadius(minSize / 2f);
        tvMsg.setBackground(bg);
        tvMsg.setVisibility(GONE);
        FrameLayout.LayoutParams msgLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        msgLp.topMargin = (int) (4 * density + 0.5f);
        tab.addView(tvMsg, msgLp);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the page already shown reports a reselect instead of changing pages;
                // otherwise setCurrentItem fires the page callbacks that move the indicator and
                // recolour titles.
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });

        // In equal mode each tab gets zero width and weight 1 so the tabs share the row; otherwise
        // each tab takes its title's width and the row can scroll.
        LinearLayout.LayoutParams lp = mTabSpaceEqual
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTabsContainer.addView(tab, position, lp);
    }

    private TextView getTitleView(int position) {
        // Relies on the child order set in addTab: title first, badge second.
        return (TextView) ((ViewGroup) mTabsContainer.getChildAt(position)).getChildAt(0);
    }

    private TextView getMsgView(int position) {
        return (TextView) ((ViewGroup) mTabsContainer.getChildAt(position)).getChildAt(1);
    }

    /**
     * Sets the colour, bold typeface and selected state for every tab; the tab's selected flag
     * lets state-based backgrounds react.
     */
    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            boolean selected = i == position;
            TextView tv = getTitleView(i);
            tv.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            tv.setTypeface(mTextBold && selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTabsContainer.getChildAt(i).setSelected(selected);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        // Does nothing before titles exist or for an out-of-range index.
        if (mTitles == null || currentTab < 0 || currentTab >= mTitles.length) {
            return;
        }
        mCurrentTab = currentTab;
        mCurrentPositionOffset = 0;
        updateTabSelection(currentTab);
        // The pager is only moved when it is on a different page, which avoids a redundant page
        // change.
        if (mViewPager != null && mViewPager.getCurrentItem() != currentTab) {
            mViewPager.setCurrentItem(currentTab);
        }
        scrollToCurrentTab();
        invalidate();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * 在 position 标签上显示消息数，超过 99 显示 99+
     */
    public void showMsg(int position, int num) {
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        TextView tvMsg = getMsgView(position);
        // Example: 5 shows "5" and 120 shows "99+"; zero and negative numbers are shown as they
        // are.
        tvMsg.setText(num > 99 ? "99+" : String.valueOf(num));
        tvMsg.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return;
        }
        getMsgView(position).setVisibility(GONE);
    }

    private void scrollToCurrentTab() {
        if (mTabsContainer.getChildCount() <= mCurrentTab) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        // Adds the page-scroll fraction of the tab's width so the scroll follows the swipe
        // continuously.
        int offset = (int) (mCurrentPositionOffset * tab.getWidth());
        // 让当前标签尽量居中
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        // Example: a tab at left 400 and 100 px wide, in a 360 px view, scrolls to 400 -
        // (360-100)/2 = 270; negative targets are clamped to 0.
        smoothScrollTo(Math.max(0, newScrollX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In layout preview, or with no tabs, there is nothing to indicate.
        if (isInEditMode() || mTabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        int paddingLeft = getPaddingLeft();

        if (mUnderlineHeight > 0) {
            // The underline spans the whole tab row, which can be wider than the view when the row
            // scrolls.
            canvas.drawRect(paddingLeft, height - mUnderlineHeight, mTabsContainer.getWidth() + paddingLeft, height, mUnderlinePaint);
        }

        View currentTab = mTabsContainer.getChildAt(mCurrentTab);
        if (currentTab == null) {
            return;
        }
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // 翻页过程中指示条向下一个标签过渡
        if (mCurrentPositionOffset > 0 && mCurrentTab < mTabsContainer.getChildCount() - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentTab + 1);
            // Linear interpolation: halfway (offset 0.5) from a tab at 0..100 to one at 100..250
            // gives an indicator from 50 to 175.
            left = left + mCurrentPositionOffset * (nextTab.getLeft() - left);
            right = right + mCurrentPositionOffset * (nextTab.getRight() - right);
        }
        if (mIndicatorWidth > 0) {
            float center = (left + right) / 2;
            // A fixed width is centred on the interpolated span, so it slides along with the tabs.
            left = center - mIndicatorWidth / 2f;
            right = center + mIndicatorWidth / 2f;
        }
        // Tab positions are relative to the container, so the left padding is added to place them
        // in this view's content coordinates.
        canvas.drawRect(paddingLeft + left, height - mIndicatorHeight, paddingLeft + right, height, mIndicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports the left page of the pair on screen, so mCurrentTab follows the swipe
        // and the offset points toward the next tab.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only the title colours and selected state change here; the indicator position comes from
        // onPageScrolled.
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
