/*
 * Static helpers with no instances; all are free of state except the click guard, which keeps the
 * last click time and view id in static fields shared by all callers. A request map is signed
 * first and then turned into a query string by buildUrl. The notify-date methods parse strict date
 * strings and return maps of strings for the screens. The dp methods all delegate to
 * DisplayUtils.dpToPx.
 */
package com.selnotix.cwealth.util;

import android.content.Context;
import android.view.View;

import com.selnotix.cwealth.data.ApiParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers shared by every screen: request urls and signed parameters, dp conversion, the
 * "last updated" time label, the fast-click guard and the notify dates of a stared bank product.
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /** Name of the parameter that carries the signature. */
    public static final String SIGN_KEY = "sign";

    /** Two clicks closer together than this count as one. */
    private static final long FAST_CLICK_INTERVAL = 500;

    /**
     * Time of the last isFastDoubleClick() call on any view; 0 means none yet.
     */
    private static long lastClickTime = 0;
    /**
     * Time and id of the last isFastDoubleClick(View) call, kept apart from lastClickTime so the
     * two guards do not affect each other.
     */
    private static long lastViewClickTime = 0;
    private static int lastClickViewId = View.NO_ID;

    // ---------------------------------------------------------------- urls and parameters

    /**
     * Appends the parameters to url as a query string ("?" or "&" as url already has one);
     * values are URL-encoded in UTF-8. A null url gives null, no parameters give url unchanged.
     */
    public static String buildUrl(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // e.g. url "x?a=1" with b="c d" gives "x?a=1&b=c+d"; URLEncoder turns a space into a plus.
        sb.append(url.indexOf('?') >= 0 ? '&' : '?');
        boolean first = true;
        // Pairs follow the map's own iteration order, so a LinkedHashMap keeps insertion order in
        // the query.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            // Keys are encoded too; a null value becomes empty, giving "k=".
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * A null ApiParams is passed on as a null map, which returns url unchanged.
     */
    public static String buildUrl(String url, ApiParams params) {
        return buildUrl(url, params == null ? null : params.toMap());
    }

    /**
     * Same as buildUrl; no signing happens here.
     */
    public static String appendParams(String url, Map<String, String> params) {
        return buildUrl(url, params);
    }

    /**
     * Returns a copy of params with the signature added under SIGN_KEY: the MD5 (lower-case hex)
     * of every "name=value" pair sorted by name and joined with "&".
     * A parameter added after signing is not covered.
     */
    public static Map<String, String> signParams(Map<String, String> params) {
        // A new map, so the caller's map is not changed; insertion order keeps the original
        // parameters first and the signature last.
        Map<String, String> signed = new LinkedHashMap<String, String>();
        if (params != null) {
            signed.putAll(params);
        }
        // An old signature is removed first so it is not part of the signed text, which lets an
        // already signed map be signed again.
        signed.remove(SIGN_KEY);
        signed.put(SIGN_KEY, sign(signed));
        return signed;
    }

    public static Map<String, String> signParams(ApiParams params) {
        return signParams(params == null ? null : params.toMap());
    }

    /**
     * Returns a signed map, exactly as signParams does.
     */
    public static Map<String, String> toParamMap(ApiParams params) {
        return signParams(params);
    }

    private static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by String.compareTo, so upper case sorts before lower case; e.g.
        // {b=2, a=1} signs the text "a=1&b=2".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values go in raw, not URL-encoded, and a null value signs as an empty string,
            // matching how encode writes it in the url.
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The hash covers the UTF-8 bytes, so non-ASCII values sign the same on every device.
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte gives two lower-case hex digits, high nibble first; masking with 0xf
                // undoes sign extension, e.g. byte -1 gives "ff", and a 16-byte digest gives 32
                // characters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5 and UTF-8, so these exceptions are wrapped as
            // unchecked instead of passed on.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- dp

    public static int dip2px(Context context, float dipValue) {
        // All three dp names delegate to the same DisplayUtils.dpToPx.
        return DisplayUtils.dpToPx(context, dipValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return DisplayUtils.dpToPx(context, dpValue);
    }

    public static int dipToPx(Context context, float dipValue) {
        return DisplayUtils.dpToPx(context, dipValue);
    }

    // ---------------------------------------------------------------- time labels

    /**
     * "MM-dd HH:mm", e.g. "03-02 14:05"; the first six characters are the date, so the list
     * header can show only the time with substring(6).
     */
    public static String formatTime(long timeMillis) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; the device's
        // default time zone is used.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(timeMillis));
    }

    public static String formatUpdateTime(long timeMillis) {
        return formatTime(timeMillis);
    }

    // ---------------------------------------------------------------- click guard

    /** True when this click follows the previous one (on any view) too closely. */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // Every call records its time, so in a burst at 0, 400 and 800 ms the second and third
        // clicks both count as fast.
        long interval = now - lastClickTime;
        lastClickTime = now;
        // A negative interval, from a clock set back, counts as a normal click.
        return interval >= 0 && interval < FAST_CLICK_INTERVAL;
    }

    public static boolean isFastClick() {
        return isFastDoubleClick();
    }

    /** True when the same view was clicked again too soon. */
    public static boolean isFastDoubleClick(View v) {
        long now = System.currentTimeMillis();
        // A null view is tracked as View.NO_ID, so two quick null clicks also count as fast.
        int id = v == null ? View.NO_ID : v.getId();
        long interval = now - lastViewClickTime;
        // A click on a different view is never fast, e.g. A then B within 100 ms returns false,
        // and B becomes the new reference.
        boolean fast = id == lastClickViewId && interval >= 0 && interval < FAST_CLICK_INTERVAL;
        lastViewClickTime = now;
        lastClickViewId = id;
        return fast;
    }

    public static boolean isFastClick(View v) {
        return isFastDoubleClick(v);
    }

    // ---------------------------------------------------------------- notify dates

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DISPLAY_DATE_PATTERN = "yyyy年MM月dd日";
    private static final String DISPLAY_TIME_PATTERN = "H:mm";

    /**
     * For a product date "yyyy-MM-dd": "default_date" (the date), "default_date_display" (as
     * shown) and "enable" ("1" when the date is today or later, so a reminder can still fire).
     * An unreadable date gives today's date and enable "0".
     */
    public static Map<String, String> getDefaultNotifyDate(String date) {
        Map<String, String> result = new HashMap<String, String>();
        // parse gives midnight of the date, so comparing with midnight today keeps today itself
        // enabled; comparing with the current time would disable it.
        Date day = parse(date, DATE_PATTERN);
        boolean enable = day != null && !day.before(startOfToday());
        // The fallback date is applied after enable is computed, so an unreadable date always
        // stays disabled.
        if (day == null) {
            day = new Date();
        }
        result.put("default_date", format(day, DATE_PATTERN));
        result.put("default_date_display", format(day, DISPLAY_DATE_PATTERN));
        result.put("enable", enable ? "1" : "0");
        return result;
    }

    /**
     * Like getDefaultNotifyDate; when the date has passed (enable "0") the fallback is the
     * current minute: "default_date", "default_date_display", "default_date_full"
     * ("yyyy-MM-dd HH:mm:00") and "default_time" ("H:mm") all describe it.
     */
    public static Map<String, String> getResetNotifyDate(String date) {
        Map<String, String> result = getDefaultNotifyDate(date);
        // Only the disabled case adds default_date_full and default_time; an enabled result has
        // just the three keys.
        if (!"1".equals(result.get("enable"))) {
            Date now = new Date();
            result.put("default_date", format(now, DATE_PATTERN));
            result.put("default_date_display", format(now, DISPLAY_DATE_PATTERN));
            // Seconds are forced to 00, e.g. 14:05:37 ends in "14:05:00", while default_time drops
            // a leading zero of the hour.
            result.put("default_date_full", format(now, "yyyy-MM-dd HH:mm") + ":00");
            result.put("default_time", format(now, DISPLAY_TIME_PATTERN));
        }
        return result;
    }

    /**
     * Splits a notify time "yyyy-MM-dd HH:mm:ss" into "display_date" and "display_time" as
     * shown on screen; an unreadable time gives two empty strings.
     */
    public static Map<String, String> splitDisplayDateTime(String dateTime) {
        Map<String, String> result = new HashMap<String, String>();
        Date time = parse(dateTime, DATE_TIME_PATTERN);
        // Both keys are always present, so callers can set text without a null check.
        result.put("display_date", time == null ? "" : format(time, DISPLAY_DATE_PATTERN));
        result.put("display_time", time == null ? "" : format(time, DISPLAY_TIME_PATTERN));
        return result;
    }

    /** True when the notify time cannot be read or is not in the future. */
    public static boolean isInvalidNotifyTime(String notifyTime) {
        Date time = parse(notifyTime, DATE_TIME_PATTERN);
        // A time equal to now is already invalid, since after is strict.
        return time == null || !time.after(new Date());
    }

    private static Date startOfToday() {
        // Calendar uses the default time zone, the same one parse uses.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // into the next year.
            format.setLenient(false);
            // Leading and trailing spaces are trimmed; DateFormat.parse reads from the start and
            // ignores text after a full match.
            return format.parse(text.trim());
        } catch (ParseException e) {
            Logger2.debug(TAG, "unreadable date " + text);
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
