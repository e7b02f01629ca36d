/*
 * Stand-in for the Banner widget library (an auto-playing picture carousel):
 * fills one page's view from its data item.
 */
package cn.ymex.widget.banner.callback;

import android.view.View;

public interface BindViewCallBack<V extends View, T> {

    void bindView(V view, T data, int position);
}
