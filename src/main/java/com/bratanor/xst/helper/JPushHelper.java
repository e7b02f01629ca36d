/*
 * Reports the device's push registration to the server and refreshes push tags through
 * getDataListFirst from BaseHttpHelper. registrationId can load tags first; it skips the server
 * call on logout and otherwise sends the registration ID, a device identifier and the login type.
 * getTags fetches the user's label info and hands the joined tags to TagAliasOperatorHelper.
 */
package com.bratanor.xst.helper;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.bratanor.util.DeviceUtils;
import com.bratanor.util.L;
import com.bratanor.util.UIUtils;
import com.bratanor.xst.data.CurrUserData;
import com.bratanor.xst.data.GlobalData;
import com.bratanor.xst.exception.YGException;
import com.bratanor.xst.jpush.TagAliasOperatorHelper;
import com.bratanor.xst.model.AssessRespVo;
import com.bratanor.xst.model.JPushTag;
import com.bratanor.xst.model.LoginRespVo;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class JPushHelper extends BaseHttpHelper {
    public static int TYPE_LOGIN = 1;
    public static int TYPE_OUTLOGIN = 2;

    //RegistrationId与用户绑定
    public static Subscription registrationId(boolean isLoadAllTag, int setAlias, final DataCallback<LoginRespVo> dataCallback) {
        // Tags are requested even on logout, before the early return, which gives null instead of
        // a Subscription.
        if (isLoadAllTag) {
            getTags();
        }
        if (setAlias == TYPE_OUTLOGIN) {
            return null;
        }
        Map<String, String> param = new HashMap<>();
        // The cached registration ID wins; the SDK is asked only when the cache is empty.
        String registrationID = CurrUserData.getInstance().getRegistrationID();
        if (TextUtils.isEmpty(registrationID)) {
            registrationID = JPushInterface.getRegistrationID(UIUtils.getContext());
        }
        // The IMEI field falls back to the MAC address, then to the cached MAC, whenever the
        // earlier source is empty.
        String imei = DeviceUtils.getImei(UIUtils.getContext());
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtils.getMacAddress();
            if (TextUtils.isEmpty(imei)) {
                imei = GlobalData.getInstance().getCacheMAC();
            }
        }
        // A setAlias of 0 sends no loginType at all.
        if (setAlias != 0) {
            param.put("loginType", setAlias + "");
        }
        L.i("jpush", "JPushHelper upDateRegistrationId :" + registrationID);
        param.put("registrationId", registrationID);
        param.put("IMEI", imei);
        // Only onFail is overridden, so dataCallback hears only failures; the AssessRespVo result
        // is not passed on.
        return getDataListFirst(param, "JpushAction!updateRegistrationId",
                AssessRespVo.class, new DataCallback<AssessRespVo>() {
                    @Override
                    public void onFail(YGException e) {
                        dataCallback.onFail(e);
                    }
                });
    }

    public static Subscription getTags() {
        Map<String, String> param = new HashMap<>();
        return getDataListFirst(param, "JpushAction!getUserLabelInfo.action",
                JPushTag.class, new DataCallback<JPushTag>() {

                    public void setAllTags(JPushTag bean) {
                        TagAliasOperatorHelper tagAliasOperatorHelper = TagAliasOperatorHelper.getInstance();
                        //区域、班级、角色、学校等标签
                        StringBuilder sb = new StringBuilder();
                        sb.append(bean.getAddressTag());
                        sb.append(",");
                        sb.append(bean.getClassTag());
                        sb.append(",");
                        sb.append(bean.getRoleTag());
                        sb.append(",");
                        sb.append(bean.getSchoolTag());
                        sb.append(",");
                        sb.append(bean.getAdvisor());
                        tagAliasOperatorHelper.setTagOrAlias(1, false, sb.toString());
                    }

                    @Override
                    public void onSuccessMain(JPushTag bean) {
                        setAllTags(bean);
                    }
                });
    }
}
