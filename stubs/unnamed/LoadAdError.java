// Stand-in for the mobile ads SDK: no network, no real ads; just enough for the app's ad code to run.
package unnamed;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
