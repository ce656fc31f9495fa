/*
 * Robolectric tests of the main screen. They check how its home tab fills the banner, categories,
 * latest quotes and promoted app, how the search box filters those lists, and how the navigation
 * entries swap fragments or start other activities. Most tests seed the promoted-app cache in
 * SharedPref with today's date, so the home screen reads that cache and does not download the
 * list. Every test starts MainActivity through TestSupport, which also idles the main looper so
 * that posted work has run before the asserts.
 */
package com.norvitix.toplami;

import static com.norvitix.toplami.TestSupport.itemCount;
import static com.norvitix.toplami.TestSupport.startMain;
import static com.norvitix.toplami.TestSupport.text;
import static com.norvitix.toplami.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvitix.toplami.activity.MainActivity;
import com.norvitix.toplami.activity.OthersAppActivity;
import com.norvitix.toplami.activity.SettingsActivity;
import com.norvitix.toplami.activity.SuggestionActivity;
import com.norvitix.toplami.database.DatabaseHelper;
import com.norvitix.toplami.fragment.CategoryFragment;
import com.norvitix.toplami.fragment.HomeFragment;
import com.norvitix.toplami.fragment.LatestQuoteFragment;
import com.norvitix.toplami.utils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start on the home screen, its search, and the navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startShowsBannerCategoriesLatestAndThePromotedApp() {
        SharedPref sharedPref = new SharedPref(RuntimeEnvironment.getApplication());
        sharedPref.write("ad", "[{\"app_name\":\"Word Garden\",\"image_url\":\"\",\"app_link\":\"https://example.com/w\"}]");
        sharedPref.write("last_update_date", TestSupport.today());
        MainActivity activity = startMain();

        // The promoted app is filled in off the main thread, so the test polls until its container
        // is shown and does not check it right after start.
        waitFor(() -> activity.findViewById(R.id.app_container).getVisibility() == View.VISIBLE);
        assertEquals("Word Garden", text(activity, R.id.app_name));
        ViewPager banner = activity.findViewById(R.id.view_pager);
        assertEquals(5, banner.getAdapter().getCount());
        // The adapter reports six categories, and six child views show that all of them were laid
        // out. QuoteScreensTest sees seven categories in the full category tab, so the home list
        // stops at six.
        assertEquals(6, itemCount(activity, R.id.recyclerview_category));
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.recyclerview_category)).getChildCount());
        // Twenty-one latest quotes, the same count that the latest tab lists in QuoteScreensTest.
        assertEquals(21, itemCount(activity, R.id.recyclerview_latest));
        // The first tick, after 5 s, stays on page 0; the second shows page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, banner.getCurrentItem());
    }

    @Test
    public void startWithFewerThanSixCategoriesShowsThemAll() {
        // Deleting every category whose id is above 2 leaves at most two rows. The home list then
        // shows both, not six.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("category", "id > ?", new String[]{"2"});
        assertEquals(2, itemCount(startMain(), R.id.recyclerview_category));
    }

    @Test
    public void promotedAppLoadedAfterTheHomeScreenClosedIsDropped() {
        SharedPref sharedPref = new SharedPref(RuntimeEnvironment.getApplication());
        // Unlike the first test, this entry has a non-empty image URL. That is the case where
        // exactly one AsyncTask is queued.
        sharedPref.write("ad", "[{\"app_name\":\"Word Garden\",\"image_url\":\"https://example.com/w.png\",\"app_link\":\"x\"}]");
        sharedPref.write("last_update_date", TestSupport.today());
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks go into the list instead of running, so the test can hold the one task until
        // the activity is gone.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);

        // setup() and destroy() run back to back, so the activity is destroyed before the queued
        // task has done any work.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(1, tasks.size());
        // The task runs, and idle() then delivers its result to the destroyed activity. The test
        // has no assert after this, so it passes as long as neither step throws.
        tasks.forEach(Runnable::run);
        TestSupport.idle();
    }

    @Test
    public void searchFiltersBothListsAndTheCloseIconClearsIt() {
        MainActivity activity = startMain();
        EditText search = activity.findViewById(R.id.searchView);

        // "zzz" matches nothing, so the no-data text replaces both sections.
        search.setText("zzz");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_category).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_latest).getVisibility());

        // Upper-case "LOVE" still finds the "Love" category and one latest quote, so matching
        // ignores case. The banner is hidden while a search is active.
        search.setText("LOVE");
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_data).getVisibility());
        assertEquals(1, itemCount(activity, R.id.recyclerview_category));
        assertEquals(1, itemCount(activity, R.id.recyclerview_latest));
        assertEquals(View.GONE, activity.findViewById(R.id.relative_banner).getVisibility());

        // A release away from the close icon keeps the text; one on it clears the box.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1, 0));
        assertEquals("LOVE", search.getText().toString());
        // The release is at the box's right edge, where the close icon sits. Clearing the text
        // brings back the full lists and the banner.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, search.getRight(), 1, 0));
        assertEquals("", search.getText().toString());
        assertEquals(6, itemCount(activity, R.id.recyclerview_category));
        assertEquals(21, itemCount(activity, R.id.recyclerview_latest));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_banner).getVisibility());
    }

    @Test
    public void navigationAndMoreButtonsOpenTheirScreens() {
        MainActivity activity = startMain();
        LinearLayout navigation = activity.findViewById(R.id.navigation);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(fragment(activity) instanceof HomeFragment);
        assertEquals("Toplami", toolbar.getTitle().toString());

        // The "more" button under the categories switches the container to the category tab. It
        // also moves the navigation selection from entry 0 to entry 1 and changes the toolbar
        // title.
        activity.findViewById(R.id.btn_more_category).performClick();
        TestSupport.idle();
        assertTrue(fragment(activity) instanceof CategoryFragment);
        assertTrue(navigation.getChildAt(1).isSelected());
        assertFalse(navigation.getChildAt(0).isSelected());
        assertEquals("Category", toolbar.getTitle().toString());

        // The test goes back to home first because the "more latest" button is in the home layout
        // and is not on screen while the category tab is shown.
        navigation.getChildAt(0).performClick();
        TestSupport.idle();
        activity.findViewById(R.id.btn_more_latest).performClick();
        TestSupport.idle();
        assertTrue(fragment(activity) instanceof LatestQuoteFragment);
        assertTrue(navigation.getChildAt(3).isSelected());
        assertEquals("Latest Quotes", toolbar.getTitle().toString());

        // Entries 2, 4 and 5 start separate activities rather than replacing the fragment.
        // screens[i] pairs with entries[i].
        Class<?>[] screens = {OthersAppActivity.class, SuggestionActivity.class, SettingsActivity.class};
        int[] entries = {2, 4, 5};
        for (int i = 0; i < entries.length; i++) {
            navigation.getChildAt(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass reads the
            // one started by its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * The tab shown is whichever fragment currently occupies R.id.container.
     */
    private static Fragment fragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
