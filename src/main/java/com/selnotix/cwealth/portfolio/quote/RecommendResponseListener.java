/*
 * Volley success callback for the remark request. It replaces RecommendManager's reasonsByKey with
 * the response data and then prunes the read ids against the new map.
 */
package com.selnotix.cwealth.portfolio.quote;

import com.selnotix.cwealth.bean.portfolio.RecommendStock;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.util.Logger2;

class RecommendResponseListener implements
    CachedResponseCallback<RecommendStock> {
  final RecommendManager owner;

  RecommendResponseListener(RecommendManager owner) {
    this.owner = owner;
  }

  @Override
  public void onResponse(RecommendStock result, boolean isFromCache) {
    handleResponse(result, isFromCache);
  }

  public void handleResponse(RecommendStock result, boolean hasMultiResponse) {
    Logger2.debug(RecommendManager.TAG, "onResponse::result = " + result.toString() + " isFromCache = " + hasMultiResponse);
    // Every response replaces the whole map, whether it came from the cache or not; the flag is
    // only logged.
    this.owner.reasonsByKey = result.data;
    this.owner.pruneReadReasons();
  }
}
