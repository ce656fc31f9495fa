/*
 * Builds the Retrofit client lazily on first use and hands the same RestAPI proxy to every caller
 * after that.
 */
package com.norvitix.toplami.networking;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One RestAPI for the whole app. Callbacks run on the main thread, where they may touch views.
 */
public class RetrofitClientFactory {
    /**
     * The app's server: here the stub in stubs/server, on this machine.
     */
    public static final String BASE_URL = "http://127.0.0.1:8385/";

    private static RestAPI restAPI;

    /**
     * synchronized, so two threads calling at once cannot both see null and build two clients;
     * Retrofit also requires the base URL to end in a slash.
     */
    public static synchronized RestAPI getInstance() {
        if (restAPI == null) {
            restAPI = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(RestAPI.class);
        }
        return restAPI;
    }
}
