// Stand-in for the mobile ads SDK: no network, no real ads; just enough for the app's ad code to run.
package unnamed;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once, unlike the real, asynchronous SDK.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
