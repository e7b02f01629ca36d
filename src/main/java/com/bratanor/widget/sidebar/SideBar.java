/*
 * Draws the strings passed to setData as a vertical column, giving each an equal slot capped at 20
 * dp and centring the column vertically. Touch handling maps the finger's y to a slot with the
 * same height and offset used for drawing. It highlights that slot, reports each newly entered
 * index to the listener and mirrors the string in the optional TextView. setChoose lets a
 * scrolling list move the highlight without notifying the listener.
 */
package com.bratanor.widget.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条：竖排显示 setData 给出的索引，手指按住滑动时回调所在字母，
 * 并在 setTextView 给出的 TextView 上放大显示该字母，松手后隐藏。
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private String[] mLetters = new String[0];
    /**
     * Index of the highlighted string, or -1 for none; setData and setChoose keep it inside the
     * current array.
     */
    private int mChoose = -1;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTextSize;
    private final float mMaxItemHeight;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Text size uses scaledDensity so it follows the user's font scale, while the slot cap
        // uses plain density.
        mTextSize = 12 * context.getResources().getDisplayMetrics().scaledDensity;
        mMaxItemHeight = 20 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 设置索引，调用方随后 requestLayout
     */
    public void setData(String[] letters) {
        // A null array becomes empty, which draws nothing and makes dispatchTouchEvent pass every
        // touch on.
        mLetters = letters == null ? new String[0] : letters;
        if (mChoose >= mLetters.length) {
            mChoose = -1;
        }
        invalidate();
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    /**
     * 高亮第 index 个索引（列表滚动时同步），超出范围时取消高亮
     */
    public void setChoose(int index) {
        int choose = index >= 0 && index < mLetters.length ? index : -1;
        if (choose != mChoose) {
            mChoose = choose;
            invalidate();
        }
    }

    /**
     * 每个索引占的高度：平分整条高度，但不超过上限，多出的空间上下平分
     */
    private float getItemHeight() {
        if (mLetters.length == 0) {
            return 0;
        }
        // E.g. a 600 px view with a 40 px cap gives 26 strings 600/26 ≈ 23 px each, while 5
        // strings get 40 px each and getTopOffset leaves (600 − 200) / 2 = 200 px above them.
        return Math.min(mMaxItemHeight, (float) getHeight() / mLetters.length);
    }

    private float getTopOffset() {
        return (getHeight() - getItemHeight() * mLetters.length) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        float top = getTopOffset();
        int width = getWidth();
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setTextSize(mTextSize);
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setColor(i == mChoose ? 0xFF049FFA : Color.parseColor("#666666"));
            float x = width / 2f - mPaint.measureText(mLetters[i]) / 2;
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Centres the text in its slot: subtracting half of ascent plus descent moves the
            // baseline so the glyph middle sits on the slot middle.
            float y = top + itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mLetters[i], x, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no strings the touch is left for other views; otherwise every event is consumed.
        if (mLetters.length == 0) {
            return false;
        }
        int action = event.getAction();
        float itemHeight = getItemHeight();
        // Same slot maths as onDraw; e.g. y = 290 with top 200 and 40 px slots gives floor(2.25) =
        // 2. Touches above or below the column give an out-of-range index, which is ignored.
        int index = (int) Math.floor((event.getY() - getTopOffset()) / itemHeight);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger clears the pressed background and hides the TextView but
                // keeps mChoose, so the last letter stays highlighted.
                setBackgroundColor(Color.TRANSPARENT);
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                // No break: clearing mChoose and falling through to default makes a press report
                // its letter even when that letter is already highlighted.
                mChoose = -1;
            default:
                setBackgroundColor(0x22000000);
                // Only a change of slot notifies, so dragging within one letter calls the listener
                // once.
                if (index >= 0 && index < mLetters.length && index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(mLetters[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(mLetters[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }
}
