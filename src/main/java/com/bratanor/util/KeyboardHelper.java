/*
 * Static helpers that hide or show the soft keyboard through the system InputMethodManager. Each
 * one returns quietly on null input. hide works from an Activity, while hideImm and showImm work
 * from a single view.
 */
package com.bratanor.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示/隐藏
 */
public class KeyboardHelper {

    private KeyboardHelper() {
    }

    /**
     * 隐藏当前页面焦点控件上的软键盘
     */
    public static void hide(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the decor view still supplies this window's token, so the
        // keyboard can be hidden either way.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏指定控件的软键盘
     */
    public static void hideImm(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 让控件获得焦点并弹出软键盘
     */
    public static void showImm(View view) {
        if (view == null) {
            return;
        }
        // showSoftInput acts on the view that holds focus, so the view is made focusable and asked
        // for focus before the request.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
