/*
 * Vibrates the device for VIBRATION_MS, 50 ms, through the activity's vibrator system service each
 * time apply is called.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * The switch's effect: a short vibration.
 */
public class SwitchEffects {

    private static final long VIBRATION_MS = 50;

    public static void apply(Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATION_MS);
    }
}
