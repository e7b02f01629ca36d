/*
 * Checks MNNetworkUtils against Robolectric's shadow ConnectivityManager. setActive swaps the
 * active NetworkInfo, and each assertion reads getNetworkType or isNetworkAvailable right after
 * the swap. Wi-Fi and mobile map to their own type constants, a missing network gives TYPE_UNKNOW
 * and is not available, and a Wi-Fi network that is still connecting is not available either.
 */
package com.seldenex.pangu.player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** 直播推流前的网络判断：Wi-Fi、移动网络与无网络。 */
@RunWith(RobolectricTestRunner.class)
public class MNNetworkUtilsTest {

    private void setActive(NetworkInfo info) {
        Context context = RuntimeEnvironment.getApplication();
        // Passing null clears the active network, which is how the no-network case is built.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void networkTypeFollowsTheActiveConnection() {
        Context context = RuntimeEnvironment.getApplication();
        // The arguments are the detailed state, the connection type, subtype 0, the available flag
        // and the coarse state.
        setActive(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(MNNetworkUtils.TYPE_WIFI, MNNetworkUtils.getNetworkType(context));
        assertTrue(MNNetworkUtils.isNetworkAvailable(context));

        setActive(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(MNNetworkUtils.TYPE_MOBILE, MNNetworkUtils.getNetworkType(context));

        setActive(null);
        assertEquals(MNNetworkUtils.TYPE_UNKNOW, MNNetworkUtils.getNetworkType(context));
        assertFalse(MNNetworkUtils.isNetworkAvailable(context));
    }

    @Test
    public void aConnectingNetworkIsNotAvailable() {
        Context context = RuntimeEnvironment.getApplication();
        // The available flag is true but the state is CONNECTING, so the false result shows that
        // availability follows the connection state, not that flag.
        setActive(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(MNNetworkUtils.isNetworkAvailable(context));
    }
}
