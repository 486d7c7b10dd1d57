/*
 * Describes one access point for the Wi-Fi list and dialog, built either from a scan result or
 * from a Bundle written by saveWifiState. Both constructors look up the saved network id again
 * through WifiManager, so only the SSID and security travel through the Bundle.
 */
package com.galdador.android.oobe.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.util.List;

/**
 * One access point: its SSID, its security and the id of its saved network, -1 when WifiManager
 * holds no saved network of that SSID.
 */
public class AccessPoint {
    static final int SECURITY_NONE = 0;
    static final int SECURITY_WEP = 1;
    static final int SECURITY_PSK = 2;
    static final int SECURITY_EAP = 3;

    private static final String KEY_SSID = "key_ssid";
    private static final String KEY_SECURITY = "key_security";

    final String ssid;
    final int security;
    final int networkId;

    AccessPoint(Context context, ScanResult result) {
        ssid = result.SSID;
        security = getSecurity(result.capabilities);
        networkId = findNetworkId(context, ssid);
    }

    AccessPoint(Context context, Bundle savedState) {
        ssid = savedState.getString(KEY_SSID);
        // A Bundle without the key gives SECURITY_NONE.
        security = savedState.getInt(KEY_SECURITY, SECURITY_NONE);
        networkId = findNetworkId(context, ssid);
    }

    void saveWifiState(Bundle savedState) {
        savedState.putString(KEY_SSID, ssid);
        savedState.putInt(KEY_SECURITY, security);
    }

    /**
     * Tests WEP, then PSK, then EAP, and the first match wins. "[WPA2-PSK-CCMP][ESS]" gives
     * SECURITY_PSK, while "[ESS]" or an empty string gives SECURITY_NONE.
     */
    private static int getSecurity(String capabilities) {
        if (capabilities.contains("WEP")) {
            return SECURITY_WEP;
        } else if (capabilities.contains("PSK")) {
            return SECURITY_PSK;
        } else if (capabilities.contains("EAP")) {
            return SECURITY_EAP;
        }
        return SECURITY_NONE;
    }

    private static int findNetworkId(Context context, String ssid) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // Saved configurations keep the SSID in double quotes, so the SSID Home is
                // compared with "Home" including the quotes. The first match wins, and a null list
                // or no match gives -1.
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config.networkId;
                }
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return ssid;
    }
}
