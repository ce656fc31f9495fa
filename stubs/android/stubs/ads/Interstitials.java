package stubs.ads;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the ad networks' SDKs (AdMob, Unity Ads), which are not rebuilt here: the one call
 * that AdHelper makes, showing a plain placeholder dialog in place of an interstitial.
 */
public final class Interstitials {
    private Interstitials() {
    }

    public static void show(Activity activity, String network, String adId) {
        new AlertDialog.Builder(activity)
                .setTitle("Ad placeholder")
                .setMessage(network + " interstitial " + adId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
