/*
 * Turns what the user typed in the Wi-Fi dialog into a new WifiConfiguration for the dialog's
 * access point. The security type decides the key management and which field holds the password.
 * The constructor hides the password field for open points, and getConfig builds a fresh
 * configuration on every call.
 */
package com.galdador.android.oobe.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.view.View;
import android.widget.TextView;

import com.galdador.android.oobe.R;

/**
 * Reads the fields of the Wi-Fi dialog into the configuration of its access point.
 */
public class WifiConfigController {
    private final AccessPoint mAccessPoint;
    private final TextView mPasswordView;

    WifiConfigController(View view, AccessPoint accessPoint) {
        mAccessPoint = accessPoint;
        mPasswordView = (TextView) view.findViewById(R.id.password);
        // An open point asks for no password.
        if (accessPoint.security == AccessPoint.SECURITY_NONE) {
            mPasswordView.setVisibility(View.GONE);
        }
    }

    WifiConfiguration getConfig() {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration keeps SSIDs, WEP keys and pre-shared keys in double quotes, so Home
        // becomes "Home". The EAP password goes to enterpriseConfig without quotes.
        config.SSID = "\"" + mAccessPoint.ssid + "\"";
        String password = mPasswordView.getText().toString();
        switch (mAccessPoint.security) {
            case AccessPoint.SECURITY_WEP:
                config.allowedKeyManagement.set(KeyMgmt.NONE);
                config.wepKeys[0] = "\"" + password + "\"";
                break;
            case AccessPoint.SECURITY_PSK:
                config.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
                config.preSharedKey = "\"" + password + "\"";
                break;
            case AccessPoint.SECURITY_EAP:
                config.allowedKeyManagement.set(KeyMgmt.WPA_EAP);
                config.enterpriseConfig.setPassword(password);
                break;
            default:
                config.allowedKeyManagement.set(KeyMgmt.NONE);
                break;
        }
        return config;
    }
}
