/*
 * Stand-in for the PhotoView library (an ImageView that can be zoomed by touch):
 * attaches touch handling to an ImageView. A single tap goes to the OnViewTapListener; a double
 * tap zooms in around the tapped point, or back to normal size when zoomed. A click made without
 * touch (performClick) counts as a tap in the middle of the view.
 */
package com.github.chrisbanes.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnClickListener {

    private static final float MID_SCALE = 2.5f;

    private final ImageView mImageView;
    private final GestureDetector mGestureDetector;
    private OnViewTapListener mViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                dispatchTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                toggleScale(e.getX(), e.getY());
                return true;
            }
        });
        imageView.setOnTouchListener(this);
        imageView.setOnClickListener(this);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    private float getScale() {
        return mImageView.getScaleX();
    }

    private void dispatchTap(float x, float y) {
        if (mViewTapListener != null) {
            mViewTapListener.onViewTap(mImageView, x, y);
        }
    }

    private void toggleScale(float x, float y) {
        if (getScale() > 1f) {
            mImageView.setScaleX(1f);
            mImageView.setScaleY(1f);
        } else {
            mImageView.setPivotX(x);
            mImageView.setPivotY(y);
            mImageView.setScaleX(MID_SCALE);
            mImageView.setScaleY(MID_SCALE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        dispatchTap(v.getWidth() / 2f, v.getHeight() / 2f);
    }
}
