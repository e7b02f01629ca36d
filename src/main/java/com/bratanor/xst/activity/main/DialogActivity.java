/*
 * Shows one full-screen dialog for an app-wide event: a login conflict, a failed sync, an account
 * error, removal from a group, a dissolved group or a plain alert. Callers use a start method,
 * which puts the type, message and group name into the intent extras. onCreate reads the type into
 * mType, and initDialog builds the matching dialog on one lazily made YGDialog. Button clicks and
 * dismissals then use mType to decide whether to restart ImService and finish, start MainActivity
 * with a code in EXTRA_RESULT, or just finish.
 */
package com.bratanor.xst.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bratanor.util.StringUtil;
import com.bratanor.xst.R;
import com.bratanor.xst.dialog.YGDialog;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.JPushHelper;
import com.bratanor.xst.service.ImService;

/**
 * 描    述：全程对话框，在app外显示n个提示框（比如被踢/登录冲突）
 */
public class DialogActivity extends Activity implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Intent extra keys. The start methods write them and onCreate and initDialog read them back,
     * so both sides must use these same constants.
     */
    private static final String EXTRA_TYPE = "name_key";
    /**
     * 警告框
     */
    public static final int TYPE_ALERT = 6;

    private static final String EXTRA_MSG = "name_key_2";
    private static final String EXTRA_GROUP_NAME = "name_key_3";
    /**
     * Public key carried on the intents this activity sends to MainActivity; its value is one of
     * the RESULT_ constants below.
     */
    public static final String EXTRA_RESULT = "name_key_4";
    /**
     * 登录冲突(重连)
     */
    public static final int TYPE_BE_KICKED = 1;
    /**
     * 同步失败(重连)
     */
    public static final int TYPE_SYNC_FAIL = 2;
    /**
     * 当前账号异常(强制登出login)
     */
    public static final int TYPE_ACCOUNT_ERROR = 3;
    /**
     * 群被踢
     */
    public static final int TYPE_GROUP_BE_KICKED = 4;
    /**
     * 群被解散
     */
    public static final int TYPE_GROUP_DISSOLVED = 5;

    /**
     * 当前账号异常(登出重登录)
     */
    public static final int RESULT_FORCE_LOGOUT = 20;
    /**
     * 登录冲突:重连
     */
    public static final int RESULT_CONFLICT_OK = 21;
    /**
     * 登录冲突:退出
     */
    public static final int RESULT_CONFLICT_CANCEL = 22;
    /**
     * 同步失败:重连
     */
    public static final int RESULT_SYNC_FAIL_OK = 23;
    /**
     * 同步失败:退出
     */
    public static final int RESULT_SYNC_FAIL_CANCEL = 24;

    /**
     * Created on first use by getYGDialog and then reused, so every dialog built here configures
     * this same instance.
     */
    private YGDialog mYGDialog;
    /**
     * Dialog type taken from the intent; it also decides what onClick and onDismiss do.
     */
    private int mType;

    /**
     * Opens a plain TYPE_ALERT dialog showing msg. The caller may be an Activity or a support
     * Fragment; any other object makes it return without starting anything. A request code of -1
     * means no result is delivered back to the caller.
     */
    public static <T> void start(T object, String msg) {
        Context mContext;
        boolean isActivity = false;
        if (object instanceof Activity) {
            mContext = ((Activity) object).getApplicationContext();
            isActivity = true;
        } else if (object instanceof Fragment) {
            mContext = ((Fragment) object).getContext();
        } else {
            return;
        }
        Intent intent = new Intent(mContext, DialogActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_ALERT);
        intent.putExtra(EXTRA_MSG, msg);
        if (isActivity) {
            ((Activity) object).startActivityForResult(intent, -1);
        } else
            ((Fragment) object).startActivityForResult(intent, -1);
    }

    /**
     * Like the alert overload, but the caller picks the type, group name and request code, so a
     * non-negative code lets it receive onActivityResult.
     */
    public static <T> void start(T object, int type, String msg, String groupName, int requestCode) {
        Context mContext;
        boolean isActivity = false;
        if (object instanceof Activity) {
            mContext = ((Activity) object).getApplicationContext();
            isActivity = true;
        } else if (object instanceof Fragment) {
            mContext = ((Fragment) object).getContext();
        } else {
            return;
        }
        Intent intent = new Intent(mContext, DialogActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_MSG, msg);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        if (isActivity) {
            ((Activity) object).startActivityForResult(intent, requestCode);
        } else
            ((Fragment) object).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are applied only from API 19 (KITKAT) up; older devices keep their normal
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // 全屏显示，布局延伸到状态栏下
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // A missing type defaults to 0, which matches no case in initDialog, so no dialog is
        // built.
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        initDialog();
    }

    private void initDialog() {
        switch (mType) {
            case TYPE_BE_KICKED: {
                String message = getString(R.string.loginConflict);
                initDialogForReLogin(message);
            }
            break;
            case TYPE_SYNC_FAIL: {
                String message = getString(R.string.syncFail);
                // Any extra detail goes on a new line after the fixed sync-fail text; an empty or
                // missing detail leaves only the fixed text.
                String msg = getIntent().getStringExtra(EXTRA_MSG);
                initDialogForReLogin(StringUtil.isEmpty(msg) ? message : message + "\n" + msg);
            }
            break;
            case TYPE_ACCOUNT_ERROR: {
                String msg = getIntent().getStringExtra(EXTRA_MSG);
                // The caller's message replaces the network-error text when it is present.
                initDialogForForceLogout(StringUtil.isEmpty(msg) ? getString(R.string.networkError) : msg);
            }
            break;
            case TYPE_GROUP_BE_KICKED: {
                String groupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
                // A missing group name is replaced by the no-data string, so the format argument
                // is never null.
                if (groupName != null) {
                    initDialogForAlert(R.string.alert_group_be_kicked, groupName);
                } else {
                    initDialogForAlert(R.string.alert_group_be_kicked, getString(R.string.no_data));
                }
            }
            break;
            case TYPE_GROUP_DISSOLVED:
                String groupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
                if (groupName != null) {
                    initDialogForAlert(R.string.alert_group_dissolved, groupName);
                } else {
                    initDialogForAlert(R.string.alert_group_dissolved, getString(R.string.no_data));
                }
                break;
            // Shows the message unchanged; closing it finishes the activity through onDismiss.
            case TYPE_ALERT: {
                showAlertDlg(getIntent().getStringExtra(EXTRA_MSG));
            }
        }
    }

    /**
     * The activity itself is the dismiss listener, and onDismiss finishes only for TYPE_ALERT.
     */
    private void showAlertDlg(String message) {
        getYGDialog()
                .setAlert(message)
                .addOnDismissListener(this)
                .show();
    }

    /**
     * 初始化重连dialog
     *
     * @param message 内容
     */
    private void initDialogForReLogin(String message) {
        // The activity is passed as both button listeners, so onClick tells the two buttons apart
        // by view id.
        getYGDialog()
                .setConfirm(message, getString(R.string.back_to_login), this, getString(R.string.reconnect), this)
                .show();
    }

    /**
     * 初始化强制登出的dialog
     *
     * @param message 内容
     */
    private void initDialogForForceLogout(String message) {
        // Dismissing this failure dialog starts MainActivity with RESULT_FORCE_LOGOUT; this
        // listener does not finish the activity.
        getYGDialog()
                .setFail(message)
                .addOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent i = new Intent(DialogActivity.this, MainActivity.class);
                        i.putExtra(EXTRA_RESULT, RESULT_FORCE_LOGOUT);
                        startActivity(i);
                    }
                })
                .show();
    }

    /**
     * Formats the string resource with formatArgs (here the group name) and finishes the activity
     * when the dialog is dismissed.
     */
    private void initDialogForAlert(int resId, Object... formatArgs) {
        getYGDialog()
                .setFail(getString(resId, formatArgs))
                .addOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    private YGDialog getYGDialog() {
        if (mYGDialog == null) {
            mYGDialog = new YGDialog(this);
        }
        return mYGDialog;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 means no exit animation plays when the activity closes.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        // Cancel sends RESULT_SYNC_FAIL_CANCEL for a sync failure and RESULT_CONFLICT_CANCEL for
        // every other type. Confirm restarts ImService and finishes.
        switch (v.getId()) {
            case R.id.btn_yg_dlg_cancel:
                Intent i = new Intent(DialogActivity.this, MainActivity.class);
                if (mType == TYPE_SYNC_FAIL) {
                    i.putExtra(EXTRA_RESULT, RESULT_SYNC_FAIL_CANCEL);
                } else {
                    i.putExtra(EXTRA_RESULT, RESULT_CONFLICT_CANCEL);
                }
                startActivity(i);
                break;
            case R.id.btn_yg_dlg_confirm:
                // Only a login conflict re-registers the push id before the service is restarted.
                if (mType == TYPE_BE_KICKED) {
                    updateRegistrationId();
                }
                startService(ImService.getIntent(this));
                finish();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Other types handle dismissal in their own listeners or through the buttons.
        if (mType == TYPE_ALERT) {
            finish();
        }
    }

    //更新极光推送ID
    private void updateRegistrationId() {
        // The callback is a plain DataCallback with nothing overridden, so the registration result
        // is not acted on here.
        JPushHelper.registrationId(false, JPushHelper.TYPE_LOGIN, new BaseHttpHelper.DataCallback());
    }
}
