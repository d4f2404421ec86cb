/*
 * Builds the single HTTP stack every request goes through, with a hook that can send all of them
 * to another base. The HurlStack gets a rewriter that calls the static rewrite for each request,
 * so any code can call rewrite directly to see where a URL will go.
 */
package com.selnotix.cwealth.data;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Builds the app's Volley queue: a disk cache of the given size in the cache dir, on HurlStack.
 * When the system property cwealth.api is set (e.g. http://127.0.0.1:8089), every request's
 * scheme, host and port are replaced by it; unset, URLs go out as written.
 */
public class RequestQueueFactory {

    static final String API_PROPERTY = "cwealth.api";

    public static RequestQueue newRequestQueue(Context context, int cacheSize) {
        // cacheSize is handed to Volley unchanged as the disk cache limit.
        return Volley.newRequestQueue(context, new HurlStack(new ApiUrlRewriter()), cacheSize);
    }

    /**
     * The property is read per request, so a later setting applies to a queue already built.
     */
    static final class ApiUrlRewriter implements HurlStack.UrlRewriter {

        @Override
        public String rewriteUrl(String originalUrl) {
            return rewrite(originalUrl);
        }
    }

    /** The URL as it goes out: scheme and host replaced by cwealth.api when that is set. */
    public static String rewrite(String originalUrl) {
        String api = System.getProperty(API_PROPERTY);
        // A missing or empty property leaves every URL untouched.
        if (api == null || api.length() == 0) {
            return originalUrl;
        }
        int schemeEnd = originalUrl.indexOf("://");
        // Without a scheme separator the host cannot be found, so such a URL is also sent
        // unchanged.
        if (schemeEnd < 0) {
            return originalUrl;
        }
        // The path starts at the first '/', '?' or '#' after the host; a URL without one has
        // an empty path.
        int pathStart = originalUrl.length();
        for (int i = schemeEnd + 3; i < originalUrl.length(); i++) {
            char c = originalUrl.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        if (api.endsWith("/")) {
            api = api.substring(0, api.length() - 1);
        }
        // The app writes some paths with a doubled slash ("//news.json.php"); one is sent.
        return api + originalUrl.substring(pathStart).replaceFirst("^/{2,}", "/");
    }
}
