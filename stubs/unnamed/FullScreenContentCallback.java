// Stand-in for the mobile ads SDK: no network, no real ads; just enough for the app's ad code to run.
package unnamed;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
