/*
 * Keeps the app details in static state shared by every AdHelper instance. setAppDetails stores
 * them and resets the counter, and each showIntersitialAd call advances the counter and shows an
 * interstitial when it reaches the configured count. The network is the details' selected name
 * matched to an AdType constant, and each network uses its own id from the details.
 */
package com.norvitix.toplami.utils;

import android.app.Activity;

import com.norvitix.toplami.model.AdResponseModel;
import com.norvitix.toplami.model.AdType;
import com.norvitix.toplami.networking.RetrofitClientFactory;

import java.util.Locale;

import stubs.ads.Interstitials;

/**
 * Interstitial ads from the network that the app details name.
 */
public class AdHelper {
    /**
     * The other-apps list, served beside the app's API.
     */
    public static final String OTHER_APPS_URL = RetrofitClientFactory.BASE_URL + "api/other_apps";

    private static AdResponseModel.Data appDetails;
    private static int clickCount;

    /**
     * Takes the app details fetched at start; the count of calls starts again.
     */
    public static void setAppDetails(AdResponseModel.Data details) {
        appDetails = details;
        clickCount = 0;
    }

    /**
     * Shows an interstitial once every "interstital_clicks" calls. Nothing is shown, and nothing
     * counted, while the details are missing or that count is not a positive number; an unknown
     * network skips the ad. The callers' position and source are not used.
     */
    public void showIntersitialAd(Activity activity, int position, String source) {
        if (activity == null || appDetails == null || appDetails.getAdNetwork() == null) {
            return;
        }
        AdResponseModel.AdNetwork adNetwork = appDetails.getAdNetwork();
        int clicks;
        try {
            clicks = Integer.parseInt(adNetwork.getIntersitailAdClick().trim());
        } catch (NumberFormatException | NullPointerException e) {
            return;
        }
        // With a count of 3, the first two calls return here with clickCount at 1 and 2. The third
        // reaches 3, resets to 0 and shows an ad, so seven calls show two ads.
        if (clicks <= 0 || ++clickCount < clicks) {
            return;
        }
        // The counter is reset before the network is resolved, so a call that then finds an
        // unknown network still uses up its turn.
        clickCount = 0;

        AdType adType;
        try {
            adType = AdType.valueOf(appDetails.getSelectedAdNetwork().trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException | NullPointerException e) {
            return;
        }
        switch (adType) {
            case ADMOB:
                Interstitials.show(activity, adType.name(), adNetwork.getAdmobIntersitialAdId());
                break;
            case UNITY:
                Interstitials.show(activity, adType.name(), adNetwork.getUnityADId());
                break;
        }
    }
}
