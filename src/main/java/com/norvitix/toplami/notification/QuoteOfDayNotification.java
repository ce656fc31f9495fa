/*
 * Broadcast receiver that reads the day's quote from the local database and posts it as a
 * notification. The notification opens the quote's detail screen above the main screen. Afterwards
 * the receiver re-arms the next day's run from the saved time.
 */
package com.norvitix.toplami.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.norvitix.toplami.R;
import com.norvitix.toplami.activity.DetailActivity;
import com.norvitix.toplami.activity.MainActivity;
import com.norvitix.toplami.database.DatabaseHelper;
import com.norvitix.toplami.model.QuotesModel;
import com.norvitix.toplami.utils.SharedPref;
import com.norvitix.toplami.utils.Utility;

import java.util.ArrayList;

public class QuoteOfDayNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("QuoteNotify", "On Recv Called");
        // Any exception here, including a null quote, is only printed; the next day's run is armed
        // either way.
        try {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            QuotesModel quotesModel = databaseHelper.getQuoteOfTheDay();
            // Wraps the single quote in a list so it can be sent under the quotes_arraylist extra.
            ArrayList<QuotesModel> arrayList = new ArrayList<QuotesModel>();
            arrayList.add(quotesModel);

            Intent intentWord = new Intent(context, MainActivity.class);
            // Back stack: pressing back from the detail screen returns to MainActivity, with any
            // parents declared for MainActivity added first by addParentStack.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(intentWord);

            Intent viewIntent = new Intent(context, DetailActivity.class);
            // The list goes through the Serializable overload of putExtra, so QuotesModel has to
            // be serializable when the intent is marshalled.
            viewIntent.putExtra("quotes_arraylist", arrayList);
            viewIntent.putExtra("flag", "from_banner");
            stackBuilder.addNextIntent(viewIntent);

            // FLAG_IMMUTABLE is required for PendingIntents on newer Android versions;
            // FLAG_UPDATE_CURRENT puts today's quote into a pending intent left from an earlier day.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Log.d("QuoteNotify", quotesModel.getQuotes_name());
            // Html.fromHtml turns any markup stored in the quote into styled text for the
            // notification body; the channel id must match a registered channel for the post to
            // show on newer Android versions.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, "word_of_the_day")
                            .setSmallIcon(R.drawable.ic_author_1)
                            .setContentTitle(context.getResources().getString(R.string.quotes_of_day))
                            .setContentText(Html.fromHtml(quotesModel.getQuotes_name()))
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id of 10 makes each day's notification replace the previous one if it is
            // still showing.
            mNotificationManager.notify(10, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPref sharedPref = new SharedPref(context);
        // Arms the next run from the saved hour and minute.
        Utility.scheduleNotificationForMidnight(sharedPref.readHour(), sharedPref.readMin());
    }
}
