/*
 * Static helpers for the setup wizard: status bar and navigation key control with a tracked mode,
 * network and Wi-Fi checks, package and intent lookups, fixed class and package lists, and
 * rotation save and restore. The rotation helpers share the activity's static defaultRotationValue
 * with a private preference copy; saveOriRotationValue fills it, -1 meaning unknown, and the
 * restore methods write it back to ACCELEROMETER_ROTATION. The key mode lives in one static field
 * that is read and written only through synchronized methods, so they share the class lock.
 */
package com.galdador.android.oobe;

import android.app.ActivityManager;
import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileReader;

public class Utility {

	public static final String BackKeyLaunched = "BackKeyLaunched";
	/**
	 * Preference file and key under which saveOriRotationValue stores the first rotation value it
	 * sees.
	 */
	public static final String sharedPreferenceName = "sharedPreferenceName";
	public static final String rotationName = "default_rotation";
	public static final int VIRTUALKEY_ALL_HIDDEN = 0;
	public static final int VIRTUALKEY_ALL_OPEN = 1;
	public static final int VIRTUALKEY_OPEN_BACK = 2;
	public static final int SCREENROTATION_NOT_FIX = 0;
	public static final int SCREENROTATION_FIX = 1;
	
	/**
	 * -1 until one of the three status bar methods runs, then one of the VIRTUALKEY_ values.
	 */
	private static int nowVirtualKeyStatus =  -1;
		
	// Define Black List of Local Service
	private static final String[] BLACKLIST={
		"com.google.android.gsf",
		"com.mcafee.vsm_android_acer",
	};
	
	// Define White List of activities that need BACK Key
	private static final String[] WHITELIST_FOR_BACKKEY={
		"com.android.settings.wifi.WifiPickerActivity",
		"com.android.phone.EmergencyDialer.DIAL",
	};
	
	// Define List of No Display Activity in OOBE
	private static final String[] NO_DISPLAY_ACTIVITY = {
		"com.galdador.android.oobe.AcerOOBEActivity",
		"com.galdador.android.oobe.WiFiConnectionPage",
		"com.galdador.android.oobe.GoogleAccountSetupTask",
		"com.galdador.android.oobe.DateTimeSetup",
		"com.galdador.android.oobe.GoogleLocationSetupTask",
		"com.galdador.android.oobe.WallGarden",
		"com.galdador.android.oobe.WelcomeUserActivity",
		"com.galdador.android.oobe.UEIPLegalinOOBE",
		"com.galdador.android.oobe.GoogleNamePage"
	};
	
	// Btn Controler
	public static synchronized int getVirtualStatus(){
		// Synchronized like the setters, so a caller sees the mode written by the last of them.
		return nowVirtualKeyStatus;
	}

	public static synchronized void disableStatusBar(Context context) {
		// disable flags 1<<16 .. 1<<25: status bar expansion, notifications and all navigation keys
		((StatusBarManager) context.getSystemService(Context.STATUS_BAR_SERVICE))
				.disable(67043328);
		nowVirtualKeyStatus = VIRTUALKEY_ALL_HIDDEN;
	}
	
	/**
	 * ~DISABLE_BACK sets every disable flag except back, leaving only the back key available.
	 */
	public static synchronized void enableBackVirtualButton(Context context){
		((StatusBarManager) context.getSystemService(Context.STATUS_BAR_SERVICE)).disable(
			~ StatusBarManager.DISABLE_BACK
			);
		nowVirtualKeyStatus = VIRTUALKEY_OPEN_BACK;
	}

	/**
	 * DISABLE_NONE clears every disable flag, restoring the status bar and all keys.
	 */
	public static synchronized void enableStatusBar(Context context) {
		((StatusBarManager) context.getSystemService(Context.STATUS_BAR_SERVICE)).disable(
			StatusBarManager.DISABLE_NONE
			);
		nowVirtualKeyStatus = VIRTUALKEY_ALL_OPEN;
	}

