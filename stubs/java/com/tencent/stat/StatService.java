// Stand-in for the MTA statistics SDK: logs the events it would report (service start, page
// resume/pause with the time spent, monitored calls) instead of sending them.
package com.tencent.stat;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatService {

    private static final String TAG = "MTA";

    private static final Map<String, Long> resumedAt = new HashMap<String, Long>();
    private static boolean exceptionHandlerInstalled;

    private StatService() {
    }

    public static synchronized void startStatService(Context context, String appKey, String sdkVersion)
            throws MtaSDkException {
        if (context == null || appKey == null || appKey.length() == 0) {
            throw new MtaSDkException("startStatService: missing context or app key");
        }
        log("startStatService appKey=" + appKey + " sdkVersion=" + sdkVersion
                + " strategy=" + StatConfig.sendStrategy + " debug=" + StatConfig.debugEnable);
        // With auto exception catching on, this stub only logs uncaught exceptions and passes them
        // to the previous handler, while the MTA SDK also reports them as crash events.
        if (StatConfig.autoExceptionCaught && !exceptionHandlerInstalled) {
            exceptionHandlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    Log.e(TAG, "uncaught exception in " + t.getName(), e);
                    if (previous != null) {
                        previous.uncaughtException(t, e);
                    }
                }
            });
        }
    }

    public static synchronized void onResume(Context context) {
        String page = context.getClass().getName();
        resumedAt.put(page, SystemClock.elapsedRealtime());
        log("onResume " + page);
    }

    public static synchronized void onPause(Context context) {
        String page = context.getClass().getName();
        Long start = resumedAt.remove(page);
        log("onPause " + page + (start == null ? "" : " duration=" + (SystemClock.elapsedRealtime() - start) + "ms"));
    }

    public static void reportAppMonitorStat(Context context, StatAppMonitor monitor) {
        log("reportAppMonitorStat " + monitor);
    }

    private static void log(String message) {
        if (StatConfig.debugEnable) {
            Log.d(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }
}
