/*
 * Static fields shared across screens, which the tests reset before each run.
 */
package unnamed;

import android.hardware.Camera;

/**
 * The torch state that the screens share.
 */
public class FlashState {

    public static Camera camera;
    public static boolean cameraOpened;
    public static boolean flashOn;
    public static boolean effectsEnabled;
}
