/*
 * Runs the location consent step of the setup flow. On a fresh start it tries to open an external
 * location sharing screen for a result. If that cannot be resolved, it shows its own page with two
 * check boxes preset from TaskParser.configSettings. On Next, the first box sets the network
 * location provider and an opt-in row in a settings content provider; the second sets the allowed
 * geolocation origins and a use-location row. A relaunch with saved state starts nothing and only
 * raises the shared launchedByIntermediateActivity flag.
 */
package com.galdador.android.oobe;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

/**
 * Show google location setup task
 */
public class GoogleLocationSetupTask extends Activity implements View.OnClickListener{
    private static final String TAG = Define.TAG;
    /**
     * These views are only set by findViews on the fallback path, after setContentView; when the
     * external screen is used they stay null.
     */
    private Button mNextButton;
    private CheckBox mAgreeUseNetworkCheck;
    private CheckBox mAgreeShareLocationCheck;
    
    /**
     * Launch the location sharing page unless the activity was relaunched
     */    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        
        // Saved state means a recreation, so the external screen is not launched again.
        if (savedInstanceState != null) {
            Log.d(TAG, this + " onCreate savedInstanceState value:" + savedInstanceState.getInt("reLaunched", 0));
            AcerOOBEActivity.launchedByIntermediateActivity = true;
        }
        else {
            Intent locationIntent = new Intent();    
            locationIntent.setClassName("com.google.android.setupwizard","com.google.android.setupwizard.LocationSharingActivity");
            locationIntent.putExtra("no_back", true);
            locationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            if(Utility.isIntentExist(this, locationIntent)){
                startActivityForResult(locationIntent, 1);
            }else{
                // The order matters: the layout must be set before findViews looks up views, and
                // setViews needs the fields that findViews fills.
                setContentView(R.layout.location_setting_page);
                findViews();
                setViews();
            }
        }
    }
    
    /**
     * Mark that the activity is relaunched
     */
    @Override 
    protected void onSaveInstanceState(Bundle outState) {
        // Any saved bundle makes onCreate take the relaunch branch; the stored value is only
        // logged.
        outState.putInt("reLaunched", 1);
    }
       

    /**
     * Called when the current configuration of the resources being used by the
     * application have changed. This callback is made on the main thread of
     * the application
     */
    @Override
    public void onConfigurationChanged (Configuration newConfig){
        super.onConfigurationChanged(newConfig);    
        
        Log.d(TAG, this + " Locale change:" + newConfig);
    }
    
    /**
     * Pass the location sharing result on, or go back when it was canceled
     * @param requestCode Request code
     * @param resultCode Result code
     * @param data Result data
     */
    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if ( resultCode == Activity.RESULT_CANCELED) {
            setResult(Define.RESULT_BACK, null);
        }else {
            // Unlike the date/time step, the child's own result code is passed through unchanged
            // instead of being turned into RESULT_OK.
            setResult(resultCode, null);
        }
        finish();
    }
    
    /**
     * These are the strings written as the value of the use_location_for_services row.
     */
    public static final String USE_LOCATION_FOR_SERVICES_OFF = "0";
    public static final String USE_LOCATION_FOR_SERVICES_ON = "1";
    
    /**
     * Both settings rows are inserted into this provider as name/value pairs.
     */
    private final Uri contentURI = Uri.parse("content://com.google.settings/partner");
    
    private void setViews(){
        // The boxes start from the configured defaults, not from the current system settings.
        mAgreeUseNetworkCheck.setChecked(TaskParser.configSettings.useWirelessNetworks);
        mAgreeShareLocationCheck.setChecked(TaskParser.configSettings.useLocationForSearch);
        mNextButton.setOnClickListener(this);
    }
    
    private void findViews(){
        mNextButton = (Button)findViewById(R.id.next);
        mAgreeUseNetworkCheck = (CheckBox)findViewById(R.id.check_use_network);
        mAgreeShareLocationCheck = (CheckBox)findViewById(R.id.check_share_location);
    }
    
    /**
     * Button on click process, mNextButton, do something
     */
    @Override
    public final void onClick(View view) {
        // Both choices are applied, network first, and the page then always finishes with
        // RESULT_OK. Insert failures are caught inside the setters, so they never stop the step.
        boolean bUseNetwork = mAgreeUseNetworkCheck.isChecked();
        boolean bShareLocation = mAgreeShareLocationCheck.isChecked();        
        setAgreeUseNetwork(bUseNetwork);
        setAgreeShareLocation(bShareLocation);
        
        setResult(RESULT_OK, null);
        finish();
    }
    
    private void setAgreeUseNetwork(boolean isChecked) {
        // The current provider state is read first, so the secure setting is only written when it
        // actually changes.
        boolean oldState = Settings.Secure.isLocationProviderEnabled(getContentResolver(),
                                                                     LocationManager.NETWORK_PROVIDER);
        // The opt-in row is only inserted when the box is checked; unchecking leaves any existing
        // row untouched. A failed insert is logged and not rethrown.
        if (isChecked) {
            ContentResolver resolver = getContentResolver();
            try {
                ContentValues values = new ContentValues();
                values.put("name", "network_location_opt_in");
                values.put("value", "1");
                resolver.insert(contentURI, values);
            } catch (Exception e) {
                String msg = "Can't set key " + "network_location_opt_in" + " in " +
                        contentURI;
                Log.e("AcerOOBE", msg, e);
            }
        }
        // Example: enabled before and unchecked now, so the provider is disabled; enabled before
        // and checked now, so nothing is written.
        if (oldState != isChecked) {
            Settings.Secure.setLocationProviderEnabled(getContentResolver(),
                LocationManager.NETWORK_PROVIDER,
                isChecked);
        }
    }
    
    private void setAgreeShareLocation(boolean isChecked) {
        String oldValue;
        String value;
    
        String[] defaultProviders = {
            "http://www.google.com",
            "http://www.google.co.uk"
        };

        ContentResolver resolver = getContentResolver();    
        StringBuilder backup = new StringBuilder();
        // Joins the two origins with a single space between them, giving the space-separated list
        // stored when location sharing is allowed.
        for (String provider : defaultProviders) {
            if (backup.length() > 0) backup.append(" ");
            backup.append(provider);
        }
        
        // Checked gives value "1" plus the origin list; unchecked gives "0" plus an empty string,
        // which clears the allowed origins.
        if(isChecked){
            value = USE_LOCATION_FOR_SERVICES_ON;
            oldValue = backup.toString();
        }else{
            value = USE_LOCATION_FOR_SERVICES_OFF;
            oldValue = "";
        }
            
        // This is written before the provider insert, so it takes effect even if that insert
        // fails.
        Settings.Secure.putString(getContentResolver(),Settings.Secure.ALLOWED_GEOLOCATION_ORIGINS, oldValue);
        
        try {
            ContentValues values = new ContentValues();
            values.put("name", "use_location_for_services");
            values.put("value", value);
            resolver.insert(contentURI, values);
        } catch (Exception e) {
            // A failure here is logged at debug level and swallowed, so onClick still finishes
            // normally.
            String msg = "Can't set key " + "network_location_opt_in" + " in " +
                    contentURI;
            Log.d("AcerOOBE", msg, e);
        }
        
    }
    
}
