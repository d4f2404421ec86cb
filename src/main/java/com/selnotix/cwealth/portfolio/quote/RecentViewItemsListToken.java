/*
 * Subclassing TypeToken keeps List<String> in the class signature, so Gson sees the element type
 * despite erasure.
 */
package com.selnotix.cwealth.portfolio.quote;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for the stored list of recently viewed keys.
 */
class RecentViewItemsListToken extends TypeToken<List<String>> {
  final RecentViewStore owner;

  RecentViewItemsListToken(RecentViewStore owner) {
    super();
    this.owner = owner;
  }
}
