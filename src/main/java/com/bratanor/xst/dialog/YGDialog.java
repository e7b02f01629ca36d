/*
 * Builds a full-screen dialog in one of five modes: fail, success, wait, alert or confirm. Each
 * setter stores the mode, texts and listeners, then calls updateIcon, updateContent and
 * updateButton. Those three do nothing until onCreate has found the views and set mCreated, so
 * state set before the first show() is applied there. A wait dialog starts with its content roots
 * invisible. show() posts two delayed runnables on mHandler: one fades in mRoot and the other
 * fades in the cancel icon. dismiss() and onStop() remove both runnables.
 */
package com.bratanor.xst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratanor.util.UIUtils;
import com.bratanor.xst.R;
import com.bratanor.xst.helper.UIHelper;
import com.bratanor.ygbase.utils.SafeHandler;

/**
 * ui通用Dialog
 */
public class YGDialog extends Dialog implements Handler.Callback {

    /**
     * Delay in milliseconds from show() until mRoot fades in for a wait dialog. If the dialog is
     * dismissed sooner, the pending fade is removed and never runs.
     */
    private static final long SHOW_DURATION = 1000;

    /**
     * mType starts at the int default 0, so a dialog shown without any setter is handled as
     * TYPE_FAIL with null content.
     */
    private static final int TYPE_FAIL = 0;
    private static final int TYPE_SUCC = 1;
    private static final int TYPE_WAIT = 2;
    private static final int TYPE_ALERT = 3;
    private static final int TYPE_CONFIRM = 4;

    /**
     * Set only at the end of onCreate. Until then the update methods return early and the setters
     * only record state.
     */
    private boolean mCreated = false;
    private int mType;
    private String mTitle;
    private String mContent;
    private String mCancel;
    private String mConfirm;
    private View.OnClickListener mCancelListener;
    private View.OnClickListener mConfirmListener;
    private ViewGroup mRoot;
    private ViewGroup mRootChild;
    private TextView mTv;
    private View mLine;
    private TextView mTvTitle;
    private Button mBtnAlert;
    private LinearLayout mLlConfirm;
    private Button mBtnCancel;
    private Button mBtnConfirm;
    private ViewGroup mRootWait;
    private ImageView mIvCancel;
    /**
     * Built in onCreate, so it stays null until the first show() creates the dialog.
     */
    private Runnable mShowRunnable;

    /**
     * Runs only the two delayed fade runnables. It is given this dialog as its message callback.
     */
    private SafeHandler mHandler = new SafeHandler(this);

    public YGDialog(Context context) {
        super(context, R.style.yg_dlg);
    }

    /**
     * Consumes every message without acting on it. The dialog's timed work goes through posted
     * runnables instead.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }

    /**
     * Drops any fade still pending, so neither runnable fires after the window has stopped.
     */
    @Override
    protected void onStop() {
        mHandler.removeCallbacks(mShowRunnable);
        mHandler.removeCallbacks(mCancelRunnable);

        super.onStop();
    }

    /**
     * Clears mTitle so a title left over from an earlier alert or confirm is not shown. If the
     * dialog already exists, the views change at once.
     */
    public YGDialog setFail(String content) {
        mType = TYPE_FAIL;
        mContent = content;
        mTitle = null;
        updateIcon();
        updateContent();
        updateButton();
        return this;
    }

    public YGDialog setSuccess(String content) {
        mType = TYPE_SUCC;
        mContent = content;
        mTitle = null;
        updateIcon();
        updateContent();
        updateButton();
        return this;
    }

    /**
     * mContent and mTitle keep whatever earlier setters stored. Only the wait branch of
     * updateButton leaves the cancel listener in place; every other branch resets it to null. The
     * delayed fades are posted only by show(), not here.
     */
    public YGDialog setWait(OnCancelListener cancelListener) {
        mType = TYPE_WAIT;
        updateIcon();
        updateContent();
        updateButton();
        setOnCancelListener(cancelListener);
        return this;
    }

    /**
     * A null or empty title hides both the title view and its divider line, as updateContent
     * shows.
     */
    public YGDialog setAlert(String title, String content) {
        mType = TYPE_ALERT;
        mTitle = title;
        mContent = content;
        updateIcon();
        updateContent();
        updateButton();
        return this;
    }

    public YGDialog setAlert(String content) {
        return setAlert(null, content);
    }

    /**
     * Delegates with a null title, so only the content line and the two buttons appear.
     */
    public YGDialog setConfirm(String content, String cancel, View.OnClickListener cancelListener, String confirm, View.OnClickListener confirmListener) {
        return setConfirm(null, content, cancel, cancelListener, confirm, confirmListener);
    }

