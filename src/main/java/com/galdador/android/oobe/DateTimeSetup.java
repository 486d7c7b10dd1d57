/*
 * Runs one step of the setup flow by handing off to a date and time settings screen and reporting
 * its outcome back to the caller. On a fresh start it builds an explicit intent and sets the
 * initial automatic date/time flag from TaskParser.configSettings.dateTimeConfig. It also adds the
 * time zone stored in shared preferences, then starts the screen for a result, or finishes at once
 * with RESULT_OK when nothing resolves the intent. onSaveInstanceState leaves a marker so that a
 * recreated instance launches nothing and only raises the shared launchedByIntermediateActivity
 * flag. onActivityResult turns a cancel into Define.RESULT_BACK and any other result into
 * RESULT_OK.
 */
package com.galdador.android.oobe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

/**
 * Show time and date settings
 */
public class DateTimeSetup extends Activity {
    /**
     * Launch the date and time settings unless the activity was relaunched
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system recreated this activity after onSaveInstanceState
        // ran, so nothing is started here and the settings screen is not launched a second time.
        if (savedInstanceState != null) {
            Log.d(Define.TAG, this + " onCreate savedInstanceState value:" + savedInstanceState.getInt("reLaunched", 0));
            AcerOOBEActivity.launchedByIntermediateActivity = true;
        } else {
            // requestWindowFeature must run before any content is added to the window, so it comes
            // first on this path.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            Intent dateTimeIntent = new Intent();
            dateTimeIntent.setClassName("com.galdador.android.oobe", "com.galdador.android.oobe.ext.DateTimeSettingsSetupWizard");

            // Value -1 omits the extra, so the target uses its own default. Values 0 and 1 force
            // automatic date/time off or on, and 2 chooses by connectivity: for example, 2 with no
            // network gives false. Any other value is only logged and sends no extra.
            switch (TaskParser.configSettings.dateTimeConfig) {
            case -1:
                break;
            case 0:
                dateTimeIntent.putExtra("extra_initial_auto_datetime_value", false);
                break;
            case 1:
                dateTimeIntent.putExtra("extra_initial_auto_datetime_value", true);
                break;
            case 2:
                if (Utility.isNetworkConnected(this))
                dateTimeIntent.putExtra("extra_initial_auto_datetime_value", true);
                else
                dateTimeIntent.putExtra("extra_initial_auto_datetime_value", false);
                break;
            default:
                Log.d(Define.TAG, "dateTimeConfig is not reasonable:" + TaskParser.configSettings.dateTimeConfig);
                break;
            }
            
            /*
             * use shared preference to retrieve time zone 
             */
            AcerOOBEActivity.selectedTimeZone = this.getSharedPreferences(Utility.sharedPreferenceName, Context.MODE_PRIVATE).getString(AcerOOBEActivity.KEY_TASK_REQUEST_TIMEZONE, "");
            // The stored value is written by HelloPage when a country is picked. An empty result
            // means the key was missing, so the timezone extra is left out.
            if(!AcerOOBEActivity.selectedTimeZone.equals("")){
                dateTimeIntent.putExtra("timezone", AcerOOBEActivity.selectedTimeZone);
            }

            dateTimeIntent.putExtra("firstRun", true);
            dateTimeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // If Utility.isIntentExist reports no match, the step is skipped by finishing with
            // RESULT_OK, so the flow still moves forward.
            if (Utility.isIntentExist(this, dateTimeIntent)) {
                startActivityForResult(dateTimeIntent, 1);
            } else {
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
        // Any saved bundle makes the next onCreate take the relaunch branch; the value stored here
        // is only read back for logging.
        outState.putInt("reLaunched", 1);
    }

    /**
     * Called when the current configuration of the resources being used by the
     * application have changed. This callback is made on the main thread of
     * the application
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.d(Define.TAG, this + " Locale change:" + newConfig);
    }

    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel becomes Define.RESULT_BACK so the caller can step backward; every other code,
        // including custom ones, is reported as RESULT_OK.
        if (resultCode == Activity.RESULT_CANCELED) {
            setResult(Define.RESULT_BACK, null);
        } else {
            setResult(RESULT_OK, null);
        }
        finish();
    }

}
