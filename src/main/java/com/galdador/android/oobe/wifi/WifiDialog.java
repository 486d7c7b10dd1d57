/*
 * Builds the dialog for one access point from the wifi_dialog layout and gives all three buttons
 * one listener, which tells them apart by the button constant it receives. The
 * WifiConfigController is created in onCreate, so getController returns null until the dialog has
 * been created.
 */
package com.galdador.android.oobe.wifi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.galdador.android.oobe.R;

/**
 * The dialog of one access point. Connect, Forget (saved networks only) and Cancel go to the
 * listener it was given.
 */
public class WifiDialog extends AlertDialog {
    private final DialogInterface.OnClickListener mListener;
    private final AccessPoint mAccessPoint;
    private WifiConfigController mController;

    public WifiDialog(Context context, DialogInterface.OnClickListener listener,
            AccessPoint accessPoint, boolean edit) {
        super(context);
        mListener = listener;
        mAccessPoint = accessPoint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.wifi_dialog, null);
        setView(view);
        setTitle(mAccessPoint.ssid);
        mController = new WifiConfigController(view, mAccessPoint);
        Context context = getContext();
        setButton(BUTTON_POSITIVE, context.getString(R.string.wifi_connect), mListener);
        // -1 means there is no saved network, and so nothing to forget.
        if (mAccessPoint.networkId != -1) {
            setButton(BUTTON_NEUTRAL, context.getString(R.string.wifi_forget), mListener);
        }
        setButton(BUTTON_NEGATIVE, context.getString(R.string.wifi_cancel), mListener);
        // Called after the view, title and buttons are set, because AlertDialog lays out its
        // content from them here.
        super.onCreate(savedInstanceState);
    }

    public WifiConfigController getController() {
        return mController;
    }
}
