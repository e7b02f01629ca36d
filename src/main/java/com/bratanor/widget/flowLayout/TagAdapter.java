/*
 * Wraps a fixed array of tag data for TagFlowLayout. getCount treats a null array as empty,
 * getItem indexes the array directly, and subclasses build one view per position in getView.
 */
package com.bratanor.widget.flowLayout;

import android.view.View;

/**
 * TagFlowLayout 的数据适配器，每条数据生成一个标签视图
 */
public abstract class TagAdapter<T> {

    private final T[] mTagDatas;

    public TagAdapter(T[] datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.length;
    }

    public T getItem(int position) {
        return mTagDatas[position];
    }

    /**
     * 为 position 处的数据创建标签视图
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
