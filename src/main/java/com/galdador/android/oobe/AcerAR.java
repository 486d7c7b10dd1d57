/*
 * Opens the first of two registration screens that Utility.isIntentExist reports as available.
 * Once that screen returns, or when neither exists, it finishes with RESULT_OK.
 */
package com.galdador.android.oobe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class AcerAR extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent();
        String s = "com.galdador.app.greg";
        i.setClassName(s, s + ".AGRegWelcome");
        // The second package is tried only if the first is absent, so at most one screen is
        // started, always with request code 1.
        if (Utility.isIntentExist(this, i)) {
            startActivityForResult(i, 1);
        } else {
            s = "com.galdador.app.acerregistration";
            i.setClassName(s, s + ".AGRegMandatoryItems");
            if (Utility.isIntentExist(this, i)) {
                startActivityForResult(i, 1);
            } else {
                setResult(RESULT_OK, null);
                finish();
            }
        }
    }

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("AcerOOBE2", this + " Locale change:" + newConfig);
	}

	/**
	 * Whatever the registration screen returns, even a cancel, becomes RESULT_OK, so the caller
	 * always moves on.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.d("AcerOOBE2", this + " resultCode:" + resultCode);
        setResult(RESULT_OK, null);
        finish();
    }
}
