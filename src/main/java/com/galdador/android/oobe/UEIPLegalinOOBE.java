/*
 * Sends this setup step to the system legal page for the shown intent action and reports RESULT_OK
 * if nothing resolves it; a cancelled legal page returns Define.RESULT_BACK and any other result
 * RESULT_OK.
 */
package com.galdador.android.oobe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UEIPLegalinOOBE extends Activity{
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent legalIntent = new Intent("android.settings.ACER_LEGAL_UEIP");
		
		if (Utility.isIntentExist(this, legalIntent))
			startActivityForResult(legalIntent,1);
		else{
			setResult(RESULT_OK,null);
			finish();	
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if (resultCode == RESULT_CANCELED)
			//this case code can determine whether legal page is run successful 
			this.setResult(Define.RESULT_BACK,null);
		else
			setResult(RESULT_OK,null);
		
		finish();
	}
	

}
