/*
 * Asks whether mobile data should be used with Wi-Fi. On a device without mobile network support,
 * the page returns at once: RESULT_BACK when reached by going back, RESULT_OK otherwise. Next
 * applies the checked choice through Utility.controlMobileConnection and stores 0, 1 or 2 in
 * AcerOOBEActivity.dataConnectionChooserResult, where a value other than 0 with no network lets
 * the account page be skipped. The Back button and the back key return RESULT_BACK.
 */
package com.galdador.android.oobe;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class DataConnectionChooser extends Activity implements View.OnClickListener {

    private RadioButton mBoth3gWifi, mWifiOnly, mNoSetting;
    private Button mNextButton;
    private Button mBackButton;
    private RadioGroup mRadioGroup;
    private final static String KEY_SAVE_BUNDLE = "KEY_SAVE_BUNDLE";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set by AcerOOBEActivity when this page was reached by going back.
        boolean isBackKeyCalling = getIntent().getBooleanExtra(Utility.BackKeyLaunched, false);
        
        if(!has3GModule()){
            if(isBackKeyCalling){
                // Result code 2: go back to the previous page
                setResult( Define.RESULT_BACK, null);
                finish();
            }else{
                setResult( Activity.RESULT_OK, null);
                finish();
            }
        }
        
        configure_view();

        if (savedInstanceState != null) {
            // A stored 0 is treated as nothing saved. An id of -1 from a group with nothing
            // checked clears the selection.
            if (savedInstanceState.getInt(KEY_SAVE_BUNDLE, 0) != 0) {
                mRadioGroup.check(savedInstanceState.getInt(KEY_SAVE_BUNDLE, 0));
            }
        }
    }

    private void configure_view() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.data_connection_page);
        findViews();
        setViews();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        int checkedId = mRadioGroup.getCheckedRadioButtonId();        
        outState.putInt(KEY_SAVE_BUNDLE, checkedId);
    }

    private void findViews() {
        mNextButton = (Button) findViewById(R.id.next);
        mBackButton = (Button) findViewById(R.id.back);
        mBoth3gWifi = (RadioButton) findViewById(R.id.both_wif_3g_radio);
        mWifiOnly = (RadioButton)findViewById(R.id.only_wifi_radio);
        mRadioGroup = (RadioGroup)findViewById(R.id.radiogroup);
        mNoSetting = (RadioButton)findViewById(R.id.no_selection_connection_radio);
    }
    
    private void setViews() {
        
        // Maps defaultDataConnection 0, 1 and 2 to the three buttons. Any other value falls back
        // to mobile data plus Wi-Fi.
        if (TaskParser.configSettings.defaultDataConnection == 0){
            mRadioGroup.check(R.id.both_wif_3g_radio);
        }else if (TaskParser.configSettings.defaultDataConnection == 1){
            mRadioGroup.check(R.id.only_wifi_radio);
        }else if (TaskParser.configSettings.defaultDataConnection == 2){
            mRadioGroup.check(R.id.no_selection_connection_radio);
        }else{
            mRadioGroup.check(R.id.both_wif_3g_radio);
        }
                
        mNextButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mNextButton) {
            int checkedId = mRadioGroup.getCheckedRadioButtonId();        
            // With no button checked, the mobile setting and the stored result are left unchanged,
            // but the page still returns RESULT_OK.
            switch (checkedId) {
            case R.id.both_wif_3g_radio:
                Utility.controlMobileConnection( DataConnectionChooser.this,  true );
                AcerOOBEActivity.dataConnectionChooserResult = 0;
                break;
            case R.id.only_wifi_radio:
                Utility.controlMobileConnection( DataConnectionChooser.this,  false);
                AcerOOBEActivity.dataConnectionChooserResult = 1;
                break;
            case R.id.no_selection_connection_radio:
                Utility.controlMobileConnection( DataConnectionChooser.this,  false);            
                AcerOOBEActivity.dataConnectionChooserResult = 2;
                break;
            default:
                break;
            }
            setResult( Activity.RESULT_OK, null);
            finish();
        } else if ( v == mBackButton ) {
            setResult( Define.RESULT_BACK, null);
            finish();
        }
    }
    
    public boolean has3GModule(){
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);          
        // True when the device supports a mobile network type.
        return connMgr.isNetworkSupported(ConnectivityManager.TYPE_MOBILE);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Only sets the result. The default back handling then runs, which normally
                // finishes the activity, so AcerOOBEActivity receives RESULT_BACK.
                setResult( Define.RESULT_BACK, null);
                break;
            default:
            }
        }
        
        return super.dispatchKeyEvent(event);
    }
}
