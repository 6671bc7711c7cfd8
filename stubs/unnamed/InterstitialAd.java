// Stand-in for the mobile ads SDK: no network, no real ads; just enough for the app's ad code to run.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {

    private FullScreenContentCallback fullScreenContentCallback;

    /**
     * Loads at once: a non-empty ad unit id gives an ad, an empty one a load error.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback callback) {
        // Calls back at once; the real SDK calls back after loading.
        if (adUnitId.isEmpty()) {
            callback.onAdFailedToLoad(new LoadAdError("Invalid ad unit id."));
        } else {
            callback.onAdLoaded(new InterstitialAd());
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Shows nothing; the ad counts as shown and at once dismissed.
     */
    public void show(Activity activity) {
        if (fullScreenContentCallback != null) {
            // Real ads are dismissed only when closed.
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