    /**
     * Null button texts make updateButton fall back to R.string.cancel and R.string.confirm.
     */
    public YGDialog setConfirm(String content, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        return setConfirm(null, content, null, cancelListener, null, confirmListener);
    }

    /**
     * A non-null listener runs after the dialog has been dismissed. A null listener makes its
     * button just dismiss.
     */
    public YGDialog setConfirm(String title, String content, String cancel, View.OnClickListener cancelListener, String confirm, View.OnClickListener confirmListener) {
        mType = TYPE_CONFIRM;
        mTitle = title;
        mContent = content;
        mCancel = cancel;
        mConfirm = confirm;
        mCancelListener = cancelListener;
        mConfirmListener = confirmListener;
        updateIcon();
        updateContent();
        updateButton();
        return this;
    }

    /**
     * Dialog keeps a single dismiss listener, so a second call replaces the first one.
     */
    public YGDialog addOnDismissListener(final DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }

    /**
     * Makes the window fill the screen under a transparent status bar with dark icons. It then
     * finds the views, builds the runnables, sets mCreated and applies the stored mode. mCreated
     * is set only after every view is found, so the update methods never touch a null view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
            // On API 21 and above the second setSystemUiVisibility call replaces the first. The
            // final flags are LAYOUT_FULLSCREEN | LIGHT_STATUS_BAR, and LAYOUT_STABLE is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 内容延伸到状态栏下
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 状态栏透明
                window.setStatusBarColor(Color.TRANSPARENT);
                // 状态栏深色字体
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                );
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only takes effect from API 23. On API 21 and 22,
                // UIHelper's window helper is asked for dark status bar text instead.
                if (Build.VERSION.SDK_INT <= 22) {
                    // 5.x 改用 Flyme 方式设置深色状态栏字体
                    UIHelper.FlymeSetStatusBarLightMode(this.getWindow(), true);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On API 19 and 20 the status bar can only be made translucent, not given a set
                // colour. The light mode goes through UIHelper.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                UIHelper.setStatusBarLightMode(window, true);
            }
        }
        setContentView(R.layout.dlg_yg);

        mRoot = (ViewGroup) findViewById(R.id.root_yg_dlg);
        mRootChild = (ViewGroup) findViewById(R.id.root_yg_dlg_child);
        mTv = (TextView) findViewById(R.id.tv_yg_dlg);
        mLine = findViewById(R.id.line_yg_dlg);
        mTvTitle = (TextView) findViewById(R.id.tv_yg_dlg_title);
        mBtnAlert = (Button) findViewById(R.id.btn_yg_dlg_alert);
        mLlConfirm = (LinearLayout) findViewById(R.id.root_yg_dlg_confirm);
        mBtnCancel = (Button) findViewById(R.id.btn_yg_dlg_cancel);
        mBtnConfirm = (Button) findViewById(R.id.btn_yg_dlg_confirm);
        mRootWait = (ViewGroup) findViewById(R.id.root_yg_dlg_wait);
        mIvCancel = (ImageView) findViewById(R.id.iv_yg_dlg_wait_cancel);

        // Both runnables check mType again when they run. A dialog switched to another mode before
        // its delay ends gets no fade.
        mShowRunnable = new Runnable() {
            @Override
            public void run() {
                if (mType != TYPE_WAIT) {
                    return;
                }

                UIUtils.visibleFade(mRoot);
            }
        };
        mCancelRunnable = new Runnable() {
            @Override
            public void run() {
                if (mType != TYPE_WAIT) {
                    return;
                }

                UIUtils.visibleFade(mIvCancel);
            }
        };

        mCreated = true;
        updateIcon();
        updateContent();
        updateButton();
    }

    /**
     * Success and fail put their drawable above the text. Every other mode passes 0, which removes
     * any icon left from an earlier mode.
     */
    private void updateIcon() {
        if (!mCreated) {
            return;
        }

        int res;
        switch (mType) {
            case TYPE_SUCC:
                res = R.drawable.ic_dlg_succ;
                break;
            case TYPE_FAIL:
                res = R.drawable.ic_dlg_fail;
                break;
            default:
                res = 0;
                break;
        }
        mTv.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
    }

    private void updateContent() {
        if (!mCreated) {
            return;
        }
        // For wait, both content roots use INVISIBLE rather than GONE, so they keep their layout
        // space until mShowRunnable fades mRoot in.
        if (mType == TYPE_WAIT) {
            mRoot.setVisibility(View.INVISIBLE);
            mRootChild.setVisibility(View.INVISIBLE);
            mRootWait.setVisibility(View.VISIBLE);
        } else {
            mRoot.setVisibility(View.VISIBLE);
            mRootChild.setVisibility(View.VISIBLE);
            mRootWait.setVisibility(View.INVISIBLE);
        }
        // TextUtils.isEmpty treats null and "" alike. Either one hides the title and its line with
        // GONE.
        if (!TextUtils.isEmpty(mTitle)) {
            mLine.setVisibility(View.VISIBLE);
            mTvTitle.setText(mTitle);
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mLine.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
        }
        // Null content is passed straight to setText and shows empty text.
        mTv.setText(mContent);
    }

