// Stand-in for the MiPush SDK: installs the app's logger; the push stand-in writes to it (and to
// android.util.Log).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class Logger {

    private static final String TAG = "MiPush";

    private static com.xiaomi.a.a.c.a logger;

    private Logger() {
    }

    public static void setLogger(Context context, com.xiaomi.a.a.c.a newLogger) {
        logger = newLogger;
    }

    static void log(String content) {
        Log.d(TAG, content);
        if (logger != null) {
            logger.a(content);
        }
    }
}
