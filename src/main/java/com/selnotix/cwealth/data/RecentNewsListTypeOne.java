/*
 * Gson type token for a list of strings, holding the history instance that created it.
 */
package com.selnotix.cwealth.data;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RecentNewsListTypeOne extends TypeToken<List<String>> {
    final RecentNewsHistory owner;

    RecentNewsListTypeOne(RecentNewsHistory enclosing) {
        this.owner = enclosing;
    }
}
