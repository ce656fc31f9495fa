/*
 * Robolectric tests of the screens that talk to the server: the other-apps grid, the suggestion
 * form, and the app details that decide which interstitial to show. They run against the stub
 * server, which is started once for the whole class and answers from files under stubs/data.
 * Replies come back on other threads, so the tests wait with TestSupport.waitFor rather than a
 * single idle(). SharedPref is used both to seed the other-apps cache and to check what a download
 * stored.
 */
package com.norvitix.toplami;

import static com.norvitix.toplami.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitix.toplami.activity.OthersAppActivity;
import com.norvitix.toplami.activity.SettingsActivity;
import com.norvitix.toplami.activity.SuggestionActivity;
import com.norvitix.toplami.utils.AdHelper;
import com.norvitix.toplami.utils.SharedPref;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import stubs.Server;

/**
 * The other apps, the suggestion and the app details with their ads, against the stub server,
 * started on this machine where the app's setting points.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * One server is shared by every test in the class. It is started before the first test and
     * stopped after the last.
     */
    private static HttpServer server;
    private final SharedPref sharedPref = new SharedPref(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void startServer() throws IOException {
        // The data path is relative, so it resolves against the working directory. The tests must
        // run from the project's folder.
        server = Server.start(Server.PORT, Path.of("stubs", "data"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void otherAppsAreDownloadedCachedAndOpenTheirLink() {
        // A download fills the grid with three apps. It stores the list under "ad" and today's
        // date under "last_update_date".
        RecyclerView grid = startOtherApps();
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(sharedPref.read("ad").contains("Calm Minutes"));
        assertEquals(TestSupport.today(), sharedPref.read("last_update_date"));

        // Tapping an app starts a view intent with that app's link from the downloaded data.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/apps/word-garden", link.getDataString());
    }

    @Test
    public void otherAppsComeFromTheCacheOnTheDayTheyWereFetched() {
        // A cached list dated today is used as it stands: one cached entry and no download.
        sharedPref.write("ad", "[{\"app_name\":\"Cached App\",\"image_url\":\"\",\"app_link\":\"x\"}]");
        sharedPref.write("last_update_date", TestSupport.today());
        assertEquals(1, startOtherApps().getAdapter().getItemCount());

        // Any earlier date counts as stale. The list is downloaded again, and the server's three
        // apps replace the cached one.
        sharedPref.write("last_update_date", "20000101");
        assertEquals(3, startOtherApps().getAdapter().getItemCount());
    }

    @Test
    public void suggestionChecksTitleThenMessageAndClosesOnSuccess() {
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        EditText title = activity.findViewById(R.id.title);
        EditText message = activity.findViewById(R.id.suggestion);

        // An empty form fails on the title first. The message error appears only after a title is
        // given.
        activity.findViewById(R.id.send).performClick();
        assertEquals("Please enter a title", title.getError().toString());
        title.setText("More quotes");
        activity.findViewById(R.id.send).performClick();
        assertEquals("Please enter your message", message.getError().toString());

        message.setText("Some about patience, please.");
        activity.findViewById(R.id.send).performClick();
        // The toast carries the server's message, which arrives from another thread, so the test
        // waits for it. On success the activity finishes.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Thank you for your suggestion", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void suggestionWithAPickedFileThatIsNoImageFreesTheForm() throws IOException {
        File notAnImage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        Files.writeString(notAnImage.toPath(), "not an image");
        // This file is never created, so the pick points to a missing file. The second pass picks
        // a text file instead.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg");
        // The decoder answers null for what is not an image, as a phone's does.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        for (File picked : new File[]{missing, notAnImage}) {
            // Each pass uses a new activity, so nothing from the previous pick carries over.
            SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.title)).setText("Pictures");
            ((EditText) activity.findViewById(R.id.suggestion)).setText("See this.");
            activity.findViewById(R.id.image).performClick();
            // The picker's request is answered with RESULT_OK and the file's URI, as a gallery
            // would return it.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

            activity.findViewById(R.id.send).performClick();
            // Neither a missing file nor a non-image may leave the latest dialog showing after
            // send.
            assertFalse(picked.getName(), ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void appDetailsFetchedAtStartChooseTheInterstitial() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Calls made before the details arrive show nothing; after that every third call does.
        waitFor(() -> {
            // The empty id argument does not reach the message. The network and ad id shown come
            // from the app details that the stub server returned.
            new AdHelper().showIntersitialAd(activity, 0, "");
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ADMOB interstitial stub-admob-interstitial", shadowOf(ad).getMessage().toString());
    }

    /**
     * Opens the other-apps screen and waits until its adapter is set, whether the list came from
     * the cache or the server. The final idle() lays out the rows, so that
     * findViewHolderForAdapterPosition finds them.
     */
    private static RecyclerView startOtherApps() {
        OthersAppActivity activity = Robolectric.buildActivity(OthersAppActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.other_apps);
        waitFor(() -> grid.getAdapter() != null);
        TestSupport.idle();
        return grid;
    }
}
