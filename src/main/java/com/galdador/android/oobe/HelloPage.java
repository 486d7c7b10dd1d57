/*
 * Shows the first setup page, with language and country spinners, a start button and an emergency
 * dial button. A language pick is applied after Define.LANGUAGE_DELAY_TIME through a Handler. A
 * country pick at once updates shared static fields in AcerOOBEActivity and commits the index,
 * country value and time zone to shared preferences, which DateTimeSetup later reads. Start copies
 * the chosen country's value into TaskParser.defaultCountry and finishes with RESULT_OK. Both
 * spinners are rebuilt on every resume, and Back key presses are swallowed.
 */
package com.galdador.android.oobe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.android.internal.app.LocalePicker;

import java.util.Locale;

/**
 * Show hello page and some setting
 */
public class HelloPage extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener{
    private Button mBeginStart;
    private Button mEmergentButton;
    private Spinner mChangeLanguageSpinner;
    private Spinner mChangeCountrySpinner;
    /**
     * What value the handler checks to recognize a delayed language change.
     */
    private static final int MESSAGE_CHANGE_LANGUAGE = 10;
    private static final int MESSAGE_SHOW_WARING_DEMO_STRING = 11;
    /**
     * Static, so it outlives a single instance; -1 means no country chosen yet. onCreate
     * overwrites it from shared preferences, and country picks update it.
     */
    private static int selectedCountryPosition = -1;
    /**
     * Set when a language is picked and read later by the handler, not at pick time.
     */
    private Locale selectedLocale;
    /**
     * Holds LocaleInfo items in the same order as the labels in languageArrayAdapter, so a spinner
     * position indexes straight into it.
     */
    private ArrayAdapter googleLanguageArrayAdapter;
    private ArrayAdapter languageArrayAdapter;
    private ArrayAdapter<String> countryArrayAdapter;
    
    /**
     * Handler for mechanism
     */
    private Handler handler = new Handler()
    {
        // Runs LANGUAGE_DELAY_TIME after a language pick. It reads selectedLocale when it
        // runs, so with several picks queued within the delay every message applies the latest
        // one.
        @Override
        public void handleMessage(Message msg) {
            switch( msg.what )
            {
                case MESSAGE_CHANGE_LANGUAGE:
                    // Change screen language
                    LocalePicker.updateLocale(selectedLocale);
                    break;          
            }
        }
    };
    
    /**
     * Override onDestroy
     */
    @Override
    protected void onDestroy()
    {
          // Restores the status bar through Utility.enableStatusBar before the base class tears
          // the activity down.
          Utility.enableStatusBar(this);
          super.onDestroy();
    }  
    
    /**
     * Override onCreate        
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);        
        //Set full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
       
        setContentView(R.layout.hellopage);    
        findViews();
        setListener();

        // Restores the saved spinner index. The default of -1 makes setChangeCountrySpinnerView
        // fall back to TaskParser.defaultCountry.
        selectedCountryPosition = getSharedPreferences(Utility.sharedPreferenceName, MODE_PRIVATE).getInt(AcerOOBEActivity.KEY_TASK_REQUEST_INDEX, -1);
        
        //Can't support emerge call, set button invisible
        if(!Utility.isVoiceCapable(this))
            mEmergentButton.setVisibility(View.INVISIBLE);
       
    }        

    /**
     * Find all views
     */
    private void findViews()
    {
        mBeginStart = (Button) findViewById(R.id.startButton);    
        mChangeLanguageSpinner = (Spinner) findViewById(R.id.ChangeLanguageSpinner);
        mChangeCountrySpinner = (Spinner) findViewById(R.id.ChangeCountrySpinner);
        mEmergentButton = (Button) findViewById(R.id.emergency_dial);
    }

    /**
     * Set listeners
     */
    private void setListener()
    {
        mBeginStart.setOnClickListener(this);
        if(mEmergentButton != null)
            mEmergentButton.setOnClickListener(this);    
        mChangeLanguageSpinner.setOnItemSelectedListener(this);
        mChangeCountrySpinner.setOnItemSelectedListener(this);
    }
    
    /**
     * Perform onResume
     */
    @Override
    protected void onResume() {
        super.onResume();    
        // The adapters are rebuilt on each resume, so labels and lists are reloaded from current
        // resources and TaskParser.countryList.
        setChangeLanguageSpinnerView();
        setChangeCountrySpinnerView();
     }
    
