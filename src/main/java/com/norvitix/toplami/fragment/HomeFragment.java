/*
 * Builds the home screen from the local database: a rotating banner of best quotes, the first few
 * categories and the latest quotes, all narrowed together by one search box, plus a card promoting
 * another app taken from a remote JSON list. onCreate opens the DatabaseHelper; onCreateView then
 * inflates the layout, binds views in init and fills the banner, category and latest sections, so
 * init has to run before the set-up calls. onViewCreated starts ReadJSONData, which downloads the
 * app list into SharedPref when today's date is not yet stored, then fills the card on the main
 * thread. The search watcher feeds filter, which works on the lists that setCategory and
 * setLatestQuotes store.
 */
package com.norvitix.toplami.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.norvitix.toplami.MyApplication;
import com.norvitix.toplami.R;
import com.norvitix.toplami.activity.MainActivity;
import com.norvitix.toplami.adapter.BannerPagerAdapter;
import com.norvitix.toplami.adapter.CategoryAdapter;
import com.norvitix.toplami.adapter.LatestQuotesAdapter;
import com.norvitix.toplami.database.DatabaseHelper;
import com.norvitix.toplami.model.AdMenu;
import com.norvitix.toplami.model.CategoryModel;
import com.norvitix.toplami.model.QuotesModel;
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
import java.util.Random;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Dots for bannerPager; filter hides it during a search and onResume shows it again.
     */
    public CircleIndicator circlePageIndicator;
    private RecyclerView recyclerCategory, recyclerLatest;
    private EditText editSearchView;
    private ViewPager bannerPager;
    private BannerPagerAdapter bannerPagerAdapter;
    private RelativeLayout relativeBanner, layoutCategory, layoutLatest;
    private View view;
    private TextView txtNoData, btnMoreCategory, btnMoreLatest;
    private ArrayList<QuotesModel> latestQuotesList;
    private ArrayList<CategoryModel> categoryList, homeCatList;
    private CategoryAdapter categoryAdapter;
    private LatestQuotesAdapter latestQuotesAdapter;
    /**
     * Counts automatic banner advances; playViewPager takes it modulo the page count, so it keeps
     * growing while the shown page wraps around.
     */
    private int currentCount = 0;
    /**
     * Most categories shown on the home screen; fewer are shown when the table holds fewer rows.
     */
    private int homeCategoryCount = 6;
    private DatabaseHelper db;
    /**
     * Best quotes shown in the banner, loaded once in setTopBanner and shared by the adapter,
     * indicator and auto-scroll.
     */
    private ArrayList<QuotesModel> quoteDayList;
    /**
     * Created in onViewCreated, so it is null before then; it holds the "ad" and
     * "last_update_date" keys used by ReadJSONData and getAdListFromJSON.
     */
    private SharedPref sharedPref;
    /**
     * Card for the promoted app, made visible only after getAdListFromJSON has picked an entry.
     */
    private LinearLayout otherAppContainer;
    private AppCompatImageView appImage;
    private AppCompatTextView appName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before onCreateView, because every set-up method there queries it.
        db = new DatabaseHelper(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binds every view field that the set-up calls below and filter use.
        init();
        setTopBanner();
        setCategory();
        setLatestQuotes();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appImage = view.findViewById(R.id.app_image);
        appName = view.findViewById(R.id.app_name);
        otherAppContainer = view.findViewById(R.id.app_container);
        sharedPref = new SharedPref(getContext());

        // The download runs off the main thread, and the card is filled afterwards in
        // onPostExecute.
        new ReadJSONData().execute();
        new AdHelper().showIntersitialAd(getActivity(), 0, "");
    }

    public void init() {
        recyclerCategory = view.findViewById(R.id.recyclerview_category);
        recyclerLatest = view.findViewById(R.id.recyclerview_latest);
        editSearchView = view.findViewById(R.id.searchView);
        relativeBanner = view.findViewById(R.id.relative_banner);
        layoutCategory = view.findViewById(R.id.layout_category);
        layoutLatest = view.findViewById(R.id.layout_latest);
        txtNoData = view.findViewById(R.id.txt_no_data);
        btnMoreCategory = view.findViewById(R.id.btn_more_category);
        btnMoreLatest = view.findViewById(R.id.btn_more_latest);
        bannerPager = view.findViewById(R.id.view_pager);
        circlePageIndicator = view.findViewById(R.id.indicator);


        editSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change re-filters both lists with the trimmed text; an empty query matches
                // every item, since every string contains the empty string, which restores the
                // full lists.
                filter(editSearchView.getText().toString().trim());
                // While text is present the banner hides and the right-hand icon becomes ic_close;
                // with an empty field the banner returns and the icon is ic_close_.
                if (editSearchView.getText().toString().trim().length() > 0) {
                    relativeBanner.setVisibility(View.GONE);
                    editSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, R.drawable.ic_close, 0);
                } else {
                    relativeBanner.setVisibility(View.VISIBLE);
                    editSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, R.drawable.ic_close_, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editSearchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (editSearchView.getText().toString().trim().length() > 0) {
                        // A tap hits the clear icon when its raw x lies within the right
                        // drawable's width from the view's right edge; with a right edge of 1000
                        // and a 48-pixel icon, x of 952 or more clears the text.
                        if (event.getRawX() >= (editSearchView.getRight() - editSearchView.getCompoundDrawables()[2].getBounds().width())) {
                            editSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, R.drawable.ic_close_, 0);
                            editSearchView.setText("");
                        }
                        // Once text is present the touch is consumed whether or not the icon was
                        // hit; with an empty field it falls through to normal EditText handling.
                        return true;
                    }
                }
                return false;
            }
        });

        // Both "more" buttons cast the host to MainActivity, switch to the matching screen and
        // highlight its navigation item by index and title.
        btnMoreCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) requireActivity()).openCategoryFragment();
                ((MainActivity) requireActivity()).highLightNavigation(1, MyApplication.context.getResources().getString(R.string.category));
            }
        });
        btnMoreLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) requireActivity()).openLatestFragment();
                ((MainActivity) requireActivity()).highLightNavigation(3, MyApplication.context.getResources().getString(R.string.latest));
            }
        });

    }


    public void setTopBanner() {
        // The adapter, the indicator and the auto-scroll all work from this one list.
        quoteDayList = db.getBestQuotes();
        bannerPagerAdapter = new BannerPagerAdapter(getContext(), quoteDayList);
        bannerPager.setAdapter(bannerPagerAdapter);
        circlePageIndicator.setViewPager(bannerPager);
        // Starts the five-second rotation, which keeps re-posting itself.
        playViewPager(bannerPager);
    }

    public void setCategory() {
        // Vertical scrolling is turned off, so this list does not scroll on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerCategory.setLayoutManager(layoutManager);
        categoryList = db.getAllCategories();
        // The copy keeps filtering away from the full category list.
        homeCatList = new ArrayList<>(categoryList.subList(0, Math.min(homeCategoryCount, categoryList.size())));
        // With no categories no adapter is set and categoryAdapter stays null, which filter checks
        // before updating.
        if (homeCatList.size() > 0) {
            categoryAdapter = new CategoryAdapter(getContext(), homeCatList);
            recyclerCategory.setAdapter(categoryAdapter);
        }

    }

    public void setLatestQuotes() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerLatest.setLayoutManager(layoutManager);
        latestQuotesList = db.getLatestQuotes();
        // An empty result leaves latestQuotesAdapter null, and filter then only toggles
        // visibility.
        if (latestQuotesList.size() > 0) {
            latestQuotesAdapter = new LatestQuotesAdapter(getContext(), latestQuotesList);
            recyclerLatest.setAdapter(latestQuotesAdapter);
        }
    }

    /**
     * Case-insensitive substring match over the home subset of categories (not the full
     * categoryList) and over the latest quotes; for "LOVE", a category named "Love Quotes" matches
     * because both sides are lower-cased.
     */
    public void filter(String text) {
        ArrayList<CategoryModel> tempList = new ArrayList<>();
        for (CategoryModel d : homeCatList) {
            if (d.getCat_name().toLowerCase().contains(text.toLowerCase())) {
                tempList.add(d);
            }
        }
        if (categoryAdapter != null) {
            categoryAdapter.updateList(tempList);
        }

        ArrayList<QuotesModel> tempLatestList = new ArrayList<>();
        for (QuotesModel d : latestQuotesList) {
            if (d.getQuotes_name().toLowerCase().contains(text.toLowerCase())) {
                tempLatestList.add(d);
            }
        }
        if (latestQuotesAdapter != null) {
            latestQuotesAdapter.updateList(tempLatestList);
        }
        // Each section hides when nothing in it matches, and its header layout hides together with
        // its list.
        if (tempList.size() > 0) {
            recyclerCategory.setVisibility(View.VISIBLE);
            layoutCategory.setVisibility(View.VISIBLE);
        } else {
            recyclerCategory.setVisibility(View.GONE);
            layoutCategory.setVisibility(View.GONE);
        }

        if (tempLatestList.size() > 0) {
            recyclerLatest.setVisibility(View.VISIBLE);
            layoutLatest.setVisibility(View.VISIBLE);
        } else {
            recyclerLatest.setVisibility(View.GONE);
            layoutLatest.setVisibility(View.GONE);
        }

        // The no-data text shows only when both sections are empty; in both branches the banner
        // and indicator stay hidden, and onTextChanged or onResume shows them again.
        if (tempList.size() <= 0 && tempLatestList.size() <= 0) {
            relativeBanner.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
            circlePageIndicator.setVisibility(View.GONE);
        } else {
            relativeBanner.setVisibility(View.GONE);
            txtNoData.setVisibility(View.GONE);
            circlePageIndicator.setVisibility(View.GONE);

        }
    }

    /**
     * Posts itself on the pager every 5000 ms; each run shows page currentCount mod page count and
     * re-posts, so with 3 pages the counts 0, 1, 2, 3 show pages 0, 1, 2, 0. Re-posting happens
     * only inside the check, so the loop stops when bannerPagerAdapter is null, the adapter is
     * empty or any exception is thrown.
     */
    private void playViewPager(final ViewPager viewPager) {
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bannerPagerAdapter != null && viewPager.getAdapter().getCount() > 0) {
                        int i = currentCount % bannerPagerAdapter.getCount();
                        currentCount++;
                        viewPager.setCurrentItem(i);
                        playViewPager(viewPager);
                    }
                } catch (Exception e) {
                }
            }
        }, 5000L);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Brings back the indicator that filter hides during a search.
        circlePageIndicator.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setToolbarTitle(getResources().getString(R.string.app_name));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void getAdListFromJSON() throws JSONException {
        // The value is the JSON array text stored by ReadJSONData; nothing happens when it is
        // absent or empty.
        String adStr = sharedPref.read("ad");
        Log.d("Marlow", " Response ad " + adStr);
        if (adStr != null && !adStr.isEmpty()) {
            JSONArray ad = new JSONArray(adStr);
            ArrayList<AdMenu> list = new ArrayList<>();
            for (int i = 0; i < ad.length(); i++) {
                JSONObject jsonObject = ad.getJSONObject(i);
                // optString returns an empty string for a missing key, so an entry without
                // image_url falls back to adMenu.getAppIcon() below.
                String appTitle = jsonObject.optString("app_name");
                String imageURL = jsonObject.optString("image_url");
                String appLink = jsonObject.optString("app_link");
                AdMenu adMenu = new AdMenu(appTitle, appLink,imageURL);
                list.add(adMenu);
            }
            if (list.isEmpty()) {
                return;
            }

            // One entry is picked at random each time the card is filled, so the promoted app can
            // change between visits.
            AdMenu adMenu = list.get(new Random().nextInt(list.size()));
            if (adMenu != null) {
                if (!TextUtils.isEmpty(adMenu.getImageURL())) {
                    Glide.with(getActivity()).load(adMenu.getImageURL()).centerCrop().into(appImage);
                } else {
                    appImage.setImageResource(adMenu.getAppIcon());
                }
                appName.setText(adMenu.getTitle());
                // Tapping the card opens app_link with ACTION_VIEW in a new task.
                otherAppContainer.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adMenu.getAppLink()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                });
                otherAppContainer.setVisibility(View.VISIBLE);
            }


        }
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) MyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as available; no further connectivity test is made.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Downloads the list when a network is active and the stored date is missing or differs from
     * today; the date is written only after the array is stored, so a failed download is tried
     * again on the next run.
     */
    protected class ReadJSONData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            boolean isNeedToCallAPI = false;
            String lastUpdateDate = sharedPref.read("last_update_date");
            if (lastUpdateDate == null || lastUpdateDate.isEmpty()) {
                isNeedToCallAPI = true;
            } else if (!getCurrentDate().equals(lastUpdateDate)) {
                isNeedToCallAPI = true;
            } else {
                isNeedToCallAPI = false;
            }
            Log.d("Marlow", "Going to decide");
            if (isNetworkAvailable() && isNeedToCallAPI) {
                Log.d("Marlow", "Going to download others app list");
                BufferedReader reader = null;
                try {
                    URL url = new URL(AdHelper.OTHER_APPS_URL);

                    URLConnection connection = url.openConnection();
                    reader = new BufferedReader(new InputStreamReader(
                            connection.getInputStream()));

                    StringBuffer buffer = new StringBuffer();
                    String line = "";

                    // Lines are joined without separators, and the JSON parsing does not need the
                    // newlines.
                    while ((line = reader.readLine()) != null)
                        buffer.append(line);
                    String finalJson = buffer.toString();
                    JSONObject parentObject = new JSONObject(finalJson);
                    // Only the "ads" array is kept; its text becomes the "ad" value that
                    // getAdListFromJSON parses.
                    JSONArray parentArray = parentObject.optJSONArray("ads");
                    sharedPref.write("ad", parentArray.toString());
                    sharedPref.write("last_update_date", getCurrentDate());
                } catch (Exception e) {
                    e.printStackTrace();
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
            // No result is passed on; onPostExecute reads the stored preference, so an earlier
            // day's list is still used when no download happens.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Runs on the main thread, where the views can be touched; skipped once the
                // fragment has left its activity.
                if (isAdded()) {
                    getAdListFromJSON();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String getCurrentDate() {
        // Gives the local date as eight digits, year then month then day, compared as a string
        // with last_update_date, so the check changes once per calendar day.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd");
        return timeFormat.format(new Date());
    }
}
