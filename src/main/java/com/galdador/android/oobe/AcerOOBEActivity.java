/*
 * Runs first-time device setup as an ordered list of page tasks and then switches itself off. When
 * the device is already provisioned and setup is complete, onCreate only disables the package and
 * opens home. Otherwise it builds the page list from TaskParser, drops pages not meant for this
 * model, and starts pages one at a time through doingNextTask. Each page is started for a result
 * with its list index as request code, and onActivityResult turns the result into the next index.
 * When the list runs out, endTask marks setup complete and provisioned, and disableOOBE disables
 * the package, opens home and ends the process. Public static fields carry choices between pages:
 * DataConnectionChooser writes dataConnectionChooserResult, and the account step reads it.
 */
package com.galdador.android.oobe;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AcerOOBEActivity extends Activity {
    private static final String KEY_TASK_REQUEST_CODE = "KEY_TASK_REQUEST_CODE";
    public static final String KEY_TASK_REQUEST_COUNTRY = "KEY_TASK_REQUEST_COUNTRY" ;
    public static final String KEY_TASK_REQUEST_TIMEZONE = "KEY_TASK_REQUEST_TIMEZONE" ;
    public static final String KEY_TASK_REQUEST_INDEX = "KEY_TASK_REQUEST_INDEX" ;
    public static String selectedCountryName = "";
    public static String selectedTimeZone  = "";
    private UserSwitchReceiver myReceiver;
    public static String googleAccountFirstName = null;
    public static String googleAccountLastName = null;
    /**
     * Set true once the Google account page returns data. Going back from MyDateTimeSetup after
     * that disconnects Wi-Fi.
     */
    private static boolean googleLogin = false;
    private TaskParser taskParser;
    private ArrayList<OOBETask> taskList = new ArrayList<OOBETask>();
    /**
     * One-shot flag that onCreate clears. While it is set, onCreate starts no page.
     */
    public static boolean launchedByIntermediateActivity = false;
    /**
     * Index into taskList of the page on screen, also used as that page's request code. It is -1
     * before the first page, and doingNextTask always adds one before launching.
     */
    private int runningTaskIndex = -1;
    private boolean isUserForeground = true;
    /**
     * Index of GoogleAccountSetupTask in the filtered list. It stays -1 when the list has no such
     * task, so no result matches it.
     */
    private int googleAccountIntentRequestCode = -1;
    public int mScreenOrientation = 0;
    public static int defaultRotationValue = -1;
    /**
     * Direction of travel: true while moving backward after a RESULT_BACK or a cancelled account
     * page. It is passed to each page and decides which way skipped pages are stepped over.
     */
    private boolean isBackKeyLaunched = false;
    /**
     * Set on KitKat and later. doingNextTask then steps over GoogleLocationSetupTask.
     */
    private boolean isDisableGoogleLocation = false;
    /**
     * Counts consecutive checkActivityRunningNormally calls where the top activity matched
     * Utility.checkIfNoDisplayActivity. Any other top activity resets it to 0.
     */
    private int mAcerOOBEActivityOnTopCount = 0;
    /**
     * Written by DataConnectionChooser as 0 (mobile data and Wi-Fi), 1 (Wi-Fi only) or 2 (no
     * setting). It stays -1 when that page never stored a choice, which counts as "not 0" for the
     * account-page skip.
     */
    public static int dataConnectionChooserResult = -1;
    public static int wifiConnectionResult = -1;
    
    /**
     * Compared with WallGarden.WALLGARDEN_CHECK_UNCONNECTED. A match makes the owner skip the
     * account page.
     */
    public static int netWorkConnectedCheckedByWallgarden = 0;
    
    /**
     * Counts onCreate calls on the path that runs setup, across every instance in this process. It
     * is only logged.
     */
    private static int runningcount = 0;  
    
    /**
     * Chooses between three paths: already set up, demo mode, or running the pages. On a fresh
     * start it launches the first page; on a recreate it only restores the index and waits for the
     * running page's result.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState){     	
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        // Both settings read as 0 when they are absent, so a device that was never set up takes
        // the setup path.
        int PROVISION = Settings.Secure.getInt(getContentResolver(), Settings.Secure.DEVICE_PROVISIONED, 0);
        int SETUP_COMPLETE = Settings.Secure.getInt(getContentResolver(), Settings.Secure.USER_SETUP_COMPLETE, 0);
        if(PROVISION == 1 && SETUP_COMPLETE == 1) {
            disableOOBE(true);
            Log.d(TAG, " disableOOBE ");
        } else {
            // Stores the current rotation so disableOOBE can put it back after pages have changed
            // it.
            Utility.saveOriRotationValue(this);
            
            Log.d(TAG, this+" onCreate savedInstanceState:"+savedInstanceState);
            if (savedInstanceState != null) {
                // Restores the index so the pending result's request code still equals
                // runningTaskIndex in onActivityResult.
                runningTaskIndex = savedInstanceState.getInt(KEY_TASK_REQUEST_CODE, 0);
                Log.d(TAG, "+get bundle runningTaskIndex:"+runningTaskIndex);
            }
            runningcount = runningcount + 1;
            Log.d(TAG, "+AcerOOBEActivity onCreate runningcount:"+runningcount);
            // The property reads as "DISABLED" when unset. Only the exact value "ENABLED" skips
            // every page, marks setup done and disables the package.
            String demoMode = SystemProperties.get("ro.demo.mode", "DISABLED");
            if(!demoMode.equals("ENABLED")) {
                // The receiver is only registered from API 17 on, so myReceiver stays null on
                // older releases.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    myReceiver = new UserSwitchReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_USER_BACKGROUND);
                    filter.addAction(Intent.ACTION_USER_FOREGROUND);
                    registerReceiver(myReceiver, filter);
                }
                
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { 
                    isDisableGoogleLocation = true;
                }
    
                Utility.enableBackVirtualButton(this);
                taskParser = new TaskParser(this);
                // Replaces the empty list the field started with.
                taskList = taskParser.getTaskList(); 
                
                SharedPreferences sp = getSharedPreferences(Utility.sharedPreferenceName, MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                
                // -1 means no country was ever stored. The first entry whose value equals
                // defaultCountry is saved with its index and time zone. If none matches, nothing
                // is written and the search runs again on the next create.
                int mDefultChoiceIndex = sp.getInt(KEY_TASK_REQUEST_INDEX, -1);
                if ( mDefultChoiceIndex == -1 ) {//is first time set it
                    for(int cc=0 ; cc < taskParser.countryList.size() ; cc++) {
                        if ( taskParser.defaultCountry.equals(taskParser.countryList.get(cc).value) ) {
                            editor.putInt(KEY_TASK_REQUEST_INDEX, cc);                    
                            editor.putString(KEY_TASK_REQUEST_COUNTRY, taskParser.countryList.get(cc).value);           
                            editor.putString(KEY_TASK_REQUEST_TIMEZONE, taskParser.countryList.get(cc).timezone);
                            editor.commit();
                            break;
                        }
                    }
                }
                 
                // Each row of addPageByProject is a task name followed by the model names that
                // keep it. A listed page whose row names no match for Build.MODEL is removed;
                // pages not listed in any row are always kept.
                for(int j=0; j<Define.addPageByProject.length; j++) {
                    String addPagelName = Define.addPageByProject[j][0];
                    boolean isSupport = false;        
                    for(int k=1; k<Define.addPageByProject[j].length; k++) {
                        String supportProjectName = Define.addPageByProject[j][k];
                        if(Build.MODEL.equals(supportProjectName)) {
                            isSupport = true;
                        }
                    }                          
                    if(isSupport == false) {
                        for(int l=0; l<taskList.size(); l++) {
                            OOBETask each = taskList.get(l);
                            if(each.getName().equals(addPagelName)) {
                                // Stepping l back after the removal makes the loop look again at
                                // the element that moved into slot l. For example, removing index
                                // 2 of [A,B,X,C] puts C at 2, and l-- then l++ checks index 2
                                // again.
                                taskList.remove(each);
                                l--;
                            }                
                        }
                        
                    }         
                }
                
                // Runs after filtering, so the stored index matches the final list. If the name
                // appears twice, the last one wins.
                for(int z=0; z<taskList.size(); z++) {
                    if(taskList.get(z).getName().equals("GoogleAccountSetupTask")) {
                        googleAccountIntentRequestCode = z;
                    }               
                }
                
                // The flag is cleared here so only this one create skips starting a page.
                if(launchedByIntermediateActivity) {
                    Log.d(TAG, "launchedByIntermediateActivity = true");
                    launchedByIntermediateActivity = false;
                    // Bypass doingNextTask() because of
                    // IntermediateActivity has finished.
                } else if (savedInstanceState == null) {
                    // A recreated activity starts no page: the running page's result comes back
                    // under the restored index.
                    doingNextTask();
                }
            }else{
                // In demo mode, setup is marked complete before the package is disabled, so
                // onCreate takes the first branch on any later start.
                Settings.Secure.putInt(getContentResolver(), Settings.Secure.USER_SETUP_COMPLETE, 1);
                Settings.Secure.putInt(getContentResolver(), Settings.Secure.DEVICE_PROVISIONED, 1);
                disableOOBE(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        Log.d(TAG, this+" Locale change:"+newConfig);
    }

    final private static String TAG = "AcerOOBE2";

    /**
     * Starts the account intro with the account task's index as request code, so its result
     * reaches the normal stepping in onActivityResult. When no activity handles the intent, the
     * page is passed over in the current direction.
     */
    private void launchGoogleAccount() {
    	Intent googleLoginlIntent = new Intent("com.google.android.accounts.AccountIntro");
	    googleLoginlIntent.putExtra("firstRun", true);
	    googleLoginlIntent.putExtra("allowSkip", true);	    
	    googleLoginlIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
	    if (Utility.isIntentExist(this, googleLoginlIntent)) {
	    	startActivityForResult(googleLoginlIntent, googleAccountIntentRequestCode);
	    } else {
			Log.d(TAG, "Intent is not exist:" +googleLoginlIntent);
			if (isBackKeyLaunched) {
				// While going back from index 1 or more, subtracting 2 makes the following +1 land
				// one page earlier. For example, at 3: 3 - 2 = 1, then doingNextTask moves to 2.
				if (runningTaskIndex - 1 >= 0) {
					runningTaskIndex -= 2;
				}
			}
			doingNextTask();
	    }
    }
    
    /**
     * Returns true on the first account of type "com.google". It returns false when the manager is
     * null or there are no accounts.
     */
    private boolean isGoogleAccountLogined() {
    	boolean isLogined = true;
    	AccountManager accountMgr = AccountManager.get(this);
	
    	if (accountMgr != null) {
			Account[] accounts = accountMgr.getAccounts();
			if (accounts != null && accounts.length > 0) {
			    for(int i = 0; i < accounts.length; i++){			    	
					if (accounts[i].type.equals("com.google")){						
					    return isLogined;
					}
			    }
			}
    	}
    	isLogined = false;
    	return isLogined;
    }
    
    /**
     * Advances one page and launches it. Pages that cannot run are passed over by calling itself
     * again, and going past the last page ends setup. Example with 5 tasks: index 4 becomes 5, and
     * 5 + 1 > 5 calls endTask.
     */
    final void doingNextTask(){
        runningTaskIndex++;       
	
        if (taskList.size() < runningTaskIndex + 1) {
            endTask();
        } else {
            // Applies the page's fixed-rotation setting before the page opens.
            Utility.adjustOrientationDetect(this, taskList.get(runningTaskIndex).isFixRotation());
            if (Utility.isIntentExist(this, taskList.get(runningTaskIndex).getTaskIntent())) {
                if (taskList.get(runningTaskIndex).getName().equals("GoogleAccountSetupTask")) {
                    boolean bIsOwnerUser;
                    try {
                        // The owner check can throw where multiple users are not supported. Any
                        // Throwable then treats this user as the owner, so the skip rules apply.
                        bIsOwnerUser = (UserHandle.myUserId() == UserHandle.USER_OWNER);
                    }catch (Throwable th) {
                        bIsOwnerUser = true;
                        Log.d(TAG,"Not support multi-users feature!");
                    }
                    if(bIsOwnerUser) {
                        // The owner skips the account page when mobile data was not chosen (result
                        // other than 0) and there is no network, when a Google account already
                        // exists, or when the flag is WALLGARDEN_CHECK_UNCONNECTED. Example going
                        // back from index 5 to the account page at 4: 4 - 2 = 2, then the
                        // recursive call moves to 3.
                        if (((dataConnectionChooserResult != 0) && !Utility.isNetworkConnected(this))
                                || isGoogleAccountLogined() || (netWorkConnectedCheckedByWallgarden == WallGarden.WALLGARDEN_CHECK_UNCONNECTED)) {
                            if (isBackKeyLaunched) {
                                if (runningTaskIndex - 1 >= 0) {
                                    runningTaskIndex -= 2;
                                }
                            }
                            doingNextTask();
                        }else {
                            /* Google account setup */
                            launchGoogleAccount();    
                        }
                    }else {/* Google account setup */
                        launchGoogleAccount();
                    }
                  
                } else {
                    // On KitKat and later the location page is passed over by moving one more step
                    // in the current direction. The neighbouring page's intent is then launched
                    // directly.
                    if (taskList.get(runningTaskIndex).getName().equals("GoogleLocationSetupTask")) {
                        if (isDisableGoogleLocation) {
                            if (isBackKeyLaunched) {
                                runningTaskIndex--;
                            } else {
                                runningTaskIndex++;
                            }
                        }
                    }
                    Intent intent = taskList.get(runningTaskIndex).getTaskIntent();
                    
                    final ComponentName componentName = intent.getComponent();
                    try {
                        // The target's launch mode decides how it is started. Looking it up can
                        // throw when the component is not installed, which is caught below.
                        ActivityInfo ai =  getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);                            
                        final int launchMode = ai.launchMode;
                        
                        // A singleTask or singleInstance page is started without a request code,
                        // and endTask runs right away, so such a page is always the last one.
                        if(launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)
                        {         
                            startActivity(intent);
                            endTask();
                        }else
                        {                            
                            // Tells the page it was reached by going back, so it can answer
                            // RESULT_BACK at once, as DataConnectionChooser does without mobile
                            // support.
                            intent.putExtra(Utility.BackKeyLaunched, isBackKeyLaunched);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The index is the request code that onActivityResult compares with
                            // runningTaskIndex.
                            startActivityForResult(intent, runningTaskIndex);
                        }
                    } catch (Exception e) {
                        // When the lookup or launch fails, it is only logged and no page is
                        // started.
                        Log.d(TAG,"exception: "+e);
                    }
                }
            } else {
                // The page's intent resolves to no activity, so a warning is shown and the next
                // page in the list is tried.
                Toast.makeText(this, "Warning, AcerOOBE can't find" + taskList.get(
                        runningTaskIndex).getName(), Toast.LENGTH_LONG).show();
                doingNextTask();
            }
        }
    }
    /**
     * Saves only the page index, which onCreate reads back under the same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState){
        outState.putInt(KEY_TASK_REQUEST_CODE, runningTaskIndex);
    }

    /**
     * Turns a page's result into the next index, then calls doingNextTask, which adds one. Results
     * whose request code is not the current index change no index.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        
        // The name extras are kept whenever the account request returns data, whatever its result
        // code.
        if (googleAccountIntentRequestCode == requestCode && data != null) {
            googleAccountFirstName = data.getStringExtra("firstName");
            googleAccountLastName = data.getStringExtra("lastName");
            googleLogin = true;
        }
       
        // Back from index 1 or more subtracts 2, so the +1 in doingNextTask reopens the previous
        // page. For example, 4 - 2 = 2, then 3.
        if (requestCode == runningTaskIndex) {
            // Result code 2: go back to the previous page
            if (resultCode == Define.RESULT_BACK && runningTaskIndex - 1 >= 0) {
                // After a Google login, going back from the date-time page drops the Wi-Fi
                // connection.
                if (googleLogin) {
                    if (taskList.get(runningTaskIndex).getName().equals("MyDateTimeSetup")) {
                        WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
                        wifi.disconnect();
                    }
                }
                
                // Leaving the WallGarden page backward also drops Wi-Fi.
                if (taskList.get(runningTaskIndex).getName().equals("WallGarden")) {
                    Log.d(TAG, "Backing to wallgarden, wifi disconnect");
                    WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
                    wifi.disconnect();
                }
                
                runningTaskIndex = runningTaskIndex - 2;
                isBackKeyLaunched = true;
            } else if (resultCode == Define.RESULT_BACK) {
                // The first page has no page before it, so it opens again as if reached forward.
                runningTaskIndex--;
                isBackKeyLaunched = false;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancel on the account page counts as going back, and Wi-Fi is disconnected.
                // Cancel on any other page, or on the account page at index 0, subtracts 1, so the
                // same page opens again with the direction flag unchanged.
                if (googleAccountIntentRequestCode == requestCode && runningTaskIndex - 1 >= 0) {
                    runningTaskIndex = runningTaskIndex - 2;
                    isBackKeyLaunched = true;
                    
                    /* when press cancel at google account scene, oobe does not disconnect 3g data connection */
                    WifiManager wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
                    wifi.disconnect();
                } else {
                    runningTaskIndex--;
                }
            } else {
                // RESULT_OK and any other code move forward.
                isBackKeyLaunched = false;
            }
          
            doingNextTask();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still set when the activity is destroyed before setup ends, e.g. to be recreated.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    /**
     * Runs once the last page is done or a single-task page was started. It marks setup complete
     * and device provisioned so the first branch of onCreate is taken from then on.
     */
    final void endTask() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Setting the field to null keeps onDestroy from unregistering the receiver a second
            // time.
            unregisterReceiver(myReceiver);
            myReceiver = null;
        }        
        Utility.enableStatusBar(this);
        /*disable oobe*/
        Settings.Secure.putInt(this.getContentResolver(), Settings.Secure.USER_SETUP_COMPLETE, 1);
        Settings.Secure.putInt(this.getContentResolver(), Settings.Secure.DEVICE_PROVISIONED, 1);
        disableOOBE(true);
    }
    
    /**
     * Disables the Google setup wizard activity, if installed, and this whole package so neither
     * is shown again. DONT_KILL_APP keeps the setting change from killing the process. Then opens
     * home if asked, restores rotation and ends the process.
     */
    void disableOOBE(boolean callLauncher){
        if (Utility.isPackageExist(this, "com.google.android.setupwizard")) {
    		ComponentName setupWizardComponent = new ComponentName("com.google.android.setupwizard", "com.google.android.setupwizard.SetupWizardActivity");
    		getPackageManager().setComponentEnabledSetting(setupWizardComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);	
        }
        getPackageManager().setApplicationEnabledSetting("com.galdador.android.oobe", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	        if(callLauncher){
	            Log.d(TAG,"call launcher");    
	            Intent homeIntent = new Intent(Intent.ACTION_MAIN);    
	            homeIntent.addCategory(Intent.CATEGORY_HOME);    
	            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);    
	            startActivity(homeIntent); 
	        }
         Utility.restoreOriRotationValue(this);
         Log.d(TAG,"Finish AcerOOBE");
         android.os.Process.killProcess(android.os.Process.myPid());
         finish();
    }
    
    /**
     * Tracks whether this user is in the foreground from the background and foreground broadcasts.
     * It is registered only from API 17 on.
     */
    public class UserSwitchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
              String action = intent.getAction();
              if(action.equals(Intent.ACTION_USER_BACKGROUND)){
                  isUserForeground = false;
              }else if(action.equals(Intent.ACTION_USER_FOREGROUND)){
                  isUserForeground = true;
              }
          }
    }
    
    /**
     * Looks at the top activity of the newest running task. After more than five calls in a row
     * with a matching top activity, it finishes the current page and reopens the same page: the
     * index is lowered by 1, then doingNextTask adds 1.
     */
    public void checkActivityRunningNormally(){
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTask = am.getRunningTasks(1);
        final String topClassName = runningTask.get(0).topActivity.getClassName();
        
        if(Utility.checkIfNoDisplayActivity(topClassName)){
            mAcerOOBEActivityOnTopCount++;
        }else{
            mAcerOOBEActivityOnTopCount = 0;
        }
        
        if(mAcerOOBEActivityOnTopCount > 5){
            Log.d(TAG,"AcerOOBEActivity is over 5 times on top, launch it again:"+taskList.get(runningTaskIndex).getTaskIntent().toString());
            finishActivity(runningTaskIndex);
            runningTaskIndex--;
            mAcerOOBEActivityOnTopCount = 0;
            doingNextTask();
        }
    }
    
    /**
     * Removes only the first country whose value equals DEMO_COUNTRY_NAME. The break stops after
     * that removal, so the shifted index is never used.
     */
    private void removeDemoCountryIfNoDemoAPK(){
        for(int cc=0 ; cc < taskParser.countryList.size() ; cc++) {
            if(taskParser.countryList.get(cc).value.equals(Define.DEMO_COUNTRY_NAME)) {
                taskParser.countryList.remove(cc);
                Log.d(TAG,"remove Demo country");
                break;
            }
        }
    }
    
    /**
     * MAX_BRIGHTNESS / 255f is 1.0, the top of the temporary brightness range, and 255 is also
     * written as the stored system brightness. Any exception is only logged.
     */
    private void setMaxBrightness(){
    	try {
			// Set the brightness to maximum value
			final int MAX_BRIGHTNESS = 255;
			DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
			if (displayManager != null) {
				displayManager.setTemporaryBrightness(android.view.Display.DEFAULT_DISPLAY, MAX_BRIGHTNESS / 255f);
			}
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, MAX_BRIGHTNESS);
		} catch (Exception e) {
			Log.d(TAG, "setMaxBrightness exception:" + e.toString());
		}
    }

}
