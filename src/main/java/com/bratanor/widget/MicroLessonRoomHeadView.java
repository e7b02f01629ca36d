/*
 * Compound header that inflates the microlessonroom_head_view layout into itself as children from
 * every constructor, and offers find as a typed findViewById over those children.
 */
package com.bratanor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratanor.xst.R;

public class MicroLessonRoomHeadView extends RelativeLayout {

    public MicroLessonRoomHeadView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The cast is unchecked, so requesting the wrong view type throws ClassCastException at the
     * caller's assignment.
     */
    public <V extends View> V find(int id) {
        return (V) findViewById(id);
    }

    public MicroLessonRoomHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MicroLessonRoomHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    public void init(Context context){
        inflate(context, R.layout.microlessonroom_head_view, this);
    }
}
