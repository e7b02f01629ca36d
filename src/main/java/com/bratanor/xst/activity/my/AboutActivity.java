/*
 * Shows the app's about screen with a version label and a button that checks for a new version. A
 * tap disables the button and runs a version check. If a newer version is returned, an update
 * dialog opens. Confirming it passes through an install-permission check, then a file-permission
 * check, and then starts AppUpdateService with the download URL. AppUpdateEvent messages from that
 * service, received through EventTools, re-enable the button and reset its text. The button's
 * enabled state is shared across these callbacks, and each failure path that re-enables it has to
 * do so itself.
 */
package com.bratanor.xst.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bratanor.util.EventTools;
import com.bratanor.util.PermissionUtils;
import com.bratanor.util.StaticValue;
import com.bratanor.xst.R;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.dialog.UpdateDialog;
import com.bratanor.xst.eventbus.AppUpdateEvent;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.helper.BaseHttpHelper;
import com.bratanor.xst.helper.VersionCheckHelper;
import com.bratanor.xst.model.VersionRespVo;
import com.bratanor.xst.service.AppUpdateService;
import com.bratanor.ygbase.YGFrameBaseActivity;

/**
 * 关于我们
 *
 */
public class AboutActivity extends YGFrameBaseActivity {
    TextView mTvVersion;
    TextView mTvDesc;
    Button mBtnNewVersion;
    UpdateDialog mDialog;


    @Override
    public void onDestroy() {
        // Balances the EventTools.register call in initViews, so this activity stops receiving
        // AppUpdateEvent after it is destroyed.
        EventTools.unregister(this);
        super.onDestroy();
    }

    public static void start(Activity activity) {
        // Builds the intent from the application context rather than the calling activity, then
        // starts it from the caller.
        Intent intent = new Intent(activity.getApplicationContext(), AboutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int tellMeLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.about_is, getString(R.string.app_name)));
        // The key is fixed to "prd", so transKey returns "ver." and the label reads "ver."
        // followed by StaticValue.VERSION_NAME.
        mTvVersion.setText(transKey("prd") + StaticValue.VERSION_NAME);
        mBtnNewVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled so repeated taps cannot start overlapping checks. It is re-enabled on
                // failure, on dialog cancel, on an invalid URL, or when an update event reports
                // ERROR or SUCCESS.
                mBtnNewVersion.setEnabled(false);
                checkNewVersion();
            }
        });
        EventTools.register(this);
    }

    // 环境标识转换为版本号前缀
    private String transKey(String key) {
        // The checks run in order and the first substring match wins. For example, a key
        // containing both "dev" and "prd" yields "dev.". A key that matches none returns null.
        if (key.contains("dev")) {
            return "dev.";
        } else if (key.contains("sitInner")) {
            return "alpha.";
        } else if (key.contains("pre")) {
            return "beta.";
        } else if (key.contains("prd")) {
            return "ver.";
        }
        return null;
    }
    @Override
    public void initEvent() {

    }

    /**
     * 检查新版本
     */
    private void checkNewVersion() {
        // The subscription returned by checkVersion is added to the base class's subscription
        // list. The callback runs on the main thread and touches views directly.
        addToSubscriptionList(VersionCheckHelper.checkVersion(new BaseHttpHelper.DataCallback<VersionRespVo>() {
            @Override
            public void onSuccessMain(final VersionRespVo t) {
                // A null response means no newer version exists. The button stays disabled and
                // shows the up-to-date text, and the cached new-version value is cleared.
                if (t == null) {
                    mBtnNewVersion.setText("已是最新版本");
                    GlobalData.getInstance().setNewVersion(null);
                } else {
                    // Records the newer version in GlobalData before the dialog appears, so other
                    // screens can see it.
                    GlobalData.getInstance().setNewVersion(t.getVersion());
                    showUpdataDialog(t);
                }
            }

            @Override
            public void onFail(YGException e) {
                mBtnNewVersion.setEnabled(true);
                // Re-enables the button so the user can retry, and includes the error type code in
                // the toast.
                showYgToast(getString(R.string.err_code_is, "获取新版本失败", e.getType().getCode()), false);
            }

        }));
    }

    /**
     * 新版本弹出框
     */
    private void showUpdataDialog(final VersionRespVo vo) {
        UpdateDialog.Callback callback = new UpdateDialog.Callback() {
            @Override
            public void confirm() {
                // 先检查是否有安装权限
                PermissionUtils.getInstance().checkInstallPermission(AboutActivity.this, getYGDialog(), new PermissionUtils.ReadPermissionListener() {
                    @Override
                    public void onSuccess(Object o) {
                        startDownload(vo.getUpUrl());
                    }

                    @Override
                    public void onFailed(String data) {
                    }
                });
            }

            @Override
            public void cancel() {
                // Cancel closes the dialog and makes the check button usable again.
                mDialog.dismiss();
                mBtnNewVersion.setEnabled(true);
            }
        };
        // Stored in mDialog so the cancel path and startDownload can dismiss it later.
        mDialog = new UpdateDialog(this, vo.getLevel(), vo.getContent(), 0, true, callback);
        mDialog.show();
    }

    private void startDownload(final String url) {
        // Rejects an empty URL, or one that does not start with "http". Both "http" and "https"
        // URLs pass this prefix test.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            showYgToast("无效的下载地址", false);
            mBtnNewVersion.setEnabled(true);
            return;
        }
        PermissionUtils.getInstance().checkFileReadAndWritePermission(this, new PermissionUtils.ReadPermissionListener() {
            @Override
            public void onSuccess(Object context) {
                // The service does the download in the background. The dialog closes and the
                // button text changes, but the button stays disabled until an AppUpdateEvent
                // arrives.
                AppUpdateService.start(AboutActivity.this, url);
                mDialog.dismiss();
                mBtnNewVersion.setText("正在后台下载");
            }

            @Override
            public void onFailed(String context) {

            }
        });
    }

    /**
     * 接收app更新消息通知
     *
     */
    public void onEventMainThread(AppUpdateEvent event) {
        // Other event types leave the button disabled and its "downloading" text in place.
        if (event.getType() == AppUpdateEvent.Type.ERROR || event.getType() == AppUpdateEvent.Type.SUCCESS) {
            mBtnNewVersion.setEnabled(true);
            mBtnNewVersion.setText("检查新版本");
        }
    }

}
