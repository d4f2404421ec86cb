/*
 * Loads update.json into fields. parse reads the whole file, decodes it as UTF-8 and fills
 * version, minVersion, md5 and apkUrl. isVersionAllowed then compares a running version with
 * minVersion.
 */
package com.selnotix.cwealth.widget;

import com.selnotix.cwealth.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The parsed update.json: the newest version code, the md5 and download url of its package, and
 * the lowest version code still allowed to run (older ones must update).
 */
class UpdateInfo {
	final AutoUpdater updater;

	int version = 0;
	int minVersion = 0;
	String md5 = null;
	String apkUrl = null;

	UpdateInfo(AutoUpdater updater) {
		this.updater = updater;
	}

	/**
	 * Reads the json file at path; 0 when it holds a version, an md5 and a package url, -1
	 * otherwise.
	 */
	int parse(String path) {
		InputStream input = null;
		try {
			input = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads in 4 KB chunks until read reports the end of the file.
			while ((len = input.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			// getInt and getString throw JSONException on a missing key, which ends in -1.
			version = json.getInt("version");
			// Optional; with the default of 0, every non-negative version is allowed.
			minVersion = json.optInt("min_version", 0);
			md5 = json.getString("md5");
			apkUrl = json.getString("apk_url");
			// Fields are filled before this check and stay filled on failure:
			// {"version":12,"md5":"x","apk_url":""} returns -1 but leaves version at 12.
			if (md5.length() == 0 || apkUrl.length() == 0) {
				return -1;
			}
			return 0;
		} catch (IOException e) {
			Logger2.error(updater.logTag, "UpdateInfo::parse e0 = " + e.getLocalizedMessage());
		} catch (JSONException e) {
			Logger2.error(updater.logTag, "UpdateInfo::parse e1 = " + e.getLocalizedMessage());
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Logger2.error(updater.logTag, "UpdateInfo::parse close " + e.getLocalizedMessage());
				}
			}
		}
		return -1;
	}

	boolean isVersionAllowed(int currentVersion) {
		return currentVersion >= minVersion;
	}
}
