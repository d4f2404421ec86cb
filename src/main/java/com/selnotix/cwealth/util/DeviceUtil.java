/*
 * Reads install-time facts through the PackageManager and device facts through Runtime,
 * Environment and StatFs. Every method is static and keeps no state between calls. getMetaValue
 * works with the caller's Context, while getVersion takes its Context from App.getInstance(). The
 * storage checks build on each other: getSdAvailableSize asks isSdCardReady first, so a card
 * mounted read-only reports 0 free bytes even though hasSdCard is true.
 */
package com.selnotix.cwealth.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import com.selnotix.cwealth.App;

import java.io.File;

/**
 * Facts about the device and the installed package: manifest meta-data, version name, CPU cores
 * and the external storage (SD card).
 */
public class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    /** The application's meta-data value for key as a string, null when absent. */
    public static String getMetaValue(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        try {
            // GET_META_DATA is what makes the PackageManager fill info.metaData; without the flag
            // the Bundle stays null and every key would read as absent.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(key);
            // String.valueOf turns non-string values into text, so an integer meta-data value of
            // 100 comes back as "100".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.warn(TAG, "getMetaValue " + key + ": " + e.getMessage());
            return null;
        }
    }

    /** The package's version name, "" when it cannot be read. */
    public static String getVersion() {
        Context context = App.getInstance().getApplicationContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** True when external storage is present (mounted, possibly read-only). */
    public static boolean hasSdCard() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /** True when external storage can be written. */
    public static boolean isSdCardReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on external storage, 0 when it is not mounted. */
    public static long getSdAvailableSize() {
        if (!isSdCardReady()) {
            return 0;
        }
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both factors are long, so 1,000,000 free blocks of 4096 bytes give 4,096,000,000 without
        // int overflow.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
