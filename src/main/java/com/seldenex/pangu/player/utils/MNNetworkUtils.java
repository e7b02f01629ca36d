/*
 * Static helpers that inspect the active network through ConnectivityManager and report it as a
 * label, a TYPE_ constant or an availability flag. Each check calls getActiveNetworkInfo itself,
 * so results reflect the moment of the call and nothing is cached. Separately, a mobile network
 * code and its name are kept in static fields that only setMobileNetworkType writes and the two
 * getters read.
 */
package com.seldenex.pangu.player.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MNNetworkUtils {
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_UNKNOW = -1;
    public static final int TYPE_WIFI = 1;
    /**
     * Written only by setMobileNetworkType; the network queries in this class never update it.
     */
    private static int mobileNetworkType = 0;
    /**
     * Null until setMobileNetworkType is first called with a code from 0 to 15.
     */
    private static String mobileNetworkTypeName = null;

    /**
     * Type 1 is Wi-Fi and type 0 is mobile in ConnectivityManager's numbering; any other connected
     * type, such as Ethernet, falls through to the no-network label. For mobile, subtype 13 (LTE)
     * gives "4G" and subtype 2 (EDGE) gives "2G".
     */
    public static String GetNetworkType(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "无网络";
        }
        if (networkInfo.getType() == 1) {
            return "WIFI";
        }
        if (networkInfo.getType() == 0) {
            String _strSubTypeName = networkInfo.getSubtypeName();
            switch (networkInfo.getSubtype()) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return "2G";
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    return "3G";
                case 13:
                    return "4G";
                default:
                    // Unlisted subtypes are matched by name, so a "WCDMA" name still yields "3G";
                    // any other name is returned as reported.
                    if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA") || _strSubTypeName.equalsIgnoreCase("WCDMA") || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                        return "3G";
                    }
                    return _strSubTypeName;
            }
        }
        return "无网络";
    }

    /**
     * A null context or missing active network gives false; otherwise this uses isAvailable, a
     * looser test than the isConnected check in isNetworkAvailable.
     */
    public static boolean checkNetworkState(Context context) {
        boolean flag = false;
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
        if (!(manager == null || manager.getActiveNetworkInfo() == null)) {
            flag = manager.getActiveNetworkInfo().isAvailable();
        }
        return flag;
    }

    public static int getMobileNetworkType() {
        return mobileNetworkType;
    }

    public static String getMobileNetworkTypeName() {
        return mobileNetworkTypeName;
    }

    /**
     * No active network and types other than Wi-Fi or mobile both give TYPE_UNKNOW; connection
     * state is not checked, only the type.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm == null) {
            return TYPE_UNKNOW;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == 1) {
                return TYPE_WIFI;
            }
            if (info.getType() == 0) {
                return TYPE_MOBILE;
            }
        }
        return TYPE_UNKNOW;
    }

    /**
     * Same test as checkNetworkState but without its null checks, and it queries
     * getActiveNetworkInfo twice.
     */
    public static boolean isConn(Context context) {
        return ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo() != null ? ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo().isAvailable() : false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService("connectivity");
        if (conn != null) {
            NetworkInfo info = conn.getActiveNetworkInfo();
            // Requires the network to be connected and in state CONNECTED, so a connecting network
            // counts as unavailable.
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * The code is stored even when it is unrecognised, but the default branch leaves the previous
     * name, so after 13 then 20 the type reads 20 while the name still reads "LTE".
     */
    public static void setMobileNetworkType(int nType) {
        mobileNetworkType = nType;
        switch (nType) {
            case 0:
                mobileNetworkTypeName = "UNKNOWN";
                return;
            case 1:
                mobileNetworkTypeName = "GPRS";
                return;
            case 2:
                mobileNetworkTypeName = "EDGE";
                return;
            case 3:
                mobileNetworkTypeName = "UMTS";
                return;
            case 4:
                mobileNetworkTypeName = "CDMA";
                return;
            case 5:
                mobileNetworkTypeName = "EVDO_0";
                return;
            case 6:
                mobileNetworkTypeName = "EVDO_A";
                return;
            case 7:
                mobileNetworkTypeName = "1xRTT";
                return;
            case 8:
                mobileNetworkTypeName = "HSDPA";
                return;
            case 9:
                mobileNetworkTypeName = "HSUPA";
                return;
            case 10:
                mobileNetworkTypeName = "HSPA";
                return;
            case 11:
                mobileNetworkTypeName = "IDEN";
                return;
            case 12:
                mobileNetworkTypeName = "EVDO_B";
                return;
            case 13:
                mobileNetworkTypeName = "LTE";
                return;
            case 14:
                mobileNetworkTypeName = "EHRPD";
                return;
            case 15:
                mobileNetworkTypeName = "HSPAP";
                return;
            default:
                return;
        }
    }
}
