/*
 * Shows a tutorial layout with a single Next button; pressing it finishes the step with RESULT_OK,
 * and no other result is ever set.
 */
package com.galdador.android.oobe;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Show song tutorial
 */
public class SongTutorial extends Activity implements View.OnClickListener{
    
    static final private String TAG = "SongTutorial";
    private Button mNextButton;

    /**
     *    Override the onCreate function    
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        
        //Set full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // requestWindowFeature above must run before this call, because window features cannot be
        // requested once content is set.
        setContentView(R.layout.song);

        mNextButton = (Button) findViewById(R.id.next);    
        mNextButton.setOnClickListener(this);
    }

    /**
     * Override onClick callback to handle click event  
     */
    @Override
    public void onClick(View view) {
        // Only the Next button's id is handled; clicks from any other view do nothing.
        switch (view.getId()) {
        case R.id.next:
            setResult(RESULT_OK, null);
            finish();
            break;
        }
    }
}
