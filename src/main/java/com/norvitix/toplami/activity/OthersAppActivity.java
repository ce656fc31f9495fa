/*
 * Shows a three-column grid of other apps, each built from an entry with app_name, image_url and
 * app_link. onCreate starts ReadJSONData, whose background step compares today's yyyyMMdd string
 * with the stored "last_update_date" to decide whether to fetch from AdHelper.OTHER_APPS_URL or
 * reuse the JSON array saved in SharedPref under "ad". onPostExecute then hides the progress bar
 * and hands the list to AdapterAd. Fresh and cached text both go through getAdListFromJSON, so the
 * cache holds raw array text rather than parsed objects.
 */
package com.norvitix.toplami.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.toplami.R;
import com.norvitix.toplami.adapter.AdapterAd;
import com.norvitix.toplami.model.AdMenu;
import com.norvitix.toplami.utils.AdHelper;
import com.norvitix.toplami.utils.SharedPref;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OthersAppActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private AdapterAd adapterAd;
    private ProgressBar progressBar;
    private RecyclerView adListView;
    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_app);
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progress_bar);
        adListView = findViewById(R.id.other_apps);
        adListView.setLayoutManager(new GridLayoutManager(this, 3));
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        sharedPref = new SharedPref(this);
        // Must run after sharedPref is assigned, since doInBackground reads it; as an inner class
        // the task reaches this activity's fields and helpers directly.
        new ReadJSONData().execute();
    }


    protected class ReadJSONData extends AsyncTask<Void, Void, ArrayList<AdMenu>> {

        @Override
        protected ArrayList<AdMenu> doInBackground(Void... voids) {

            // Download at most once per day; otherwise use the cached list
            boolean toDownload = false;
            String lastUpdateDate = sharedPref.read("last_update_date");
            if (lastUpdateDate == null || lastUpdateDate.isEmpty()) {
                toDownload = true;
            } else {
                // Dates compare as plain strings, so any stored day other than today, earlier or
                // later (for example after a device clock change), triggers a download.
                if (!getCurrentDate().equals(lastUpdateDate))
                    toDownload = true;
            }

            Log.d("Delmar", "Going to decide");
            BufferedReader reader = null;
            // When offline, when already fetched today, or when the download fails, the cached list
            // is used. With no cache the result is an empty grid.
            if (isNetworkAvailable() && toDownload) {
                Log.d("Delmar", "Going to download others app list");
                try {
                    URL url = new URL(AdHelper.OTHER_APPS_URL);
                    URLConnection urlConnection = url.openConnection();
                    reader = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));
                    StringBuffer buffer = new StringBuffer();
                    String readLine;

                    // readLine drops line breaks, so the joined text has none; the JSON parser
                    // does not need them.
                    while ((readLine = reader.readLine()) != null) {
                        buffer.append(readLine);
                    }

                    String jsonResponse = buffer.toString();
                    JSONObject parent = new JSONObject(jsonResponse);
                    // If "ads" is missing, optJSONArray gives null and the next line throws. The
                    // catch below then falls back to the cached list and leaves the date unwritten,
                    // so the next open tries again.
                    JSONArray adArray = parent.optJSONArray("ads");
                    // The array is cached before the date is stored, so a date is only ever
                    // recorded alongside the list fetched that day.
                    sharedPref.write("ad", adArray.toString());
                    sharedPref.write("last_update_date", getCurrentDate());
                    return getAdListFromJSON(adArray.toString());
                } catch (Exception e) {
                    Log.e("App", "yourDataTask", e);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reached when the download was skipped or threw; a null read means nothing has been
            // cached yet.
            String adString = sharedPref.read("ad");
            if (adString != null) {
                try {
                    return getAdListFromJSON(adString);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Cached text that no longer parses as a JSON array yields an empty grid, just
                    // like having no cache.
                    return getOtherApps();
                }
            } else {
                return getOtherApps();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<AdMenu> result) {
            super.onPostExecute(result);
            // Runs on the main thread, so views can be changed here even though the list was built
            // in the background.
            progressBar.setVisibility(View.GONE);
            adListView.setVisibility(View.VISIBLE);
            Log.d("Delmar", "Success: " + result);

            try {
                // A failure while building or attaching the adapter is only logged, leaving the
                // grid visible but without an adapter.
                adapterAd = new AdapterAd(OthersAppActivity.this, result);
                adListView.setAdapter(adapterAd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private ArrayList<AdMenu> getAdListFromJSON(String adListString) throws JSONException {
        JSONArray jsonArray = new JSONArray(adListString);
        ArrayList<AdMenu> adMenuList = new ArrayList<>();
        // getJSONObject throws if an element is not an object, which fails the whole list; missing
        // keys only become empty strings through optString.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String appName = jsonObject.optString("app_name");
            String imgUrl = jsonObject.optString("image_url");
            String appLink = jsonObject.optString("app_link");
            // AdMenu takes the link before the image URL, the reverse of the order the fields are
            // read above.
            adMenuList.add(new AdMenu(appName, appLink, imgUrl));
        }
        return adMenuList;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks that some active network exists, not that the server is reachable; a failed
        // connection is caught in doInBackground.
        return activeNetworkInfo != null;
    }

    private String getCurrentDate() {
        // A new formatter per call, using the device's default time zone, so "today" follows local
        // midnight.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(new Date());
    }

    /**
     * Fallback for every path without usable cached data: an empty list, which shows an empty grid
     * rather than an error.
     */
    private ArrayList<AdMenu> getOtherApps() {
        return new ArrayList<>();
    }
}
