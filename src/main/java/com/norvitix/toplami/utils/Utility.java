/*
 * Schedules the daily quote's broadcast alarm, reaching the alarm service through
 * MyApplication.context; it can therefore run only after the application has started.
 */
package com.norvitix.toplami.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norvitix.toplami.MyApplication;
import com.norvitix.toplami.notification.QuoteOfDayNotification;

import java.util.Calendar;

public class Utility {

    /**
     * Arms QuoteOfDayNotification for the next hour:min, today while that time is still ahead,
     * else tomorrow. The alarm is inexact, and each call replaces the one before.
     */
    public static void scheduleNotificationForMidnight(int hour, int min) {
        Context context = MyApplication.context;
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // With hour 7 and min 5 at 08:30, today's 07:05 has passed and the alarm moves to
        // tomorrow; at 06:00 it stays today. Midnight is never ahead, so it always falls tomorrow.
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        Intent intent = new Intent(context, QuoteOfDayNotification.class);
        // The same context, request code 0 and an equal intent give the same PendingIntent each
        // time, which lets set() replace the earlier alarm; Android 12 and later require
        // FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
}
