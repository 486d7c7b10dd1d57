/*
 * Shows the alarm page of setup with a single Next button. Next returns RESULT_OK and closes the
 * page. The back key is consumed on key down, so this page cannot be left backward, and onResume
 * only logs the display size.
 */
package com.galdador.android.oobe;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class AlarmTutorial extends Activity implements View.OnClickListener{
    
    private Button mNextButton;
    private static final String TAG = "AlarmTutorial";
    
    @Override
    public void onCreate(Bundle savedState) {
    	super.onCreate(savedState);
        // Called after super.onCreate but before setContentView, which is the point by which
        // window features must be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.alarm);
    	
    	mNextButton = (Button) findViewById(R.id.next);
    	mNextButton.setOnClickListener(this);
    }
    
    @Override
    public void onResume(){
        super.onResume();
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        Log.d(TAG, "x,y = " + metrics.widthPixels + ", " + metrics.heightPixels);
        
    }
    @Override
    public void onClick(View view) {
    	int id = view.getId();
        switch ( id ) {
        case R.id.next:
            setResult( Activity.RESULT_OK, null);
            finish();
            break;
        default:
            break;
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key's down event is consumed; every other key event goes to the default
        // dispatch.
        boolean consimed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                consimed = true;
                break;
            default:
                consimed = super.dispatchKeyEvent(event);
            }
        } else {
            consimed = super.dispatchKeyEvent(event);
        }
        return consimed;
    }
}
