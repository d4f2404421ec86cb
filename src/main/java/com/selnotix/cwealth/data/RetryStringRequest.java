/*
 * StringRequest whose results go to listener copies held by this class, with a 30-second timeout
 * and one retry. Both listeners are called without a null check, so neither may be null.
 */
package com.selnotix.cwealth.data;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class RetryStringRequest extends StringRequest {

  // Kept here because StringRequest drops its listeners when a request finishes, and callers
  // re-send the same request to retry.
  private final Response.Listener<String> listener;
  private final Response.ErrorListener errorListener;

  public RetryStringRequest(int method, String url, Response.Listener<String> listener,
      Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);
    this.listener = listener;
    this.errorListener = errorListener;
    this.setRetryPolicy(createRetryPolicy());
  }

  @Override
  protected void deliverResponse(String response) {
    listener.onResponse(response);
  }

  @Override
  public void deliverError(VolleyError error) {
    errorListener.onErrorResponse(error);
  }

  private DefaultRetryPolicy createRetryPolicy() {
    // With a backoff multiplier of 1.0, the retry's timeout doubles: 30000 + 30000 × 1.0 = 60000
    // ms.
    DefaultRetryPolicy retryPolicy =
        new DefaultRetryPolicy(30000, 1, 1.0F);
    return retryPolicy;
  }
}
