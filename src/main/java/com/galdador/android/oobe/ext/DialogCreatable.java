package com.galdador.android.oobe.ext;

import android.app.Dialog;

/**
 * Implementations build and return the dialog for the given integer id.
 */
public interface DialogCreatable {
	/**
	 * Should be implemented to create the dialog when the dialog does not exist. <p>
	 * 
	 * A subclass that remembers the creating of the dialogs could allow the same dialog to be recreated after screen rotation
	 * and other configuration changes that could destroy the dialog.
	 */
	public Dialog onCreateDialog(int id);
}
