/*
 * Holds one app-wide private SharedPreferences file. init must run before getPreferences, which
 * otherwise returns null.
 */
package com.selnotix.cwealth.data;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
  private static SharedPreferences preferences;

  public static SharedPreferences getPreferences() {
    return preferences;
  }

  public static void init(Context c) {
    preferences = c.getSharedPreferences("com.selnotix.cwealth", Context.MODE_PRIVATE);
  }
}
