/*
 * As a TypeToken subclass it keeps List<SearchResult> in its signature, so Gson builds
 * SearchResult objects instead of generic maps after erasure.
 */
package com.selnotix.cwealth.portfolio.quote;

import com.selnotix.cwealth.bean.portfolio.SearchResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for the stored list of recent search results.
 */
class SearchResultsToken extends TypeToken<List<SearchResult>> {
  final RecentSearchStore owner;

  SearchResultsToken(RecentSearchStore owner) {
    super();
    this.owner = owner;
  }
}
