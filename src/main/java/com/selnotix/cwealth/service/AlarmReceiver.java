/*
 * BroadcastReceiver for bank-product reminder alarms. It reads the item id and notice type from
 * the intent extras and looks the item up in the stare list stored locally through
 * UserSettingsManager. It then picks the text for the notice type and posts a notification whose
 * tap opens FocusListOfBankFinancingActivity. If any piece is missing (no extras, no item, no
 * extra data, or an unknown type), it logs and posts nothing.
 */
package com.selnotix.cwealth.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.selnotix.cwealth.bean.BankStareItem;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.ui.FocusListOfBankFinancingActivity;
import com.selnotix.cwealth.util.AppResources;
import com.selnotix.cwealth.util.Logger2;

import java.util.List;

/**
 * Fires the reminders of stared bank products that BankStareCache and SetFocusActivity schedule
 * with AlarmManager. The alarm carries the stared item's id and the notice type (1 sale begins,
 * 2 sale ends, 3 investment ends); the notification shows that item's reminder text and opens the
 * focus list on the item.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = AlarmReceiver.class.getSimpleName();
    /**
     * Channel used from API 26 on; creating it on every alarm is harmless because the platform
     * reuses an existing channel with the same id.
     */
    static final String CHANNEL_ID = "bank_focus_notice";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            Logger2.warn(TAG, "onReceive without extras, data = " + intent.getData());
            return;
        }
        // Bundle.getLong and getInt return 0 for a missing key. An alarm without these keys
        // therefore looks up item 0, and if that item exists, stops at the unknown type 0.
        long staredItemId = extras.getLong("stared_item_id");
        int noticeType = extras.getInt("notice_type");
        Logger2.info(TAG, "onReceive staredItemId = " + staredItemId + " noticeType = " + noticeType);

        BankStareItem item = findItem(staredItemId);
        // extra_data holds the three reminder texts, so without it there is nothing to show.
        if (item == null || item.extra_data == null) {
            // The item was unfollowed after the alarm was set.
            Logger2.warn(TAG, "no stared item " + staredItemId);
            return;
        }
        String text;
        switch (noticeType) {
            case 1:
                text = item.extra_data.sale_begin_notify_text;
                break;
            case 2:
                text = item.extra_data.sale_end_notify_text;
                break;
            case 3:
                text = item.extra_data.invest_end_notify_text;
                break;
            default:
                Logger2.warn(TAG, "unknown notice type " + noticeType);
                return;
        }

        Intent focusIntent = new Intent(context, FocusListOfBankFinancingActivity.class);
        focusIntent.putExtra("from", "from_notification");
        focusIntent.putExtra("stared_item_id", item.id);
        // NEW_TASK is needed to start an activity from a receiver's context; SINGLE_TOP hands the
        // intent to an instance already on top through onNewIntent instead of stacking another.
        focusIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code and the notification id are both staredItemId * 10 + noticeType. For
        // example, item 42 with type 2 gives 422, so each item and type pair has its own
        // notification, and a repeat of the same pair replaces the earlier one.
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) staredItemId * 10 + noticeType,
                focusIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist only from API 26; older releases build the notification
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, AppResources.getAppName(),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The title is the item's name and the text is the chosen reminder; auto-cancel removes
        // the notification when it is tapped.
        builder.setSmallIcon(AppResources.getLauncherIcon())
                .setContentTitle(item.item_name)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify((int) staredItemId * 10 + noticeType, builder.build());
    }

    /**
     * Linear search of the whole stored list by id; it returns null when the list is null or has
     * no match, and the first match wins if ids repeat.
     */
    private BankStareItem findItem(long staredItemId) {
        List<BankStareItem> items = UserSettingsManager.getInstance().readBankStareListFromLocal();
        if (items != null) {
            for (BankStareItem item : items) {
                if (item.id == staredItemId) {
                    return item;
                }
            }
        }
        return null;
    }
}
