/*
 * Keeps recent SearchResult entries, newest first and capped at 50, in memory and as JSON in the
 * device SharedPreferences. The single instance loads the stored list when it is created.
 * addSearch and clear change the list and write it back at once. loadItems replaces the in-memory
 * list with the stored copy; because every change is saved immediately, nothing is lost by
 * reloading.
 */
package com.selnotix.cwealth.portfolio.quote;

import android.content.SharedPreferences;

import com.selnotix.cwealth.bean.portfolio.SearchResult;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.util.Logger2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RecentSearchStore {
  private static final String TAG = RecentSearchStore.class.getSimpleName();

  /**
   * Both the cap check in addSearch and the removal of the last entry depend on this limit.
   */
  private static int maxSize = 50;

  private List<SearchResult> items;

  private Gson gson;

  private static RecentSearchStore instance;

  public static synchronized RecentSearchStore getInstance() {
    if (null == instance) {
      instance = new RecentSearchStore();
    }
    return instance;
  }

  private RecentSearchStore() {
    gson = new Gson();
    items = new ArrayList<SearchResult>();
    init();
  }

  private void init() {
    loadItems();
  }

  private void save() {
    Logger2.debug(TAG, "storeViewRecordToLocal");
    SharedPreferences.Editor editor = SharedPreferencesHolder.getDevicePreferences().edit();
    editor.putString("recently_search_item_list", gson.toJson(items));
    // commit writes synchronously, so the disk write happens on the calling thread before the
    // method returns.
    editor.commit();
  }

  /**
   * Duplicates are found through SearchResult equality; a repeat moves to the front. A new entry
   * removes the oldest (last) when 50 are held.
   */
  public void addSearch(SearchResult result) {
    // A repeat is removed here, so the list does not grow and no cap check is needed.
    if (items.contains(result)) {
      items.remove(result);
    } else {
      if (items.size() >= maxSize) {
        items.remove(items.size() - 1);
      }
    }
    items.add(0, result);
    save();
  }

  public void clear() {
    Logger2.debug(TAG, "clearSearchRecord");
    items.clear();
    save();
  }

  public List<SearchResult> loadItems() {
    SharedPreferences pref = SharedPreferencesHolder.getDevicePreferences();
    // A missing key gives null, and Gson returns null for null input, so a first run ends up with
    // an empty list.
    String strItems = pref.getString("recently_search_item_list", null);
    List<SearchResult> listItems = gson.fromJson(strItems,
        new SearchResultsToken(this).getType());
    if (listItems == null) {
      items = new ArrayList<SearchResult>();
    } else {
      // The first parse only tests for a stored value; the list that is kept comes from this
      // second parse with its own type token.
      listItems = gson.fromJson(strItems,
          new SearchResultsListToken(this).getType());
      items = listItems;
    }

    return items;
  }
}
