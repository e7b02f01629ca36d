/*
 * Lays out a horizontal row of star ImageViews, one per star, and shows a rating by giving the
 * first n stars the fill drawable and the rest the empty one. Clicking a star sets the rating to
 * its index plus one, then reports it to the registered listener along with the stored bar and
 * positions, passed back unchanged. When rating is disabled, a click only shows the prompt text,
 * if there is any. setStar changes the display without notifying, so ratings set in code never
 * reach the listener.
 */
package com.bratanor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bratanor.xst.R;

/**
 * 星级评分条：横排 starCount 颗星，点第 n 颗即评 n 星。
 * 不可点击时（setClickable(false)）点击只提示 promptDesc。评分变化时回调监听，并带上注册时给的分组位置。
 */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(RatingBar bar, int groupPosition, int childPosition, float starNum);
    }

    /**
     * Fixed after construction; the constructor creates this many stars and setStar clamps ratings
     * to it.
     */
    private int mStarCount = 5;
    private float mStarImageSize;
    private float mStarPadding;
    private Drawable mStarEmptyDrawable;
    private Drawable mStarFillDrawable;
    private boolean mClickable = true;
    /**
     * The last clamped rating, fraction included; this is the value passed to the listener.
     */
    private float mStarNum;
    private String mPromptDesc;

    private OnRatingChangeListener mListener;
    /**
     * When non-null, this bar is reported to the listener instead of this one.
     */
    private RatingBar mListenerBar;
    private int mGroupPosition;
    private int mChildPosition;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        mStarImageSize = 20 * density;
        mStarPadding = 5 * density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
            mStarCount = a.getInteger(R.styleable.RatingBar_starCount, mStarCount);
            mStarImageSize = a.getDimension(R.styleable.RatingBar_starImageSize, mStarImageSize);
            mStarPadding = a.getDimension(R.styleable.RatingBar_starPadding, mStarPadding);
            mStarEmptyDrawable = a.getDrawable(R.styleable.RatingBar_starEmpty);
            mStarFillDrawable = a.getDrawable(R.styleable.RatingBar_starFill);
            mClickable = a.getBoolean(R.styleable.RatingBar_starClickable, true);
            a.recycle();
        }
        // 没指定图片时用系统的星星
        if (mStarEmptyDrawable == null) {
            mStarEmptyDrawable = getResources().getDrawable(android.R.drawable.btn_star_big_off);
        }
        if (mStarFillDrawable == null) {
            mStarFillDrawable = getResources().getDrawable(android.R.drawable.btn_star_big_on);
        }
        for (int i = 0; i < mStarCount; i++) {
            addView(createStar(i));
        }
        // Starts with every star empty and mStarNum at 0.
        setStar(0);
    }

    private ImageView createStar(final int index) {
        ImageView star = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(Math.round(mStarImageSize), Math.round(mStarImageSize));
        // Spacing goes only between stars, so the row has no leading gap.
        if (index > 0) {
            lp.leftMargin = Math.round(mStarPadding);
        }
        star.setLayoutParams(lp);
        star.setScaleType(ImageView.ScaleType.FIT_CENTER);
        star.setImageDrawable(mStarEmptyDrawable);
        star.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickable) {
                    // Indexes are zero-based, so clicking the third star (index 2) rates 3.
                    setStar(index + 1);
                    if (mListener != null) {
                        mListener.onRatingChange(mListenerBar == null ? RatingBar.this : mListenerBar,
                                mGroupPosition, mChildPosition, mStarNum);
                    }
                } else if (!TextUtils.isEmpty(mPromptDesc)) {
                    // With rating off the click still arrives, since only the flag changes; an
                    // empty or null prompt makes it do nothing.
                    Toast.makeText(getContext(), mPromptDesc, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return star;
    }

    /**
     * 显示 starNum 颗星（只显示整数部分，超出范围的截断），不回调监听
     */
    public void setStar(float starNum) {
        if (starNum < 0) {
            starNum = 0;
        } else if (starNum > mStarCount) {
            starNum = mStarCount;
        }
        mStarNum = starNum;
        // Fractions are dropped for display: 3.7 fills three stars while mStarNum keeps 3.7.
        int full = (int) starNum;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < full ? mStarFillDrawable : mStarEmptyDrawable);
        }
    }

    /**
     * @param bar           回调时交给监听的 RatingBar
     * @param groupPosition 回调时原样带回
     * @param childPosition 回调时原样带回
     */
    public void setOnRatingChangeListener(RatingBar bar, OnRatingChangeListener listener, int groupPosition, int childPosition) {
        mListenerBar = bar;
        mListener = listener;
        mGroupPosition = groupPosition;
        mChildPosition = childPosition;
    }

    /**
     * 是否可以点星评分
     */
    @Override
    public void setClickable(boolean clickable) {
        // Stores the flag that each star's click handler checks.
        mClickable = clickable;
    }

    /**
     * 不可评分时点击弹出的提示
     */
    public void setPromptDesc(String promptDesc) {
        mPromptDesc = promptDesc;
    }
}
