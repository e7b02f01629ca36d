/*
 * Stand-in for the PhotoView library (an ImageView that can be zoomed by touch):
 * the ImageView, with its own attacher so taps and double-tap zoom work.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new PhotoViewAttacher(this);
    }
}
