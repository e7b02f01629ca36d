/*
 * Stand-in for the month calendar library (a paged month view with selectable, markable days):
 * a day cell built from the given layout. The layout's views are found by id name: a TextView
 * "date" for the day number, a View "selected_background" shown on the selected day, and an
 * optional View "marker" shown on days in the mark data (Utils.setMarkData).
 */
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;

public class CustomDayView extends FrameLayout implements IDayRenderer {

    protected Context context;
    protected int layoutResource;
    protected Day day;
    protected TextView dateTv;
    protected View selectedBackground;
    protected View marker;

    private final CalendarDate today = new CalendarDate();

    public CustomDayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this, true);
        dateTv = (TextView) findViewByName("date");
        selectedBackground = findViewByName("selected_background");
        marker = findViewByName("marker");
    }

    private View findViewByName(String name) {
        int id = getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    @Override
    public void setDay(Day day) {
        this.day = day;
    }

    @Override
    public void refreshContent() {
        if (day == null) {
            return;
        }
        if (dateTv != null) {
            dateTv.setText(String.valueOf(day.getDate().day));
        }
        renderSelect();
        renderMarker();
    }

    /**
     * 选中日显示选中背景与白字，本月其他日深色字，非本月日浅色字；今天未选中时为蓝字
     */
    protected void renderSelect() {
        if (day.getState() == State.SELECT) {
            if (selectedBackground != null) {
                selectedBackground.setVisibility(View.VISIBLE);
            }
            if (dateTv != null) {
                dateTv.setTextColor(Color.WHITE);
            }
        } else {
            if (selectedBackground != null) {
                selectedBackground.setVisibility(View.INVISIBLE);
            }
            if (dateTv != null) {
                if (day.getState() == State.CURRENT_MONTH) {
                    dateTv.setTextColor(today.equals(day.getDate())
                            ? Color.parseColor("#ff2f8ff8") : Color.parseColor("#ff333333"));
                } else {
                    dateTv.setTextColor(Color.parseColor("#ffbbbbbb"));
                }
            }
        }
    }

    protected void renderMarker() {
        if (marker == null) {
            return;
        }
        boolean marked = day.getState() != State.PAST_MONTH && day.getState() != State.NEXT_MONTH
                && Utils.loadMarkData().containsKey(day.getDate().toString());
        marker.setVisibility(marked ? View.VISIBLE : View.GONE);
    }

    @Override
    public IDayRenderer copy() {
        return new CustomDayView(context, layoutResource);
    }
}