	// Debug Function
	public static void showConnectivityManagerInfo(Context context) {

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Null when no network is active, which is logged.
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			networkInfo.getTypeName();
			networkInfo.isAvailable();
			networkInfo.isConnected();
		} else {
			Log.d("AcerOOBE", "now there is no active networkInfo");
		}

		NetworkInfo[] totalNetworkInfo = connManager.getAllNetworkInfo();
		if (totalNetworkInfo != null) {
			for (NetworkInfo each : totalNetworkInfo) {
				each.getTypeName();
				each.isAvailable();
				each.isConnected();
			}
		} else {
			Log.d("AcerOOBE2", "this are no totalNetworkInfo");
		}

	}

	// added for data_connection
	public static void controlMobileConnection(Context context, boolean enabled){
		TelephonyManager tm = (TelephonyManager)context.
		getSystemService(
		Context.TELEPHONY_SERVICE);
		tm.setDataEnabled(enabled);
	}
	
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		// True only if the active network is connected and either the chooser result is neither 1
		// nor 2 or the network is not mobile; for example, result 1 on mobile gives false, while
		// result 1 on Wi-Fi gives true.
		return ((networkInfo != null)
		&& networkInfo.isConnected()
		&& (((AcerOOBEActivity.dataConnectionChooserResult != 1) && (AcerOOBEActivity.dataConnectionChooserResult != 2))
		|| (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE)));
	}
	
	public static void enableWiFiConnection(Context context)
	{
        try {
        	WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		// Without a WifiManager the method logs and returns without changing anything.
		if (wifiManager == null) {
			Log.e("AcerOOBE2", "Can't get WifiManager");
			return;
		}

		// Any state other than enabled, including enabling, leads to a new enable request.
		if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED)
	        wifiManager.setWifiEnabled(true);
        }
        catch (Exception e)
        {
        	Log.e("AcerOOBE2", "enableWiFiConnection exception:"+e);
        }
	}
	
	/**
	 * Exact, case-sensitive match; a null name throws NullPointerException.
	 */
	static boolean isPackageNameInBlackList(String pkgName){
		boolean bResult=false;
		for(int i=0;i<BLACKLIST.length;i++){
			if(pkgName.equals(BLACKLIST[i])){
				bResult=true;
				break;
			}
		}
		return bResult;
	}
	static boolean isClassNameInWhiteListForBackKey(String classFullName){
		boolean bResult=false;
		for(int i=0;i<WHITELIST_FOR_BACKKEY.length;i++){
			if(classFullName.equals(WHITELIST_FOR_BACKKEY[i])){
				bResult=true;
				break;
			}
		}
		return bResult;
	}
	
	static boolean isGMSExists()
	{
		// An absent or empty gmsversion property gives false.
		return !SystemProperties.get("ro.com.google.gmsversion","").equals("");
	}
	
	static boolean isPackageExist(Context context, String pkgName)
	{
		boolean bResult = false;
		// A null or empty name returns false without querying the package manager.
		if (pkgName != null && !pkgName.equals(""))
		{
			try
			{
				// The flag also matches packages that were uninstalled while keeping their data.
				context.getPackageManager().getApplicationInfo(pkgName,PackageManager.GET_UNINSTALLED_PACKAGES);
				bResult = true;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				Log.d("AcerOOBE2","package does't exist:" + pkgName);
			}
		}
		

		return bResult;		
	}

	static boolean isIntentExist(Context context, Intent intent)
	{
		boolean bResult = false;
		PackageManager pm = context.getPackageManager();
		// A null result means no activity resolves the intent.
		ResolveInfo info = pm.resolveActivity(intent, 0);
		if (info == null)
		{
			Log.d("AcerOOBE2","intent is invaid:"+intent);
		}
		else
			bResult = true;
		
		return bResult;
		
	}
	
		
	/**
	 * Only logs the outcome, which arrives through onRemoveCompleted after the clear request.
	 */
	static class ClearUserDataObserver extends IPackageDataObserver.Stub {
		@Override
		public void onRemoveCompleted(final String packageName, final boolean succeeded) {
            Log.i("AcerOOBE2", "Clear data on package:" + packageName + " succeeded:" + succeeded);
        }
    };
    
    static void clearUserDataForLauncher(Context context)
    {
		String packageName = "com.android.launcher";
		ClearUserDataObserver mClearDataObserver = new ClearUserDataObserver();					
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A false return is only logged; the method does not retry or report it.
        boolean res = am.clearApplicationUserData(packageName, mClearDataObserver);
        if (!res) {
            // Clearing data failed; just log it
            Log.i("AcerOOBE2", "Couldnt clear application user data for package:" + packageName);
        }    	
    }
    
    static void adjustOrientationDetect(Context context, int isFix)
    {
    	try
    	{
    	  final int currentOrientationValue = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
    	  
       	  // Fix with auto-rotate on (1) writes 0, and not-fix writes 1; fix with auto-rotate
       	  // already 0, or any other isFix value, changes nothing. A missing setting throws and is
       	  // logged.
       	  if (isFix == SCREENROTATION_FIX && currentOrientationValue == 1)
    	  {
    		 Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    	  }
    	  else if (isFix == SCREENROTATION_NOT_FIX)
    	  {
     		 Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
    	  }
    	}
    	catch (Exception e)
    	{
    		Log.d("AcerOOBE2","disableOrientationDetect exception:"+e);
    	}	    	
    }
    static void restoreRotationValueAccordingLockHardKey(Context context) {
    	/**
    	 *  /sys/class/switch/rotationlock/state holds the state of the
    	 *  rotation lock hard key; if present it decides the rotation setting
    	 */
    	File file = new File("/sys/class/switch/rotationlock/state");
        try{
        	if(file.exists()) {
            	FileReader fin = new FileReader(file);
            	char result = (char) fin.read();
            	if(result == '1') {
            		Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            	} else if (result == '0') {
            		Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            	} else {
            		Log.d("AcerOOBE2", "waring: Unknow rotation hard key");
            	}
            	fin.close();
        	}  else {
        		// Without the switch file, the saved default is written back only when it is known
        		// (not -1) and differs from the current value.
        		final int currentOrientationValue = Settings.System
						.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        		if(AcerOOBEActivity.defaultRotationValue != -1 && AcerOOBEActivity.defaultRotationValue != currentOrientationValue) {
        			Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
        				AcerOOBEActivity.defaultRotationValue);
        		}
        	}
    	} catch (Exception e) {
    		Log.d("AcerOOBE2","getRotationLockKeyStatus exception:"+e);
    	}
    }
    
    static void saveOriRotationValue(Context context){
		SharedPreferences sp = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
		// A saved preference wins, and -1 means none was saved; then the system value is read and
		// stored, so later calls keep that first value. For example, a first call with auto-rotate
		// 1 stores 1, and a later call after it became 0 still yields 1.
		AcerOOBEActivity.defaultRotationValue = sp.getInt(rotationName, -1);
		if(AcerOOBEActivity.defaultRotationValue == -1) {
			try {
				int sysRotaValue = Settings.System.getInt(
						context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
				AcerOOBEActivity.defaultRotationValue = sysRotaValue;
				SharedPreferences.Editor ed = sp.edit();
				ed.putInt(rotationName, sysRotaValue);
				ed.commit();
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				Log.d("AcerOOBE2", "saveOriRotationValue Try ERROR");
			}
		}
	}

    
    static void restoreOriRotationValue(Context context){
    	// With no known default (-1), the setting is left untouched.
    	if(AcerOOBEActivity.defaultRotationValue != -1) {
    		Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
					AcerOOBEActivity.defaultRotationValue);
    	}
    }
    
    public static boolean checkIfNoDisplayActivity(String activityClassName) {
    	boolean isNoDisplay = false;
    	for(String eachClass:NO_DISPLAY_ACTIVITY) {
    		// Matches full class names exactly.
    		if(activityClassName.equals(eachClass)) {
    			isNoDisplay = true;
    			break;
    		}
    	}
    	return isNoDisplay;
    }
    
    public static boolean isVoiceCapable(Context context){
    	TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
    	// A null TelephonyManager counts as not voice capable.
    	if(telephony != null){
    		return telephony.isVoiceCapable();
    	}else{
    		return false;
    	}
    }
}
