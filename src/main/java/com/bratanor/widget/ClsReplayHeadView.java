/*
 * Compound RelativeLayout: every constructor inflates clsreplay_head_view directly into this view,
 * and callers then reach its children through find.
 */
package com.bratanor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratanor.xst.R;

public class ClsReplayHeadView extends RelativeLayout {

	public ClsReplayHeadView(Context context) {
		super(context);
		init(context);
	}

	public ClsReplayHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ClsReplayHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		inflate(context, R.layout.clsreplay_head_view, this);
	}
	
	/**
	 * Unchecked cast to whatever type the caller assigns to. A wrong type fails with
	 * ClassCastException at the call site, and an unknown id yields null.
	 */
	public <V extends View> V find(int resId){
		return (V) findViewById(resId);
	}

}
