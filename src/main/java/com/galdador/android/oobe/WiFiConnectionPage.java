/*
 * Wraps the platform Wi-Fi setup screen as one step of the setup flow. It records whether Wi-Fi
 * connected in AcerOOBEActivity.wifiConnectionResult (1 connected, 0 not) and returns RESULT_OK to
 * advance or Define.RESULT_BACK to go back. onCreate skips the step when the user chose LATER or
 * the screen is not installed, and otherwise starts the screen. onActivityResult maps that
 * screen's answer to a result. onSaveInstanceState marks the state bundle, so a recreated instance
 * neither restarts the screen nor finishes.
 */
package com.galdador.android.oobe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.galdador.android.oobe.wifi.DataManager;

public class WiFiConnectionPage extends Activity {

	final int WIFINETWORK_RETURN_CONNECTED = -1;
	final int WIFINETWORK_RETURN_BACK = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		
	    // A non-null bundle means this instance was recreated, so the Wi-Fi screen is not started
	    // a second time and only the flag is set.
	    if (savedInstanceState != null) {
		    int reLaunched = savedInstanceState.getInt("reLaunched", 0);
		    Log.d("AcerOOBE2",this + " onCreate savedInstanceState value:" + reLaunched);
		    AcerOOBEActivity.launchedByIntermediateActivity = true;
	    }else{
		    Intent myIntent = getIntent();
		    boolean isBackKeyCalling = myIntent.getBooleanExtra(Utility.BackKeyLaunched, false);
		    if(AcerOOBEActivity.dataConnectionChooserResult == DataManager.DataConnection.LATER.ordinal()){
		    	// The back-key extra only decides which result is returned when the step is
		    	// skipped.
		    	if(isBackKeyCalling == true){
		    		setResult(Define.RESULT_BACK, null);
		    	}else{
		    		setResult(Activity.RESULT_OK, null);
		    	}
		    	finish();		    	
		    }else{	    
		    	Utility.enableWiFiConnection(this);
		    	
		    	// Google wifi connect page for GMS applications
				Intent wifiIntent = new Intent("com.android.net.wifi.SETUP_WIFI_NETWORK");
		    	wifiIntent.putExtra("only_access_points", true);
		    	wifiIntent.putExtra("firstRun", true);
				wifiIntent.putExtra("wifi_show_custom_button", true);
		    	wifiIntent.putExtra("wifi_auto_finish_on_connect", true);
		    	wifiIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		    	if(Utility.isIntentExist(this, wifiIntent)){
					startActivityForResult(wifiIntent,1);
				}else{
					AcerOOBEActivity.wifiConnectionResult = 0;
					if(isBackKeyCalling == true){
			    		setResult(Define.RESULT_BACK, null);
			    	}else{
			    		setResult(Activity.RESULT_OK, null);
			    	}
		    		finish();							
				}		    
		    }
	    }
	}

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("reLaunched", 1);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("AcerOOBE2",this + " Locale change:" + newConfig);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
		// Any returned data is treated as going back, whatever the result code.
		if(data != null){
			setResult(Define.RESULT_BACK, null);
			AcerOOBEActivity.wifiConnectionResult = 0;
			
		}else{
			if(resultCode == WIFINETWORK_RETURN_CONNECTED){// resultCode == Activity.RESULT_OK (-1)
				AcerOOBEActivity.wifiConnectionResult = 1;
				setResult(Activity.RESULT_OK, null);				
			}else if(resultCode == WIFINETWORK_RETURN_BACK){
				AcerOOBEActivity.wifiConnectionResult = 0;
				setResult(Define.RESULT_BACK, null);
			}else{
				AcerOOBEActivity.wifiConnectionResult = 0;
				setResult(Activity.RESULT_OK, null);				
			}
		}
		finish();
	}	
}
