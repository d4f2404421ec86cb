/*
 * Reads and writes the resume record of a download. load sets position from the file only when the
 * stored md5 matches this one. save writes position and md5 back as two lines, replacing the file.
 */
package com.selnotix.cwealth.widget;

import com.selnotix.cwealth.util.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The .conf file beside a partial download: how many bytes are already written and the md5 they
 * belong to. A different md5 starts the download again from 0.
 */
class ResumeConfig {
	final AutoUpdater updater;
	final String path;

	long position = 0;
	String md5;

	ResumeConfig(AutoUpdater updater, String path, String md5) {
		this.updater = updater;
		this.path = path;
		this.md5 = md5;
	}

	void load() {
		File file = new File(path);
		if (!file.isFile()) {
			position = 0;
			return;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			// A missing first line makes readLine return null so trim throws, and a non-number
			// fails parsing. Both land in the catch below and give 0.
			long savedPosition = Long.parseLong(reader.readLine().trim());
			String savedMd5 = reader.readLine();
			// Case is ignored: "1048576" then "ABC" with md5 "abc" resumes at byte 1048576. A null
			// md5 never matches.
			if (savedMd5 != null && savedMd5.trim().equalsIgnoreCase(md5)) {
				position = savedPosition;
			} else {
				position = 0;
			}
		} catch (Exception e) {
			Logger2.error(updater.logTag, "ResumeConfig::load " + e.getLocalizedMessage());
			position = 0;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Logger2.error(updater.logTag, "ResumeConfig::load close " + e.getLocalizedMessage());
				}
			}
		}
	}

	void save() {
		FileWriter writer = null;
		try {
			// false truncates the file, so it always holds just the latest two lines.
			writer = new FileWriter(path, false);
			writer.write(position + "\n" + md5 + "\n");
		} catch (IOException e) {
			Logger2.error(updater.logTag, "ResumeConfig::save " + e.getLocalizedMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Logger2.error(updater.logTag, "ResumeConfig::save close " + e.getLocalizedMessage());
				}
			}
		}
	}
}
