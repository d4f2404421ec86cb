package com.selnotix.cwealth.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;

import com.selnotix.cwealth.data.AppConstants;

import java.util.Random;

public class AppIdentifier {
	static private String prefsName = "AppIdentifier";
	static private String installIdKey = "app_install_id";
	static private String channelIdKey = "app_channel_id";

	static public String identifierName = "AppIdentifier";
	/**
	 * Created eagerly; every caller shares this one instance and must call init before the ids
	 * hold anything but "0".
	 */
	static private AppIdentifier instance = new AppIdentifier();

	private static final String[] FAKE_SERIALS = { "1234567", "abcdef", "dead00beef" };

	// install id: unique id of the app install.
	// device id: unique id of the device, works even if the app is installed
	// repeatedly.
	// channel id: stored in shared prefs on first init. app version: version
	// name from the package info

	private boolean initialized = false;
	private volatile String installId = "0";
	private volatile String deviceId = "0";
	private volatile String channelId = "0";

	private volatile String versionName = null;

	public static AppIdentifier getInstance() {
		return instance;
	}

	/**
	 * True for null, empty, or strings made only of '0', '-' and spaces, e.g. "000-000".
	 */
	private static boolean isBlankSerial(String serial) {
		if (TextUtils.isEmpty(serial))
			return true;
		return TextUtils.isEmpty(serial.replace('0', ' ').replace('-', ' ').trim());
	}

	@SuppressLint("DefaultLocale")
	private static boolean isFakeSerial(String serial) {
		if (TextUtils.isEmpty(serial))
			return true;

		String serialLowerCase = serial.toLowerCase();
		for (String fakeSerial : FAKE_SERIALS) {
			if (serialLowerCase.contains(fakeSerial)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs at most once per process; later calls return at once even with another context.
	 */
	public void init(Context context) {
		String s;
		if (initialized)
			return;
		// Set before any work, so if something below throws, a later call will not retry.
		initialized = true;

		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		s = prefs.getString(installIdKey, null);
		// First run only: the id is the current time in RFC 2445 form plus "_" and a random
		// non-negative int, saved so later launches reuse it.
		if (s == null) {
			Time time = new Time();
			time.setToNow();
			Random rad = new Random();
			s = time.format2445() + "_" + String.valueOf(rad.nextInt(Integer.MAX_VALUE));
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(installIdKey, s);
			editor.commit();
		}

		// install id is saved in shared prefs.
		installId = s;

		// channel id is saved in shared prefs too, so later changes to the
		// configured value don't affect the installed app.
		String channel_id = prefs.getString(channelIdKey, null);
		// The channel is written on first run only, so a changed AppConstants.appKey does not
		// reach an existing install.
		if (channel_id == null) {
			channel_id = AppConstants.appKey;
			Logger2.info(identifierName, "channel_conf=" + channel_id);
			if (channel_id == null) {
				channel_id = "chid_main_chid";
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(channelIdKey, channel_id);
			editor.commit();
		}
		channelId = channel_id;

		// device id is init after install id, so if device id is not got, we can
		// use install id
		String devId = "I_" + installId;
		try {
			// Read by reflection, so a missing field or null value throws and falls through to the
			// ANDROID_ID branch.
			String serialNo = Build.class.getField("SERIAL").get(null).toString();
			if (TextUtils.isEmpty(serialNo) || Build.UNKNOWN.equals(serialNo) || isFakeSerial(serialNo)) {
				Logger2.info(identifierName, "catch unknown device");
				throw new Exception("unknown serial id");
			}
			devId = "S_" + serialNo;
		} catch (Exception e) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// The ANDROID_ID must be non-empty, differ from the listed constant, not be blank by
			// isBlankSerial, and have that constant's length of 16; otherwise the install-based
			// "I_" id stays.
			if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId) || isBlankSerial(androidId) || androidId.length() != "9774d56d682e549c".length()) {
				Logger2.info(identifierName, "catch unknown android id");
			} else {
				devId = "A_" + androidId;
			}
		}
		// The prefix tells the source: "S_" serial, "A_" ANDROID_ID, "I_" install id; the
		// app type's code is appended to all of them.
		deviceId = devId + AppConstants.APP_TYPE.getCode();
		
		try {
			// versionName stays null if the package lookup fails.
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public String getInstallId() {
		return installId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getChannelId() {
		return channelId;
	}
}
