/*
 * Reads two hardware identifiers, the phone IMEI and the wlan0 MAC address, and turns every
 * failure into an empty string, so callers never get null.
 */
package com.bratanor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备信息
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    private DeviceUtils() {
    }

    /**
     * 设备 IMEI。没有权限、没有电话模块或系统不再提供时返回 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            // A device without a telephony service yields null here, which is handled next.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            // 没有 READ_PHONE_STATE 权限或 Android 10 以上会抛 SecurityException
            L.w(TAG, "getImei: " + e);
            return "";
        }
    }

    /**
     * wlan0 网卡的 MAC 地址，格式 aa:bb:cc:dd:ee:ff。取不到时返回 ""
     */
    public static String getMacAddress() {
        try {
            // Interfaces are matched by name with case ignored. The first one named wlan0 decides
            // the result, even when it has no hardware address.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two lowercase hex digits; for a byte such as -1, %02x
                    // gives "ff", not a sign-extended value.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Any exception falls through to the empty result below.
            L.w(TAG, "getMacAddress: " + e);
        }
        return "";
    }
}
