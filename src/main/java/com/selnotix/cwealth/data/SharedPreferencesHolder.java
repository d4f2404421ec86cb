/*
 * Holds three app-private SharedPreferences files opened by init() and hands out the main or the
 * anonymous one according to the is_anonymous flag. init(Context) must run before any getter;
 * until then every getter returns null.
 */
package com.selnotix.cwealth.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHolder {
    private static SharedPreferences mainPreferences;
    private static SharedPreferences anonymousPreferences;
    private static SharedPreferences devicePreferences;

    public static SharedPreferences getCurrentPreferences(){
        // A missing is_anonymous value defaults to "1", so the anonymous file is chosen until the
        // flag is written with another value.
        if (PreferenceStore.getPreferences().getString("is_anonymous", "1").equals("1"))
            return SharedPreferencesHolder.anonymousPreferences;
        else
            return SharedPreferencesHolder.mainPreferences;
    }

    public static void init(Context context){
        // The main and anonymous file names differ only in the suffix 0 or 1.
        SharedPreferencesHolder.mainPreferences = context.getSharedPreferences("com.selnotix.cwealth:" + 0, Context.MODE_PRIVATE);
        SharedPreferencesHolder.anonymousPreferences = context.getSharedPreferences("com.selnotix.cwealth:" + 1, Context.MODE_PRIVATE);
        SharedPreferencesHolder.devicePreferences = context.getSharedPreferences("com.selnotix.cwealth.device", Context.MODE_PRIVATE);
    }

    //getter

    public static SharedPreferences getAnonymousPreferences() {
        return anonymousPreferences;
    }

    public static SharedPreferences getMainPreferences() {
        return mainPreferences;
    }

    public static SharedPreferences getDevicePreferences() {
        return devicePreferences;
    }
}
