/*
 * Shows the current scan results as a list and keeps the list current while the page is resumed.
 * onResume registers for scan-complete broadcasts, fills the list once and starts a scan; every
 * broadcast then rebuilds the whole adapter. A tapped point is kept in mSelectedAccessPoint and
 * survives recreation through its Bundle. forget removes that point's saved network, and submit
 * adds and enables the configuration read from the dialog's controller.
 */
package com.galdador.android.oobe.wifi;

import android.app.ListFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the access points of WifiManager's scan results. A tap opens the Wi-Fi dialog of that
 * point, whose Connect and Forget come back here.
 */
public class WifiSettings extends ListFragment implements WifiDialogFragment.WifiOnClickListener {
    private static final int WIFI_DIALOG_ID = 1;
    private static final String KEY_SELECTED = "key_selected_access_point";

    private WifiManager mWifiManager;
    /**
     * Set on a tap and on restore; forget reads its networkId.
     */
    private AccessPoint mSelectedAccessPoint;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateAccessPoints();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated dialog's Forget still needs the point that was tapped.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SELECTED)) {
            mSelectedAccessPoint = new AccessPoint(getActivity(), savedInstanceState.getBundle(KEY_SELECTED));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mSelectedAccessPoint != null) {
            Bundle selected = new Bundle();
            mSelectedAccessPoint.saveWifiState(selected);
            outState.putBundle(KEY_SELECTED, selected);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched here, not in onCreate, so forget and submit depend on the page having resumed at
        // least once.
        mWifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        getActivity().registerReceiver(mReceiver,
                new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // The list first shows the results already held; the broadcast that follows startScan
        // refreshes it.
        updateAccessPoints();
        mWifiManager.startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the list is not refreshed while the page is
        // paused.
        getActivity().unregisterReceiver(mReceiver);
    }

    private void updateAccessPoints() {
        List<AccessPoint> accessPoints = new ArrayList<AccessPoint>();
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                accessPoints.add(new AccessPoint(getActivity(), result));
            }
        }
        // A new adapter every time, so points that dropped out of the scan disappear and new ones
        // appear.
        setListAdapter(new ArrayAdapter<AccessPoint>(getActivity(),
                android.R.layout.simple_list_item_1, accessPoints));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        mSelectedAccessPoint = (AccessPoint) l.getItemAtPosition(position);
        new WifiDialogFragment(this, WIFI_DIALOG_ID, mSelectedAccessPoint, false)
                .show(getFragmentManager(), "wifi_dialog");
    }

    @Override
    public void forget() {
        mWifiManager.removeNetwork(mSelectedAccessPoint.networkId);
    }

    @Override
    public void submit(WifiConfigController controller) {
        WifiConfiguration config = controller.getConfig();
        // addNetwork returns the id of the newly saved network, and enableNetwork then turns that
        // id on.
        mWifiManager.enableNetwork(mWifiManager.addNetwork(config), true);
    }
}
