/*
 * Keeps a persisted list of viewed news strings, oldest first and capped at 100, stored as a JSON
 * array in the device shared preferences. The lazily built singleton loads the list once, in its
 * constructor. Each addNews call updates the in-memory list and then rewrites the whole array with
 * a synchronous commit.
 */
package com.selnotix.cwealth.data;

import android.content.SharedPreferences;

import com.selnotix.cwealth.util.Logger2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RecentNewsHistory {


    final private static String TAG = RecentNewsHistory.class.getSimpleName();
    final private static String DEVICE_PREFERENCE_RECENTLY_VIEWED_LIST = "recently_viewed_news_list";
    private static RecentNewsHistory instance;
    /**
     * Cap on stored entries; once the list holds this many, addNews evicts index 0 before
     * appending.
     */
    private static int MAX_SIZE = 100;
    private List<String> mViewedList = null;
    private Gson gson = new Gson();


    private RecentNewsHistory()
    {
        mViewedList = loadNews();
    }

    public static synchronized RecentNewsHistory getInstance() {
        if (instance == null) {
            instance = new RecentNewsHistory();
        }
        return instance;
    }

    private void saveToPrefs() {
        SharedPreferences.Editor editor = SharedPreferencesHolder.getDevicePreferences()
                .edit();
        editor.putString(DEVICE_PREFERENCE_RECENTLY_VIEWED_LIST,
                gson.toJson(mViewedList));
        editor.commit();
    }


    /**
     * A repeated value is moved to the end instead of being duplicated, and a new value at the cap
     * evicts the oldest. Example: [a, b, c] plus b gives [a, c, b].
     */
    public void addNews(String value) {

        int index = indexOfNews(value);

        if (index != -1) {
            mViewedList.remove(index);
        }
        else {
            if (mViewedList.size() >= MAX_SIZE) {
                mViewedList.remove(0);
            }
        }

        mViewedList.add(value);

        saveToPrefs();
    }

    /**
     * Linear scan that returns the first matching position, or -1; value must be non-null because
     * equals is called on it.
     */
    public int indexOfNews(String value) {

        int index = -1;
        for (int i=0; i < mViewedList.size(); ++i) {
            if (value.equals(mViewedList.get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * With no stored key the JSON is null, Gson yields null and an empty ArrayList is used
     * instead; the result is also assigned to mViewedList.
     */
    public List<String> loadNews() {

        String json = SharedPreferencesHolder.getDevicePreferences().
                getString(DEVICE_PREFERENCE_RECENTLY_VIEWED_LIST, null);
        List<String> strList1 = gson.fromJson(json, new RecentNewsListTypeOne(this).getType());
        if(strList1 != null)
        {
            strList1 = gson.fromJson(json, new RecentNewsListTypeTwo(this).getType());
            mViewedList = strList1;
        }
        else
        {
            mViewedList = new ArrayList<>();
        }
        for (int i = 0; i < mViewedList.size(); i++) {
            Logger2.info(TAG, "mViewedList[" + i + "] = " + mViewedList.get(i));
        }
        return mViewedList;
    }

}
