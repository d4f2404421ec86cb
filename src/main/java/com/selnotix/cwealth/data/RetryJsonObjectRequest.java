/*
 * Stores its own final references to both listeners and delivers through them, so every delivery
 * of a re-sent request reaches the listeners given at construction.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * JsonObjectRequest that can be sent again: JsonObjectRequest drops its listeners when a request
 * finishes, and the details screens' retry re-sends the same request.
 */
public class RetryJsonObjectRequest extends JsonObjectRequest {

  private final Response.Listener<JSONObject> listener;
  private final Response.ErrorListener errorListener;

  public RetryJsonObjectRequest(int method, String url, JSONObject body,
      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
    super(method, url, body, listener, errorListener);
    this.listener = listener;
    this.errorListener = errorListener;
  }

  @Override
  protected void deliverResponse(JSONObject response) {
    // Both listeners must be non-null, because nothing here checks them before calling.
    listener.onResponse(response);
  }

  @Override
  public void deliverError(VolleyError error) {
    errorListener.onErrorResponse(error);
  }
}
