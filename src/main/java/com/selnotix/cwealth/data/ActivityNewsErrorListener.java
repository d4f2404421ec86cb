/*
 * Logs a failed request started by ActivityNewsManager and reports false to the caller's callback,
 * when one was given.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class ActivityNewsErrorListener implements Response.ErrorListener {
  final ActivityNewsManager manager;
  final BooleanCallback callback;

  ActivityNewsErrorListener(ActivityNewsManager manager, BooleanCallback callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    Logger2.e(ActivityNewsManager.TAG, "error = " + error.toString());
    // The callback is optional; when it is null the failure is only logged.
    if (callback != null) {
      callback.onResult(false);
    }

  }

}
