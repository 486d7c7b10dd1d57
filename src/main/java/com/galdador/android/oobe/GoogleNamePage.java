package com.galdador.android.oobe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.Log;
import android.view.Window;

/**
 * Show google name setup task
 */
public class GoogleNamePage extends Activity {
    
    /**
     * Override onCreate
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        
        // This must come before any content is set. It runs on every create, relaunches included.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        if (savedInstanceState != null) {
            Log.d(Define.TAG, this + " onCreate savedInstanceState value:" + savedInstanceState.getInt("reLaunched", 0));
            AcerOOBEActivity.launchedByIntermediateActivity = true;
        }
        else {
            Intent nameIntent = new Intent();    
            nameIntent.setClassName("com.google.android.gsf.login","com.google.android.gsf.login.NameActivity");

            // Name extras are added only when known; otherwise the name page opens with empty
            // fields.
            if (AcerOOBEActivity.googleAccountFirstName != null){
                nameIntent.putExtra("firstName", AcerOOBEActivity.googleAccountFirstName);
            }
            if (AcerOOBEActivity.googleAccountLastName != null){
                nameIntent.putExtra("lastName", AcerOOBEActivity.googleAccountLastName);
            }
            
            boolean bIsOwnerUser;
            // UserHandle.myUserId and USER_OWNER are not present on every platform build.
            // Throwable is caught because a missing method or class surfaces as an Error, not an
            // Exception, and the user is then treated as the owner.
            try {
                bIsOwnerUser = (UserHandle.myUserId() == UserHandle.USER_OWNER);
            } catch (Throwable e) {
                Log.d(Define.TAG, "Not support multi-users feature!");
                bIsOwnerUser = true;
            }
            // nameType is 1 for the owner and 2 for any other user.
            if(bIsOwnerUser){
                nameIntent.putExtra("nameType", 1); //owner
            }else{
                nameIntent.putExtra("nameType", 2); //virtual user
            }

            nameIntent.putExtra("localOnly", true);
            nameIntent.putExtra("firstRun", true);  
            nameIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            if(Utility.isIntentExist(this, nameIntent)){
                startActivityForResult(nameIntent, 1);
            }else {
                setResult(RESULT_OK, null);
                finish();
            }
        }
    }
    
    /**
     * Mark that the activity is relaunched
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("reLaunched", 1);
    }
    
    /**
     * Called when the current configuration of the resources being used by the
     * application have changed. This callback is made on the main thread of
     * the application
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);    
        
        Log.d(Define.TAG, this + " Locale change:" + newConfig);
    }

    /**
     * Pass the name page result on, or go back when it was canceled
     * @param requestCode Request code
     * @param resultCode Result code
     * @param data Result data
     */
    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Cancel maps to RESULT_BACK. Other codes are passed through unchanged.
        if ( resultCode==Activity.RESULT_CANCELED) {
            setResult(Define.RESULT_BACK, null);
        }else{
            setResult(resultCode, null);
        }
        
        finish();
    }
}
