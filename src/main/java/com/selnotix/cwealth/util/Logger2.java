/*
 * All output passes through print, which compares the message priority with one static level
 * shared by every caller. Nothing else is stored. Levels are the android.util.Log priority
 * numbers, so the comparison follows VERBOSE < DEBUG < INFO < WARN < ERROR.
 */
package com.selnotix.cwealth.util;

import android.util.Log;

/**
 * The app's logger: android.util.Log behind a level set once at start (setLevel with VERBOSE, DEBUG,
 * INFO, WARN or ERROR); messages below the level are dropped. The one-letter and log* names are the
 * same levels under the names that the callers use.
 */
public class Logger2 {
	/**
	 * Until setLevel runs, only WARN and ERROR messages are written.
	 */
	private static int level = Log.WARN;

	public static void setLevel(String name) {
		// Matching is exact and case-sensitive: "debug" or any unknown name falls to ERROR, and a
		// null name throws NullPointerException from the string switch.
		switch (name) {
			case "VERBOSE": level = Log.VERBOSE; break;
			case "DEBUG": level = Log.DEBUG; break;
			case "INFO": level = Log.INFO; break;
			case "WARN": level = Log.WARN; break;
			default: level = Log.ERROR; break;
		}
	}

	private static void print(int priority, String tag, String msg) {
		// With level WARN, a debug call (priority DEBUG) is dropped and an error call passes.
		if (priority >= level) {
			// String.valueOf turns a null message into "null", so it still prints.
			Log.println(priority, tag, String.valueOf(msg));
		}
	}

	public static void verbose(String tag, String msg) { print(Log.VERBOSE, tag, msg); }
	public static void debug(String tag, String msg) { print(Log.DEBUG, tag, msg); }
	public static void info(String tag, String msg) { print(Log.INFO, tag, msg); }
	public static void warn(String tag, String msg) { print(Log.WARN, tag, msg); }
	public static void error(String tag, String msg) { print(Log.ERROR, tag, msg); }
	/**
	 * The stack trace goes on its own line after the message, at ERROR priority.
	 */
	public static void error(String tag, String msg, Throwable t) { print(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(t)); }

	public static void v(String tag, String msg) { verbose(tag, msg); }
	public static void d(String tag, String msg) { debug(tag, msg); }
	public static void i(String tag, String msg) { info(tag, msg); }
	public static void w(String tag, String msg) { warn(tag, msg); }
	public static void e(String tag, String msg) { error(tag, msg); }
	/**
	 * a, b, log and logDebug all map to DEBUG, so they show only when the level is VERBOSE or
	 * DEBUG.
	 */
	public static void a(String tag, String msg) { debug(tag, msg); }
	public static void b(String tag, String msg) { debug(tag, msg); }
	public static void log(String tag, String msg) { debug(tag, msg); }
	public static void logDebug(String tag, String msg) { debug(tag, msg); }
	public static void logInfo(String tag, String msg) { info(tag, msg); }

	/** An analytics event: logged with its label. */
	public static void logEvent(String tag, String event, String label) { info(tag, "event " + event + " " + label); }
}
