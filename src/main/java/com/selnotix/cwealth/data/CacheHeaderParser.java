package com.selnotix.cwealth.data;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.selnotix.cwealth.util.Logger2;

import java.util.Map;

public class CacheHeaderParser extends HttpHeaderParser {
  private static final String TAG = CacheHeaderParser.class.getSimpleName();

  /**
   * Extracts a {@link Cache.Entry} from a {@link NetworkResponse}, ignoring the server's cache
   * headers.
   * 
   * @param response The network response to parse headers from
   * @return a cache entry for the given response
   */
  public static Cache.Entry buildCacheEntry(NetworkResponse response) {
    final long now = System.currentTimeMillis();

    final Map<String, String> headers = response.headers;
    // A soft TTL equal to now makes every later cache hit also trigger a background refresh.
    final long cacheHitButRefreshed = 0; // cache will be hit, but always refreshed on background
    // 7 days is 604,800,000 ms, which fits in an int, so the multiplication does not overflow.
    final long cacheExpired = 24 * 60 * 60 * 1000 * 7; // in 7 days, cache will be expired
    long serverDate = 0;

    String serverEtag = null;
    String headerValue;

    // serverDate stays 0 when the Date header is absent.
    headerValue = headers.get("Date");
    if (headerValue != null) {
      serverDate = parseDateAsEpoch(headerValue);
    }

    serverEtag = headers.get("ETag");

    final long softExpire = now + cacheHitButRefreshed;
    // The hard expiry ignores Cache-Control and Expires. Entries are served for 7 days from the
    // time of storage.
    final long ttl = now + cacheExpired;

    Cache.Entry entry = new Cache.Entry();
    entry.data = response.data;
    entry.etag = serverEtag;
    entry.softTtl = softExpire;
    entry.ttl = ttl;
    entry.serverDate = serverDate;
    entry.responseHeaders = headers;
    Logger2.debug(TAG, "entry.etag = " + entry.etag + " entry.softTtl + " + entry.softTtl
        + " entry.ttl = " + entry.ttl + " entry.serverDate + " + entry.serverDate
        + " entry.responseHeaders = " + entry.responseHeaders);
    return entry;
  }
}
