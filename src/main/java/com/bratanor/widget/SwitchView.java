/*
 * Draws a rounded track whose colour blends from the off colour to the on colour, with a white
 * knob, both driven by mProgress between 0 and 1. A click does not flip state by itself:
 * performClick asks the listener through toggleToOn or toggleToOff according to mOpened. Only
 * toggleSwitch changes mOpened and animates mProgress toward it. The default listener calls
 * toggleSwitch straight back, so without a custom listener a click toggles at once.
 */
package com.bratanor.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bratanor.xst.R;

/**
 * 开关控件。点击时不直接改变状态，而是回调监听的 toggleToOn / toggleToOff，由监听决定是否调用
 * toggleSwitch 真正切换（例如先请求服务器再切换）。没有设置监听时点击直接切换。
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        /**
         * 当前关闭，用户点击想打开
         */
        void toggleToOn(SwitchView view);

        /**
         * 当前打开，用户点击想关闭
         */
        void toggleToOff(SwitchView view);
    }

    /**
     * One stateless instance serves every view that has no listener or was given null.
     */
    private static final OnStateChangedListener DEFAULT_LISTENER = new OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView view) {
            view.toggleSwitch(true);
        }

        @Override
        public void toggleToOff(SwitchView view) {
            view.toggleSwitch(false);
        }
    };

    /**
     * Logical state; it changes when an animation starts, so isOpened reports the target while the
     * knob is still moving.
     */
    private boolean mOpened;
    private OnStateChangedListener mListener = DEFAULT_LISTENER;

    private int mOnColor;
    private int mOffColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    // 0 为关闭位置，1 为打开位置
    private float mProgress;
    private ValueAnimator mAnimator;

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOnColor = 0xFF4BD763;
        mOffColor = 0xFFE3E3E3;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
            mOnColor = a.getColor(R.styleable.SwitchView_sv_onColor, mOnColor);
            mOffColor = a.getColor(R.styleable.SwitchView_sv_offColor, mOffColor);
            // mProgress follows this initial state, so the view first draws in place without
            // animating.
            mOpened = a.getBoolean(R.styleable.SwitchView_sv_isOpened, false);
            a.recycle();
        }
        mProgress = mOpened ? 1 : 0;
        // Clickable so View.onTouchEvent turns a tap into performClick.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50x30dp plus padding, which resolveSize may cap or replace. Example:
        // density 2 gives 100x60px before padding.
        int w = resolveSize((int) (50 * density + 0.5f) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (30 * density + 0.5f) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when padding leaves no room.
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2;

        // 底色在关和开之间渐变
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(blend(mOffColor, mOnColor, mProgress));
        mRect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // 圆形滑块
        float gap = Math.max(1, height / 15);
        float knobRadius = radius - gap;
        // Knob centre moves from left + radius at progress 0 to left + width - radius at progress
        // 1.
        float cx = left + radius + (width - 2 * radius) * mProgress;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, knobRadius, mPaint);
    }

    /**
     * Linear interpolation per ARGB channel, truncated to int. Example: channel 200 to 100 at
     * ratio 0.25 gives 175.
     */
    private static int blend(int from, int to, float ratio) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * ratio);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch returns false, so no click and no listener call happens.
        if (!isEnabled()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // super runs first so any click listener and accessibility event fire before the state
        // request; its result is returned unchanged.
        boolean handled = super.performClick();
        if (mOpened) {
            mListener.toggleToOff(this);
        } else {
            mListener.toggleToOn(this);
        }
        return handled;
    }

    /**
     * 切换到指定状态（带动画），不回调监听
     */
    public void toggleSwitch(boolean open) {
        // Already at the target and not animating: progress snaps into place and no animator is
        // created.
        if (mOpened == open && (mAnimator == null || !mAnimator.isRunning())) {
            mProgress = open ? 1 : 0;
            invalidate();
            return;
        }
        mOpened = open;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current mProgress, so a reversal mid-way continues from where the knob
        // is.
        mAnimator = ValueAnimator.ofFloat(mProgress, open ? 1 : 0);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public boolean isOpened() {
        return mOpened;
    }

    /**
     * 传 null 恢复为点击直接切换
     */
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener == null ? DEFAULT_LISTENER : listener;
    }
}
