/*
 * Gson type token for the generic List<Integer> type that RecommendManager uses to parse its
 * stored read reasons.
 */
package com.selnotix.cwealth.portfolio.quote;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ReadReasonsTypeToken extends TypeToken<List<Integer>> {
  final RecommendManager owner;

  ReadReasonsTypeToken(RecommendManager owner) {
    super();
    this.owner = owner;
  }
}
