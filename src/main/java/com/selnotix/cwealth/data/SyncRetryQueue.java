/*
 * Queues sync calls as single-entry maps from a method name to its argument list, and replays them
 * in order through UserSettingsManager. tryRetry drives everything: it returns early while the
 * list is empty, while isRequesting is true or while the network is down. Otherwise it bumps
 * retryCount and replays the head, or after the third replay drops the head through executeNext
 * and moves on. retryCurrent never removes the head, so a request stays first until executeNext
 * runs. saveToLocal and loadFromLocal move the whole list to and from a Java-serialized file in
 * the app files directory.
 */
package com.selnotix.cwealth.data;

import android.os.Handler;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.bean.BankStareItem;
import com.selnotix.cwealth.bean.portfolio.StockStareItem;
import com.selnotix.cwealth.portfolio.data.bean.StockNotifyData;
import com.selnotix.cwealth.util.FileUtils;
import com.selnotix.cwealth.util.ListUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NetUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网络操作队列单例
 */
public class SyncRetryQueue {

    final private static String TAG = SyncRetryQueue.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static SyncRetryQueue instance = new SyncRetryQueue();
    // 是否正在处理项目
    public static boolean isRequesting = false;
    // 按顺序排列的请求
    public static List<Map<String, List<?>>> requestList = new ArrayList<>();
    // 延迟操作（暂时未用）
    private Handler mHandler = new Handler();
    // 重试次数
    private int retryCount;
    // 累计执行重试的次数
    private int tempCount = 0;
    // 请求存储位置
    private String filePath = App.getInstance().getApplicationContext()
            .getFilesDir().toString() + File.separator + "List.data";
    /**
     * File object for filePath, used by both saveToLocal and loadFromLocal for the existence
     * checks and for creating the parent directory.
     */
    private File testFile = new File(filePath);
    private FileInputStream fin;
    private ObjectInputStream ois;
    // 下面参数用于重新执行请求
    private UserSettingsManager.SyncDataCompleteListener param3;
    /**
     * These fields hold the arguments last unpacked by retryCurrent; each replay overwrites them,
     * so they reflect only the most recent request.
     */
    private String param4;
    private String stockCode;
    private StockStareItem stockStareItem;
    private BankStareItem bankStareItem;
    private String returnToken;
    private int userSettingsType;


    private SyncRetryQueue() {

    }

    public static SyncRetryQueue getInstance() {
        return instance;
    }


    /**
     * A null list counts the same as an empty one.
     */
    private boolean isListEmpty(List<Map<String, List<?>>> list) {
        return list == null || list.size() <= 0;
    }

