/*
 * Acts as an invisible step that decides whether to run the setup wizard's walled-garden screen,
 * then turns that screen's outcome into a result for the caller. onCreate either finishes at once
 * or starts the screen. onActivityResult records the outcome in
 * AcerOOBEActivity.netWorkConnectedCheckedByWallgarden and finishes. A result of -1 lets the flow
 * advance, and WALLGARDEN_CHECK_UNCONNECTED (2) is returned on the back paths.
 */
package com.galdador.android.oobe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.galdador.android.oobe.wifi.DataManager;

/*
 * Handle Walled CP 
 * 
 */
public class WallGarden extends Activity {

    /**
     * Result codes expected from the walled-garden screen; -1 equals Activity.RESULT_OK and 0
     * equals Activity.RESULT_CANCELED.
     */
    final int SETUPWIZARD_RETURN_CONNECTED = -1;
    final int SETUPWIZARD_RETURN_BACK = 0;
    final int SETUPWIZARD_RETURN_SKIP = 7;
    
    /**
     * Values stored in netWorkConnectedCheckedByWallgarden; they match the ordinals of
     * DataManager.Wallgarden.
     */
    public static final int WALLGARDEN_NO_EXECUTED=0;
    public static final int WALLGARDEN_CHECK_CONNECTED=1;
    public static final int WALLGARDEN_CHECK_UNCONNECTED=2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent myIntent = getIntent();
        boolean isBackKeyCalling = myIntent.getBooleanExtra(Utility.BackKeyLaunched, false);
        // Reached by stepping back into this page: return 2 without showing anything.
        if (isBackKeyCalling == true){
        	setResult(WALLGARDEN_CHECK_UNCONNECTED, null);
            finish();
        }else{            
        	// The screen runs only when the user did not choose LATER and Wi-Fi is not recorded as
        	// UNCONNECTED (0); otherwise the step passes with -1.
        	if( (AcerOOBEActivity.dataConnectionChooserResult != DataManager.DataConnection.LATER.ordinal()) && (AcerOOBEActivity.wifiConnectionResult != DataManager.WiFiConnection.UNCONNECTED.ordinal()) ){
        		Intent wgIntent = new Intent();
        		// for GMS applications
        	    wgIntent.setClassName("com.google.android.setupwizard", "com.google.android.setupwizard.WalledGardenActivity");
        		wgIntent.putExtra("extra_prefs_show_skip", true);
    			if(Utility.isIntentExist(this, wgIntent)){
    				startActivityForResult(wgIntent,1);
    			}else{
    				setResult(SETUPWIZARD_RETURN_CONNECTED, null);
    				finish();
    			}
        	}else{
                setResult(SETUPWIZARD_RETURN_CONNECTED, null);
                finish();                	
        	}
        }    	  
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);  
		Log.d("AcerOOBE2",this + " Locale change:" + newConfig);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.d("AcerOOBE2",this + " resultCode:" + resultCode);
    	// -1 marks the network as checked and connected, and 7 marks it unconnected; both return
    	// -1. A result of 0 leaves the flag unchanged and returns 2, while any other code leaves
    	// it unchanged and returns -1.
    	if(resultCode == SETUPWIZARD_RETURN_CONNECTED){
    		AcerOOBEActivity.netWorkConnectedCheckedByWallgarden = WALLGARDEN_CHECK_CONNECTED;
    	}else if(resultCode == SETUPWIZARD_RETURN_BACK){
    		setResult(WALLGARDEN_CHECK_UNCONNECTED, null);
    		finish();
    		return;
    	}else if(resultCode == SETUPWIZARD_RETURN_SKIP){
    		AcerOOBEActivity.netWorkConnectedCheckedByWallgarden = WALLGARDEN_CHECK_UNCONNECTED;
    	}
    	setResult(SETUPWIZARD_RETURN_CONNECTED, null);
        finish();
    }
    
}
