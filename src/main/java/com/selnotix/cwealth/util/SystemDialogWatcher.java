/*
 * Watches for ACTION_CLOSE_SYSTEM_DIALOGS broadcasts on the given Context through a
 * SystemDialogReceiver built with this watcher. setListener has to come first, because it creates
 * the receiver; calling register before that does nothing.
 */
package com.selnotix.cwealth.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class SystemDialogWatcher {
	
	  private Context context;  
	  private IntentFilter filter;  
	  SystemDialogListener listener;
	  
	  private SystemDialogReceiver receiver;  
	  
	  public SystemDialogWatcher(Context context){  
	    this.context = context;  
	    filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);  
	  }  

	  public void register(){  
	    if(receiver != null){
	      context.registerReceiver(receiver, filter);
	    }  
	  } 
	  
	  public void setListener(SystemDialogListener listener) {
	    this.listener = listener;
	    receiver = new SystemDialogReceiver(this); 
	  }
	  
	  /**
	   * Call only after register: Android throws IllegalArgumentException when unregistering a
	   * receiver that was never registered.
	   */
	  public void unregister(){  
	    if(receiver != null){
	      context.unregisterReceiver(receiver);
	    }  
	  } 
}
