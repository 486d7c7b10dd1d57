/*
 * Shows its own Wi-Fi settings layout instead of launching another screen. If the user chose
 * LATER, it finishes at once with RESULT_BACK or RESULT_OK, depending on the back-key extra.
 * Connection state is sampled once in onCreate into AcerOOBEActivity.wifiConnectionResult. The
 * Next button returns RESULT_OK and the back key returns Define.RESULT_BACK.
 */
package com.galdador.android.oobe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.galdador.android.oobe.wifi.DataManager;

public class WiFiConnectionPageForGC extends Activity {

    final int WIFINETWORK_RETURN_CONNECTED = -1;
    final int WIFINETWORK_RETURN_BACK = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		
		Intent myIntent = getIntent();
		boolean isBackKeyCalling = myIntent.getBooleanExtra(Utility.BackKeyLaunched, false);
		if(AcerOOBEActivity.dataConnectionChooserResult == DataManager.DataConnection.LATER.ordinal()){
			if(isBackKeyCalling == true){
				setResult(Define.RESULT_BACK, null);
			}else{
				setResult(Activity.RESULT_OK, null);
			}
			finish();		    	
		}else{
			Utility.enableWiFiConnection(this);

	        // requestWindowFeature has to be called before setContentView, or Android throws.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.wifi_settings);

			// Read only here, so a connection made while this page is open is not reflected until
			// the activity is created again.
			AcerOOBEActivity.wifiConnectionResult = (Utility.isNetworkConnected(this) == true) ? DataManager.WiFiConnection.CONNECTED.ordinal() : DataManager.WiFiConnection.UNCONNECTED.ordinal();
			findViewById(R.id.button_bar).setVisibility(View.VISIBLE);
			Button next_button = (Button)findViewById(R.id.next_button);
			next_button.setVisibility(View.VISIBLE);
			next_button.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {    
						setResult(Activity.RESULT_OK);
						finish();
					}
				}                                      
			);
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
	public void onBackPressed() {
		setResult(Define.RESULT_BACK);        
	    finish();
	}
}
