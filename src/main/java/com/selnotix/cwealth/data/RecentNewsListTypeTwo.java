/*
 * Second Gson type token for a list of strings, used by RecentNewsHistory.loadNews when it parses
 * a second time.
 */
package com.selnotix.cwealth.data;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RecentNewsListTypeTwo extends TypeToken<List<String>> {
final RecentNewsHistory owner;

RecentNewsListTypeTwo(RecentNewsHistory enclosing) {
        this.owner = enclosing;
        }
        }
