/*
 * Volley error callback for the remark request. It only logs the error, so
 * RecommendManager.reasonsByKey keeps its previous value, which is null before any successful
 * response.
 */
package com.selnotix.cwealth.portfolio.quote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.util.Logger2;

class RecommendErrorListener implements Response.ErrorListener {
  final RecommendManager owner;

  RecommendErrorListener(RecommendManager owner) {
    this.owner = owner;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    Logger2.e(RecommendManager.TAG, "OnErrorResponse::error = " + error.toString());
  }

}
