/*
 * Applies the server's copy of the user's settings to UserSettingsManager after a settings fetch.
 * On status 0 the data is dropped, and the listener hears false, whenever SyncRetryQueue still
 * holds pending requests. Otherwise it copies the user id, name, avatar and preferences into the
 * manager instance and replaces the static bank-stare, stock-stare, calendar and notify lists. It
 * then stores everything locally and reports success. Status 2000 triggers token-loss handling
 * without notifying the listener; other statuses report failure.
 */
package com.selnotix.cwealth.data;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.BankStareItem;
import com.selnotix.cwealth.bean.UserSettings;
import com.selnotix.cwealth.bean.UserStareDataRawResult;
import com.selnotix.cwealth.bean.portfolio.NewStockStrategyForCalendar;
import com.selnotix.cwealth.bean.portfolio.StockStareItem;
import com.selnotix.cwealth.portfolio.data.bean.StockNotifyData;
import com.selnotix.cwealth.util.Logger2;

import java.util.ArrayList;

class SettingsResponseListener implements Response.Listener {

    final UserSettingsManager manager;
    final UserSettingsManager.SyncDataCompleteListener listener;

    SettingsResponseListener(UserSettingsManager manager, UserSettingsManager.SyncDataCompleteListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void handleSettingsResponse(UserStareDataRawResult result) {
        Logger2.info(UserSettingsManager.TAG, "getUserSettingsFromNet settingsResponseListener::onResponse::result = " + result);
        if (result.status == 0) {
            if (SyncRetryQueue.getInstance().getPendingCount() > 0) { // 针对get请求，如果同时有上传请求进队，即表示，该Get请求返回的是不是最新的服务器的settings数据
                Logger2.debug(UserSettingsManager.TAG, "getUserSettingsFromNet mSyncRequestList Size > 0 return ");
                if (null != listener) {
                    listener.onSyncComplete(false);
                }
                return;
            }
            UserSettings userSettings = result.data;

            // These four are instance fields of the given manager, while the lists set below are
            // static and so are shared by every UserSettingsManager.
            manager.userId = userSettings.user_id;
            manager.displayName = userSettings.display_name;
            manager.avatarUrl = userSettings.avatar;
            manager.preferences = userSettings.preferences;
            // A null list from the server becomes an empty ArrayList, so later code can iterate
            // without null checks.
            UserSettingsManager.bankStareItems = userSettings.stare_items == null ? new ArrayList<BankStareItem>() : userSettings.stare_items;
            UserSettingsManager.stockStareList = userSettings.stare_items_type_2 == null ? new ArrayList<StockStareItem>() : userSettings.stare_items_type_2;
            for (int i = 0; i < UserSettingsManager.stockStareList.size(); i++) {
                Logger2.debug(UserSettingsManager.TAG, "tnt__ failedre__ response get onResponse mStockStareList = " + UserSettingsManager.stockStareList.get(i).item_id);
                Logger2.verbose(UserSettingsManager.TAG, "tnt__ upuserstock__ get tnt__ userstock__ get onResponse mStockStareList = " + UserSettingsManager.stockStareList.get(i).item_id);
            }

            Logger2.debug(UserSettingsManager.TAG, "tnt__ userstock__ get onResponse mStockStareList = " + String.valueOf(UserSettingsManager.stockStareList));

            // The calendar list is cleared and refilled rather than replaced, so it ends with at
            // most the one new_stock_strategy entry, or empty when the server sends none.
            UserSettingsManager.newStockCalendarList.clear();
            NewStockStrategyForCalendar newStockStrategy = userSettings.new_stock_strategy != null ?
                    userSettings.new_stock_strategy : null;
            if (null != newStockStrategy) {
                UserSettingsManager.newStockCalendarList.add(newStockStrategy);
            }
            UserSettingsManager.notifyList = userSettings.stock_notify == null ? new ArrayList<StockNotifyData>() : userSettings.stock_notify;

            // settings 输出
            Logger2.info(UserSettingsManager.TAG, "------------userSettings = " + userSettings.toString());
            Logger2.info(UserSettingsManager.TAG, "settingsResponseListener::onResponse::mUserId = " + manager.userId
                    + " mDisplayName = " + manager.displayName + " mAvatar = " + manager.avatarUrl
                    + " mPreferences = " + (manager.preferences != null ? manager.preferences.toString() : "")
                    + "mStareList = " + (UserSettingsManager.bankStareItems != null ? UserSettingsManager.bankStareItems.size() : "")
                    + " mStockStareList = " + (UserSettingsManager.stockStareList != null ? UserSettingsManager.gson.toJson(UserSettingsManager.stockStareList) : "")
                    + "mNewStockCalendarList" + (UserSettingsManager.newStockCalendarList != null ? UserSettingsManager.newStockCalendarList.toString() : "")
                    + " mStockNotifyList = " + (UserSettingsManager.notifyList != null ? UserSettingsManager.gson.toJson(UserSettingsManager.notifyList) : ""));

            /**将服务器返回的结果进行本地化*/
            manager.storeUserSettingsToLocal();
            // Success is reported only after the fetched settings have been stored locally.
            if (null != listener) {
                listener.onSyncComplete(true);
            }
        } else if (result.status == 2000) {
            // Unlike the other failure branch, this one does not call the listener.
            Logger2.info(UserSettingsManager.TAG, "getSettingsResponseListener -- result.statu = " + result.status);
            UserNetService.handleTokenLost();
        } else {
            if (null != listener) {
                listener.onSyncComplete(false);
            }
            Logger2.info(UserSettingsManager.TAG, "get User Settings failed!!");
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires that the request was built to parse a UserStareDataRawResult.
        handleSettingsResponse((UserStareDataRawResult) response);
    }
}
