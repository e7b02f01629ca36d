/*
 * Stand-in for the PhotoView library (an ImageView that can be zoomed by touch):
 * told when the view is tapped once, with the tap position in the view.
 */
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
