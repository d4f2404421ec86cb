/*
 * Keeps recently viewed keys as strings, oldest at index 0 and newest at the end, capped at 50,
 * and stores them as JSON in the device SharedPreferences. The single instance loads the stored
 * list when it is created. recordView and clear write the list back with a synchronous commit. The
 * order is the reverse of RecentSearchStore, so callers that want the newest entry first must read
 * from the end.
 */
package com.selnotix.cwealth.portfolio.quote;

import android.content.SharedPreferences;

import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.util.Logger2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RecentViewStore {

  private static final String TAG = RecentViewStore.class.getSimpleName();

  private static int maxSize = 50;

  private List<String> items;

  private Gson gson;

  private static RecentViewStore instance;

  public static synchronized RecentViewStore getInstance() {
    if (null == instance) {
      instance = new RecentViewStore();
    }
    return instance;
  }

  private RecentViewStore() {
    gson = new Gson();
    items = new ArrayList<String>();
    init();
  }

  /**
   * Compares with item.equals, so a null item throws NullPointerException rather than returning
   * -1.
   */
  private int indexOf(String item) {
    for (int i = 0; i < items.size(); i++) {
      if (item.equals(items.get(i))) {
        return i;
      }
    }
    return -1;
  }

  private void init() {
    loadItems();
  }

  private void save() {
    Logger2.debug(TAG, "storeViewRecordToLocal");
    SharedPreferences.Editor editor = SharedPreferencesHolder.getDevicePreferences().edit();
    editor.putString("recently_viewed_item_list", gson.toJson(items));
    editor.commit();
  }

  /**
   * A repeated key moves to the end. With 50 keys held, a new key drops index 0, the oldest, and
   * is appended, so the size stays at 50.
   */
  public void recordView(String uniq_key) {
    int index = indexOf(uniq_key);
    if (index != -1) {
      items.remove(index);
    } else {
      if (items.size() >= maxSize) {
        items.remove(0);
      }
    }
    items.add(uniq_key);
    save();
  }

  public void clear() {
    // Assigns a new list instead of clearing the old one, so a list returned earlier by loadItems
    // keeps its old entries.
    items = new ArrayList<String>();
    SharedPreferences.Editor editor = SharedPreferencesHolder.getDevicePreferences().edit();
    editor.putString("recently_viewed_item_list", gson.toJson(items));
    editor.commit();
  }

  public List<String> loadItems() {
    SharedPreferences pref = SharedPreferencesHolder.getDevicePreferences();
    String strItems = pref.getString("recently_viewed_item_list", null);
    // A null result means nothing is stored; the second parse below supplies the list that is
    // kept.
    List<String> listItems = gson.fromJson(strItems,
        new RecentViewItemsToken(this).getType());
    if (listItems == null) {
      items = new ArrayList<String>();
    } else {
      listItems = gson.fromJson(strItems,
          new RecentViewItemsListToken(this).getType());
      items = listItems;
    }

    return items;
  }
}
