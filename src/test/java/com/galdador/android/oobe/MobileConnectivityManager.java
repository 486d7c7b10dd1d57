/*
 * Makes Robolectric's ConnectivityManager report mobile networks as supported, so pages that offer
 * mobile data show their choices under test.
 */
package com.galdador.android.oobe;

import android.net.ConnectivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

/** Stands in for a device with mobile data, which Robolectric's ConnectivityManager never has. */
@Implements(ConnectivityManager.class)
public class MobileConnectivityManager extends ShadowConnectivityManager {
    @Implementation
    protected boolean isNetworkSupported(int networkType) {
        // Only TYPE_MOBILE answers true; every other type, Wi-Fi included, reports unsupported.
        return networkType == ConnectivityManager.TYPE_MOBILE;
    }
}
