/*
 * Volley request that sends optional custom headers and form parameters and parses the JSON reply
 * into a given class with Gson. It reports timing, size and outcome to a StatAppMonitor. Results
 * go either to a plain Listener or to a CachedResponseCallback that also learns whether the data
 * came from the cache. addMarker tracks whether the data came from the cache or the network, and
 * deliverResponse uses that flag both for monitoring and, when alwaysDeliver is false, to decide
 * whether to hold back a cached copy.
 */
package com.selnotix.cwealth.data;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.selnotix.cwealth.App;
import com.selnotix.cwealth.bean.BaseResult;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NetUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.stat.StatAppMonitor;
import com.tencent.stat.StatService;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {

  private static final String TAG = GsonRequest.class.getSimpleName();
  private final ErrorListener errorListener;

  private final transient Gson gson = new Gson();
  private final Class<T> responseClass;
  private final Listener<T> responseListener;
  private final CachedResponseCallback<T> callback;
  private final Map<String, String> requestParams;
  /**
   * Set when Volley marks a cache hit and cleared when a network exchange completes, so it
   * reflects the origin of the response about to be delivered.
   */
  protected boolean cacheHit;
  private final Map<String, String> customHeaders;

  /**
   * When true, the cache entry comes from CacheHeaderParser, which is due for refresh at once and
   * expires after seven days. POST turns it off, and setUseCacheHeaders can override it.
   */
  private boolean useCacheHeaders = true;
  /**
   * When false, a cached result is held back from the callback while the network is available.
   */
  private boolean alwaysDeliver = true;
  /**
   * Volatile because it is written during delivery and read by the Volley thread that checks
   * hasHadResponseDelivered.
   */
  private volatile boolean cachedSuppressed;

  private long sentMillis;
  private long receivedMillis;
  private long diffTime;
  private StatAppMonitor monitor;

  public GsonRequest(int method, String url, Class<T> responseClass,
      Map<String, String> customHeaders, Map<String, String> requestParams,
      Listener<T> responseListener, ErrorListener errorListener) {
    super(method, url, errorListener);
    this.errorListener = errorListener;

    // For POST, parseNetworkResponse falls back to Volley's parsing of the server's own cache
    // headers.
    if (method == Method.POST) {
      useCacheHeaders = false;
    }

    this.responseClass = responseClass;
    this.customHeaders = customHeaders;
    this.requestParams = requestParams;
    this.responseListener = responseListener;
    this.callback = null;
    monitor = new StatAppMonitor(url);
    this.setRetryPolicy(this.createRetryPolicy());
    Logger2.debug(TAG, "GsonRequest::url = " + url);
  }

  public GsonRequest(int method, String url, Class<T> responseClass,
      Map<String, String> customHeaders, Map<String, String> requestParams,
      CachedResponseCallback<T> callback, ErrorListener errorListener) {
    super(method, url, errorListener);
    this.errorListener = errorListener;

    if (method == Method.POST) {
      useCacheHeaders = false;
    }

    this.responseClass = responseClass;
    this.customHeaders = customHeaders;
    this.requestParams = requestParams;
    this.callback = callback;
    this.responseListener = null;
    monitor = new StatAppMonitor(url);
    this.setRetryPolicy(this.createRetryPolicy());
    Logger2.debug(TAG, "GsonRequest::url = " + url);
  }

  public GsonRequest(int method, String url, Class<T> responseClass,
      Map<String, String> customHeaders, Map<String, String> requestParams,
      CachedResponseCallback<T> callback, ErrorListener errorListener, boolean alwaysDeliver) {
    super(method, url, errorListener);
    this.errorListener = errorListener;

    this.alwaysDeliver = alwaysDeliver;

    if (method == Method.POST) {
      useCacheHeaders = false;
    }

    this.responseClass = responseClass;
    this.customHeaders = customHeaders;
    this.requestParams = requestParams;
    this.callback = callback;
    this.responseListener = null;
    monitor = new StatAppMonitor(url);
    this.setRetryPolicy(this.createRetryPolicy());
    Logger2.debug(TAG, "GsonRequest -- url = " + url);
  }

  private DefaultRetryPolicy createRetryPolicy() {
    // 30-second timeout, one retry and a backoff of 1.0, so the retry allows 30000 + 30000 × 1.0 =
    // 60000 ms.
    DefaultRetryPolicy retryPolicy =
        new DefaultRetryPolicy(30000, 1, 1.0F);
    return retryPolicy;
  }

  public void setUseCacheHeaders(boolean usecache) {
    useCacheHeaders = usecache;
  }

  public GsonRequest(String url, Class<T> clazz, Listener<T> listener, ErrorListener errorListener) {
    this(Method.GET, url, clazz, null, null, listener, errorListener);
  }

  public GsonRequest(String url, Class<T> clazz, CachedResponseCallback<T> callback,
      ErrorListener errorListener) {
    this(Method.GET, url, clazz, null, null, callback, errorListener);
  }

  public GsonRequest(String url, Class<T> clazz, CachedResponseCallback<T> callback,
      ErrorListener errorListener, boolean alwaysDeliver) {
    this(Method.GET, url, clazz, null, null, callback, errorListener);
    // The chained constructor sets alwaysDeliver to true, so the flag is assigned afterwards.
    this.alwaysDeliver = alwaysDeliver;
  }

  @Override
  public void addMarker(String tag) {
    super.addMarker(tag);
    Logger2.debug(TAG, "addMarker::tag = " + tag);
    // The last of these two markers seen decides whether the next delivery counts as cached.
    if (tag.equals("cache-hit")) {
      cacheHit = true;

    } else if (tag.equals("network-http-complete")) {
      cacheHit = false;
    }
    Logger2.debug(TAG, "addMarker::mCacheHit = " + cacheHit);
  }

  @Override
  public void deliverError(VolleyError error) {
    // Volley drops its own copy of the error listener when a request finishes; the request's
    // copy still answers when a retry sends the same request again.
    if (errorListener != null) {
      errorListener.onErrorResponse(error);
    }
    // Result type 1 marks a transport or parse error, beside the 0 and 2 used in deliverResponse.
    monitor.setResultType(1);
    StatService.reportAppMonitorStat(App.getInstance(), monitor);
  }

  @Override
  protected void deliverResponse(T response) {
    // only network responses are reported to the monitor
    if (!cacheHit) {
      monitor.setMillisecondsConsume(diffTime);
      Logger2.debug(TAG, "deliverResponse:: diffTime = " + diffTime);
      // The cast requires T to be BaseResult or a subclass whenever a network response is
      // delivered.
      BaseResult baseResult = (BaseResult) response;
      // Server status 0 is reported as type 0 and any other status as type 2; for example, status
      // 2001 gives 2.
      if (baseResult.status == 0) {
        Logger2.debug(TAG, "deliverResponse success");
        monitor.setResultType(0);
      } else {
        Logger2.debug(TAG, "deliverResponse failed");
        monitor.setResultType(2);
      }
      StatService.reportAppMonitorStat(App.getInstance(), monitor);
    }

    // A request built with a plain Listener ignores alwaysDeliver and receives every delivery,
    // whether cached or not.
    if (responseListener != null) {
      responseListener.onResponse(response);
    }

    if (callback != null) {
      // With alwaysDeliver, both cached and network copies reach the callback, and isCache tells
      // them apart.
      if (alwaysDeliver) {
        callback.onResponse(response, cacheHit);
      } else {

        // deliver res based on net work's status
        if (NetUtils.isNetworkAvailable() == true) {
          // if network is available, only deliver the network response
          if (!cacheHit) {
            callback.onResponse(response, cacheHit);
          } else {
            // The cached copy is dropped here; the flag is read by hasHadResponseDelivered.
            cachedSuppressed = true;
          }
        } else {
          // if network is unavailable, deliver res.
          callback.onResponse(response, cacheHit);
        }
      }
    }
  }

  @Override
  public boolean hasHadResponseDelivered() {
    // A suppressed cached copy does not count, so a not-modified refresh is still delivered.
    return super.hasHadResponseDelivered() && !cachedSuppressed;
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    // Custom headers replace the superclass headers rather than being merged with them.
    return customHeaders != null ? customHeaders : super.getHeaders();
  }

  @Override
  protected Map<String, String> getParams() {
    // Volley encodes these as the request body; null means no parameters.
    return requestParams;
  }

  @Override
  protected Response<T> parseNetworkResponse(NetworkResponse response) {
    try {

      Map<String, String> respHeader = response.headers;
      for (String key : respHeader.keySet()) {
        Logger2.debug(TAG, "key = " + key + " value = " + respHeader.get(key));
      }
      // Both timestamp headers must be present. For example, sent 1000 and received 1250 give a
      // diffTime of 250 ms. If either header is missing, diffTime keeps its earlier value,
      // starting at 0.
      if (!TextUtils.isEmpty(response.headers.get("X-Android-Sent-Millis"))
          && !TextUtils.isEmpty(response.headers.get("X-Android-Received-Millis"))) {
        sentMillis = Long.parseLong(response.headers.get("X-Android-Sent-Millis"));
        receivedMillis = Long.parseLong(response.headers.get("X-Android-Received-Millis"));
        diffTime = receivedMillis - sentMillis;
      }

      Logger2.debug(TAG, "parseNetworkResponse::diffTime = " + diffTime);
      // The charset comes from the Content-Type header, and Volley falls back to ISO-8859-1 when
      // none is given.
      String result =
          new String(response.data, HttpHeaderParser.parseCharset(response.headers));
      // The size is the decoded text re-encoded in the platform default charset, so it can differ
      // from the raw byte count.
      monitor.setRespSize(result.toString().getBytes().length);
      Logger2.debug(TAG, "parseNetworkResponse::response.toString() = " + result.toString());
      Logger2.debug(TAG, "parseNetworkResponse::resp Size = " + result.toString().getBytes().length);
      // useCacheHeaders chooses between CacheHeaderParser's seven-day entry and Volley's parsing
      // of the server's cache headers.
      return Response.success(gson.fromJson(result, responseClass),
          useCacheHeaders ? CacheHeaderParser.buildCacheEntry(response)
              : HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
      // Decoding and JSON syntax failures both become a ParseError, which Volley passes to
      // deliverError.
      return Response.error(new ParseError(e));
    } catch (JsonSyntaxException e) {
      return Response.error(new ParseError(e));
    }
  }

}
