/*
 * Builds a toolbar row with a centre title, a left image button, a right text button inside its
 * own frame, an unread-message marker and a container for a custom title view. The XML layout is
 * inflated only as a source of child views, which are then moved into this RelativeLayout, so
 * later calls act directly on those children. Setters show the side buttons and change their icon,
 * text, size or color. The remove methods hide them while keeping their layout space.
 */
package com.bratanor.ygbase.weigit;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.DensityUtil;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;

/**
 * @desc 自定义 ToolBar 用来替代 ActionBar 的一些常用的自定义 View
 */
public class GeneralToolBar extends RelativeLayout {

    public Context mContext;
    private ImageButton mLeft;
    private TextView mRight;
    private TextView mTvToolBarTitle;
    private FrameLayout flToolBarRight;
    private View rtv_msg;
    private int mToolBarTextColorPrimary;
    private int mToolBarColorPrimary;
    private int mToolBarActionBarSize;
    private FrameLayout mContainer;

    public GeneralToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialise(context);
    }

    public GeneralToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise(context);
    }

    public GeneralToolBar(Context context) {
        super(context);
        initialise(context);
    }

    private void initialise(Context context) {
        mContext = context;
        // The layout is inflated with this as parent but not attached, so the children get
        // RelativeLayout params from the XML and keep their positioning rules once they are moved
        // here.
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.yg_frame_toolbar, this, false);
        mTvToolBarTitle = (TextView) contentView.findViewById(R.id.tvToolBarTitle);
        mLeft = (ImageButton) contentView.findViewById(R.id.tvToolBarLeft);
        mRight = (TextView) contentView.findViewById(R.id.tvToolBarRight);
        flToolBarRight = (FrameLayout) contentView.findViewById(R.id.flToolBarRight);
        rtv_msg = contentView.findViewById(R.id.msg_tip);
        mContainer = (FrameLayout) contentView.findViewById(R.id.base_title_container);
        // A view can have only one parent, so the children must be detached from contentView
        // before addView, or addView would throw.
        contentView.removeAllViews();
        this.addView(mTvToolBarTitle);
        this.addView(mLeft);
        this.addView(flToolBarRight);
        this.addView(mContainer);

        // Fake bold thickens the title's drawn text without needing a bold typeface.
        mTvToolBarTitle.getPaint().setFakeBoldText(true);
    }

    public void setTitle(String titleText) {
        if (mTvToolBarTitle != null) {
            mTvToolBarTitle.setText(titleText);
        }
    }

    public void setTitleView(View titleView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(layoutParams);
        // Each call adds another view to the container; earlier title views stay in place.
        mContainer.addView(titleView);
    }

    public TextView getTitleView() {
        return mTvToolBarTitle;
    }

    private TypedValue resolveAttribute(Context context, int attr, TypedValue outValue) {
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(attr, outValue, true);
        return outValue;
    }

    public void setLeftBtn(OnClickListener clickListener) {
        mLeft.setVisibility(VISIBLE);
        mLeft.setOnClickListener(clickListener);
    }

    public void setLeftBtn(int icon, final String text, OnClickListener clickListener) {
        mLeft.setVisibility(VISIBLE);
        // A negative icon, e.g. -1, keeps the image currently shown, and the call only shows the
        // button and sets its listener.
        if (icon > -1)
            mLeft.setImageResource(icon);
        mLeft.setOnClickListener(clickListener);
    }

    public ImageButton getLeftBtn() {
        return mLeft;
    }

    /**
     * 获取 mRight View
     *
     * @return
     */
    public TextView getRightBtn() {
        return mRight;
    }

    /**
     * 设置 mRight
     *
     * @param icon
     * @param text
     * @param clickListener
     */
    public void setRightBtn(int icon, String text, OnClickListener clickListener) {
        mRight.setVisibility(VISIBLE);
        flToolBarRight.setVisibility(VISIBLE);
        // An icon of -1 clears all compound drawables, so a previous icon does not linger next to
        // new text.
        if (icon == -1) {
            mRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mRight.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
        mRight.setText(text);
        // The 5 dp gap between icon and text applies only when both are present; otherwise the
        // padding is reset to 0.
        if (icon != -1 && text != null) {
            int padding = DensityUtil.dp2px(getContext(), 5);
            mRight.setCompoundDrawablePadding(padding);
        } else {
            mRight.setCompoundDrawablePadding(0);
        }

        mRight.setOnClickListener(clickListener);
    }

    /**
     * 设置 mRight TextSize
     *
     * @param size
     */
    public void setRightBtnTextSize(float size) {
        flToolBarRight.setVisibility(VISIBLE);
        // The single-argument setTextSize reads the size in scaled pixels (sp).
        mRight.setTextSize(size);
    }


    /**
     * 设置 mRight TextColor
     *
     * @param colorId
     */
    public void setRightTextColor(int colorId) {
        // colorId is a color resource id, not a color value; it is resolved through the resources
        // returned by UIUtils.
        mRight.setTextColor(UIUtils.getResources().getColor(colorId));
    }

    public void removeRightBtn() {
        // INVISIBLE keeps the buttons' layout space, so the title's position does not shift;
        // removeAllView hides the title with GONE instead.
        mRight.setVisibility(INVISIBLE);
        flToolBarRight.setVisibility(INVISIBLE);
    }

    public void removeLeftBtn() {
        mLeft.setVisibility(INVISIBLE);
    }

    public void removeAllView() {
        removeRightBtn();
        removeLeftBtn();
        mTvToolBarTitle.setVisibility(GONE);
    }






    /**
     * The marker is hidden with GONE rather than INVISIBLE, so it takes no space while hidden.
     */
    public void showOrHideUnReplyView(boolean show) {
        if (show) {
            rtv_msg.setVisibility(VISIBLE);
        } else {
            rtv_msg.setVisibility(GONE);

        }
    }

}
