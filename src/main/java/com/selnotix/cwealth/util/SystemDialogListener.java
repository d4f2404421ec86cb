/*
 * Callback with one method for a Home press and one for a Recents press.
 */
package com.selnotix.cwealth.util;

public interface SystemDialogListener {
	public void onHomePressed();
	
	public void onRecentsPressed();
}
