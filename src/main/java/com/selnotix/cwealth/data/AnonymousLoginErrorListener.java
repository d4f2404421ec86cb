/*
 * Logs under the BackNetServe tag when the anonymous login request fails; no callback is notified
 * and nothing is retried.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

final class AnonymousLoginErrorListener implements Response.ErrorListener {

  @Override
  public void onErrorResponse(VolleyError error) {
    Logger2.e("BackNetServe", "anonymousUserLogin error");
  }

}
