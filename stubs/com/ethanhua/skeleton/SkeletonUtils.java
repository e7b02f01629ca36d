/*
 * Stand-in for the skeleton-screen library (placeholder layouts shown while content loads):
 * shows a placeholder over a RecyclerView (as a list of placeholder rows) or over any view, and
 * hides it again.
 */
package com.ethanhua.skeleton;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SkeletonUtils {

    /**
     * 列表骨架屏显示的占位行数
     */
    private static final int ITEM_COUNT = 10;

    private static final SkeletonUtils sInstance = new SkeletonUtils();

    private SkeletonUtils() {
    }

    public static SkeletonUtils getInstance() {
        return sInstance;
    }

    /**
     * 在列表上显示骨架屏，hide后恢复为adapter
     */
    public SkeletonScreen addRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter, int layoutResId) {
        SkeletonScreen screen = new RecyclerViewSkeletonScreen(recyclerView, adapter, layoutResId, ITEM_COUNT);
        screen.show();
        return screen;
    }

    /**
     * 用占位布局替换view，hide后换回
     */
    public SkeletonScreen addView(View view, int layoutResId) {
        SkeletonScreen screen = new ViewSkeletonScreen(view, layoutResId);
        screen.show();
        return screen;
    }

    public void hide(SkeletonScreen screen) {
        if (screen != null) {
            screen.hide();
        }
    }
}
