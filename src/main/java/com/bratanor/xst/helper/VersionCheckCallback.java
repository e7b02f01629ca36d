/*
 * Wraps another DataCallback and turns a version response into either that response or null. A
 * null result also deletes any cached APK and clears the DOWN_LOAD preferences.
 */
package com.bratanor.xst.helper;

import android.text.TextUtils;

import com.bratanor.util.L;
import com.bratanor.util.StaticValue;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.VersionRespVo;

import java.io.File;

/**
 * 版本请求回调
 */
final class VersionCheckCallback extends BaseHttpHelper.DataCallback<VersionRespVo> {

    final BaseHttpHelper.DataCallback dataCallback;

    VersionCheckCallback(BaseHttpHelper.DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void onSuccessMain(VersionRespVo versionRespVo) {
        String versionCode = versionRespVo.getVersionCode();
        // An empty versionCode counts as no upgrade. Example: local VERSION_CODE 12 with server
        // "13" forwards the response. Server "12" takes the cleanup path.
        if (TextUtils.isEmpty(versionCode) || StaticValue.VERSION_CODE >= Integer.valueOf(versionCode)) {
            // 不用升级直接赋null
            // 不用升级需要把下载的文件删除
            String fileSavePath = EduSunApp.getInstance().getFilesDir()
                    + File.separator + EduSunApp.getInstance().getApplicationInfo().packageName
                    + ".apk";
            File checkapk = new File(fileSavePath);
            if (checkapk.exists()) {
                checkapk.delete();
                L.i(VersionCheckHelper.TAG, "不用升级，删除缓存apk");
            }
            // Clearing DOWN_LOAD together with deleting the APK drops every saved download entry
            // whenever no upgrade is due.
            EduSunApp.getInstance().getSharedPreferences("DOWN_LOAD", 0).edit().clear().commit();
            dataCallback.onSuccessMain(null);
        } else {
            L.i(VersionCheckHelper.TAG, "version=" + versionRespVo.getVersion());
            // 高于当前版本,需要升级返回versionRespVo
            dataCallback.onSuccessMain(versionRespVo);
        }
    }

    @Override
    public void onFail(YGException e) {
        // Failures are forwarded as onFail, whereas checkHjyVersion turns failures into a null
        // success.
        dataCallback.onFail(e);
    }
}
