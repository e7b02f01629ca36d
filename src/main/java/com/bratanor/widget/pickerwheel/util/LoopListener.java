/*
 * Callback contract for reporting the list index a LoopView settles on.
 */
package com.bratanor.widget.pickerwheel.util;

/**
 * LoopView 滚动停下、选中项确定后回调（代码设置选中项时不回调）
 */
public interface LoopListener {
    void onItemSelect(int item);
}
