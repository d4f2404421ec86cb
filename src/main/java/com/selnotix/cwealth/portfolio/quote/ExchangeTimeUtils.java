/*
 * Decides from the device clock whether the current moment lies in one of two trading windows,
 * 09:00 to 11:45 or 12:45 to 15:15, and formats dates for its log lines. Each window boundary is a
 * fresh calendar in the default time zone. The current time is compared against those boundaries
 * in milliseconds.
 */
package com.selnotix.cwealth.portfolio.quote;

import android.annotation.SuppressLint;

import com.selnotix.cwealth.util.Logger2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ExchangeTimeUtils {

    private static final String logTag = ExchangeTimeUtils.class.getSimpleName();

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date) {
        String dateTime = null;
        // A new SimpleDateFormat is made on every call, so no formatter instance is shared between
        // threads.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = sdf2.format(date);
        dateTime = timeStr;
        return dateTime;
    }

    public static boolean isExchangeTime() {
        boolean isExchangeTime = false;
        // Only hour, minute and second are set, so each boundary keeps today's date and only the
        // time of day is compared; the day of the week is not consulted.
        Calendar aStartDate = new GregorianCalendar();
        aStartDate.set(Calendar.HOUR_OF_DAY, 9);
        aStartDate.set(Calendar.MINUTE, 00);
        aStartDate.set(Calendar.SECOND, 00);
        Logger2.info(logTag, "isExchangeTime::aStartDate = " + formatDate(aStartDate.getTime()) + " long = " + aStartDate.getTimeInMillis());
        
        Calendar aStopDate = new GregorianCalendar();
        aStopDate.set(Calendar.HOUR_OF_DAY, 11);
        aStopDate.set(Calendar.MINUTE, 45);
        aStopDate.set(Calendar.SECOND, 00);
        Logger2.info(logTag, "isExchangeTime::aStopDate = " + formatDate(aStopDate.getTime()) + " long = " + aStopDate.getTimeInMillis());

        Calendar pSartDate = new GregorianCalendar();
        pSartDate.set(Calendar.HOUR_OF_DAY, 12);
        pSartDate.set(Calendar.MINUTE, 45);
        pSartDate.set(Calendar.SECOND, 00);
        Logger2.info(logTag, "isExchangeTime::pSartDate = " + formatDate(pSartDate.getTime()) + " long = " + pSartDate.getTimeInMillis());

        Calendar pStopDate = new GregorianCalendar();
        pStopDate.set(Calendar.HOUR_OF_DAY, 15);
        pStopDate.set(Calendar.MINUTE, 15);
        pStopDate.set(Calendar.SECOND, 00);
        Logger2.info(logTag, "isExchangeTime::pStopDate = " + formatDate(pStopDate.getTime()) + " long = " + pStopDate.getTimeInMillis());

        Calendar currentDate = new GregorianCalendar();
        Logger2.info(logTag, "isExchangeTime::currentDate = " + formatDate(currentDate.getTime()) + " long = " + currentDate.getTimeInMillis());

        // Both ends use >= and <=, so 09:30 and 15:00 give true, while 12:00 falls between the
        // windows and gives false.
        if ((currentDate.getTimeInMillis() >= aStartDate.getTimeInMillis() && currentDate.getTimeInMillis() <= aStopDate.getTimeInMillis())
                || (currentDate.getTimeInMillis() >= pSartDate.getTimeInMillis() && currentDate.getTimeInMillis() <= pStopDate.getTimeInMillis())) {

            Logger2.info(logTag, "isExchangeTime::in exchange time");
            isExchangeTime = true;
        } else {
            Logger2.info(logTag, "isExchangeTime::out of exchange time");
            isExchangeTime = false;
        }
        return isExchangeTime;
    }
}
