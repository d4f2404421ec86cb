/*
 * Tracks which stocks have unread recommendation reasons. fetchRemarks sends a GET request; on
 * success the response listener stores a map from stock key to reason ids in reasonsByKey and then
 * prunes the persisted read-reason ids. markRead adds a key's ids to the read list, and
 * isRecommend reports whether any of the key's ids are still unread. The read ids are stored as a
 * JSON array in the device SharedPreferences and loaded once when the single instance is created.
 */
package com.selnotix.cwealth.portfolio.quote;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.portfolio.RecommendStock;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.VolleyRequestFactory;
import com.selnotix.cwealth.util.Logger2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecommendManager {
  static final String TAG = RecommendManager.class.getSimpleName();

  /**
   * Package-private so that RecommendResponseListener can assign it directly; it is null until the
   * first successful response.
   */
  Map<String, List<Integer>> reasonsByKey;

  private VolleyRequestFactory<RecommendStock> remarkCache;

  private List<Integer> readReasons;

  private Gson gson;

  public static RecommendManager instance;

  public static synchronized RecommendManager getInstance() {
    if (null == instance) {
      instance = new RecommendManager();
    }
    return instance;
  }

  private RecommendManager() {
    init();
  }

  private void init() {
    this.remarkCache = new VolleyRequestFactory<RecommendStock>();
    this.gson = new Gson();
    readReasons = loadReadReasons();
  }

  private Response.ErrorListener createErrorListener() {
    return new RecommendErrorListener(this);
  }

  private CachedResponseCallback<RecommendStock> createResponseListener() {
    return new RecommendResponseListener(this);
  }

  // Drops read reasons that no longer appear in any recommendation.
  final void pruneReadReasons() {
    List<Integer> unread = readReasons;
    // Obsolete ids are collected first and removed afterwards, because removing from readReasons
    // while iterating over it would throw ConcurrentModificationException.
    List<Integer> obsoleteReasons = new ArrayList<Integer>();
    for (Integer reason : unread) {
      boolean obsolete = true;
      Set<String> keySet = reasonsByKey.keySet();
      for (String key : keySet) {
        if (reasonsByKey.get(key).contains(reason)) {
          obsolete = false;
        }
      }
      if (obsolete) {
        obsoleteReasons.add(reason);
      }
    }
    for (Integer reason : obsoleteReasons) {
      // reason is an Integer, so List.remove(Object) removes it by value, not by position.
      readReasons.remove(reason);
    }
    saveReadReasons();
  }

  private void saveReadReasons() {
    SharedPreferences.Editor editor = SharedPreferencesHolder.getDevicePreferences().edit();
    editor.putString("read_reasons_for_recommend", gson.toJson(readReasons));
    editor.commit();
  }

  private List<Integer> loadReadReasons() {
    SharedPreferences pref = SharedPreferencesHolder.getDevicePreferences();
    String strItems = pref.getString("read_reasons_for_recommend", null);
    // A missing preference gives null input, which Gson turns into null; that case becomes an
    // empty list.
    List<Integer> reasons = gson.fromJson(strItems,
        new ReadReasonsTypeToken(this).getType());
    if (reasons == null) {
      reasons = new ArrayList<Integer>();
    }
    return reasons;
  }

  /**
   * Removes already-read ids from the list stored in reasonsByKey itself, so the map is changed in
   * place. Example: the key has ids [3, 5] and readReasons holds [5]; the key's list becomes [3]
   * and the method returns true.
   */
  public synchronized boolean isRecommend(String uniqKey) {    
    Logger2.debug(TAG, "isRecommend::uniqKey = " + uniqKey);
    boolean result;
    if (reasonsByKey == null) {
      result = false;
    } else {
      List<Integer> reasons = reasonsByKey.get(uniqKey);
      if (reasons == null) {
        result = false;
      } else { 
        for (Integer reason : readReasons) {
          if (reasons.contains(reason)) {
            reasons.remove(reason);
          }
        }
        // True when at least one unread id remains for the key.
        result = reasons.size() >= 1; 
      }      
    }
    return result;
  }

  public synchronized void fetchRemarks() {
    // The request and its queue entry are both tagged with TAG; the result arrives later through
    // the two listeners created here.
    RequestManager.addRequest(remarkCache
        .createGetRequest("http://d.stockapp.example//stock_remark.json.php",
            RecommendStock.class, createResponseListener(),
            createErrorListener(), TAG), TAG);
  }

  /**
   * Records every reason of the key as read, skipping ids already present. Before any response
   * has set reasonsByKey there is nothing to record.
   */
  public synchronized void markRead(String uniqKey) {
    List<Integer> reasons = reasonsByKey == null ? null : reasonsByKey.get(uniqKey);
    if (reasons == null) {
      return;
    }
    for (Integer reason : reasons) {
      if (!readReasons.contains(reason)) {
        readReasons.add(reason);
      }
    }
    saveReadReasons();
  }

}
