/*
 * Hosts the Wi-Fi dialog for one access point and passes its button presses back to a WifiSettings
 * fragment. WifiSettings creates the fragment with a dialog id, the access point and an edit flag,
 * and onCreateDialog turns these into a WifiDialog. After the fragment is recreated, onCreate gets
 * the settings fragment back from the target fragment and reads the id from the bundle, and
 * onCreateDialog rebuilds the access point from the state that onSaveInstanceState wrote.
 */
package com.galdador.android.oobe.wifi;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Shows the Wi-Fi dialog for one access point and sends its button clicks to the WifiSettings
 * passed in at construction, which stays its target fragment when the dialog is recreated.
 */
public class WifiDialogFragment extends DialogFragment implements
        DialogInterface.OnClickListener{

    /**
     * onCreate and onCreateDialog both read this key with a default of 0, which matches no case in
     * the switch.
     */
    private static final String KEY_DIALOG_ID = "key_dialog_id";

    private AccessPoint mDlgAccessPoint;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Apart from its use in onCreate, its only job is to decide whether onSaveInstanceState writes
     * anything.
     */
    private Fragment mParentFragment;
    private int mDialogId;
    /**
     * This flag is not written to the bundle, so a recreated fragment passes false to WifiDialog.
     */
    private boolean edit;
    private WifiSettings wifiSettings;

    /**
     * Kept so that onClick can read the controller of the dialog that was built here.
     */
    private WifiDialog wifiDialog;

    // The framework recreates a shown dialog with this constructor after a rotation or a restore;
    // onCreate then reads the list and the id back.
    public WifiDialogFragment() {
    }

    public WifiDialogFragment(WifiSettings wifiSettings, int dialogId, AccessPoint accessPoint, boolean edit){
        mDialogId = dialogId;
        mDlgAccessPoint = accessPoint;
        this.edit = edit;
        this.wifiSettings = wifiSettings;
        mParentFragment = wifiSettings;
        // Using dialogId as the request code ties the target to wifiSettings, so the framework can
        // restore the link after recreation.
        setTargetFragment(wifiSettings, dialogId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mParentFragment = getTargetFragment();
            wifiSettings = (WifiSettings) mParentFragment;
            mDialogId = savedInstanceState.getInt(KEY_DIALOG_ID, 0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WifiDialog dialog = null;

        // Only id 1 builds a dialog. Any other id, including the default of 0, makes this method
        // return null.
        switch (mDialogId) {
            case 1:
                AccessPoint accessPoint = mDlgAccessPoint;
                if (savedInstanceState != null) {
                    mDialogId = savedInstanceState.getInt(KEY_DIALOG_ID, 0);
                    // The field is null only on an instance made by the no-argument constructor.
                    // In that case the access point is rebuilt from what saveWifiState stored.
                    if (accessPoint == null) {
                        accessPoint = new AccessPoint(getActivity(), savedInstanceState);
                        mDlgAccessPoint = accessPoint;
                    }
                }

                // Passing this as the listener sends the dialog's button presses to onClick.
                wifiDialog = new WifiDialog(getActivity(), this, accessPoint, edit);
                dialog = wifiDialog;
                break;

        }

        return dialog;
    }

    public void onClick(DialogInterface dialogInterface, int button) {
        // The instanceof test is also false when wifiSettings is null, so no click reaches it
        // then.
        if(wifiSettings instanceof WifiOnClickListener) {
            // Neutral forgets the network only when an access point exists. Positive submits the
            // dialog controller's current input.
            if (button == DialogInterface.BUTTON_NEUTRAL && mDlgAccessPoint != null){
                wifiSettings.forget();
            }else if(button == DialogInterface.BUTTON_POSITIVE && wifiDialog != null){
                wifiSettings.submit(wifiDialog.getController());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id and the access point are written only when mParentFragment is set.
        if (mParentFragment != null) {
            outState.putInt(KEY_DIALOG_ID, mDialogId);
            if (mDlgAccessPoint != null) {
                mDlgAccessPoint.saveWifiState(outState);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public int getDialogId() {
        return mDialogId;
    }

    public interface WifiOnClickListener{
        public void forget();
        public void submit(WifiConfigController controller);
    }
}
