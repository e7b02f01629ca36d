/*
 * Bottom sheet with a title, a close icon, a replaceable list of choices and an optional on/off
 * switch with a description. initInflateView binds the layout, keeps the adapter so setList can
 * swap entries later, applies the initial switch state from openSwitch and fills the texts. A row
 * tap dismisses the sheet and hands the listener the adapter's array with the position; the close
 * icon dismisses and reports cancel; switch changes are reported through isOpen.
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

import com.bratanor.widget.SwitchView;
import com.bratanor.xst.R;
import com.bratanor.xst.adapter.BottomMenuAdapter;

public class SwitchSelectMenuDialog extends BottomUpDialog implements View.OnClickListener, SwitchView.OnStateChangedListener {

    private Listener mListener;
    String title;
    String switchText;

    public interface Listener {
        void onItemClick(String[] menuList, int position);

        void isOpen(boolean isOpen);

        void onCancel();
    }

    ListView mLvBottomMenu;
    TextView tvTitle;
    ImageView ivClose;
    FrameLayout llTitle;
    SwitchView swSwitch;
    TextView tvSwitchDesc;
    FrameLayout llSwitch;

    boolean openSwitch = false;

    Activity activity;

    private String[] mMenuList;
    private BottomMenuAdapter adapter;

    /**
     * @param switchText 不为空则显示switch，为空则不显示
     */
    public SwitchSelectMenuDialog(Activity context, String[] menuList, String title, String switchText, Listener listener) {
        super(context);
        this.activity = context;
        this.mMenuList = menuList;
        this.mListener = listener;
        this.title = title;
        this.switchText = switchText;
    }

    /**
     * Only affects the switch when called before initInflateView, which reads this flag once to
     * set the initial state.
     */
    public void openSwitch(boolean openSwitch) {
        this.openSwitch = openSwitch;
    }

    @Override
    protected View initInflateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_switch_select_menu, null);

        ButterKnife.inject(this, view);
        // Kept in a field because setList and the item click handler both go through it.
        adapter = new BottomMenuAdapter(mContext, mMenuList);
        mLvBottomMenu.setAdapter(adapter);
        ViewStub viewStub = new ViewStub(activity);
        mLvBottomMenu.addFooterView(viewStub);
        mLvBottomMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();

                if (mListener != null) {
                    mListener.onItemClick(adapter.getList(), position);
                }
            }
        });

        // Sets the starting state before the state listener is attached on the line below, so this
        // initial toggle is not reported through the switch callbacks.
        swSwitch.toggleSwitch(openSwitch);

        ivClose.setOnClickListener(this);
        swSwitch.setOnStateChangedListener(this);

        setTextContent(title, switchText);
        return view;
    }

    /**
     * Requires initInflateView to have run, since adapter is null before then.
     */
    public void setList(String[] menuList) {
        this.mMenuList = menuList;
        adapter.setList(mMenuList);
    }

    public SwitchSelectMenuDialog setCallback(Listener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();

                if (mListener != null) {
                    mListener.onCancel();
                }
                break;
        }
    }


    @Override
    public void toggleToOff(SwitchView view) {
        view.toggleSwitch(false);
        if (mListener != null) {
            mListener.isOpen(false);
        }
    }

    @Override
    public void toggleToOn(SwitchView view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.toggleSwitch(true);
                if (mListener != null) {
                    mListener.isOpen(true);
                }
            }
        }, 400);
    }

    /**
     * Does nothing until the title view is bound, or when switchText is null. Otherwise index 0
     * becomes the title, empty for null, and is shown, and index 1 either hides the switch row
     * when empty or sets its description and shows it; an empty switchText therefore hides the
     * switch, while a null one leaves the layout's default visibility.
     */
    public void setTextContent(String... content) {
        if (tvTitle == null || switchText == null) {
            return;
        }
        if (content.length > 0) {
            String temp = content[0];
            tvTitle.setText(TextUtils.isEmpty(temp) ? "" : temp);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (content.length > 1) {
            String temp = content[1];
            if (TextUtils.isEmpty(temp)) {
                llSwitch.setVisibility(View.GONE);
            } else {
                tvSwitchDesc.setText(temp);
                llSwitch.setVisibility(View.VISIBLE);
            }
        }
    }

}
