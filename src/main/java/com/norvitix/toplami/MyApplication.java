/*
 * Runs once when the process starts, before any activity. It records the application context that
 * Utility reads when arming alarms, and creates the channel the daily quote is posted on. It then
 * arms that quote's alarm for the saved time and asks the server for the app details that AdHelper
 * needs. The request is asynchronous, so AdHelper has no details and shows nothing until the
 * callback runs on the main thread.
 */
package com.norvitix.toplami;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.norvitix.toplami.model.AdResponseModel;
import com.norvitix.toplami.networking.RetrofitClientFactory;
import com.norvitix.toplami.utils.AdHelper;
import com.norvitix.toplami.utils.SharedPref;
import com.norvitix.toplami.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates the notification channel, arms the daily quote from the saved time (midnight when none is
 * saved) and fetches the app details that choose the ad network.
 */
public class MyApplication extends Application {
    /**
     * The application context, set at start, for code that has no context of its own.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the scheduling call below, which reaches the alarm service through
        // MyApplication.context.
        context = this;
        // Channels exist only from Android 8, and creating one whose id already exists does not
        // add a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("word_of_the_day",
                    getString(R.string.quotes_of_day), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        SharedPref sharedPref = new SharedPref(this);
        Utility.scheduleNotificationForMidnight(sharedPref.readHour(), sharedPref.readMin());

        RetrofitClientFactory.getInstance().fetchAppDetails(getPackageName()).enqueue(new Callback<AdResponseModel>() {
            @Override
            public void onResponse(Call<AdResponseModel> call, Response<AdResponseModel> response) {
                // An unknown package answers success false; the ads then stay off.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    AdHelper.setAppDetails(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<AdResponseModel> call, Throwable t) {
                // A failed fetch is only logged and never retried within this process, so the ads
                // stay off until the next start.
                Log.d("AppDetails", "Not fetched: " + t.getMessage());
            }
        });
    }
}
