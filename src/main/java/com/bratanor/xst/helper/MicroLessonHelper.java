/*
 * Builds the two filter popups of the micro-lesson screen. One lists subjects and one lists
 * grades; both use the same layout, a four-column grid with 10dp gaps, a title and a close icon.
 * Each call inflates a fresh view, creates a new adapter around the caller's callback and stores
 * it in a static field, so other code can reach the adapter of the newest popup. releaseOnDetach
 * clears that field when the activity's content view detaches, but only if no later popup has
 * replaced it. The caller must show the returned PopupWindow itself.
 */
package com.bratanor.xst.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratanor.util.UIUtils;
import com.bratanor.widget.RecyclerViewGridItemDecoration;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.BaseFilterAdapter;
import com.bratanor.xst.adapter.MicroLessonSelectGradeAdapter;
import com.bratanor.xst.adapter.MicroLessonSelectSubAdapter;
import com.bratanor.xst.model.MicroLessonSearchVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课辅助类
 */
public class MicroLessonHelper extends BaseHttpHelper {
    /**
     * Adapter of the newest subject popup; null before getSubPopup first runs and again after the
     * content view detaches, unless a newer popup replaced it first.
     */
    public static MicroLessonSelectSubAdapter mMicroLessonSelectSubAdapter;
    public static MicroLessonSelectGradeAdapter mMicroLessonSelectGradeAdapter;

    /**
     * Returns a subject-picking popup whose title shows gradeCode and whose grid lists
     * subjectCode; height goes straight to PopupWindow as its pixel height, while the width fills
     * the parent.
     */
    public static PopupWindow getSubPopup(Activity activity, int height, String gradeCode,
                                                  ArrayList<MicroLessonSearchVo.SubjectBean> subjectCode, BaseFilterAdapter.Callback mCallBack) {
        // Inflating against the content view with attachToRoot false gives the root layout params
        // of the right parent type without adding the view to the hierarchy.
        View customView = LayoutInflater.from(activity).inflate(R.layout.popup_microlesson_list, ((ViewGroup) activity.findViewById(android.R.id.content)), false);
        // The final true makes the popup focusable, so it receives key events and the back key can
        // dismiss it.
        final PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, even a transparent one, is what lets outside touches and the back
        // key dismiss a PopupWindow on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerView = (RecyclerView) customView.findViewById(R.id.rv_list);
        TextView textView = (TextView) customView.findViewById(R.id.tv_title);
        textView.setText(gradeCode);
        ImageView click = (ImageView) customView.findViewById(R.id.iv_close);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        };
        click.setOnClickListener(listener);
        // The root view shares the close listener, so a tap on any part of the panel that no child
        // handles also closes the popup.
        customView.setOnClickListener(listener);
        mMicroLessonSelectSubAdapter = new MicroLessonSelectSubAdapter(subjectCode, mCallBack);
        // Registered right after the assignment so the detach listener compares against this exact
        // adapter instance.
        releaseOnDetach(activity, mMicroLessonSelectSubAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        // 10dp converted to pixels, passed twice to the decoration as its two spacing values.
        int space = UIUtils.dp2px(10);
        recyclerView.addItemDecoration(new RecyclerViewGridItemDecoration(space, space));
        recyclerView.setAdapter(mMicroLessonSelectSubAdapter);
        popupWindow.setAnimationStyle(R.style.yg_dlg_animation);
        return popupWindow;
    }


    /**
     * Same construction as getSubPopup but for grades: the title shows subCode and the grid lists
     * gradeCode.
     */
    public static PopupWindow getGraPopup(Activity activity, int height, String subCode, List<MicroLessonSearchVo.GradeBean> gradeCode, BaseFilterAdapter.Callback mCallBack) {
        View customView = LayoutInflater.from(activity).inflate(R.layout.popup_microlesson_list, ((ViewGroup) activity.findViewById(android.R.id.content)), false);
        final PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerView = (RecyclerView) customView.findViewById(R.id.rv_list);
        TextView textView = (TextView) customView.findViewById(R.id.tv_title);
        textView.setText(subCode);
        ImageView click = (ImageView) customView.findViewById(R.id.iv_close);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        };
        click.setOnClickListener(listener);
        customView.setOnClickListener(listener);
        // The false flag is passed unchanged to the grade adapter's constructor; the subject popup
        // has no such flag.
        mMicroLessonSelectGradeAdapter = new MicroLessonSelectGradeAdapter(gradeCode, false, mCallBack);
        releaseOnDetach(activity, mMicroLessonSelectGradeAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        int space = UIUtils.dp2px(10);
        recyclerView.addItemDecoration(new RecyclerViewGridItemDecoration(space, space));
        recyclerView.setAdapter(mMicroLessonSelectGradeAdapter);
        popupWindow.setAnimationStyle(R.style.yg_dlg_animation);
        return popupWindow;
    }

    /**
     * The adapters hold the screen's callback, so the static fields let them go when the screen's
     * views go, unless a later popup has replaced them.
     */
    private static void releaseOnDetach(Activity activity, final Object adapter) {
        // Each popup call adds another listener to the content view; all of them fire on detach,
        // and each removes itself.
        activity.findViewById(android.R.id.content).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Identity comparison: a field that a newer popup has overwritten is left alone,
                // and that popup's own listener clears it later.
                if (mMicroLessonSelectSubAdapter == adapter) {
                    mMicroLessonSelectSubAdapter = null;
                }
                if (mMicroLessonSelectGradeAdapter == adapter) {
                    mMicroLessonSelectGradeAdapter = null;
                }
                // Unregistering drops the anonymous listener, which holds the adapter, after its
                // first detach.
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }

}
