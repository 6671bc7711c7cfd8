// Stand-in for the mobile ads SDK: no network, no real ads; just enough for the app's ad code to run.
package unnamed;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
