/*
 * Reports whether the device has an active, available network by asking the system connectivity
 * service through the application context. A missing service or no active network gives false.
 */
package com.selnotix.cwealth.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkAvailability {


  public static boolean isNetworkAvailable(Context ctx) {
    ConnectivityManager connectivity =
        (ConnectivityManager) ctx.getApplicationContext().getSystemService(
            Context.CONNECTIVITY_SERVICE);
    if (connectivity == null) {
      return false;
    } else {
      NetworkInfo info = connectivity.getActiveNetworkInfo();
      return info != null && info.isAvailable();
    }
  }
}