    @Override
    public void onClick(View view) {            
        switch(view.getId()) {
            case R.id.startButton:  //use select country info for next step
                // The country adapter is built in countryList order, so the spinner position
                // indexes straight into TaskParser.countryList.
                int position = mChangeCountrySpinner.getSelectedItemPosition();
                TaskParser.defaultCountry = TaskParser.countryList.get(position).value;    
                setResult(RESULT_OK, null);
                finish();
                break;        
            case R.id.emergency_dial:
                emergencyCall();
                break;
        }
    }      

    
    private void setChangeLanguageSpinnerView(){
        // LocalePicker supplies LocaleInfo items; only their toString labels go into a plain
        // String adapter with this app's spinner layout.
        googleLanguageArrayAdapter = LocalePicker.constructAdapter(this);
        
        String[] LanguageItemString;
        LanguageItemString = new String[googleLanguageArrayAdapter.getCount()];
        
        int i;        
        for (i=0; i < googleLanguageArrayAdapter.getCount(); i++)
        {
            LanguageItemString[i] = googleLanguageArrayAdapter.getItem(i).toString();
        }
        languageArrayAdapter = new ArrayAdapter<String>(this,R.layout.country_spinner,LanguageItemString);
        mChangeLanguageSpinner.setAdapter(languageArrayAdapter);
        
        // Preselects the entry whose locale equals the current default, without animation. If none
        // matches, the spinner keeps its first item.
        Locale defaultLocale = Locale.getDefault();
        
        for(i=0; i < googleLanguageArrayAdapter.getCount(); i++){            
            if(((LocalePicker.LocaleInfo)googleLanguageArrayAdapter.getItem(i)).getLocale().equals(defaultLocale)){
                mChangeLanguageSpinner.setSelection(i,false);
                break;
            }
        }
    }
    
    private void setChangeCountrySpinnerView(){
            String[] CountryItemString = new String[TaskParser.countryList.size()];
            for (int i=0; i < TaskParser.countryList.size(); i++){
                // Looks up a string resource named after the country's value. A result of 0 means
                // no such resource, so the list's own name is shown instead; a lookup that throws
                // falls back the same way.
                int resId = getResources().getIdentifier(TaskParser.countryList.get(i).value, "string", getPackageName());
                
                if(resId == 0){
                    CountryItemString[i] = TaskParser.countryList.get(i).name;
                }else{
                    try{
                        CountryItemString[i] = getResources().getString(resId);
                    }catch(Exception e){
                        Log.d("AcerOOBE2",e.toString());
                        CountryItemString[i] = TaskParser.countryList.get(i).name;
                    }
                }    
            }
            
            countryArrayAdapter = new ArrayAdapter<String>(this,R.layout.country_spinner,CountryItemString);
            mChangeCountrySpinner.setAdapter(countryArrayAdapter);
            
            // A saved position wins over TaskParser.defaultCountry. If neither applies or nothing
            // matches, the spinner stays on its first item.
            if(selectedCountryPosition != -1)
                mChangeCountrySpinner.setSelection(selectedCountryPosition);
            else{
                if(TaskParser.defaultCountry != null){
                    for (int i=0; i < TaskParser.countryList.size(); i++){
                        if(TaskParser.defaultCountry.equals(TaskParser.countryList.get(i).value)){
                            mChangeCountrySpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
    }
    
    /**
     * This method will be invoked when an item in the adapterview has been selected.
     */
    @Override    
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
       // The locale is stored now and applied when the delayed message runs, so a later pick
       // within the delay replaces it.
       if(parent == mChangeLanguageSpinner){
           selectedLocale = ((LocalePicker.LocaleInfo)googleLanguageArrayAdapter.getItem(position)).getLocale();
           Message msg = Message.obtain();
           msg.what = MESSAGE_CHANGE_LANGUAGE;
           handler.sendMessageDelayed(msg, Define.LANGUAGE_DELAY_TIME);
       }
       
       if(parent == mChangeCountrySpinner){
           // The pick goes to static fields and is committed synchronously under three keys.
           // DateTimeSetup reads the time zone key, and onCreate reads the index back.
           selectedCountryPosition = position;
           AcerOOBEActivity.selectedCountryName = TaskParser.countryList.get(position).value;
           AcerOOBEActivity.selectedTimeZone = TaskParser.countryList.get(position).timezone;
           
           SharedPreferences sp = this.getSharedPreferences(Utility.sharedPreferenceName, MODE_PRIVATE);
           SharedPreferences.Editor editor = sp.edit();
           editor.putInt(AcerOOBEActivity.KEY_TASK_REQUEST_INDEX, selectedCountryPosition);
           editor.putString(AcerOOBEActivity.KEY_TASK_REQUEST_COUNTRY, AcerOOBEActivity.selectedCountryName);
           editor.putString(AcerOOBEActivity.KEY_TASK_REQUEST_TIMEZONE, AcerOOBEActivity.selectedTimeZone);
           editor.commit();
       }
    }

    /**
     * This method will be invoked when the selection disappears from this view.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) { 
       //do nothing
    }
    
    /**
     * Perform emergency call
     */
    private void emergencyCall() {
        Intent emergencyIntent = new Intent("com.android.phone.EmergencyDialer.DIAL");
        emergencyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);    
        // The result comes back to onActivityResult, which only calls super, so this page stays
        // open unchanged after the dialer.
        startActivityForResult(emergencyIntent, 1);    
    }
    
    
    /**
     * Handle the result of the emergency dialer
     * @param requestCode Request code
     * @param resultCode Result code
     * @param data Result data
     */
    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }    
    
    /**
     * Override dispatchKeyEvent method, consume BACK key presses
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
            boolean consumed = false;
        
            // Only the down press of Back is consumed, so Back never leaves this first page; up
            // events and all other keys go to the default dispatch.
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK: 
                    consumed = true;
                    break;        
                default:
                    consumed = super.dispatchKeyEvent(event);  
                }
            } else {
                consumed = super.dispatchKeyEvent(event);   
            }
            return consumed;
    }
}
