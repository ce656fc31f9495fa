/*
 * Drives AdHelper under Robolectric with details parsed from JSON shaped like the server's answer,
 * and counts the dialogs shown during a run of calls. The interstitial appears as an alert dialog
 * whose message names the network and its id. Each run starts by setting fresh details, which also
 * resets the shared counter, so one run's count does not leak into the next.
 */
package com.norvitix.toplami;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.Gson;
import com.norvitix.toplami.activity.SettingsActivity;
import com.norvitix.toplami.model.AdResponseModel;
import com.norvitix.toplami.utils.AdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The interstitial's rules: the count of calls between ads, and the network that the details name.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    @Test
    public void everyNthCallShowsTheNamedNetwork() {
        // A count of 3 over seven calls shows ads on calls three and six, two in all.
        assertEquals(2, adsShown(7, details("admob", "3")));
        assertEquals("ADMOB interstitial admob-1", latestAd());
        assertEquals(1, adsShown(1, details("unity", "1")));
        assertEquals("UNITY interstitial unity-1", latestAd());
    }

    @Test
    public void noAdWithoutDetailsACountOrAKnownNetwork() {
        assertEquals(0, adsShown(3, null));
        // Four ways to get no ad: no details, a count that does not parse, a count of zero, and a
        // network name with no AdType constant.
        assertEquals(0, adsShown(3, details("admob", "three")));
        assertEquals(0, adsShown(3, details("admob", "0")));
        assertEquals(0, adsShown(3, details("appodeal", "1")));
    }

    private static AdResponseModel.Data details(String network, String clicks) {
        String json = "{\"success\":true,\"data\":{\"ad_netwoork_by\":\"" + network + "\",\"ad_netwoork\":"
                + "{\"interstital_id\":\"admob-1\",\"game_id\":\"unity-1\",\"interstital_clicks\":\"" + clicks + "\"}}}";
        return new Gson().fromJson(json, AdResponseModel.class).getData();
    }

    private static int adsShown(int calls, AdResponseModel.Data details) {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Shown dialogs accumulate across the test, so only the difference from before the run is
        // counted.
        int before = ShadowDialog.getShownDialogs().size();
        AdHelper.setAppDetails(details);
        for (int i = 0; i < calls; i++) {
            new AdHelper().showIntersitialAd(activity, i, "test");
        }
        return ShadowDialog.getShownDialogs().size() - before;
    }

    private static String latestAd() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
