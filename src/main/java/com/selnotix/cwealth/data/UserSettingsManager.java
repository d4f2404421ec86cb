/*
 * Keeps the user's watched bank items, watched stocks, new-stock calendar strategies and stock
 * price alerts in static lists, saves them as Gson JSON in SharedPreferences, and syncs them with
 * a server. The public update methods change the local list and save it first. They then push a
 * map onto SyncRetryQueue whose key names the operation and whose value is the argument list for
 * the matching network method. Each network method checks the token, builds a POST GsonRequest,
 * sets SyncRetryQueue.isRequesting and hands the request to RequestManager. A failed token check
 * clears that flag instead. init must run before the stock, bank and calendar lists hold stored
 * data; the alert list is loaded when the class loads.
 */
package com.selnotix.cwealth.data;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.selnotix.cwealth.bean.BankStareItem;
import com.selnotix.cwealth.bean.BankStareItemRawResultReturn;
import com.selnotix.cwealth.bean.BaseResult;
import com.selnotix.cwealth.bean.InitializedData;
import com.selnotix.cwealth.bean.Preferences;
import com.selnotix.cwealth.bean.UserStareDataRawResult;
import com.selnotix.cwealth.bean.portfolio.NewStockStrategyForCalendar;
import com.selnotix.cwealth.bean.portfolio.StockStareItem;
import com.selnotix.cwealth.bean.portfolio.StockStareItemExtras;
import com.selnotix.cwealth.bean.portfolio.StockStareReturnRaw;
import com.selnotix.cwealth.portfolio.data.bean.StockNotifyData;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.TokenValidator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserSettingsManager {
    /**
     * Preferences key for the alert list JSON, used by saveNotifyDataLocal,
     * readNotifyListFromLocal and storeUserSettingsToLocal.
     */
    private static final String STOCK_NOTIFY_LIST_STORE_KEY = "stock_notify_list";
    /**
     * One Gson instance shared by every method. It is declared before notifyList, so it already
     * exists when notifyList's initializer parses stored JSON.
     */
    static transient Gson gson = new Gson();
    static final String TAG = UserSettingsManager.class.getSimpleName();
    /**
     * Lazily created by getInstance; the lists below are static, so they are shared no matter
     * which instance is used.
     */
    private static UserSettingsManager instance;
    /**
     * Replaced with a new list object by readBankStareListFromLocal, so a reference taken earlier
     * from getBankStareItems stops seeing later changes.
     */
    static List<BankStareItem> bankStareItems = new ArrayList();
    /**
     * Filled when the class loads, so SharedPreferencesHolder.getCurrentPreferences() must already
     * work the first time this class is touched. gson and TAG are declared above, so they are set
     * before this runs.
     */
    static List<StockNotifyData> notifyList = readNotifyListFromLocal();
    /**
     * List order is the display order; "add" puts new items at index 0, and uploads number the
     * items from this order.
     */
    static List<StockStareItem> stockStareList = new ArrayList();
    /**
     * The default list is built once at class load and built again in init.
     */
    private static List<StockStareItem> defaultStockStareList = buildDefaultStockList("toLocal");
    /**
     * Replaced wholesale by setNewStockCalendarList and readNewStockCalendarFromLocal.
     */
    static List<NewStockStrategyForCalendar> newStockCalendarList = new ArrayList();
    /**
     * Written to preferences together with the other user fields by storeUserSettingsToLocal.
     */
    String userId;
    String avatarUrl;
    String displayName;
    /**
     * When null, storeUserSettingsToLocal leaves the stored bank, currency and region entries as
     * they were.
     */
    Preferences preferences;
    /**
     * Each network method keeps the request it last built in one of these fields, and the next
     * call replaces it.
     */
    private GsonRequest<BaseResult> uploadSettingsRequest;
    /**
     * Created once with this instance and shared by every settings upload.
     */
    private Response.Listener<BaseResult> responseListener = new UploadSettingsListener(this);
    private GsonRequest<BankStareItemRawResultReturn> updateStareItemRequest;
    GsonRequest<BankStareItemRawResultReturn> updateAllItemsRequest;
    GsonRequest<StockStareReturnRaw> deleteOrAddStockRequest;
    private GsonRequest<BankStareItemRawResultReturn> updateAllStockRequest;
    private GsonRequest<BaseResult> newStockCalendarRequest;
    private GsonRequest<BaseResult> stockNotifyRequest;

    /**
     * Private so that instances come from getInstance.
     */
    private UserSettingsManager() {
    }

    /**
     * Told once a sync with the server has finished, with whether it succeeded.
     */
    public interface SyncDataCompleteListener {
        /**
         * Called with false when the token check fails or the request is refused, and with true
         * when there was nothing to send.
         */
        void onSyncComplete(boolean isSuccess);
    }

    /**
     * Bundles the request, a label naming the sync and the caller's listener into one
     * RequestErrorListener, which Volley calls when the request fails.
     */
    private static Response.ErrorListener createSyncErrorListener(String whichSync, Request request, SyncDataCompleteListener l) {
        RequestErrorListener ret = new RequestErrorListener(request, whichSync, l);
        return ret;
    }

    // The server list and the local list hold the two default indices in opposite order.
    public static List<StockStareItem> buildDefaultStockList(String direction) {
        // Each call builds new item objects, so no two returned lists share items. A direction
        // other than the two handled ones gives an empty list.
        List listStockUK = new ArrayList();

        StockStareItemExtras defaultStareE1 = new StockStareItemExtras("000001", "sh", "i", "1.0.0");
        StockStareItem defaultStareItem1 = new StockStareItem("sh000001", "2", "上证指数", "2038-01-01", 0, defaultStareE1, 0);
        StockStareItemExtras defaultStareE2 = new StockStareItemExtras("399001", "sz", "i", "1.0.0");
        StockStareItem defaultStareItem2 = new StockStareItem("sz399001", "2", "深证成指", "2038-01-01", 0, defaultStareE2, 0);

        if ("toServer".equals(direction)) {
            listStockUK.add(defaultStareItem1);
            listStockUK.add(defaultStareItem2);
        } else if ("toLocal".equals(direction)) {
            listStockUK.add(defaultStareItem2);
            listStockUK.add(defaultStareItem1);
        }
        return listStockUK;
    }

    /**
     * "add" appends. "update" removes the first item with the same id and appends the new one, so
     * the item moves to the end. "delete" removes the first match. An unknown op or an id with no
     * match leaves the list unchanged, but it is still saved.
     */
    private void updateBankStareList(BankStareItem bsi, String op) {
        if ("add".equals(op)) {
            bankStareItems.add(bsi);
        } else if ("update".equals(op)) {
            for (int i = 0; i < bankStareItems.size(); i++) {
                if (bsi.id == bankStareItems.get(i).id) {
                    bankStareItems.remove(i);
                    bankStareItems.add(bsi);
                    break;
                }
            }
        } else if ("delete".equals(op)) {
            for (int i = 0; i < bankStareItems.size(); i++) {
                if (bsi.id == bankStareItems.get(i).id) {
                    bankStareItems.remove(i);
                    break;
                }
            }
        }
        // The whole bank list is rewritten after every change.
        storeBankStareListToLocal();
    }

    /**
     * Replaces the first alert with the same uniq_key, or appends the alert if none matches; a
     * replaced alert moves to the end. The list is then saved with commit, which writes before
     * returning.
     */
    private void saveNotifyDataLocal(StockNotifyData notifyData) {
        int i = 0;
        boolean isNew = true;
        while (true) {
            if (i >= notifyList.size()) {
                break;
            }
            if (notifyData.uniq_key.equals(notifyList.get(i).uniq_key)) {
                notifyList.remove(i);
                notifyList.add(notifyData);
                isNew = false;
                break;
            }
            i++;
        }
        if (isNew) {
            notifyList.add(notifyData);
        }
        SharedPreferences.Editor editor = SharedPreferencesHolder.getCurrentPreferences().edit();
        editor.putString(STOCK_NOTIFY_LIST_STORE_KEY, gson.toJson(notifyList));
        editor.commit();
    }

    /**
     * Creates the one instance on first call; later calls get the same object.
     */
    public static synchronized UserSettingsManager getInstance() {
        UserSettingsManager userSettingsManager;
        synchronized (UserSettingsManager.class) {
            if (instance == null) {
                instance = new UserSettingsManager();
            }
            userSettingsManager = instance;
        }
        return userSettingsManager;
    }

    /**
     * The returned listener receives the parsed settings and reports the result to l.
     */
    private Response.Listener<UserStareDataRawResult> createUserSettingsResponseListener(SyncDataCompleteListener l) {
        return new SettingsResponseListener(this, l);
    }

    public static List<StockStareItem> readStockStareListFromLocal2() {
        String json = SharedPreferencesHolder.getCurrentPreferences().getString("stared_stock_item_list", null);
        // Gson returns null for a null string, so a missing key falls back to the defaults. In
        // that case stockStareList is the very same object as defaultStockStareList, and edits to
        // one show in the other until init rebuilds the default.
        if (gson.fromJson(json, new StockStareItemListType().getType()) != null) {
            // The JSON is parsed twice: the first parse only tests for null, and this one keeps
            // the result.
            stockStareList = (List) gson.fromJson(json, new StockStareItemListType().getType());
        } else {
            stockStareList = defaultStockStareList;
        }
        Logger2.debug(TAG, "readStockStareListFromLocal::json = " + json);
        // Logs each item_id in list order.
        int i = 0;
        while (i < stockStareList.size()) {
            Logger2.debug(TAG, "readStockStareListFromLocal()-后-mStockStareList--顺序 " + stockStareList.get(i).item_id);
            i++;
        }
        Logger2.debug(TAG, "readStockStareListFromLocal() mStockStareList = " + stockStareList);
        return stockStareList;
    }

    /**
     * Builds the first upload for a new account: preferences with two currencies, six banks and
     * one region, plus the default stocks in "toServer" order. The same default values serve as
     * fallbacks in uploadUserSettingsToNet and storeUserInfoLocal.
     */
    private String buildInitializedDataJson() {
        List<String> currencies = new ArrayList();
        currencies.add("人民币");
        currencies.add("美元");
        List<String> banks = new ArrayList();
        banks.add("中国银行");
        banks.add("中国农业银行");
        banks.add("中国建设银行");
        banks.add("中国工商银行");
        banks.add("交通银行");
        banks.add("招商银行");
        List<String> regions = new ArrayList();
        regions.add("全国");
        Preferences preferences = new Preferences(currencies, banks, regions);
        List<StockStareItem> listStockUK = buildDefaultStockList("toServer");
        return gson.toJson(new InitializedData(preferences, listStockUK));
    }

    /**
     * Runs from the static initializer of notifyList and sets the field itself as well as
     * returning it. A missing key gives null JSON and therefore a new empty list.
     */
    private static List<StockNotifyData> readNotifyListFromLocal() {
        String json = SharedPreferencesHolder.getCurrentPreferences().getString(STOCK_NOTIFY_LIST_STORE_KEY, null);
        if (gson.fromJson(json, new StockNotifyDataListType().getType()) != null) {
            notifyList = (List) gson.fromJson(json, new StockNotifyDataListType().getType());
        } else {
            notifyList = new ArrayList();
        }
        Logger2.debug(TAG, "readStockNotifyFromLocal::json = " + json);
        return notifyList;
    }

    /**
     * Writes under the same key that readStockStareListFromLocal2 reads and
     * storeUserSettingsToLocal also writes.
     */
    private void storeStockStareListToLocal() {
        for (int i = 0; i < stockStareList.size(); i++) {
            Logger2.debug(TAG, "tnt__ userstock__ storeStockStareListToLocal mStockStareList 顺序 = " + stockStareList.get(i).item_id);
        }
        Logger2.warn(TAG, "tnt__ userstock__ storeStockStareListToLocal mStockStareList = " + stockStareList);
        Logger2.debug(TAG, "storeStockStareListToLocal + data = " + gson.toJson(stockStareList));
        SharedPreferences.Editor editor = SharedPreferencesHolder.getCurrentPreferences().edit();
        editor.putString("stared_stock_item_list", gson.toJson(stockStareList));
        editor.commit();
    }

    /**
     * Saves every list and user field in one commit. The preference entries are written as JSON
     * arrays, and uploadUserSettingsToNet later inserts them unchanged into its payload.
     */
    final void storeUserSettingsToLocal() {
        SharedPreferences.Editor editor = SharedPreferencesHolder.getCurrentPreferences().edit();
        editor.putString("user_id", this.userId);
        editor.putString("display_name", this.displayName);
        editor.putString("avatar", this.avatarUrl);
        editor.putString("stared_item_list", gson.toJson(bankStareItems));
        editor.putString("stared_stock_item_list", gson.toJson(stockStareList));
        editor.putString("stared_new_stock_calendar_list", gson.toJson(newStockCalendarList));
        editor.putString(STOCK_NOTIFY_LIST_STORE_KEY, gson.toJson(notifyList));
        if (this.preferences != null) {
            editor.putString("user_bank_pref", gson.toJson(this.preferences.bank));
            editor.putString("user_currency_pref", gson.toJson(this.preferences.currency));
            editor.putString("user_region_pref", gson.toJson(this.preferences.region));
        }
        editor.commit();
    }

    /**
     * Rewrites only the bank list entry and leaves the other keys untouched.
     */
    private void storeBankStareListToLocal() {
        Logger2.debug(TAG, "storeStareListToLocal");
        SharedPreferences.Editor editor = SharedPreferencesHolder.getCurrentPreferences().edit();
        editor.putString("stared_item_list", gson.toJson(bankStareItems));
        editor.commit();
    }

    /**
     * The default list is rebuilt before readStockStareListFromLocal2 runs, so that a fallback to
     * the defaults uses fresh items. notifyList is not read again here; it keeps the copy loaded
     * when the class was loaded.
     */
    public void init() {
        Logger2.debug(TAG, "init()");
        defaultStockStareList = buildDefaultStockList("toLocal");
        readStockStareListFromLocal2();
        readBankStareListFromLocal();
        readNewStockCalendarFromLocal();
    }

    /**
     * Queues a settings upload. The list holds the arguments in the parameter order of
     * uploadUserSettingsToNet(int, String), and the tag string fills the unused second parameter.
     */
    public void requestSettingsSync(int requestCode) {
        List objectsCode = new ArrayList();
        objectsCode.add(Integer.valueOf(requestCode));
        objectsCode.add("unUselessTag");
        Map mapCode = new HashMap();
        mapCode.put("uploadUserSettingsToNet", objectsCode);
        // Request code 13 empties the pending queue before adding itself, so no earlier request is
        // sent before it.
        if (requestCode == 13) {
            SyncRetryQueue.getInstance().clearRequests();
        }
        SyncRetryQueue.getInstance().addRequest(mapCode);
    }

    /**
     * The local list is changed and saved at once; the server call waits in the queue. The
     * argument list matches updateBankStareItemToNet's parameters in order.
     */
    public void updateBankStareItem(int requestCode, BankStareItem bsi, String op, SyncDataCompleteListener l) {
        Logger2.debug(TAG, "updateStareItem:: id = " + requestCode + " item = " + bsi + " op = " + op);
        updateBankStareList(bsi, op);
        List objectsCode = new ArrayList();
        objectsCode.add(Integer.valueOf(requestCode));
        objectsCode.add(bsi);
        objectsCode.add(op);
        objectsCode.add(l);
        objectsCode.add("unUselessTag");
        Map mapCode = new HashMap();
        mapCode.put("updateStareItem", objectsCode);
        SyncRetryQueue.getInstance().addRequest(mapCode);
    }

    /**
     * Called from the queue. On a bad token it clears isRequesting and reports false to l, so the
     * queue is not left waiting on a request that was never sent.
     */
    public void updateBankStareItemToNet(int requestCode, BankStareItem bsi, String op, SyncDataCompleteListener l, String unUsedTag) {
        Logger2.debug(TAG, "updateStareItem:: id = " + requestCode + " item = " + bsi + " op = " + op);
        String token = PreferenceStore.getPreferences().getString("user_token", "");
        boolean valideToken = TokenValidator.isIllegal(token);
        if (valideToken) {
            Logger2.warn(TAG, "updateStareItem TokenIllegal return token = " + token);
            UserNetService.handleTokenIllegal();
            SyncRetryQueue.isRequesting = false;
            if (l != null) {
                l.onSyncComplete(false);
                return;
            }
            return;
        }
        // The item is wrapped in a one-element list, so data is a JSON array, as in the other
        // stare_item2 uploads.
        List bsiList = new ArrayList();
        bsiList.add(bsi);
        String data = gson.toJson(bsiList);
        Logger2.debug(TAG, "updateStareItem::data = " + data);
        Class<BankStareItemRawResultReturn> clazz = BankStareItemRawResultReturn.class;
        Map params = CommonUtils.toParamMap(new ApiParams().put("token", token).put("data", data).put("op", op));
        // Method 1 is Volley's POST. StareItemUpdateListener receives op, requestCode and l to
        // handle the server's reply.
        this.updateStareItemRequest = new GsonRequest(1, "https://u.service.example//v2/stare_item2.json.php", clazz, null, params, new StareItemUpdateListener(this, op, requestCode, l), createSyncErrorListener("updateStareItem", this.updateStareItemRequest, l));
        SyncRetryQueue.isRequesting = true;
        RequestManager.addRequest(this.updateStareItemRequest, TAG);
    }

    /**
     * Builds the settings JSON by string concatenation. For code 10: "{\"avatar\":\"x\"," is
     * trimmed to {"avatar":"x"}. For 11 or 12, a preferences object is added the same way. Code 13
     * discards this and sends buildInitializedDataJson instead.
     */
    public void uploadUserSettingsToNet(int requestCode, String notUse) {
        String token = PreferenceStore.getPreferences().getString("user_token", "");
        boolean valideToken = TokenValidator.isIllegal(token);
        if (valideToken) {
            Logger2.warn(TAG, "uploadUserSettingsToNet TokenIllegal return token = " + token);
            UserNetService.handleTokenIllegal();
            SyncRetryQueue.isRequesting = false;
            return;
        }
        String data = "{";
        if (requestCode == 10) {
            data = "{\"avatar\":\"" + SharedPreferencesHolder.getCurrentPreferences().getString("avatar", "") + "\",";
        }
        if (requestCode == 11 || requestCode == 12) {
            // The stored entries are already JSON arrays, so they are placed in the payload
            // unquoted. The fallback literals match the defaults in buildInitializedDataJson.
            data = data + "\"preferences\":{\"region\":" + SharedPreferencesHolder.getCurrentPreferences().getString("user_region_pref", "[\"全国\"]") + ", \"currency\":" + SharedPreferencesHolder.getCurrentPreferences().getString("user_currency_pref", "[\"人民币\",\"美元\"]") + ", \"bank\":" + SharedPreferencesHolder.getCurrentPreferences().getString("user_bank_pref", "[\"中国银行\",\"中国农业银行\",\"中国建设银行\",\"中国工商银行\",\"交通银行\",\"招商银行\"]") + "},";
        }
        // Replace the trailing separator with the closing brace.
        String settingsJson = data.substring(0, data.length() - 1) + "}";
        if (requestCode == 13) {
            settingsJson = buildInitializedDataJson();
        }
        Logger2.warn(TAG, "uploadUserSettingsToNet data = " + settingsJson + ", type = " + requestCode);
        Map params = CommonUtils.toParamMap(new ApiParams().put("token", token).put("data", settingsJson));
        Logger2.debug(TAG, "uploadUserSettingsToNet::params = " + params.keySet());
        // The error listener gets no SyncDataCompleteListener, because this method has none to
        // report to.
        this.uploadSettingsRequest = new GsonRequest(1, "https://u.service.example//v2/update_settings.json.php", BaseResult.class, null, params, this.responseListener, createSyncErrorListener("uploadUserSettingsToNet", this.uploadSettingsRequest, null));
        SyncRetryQueue.isRequesting = true;
        RequestManager.addRequest(this.uploadSettingsRequest, TAG);
    }

    /**
     * Applies a stock-list change locally and saves it. The server call is made separately.
     */
    public void updateStockStareItemLocal(StockStareItem item, String op, StockStareItem itemTo) {
        if (itemTo != null) {
            Logger2.debug(TAG, "itemFrom uk = " + item.item_id + " order = " + item.item_order + " index = " + stockStareList.indexOf(item) + " op = " + op + " itemTo uk = " + itemTo.item_id + " order = " + itemTo.item_order + " index = " + stockStareList.indexOf(itemTo));
            Logger2.warn(TAG, "tnt__ failedre__ 本地的   op = " + op + " itemFrom = " + item.item_id + " itemTo = " + itemTo.item_id);
        } else {
            Logger2.debug(TAG, "itemFrom uk = " + item.item_id + " order = " + item.item_order + " index = " + stockStareList.indexOf(item) + " op = " + op);
            Logger2.warn(TAG, "tnt__ failedre__ 本地的   op = " + op + " itemFrom = " + item.item_id);
        }
        for (int i = 0; i < stockStareList.size(); i++) {
            Logger2.debug(TAG, "tnt__ userstock__ updateStockStareItem--ToLocal--前--mStockStareList--顺序 = " + stockStareList.get(i).item_id);
        }
        Logger2.verbose(TAG, "tnt__ userstock__ updateStockStareItem--ToLocal--前--mStockStareList--顺序 = " + stockStareList);
        if ("add".equals(op)) {
            // New items go to the top of the list.
            stockStareList.add(0, item);
        } else if ("update".equals(op)) {
            // indexTo is taken before the removal. Example: moving A onto C in [A,B,C,D] gives
            // indexTo 2; after removal [B,C,D], so A is inserted at 2 and the result is [B,C,A,D].
            // Moving D onto B in [A,B,C,D] gives [A,D,B,C]. Either way, the item ends up at
            // itemTo's old index. "update" needs itemTo to be in the list: otherwise indexOf
            // returns -1 and add throws.
            int indexTo = stockStareList.indexOf(itemTo);
            stockStareList.remove(item);
            stockStareList.add(indexTo, item);
        } else if ("delete".equals(op)) {
            Logger2.debug(TAG, "3个参数的sl——————delete");
            // remove matches with equals and drops the first equal item; nothing happens if there
            // is none.
            stockStareList.remove(item);
        }
        storeStockStareListToLocal();
        for (int i2 = 0; i2 < stockStareList.size(); i2++) {
            Logger2.debug(TAG, "tnt__ userstock__ updateStockStareItem--ToLocal--后--mStockStareList--顺序 = " + stockStareList.get(i2).item_id);
        }
        Logger2.verbose(TAG, "tnt__ userstock__ updateStockStareItem--ToLocal--后--mStockStareList--顺序 = " + stockStareList);
    }

    /**
     * Fetches the user id, name, preferences, both watch lists, avatar, calendar strategies and
     * alerts in one request, and passes the result to SettingsResponseListener.
     */
    public void getUserSettingsFromNet(SyncDataCompleteListener l) {
        Logger2.debug(TAG, "------getUserSettingsFromNet-----");
        String token = PreferenceStore.getPreferences().getString("user_token", "");
        boolean valideToken = TokenValidator.isIllegal(token);
        if (valideToken) {
            Logger2.warn(TAG, "getUserSettingsFromNet TokenIllegal return token = " + token);
            UserNetService.handleTokenIllegal();
            if (l != null) {
                l.onSyncComplete(false);
                return;
            }
            return;
        }
        Map<String, String> getSettingsRequestParams = new HashMap();
        Class<UserStareDataRawResult> clazz = UserStareDataRawResult.class;
        Map params = CommonUtils.toParamMap(new ApiParams().put("token", token).put("types", "[\"user_id\",\"display_name\",\"preferences\",\"stare_items\",\"avatar\", \"stare_items_type_2\",\"new_stock_strategy\", \"stock_notify\"]"));
        GsonRequest getSettingsRequest = new GsonRequest(1, "https://u.service.example//v2/get_settings.json.php", clazz, null, params, createUserSettingsResponseListener(l), createSyncErrorListener("getUserSettingsFromNet", null, l));
        // The request is built first but sent only when the retry queue is empty. While local
        // changes are still pending, the fetch is skipped and l gets false. isRequesting is not
        // touched on this path.
        if (SyncRetryQueue.getInstance().getPendingCount() > 0) {
            Logger2.warn(TAG, "getUserSettingsFromNet beforeAddRequest mSyncRequestList Size > 0 return size = " + SyncRetryQueue.getInstance().getPendingCount());
            if (l != null) {
                l.onSyncComplete(false);
            }
        } else {
            Logger2.warn(TAG, "getUserSettingsFromNet request.getUrl() = " + getSettingsRequest.getUrl());
            RequestManager.addRequest(getSettingsRequest, TAG);
        }
    }

    /**
     * Sends the whole bank list with op "update". The list is read again from preferences, which
     * also replaces bankStareItems.
     */
    public void updateAllBankStareItemsToNet(SyncDataCompleteListener l, String notUse) {
        String token = PreferenceStore.getPreferences().getString("user_token", "");
        boolean valideToken = TokenValidator.isIllegal(token);
        if (valideToken) {
            Logger2.warn(TAG, "updateAllStareItems TokenIllegal return token = " + token);
            UserNetService.handleTokenIllegal();
            SyncRetryQueue.isRequesting = false;
            if (l != null) {
                l.onSyncComplete(false);
                return;
            }
            return;
        }
        List<BankStareItem> bankList = readBankStareListFromLocal();
        // With nothing to send the sync ends as a successful one does: the queue moves on.
        if (bankList == null || bankList.size() == 0) {
            Logger2.debug(TAG, "No user stare item");
            SyncRetryQueue.isRequesting = false;
            if (l != null) {
                l.onSyncComplete(true);
            }
            // executeNext lets the queue move on, because no response listener will run to do so.
            SyncRetryQueue.getInstance().executeNext();
            return;
        }
        String data = gson.toJson(bankList);
        Logger2.debug(TAG, "updateStareItem::data = " + data);
        Map params = CommonUtils.toParamMap(new ApiParams().put("token", token).put("data", data).put("op", "update"));
        Logger2.debug(TAG, "updateAllStareItems::params = " + params.keySet());
        // The success listener gets l, while the error listener gets null, so l hears only about
        // successful responses.
        this.updateAllItemsRequest = new GsonRequest(1, "https://u.service.example//v2/stare_item2.json.php", BankStareItemRawResultReturn.class, null, params, new BankStareItemsSyncListener(this, l), createSyncErrorListener("updateAllStareItems", this.updateAllItemsRequest, null));
        SyncRetryQueue.isRequesting = true;
        RequestManager.addRequest(this.updateAllItemsRequest, TAG);
    }

    /**
     * The alert is saved locally at once. The queued argument list matches
     * updateStockNotifyDataToNet's parameters in order.
     */
    public void updateStockNotifyData(StockNotifyData notifyData, SyncDataCompleteListener l) {
        saveNotifyDataLocal(notifyData);
        List objectsCode = new ArrayList();
        objectsCode.add(notifyData);
        objectsCode.add(l);
        objectsCode.add("from_updateStockNotifyData");
        Map mapCode = new HashMap();
        mapCode.put("updateStockNotifyData", objectsCode);
        SyncRetryQueue.getInstance().addRequest(mapCode);
    }

    /**
     * Sends one alert as separate form fields rather than as a JSON body.
     */
    public void updateStockNotifyDataToNet(StockNotifyData data, SyncDataCompleteListener l, String unUsedTag) {
        Logger2.warn(TAG, "updateStockNotifyData data = " + data);
        String token = PreferenceStore.getPreferences().getString("user_token", "");
        boolean valideToken = TokenValidator.isIllegal(token);
        if (valideToken) {
            Logger2.warn(TAG, "updateStareItem TokenIllegal return token = " + token);
            UserNetService.handleTokenIllegal();
            SyncRetryQueue.isRequesting = false;
            if (l != null) {
                l.onSyncComplete(false);
                return;
            }
            return;
        }

        Class<BaseResult> clazz = BaseResult.class;
        // The numeric fields and new_notice become strings through + "" concatenation.
        Map params = CommonUtils.toParamMap(new ApiParams().put("token", token).put("uniq_key", data.uniq_key).put("high_price", data.high_price + "").put("low_price", data.low_price + "").put("updown_percent", data.updown_percent + "").put("new_notice", data.new_notice + ""));
        this.stockNotifyRequest = new GsonRequest(1, "https://u.service.example//v2/stock_notify.json.php", clazz, null, params, new StockNotifyUpdateListener(this), createSyncErrorListener("updateStockNotifyData", this.stockNotifyRequest, l));
        SyncRetryQueue.isRequesting = true;
        RequestManager.addRequest(this.stockNotifyRequest, TAG);
    }

    /**
     * synchronized so that the local change and the queueing of one call are not interleaved with
     * another call. A reorder ("update") changes every item's position, so the whole list is
     * queued for upload; add and delete queue just the one item.
     */
    public synchronized void updateStockStareItem(String requestCodeUk, StockStareItem stockStareItem, StockStareItem itemTo, String op, SyncDataCompleteListener l) {
        Logger2.debug(TAG, "updateStockStareItem:: id = " + requestCodeUk + " item = " + stockStareItem + " op = " + op);
        updateStockStareItemLocal(stockStareItem, op, itemTo);
        if ("update".equals(op)) {
            queueUpdateAllStockStareItems(l);
        } else {
            queueDeleteOrAddStockStareItem(requestCodeUk, stockStareItem, op, l);
        }
    }

    /**
     * The argument list matches deleteOrAddStockStareItemToNet's parameters in order.
     */
    public void queueDeleteOrAddStockStareItem(String requestCodeUk, StockStareItem stockStareItem, String op, SyncDataCompleteListener l) {
        List objectsCode = new ArrayList();
        objectsCode.add(requestCodeUk);
        objectsCode.add(stockStareItem);
        objectsCode.add(op);
        objectsCode.add(l);
        objectsCode.add("unUselessTag");
        Map mapCode = new HashMap();
        mapCode.put("deleteOrAddStockStareItemToNet", objectsCode);
        SyncRetryQueue.getInstance().addRequest(mapCode);
        Logger2.warn(TAG, "tnt__ failedre__ 增删自选股的 map  添加到了List = " + mapCode);
    }

    public void deleteOrAddStockStareItemToNet(String requestCodeUk, StockStareItem stockStareItem, String op, SyncDataCompleteListener l, String unUsedTag) {
        String token = PreferenceStore.getPreferences().getString("user_token", "");
        boolean valideToken = TokenValidator.isIllegal(token);
        if (valideToken) {
            Logger2.warn(TAG, "deleteOrAddStockStareItemToNet TokenIllegal return token = " + token);
            UserNetService.handleTokenIllegal();
            SyncRetryQueue.isRequesting = false;
            if (l != null) {
                l.onSyncComplete(false);
                return;
            }
            return;
        }
        // These fields are set on the passed object itself, so any list holding that same object
        // sees order -1 and id 0 too.
        stockStareItem.item_order = -1;
        stockStareItem.id = 0;
        List bsiList = new ArrayList();
        bsiList.add(stockStareItem);
        String data = gson.toJson(bsiList);
        Logger2.debug(TAG, "tnt__ upuserstock__ " + op + "__ updateStockStareItem--data = " + data);
        Logger2.debug(TAG, "deleteOrAddStockStareItemToNet url = https://u.service.example//v2/stare_item2.json.php");
        Map<String, String> params = new HashMap();
        Map apa = CommonUtils.toParamMap(new ApiParams().put("token", token).put("data", data).put("op", op));
        Logger2.debug(TAG, "deleteOrAddStockStareItemToNet::params = " + apa.keySet());
        // StockStareDeleteOrAddListener receives op, requestCodeUk and l to handle the server's
        // reply.
        this.deleteOrAddStockRequest = new GsonRequest(1, "https://u.service.example//v2/stare_item2.json.php", StockStareReturnRaw.class, null, apa, new StockStareDeleteOrAddListener(this, op, requestCodeUk, l), createSyncErrorListener("deleteOrAddStockStareItemToNet", this.deleteOrAddStockRequest, l));
        SyncRetryQueue.isRequesting = true;
        RequestManager.addRequest(this.deleteOrAddStockRequest, TAG);
        Logger2.warn(TAG, "tnt__ failedre__ 增删自选股的 request 跑起来了 = " + this.deleteOrAddStockRequest.getUrl());
    }

    /**
     * Replaces and saves the local list, then queues it with op "set".
     */
    public void updateNewStockCalendarList(List<NewStockStrategyForCalendar> list) {
        setNewStockCalendarList(list);
        queueNewStockCalendarList(list, "set");
    }

    /**
     * The argument list matches updateNewStockCalendarListToNet's parameters in order.
     */
    public void queueNewStockCalendarList(List<NewStockStrategyForCalendar> list, String op) {
        List objectsCode = new ArrayList();
        objectsCode.add(list);
        objectsCode.add(op);
        objectsCode.add("unUselessTag");
        Map mapCode = new HashMap();
        mapCode.put("updateNewStockCalendarListToNet", objectsCode);
        SyncRetryQueue.getInstance().addRequest(mapCode);
    }

    /**
     * On a bad token it clears isRequesting and returns; this method has no listener to notify.
     */
    public void updateNewStockCalendarListToNet(List<NewStockStrategyForCalendar> list, String op, String unUsedTag) {
        String token = PreferenceStore.getPreferences().getString("user_token", "");
        boolean valideToken = TokenValidator.isIllegal(token);
        if (valideToken) {
            Logger2.warn(TAG, "updateNewStockCalendarListToNet TokenIllegal return token = " + token);
            UserNetService.handleTokenIllegal();
            SyncRetryQueue.isRequesting = false;
            return;
        }

        // The server takes the list elements without the surrounding brackets.
        String data = "";
        if (op == "set") {
            data = gson.toJson(list);
            // Example: [{"a":1},{"b":2}] becomes {"a":1},{"b":2}; an empty list "[]" becomes "".
            data = data.substring(1, data.lastIndexOf("]"));
        }
        Logger2.debug(TAG, "updateNewStockCalendarListToNet::data = " + data);
        Map params = CommonUtils.toParamMap(new ApiParams().put("token", token).put("data", data).put("op", op));
        Logger2.debug(TAG, "updateNewStockCalendarListToNet::params = " + params.keySet());
        // The error listener gets no SyncDataCompleteListener, because this method has none.
        this.newStockCalendarRequest = new GsonRequest(1, "https://u.service.example//v2/new_stock_strategy.json.php", BaseResult.class, null, params, new CalendarUpdateListener(this), createSyncErrorListener("updateNewStockCalendarListToNet", this.newStockCalendarRequest, null));
        SyncRetryQueue.isRequesting = true;
        RequestManager.addRequest(this.newStockCalendarRequest, TAG);
    }

    /**
     * The argument list matches updateAllBankStareItemsToNet's (listener, tag) parameters in
     * order.
     */
    public void queueUpdateAllBankStareItems(SyncDataCompleteListener l) {
        List objectsCode = new ArrayList();
        objectsCode.add(l);
        objectsCode.add("unUselessTag");
        Map mapCode = new HashMap();
        mapCode.put("updateAllStareItems", objectsCode);
        SyncRetryQueue.getInstance().addRequest(mapCode);
    }

    /**
     * Uploads the in-memory stock list, not the stored copy, with op "update".
     */
    public void updateAllStockStareItemsToNet(SyncDataCompleteListener l, String unUsedTag) {
        String token = PreferenceStore.getPreferences().getString("user_token", "");
        boolean valideToken = TokenValidator.isIllegal(token);
        if (valideToken) {
            Logger2.warn(TAG, "updateAllStockStareItems TokenIllegal return token = " + token);
            UserNetService.handleTokenIllegal();
            SyncRetryQueue.isRequesting = false;
            if (l != null) {
                l.onSyncComplete(false);
                return;
            }
            return;
        }

        List<StockStareItem> list1 = stockStareList;
        // An empty list clears isRequesting and returns without calling l.
        if (list1 == null || list1.size() == 0) {
            Logger2.debug(TAG, "No user stock stare item");
            SyncRetryQueue.isRequesting = false;
            return;
        }
        // Upload in reverse order, numbering the items from 1.
        List<StockStareItem> tempList = new ArrayList();
        tempList.clear();
        for (int j = list1.size() - 1; j >= 0; j--) {
            tempList.add(list1.get(j));
        }
        // Logs the reversed and the original order side by side; both lists have the same size.
        for (int p = 0; p < list1.size(); p++) {
            Logger2.info(TAG, "tnt__ upuserstock__ update__ 上传 逆序tempList = " + tempList.get(p).item_id);
            Logger2.info(TAG, "tnt__ userstock__ up 上传 list = " + list1.get(p).item_id);
        }

        // tempList holds the same objects as stockStareList, so the new item_order and id values
        // also change the in-memory list. The stored copy keeps its old values.
        for (int i = 0; i < tempList.size(); i++) {
            tempList.get(i).item_order = i + 1;
            tempList.get(i).id = 0;
        }
        String data = gson.toJson(tempList);
        Logger2.warn(TAG, "tnt__ userstock__ up 上传 data = " + data);
        Logger2.debug(TAG, "updateAllStockStareItems::url = https://u.service.example//v2/stare_item2.json.php");
        Map params = CommonUtils.toParamMap(new ApiParams().put("token", token).put("data", data).put("op", "update"));
        Logger2.debug(TAG, "updateAllStockStareItems::params = " + params.keySet());
        // StockStareUpdateAllListener receives l; the error listener gets null.
        this.updateAllStockRequest = new GsonRequest(1, "https://u.service.example//v2/stare_item2.json.php", BankStareItemRawResultReturn.class, null, params, new StockStareUpdateAllListener(this, l), createSyncErrorListener("updateAllStockStareItems", this.updateAllStockRequest, null));
        SyncRetryQueue.isRequesting = true;
        RequestManager.addRequest(this.updateAllStockRequest, TAG);
        Logger2.warn(TAG, "tnt__ failedre__ 修改顺序的 request 跑起来了 = " + this.updateAllStockRequest.getUrl());
    }

    /**
     * Keeps the caller's list object itself and saves it immediately.
     */
    public void setNewStockCalendarList(List<NewStockStrategyForCalendar> strategyList) {
        newStockCalendarList = strategyList;
        SharedPreferences.Editor editor = SharedPreferencesHolder.getCurrentPreferences().edit();
        editor.putString("stared_new_stock_calendar_list", gson.toJson(newStockCalendarList));
        editor.commit();
    }

    /**
     * A null or empty key returns false without scanning. Otherwise the method scans linearly for
     * an exact uniq_key match.
     */
    public boolean hasNotifyData(String uniqKey) {
        if (TextUtils.isEmpty(uniqKey)) {
            return false;
        }
        for (StockNotifyData notifyData : notifyList) {
            if (notifyData.uniq_key.equals(uniqKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list; edits made through it are not saved until another method stores the
     * list.
     */
    public List<BankStareItem> getBankStareItems() {
        return bankStareItems;
    }

    /**
     * The argument list matches updateAllStockStareItemsToNet's (listener, tag) parameters in
     * order.
     */
    public void queueUpdateAllStockStareItems(SyncDataCompleteListener l) {
        List objectsCode = new ArrayList();
        objectsCode.add(l);
        objectsCode.add("unUselessTag");
        Map mapCode = new HashMap();
        mapCode.put("updateAllStockStareItems", objectsCode);
        SyncRetryQueue.getInstance().addRequest(mapCode);
        Logger2.warn(TAG, "tnt__ failedre__ 修改顺序的 map 添加到了List = " + mapCode);
    }

    /**
     * Exact, case-sensitive match on item_id; true at the first hit.
     */
    public boolean containsStockStareItem(String uk) {
        for (StockStareItem item : stockStareList) {
            if (item.item_id.equals(uk)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first item whose item_id equals uk, or null.
     */
    public StockStareItem findStockStareItem(String uk) {
        for (StockStareItem item : stockStareList) {
            if (item.item_id.equals(uk)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the live list. It may be the same object as the default list; see
     * readStockStareListFromLocal2.
     */
    public List<StockStareItem> getStockStareList() {
        return stockStareList;
    }

    public List<NewStockStrategyForCalendar> getNewStockCalendarList() {
        return newStockCalendarList;
    }

    /**
     * Saved with commit, so getLastPortfolioUrl sees it as soon as this returns.
     */
    public void saveLastPortfolioUrl(String url) {
        SharedPreferences.Editor editor = SharedPreferencesHolder.getCurrentPreferences().edit();
        editor.putString("lasted_successful_portfolio_url", url);
        editor.commit();
    }

    public List<StockNotifyData> getNotifyList() {
        return notifyList;
    }

    /**
     * Copies the anonymous profile's preferences, avatar and both watch lists into the current
     * profile, clears user_id and stores a null display name as "". A missing anonymous list is
     * copied as "". Gson parses "" to null, so the next read falls back to the defaults or to an
     * empty list.
     */
    public void storeUserInfoLocal(String displayName) {
        SharedPreferences.Editor editor = SharedPreferencesHolder.getCurrentPreferences().edit();
        editor.putString("user_region_pref", SharedPreferencesHolder.getAnonymousPreferences().getString("user_region_pref", "[\"全国\"]"));
        editor.putString("user_currency_pref", SharedPreferencesHolder.getAnonymousPreferences().getString("user_currency_pref", "[\"人民币\",\"美元\"]"));
        editor.putString("user_bank_pref", SharedPreferencesHolder.getAnonymousPreferences().getString("user_bank_pref", "[\"中国银行\",\"中国农业银行\",\"中国建设银行\",\"中国工商银行\",\"交通银行\",\"招商银行\"]"));
        editor.putString("avatar", SharedPreferencesHolder.getAnonymousPreferences().getString("avatar", ""));
        editor.putString("user_id", "");
        if (displayName == null) {
            displayName = "";
        }
        editor.putString("display_name", displayName);
        editor.putString("stared_item_list", SharedPreferencesHolder.getAnonymousPreferences().getString("stared_item_list", ""));
        editor.putString("stared_stock_item_list", SharedPreferencesHolder.getAnonymousPreferences().getString("stared_stock_item_list", ""));
        editor.commit();
    }

    /**
     * A missing key or null JSON gives a new empty list; otherwise the list is parsed twice, as in
     * the other readers.
     */
    public List<NewStockStrategyForCalendar> readNewStockCalendarFromLocal() {
        String json = SharedPreferencesHolder.getCurrentPreferences().getString("stared_new_stock_calendar_list", null);
        if (gson.fromJson(json, new NewStockStrategyListType(this).getType()) != null) {
            newStockCalendarList = (List) gson.fromJson(json, new NewStockStrategyListType(this).getType());
        } else {
            newStockCalendarList = new ArrayList();
        }
        Logger2.debug(TAG, "readStockStareListFromLocal::json = " + json);
        return newStockCalendarList;
    }

    /**
     * Returns null if no URL has been saved yet.
     */
    public String getLastPortfolioUrl() {
        return SharedPreferencesHolder.getCurrentPreferences().getString("lasted_successful_portfolio_url", null);
    }

    /**
     * Same pattern as the other readers: the stored list replaces bankStareItems, and a missing
     * entry gives a new empty list.
     */
    public List<BankStareItem> readBankStareListFromLocal() {
        String json = SharedPreferencesHolder.getCurrentPreferences().getString("stared_item_list", null);
        if (gson.fromJson(json, new BankStareItemListType(this).getType()) != null) {
            bankStareItems = (List) gson.fromJson(json, new BankStareItemListType(this).getType());
        } else {
            bankStareItems = new ArrayList();
        }
        Logger2.debug(TAG, "readStareListFromLocal::json = " + json);
        return bankStareItems;
    }
}
