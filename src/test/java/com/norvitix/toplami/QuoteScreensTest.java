/*
 * Robolectric tests that drive the latest and category tabs of MainActivity and follow their
 * clicks into DetailActivity. Each click only records an intent. openedDetail takes that intent,
 * checks that the quotes travel as an ArrayList extra, and starts DetailActivity from it, as the
 * system would. The detail checks then read the toolbar title, the pager's page count, its current
 * item and the text of the page in view.
 */
package com.norvitix.toplami;

import static com.norvitix.toplami.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvitix.toplami.activity.DetailActivity;
import com.norvitix.toplami.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The latest quotes, the categories, and the quote detail each of them opens.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteScreensTest {

    @Test
    public void latestQuotesListsNewestFirstAndFilters() {
        MainActivity activity = startMain();
        // The tab is opened by calling the activity directly. idle() runs the fragment transaction
        // before the list is looked up.
        activity.openLatestFragment();
        TestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.recycler_category_latest);
        assertEquals(21, list.getAdapter().getItemCount());
        // Row 0 holds the newest quote.
        assertEquals("Happiness is found in ordinary afternoons.", rowText(list, 0));

        EditText search = activity.findViewById(R.id.searchView);
        search.setText("zzz");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_data).getVisibility());
        // The no-data case hides the list itself, and clearing the text restores all 21 rows.
        assertEquals(View.GONE, list.getVisibility());
        search.setText("");
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_data).getVisibility());
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void categoryOpensItsQuotesInDetail() {
        MainActivity activity = startMain();
        activity.openCategoryFragment();
        TestSupport.idle();
        // The category fragment's root view is its RecyclerView, so the fragment's view can be
        // cast directly.
        RecyclerView categories = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals(7, categories.getAdapter().getItemCount());

        // Position 1 is "Love", which opens a detail pager holding that category's three quotes.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        DetailActivity detail = openedDetail(activity);
        assertEquals("Love", title(detail));
        assertEquals(3, pager(detail).getAdapter().getCount());
        assertEquals("Love grows where attention is given freely.", page(detail));
    }

    @Test
    public void bannerPageAndLatestRowOpenDetailAtTheirPosition() {
        MainActivity activity = startMain();
        ViewPager banner = activity.findViewById(R.id.view_pager);
        // Banner page 0 opens all five banner quotes under the title "Quote of the Day", starting
        // at the first.
        banner.getChildAt(0).performClick();
        DetailActivity detail = openedDetail(activity);
        assertEquals("Quote of the Day", title(detail));
        assertEquals(5, pager(detail).getAdapter().getCount());
        assertEquals("Slow steps still reach the top of the hill.", page(detail));

        RecyclerView latest = activity.findViewById(R.id.recyclerview_latest);
        // Latest row 2 opens the detail at item 2. The page shown must carry the same text as that
        // row.
        latest.findViewHolderForAdapterPosition(2).itemView.performClick();
        detail = openedDetail(activity);
        assertEquals("Latest", title(detail));
        assertEquals(2, pager(detail).getCurrentItem());
        assertEquals(rowText(latest, 2), page(detail));
    }

    private static DetailActivity openedDetail(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrayList.class, intent.getSerializableExtra("quotes_arraylist").getClass());
        // Robolectric only records the start, so the test builds DetailActivity itself from the
        // recorded intent.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        TestSupport.idle();
        return detail;
    }

    private static String rowText(RecyclerView list, int position) {
        // Each row's item view is itself the TextView holding the quote.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    private static ViewPager pager(DetailActivity detail) {
        return detail.findViewById(R.id.view_pager);
    }

    private static String title(DetailActivity detail) {
        return ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * The text of the page the pager shows.
     */
    private static String page(DetailActivity detail) {
        // ViewPager keeps pages next to the current one as children as well, so child 0 need not
        // be the page in view. The page in view is the child whose left edge equals the pager's
        // scroll offset. For example, with item 2 current and pages of width w, scrollX is 2w and
        // the match is the child laid out at 2w.
        ViewPager pager = pager(detail);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return ((TextView) child).getText().toString();
            }
        }
        // Reached only when no child lines up with the scroll offset, for example while the pager
        // is between pages.
        throw new AssertionError("no page shown");
    }
}