    /**
     * Milliseconds from show() until the cancel icon fades in for a wait dialog. That is 4000 ms
     * after mRoot fades in at SHOW_DURATION.
     */
    private final int DELAY_SHOW_CANCEL = 5000;
    private Runnable mCancelRunnable;

    private void updateButton() {
        if (!mCreated) {
            return;
        }

        // Hidden on every update. Only mCancelRunnable makes the icon visible again, and only
        // while the mode is still wait.
        mIvCancel.setVisibility(View.GONE);

        switch (mType) {
            case TYPE_FAIL:
            case TYPE_SUCC:
                // Back, a touch outside, or a tap on either root dismisses the dialog. Any cancel
                // listener from an earlier wait mode is cleared.
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                setOnCancelListener(null);
                mRoot.setOnClickListener(mClickDismiss);
                mRootChild.setOnClickListener(mClickDismiss);
                mBtnAlert.setVisibility(View.GONE);
                mLlConfirm.setVisibility(View.GONE);
                break;
            case TYPE_WAIT:
                // Back and outside touches do nothing. The cancel icon calls cancel(), which
                // reaches the listener set in setWait.
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                mRoot.setOnClickListener(null);
                mRootChild.setOnClickListener(null);
                mBtnAlert.setVisibility(View.GONE);
                mLlConfirm.setVisibility(View.GONE);
                // mIvCancel 的显示见 show()
                mIvCancel.setOnClickListener(mClickCancel);
                break;
            case TYPE_ALERT:
                // The alert button is the only way to close the dialog.
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                setOnCancelListener(null);
                mRoot.setOnClickListener(null);
                mRootChild.setOnClickListener(null);
                mBtnAlert.setVisibility(View.VISIBLE);
                mBtnAlert.setOnClickListener(mClickDismiss);
                mLlConfirm.setVisibility(View.GONE);
                break;
            case TYPE_CONFIRM:
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                setOnCancelListener(null);
                mRoot.setOnClickListener(null);
                mRootChild.setOnClickListener(null);
                mBtnAlert.setVisibility(View.GONE);
                mLlConfirm.setVisibility(View.VISIBLE);
                // Only null falls back to the default string. An empty string is set as given and
                // gives a blank button.
                if (mCancel != null) {
                    mBtnCancel.setText(mCancel);
                } else {
                    mBtnCancel.setText(R.string.cancel);
                }
                if (mConfirm != null) {
                    mBtnConfirm.setText(mConfirm);
                } else {
                    mBtnConfirm.setText(R.string.confirm);
                }
                if (mCancelListener != null) {
                    // Dismisses first, then passes the clicked button to the caller's listener.
                    mBtnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YGDialog.this.dismiss();
                            mCancelListener.onClick(v);
                        }
                    });
                } else {
                    mBtnCancel.setOnClickListener(mClickDismiss);
                }
                if (mConfirmListener != null) {
                    mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YGDialog.this.dismiss();
                            mConfirmListener.onClick(v);
                        }
                    });
                } else {
                    mBtnConfirm.setOnClickListener(mClickDismiss);
                }
                break;
            default:
                // Handles any other mType value the same way as success and fail.
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                setOnCancelListener(null);
                mRoot.setOnClickListener(mClickDismiss);
                mRootChild.setOnClickListener(mClickDismiss);
                mBtnAlert.setVisibility(View.GONE);
                mLlConfirm.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * dismiss() closes the dialog without calling the OnCancelListener. mClickCancel uses
     * cancel(), which does call it.
     */
    private View.OnClickListener mClickDismiss = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            YGDialog.this.dismiss();
        }
    };
    private View.OnClickListener mClickCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            YGDialog.this.cancel();
        }
    };

    @Override
    public void show() {
        // Shown first, so the first show's onCreate has built the runnables before they are posted.
        super.show();
        if (mType == TYPE_WAIT) {
            // Both delays count from this show(): mRoot fades in at 1000 ms and the cancel icon at
            // 5000 ms.
            mHandler.postDelayed(mShowRunnable, SHOW_DURATION);
            mHandler.postDelayed(mCancelRunnable, DELAY_SHOW_CANCEL);
        }
    }

    @Override
    public void dismiss() {
        // Removes pending fades, so showing the dialog again starts both delays from zero.
        mHandler.removeCallbacks(mShowRunnable);
        mHandler.removeCallbacks(mCancelRunnable);

        super.dismiss();
    }
}
