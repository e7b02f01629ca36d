/*
 * Bottom sheet with a title bar, a close icon, a list of choices and a cancel label whose text can
 * be replaced. initInflateView inflates and binds the layout, adds an empty footer to the list,
 * wires item, close and cancel clicks, and then applies the title and cancel texts. A row tap or
 * the cancel label dismisses the sheet and then notifies the listener, while the close icon only
 * dismisses it.
 */
package com.bratanor.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratanor.xst.R;
import com.bratanor.xst.adapter.BottomMenuAdapter;

public class BottomSelectMenuDialog extends BottomUpDialog implements View.OnClickListener {

    private Listener mListener;
    String title;
    String cancelText;

    public interface Listener {
        void onItemClick(int position);

        void onCancel();
    }

    ListView mLvBottomMenu;
    TextView mTvCancel;
    TextView tvTitle;
    ImageView ivClose;
    FrameLayout llTitle;

    Activity activity;

    private String[] mMenuList;

    public BottomSelectMenuDialog(Activity context, String[] menuList, String title,String cancelText, Listener listener) {
        super(context);
        this.activity = context;
        this.mMenuList = menuList;
        this.mListener = listener;
        this.title = title;
        this.cancelText = cancelText;
    }

    @Override
    protected View initInflateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_bottom_select_menu, null);

        ButterKnife.inject(this, view);

        mLvBottomMenu.setAdapter(new BottomMenuAdapter(mContext, mMenuList));
        ViewStub viewStub = new ViewStub(activity);
        mLvBottomMenu.addFooterView(viewStub);
        mLvBottomMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();

                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });

        ivClose.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        setTextContent(title,cancelText);
        return view;
    }

    public BottomSelectMenuDialog setCallback(Listener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id; the close icon and the cancel label are the two views registered
        // here.
        switch (view.getId()){
            // Closing through the icon does not call onCancel, unlike the cancel label.
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();

                if (mListener != null) {
                    mListener.onCancel();
                }
                break;
        }
    }

    /**
     * Runs only when the title view is bound and cancelText is non-null: then index 0 becomes the
     * title, empty for null, and is shown, and index 1 becomes the cancel label, falling back to
     * the built-in default text when empty. With a null cancelText both texts stay as the layout
     * defines them, even for a non-empty title.
     */
    public void setTextContent(String... content){
        if(tvTitle != null && cancelText != null){
            if (content.length > 0) {
                String temp = content[0];
                tvTitle.setText(TextUtils.isEmpty(temp) ? "" : temp);
                tvTitle.setVisibility(View.VISIBLE);
            }
            if (content.length > 1) {
                String temp = content[1];
                mTvCancel.setText(TextUtils.isEmpty(temp) ? "取消" : temp);
            }
        }
    }

}
