/*
 * Asks code XST3001 whether a newer build exists and reports the answer through onSuccessMain. The
 * value passed is the response when an upgrade is due and null otherwise. When no upgrade is due
 * it removes a cached APK and the DOWN_LOAD preferences. Request failures are also reported as
 * null, so callers get no onFail from this path.
 */
package com.bratanor.xst.helper;

import android.text.TextUtils;

import com.bratanor.util.L;
import com.bratanor.util.StaticValue;
import com.bratanor.xst.application.EduSunApp;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.model.VersionRespVo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * 更新助手类
 */
public class VersionCheckHelper extends BaseHttpHelper {

    final static String TAG = VersionCheckHelper.class.getSimpleName();

    public static Subscription checkVersion(DataCallback<VersionRespVo> dataCallback) {
        // Plain delegate, so both entry points behave the same.
        return checkHjyVersion(dataCallback);
    }


    /**
     * 获取版本信息
     * onSuccessMain(null)说明不需要升级,onSuccessMain(data)说明需要升级
     *
     * @param dataCallback
     */
    public static Subscription checkHjyVersion(final DataCallback<VersionRespVo> dataCallback) {
        Map<String, String> map = new HashMap<>();
        // The request carries PFM "1" and the local VERSION_NAME.
        map.put("PFM", "1");
        map.put("VERSION", StaticValue.VERSION_NAME);
        return getDataListFirstWithRetry(map, "XST3001", VersionRespVo.class, new DataCallback<VersionRespVo>() {
            @Override
            public void onSuccessMain(VersionRespVo versionRespVo) {
                // When sAppType is 0, null is reported at once and the cached-APK cleanup below is
                // skipped.
                if (StaticValue.sAppType == 0) {
                    dataCallback.onSuccessMain(null);
                    return;
                }
                String versionCode = versionRespVo.getVersionCode();
                // Example: local VERSION_CODE 12 with server "13" means an upgrade. Server "12",
                // or an empty code, takes the cleanup branch and reports null.
                if (!TextUtils.isEmpty(versionCode) && StaticValue.VERSION_CODE < Integer.valueOf(versionCode)) {
                    L.i(TAG, "version=" + versionRespVo.getVersion());
                    // 高于当前版本,需要升级返回versionRespVo
                    dataCallback.onSuccessMain(versionRespVo);
                } else {
                    // 不用升级需要把下载的文件删除
                    String fileSavePath = EduSunApp.getInstance().getFilesDir()
                            + File.separator + EduSunApp.getInstance().getApplicationInfo().packageName
                            + ".apk";
                    File checkapk = new File(fileSavePath);
                    if (checkapk.exists()) {
                        checkapk.delete();
                        L.i(TAG, "不用升级，删除缓存apk");
                    }
                    EduSunApp.getInstance().getSharedPreferences("DOWN_LOAD", 0).edit().clear().commit();
                    dataCallback.onSuccessMain(null);
                }
            }

            @Override
            public void onFail(YGException e) {
                // 查询失败按不需要升级处理
                dataCallback.onSuccessMain(null);
            }
        });
    }

}
