/*
 * As a TypeToken subclass it keeps List<String> in its signature, letting Gson know the element
 * type after erasure.
 */
package com.selnotix.cwealth.portfolio.quote;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for the stored list of recently viewed keys.
 */
class RecentViewItemsToken extends TypeToken<List<String>> {
  final RecentViewStore owner;

  RecentViewItemsToken(RecentViewStore owner) {
    super();
    this.owner = owner;
  }
}
