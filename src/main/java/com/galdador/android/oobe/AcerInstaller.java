/*
 * Shows an installing screen with an indeterminate spinner for at least two seconds, then reveals
 * a Next button that finishes with RESULT_OK. A worker thread started from onCreate waits out the
 * minimum time and posts INSTALL_COMPLETE to a handler, which updates the views on the thread that
 * built the activity. Whether the button was enabled is saved across recreation, so a restored
 * screen that had already finished skips the wait. The Back key reports Define.RESULT_BACK
 * instead.
 */
package com.galdador.android.oobe;

import android.app.Activity;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ServiceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Method;

public class AcerInstaller extends Activity implements View.OnClickListener,Runnable {
    public static final int INSTALL_COMPLETE = 5566;
    private static final String INSTALL_STATE = "INSTALL_STATE";

    private Button mNextButton;
    private ProgressBar progressBarAnimation;
    private Thread processInstallThread;
    private TextView notifyText;
    private TextView notifyStatus;
    
    private long onCreateTimeMillis;
    /**
     * Minimum time in milliseconds that the spinner stays visible, counted from onCreate rather
     * than from the start of the thread.
     */
    private final long atLeastInstallingTime = 2000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateTimeMillis = System.currentTimeMillis();
        configure_view();   
        // configure_view must run before either branch, because the handler writes to the views it
        // finds.
        if (savedInstanceState != null && savedInstanceState.getBoolean(INSTALL_STATE) == true){
            Message m = new Message();
            m.what = INSTALL_COMPLETE;
            handler.sendMessage(m);
        } else {
            processInstallThread = new Thread(this);
            processInstallThread.start();
        }
    }

    private void configure_view() {
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.acer_installer_page);
        findViews();
        setViews();
    }
    
    private void findViews() {
        mNextButton = (Button)findViewById(R.id.next_button);
        progressBarAnimation = (ProgressBar)findViewById(R.id.progressBar1);
        notifyText = (TextView)findViewById(R.id.notifyText);
        notifyStatus = (TextView)findViewById(R.id.notifyStatus);
    }

    private void setViews(){  
        progressBarAnimation.setIndeterminate(true);      
        // The button stays hidden and disabled until INSTALL_COMPLETE arrives, so it cannot finish
        // the screen early.
        mNextButton.setVisibility(View.INVISIBLE);
        mNextButton.setEnabled(false);
        mNextButton.setOnClickListener(this);        
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
      // The enabled flag doubles as the completion flag, since only the INSTALL_COMPLETE handler
      // enables the button.
      outState.putBoolean(INSTALL_STATE, mNextButton.isEnabled());
    }


    
    @Override 
    public void onClick(View v) {
        setResult(RESULT_OK, null);
        finish();
    }

    @Override 
    public void run() {
        Message m = new Message();
        try{
            // Polls every 100 ms, so completion lands between 2000 and about 2100 ms after
            // onCreate; for example, a thread started 5 ms in sleeps about 20 times.
            while((System.currentTimeMillis()-onCreateTimeMillis)<atLeastInstallingTime) {
                Thread.sleep(100);
            }
        }catch(InterruptedException e){
            e.printStackTrace();
        }
        m.what = INSTALL_COMPLETE;
        // The views are touched only in the handler, never on this worker thread.
        handler.sendMessage(m);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg){
            switch (msg.what) {
                case INSTALL_COMPLETE:
                    mNextButton.setEnabled(true);
                    mNextButton.setVisibility(View.VISIBLE);
                    progressBarAnimation.setVisibility(View.INVISIBLE);
                    notifyStatus.setText(getString(R.string.configuring_end));
                    notifyText.setText(getString(R.string.installingText_end));
                    
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    private void demoCountrySetting(String demoCountry) {
    	Log.d("AcerOOBE2", "demoCountrySetting countryName:" + demoCountry);
        PackageManager pm = getPackageManager();
    	// The demo country disables the Define.FOTA_PACKAGE_NAME package, and every other country
    	// disables the demo package instead, each only when it is installed.
    	if (demoCountry.equals(Define.DEMO_COUNTRY_NAME)) {
	    		String pkgName = Define.FOTA_PACKAGE_NAME;
	    		if(Utility.isPackageExist(AcerInstaller.this, pkgName)) {
	                pm.setApplicationEnabledSetting(pkgName,  PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	            }
    	}
    	else {
    			String pkgName = Define.DEMO_APK_PACKAGE_NAME;
	    		if(Utility.isPackageExist(AcerInstaller.this, pkgName)) {
	    			pm.setApplicationEnabledSetting(pkgName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	            }	
    		
    	}
    }
    
    // Installs optional APKs through the package manager's hidden installOptionalApk method.
    public boolean installApk(String countryName) {
    	boolean ret = false;
    	// Returns true only when the reflective call completes. A null or empty country, a missing
    	// service, or any exception while finding or invoking the method gives false.
    	IPackageManager mPm = IPackageManager.Stub.asInterface(
    	                ServiceManager.getService("package"));
        if (mPm == null) {
            Log.d("AcerOOBE2", "ServiceManager.getService fail!");
        } else {
        	try {
                if(countryName!=null&&!countryName.equals("")){
                    Class[] parameterTypes = new Class[1];
                    parameterTypes[0] = Class.forName("java.lang.String");
                    Method installMethod = mPm.getClass().getMethod("installOptionalApk", parameterTypes);
                    if(installMethod==null){
                        Log.d("AcerOOBE2", "installMethod == null");
                    }
                    installMethod.invoke(mPm,countryName);
                    ret = true;
                }else{
                    Log.d("AcerOOBE2", "AcerOOBEActivity.selectedCountryName is null!");
                }
            }catch(Exception e){
                Log.d("AcerOOBE2", "installAcerApk fail! e:"+e);
                
            }
        }

        return ret;
    }
    
    // Back key reports a distinct result code to the caller.
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Only the key-down of Back sets the result; the event is still passed on, so the default
        // Back handling proceeds.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                	setResult(Define.RESULT_BACK, null);
                    break;
            }
        }
		return super.dispatchKeyEvent(event);
    }
}
