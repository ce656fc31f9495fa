/*
 * Checks the daily quote end to end under Robolectric. The Settings picker saves a time and leaves
 * a single alarm. A start with no saved time arms the next midnight. Firing that alarm posts the
 * quote of the day on its channel, re-arms the alarm, and leads to the detail screen on tap. The
 * shadow alarm manager lets the test inspect and fire alarms without waiting for the clock.
 */
package com.norvitix.toplami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.norvitix.toplami.activity.DetailActivity;
import com.norvitix.toplami.activity.MainActivity;
import com.norvitix.toplami.activity.SettingsActivity;
import com.norvitix.toplami.database.DatabaseHelper;
import com.norvitix.toplami.model.QuotesModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The notification time in Settings, and the daily quote notification.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyQuoteTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built afresh for each test, after the application has started and armed its first alarm.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void settingsSavesThePickedTimeAndArmsTheAlarm() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Nothing is saved yet, so the label shows the zero hour and minute that SharedPref falls
        // back to.
        assertEquals("00:00", TestSupport.text(settings, R.id.word_of_day_time));

        settings.findViewById(R.id.notification_time).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(7, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper run the work the click posted before the label and the alarm are
        // checked.
        TestSupport.idle();
        assertEquals("07:05", TestSupport.text(settings, R.id.word_of_day_time));

        long now = System.currentTimeMillis();
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        // Only one alarm remains, because the same PendingIntent makes the new time replace
        // midnight instead of adding a second alarm.
        assertEquals("the start's alarm is replaced", 1, alarms.getScheduledAlarms().size());
        assertEquals(7, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, alarm.get(Calendar.MINUTE));
        assertTrue(alarm.getTimeInMillis() > now && alarm.getTimeInMillis() <= now + 24 * 60 * 60 * 1000L);

        // A new activity showing 07:05 proves the time came from the saved preferences, not from
        // the first screen's state.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("07:05", TestSupport.text(reopened, R.id.word_of_day_time));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void startArmsTheNextMidnightAndTheAlarmPostsTheQuoteOfTheDay() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("word_of_the_day"));
        // With no saved time the start arms midnight, which has passed today: tomorrow's.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Exact equality holds only while the application's start and this line fall on the same
        // local day.
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(midnight.getTimeInMillis(), alarm.getTriggerAtMs());

        alarms.fireAlarm(alarm);
        // fireAlarm removes the alarm at once, but the broadcast is handled only when the looper
        // idles, so the re-armed alarm appears only after that.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        TestSupport.idle();
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        String quote = new DatabaseHelper(app).getQuoteOfTheDay().getQuotes_name();
        assertEquals("word_of_the_day", notification.getChannelId());
        assertEquals(quote, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull("re-armed", alarms.peekNextScheduledAlarm());

        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        // The tap opens a stack with MainActivity at the bottom and the detail screen on top.
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, stack[stack.length - 1]).setup().get();
        assertEquals("Quote of the Day", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        ArrayList<QuotesModel> shown = (ArrayList<QuotesModel>) detail.getIntent().getSerializableExtra("quotes_arraylist");
        assertEquals(quote, shown.get(0).getQuotes_name());

        // The next alarm's quote reaches the tap, though the earlier notification's intent matches.
        new DatabaseHelper(app).getWritableDatabase().execSQL("UPDATE quotes SET quotes_name = quotes_name || ' Again.'");
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        TestSupport.idle();
        // The test reads the notification posted under id 10, whose tap must carry the quote with
        // the suffix.
        stack = shadowOf(shadowOf(notifications).getNotification(10).contentIntent).getSavedIntents();
        shown = (ArrayList<QuotesModel>) stack[stack.length - 1].getSerializableExtra("quotes_arraylist");
        assertEquals(quote + " Again.", shown.get(0).getQuotes_name());
    }
}
