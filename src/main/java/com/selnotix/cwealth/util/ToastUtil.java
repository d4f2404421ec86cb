/*
 * Both methods end in show, which uses the application context of App.getInstance(), so no
 * Activity is needed.
 */
package com.selnotix.cwealth.util;

import android.widget.Toast;

import com.selnotix.cwealth.App;

/**
 * Short toasts shown from places that hold no Context (network callbacks, JS bridges); the
 * application context is used.
 */
public class ToastUtil {

    public static void show(String text) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(App.getInstance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        show(text);
    }
}
