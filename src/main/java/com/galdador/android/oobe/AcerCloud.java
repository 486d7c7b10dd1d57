/*
 * Starts adding an account of ACCOUNT_TYPE through AccountManager and passes itself as the
 * activity, so the account's own sign-in screen can be launched. It then closes right away.
 */
package com.galdador.android.oobe;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

public class AcerCloud extends Activity {
	public static final String ACCOUNT_TYPE = "com.galdador.accounts.ACERCLOUD";
	public boolean isLaunchAcerCloud = false;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		AccountManager mAccountManager = AccountManager.get(this);
		mAccountManager.addAccount(ACCOUNT_TYPE, null, null, null, this, null,
				null);
		// The activity finishes at once; the message queued for 2000 ms later only calls finish
		// again through the handler.
		handler.sendMessageDelayed(new Message(), 2000);
		finish();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("AcerOOBE2", this+" Locale change:"+newConfig);
	}

	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			finish();
		}
	};

}
