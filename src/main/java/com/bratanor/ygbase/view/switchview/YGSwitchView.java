/*
 * Shows a bar with the current item's text and an arrow, and tapping the bar opens a popup list
 * below it. Picking a row updates the bar text, the stored index and the adapter's highlight. Both
 * constructors build the bar and the popup up front, but the popup can only open after initAdapter
 * has supplied an adapter. The arrow image tracks the popup: it turns up when a bar tap opens it
 * and down on every dismissal, whether by picking a row, tapping outside or tapping the popup's
 * touch area. Callers can read the selection through getCurrentIndex or receive it through
 * OnItemListener.
 */
package com.bratanor.ygbase.view.switchview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratanor.util.WindowUtil;
import com.bratanor.xst.R;

public class YGSwitchView extends RelativeLayout {

    private static final String TAG = YGSwitchView.class.getSimpleName();

    private PopupWindow mPopupWindow;
    private TextView mTvText;
    private ImageView mIvArrow;
    private ListView mListView;
    private YGSwitchViewAdapter mAdapter;
    private OnItemListener mOnItemListener;
    private int mCurrentItemIndex;

    public YGSwitchView(Context context) {
        super(context);
        init(context);
    }

    public YGSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initSwitchBar(context);
        initPopup(context);
    }

    private void initSwitchBar(Context context) {
        // Inflating with this as root attaches the layout and returns this same view, so the click
        // listener below covers the whole bar.
        View rootView = View.inflate(context, R.layout.choose_cla_common, this);
        rootView.setVisibility(VISIBLE);
        mTvText = (TextView) rootView.findViewById(R.id.tv_cla_name);
        mIvArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until initAdapter has run, since there would be no list content
                // to show.
                if(mAdapter != null) {
                    showAsDropDown(mPopupWindow, v, 0, 0);
                    mIvArrow.setBackgroundResource(R.drawable.img_up);
                }
            }
        });
    }

    public void initPopup(Context context) {
        View ppwRootView = LayoutInflater.from(context).inflate(R.layout.dialog_select_massage_item, this, false);
        mPopupWindow = new PopupWindow(ppwRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        // With a background drawable set, touches outside the popup dismiss it; being focusable
        // also lets it take key events such as back.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvArrow.setBackgroundResource(R.drawable.img_down);
            }
        });

        mListView = (ListView) ppwRootView.findViewById(R.id.gv_subject);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Starts at 0, which matches the first item initAdapter shows. It changes when
                // the user picks a row and returns to 0 whenever initAdapter runs.
                mCurrentItemIndex = position;   // 全局变量，记录当前 position，方便别人获取点击的位置
                // Order matters here: the adapter redraws with the new highlight, then dismiss
                // fires onDismiss, which resets the arrow, and the listener runs last, after the
                // bar text already shows the new item.
                mAdapter.notifyDataChanged(position);   // 用于更便状态
                mPopupWindow.dismiss();
                mTvText.setText(mAdapter.fillItem(position));

                if (null != mOnItemListener)
                    mOnItemListener.onItemSwitch(position);
            }
        });
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // The list is fixed at a third of the screen height, e.g. 1920 px gives 640 px, so long
        // lists scroll inside it.
        params.height = WindowUtil.getScreenHeight(context) / 3;
        mListView.setLayoutParams(params);

        ppwRootView.findViewById(R.id.ppw_touch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    // Public Method

    /**
     * 初始化数据适配器及数据
     * @param adapter
     * @param name 数据为空时 需要显示的文字
     */
    public void initAdapter(YGSwitchViewAdapter adapter, String name) {

        this.mAdapter = adapter;
        // The adapter must be non-null, since getCount is called on it below; the name text
        // appears only when the adapter has no items.
        mCurrentItemIndex = 0;
        mListView.setAdapter(mAdapter);

        if (mAdapter.getCount() > 0) {
            mTvText.setText(mAdapter.fillItem(0));
        } else {
            mTvText.setText(name);
        }
    }

    /**
     * 获取当前选中项的 Index
     */
    public int getCurrentIndex() {
        return mCurrentItemIndex;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    public void showAsDropDown(PopupWindow mWindow, View view, int xOff, int yOff) {

        // From API 24 the popup height is set to the space from the anchor's bottom edge to the
        // display bottom, e.g. a 1920 px display and an anchor bottom at 300 px give 1620 px;
        // earlier versions keep the WRAP_CONTENT height set in initPopup.
        if (Build.VERSION.SDK_INT >= 24) {
            // 适配 Android 7.0 在 window 中弹出 popupWindow 时的情况
            Rect visibleFrame = new Rect();
            view.getGlobalVisibleRect(visibleFrame);
            int height = view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            mWindow.setHeight(height);
            mWindow.showAsDropDown(view, xOff, yOff);
        } else {
            mWindow.showAsDropDown(view, xOff, yOff);
        }

    }

    public interface OnItemListener {
        void onItemSwitch(int position);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }
}