    // 执行当前首项
    private void retryCurrent() {
        // Replays the head without removing it. tempCount grows on every call, including calls
        // whose method name matches no case.
        Logger2.debug(TAG, "tnt__ failedre__ retryCurrent execute current mTempConut = " + tempCount);
        String methodName = null;
        List<?> params = null;
        // Reads the key and value of the head map; if the map has more than one entry, the last
        // one iterated wins.
        for (Map.Entry<String, List<?>> entry : requestList.get(0).entrySet()) {
            Logger2.debug(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
            methodName = entry.getKey();
            params = entry.getValue();
        }
        Logger2.debug(TAG, "tnt__ failedre__ retryCurrent invoke__ key = " + methodName
                + " value = " + params);
        // A null key or null argument list skips the replay but still counts in tempCount, and
        // tryRetry has already counted it in retryCount.
        if (methodName != null && params != null) {
            UserSettingsManager mUserSettingsManager = UserSettingsManager.getInstance();

            // 执行对应请求
            switch (methodName) {
                // The casts in each case fix the argument order callers must use. For example,
                // updateStareItem needs [Integer position, BankStareItem, String token, listener,
                // String], and a wrong type in any slot throws ClassCastException.
                case "updateStareItem":
                    int position = ((Integer) params.get(0)).intValue();
                    bankStareItem = (BankStareItem) params.get(1);
                    returnToken = (String) params.get(2);
                    param3 = (UserSettingsManager.SyncDataCompleteListener) params.get(3);
                    param4 = (String) params.get(4);
                    // 调用
                    mUserSettingsManager.updateBankStareItemToNet(position,
                            bankStareItem, returnToken, param3, param4);
                    break;
                case "updateAllStareItems":
                    param3 = (UserSettingsManager.SyncDataCompleteListener) params.get(0);
                    param4 = (String) params.get(1);
                    // 调用
                    mUserSettingsManager.updateAllBankStareItemsToNet(param3, param4);
                    break;
                case "updateAllStockStareItems":
                    param3 = (UserSettingsManager.SyncDataCompleteListener) params.get(0);
                    param4 = (String) params.get(1);
                    // 调用
                    mUserSettingsManager.updateAllStockStareItemsToNet(param3, param4);
                    break;
                // Same five-slot layout as updateStareItem, but with a String stock code and a
                // StockStareItem in the first two slots.
                case "deleteOrAddStockStareItemToNet":
                    stockCode = (String) params.get(0);
                    stockStareItem = (StockStareItem) params.get(1);
                    returnToken = (String) params.get(2);
                    param3 = (UserSettingsManager.SyncDataCompleteListener) params.get(3);
                    param4 = (String) params.get(4);
                    // 调用
                    mUserSettingsManager.deleteOrAddStockStareItemToNet(stockCode,
                            stockStareItem, returnToken, param3, param4);
                    break;
                // Unlike the other cases, this one passes the listener and the string straight
                // from slots 1 and 2 without storing them in fields.
                case "updateStockNotifyData":
                    StockNotifyData stockNotifyData = (StockNotifyData) params.get(0);
                    // 调用
                    mUserSettingsManager.updateStockNotifyDataToNet(stockNotifyData,
                            (UserSettingsManager.SyncDataCompleteListener) params.get(1), (String) params.get(2));
                    break;
                case "uploadUserSettingsToNet":
                    // Slot 0 is an Integer settings type and slot 1 a string; this call takes no
                    // listener.
                    userSettingsType = ((Integer) params.get(0)).intValue();
                    param4 = (String) params.get(1);
                    // 调用
                    mUserSettingsManager.uploadUserSettingsToNet(userSettingsType, param4);
                    break;
                case "updateNewStockCalendarListToNet":
                    // Slot 0 is passed on as a raw List, with no check of its element types.
                    List stockStareItemList = (List) params.get(0);
                    returnToken = (String) params.get(1);
                    param4 = (String) params.get(2);
                    // 调用
                    mUserSettingsManager.updateNewStockCalendarListToNet(stockStareItemList,
                            returnToken, param4);
                    break;
                // An unknown method name does nothing, and its map stays at the head until later
                // tryRetry calls push retryCount past 3.
                default:
                    break;
            }
        }
        tempCount++;
        Logger2.debug(TAG, "tnt__ failedre__ retryCurrent isRequestingState =========== true");
    }

    // 添加请求
    public void addRequest(Map<String, List<?>> requestmap) {
        // Appends the map as given, including null, then tries at once. So an item added to an
        // empty queue, with the network available and nothing in flight, is replayed immediately.
        Logger2.info(TAG, "addRequestToSyncList request = " + requestmap);
        if (requestmap != null) {
            Logger2.debug(TAG, "tnt__ failedre__ addRequestToSyncList " + requestmap.keySet());
        } else {
            Logger2.debug(TAG, "tnt__ failedre__ addRequestToSyncList -----null------" + requestmap);
        }
        SyncRetryQueue.requestList.add(requestmap);
        tryRetry();
    }

    // 尝试执行第一项请求
    public void tryRetry() {
        // The checks run in this order: empty list, isRequesting, network. Only a call that passes
        // all three counts as an attempt.
        Logger2.info(TAG, "tnt__ failedre__ retryCurrent isRequestingState = " + isRequesting
                + " isNetAvailable = " + NetUtils.isNetworkAvailable());
        // 请求为空
        if (isListEmpty(requestList)) {
            Logger2.info(TAG, "tnt__ failedre__ retryCurrent request null return");
            return;
        }
        // 处理中
        if (isRequesting) {
            Logger2.debug(TAG, "tnt__ failedre__ retryCurrent isRequestingState -- true return "
                    + requestList.toString());
            return;
        }
        // 网络不可用
        if (!NetUtils.isNetworkAvailable()) {
            Logger2.debug(TAG, "tnt__ failedre__ retryCurrent isNetAvailable -- false return");
            return;
        }
        // Example: calls one to three replay the head with retryCount 1 to 3. Call four sees 4, so
        // executeNext drops the head, resets the count to 0 and recurses, and the next head is
        // replayed with retryCount 1.
        retryCount++;
        // 超过3次执行下一项
        if (retryCount > 3) {
            executeNext();
        } else {
            // 通常
            retryCurrent();
        }
    }

    //执行下一项
    public void executeNext() {
        // Can also be called directly to drop the head. The reset and the recursive tryRetry give
        // the new head a fresh count, and the recursion stops once the list is empty.
        Logger2.info(TAG, "tnt__ failedre__ excuteNext ");
        // 请求为空
        if (isListEmpty(requestList)) {
            Logger2.info(TAG, "tnt__ failedre__ excuteNext request null");
            return;
        }
        Logger2.debug(TAG, "tnt__ failedre__ excuteNext execute next");
        // 移除首项
        requestList.remove(0);
        // 重置重试计数
        retryCount = 0;
        // 尝试重新执行首项
        tryRetry();
    }

    // 清空请求
    public void clearRequests() {
        // Empties the shared list in place; retryCount is not reset, so the next request added
        // continues from the old count.
        if (!isListEmpty(requestList)) {
            requestList.clear();
        }
    }

    /**
     * The count includes the head that is currently being retried.
     */
    public int getPendingCount() {
        return ListUtils.sizeOf(requestList);
    }

    /**
     * Overwrites the file with the whole list using Java serialization, so every stored argument,
     * listeners and items included, must be Serializable. Otherwise writeObject throws; the
     * exception is only logged, and the in-memory list stays as it was.
     */
    public void saveToLocal() {


        Logger2.debug(TAG, "tnt__ failedre__ tolocal store = " + requestList.size());
        try {
            Logger2.debug(TAG, "tnt__ failedre__ tolocal store path = " + filePath);

            // Creates the parent directories and an empty file first if they are missing.
            if (!testFile.getParentFile().exists()) {

                testFile.getParentFile().mkdirs();
            }
            if(!testFile.exists()) {
                testFile.createNewFile();
            }
            // try-with-resources closes both streams even when writeObject throws.
            try (FileOutputStream fos = new FileOutputStream(filePath);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(requestList);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Renders the full stack trace into a string so that it reaches Logger2 as well as
            // standard error.
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            String str = sw.toString();
            Logger2.error(TAG, "tnt__ failedre__ tolocal store--error = " + str);
            Logger2.error(TAG, "tnt__ failedre__ tolocal store--error e.to= " + e.toString());
        }
    }

    /**
     * Replaces the shared requestList with the list read from the file, discarding anything queued
     * in memory, then deletes the file so a later load cannot replay the same entries. If the read
     * fails, the previous list is kept. tryRetry runs at the end in every case, even when no file
     * existed.
     */
    public void loadFromLocal() {


        try {
            Logger2.debug(TAG, "tnt__ failedre__ tolocal read path = " + filePath);
            Logger2.debug(TAG, "tnt__ failedre__ tolocal read file.exists() = " + testFile.exists());
            if (testFile.exists()) {
                fin = new FileInputStream(filePath);
                ois = new ObjectInputStream(fin);

                // Only the List cast is checked at run time; the element types are assumed to
                // match what saveToLocal wrote.
                requestList = (List<Map<String, List<?>>>) ois.readObject();
                Logger2.debug(TAG, "tnt__ failedre__ tolocal read suceess ");
                // 读取后删除文件
                boolean deleteSuc = FileUtils.deleteRecursively(testFile.getAbsolutePath());
                if (deleteSuc) {
                    Logger2.debug(TAG, "tnt__ failedre__ tolocal read suceess delete file sucess = " + testFile.getAbsolutePath());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            String str = sw.toString();
            Logger2.error(TAG, "tnt__ failedre__ tolocal read--error = " + str);
            Logger2.error(TAG, "tnt__ failedre__ tolocal read--error = to =" + e.toString());
        }
        Logger2.debug(TAG, "tnt__ failedre__ tolocal read = " + requestList.size());

        tryRetry();
    }


}
