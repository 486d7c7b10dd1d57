package com.galdador.android.oobe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

/**
 * Show google account task
 */
public class GoogleAccountSetupTask extends Activity {
    
    /**
     * Override onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);        
        
        // With no GMS the step reports OK. finish() does not return from onCreate, so the check
        // below still runs.
        if(!Utility.isGMSExists()){
            setResult(RESULT_OK, null);
            finish();    
        }
        
        // A nonzero dataConnectionChooserResult with no connected network skips account setup as
        // OK. When the result is 0, the account intro is always attempted.
        if((AcerOOBEActivity.dataConnectionChooserResult !=0) && (!Utility.isNetworkConnected(this))){
            setResult(RESULT_OK, null);
            finish();    
        }else{
        	processGoogleAccountAfterBooting();            
        }
    }       


    /**
     * Called when the current configuration of the resources being used by the
     * application have changed. This callback is made on the main thread of
     * the application
     */
    @Override
    public void onConfigurationChanged (Configuration newConfig){
        super.onConfigurationChanged(newConfig);    
    
        Log.d(Define.TAG, this + " Locale change:" + newConfig);
    }
    
    /**
     * Finish the task whatever the google account result is
     * @param requestCode Request code
     * @param resultCode Result code
     * @param data Result data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every outcome, cancel included, is reported as RESULT_OK, so this step never sends the
        // flow back.
        setResult(RESULT_OK, null);
        finish();
    }
    
    private void processGoogleAccountAfterBooting(){
        Intent accountIntent = new Intent("com.google.android.accounts.AccountIntro");
        accountIntent.putExtra("firstRun", true);
        // allowSkip lets the user leave the account intro without adding an account.
        accountIntent.putExtra("allowSkip", true); //if don't support the 'skip' feature, please remove this line
        accountIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        // If no activity handles the action, the step counts as passed.
        if(Utility.isIntentExist(this, accountIntent)) {
            startActivityForResult(accountIntent, 1);
        }else{
            setResult(RESULT_OK, null);
            finish();
        }
    }
}
