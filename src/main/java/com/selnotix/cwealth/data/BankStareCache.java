/*
 * Schedules and cancels one-shot wake-up alarms that broadcast to AlarmReceiver for starred items,
 * and reads the starred item list back from JSON stored in shared preferences. A single lazily
 * created instance holds the AlarmManager, which is fetched in its constructor and used by both
 * scheduleAlarms and cancelAlarms. For each item, up to three reminders are handled, each enabled
 * by its own on-flag equal to 1 and tagged with notice type 1, 2 or 3. Each reminder's intent
 * carries a data URI built from the item id and notice type, and cancelAlarms rebuilds the same
 * URI so both calls address the same alarm.
 */
package com.selnotix.cwealth.data;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.bean.BankStareItem;
import com.selnotix.cwealth.service.AlarmReceiver;
import com.selnotix.cwealth.util.Logger2;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BankStareCache {
    final private static String logTag = BankStareCache.class.getSimpleName();
    private static BankStareCache sInstance = null;
    /**
     * Shared Gson instance used by both load methods to turn the stored JSON text into a typed
     * list.
     */
    private Gson mGsonParser = new Gson();
    /**
     * Set in the constructor through initAlarmManager, so it is ready before any schedule or
     * cancel call on the instance.
     */
    private AlarmManager alarmManager;

    private BankStareCache() {
        initAlarmManager();
    }

    public static BankStareCache getInstance() {
        if (sInstance == null) {
            sInstance = new BankStareCache();
        }
        return sInstance;
    }

    @SuppressLint("SimpleDateFormat")
    private Calendar parseToCalendar(String str) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // This fallback is the moment parseToCalendar was called; because scheduleAlarms reads the
        // clock again afterwards, such a time usually compares as already past and no alarm is
        // set.
        Date stringDate = new Date();

        try {
            stringDate = df.parse(str);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        Calendar extremCalendar = Calendar.getInstance();
        extremCalendar.setTime(stringDate);

        return extremCalendar;
    }

    // 设置闹钟
    public void scheduleAlarms(List<BankStareItem> staredItemList) {
        // A null or empty list schedules nothing; each item must have non-null extra_data, because
        // every one of the three checks reads it.
        if (staredItemList != null && staredItemList.size() > 0) {
            for (BankStareItem staredItem : staredItemList) {
                // 预售开售提醒
                if (staredItem.extra_data.sale_begin_notify_on == 1) {
                    // create an Intent to broadcast to the AlarmReceiver
                    Intent saleBeginIntent = new Intent(App.getInstance(), AlarmReceiver.class);
                    // Extras carry the item id and notice type for the receiver, but extras are
                    // ignored when intents are compared, which is why the data URI below is also
                    // set.
                    Bundle saleBeginBundle = new Bundle();
                    saleBeginBundle.putLong("stared_item_id", staredItem.id);
                    saleBeginBundle.putInt("notice_type", 1);
                    saleBeginIntent.putExtras(saleBeginBundle);
                    // The data URI keeps this intent distinct from those of other items and notice
                    // types even though all use request code 0; without it every reminder would
                    // share one PendingIntent and FLAG_CANCEL_CURRENT would drop the earlier ones.
                    saleBeginIntent.setData(Uri.parse("content://cwealth/notice/" + staredItem.id + "/" + 1));

                    // Create a PendingIntent that holds the Intent
                    PendingIntent saleBeginSender = PendingIntent.getBroadcast(App.getInstance(), 0, saleBeginIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    // The PendingIntent just created replaces any existing one for this item and
                    // type, so scheduling again delivers the new extras.
                    Calendar saleBeginCal = parseToCalendar(staredItem.extra_data.sale_begin_notify_time);
                    long triggerAtMillis = saleBeginCal.getTimeInMillis();
                    long timeNow = System.currentTimeMillis();
                    // Only times at or after now are set: a time one minute ahead gives a
                    // difference of 60000 and is scheduled, while a time already passed gives a
                    // negative difference and the reminder is skipped.
                    if (triggerAtMillis - timeNow >= 0) {
                        // RTC_WAKEUP treats triggerAtMillis as wall-clock time and wakes the
                        // device; set fires once and does not repeat.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, saleBeginSender);
                    }
                }

                // 预售结束提醒
                if (staredItem.extra_data.sale_end_notify_on == 1) {
                    // Same steps as the sale-begin block with notice type 2; the URI's type
                    // segment must stay 2 so cancelAlarms rebuilds a matching intent.
                    Intent saleEndIntent = new Intent(App.getInstance(), AlarmReceiver.class);
                    Bundle saleEndBundle = new Bundle();
                    saleEndBundle.putLong("stared_item_id", staredItem.id);
                    saleEndBundle.putInt("notice_type", 2);
                    saleEndIntent.putExtras(saleEndBundle);
                    saleEndIntent.setData(Uri.parse("content://cwealth/notice/" + staredItem.id + "/" + 2));

                    PendingIntent saleEndSender = PendingIntent.getBroadcast(App.getInstance(), 0, saleEndIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    Calendar saleEndCal = parseToCalendar(staredItem.extra_data.sale_end_notify_time);
                    long triggerAtMillis = saleEndCal.getTimeInMillis();
                    long timeNow = System.currentTimeMillis();
                    if (triggerAtMillis - timeNow >= 0) {
                        Logger2.info(logTag, "triggerAtMillis = " + triggerAtMillis);
                        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, saleEndSender);
                    }
                }

                // 投资结束提醒
                if (staredItem.extra_data.invest_end_notify_on == 1) {
                    // Notice type 3, timed by invest_end_notify_time; otherwise identical to the
                    // two blocks above.
                    Intent investEndIntent = new Intent(App.getInstance(), AlarmReceiver.class);
                    Bundle investEndBundle = new Bundle();
                    investEndBundle.putLong("stared_item_id", staredItem.id);
                    investEndBundle.putInt("notice_type", 3);
                    investEndIntent.putExtras(investEndBundle);
                    investEndIntent.setData(Uri.parse("content://cwealth/notice/" + staredItem.id + "/" + 3));

                    PendingIntent investEndSender = PendingIntent.getBroadcast(App.getInstance(), 0, investEndIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    Calendar investEndCal = parseToCalendar(staredItem.extra_data.invest_end_notify_time);
                    long triggerAtMillis = investEndCal.getTimeInMillis();
                    long timeNow = System.currentTimeMillis();
                    if (triggerAtMillis - timeNow >= 0) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, investEndSender);
                    }
                }

            }
        }
    }

    public void initAlarmManager() {
        alarmManager = (AlarmManager) App.getInstance().getSystemService(App.getInstance().ALARM_SERVICE);
    }

    // 取消闹钟
    public void cancelAlarms(List<BankStareItem> staredItemList) {
        // Cancelling rebuilds each intent from only the component and data URI, which matches the
        // scheduled one because extras are not compared. Only reminders whose on-flag is currently
        // 1 are cancelled, so callers must pass items whose flags still match what was scheduled.
        if (staredItemList != null && staredItemList.size() > 0) {
            for (BankStareItem staredItem : staredItemList) {
                if (staredItem.extra_data.sale_begin_notify_on == 1) {             // 开售
                    Intent saleBeginIntent = new Intent(App.getInstance(), AlarmReceiver.class);
                    saleBeginIntent.setData(Uri.parse("content://cwealth/notice/" + staredItem.id + "/" + 1));
                    // FLAG_CANCEL_CURRENT cancels the PendingIntent made at scheduling time and
                    // makes a fresh one; alarmManager.cancel then removes any alarm whose intent
                    // matches it.
                    PendingIntent sale_begin_sender = PendingIntent.getBroadcast(App.getInstance(), 0, saleBeginIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    if (sale_begin_sender != null) {
                        Logger2.info(logTag, "sender = " + sale_begin_sender + " cancel alarm");
                        alarmManager.cancel(sale_begin_sender);
                    } else {
                        Logger2.info(logTag, "sale_begin_sender == null");
                    }
                }

                if (staredItem.extra_data.sale_end_notify_on == 1) {                 // 结售
                    Intent saleEndIntent = new Intent(App.getInstance(), AlarmReceiver.class);
                    saleEndIntent.setData(Uri.parse("content://cwealth/notice/" + staredItem.id + "/" + 2));
                    PendingIntent sale_end_sender = PendingIntent.getBroadcast(App.getInstance(), 0, saleEndIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    if (sale_end_sender != null) {
                        alarmManager.cancel(sale_end_sender);
                    } else {
                        Logger2.info(logTag, "sale_end_sender == null");
                    }
                }

                if (staredItem.extra_data.invest_end_notify_on == 1) {               // 投资结束提醒
                    Intent investEndIntent = new Intent(App.getInstance(), AlarmReceiver.class);
                    investEndIntent.setData(Uri.parse("content://cwealth/notice/" + staredItem.id + "/" + 3));
                    PendingIntent invest_end_sender = PendingIntent.getBroadcast(App.getInstance(), 0, investEndIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    if (invest_end_sender != null) {
                        alarmManager.cancel(invest_end_sender);
                    } else {
                        Logger2.info(logTag, "invest_end_sender == null");
                    }
                }
            }
        }
    }

    /**
     * Reads the list stored under stared_item_list in the anonymous preferences. The ArrayList
     * created first is overwritten by Gson's result, so a missing key gives a null string, Gson
     * returns null, and the caller gets null rather than an empty list; scheduleAlarms and
     * cancelAlarms both accept null.
     */
    public List<BankStareItem> loadStaredItems() {
        List<BankStareItem> staredItemList = new ArrayList<BankStareItem>();
        SharedPreferences anonymousPrefs = SharedPreferencesHolder.getAnonymousPreferences();
        String staredItemListJson = anonymousPrefs.getString("stared_item_list", null);
        staredItemList = mGsonParser.fromJson(staredItemListJson, new StaredItemListToken().getType());
        return staredItemList;
    }

    /**
     * Same parse of the same key from the main preferences, returning null when it is absent.
     */
    public List<BankStareItem> loadStaredItemsBackup() {
        List<BankStareItem> staredItemList = new ArrayList<BankStareItem>();
        SharedPreferences mainPrefs = SharedPreferencesHolder.getMainPreferences();
        String staredItemListJson = mainPrefs.getString("stared_item_list", null);
        staredItemList = mGsonParser.fromJson(staredItemListJson, new StaredItemListTokenAlt().getType());
        return staredItemList;
    }

}
