/*
 * Launches the demo activity named in Define when Utility.isIntentExist reports it, then finishes
 * either way. It does not wait for a result, so its caller continues immediately.
 */
package com.galdador.android.oobe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class AcerDemoVideo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent();
        i.setClassName(Define.DEMO_APK_PACKAGE_NAME, Define.DEMO_APK_CLASS_NAME);
        if (Utility.isIntentExist(this, i)) {
			startActivity(i);
		}
        finish();
    }

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("AcerOOBE2", this + " Locale change:" + newConfig);
	}
	
}
