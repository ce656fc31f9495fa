/*
 * Hosts the main tabs. Each child of the navigation bar is wired by its index to onNavigation,
 * which either swaps a fragment into the container and highlights that entry with a matching
 * title, or starts another activity and leaves the highlight as it was. Home is opened only on a
 * fresh start, because after recreation the fragment manager restores the fragment that was in the
 * container.
 */
package com.norvitix.toplami.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.norvitix.toplami.R;
import com.norvitix.toplami.fragment.CategoryFragment;
import com.norvitix.toplami.fragment.HomeFragment;
import com.norvitix.toplami.fragment.LatestQuoteFragment;

/**
 * The launcher: a toolbar, the fragment container and a navigation bar whose entries are, in
 * order, Home (0), Category (1), Other apps (2), Latest (3), Suggestion (4) and Settings (5).
 */
public class MainActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private LinearLayout navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        navigation = findViewById(R.id.navigation);
        // Listeners are bound by child position, so the children's order in the layout must follow
        // the cases in onNavigation; a seventh child would match no case and do nothing.
        for (int i = 0; i < navigation.getChildCount(); i++) {
            // A final copy of i, because the lambda cannot capture the changing loop variable.
            final int index = i;
            navigation.getChildAt(i).setOnClickListener(v -> onNavigation(index));
        }
        if (savedInstanceState == null) {
            onNavigation(0);
        }
        // From Android 13 the daily quote may only be posted once the user allows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // A refusal does not stop the app; the system then only withholds the daily
            // notification.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }

    private void onNavigation(int index) {
        switch (index) {
            case 0:
                openFragment(new HomeFragment());
                highLightNavigation(0, getString(R.string.app_name));
                break;
            case 1:
                openCategoryFragment();
                highLightNavigation(1, getString(R.string.category));
                break;
            case 2:
                startActivity(new Intent(this, OthersAppActivity.class));
                break;
            case 3:
                openLatestFragment();
                highLightNavigation(3, getString(R.string.latest));
                break;
            case 4:
                startActivity(new Intent(this, SuggestionActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    /**
     * Unlike onNavigation, these two only swap the fragment; a caller that wants the bar and title
     * to match must also call highLightNavigation.
     */
    public void openCategoryFragment() {
        openFragment(new CategoryFragment());
    }

    public void openLatestFragment() {
        openFragment(new LatestQuoteFragment());
    }

    /**
     * replace without a back stack keeps one tab fragment at a time, so Back leaves the activity
     * instead of stepping through earlier tabs.
     */
    private void openFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Marks navigation entry index as selected, the others not, and shows title.
     */
    public void highLightNavigation(int index, String title) {
        for (int i = 0; i < navigation.getChildCount(); i++) {
            navigation.getChildAt(i).setSelected(i == index);
        }
        setToolbarTitle(title);
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }
}
