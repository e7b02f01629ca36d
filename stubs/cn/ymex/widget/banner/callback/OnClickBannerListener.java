/*
 * Stand-in for the Banner widget library (an auto-playing picture carousel):
 * told when a page is clicked.
 */
package cn.ymex.widget.banner.callback;

import android.view.View;

public interface OnClickBannerListener<V extends View, T> {

    void onClickBanner(V view, T data, int position);
}
