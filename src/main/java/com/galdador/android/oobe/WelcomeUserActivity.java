/*
 * Forwards to the setup wizard's welcome screen when it is installed and reports RESULT_OK in
 * every case: at once when the screen is missing, or after it returns, whatever result it gave.
 */
package com.galdador.android.oobe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WelcomeUserActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   

		// Google WelcomeUser page for GMS applications
		Intent wuIntent = new Intent();
		wuIntent.setClassName("com.google.android.setupwizard", "com.google.android.setupwizard.WelcomeUserActivity");
		if(Utility.isIntentExist(this, wuIntent)){
			startActivityForResult(wuIntent,1);
		}else{	
			setResult(Activity.RESULT_OK, null);
		    finish();
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		setResult(Activity.RESULT_OK, null);
        finish();    
    }
}
